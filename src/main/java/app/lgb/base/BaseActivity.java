/*
 * Ties a presenter's life to the activity's. The subclass supplies the presenter through
 * createPresenter(), it is kept in the shared presenter field, and its onDestroy() runs before the
 * activity's own teardown.
 */
package app.lgb.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * A LayoutActivity with a presenter: createPresenter() runs before the layout is set and
 * initViews() runs, and the presenter is destroyed with the activity.
 */
public abstract class BaseActivity<P extends BasePresenter> extends LayoutActivity {
    protected P presenter;

    public abstract BasePresenter createPresenter();

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Assigned before super.onCreate(), which is what lets initViews() already use presenter.
        // The cast is unchecked, so a presenter of the wrong class only fails where a subclass
        // uses it as P.
        presenter = (P) createPresenter();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Null when createPresenter() returned null. Otherwise it is destroyed before
        // super.onDestroy() unbinds the views.
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }
}
