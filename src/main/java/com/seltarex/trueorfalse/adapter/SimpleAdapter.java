/*
 * Base for list adapters that supplies the count, item lookup and ids from a list given to the
 * constructor, leaving only getView to subclasses. The list is kept, not copied, so changes to it
 * show up once the adapter is told the data changed.
 */
package com.seltarex.trueorfalse.adapter;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * Adapter over a fixed list of items; a row's id is its position.
 */
public abstract class SimpleAdapter<TypeT> extends BaseAdapter {
    private List<TypeT> data;

    public SimpleAdapter(List<TypeT> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public TypeT getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
