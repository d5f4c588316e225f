/*
 * Parses the JSON purchase record into fields and keeps the signature beside it; IabHelper builds
 * one only after the signature checks.
 */
package com.norsalio.Billing.util;

import org.json.JSONException;
import org.json.JSONObject;

// One in-app purchase, as Play hands it over in INAPP_PURCHASE_DATA, with its signature.
public class Purchase {
    String mOrderId;
    String mPackageName;
    String mSku;
    long mPurchaseTime;
    int mPurchaseState;
    String mDeveloperPayload;
    String mToken;
    String mSignature;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        // Only malformed JSON throws; missing keys fall back to the opt defaults, an empty string
        // for text and 0 for purchaseTime and purchaseState, so a record without purchaseToken
        // gives an empty token.
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        mOrderId = o.optString("orderId");
        mPackageName = o.optString("packageName");
        mSku = o.optString("productId");
        mPurchaseTime = o.optLong("purchaseTime");
        mPurchaseState = o.optInt("purchaseState");
        mDeveloperPayload = o.optString("developerPayload");
        mToken = o.optString("purchaseToken");
        mSignature = signature;
    }

    public String getOrderId() { return mOrderId; }
    public String getPackageName() { return mPackageName; }
    public String getSku() { return mSku; }
    public long getPurchaseTime() { return mPurchaseTime; }
    public int getPurchaseState() { return mPurchaseState; }
    public String getDeveloperPayload() { return mDeveloperPayload; }
    public String getToken() { return mToken; }
    public String getSignature() { return mSignature; }
}
