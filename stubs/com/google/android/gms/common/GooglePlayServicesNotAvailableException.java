/*
 * Stand-in for the Play Services exception AdvertisingIdClient declares when Play Services is
 * missing; the stand-in never throws it.
 */
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
}
