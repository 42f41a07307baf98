// Stand-in for the Adjust SDK's AdjustReferrerReceiver: records each install referrer it receives.
package com.adjust.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AdjustReferrerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Adjust.getCalls().add("referrer:" + intent.getStringExtra("referrer"));
    }
}
