/*
 * Stores a configuration through the shared config handler, returning 1 when it reports 1 and 0
 * otherwise.
 */
package com.lorrevo.management;

import android.content.Context;

import com.lorrevo.classes.Constants;
import com.lorrevo.classes.MPConfigurations;

public class NewConfigs {

    public NewConfigs(Context con) {

    }

    public int add(MPConfigurations mp) {

        if (Constants.cdb.addConfig(mp) == 1) {
            return 1;
        } else {
            return 0;
        }
    }

}
