/*
 * Resolves an MpLanguages id to a per-language string resource: the choose-language prompt in one
 * method and the language name in the other. Both compare the id against each enum value in turn
 * and return the matching activity string, so a new language needs a branch in each method.
 */
package com.lanlelor.android.raw;

import android.app.Activity;

import com.lanlelor.android.gambianews.R;

public class TextManager {

    /**
     * Any id outside 1 to 6, for example 0, falls through all the branches and returns an empty
     * string.
     */
    public static String getChooseYourLanguage(Activity activity, int id) {
        if (id == MpLanguages.Arabic.getValue()) {
            return activity.getString(R.string.ar_choose_language);
        } else if (id == MpLanguages.English.getValue()) {
            return activity.getString(R.string.en_choose_language);
        } else if (id == MpLanguages.French.getValue()) {
            return activity.getString(R.string.fr_choose_language);
        } else if (id == MpLanguages.Turkey.getValue()) {
            return activity.getString(R.string.tr_choose_language);
        } else if (id == MpLanguages.Persian.getValue()) {
            return activity.getString(R.string.fa_choose_language);
        } else if (id == MpLanguages.Chinese.getValue()) {
            return activity.getString(R.string.zh_choose_language);
        }
        return "";
    }

    /**
     * Uses the same ordering and empty-string fallback as getChooseYourLanguage; only the resource
     * set differs.
     */
    public static String getLanguage(Activity activity, int id) {
        if (id == MpLanguages.Arabic.getValue()) {
            return activity.getString(R.string.ar_language);
        } else if (id == MpLanguages.English.getValue()) {
            return activity.getString(R.string.en_language);
        } else if (id == MpLanguages.French.getValue()) {
            return activity.getString(R.string.fr_language);
        } else if (id == MpLanguages.Turkey.getValue()) {
            return activity.getString(R.string.tr_language);
        } else if (id == MpLanguages.Persian.getValue()) {
            return activity.getString(R.string.fa_language);
        } else if (id == MpLanguages.Chinese.getValue()) {
            return activity.getString(R.string.zh_language);
        }
        return "";
    }

}
