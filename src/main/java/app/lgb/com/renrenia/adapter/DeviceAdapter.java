package app.lgb.com.renrenia.adapter;

import com.c.a.a.a.a_2;
import com.c.a.a.a.b_2;
import com.renrenia.sdk.bean.DeviceBean;
import com.renrenia.sdk.util.ByteUtils;
import com.inuker.bluetooth.library.search.SearchResult;
import com.lgb.coating.R;

import java.util.List;

/**
 * One row per Bluetooth search result.
 */
public class DeviceAdapter extends a_2<SearchResult, b_2> {
    public DeviceAdapter(List<SearchResult> data) {
        super(R.layout.item_device, data);
    }
    @Override
    protected void a(b_2 helper, SearchResult item) {
        // Name and MAC come from the parsed DeviceBean rather than straight from SearchResult.
        DeviceBean device = ByteUtils.getDevice(item);
        // RSSI gets a "dbm" suffix, for example -60 shows as "-60dbm".
        helper.a(R.id.tv_device_name, device.getName())
                .a(R.id.tv_device_mac, device.getMac())
                .a(R.id.tv_device_rssi, item.rssi + "dbm");
    }
}
