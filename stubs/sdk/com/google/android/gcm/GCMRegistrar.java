/*
 * Stand-in for GCMRegistrar (Google Cloud Messaging client): no push service here; the checks
 * pass, nothing registers, and the registration id stays empty ("").
 */
package com.google.android.gcm;

import android.content.Context;

public final class GCMRegistrar {

	private GCMRegistrar() {
	}

	/**
	 * Never throws, unlike GCMRegistrar on a device without GCM support.
	 */
	public static void checkDevice(Context context) {
	}

	public static void checkManifest(Context context) {
	}

	public static void register(Context context, String... senderIds) {
	}

	public static String getRegistrationId(Context context) {
		return "";
	}
}
