/*
 * Callback pair that receives each emitted value and a terminal error.
 */
package com.fenravik;

public interface ObserverOnNextListener<T> {
    void next(T t);
    void onError(Throwable e);
}
