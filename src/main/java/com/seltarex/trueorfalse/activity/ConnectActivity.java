/*
 * Shows a connect screen whose button starts a Facebook session; once the login succeeds, the
 * activity returns RESULT_OK to its caller and closes.
 */
package com.seltarex.trueorfalse.activity;

import android.os.Bundle;
import android.view.View;

import com.seltarex.trueorfalse.activity.core.FacebookActivity;
import com.seltarex.trueorfalse.layout.ConnectLayout;

public class ConnectActivity extends FacebookActivity<ConnectLayout>
{
	@Override
	protected ConnectLayout createLayoutBuilder()
	{
		return new ConnectLayout(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		layout.getConnectButton().setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				openFacebookSession();
			}
		});
	}

	@Override
	protected void onFacebookLoginSucceeded()
	{
		// The caller gets RESULT_OK only after a successful login; leaving any other way keeps
		// Android's default RESULT_CANCELED.
		setResult(RESULT_OK);
		finish();
	}
}
