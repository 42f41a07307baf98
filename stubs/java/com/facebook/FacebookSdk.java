// Stand-in for the Facebook SDK's FacebookSdk: records each initialisation.
package com.facebook;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class FacebookSdk {
    private static final List<String> calls = new ArrayList<String>();

    private FacebookSdk() {
    }

    /**
     * Only records; the real one initialises the SDK.
     */
    public static void sdkInitialize(Context context) {
        calls.add("sdkInitialize:" + context.getClass().getName());
    }

    public static List<String> getCalls() {
        return calls;
    }
}
