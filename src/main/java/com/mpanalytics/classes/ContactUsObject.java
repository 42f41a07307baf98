/*
 * Holds the contact form values until getObject, which starts from deviceRecord's app and device
 * keys and adds one key per field. deviceRecord is package-visible and also gives
 * RegisterReceiptObject its common keys, so a change there reaches both records.
 */
package com.mpanalytics.classes;

import android.app.Activity;
import android.os.Build;

import com.lanlelor.android.gambianews.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the JSON body of the contact-us request: the form values as given, plus the app GUID, the
 * package name and the device model and OS version. The keys are named after the parameters; the
 * four slots the caller leaves blank are sent as Extra1, Extra2, ExtraNumber and Extra3.
 */
public class ContactUsObject {

    /**
     * Used only to read the app_guid string and the package name.
     */
    private Activity context;
    private int languageId;
    private String name;
    private String email;
    private Object[] message;
    private String adStatus;
    private String availableMemory;
    private String iapStatus;
    private String extra1;
    private String extra2;
    private int extraNumber;
    private String extra3;
    private boolean rooted;

    /**
     * @param message the message as its UTF-8 byte values 0 to 255
     */
    public ContactUsObject(Activity context, int languageId, String name, String email, Object[] message,
                           String adStatus, String availableMemory, String iapStatus, String extra1,
                           String extra2, int extraNumber, String extra3, boolean rooted) {
        this.context = context;
        this.languageId = languageId;
        this.name = name;
        this.email = email;
        this.message = message;
        this.adStatus = adStatus;
        this.availableMemory = availableMemory;
        this.iapStatus = iapStatus;
        this.extra1 = extra1;
        this.extra2 = extra2;
        this.extraNumber = extraNumber;
        this.extra3 = extra3;
        this.rooted = rooted;
    }

    /**
     * The app and device part that every record of the module carries; shared with RegisterReceiptObject.
     */
    static JSONObject deviceRecord(Activity context, int languageId) throws JSONException {
        // Returns a new object on every call, so each caller can add its own keys without touching
        // the other record.
        JSONObject obj = new JSONObject();
        obj.put("GUID", context.getString(R.string.app_guid));
        obj.put("PackageName", context.getPackageName());
        obj.put("DeviceModel", Build.MANUFACTURER + " " + Build.MODEL);
        obj.put("OSVersion", Build.VERSION.RELEASE);
        obj.put("LanguageId", languageId);
        return obj;
    }

    public JSONObject getObject() throws JSONException {
        JSONObject obj = deviceRecord(context, languageId);
        // JSONObject.put with a null value removes the key, so a null name, email or other text
        // field is absent from the JSON instead of being sent as null.
        obj.put("Name", name);
        obj.put("Email", email);
        JSONArray messageArray = new JSONArray();
        // A null message still sends Message, as an empty array.
        if (message != null) {
            for (Object b : message) {
                // Each value goes in as given; nothing converts or checks the byte values.
                messageArray.put(b);
            }
        }
        obj.put("Message", messageArray);
        obj.put("AdStatus", adStatus);
        obj.put("AvailableMemory", availableMemory);
        obj.put("IAPStatus", iapStatus);
        obj.put("Extra1", extra1);
        obj.put("Extra2", extra2);
        // Sent as a JSON number even when the caller leaves it at 0.
        obj.put("ExtraNumber", extraNumber);
        obj.put("Extra3", extra3);
        obj.put("Rooted", rooted);
        return obj;
    }
}
