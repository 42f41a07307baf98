// Stand-in for the InMobi SDK's InMobiSdk (6.x API).
package com.inmobi.sdk;

import android.content.Context;
import android.location.Location;

public final class InMobiSdk {
    private InMobiSdk() {
    }

    /**
     * Empty here; the real init starts the SDK.
     */
    public static void init(Context context, String accountId) {
    }

    public static void setLocation(Location location) {
    }

    public static void setAge(int age) {
    }

    public static void setLogLevel(LogLevel logLevel) {
    }

    public enum LogLevel {
        DEBUG
    }
}
