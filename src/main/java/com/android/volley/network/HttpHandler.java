/*
 * Keeps one process-wide transport protocol, http or https, persisted in preferences under
 * transportProtocol, and rewrites request URLs to that scheme. AbsWARequest changes it after
 * handshake failures or HTTP 400 responses, and NetworkController applies it to each URL before
 * queuing.
 */
package com.android.volley.network;

import android.content.Context;

import wa.android.common.utils.PreferencesUtil;

public class HttpHandler {
	private static HttpHandler instance = null;
	private Context mContext;
	public final static String TPROTOCOL_TYPE = "transportProtocol";

	/**
	 * Stays https until a stored value is read.
	 */
	private String transportProtocol = "https";

	public static final String HTTPS = "https";
	public static final String HTTP = "http";

	private HttpHandler(Context mContext) {
		this.mContext = mContext;
	}

	public static HttpHandler getInstance(Context mContext) {
		if (instance == null) {
			synchronized (HttpHandler.class) {
				if (instance == null) {
					instance = new HttpHandler(mContext);
				}
				// Loads the stored protocol when the instance is created. The Context from that
				// first call is kept for all later preference access.
				instance.initTransportProtocol();
			}
		}
		return instance;
	}

	public void initTransportProtocol() {
		String protocol = PreferencesUtil.readPreference(mContext,
				TPROTOCOL_TYPE);
		if (protocol != null) {
			transportProtocol = protocol;
		}
	}

	public void setTransportProtocol(String transportProtocol) {
		if (transportProtocol != null) {
			synchronized (instance) {
				this.transportProtocol = transportProtocol;
				PreferencesUtil.writePreference(mContext, TPROTOCOL_TYPE,
						this.transportProtocol);
			}
		}
	}

	public String getTransportProtocol() {
		// When the field is empty, restores it from preferences, or falls back to https and stores
		// that.
		if (transportProtocol == null || transportProtocol.equals("")) {
			synchronized (instance) {
				String protocol = PreferencesUtil.readPreference(mContext,
						TPROTOCOL_TYPE);
				if (protocol == null || protocol.equals("")) {
					transportProtocol = HTTPS;
					PreferencesUtil.writePreference(mContext, TPROTOCOL_TYPE,
							transportProtocol);
				} else {
					transportProtocol = protocol;
				}
			}
		}
		return transportProtocol;
	}

	public String handleUrl(String url) {
		String tempUrl = url.trim();
		if (transportProtocol.equals(HTTP)) {
			if (tempUrl.startsWith(HTTPS)) {
				tempUrl = tempUrl.replaceFirst(HTTPS, HTTP);
			}
		} else if (transportProtocol.equals(HTTPS)) {
			if (!tempUrl.startsWith(HTTPS)) {
				tempUrl = tempUrl.replaceFirst(HTTP, HTTPS);
			}
		}
		return tempUrl;
	}

}
