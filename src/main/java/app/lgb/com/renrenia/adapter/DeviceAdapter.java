/*
 * Binds each Bluetooth scan result to an item_device row, showing the name and MAC that ByteUtils
 * reads from the result plus its signal strength in dBm.
 */
package app.lgb.com.renrenia.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrenia.sdk.bean.DeviceBean;
import com.renrenia.sdk.util.ByteUtils;
import com.inuker.bluetooth.library.search.SearchResult;
import com.lgb.coating.R;

import java.util.List;

public class DeviceAdapter extends BaseQuickAdapter<SearchResult, BaseViewHolder> {
    public DeviceAdapter(List<SearchResult> data) {
        super(R.layout.item_device, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, SearchResult item) {
        // Name and MAC come from the parsed bean, while the RSSI is read straight from the raw
        // result and given a "dbm" suffix.
        DeviceBean device = ByteUtils.getDevice(item);
        helper.setText(R.id.tv_device_name, device.getName())
                .setText(R.id.tv_device_mac, device.getMac())
                .setText(R.id.tv_device_rssi, item.rssi + "dbm");
    }
}
