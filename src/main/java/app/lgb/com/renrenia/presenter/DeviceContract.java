package app.lgb.com.renrenia.presenter;

import com.base.frame.mvp.MvpView;
import com.inuker.bluetooth.library.search.SearchResult;

/**
 * Callbacks through which SearchPresenter reports scan progress.
 */
public interface DeviceContract {
    interface DeviceView extends MvpView {
        void onSearchStopped();
        void onDeviceFound(SearchResult searchResult);
    }
}
