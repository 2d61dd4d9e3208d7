/*
 * Adds nothing to Result, so the login reply exposes only what Result holds.
 */
package com.seltarex.trueorfalse.remote;

import com.seltarex.remote.Result;

public class ConnectResult extends Result {

}
