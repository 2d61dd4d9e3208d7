/*
 * Displays the pending bonus fact from MainMenuActivity in a text size that scales with the screen
 * height, and leaves for the main menu when the content view is tapped. The fact is consumed after
 * it is displayed, so it is shown a single time.
 */
package com.seltarex.trueorfalse.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.seltarex.trueorfalse.activity.core.TrueOrFalseActivity;
import com.seltarex.trueorfalse.layout.DailyFactIncorrectLayout;
import com.seltarex.trueorfalse.model.Fact;

public class DailyFactIncorrectActivity extends TrueOrFalseActivity<DailyFactIncorrectLayout>
{

	@Override
	protected DailyFactIncorrectLayout createLayoutBuilder()
	{
		return new DailyFactIncorrectLayout(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		layout.getContentView().setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				openMainMenu();
			}
		});

		// If the bonus fact is already gone, for example because it was consumed, the screen skips
		// its content and opens the menu immediately.
		if(MainMenuActivity.getBonusFact() == null)
		{
			openMainMenu();
		}
		else
		{
			DisplayMetrics metrics = getResources().getDisplayMetrics();
			// The size is a fixed fraction of the screen height: 0.025 × 1280 px gives 32 px.
			float headlineTextSize = metrics.heightPixels * 0.025f;
			layout.getFactTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, headlineTextSize);
			
			String factInfoText;
			
			Fact bonusFact = MainMenuActivity.getBonusFact();
			factInfoText = bonusFact.getAssertion();
			if(bonusFact.getAdditionalInfo() != null)
			{
				factInfoText += "\n" + bonusFact.getAdditionalInfo();
			}
			layout.getFactTextView().setText(factInfoText);
			// Once unset, any later onCreate of this screen, such as after a rotation, takes the
			// null branch and jumps to the menu.
			MainMenuActivity.unsetBonusFact();
		}

	}

	@Override
	public void onBackPressed() {		
		// back button is disabled on this page because user have to click on screen.
	}
}
