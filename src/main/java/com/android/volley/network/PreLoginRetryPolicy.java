/*
 * Volley retry policy for prelogin: a 10-second timeout, no retries, and the default backoff
 * multiplier.
 */
package com.android.volley.network;

import com.android.volley.DefaultRetryPolicy;

public class PreLoginRetryPolicy extends DefaultRetryPolicy {

	public static final int DEFAULT_PRELOGIN_TIMEOUT_MS = 10000;
	public PreLoginRetryPolicy() {
		super(DEFAULT_PRELOGIN_TIMEOUT_MS, 0, DEFAULT_BACKOFF_MULT);

	}

}
