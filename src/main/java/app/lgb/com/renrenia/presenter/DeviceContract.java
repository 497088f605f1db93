/*
 * Defines the callbacks through which a Bluetooth search reports each device it finds and the end
 * of the scan.
 */
package app.lgb.com.renrenia.presenter;

import com.common.library.mvp.MvpView;
import com.inuker.bluetooth.library.search.SearchResult;

public interface DeviceContract {
    interface DeviceView extends MvpView {
        void onSearchStopped();
        void onDeviceFound(SearchResult searchResult);
    }
}
