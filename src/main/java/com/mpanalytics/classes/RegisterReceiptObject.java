/*
 * Keeps the purchase values until getObject, which takes the shared app and device keys from
 * ContactUsObject.deviceRecord and adds one key per field, so both records agree on those keys.
 */
package com.mpanalytics.classes;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the JSON log record of an in-app purchase attempt: the values as given, plus the app GUID,
 * the package name and the device model and OS version. The keys are named after the parameters;
 * the number the caller leaves at 0 is sent as ExtraNumber.
 */
public class RegisterReceiptObject {

    private Activity context;
    private int languageId;
    private int receiptType;
    private String sku;
    private String orderId;
    /**
     * Single precision, so it holds only about seven significant digits before it is widened in
     * getObject.
     */
    private float amount;
    private String status;
    private int extraNumber;
    private String errorCodeAndMessage;
    private boolean rooted;

    /**
     * @param receiptType a RegisterReceiptEnum value
     * @param status      "SUCCEED" or "FAILED"
     */
    public RegisterReceiptObject(Activity context, int languageId, int receiptType, String sku, String orderId,
                                 float amount, String status, int extraNumber, String errorCodeAndMessage,
                                 boolean rooted) {
        this.context = context;
        this.languageId = languageId;
        this.receiptType = receiptType;
        this.sku = sku;
        this.orderId = orderId;
        this.amount = amount;
        this.status = status;
        this.extraNumber = extraNumber;
        this.errorCodeAndMessage = errorCodeAndMessage;
        this.rooted = rooted;
    }

    public JSONObject getObject() throws JSONException {
        JSONObject obj = ContactUsObject.deviceRecord(context, languageId);
        obj.put("ReceiptType", receiptType);
        // A null sku, orderId, status or error text is dropped from the JSON, since put removes
        // the key for a null value.
        obj.put("Sku", sku);
        obj.put("OrderId", orderId);
        // The float is widened to double, so 1.99f is sent as 1.9900000095367432; a NaN or
        // infinite amount makes put throw JSONException.
        obj.put("Amount", (double) amount);
        obj.put("Status", status);
        obj.put("ExtraNumber", extraNumber);
        obj.put("ErrorCodeAndMessage", errorCodeAndMessage);
        obj.put("Rooted", rooted);
        return obj;
    }
}
