/*
 * Shows a plain list of strings, one per item_select row, writing each string unchanged into its
 * tv_value text view.
 */
package app.lgb.com.renrenia.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lgb.coating.R;

import java.util.List;

public class SelectAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public SelectAdapter(List<String> data) {
        super(R.layout.item_select, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_value, item);
    }
}
