/*
 * Inflates a layout holding the two labels into itself and tracks the current choice through the
 * labels' selected state. Both click handlers go through select(), which swaps the pair and
 * reports whether anything changed, so the listener hears only real changes.
 */
package com.seltarex.cps.internal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltarex.cps.R;

/**
 * Two side-by-side choices of which one is selected, the left one at first. Tapping the other
 * one selects it and tells the listener.
 */
public class ListSortToggleView extends LinearLayout {

	public interface OnToggleListener {
		void onToggledToRight();

		void onToggledToLeft();
	}

	private TextView tvLeft;
	private TextView tvRight;
	private OnToggleListener listener;

	public ListSortToggleView(Context context) {
		this(context, null);
	}

	public ListSortToggleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.cps_view_list_sort_toggle, this);
		tvLeft = (TextView) findViewById(R.id.cpsToggle_tvLeft);
		tvRight = (TextView) findViewById(R.id.cpsToggle_tvRight);
		// Set directly, so the listener is never told about the starting choice.
		tvLeft.setSelected(true);
		tvLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap on the choice that is already selected makes select() return false, so
				// repeated taps notify nothing. A null listener is allowed.
				if (select(tvLeft, tvRight) && listener != null) {
					listener.onToggledToLeft();
				}
			}
		});
		tvRight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (select(tvRight, tvLeft) && listener != null) {
					listener.onToggledToRight();
				}
			}
		});
	}

	/**
	 * @return false when the choice was already selected
	 */
	private boolean select(TextView chosen, TextView other) {
		if (chosen.isSelected()) {
			return false;
		}
		chosen.setSelected(true);
		other.setSelected(false);
		return true;
	}

	/**
	 * Changes only the texts; the selected side stays as it was.
	 */
	public void setLabels(String left, String right) {
		tvLeft.setText(left);
		tvRight.setText(right);
	}

	public void setOnToggleListener(OnToggleListener listener) {
		this.listener = listener;
	}
}
