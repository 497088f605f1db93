/*
 * Holds its view through a weak reference so the presenter does not keep the view alive.
 * attachView stores the view, detachView clears it, and getView returns the live view or null.
 */
package com.common.library.mvp;

import java.lang.ref.WeakReference;

/**
 * <p>                   Presenter基类 </p>
 */

public class BasePresenter<V extends MvpView>{

    /**MVP模式的弱引用**/
    private WeakReference<V> viewRef;

    /**
     * A second attach is ignored while the first view is still alive. A reference whose view has
     * been collected counts as detached and is replaced.
     */
    public void attachView(V view) {
        if (!isViewAttached()) {
            viewRef = new WeakReference<>(view);
        }
    }

    public void detachView() {
        if (viewRef != null && viewRef.get() != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    public boolean isViewAttached() {
        return viewRef != null && viewRef.get() != null;
    }

    /**
     * @throws ViewNotAttachedException if there is no View attached
     */
    public void checkViewAttached() {
        if (!isViewAttached()) throw new ViewNotAttachedException();
    }

    /**
     * When no view is attached, the exception's stack trace is printed and null is returned, so
     * callers must handle a null view.
     */
    public V getView() {
        try {
            checkViewAttached();
        } catch (ViewNotAttachedException e) {
            e.printStackTrace();
        }
        return viewRef != null ? viewRef.get() : null;
    }

    /**
     * view未进行依附时候发生的异常
     */
    public static class ViewNotAttachedException extends RuntimeException {
        public ViewNotAttachedException() {
            super("Please call Presenter.attachView(MvpView) before" +
                    " requesting data to the Presenter");
        }
    }
}
