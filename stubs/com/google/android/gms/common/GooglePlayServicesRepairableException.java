/*
 * Stand-in for the Play Services exception AdvertisingIdClient declares when Play Services needs
 * repair; the stand-in never throws it.
 */
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}
