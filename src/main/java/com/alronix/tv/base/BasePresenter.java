package com.alronix.tv.base;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Holds the attached view; mView is null once the view is detached.
 */
public class BasePresenter<V extends BaseView> {

    protected V mView;
    /**
     * One container per presenter. After detachView disposes it, anything added later is disposed
     * at once.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    void attachView(V view) {
        mView = view;
    }

    /**
     * Disposes the pending requests first, then drops the view.
     */
    void detachView() {
        // Requests are disposed first so their callbacks stop before mView becomes null.
        disposables.dispose();
        mView = null;
    }

    protected void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    /**
     * Creates the presenter named by the owner's type argument and attaches the owner to it
     * unchecked; an owner that extends its base raw gets null.
     */
    static <P extends BasePresenter> P create(BaseView owner) {
        // Only the direct superclass is checked. A subclass of the class that names the presenter
        // gets null.
        Type type = owner.getClass().getGenericSuperclass();
        if (!(type instanceof ParameterizedType)) {
            return null;
        }
        try {
            // The first type argument must be a concrete class with a no-argument constructor. A
            // type variable there makes this cast throw.
            P presenter = (P) ((Class<?>) ((ParameterizedType) type).getActualTypeArguments()[0])
                    .getDeclaredConstructor().newInstance();
            presenter.attachView(owner);
            return presenter;
        } catch (ReflectiveOperationException e) {
            // Reflection failures, e.g. a missing no-argument constructor, are rethrown unchecked
            // and stop the owner's onCreate.
            throw new RuntimeException(e);
        }
    }
}
