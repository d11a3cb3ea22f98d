/*
 * Stand-in for Google Play services' com.google.android.gms.common.ConnectionResult
 * (not served by any public registry): only the status code the app reads.
 */
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}
