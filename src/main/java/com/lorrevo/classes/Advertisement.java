package com.lorrevo.classes;

import android.content.Context;

import com.lorrevo.management.Utility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class parses the service response containing the Advertisement module and store
 * the values in the Advertisement ADT and it is used as object of it in other classes.
 */
public class Advertisement {
    private String Key1;
    private String Key2;
    private String ScriptDescription;

    // size of the current advertisement
    private String Size;

    // type of the current advertisement
    private String TypeName;

    // true if this instance of the advertisement is empty
    private boolean isEmpty = false;

    // object of advertisement for using in parsing loop
    private Advertisement ad;

    public Advertisement() {
    }

    /**
     * Each element of GetAdModuleResult becomes a new Advertisement stored through Constants.adb;
     * the fields of this instance stay null.
     */
    public Advertisement(Context context, JSONObject obj) {
        try {
            // A null object, or a missing or JSON null result, records false and leaves the
            // previously stored ads untouched.
            if (obj == null || obj.isNull("GetAdModuleResult")) {
                Utility.AddBooleanInfo(context, Constants.LOADED_NEW_ADS_MODULE, false);
            } else {
                Utility.AddBooleanInfo(context, Constants.LOADED_NEW_ADS_MODULE, true);
                JSONArray AdsArray;
                JSONObject advertisementObj;
                // Stored ads are cleared before the loop, so a JSONException on element 3 of 5
                // leaves only elements 1 and 2 stored until the next fetch. Constants.adb must be
                // assigned first.
                Constants.adb.clearAdvertisement();

                AdsArray = obj.getJSONArray("GetAdModuleResult");
                for (int i = 0; i < AdsArray.length(); i++) {
                    ad = new Advertisement();
                    // Each element is turned into a string and parsed again as its own object.
                    advertisementObj = new JSONObject(AdsArray.get(i).toString());
                    // getString throws JSONException if any of the five keys is missing, so that
                    // element and all later ones are skipped.
                    ad.setKey1(advertisementObj.getString("Key1"));
                    ad.setKey2(advertisementObj.getString("Key2"));
                    ad.setScriptDescription(advertisementObj.getString("ScriptDescription"));
                    ad.setSize(advertisementObj.getString("Size"));
                    ad.setTypeName(advertisementObj.getString("TypeName"));
                    Constants.adb.addAdvertisement(ad);
                }
            }
        } catch (JSONException e) {
            // An unread answer is fetched again at the next start.
            Utility.AddBooleanInfo(context, Constants.LOADED_NEW_ADS_MODULE, false);
            e.printStackTrace();
        }
    }

    /**
     * return truth if this instance of the advertisement class is empty
     */
    public boolean isEmpty() {
        return isEmpty;
    }

    public void setKey1(String key1) {
        Key1 = key1;
    }

    public void setKey2(String key2) {
        Key2 = key2;
    }

    public void setScriptDescription(String scriptDescription) {
        ScriptDescription = scriptDescription;
    }

    public String getKey1() {
        return Key1;
    }

    public String getKey2() {
        return Key2;
    }

    public String getScriptDescription() {
        return ScriptDescription;
    }

    /**
     * get the size of current advertisement
     */
    public String getSize() {
        return Size;
    }

    /**
     * get the type of current advertisement
     */
    public String getTypeName() {
        return TypeName;
    }

    /**
     * set the size of current advertisement
     */
    public void setSize(String size) {
        Size = size;
    }

    /**
     * set the type of current advertisement
     */
    public void setTypeName(String typeName) {
        TypeName = typeName;
    }
}
