/*
 * Lists measurement values as numbered rows, each with an icon for its alarm state. GroupItem
 * pairs the display string with a state code, which SyncPresenter sets to 1 above the high limit
 * and 2 below the low limit.
 */
package app.lgb.com.renrenia.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lgb.coating.R;

import java.util.List;

public class GroupDataAdapter extends BaseQuickAdapter<GroupDataAdapter.GroupItem, BaseViewHolder> {
    public GroupDataAdapter(List<GroupItem> data) {
        super(R.layout.item_group_data, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, GroupItem item) {
        // Row numbers are 1-based, so position 0 shows "1".
        helper.setText(R.id.tv_index, String.valueOf(helper.getPosition() + 1))
                .setText(R.id.tv_value, item.getValue());
        // A state other than 0, 1 or 2 leaves the icon untouched, so a recycled row keeps its
        // previous image; state 0 clears it with resource 0.
        int state = item.getState();
        if (state == 1) {
            helper.setImageResource(R.id.iv_comment, R.drawable.ic_comment_up);
        } else if (state == 2) {
            helper.setImageResource(R.id.iv_comment, R.drawable.ic_comment_down);
        } else if (state == 0) {
            helper.setImageResource(R.id.iv_comment, 0);
        }
    }
    public static class GroupItem {
        private String value;
        private int state;
        public GroupItem(String value, int state) {
            this.value = value;
            this.state = state;
        }
        public String getValue() {
            return value;
        }
        public int getState() {
            return state;
        }
    }
}
