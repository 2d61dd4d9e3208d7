/*
 * The ordinals follow this order, and LifecycleActivity relies on it to replay the states already
 * reached.
 */
package com.seltarex.lifecycle;

/**
 * The states an activity goes through, in the order it reaches them.
 */
public enum LifecycleState {
	CREATE, START, RESUME, PAUSE, STOP, DESTROY
}
