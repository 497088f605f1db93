/*
 * Ignores clicks on a view that arrive within 500 ms of its last accepted click and passes
 * accepted clicks to onSingleClick. The time of the last accepted click is stored in the view's
 * tag.
 */
package com.common.library.util;

import android.view.View;

import java.util.Calendar;

/**
 * 防止反复点击事件   上锁 0.5秒
 *    快速点击  500ms之间不执行同样得事件操作
 *   在@click事件中一般都易出现该问题
 */
public abstract class OnDebouncedClickListener implements View.OnClickListener {

    public OnDebouncedClickListener() {
    }

    public void onClick(View v) {
        //500毫秒内只能点击一次
        long currentTime = Calendar.getInstance().getTimeInMillis();
        long lastClickTime = 0l;

        if(v.getTag() != null){
            // The view's tag is used for storage, so it must be null or a Long; any other tag
            // makes this cast throw.
            lastClickTime = (long) v.getTag() ;
        }


        // For example, after a click accepted at 1000 ms, a click at 1400 (400 apart) is ignored
        // and one at 1501 (501 apart) is accepted. A click exactly 500 ms later is also ignored.
        if ((currentTime -lastClickTime) > 500) {
            lastClickTime = currentTime;
            v.setTag(lastClickTime);
            onSingleClick(v);
        }




    }

    protected abstract void onSingleClick(View v);
}
