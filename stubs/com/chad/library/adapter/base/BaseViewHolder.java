/*
 * Stand-in for the list-adapter library that the app calls (BaseRecyclerViewAdapterHelper,
 * com.chad.library.adapter.base): the row holder. setText(id, text) sets a TextView's text,
 * setImageResource(id, resId) an ImageView's image; both return the holder for chaining.
 */
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Looks the view up on every call, where the library's holder caches each view it has found.
     */
    public BaseViewHolder setText(int viewId, CharSequence text) {
        ((TextView) itemView.findViewById(viewId)).setText(text);
        return this;
    }

    public BaseViewHolder setImageResource(int viewId, int imageResId) {
        ((ImageView) itemView.findViewById(viewId)).setImageResource(imageResId);
        return this;
    }
}
