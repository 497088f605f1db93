/*
 * Defines the callback that reports whether an export of the measurement list succeeded.
 */
package app.lgb.com.renrenia.presenter;

import com.common.library.mvp.MvpView;

public interface SyncContract {
    interface SyncView extends MvpView {
        void onSyncResult(boolean isSuccess);
    }
}
