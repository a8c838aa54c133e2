/*
 * Adapts an RxJava Observer to ObserverOnNextListener. Each item and any error is passed on to the
 * listener given at construction, while subscription and completion are ignored.
 */
package com.fenravik;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class MyObserver<T> implements Observer<T> {

    private ObserverOnNextListener observerOnNextListener;

    public MyObserver(ObserverOnNextListener observerOnNextListener) {
        this.observerOnNextListener = observerOnNextListener;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(T t) {
        // A null listener makes this throw a NullPointerException.
        observerOnNextListener.next(t);
    }

    @Override
    public void onError(Throwable e) {
        observerOnNextListener.onError(e);
    }

    @Override
    public void onComplete() {

    }
}
