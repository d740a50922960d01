/*
 * Stand-in for Google Play services' push messaging, which no registry serves. Play services is
 * always there.
 */
package com.google.android.gms.common;

public class ConnectionResult {

	public static final int SUCCESS = 0;
}
