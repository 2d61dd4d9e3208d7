package com.seltarex.cps;

/**
 * Listener for internal CPS events, set through CpsConfiguration.setCallbacks. The SDK defines no
 * events yet.
 */
public interface CpsCallbacks {
}
