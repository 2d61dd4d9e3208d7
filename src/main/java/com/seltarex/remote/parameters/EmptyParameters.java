package com.seltarex.remote.parameters;

/**
 * Parameters of a request that sends none: the POST goes out with an empty body.
 */
public class EmptyParameters extends ApiParameters {
}
