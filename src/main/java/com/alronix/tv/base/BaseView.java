package com.alronix.tv.base;

/**
 * What every presenter may call on its view besides the contract methods.
 */
public interface BaseView {

    /**
     * Presenters must call these only while attached, since mView is null after detach.
     */
    void showLoadingDialog();

    void dismissLoadingDialog();
}
