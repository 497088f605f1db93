/*
 * Builds full-screen popups with a transparent background, the search-filter animation style and
 * dismissal on outside touch; dismissPopup ignores a null popup.
 */
package app.lgb.com.renrenia.export;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.lgb.coating.R;

public class PopupHelper {

    public static PopupWindow createPopup(View contentView) {
        // The true argument makes the popup focusable, so it takes key and touch focus while
        // shown.
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setAnimationStyle(R.style.style_pop_search_filter);
        popupWindow.setOutsideTouchable(true);
        return popupWindow;
    }

    public static void dismissPopup(PopupWindow pop) {
        if (pop != null) {
            pop.dismiss();
        }
    }

}
