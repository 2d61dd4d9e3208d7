/*
 * Request calls show and hide on the main thread; Request itself never calls isShown.
 */
package com.seltarex.remote;

/**
 * Shown by a Request while it runs and hidden when the answer or the failure is in.
 */
public interface Indicator {

	void show();

	boolean isShown();

	void hide();
}
