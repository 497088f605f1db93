/*
 * Stand-in for the list-adapter library that the app calls under obfuscated names (com.c.a.a.a):
 * the row holder. a(id, text) sets a TextView's text, a(id, resId) an ImageView's image; both
 * return the holder for chaining.
 */
package com.c.a.a.a;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class b_2 extends RecyclerView.ViewHolder {

    public b_2(View itemView) {
        super(itemView);
    }

    public b_2 a(int viewId, CharSequence text) {
        ((TextView) itemView.findViewById(viewId)).setText(text);
        return this;
    }

    public b_2 a(int viewId, int imageResId) {
        ((ImageView) itemView.findViewById(viewId)).setImageResource(imageResId);
        return this;
    }
}
