/*
 * Declares a view type for the group screen that adds no methods to MvpView.
 */
package app.lgb.com.renrenia.presenter;

import com.common.library.mvp.MvpView;

public interface GroupContract {
    interface GroupView extends MvpView { }
}
