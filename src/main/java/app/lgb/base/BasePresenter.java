/*
 * Links a view to the presenter for the presenter's life. The view is attached in the constructor
 * and detached in onDestroy(), and the activity stays reachable through getActivity().
 */
package app.lgb.base;

import com.common.library.base.BaseActivity;
import com.common.library.mvp.MvpView;

/**
 * Attaches its view when made and detaches it in onDestroy(); keeps the activity it was given.
 */
public class BasePresenter<V extends MvpView> extends com.common.library.mvp.BasePresenter<V> {
    private BaseActivity activity;

    public BasePresenter(BaseActivity activity, V view) {
        this.activity = activity;
        // Attached during construction, so the presenter works with its view as soon as it exists.
        attachView(view);
    }

    public BaseActivity getActivity() {
        return activity;
    }

    public void onDestroy() {
        detachView();
    }
}
