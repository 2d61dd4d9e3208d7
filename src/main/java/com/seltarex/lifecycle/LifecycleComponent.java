package com.seltarex.lifecycle;

import android.app.Activity;
import android.content.Intent;

/**
 * A part of an activity that follows its lifecycle once bound through
 * {@link LifecycleActivity#bindComponentToLifecycle(LifecycleComponent)}.
 */
public interface LifecycleComponent {

	/**
	 * Called for every state the activity reaches.
	 */
	void onActivityStateChanged(Activity activity, LifecycleState newState);

	/**
	 * Offered each activity result.
	 * 
	 * @return true if this component handled the result, so no other component is offered it
	 */
	boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
