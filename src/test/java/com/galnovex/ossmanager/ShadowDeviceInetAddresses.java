package com.galnovex.ossmanager;

import android.net.InetAddresses;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * As on a device, only a written-out address (1.2.3.4, ::1) is numeric; under Robolectric any name that
 * resolves counts, which makes the OSS SDK treat "localhost" as an IP address.
 */
@Implements(InetAddresses.class)
public class ShadowDeviceInetAddresses {
    @Implementation
    protected static boolean isNumericAddress(String address) {
        return address.matches("[0-9]{1,3}(\\.[0-9]{1,3}){3}") || address.contains(":");
    }
}
