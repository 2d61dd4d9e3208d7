/*
 * Checks how SectionedMergeAdapter joins an adapter, a single view and a header-plus-adapter
 * section into one list. Positions run through the pieces in the order they were added. Fixed
 * views take no view type of their own, and each adapter's view types are shifted past those of
 * the adapters before it.
 */
package com.seltarex.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.Adapter;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SectionedMergeAdapterTest {

	@Test
	public void piecesFollowInOrderWithShiftedViewTypes() {
		Context context = RuntimeEnvironment.getApplication();
		ArrayAdapter<String> first = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new String[] { "a", "b" });
		ArrayAdapter<String> second = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new String[] { "c" });
		View teaser = new View(context);
		View header = new View(context);

		SectionedMergeAdapter merged = new SectionedMergeAdapter();
		merged.addAdapter(first);
		merged.addView(teaser);
		merged.addSection(header, second);

		// The count of 5 is the two items of the first adapter, the teaser, the header and the one
		// item of the second adapter. So positions 0–1 are "a" and "b", 2 is the teaser, 3 is the
		// header and 4 is "c".
		assertEquals(5, merged.getCount());
		assertEquals("b", merged.getItem(1));
		assertSame(teaser, merged.getView(2, null, null));
		assertSame(header, merged.getItem(3));
		assertEquals("c", merged.getItem(4));

		// Each ArrayAdapter reports one view type, so there are two in all. The second adapter's
		// type 0 is shifted to 1 at position 4, while the header answers IGNORE_ITEM_VIEW_TYPE, so
		// the list never recycles it.
		assertEquals(2, merged.getViewTypeCount());
		assertEquals(0, merged.getItemViewType(0));
		assertEquals(Adapter.IGNORE_ITEM_VIEW_TYPE, merged.getItemViewType(3));
		assertEquals(1, merged.getItemViewType(4));

		// Rows from an adapter are enabled; the view added with addView is not.
		assertTrue(merged.isEnabled(1));
		assertFalse(merged.isEnabled(2));
	}
}
