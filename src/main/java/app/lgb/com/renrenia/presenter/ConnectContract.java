/*
 * Defines the view callback the connect presenter uses to show or hide its loading indicator.
 */
package app.lgb.com.renrenia.presenter;

import com.common.library.mvp.MvpView;

public interface ConnectContract {
    interface ConnectView extends MvpView {
        void onLoadingChanged(boolean visible);
    }
}
