/*
 * Gives a fragment a layout, bound views and a presenter in a fixed order. onCreateView inflates
 * the view, and onViewCreated binds it before making the presenter and calling initView(). The
 * bindings are released in onDestroyView and the presenter in onDestroy.
 */
package app.lgb.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Inflates getLayoutId(), binds its views through ButterKnife, makes the presenter through
 * initPresenter() and then runs initView(). The presenter is destroyed with the fragment.
 */
public abstract class BaseFragment<P extends BasePresenter> extends com.common.library.base.BaseFragment {
    protected P presenter;
    private Unbinder unbinder;

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract BasePresenter initPresenter();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding comes first so that initPresenter() and initView() see the bound fields.
        unbinder = ButterKnife.bind(this, view);
        // Unchecked cast: a presenter of another class only fails where it is used as P.
        presenter = (P) initPresenter();
        initView();
    }

    @Override
    public void onDestroyView() {
        // unbinder is set only in onViewCreated, so this relies on that having run for the current
        // view.
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }
}
