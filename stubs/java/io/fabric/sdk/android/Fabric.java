// Stand-in for Fabric's Fabric: records each kit it is started with.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Fabric {
    private static final List<String> calls = new ArrayList<String>();
    private static final Fabric INSTANCE = new Fabric();

    private Fabric() {
    }

    public static Fabric with(Context context, Kit... kits) {
        // Records kit names only; the real call starts each kit.
        for (Kit kit : kits) calls.add("with:" + kit.getClass().getName());
        return INSTANCE;
    }

    public static List<String> getCalls() {
        return calls;
    }
}
