package app.lgb.com.renrenia.presenter;

import com.base.frame.mvp.MvpView;

public interface ConnectContract {
    /**
     * Lets the presenter show or hide the loading indicator.
     */
    interface ConnectView extends MvpView {
        void onLoadingChanged(boolean visible);
    }
}
