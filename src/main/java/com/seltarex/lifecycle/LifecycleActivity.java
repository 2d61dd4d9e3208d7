/*
 * Each lifecycle callback records its state and passes it to every bound component, and each
 * activity result is offered down the list. Entering states (create, start, resume) are announced
 * after the framework's super call and leaving states (pause, stop, destroy) before it. Components
 * therefore run on a set-up activity on the way in, and before the framework tears it down on the
 * way out. Components are never removed, and a component bound twice is told twice.
 */
package com.seltarex.lifecycle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells each bound {@link LifecycleComponent} every {@link LifecycleState} the activity goes
 * through and offers it the activity results.
 */
public abstract class LifecycleActivity extends Activity {

	private List<LifecycleComponent> components = new ArrayList<LifecycleComponent>();

	/**
	 * The last state reached, null before onCreate.
	 */
	private LifecycleState state;

	/**
	 * Binds the component to this activity's lifecycle. Components are mostly bound in onCreate,
	 * after the activity was created, so the component is told at once every state the activity
	 * has already reached.
	 */
	public void bindComponentToLifecycle(LifecycleComponent component) {
		components.add(component);
		if (state != null) {
			for (LifecycleState reached : LifecycleState.values()) {
				// Replays every state up to the current one, in order. E.g. a component bound
				// after onPause hears CREATE, START, RESUME and PAUSE, even though the activity is
				// no longer resumed.
				if (reached.ordinal() <= state.ordinal()) {
					component.onActivityStateChanged(this, reached);
				}
			}
		}
	}

	private void changeState(LifecycleState newState) {
		state = newState;
		// A copy, so a component bound while the others are told is not told twice.
		for (LifecycleComponent component : new ArrayList<LifecycleComponent>(components)) {
			component.onActivityStateChanged(this, newState);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		changeState(LifecycleState.CREATE);
	}

	@Override
	protected void onStart() {
		super.onStart();
		changeState(LifecycleState.START);
	}

	@Override
	protected void onResume() {
		super.onResume();
		changeState(LifecycleState.RESUME);
	}

	@Override
	protected void onPause() {
		changeState(LifecycleState.PAUSE);
		super.onPause();
	}

	@Override
	protected void onStop() {
		changeState(LifecycleState.STOP);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		changeState(LifecycleState.DESTROY);
		super.onDestroy();
	}

	/**
	 * Offers the result to the bound components in the order they were bound, until one handles
	 * it.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Iterates over a copy, so a component bound from inside a callback doesn't break the
		// loop.
		for (LifecycleComponent component : new ArrayList<LifecycleComponent>(components)) {
			if (component.onActivityResult(requestCode, resultCode, data)) {
				return;
			}
		}
	}
}
