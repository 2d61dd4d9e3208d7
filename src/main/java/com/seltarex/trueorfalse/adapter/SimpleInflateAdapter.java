/*
 * Base list adapter that inflates one layout for each new row and caches chosen child views by id
 * in a holder stored as the row's tag. It then passes the row, holder and item to the subclass's
 * fillView. Recycled rows reuse their holder, so findViewById runs only when a row is inflated.
 */
package com.seltarex.trueorfalse.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class SimpleInflateAdapter<TypeT> extends SimpleAdapter<TypeT> {
    private LayoutInflater inflater;
    private int layoutResId;
    private int[] viewIds;

    public SimpleInflateAdapter(Context context, List<TypeT> data, int layoutResId) {
        super(data);
        inflater = LayoutInflater.from(context);
        this.layoutResId = layoutResId;
    }

    /**
     * With the three-argument constructor viewIds stays null and every holder stays empty.
     */
    public SimpleInflateAdapter(Context context, List<TypeT> data, int layoutResId, int... viewIds) {
        this(context, data, layoutResId);
        this.viewIds = viewIds;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DynamicViewHolder holder;
        if (convertView == null) {
            // Inflating with a null root means the layout's root ignores any parent layout params.
            convertView = inflater.inflate(layoutResId, null);

            holder = new DynamicViewHolder();
            if (viewIds != null) {
                for (int i = 0; i < viewIds.length; i++) {
                    holder.holdViewWithId(viewIds[i], convertView.findViewById(viewIds[i]));
                }
            }
            convertView.setTag(holder);
        } else {
            // Assumes every recycled view came from this adapter and carries a DynamicViewHolder
            // tag.
            holder = (DynamicViewHolder) convertView.getTag();
        }

        return fillView(position, convertView, holder, getItem(position));
    }

    protected abstract View fillView(int position, View view, DynamicViewHolder holder, TypeT item);

    public final static class DynamicViewHolder {
        private SparseArray<View> views;

        protected DynamicViewHolder() {
            views = new SparseArray<>();
        }

        /**
         * Unchecked cast to whatever type the caller expects. It returns null for an id that was
         * never held, and a mismatched type fails at the caller's assignment.
         */
        public <TypeE> TypeE getView(int id) {
            return (TypeE) views.get(id);
        }

        public void holdViewWithId(int id, View view) {
            views.put(id, view);
        }
    }
}
