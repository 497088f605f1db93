/*
 * Ties a layout and its bound views to the activity's life. Binding happens in onCreate after the
 * content view is set, and unbinding happens in onDestroy before the superclass tears down.
 */
package app.lgb.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Sets the layout from getLayoutId(), binds its views through ButterKnife, then runs initViews().
 */
public abstract class LayoutActivity extends com.common.library.base.BaseActivity {
    private Unbinder unbinder;

    public abstract int getLayoutId();

    public abstract void initViews();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Must follow setContentView, because ButterKnife looks its views up in the content just
        // set.
        unbinder = ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Released before super.onDestroy(), so the bound fields are cleared while the activity
        // still exists.
        unbinder.unbind();
        super.onDestroy();
    }
}
