// Stand-in for Google Play's in-app billing service (Play is not rebuilt here): billing is supported
// for "inapp" at API 3, nothing is owned, every buy request is answered unpaid (user canceled, no buy
// intent) and a token it does not hold is not consumed. Each call is logged.
package com.android.vending.billing;

import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;

public class InAppBillingStandIn extends IInAppBillingService.Stub {
    private static final String TAG = "InAppBillingStandIn";

    public int isBillingSupported(int apiVersion, String packageName, String type) {
        Log.i(TAG, "isBillingSupported " + apiVersion + " " + packageName + " " + type);
        return apiVersion == 3 && "inapp".equals(type) ? 0 : 3;
    }

    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Log.i(TAG, "getBuyIntent " + sku + ": unpaid");
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 1);
        return bundle;
    }

    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Log.i(TAG, "getPurchases " + packageName + " " + type + ": none owned");
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 0);
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
        return bundle;
    }

    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        Log.i(TAG, "consumePurchase " + purchaseToken + ": not owned");
        return 8;
    }
}
