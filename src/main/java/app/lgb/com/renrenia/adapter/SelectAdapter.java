package app.lgb.com.renrenia.adapter;

import com.c.a.a.a.a_2;
import com.c.a.a.a.b_2;
import com.lgb.coating.R;

import java.util.List;

/**
 * Shows each string as is in tv_value.
 */
public class SelectAdapter extends a_2<String, b_2> {
    public SelectAdapter(List<String> data) {
        super(R.layout.item_select, data);
    }
    @Override
    protected void a(b_2 helper, String item) {
        helper.a(R.id.tv_value, item);
    }
}
