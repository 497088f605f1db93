/*
 * Binds a group view to its activity through BasePresenter and adds no behaviour of its own.
 */
package app.lgb.com.renrenia.presenter;

import app.lgb.base.BasePresenter;

import com.common.library.base.BaseActivity;

public class GroupPresenter extends BasePresenter<GroupContract.GroupView> {
    public GroupPresenter(BaseActivity activity, GroupContract.GroupView view) {
        super(activity, view);
    }
}
