/*
 * Merges several list adapters and standalone views into one list, walking the pieces in insertion
 * order. Each position lookup builds a Slot, which subtracts each piece's count until the position
 * falls inside one piece, and sums the view type counts of earlier adapters on the way. Changes in
 * any added adapter are forwarded through one shared observer, so a list on the merged adapter
 * refreshes too.
 */
package com.seltarex.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One ListAdapter over added adapters and single views, in the order added. A section is a header
 * view followed by its adapter. Single views are not clickable and never recycled; each adapter
 * keeps its own view types, shifted past those of the adapters before it. Add everything before
 * the adapter is set on a list, since the list reads the view type count once.
 */
public class SectionedMergeAdapter extends BaseAdapter {

	/**
	 * Each piece is either a ListAdapter or a single View.
	 */
	private final List<Object> pieces = new ArrayList<Object>();

	/**
	 * One observer is shared by all added adapters. It turns their change and invalidation into
	 * the merged adapter's own, because merged counts and positions shift with them.
	 */
	private final DataSetObserver forwarder = new DataSetObserver() {
		@Override
		public void onChanged() {
			notifyDataSetChanged();
		}

		@Override
		public void onInvalidated() {
			notifyDataSetInvalidated();
		}
	};

	public void addAdapter(ListAdapter adapter) {
		pieces.add(adapter);
		adapter.registerDataSetObserver(forwarder);
		notifyDataSetChanged();
	}

	public void addView(View view) {
		pieces.add(view);
		notifyDataSetChanged();
	}

	public void addSection(View headerView, ListAdapter adapter) {
		// The header goes in first, so it sits directly above the adapter's rows.
		addView(headerView);
		addAdapter(adapter);
	}

	private static int countOf(Object piece) {
		// A view always takes exactly one row. An adapter with zero items takes none and is
		// skipped by every lookup.
		return piece instanceof ListAdapter ? ((ListAdapter) piece).getCount() : 1;
	}

	/**
	 * The piece at a merged position, with the position inside it and the view types of the
	 * adapters before it.
	 */
	private final class Slot {
		Object piece;
		int position;
		int typeOffset;

		/**
		 * Example: pieces are [A with 3 items and 2 types, header view, B with 2 items]. Position
		 * 4 leaves rest 1 and typeOffset 2 after A, then rest 0 after the header, and lands on B
		 * position 0 with typeOffset 2.
		 */
		Slot(int mergedPosition) {
			int rest = mergedPosition;
			for (Object candidate : pieces) {
				int count = countOf(candidate);
				if (rest < count) {
					piece = candidate;
					position = rest;
					return;
				}
				rest -= count;
				if (candidate instanceof ListAdapter) {
					typeOffset += ((ListAdapter) candidate).getViewTypeCount();
				}
			}
			// Reached for any position at or past getCount(), including every position when
			// nothing was added.
			throw new IndexOutOfBoundsException("position " + mergedPosition + " past the end");
		}

		ListAdapter adapter() {
			return piece instanceof ListAdapter ? (ListAdapter) piece : null;
		}
	}

	@Override
	public int getCount() {
		int count = 0;
		for (Object piece : pieces) {
			count += countOf(piece);
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		Slot slot = new Slot(position);
		return slot.adapter() != null ? slot.adapter().getItem(slot.position) : slot.piece;
	}

	@Override
	public long getItemId(int position) {
		Slot slot = new Slot(position);
		return slot.adapter() != null ? slot.adapter().getItemId(slot.position) : position;
	}

	@Override
	public int getViewTypeCount() {
		int count = 0;
		for (Object piece : pieces) {
			if (piece instanceof ListAdapter) {
				count += ((ListAdapter) piece).getViewTypeCount();
			}
		}
		// With no adapters added yet, the list still gets one type, the minimum it accepts.
		return Math.max(count, 1);
	}

	@Override
	public int getItemViewType(int position) {
		Slot slot = new Slot(position);
		if (slot.adapter() == null) {
			return IGNORE_ITEM_VIEW_TYPE;
		}
		int type = slot.adapter().getItemViewType(slot.position);
		// IGNORE_ITEM_VIEW_TYPE passes through unshifted, so the list still skips recycling for
		// it. In the example, B's type 0 becomes 2.
		return type == IGNORE_ITEM_VIEW_TYPE ? type : slot.typeOffset + type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Slot slot = new Slot(position);
		return slot.adapter() != null ? slot.adapter().getView(slot.position, convertView, parent) : (View) slot.piece;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		Slot slot = new Slot(position);
		return slot.adapter() != null && slot.adapter().isEnabled(slot.position);
	}
}
