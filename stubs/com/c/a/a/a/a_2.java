/*
 * Stand-in for the list-adapter library that the app calls under obfuscated names (com.c.a.a.a):
 * a RecyclerView adapter over a list, one row layout for all items. a(helper, item) binds a row;
 * a(listener) sets the item-click listener.
 */
package com.c.a.a.a;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class a_2<T, K extends b_2> extends RecyclerView.Adapter<K> {

    /** Told of a tap on a row: the adapter, the row's view and its position. */
    public interface a_3 {
        void a(a_2 adapter, View view, int position);
    }

    private final int layoutResId;
    private final List<T> data;
    private a_3 onItemClickListener;

    public a_2(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data;
    }

    protected abstract void a(K helper, T item);

    public void a(a_3 listener) {
        onItemClickListener = listener;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        return (K) new b_2(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final K holder, int position) {
        a(holder, data.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.a(a_2.this, v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }
}
