package com.seltarex.trueorfalse.activity;

import com.seltarex.trueorfalse.activity.core.TrueOrFalseActivity;
import com.seltarex.trueorfalse.layout.ImprintLayout;

/**
 * Shows the imprint layout with no further behaviour.
 */
public class ImprintActivity extends TrueOrFalseActivity<ImprintLayout>
{
	@Override
	protected ImprintLayout createLayoutBuilder() {
		return new ImprintLayout(this);
	}
}
