/*
 * Binds to Play's billing service and keeps the binder in mService. Once connected, setup stores
 * in mSetupDone whether one-time items at API 3 are supported. The inventory, purchase and consume
 * calls each check that flag first and otherwise answer with a billing-unavailable result.
 * Inventory and consume call the service on the calling thread and post their callbacks to the
 * main looper. A purchase starts with Play's buy intent and finishes in handleActivityResult,
 * which the activity has to feed its results into. Purchase JSON from either path becomes a
 * Purchase only after verifyPurchase accepts it.
 */
package com.norsalio.Billing.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

import org.json.JSONException;

// Talks to Google Play's in-app billing service (API 3): setup, inventory, purchase flow, consumption.
// A purchase counts only when its signature verifies with the app's public key.
public class IabHelper {
    /**
     * Codes this class tests for or produces itself; any other code the service returns, such as 8
     * from a refused consume, goes unchanged into the IabResult.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int BILLING_RESPONSE_RESULT_ERROR = 6;
    static final int API_VERSION = 3;
    static final String ITEM_TYPE_INAPP = "inapp";
    static final String TAG = "IabHelper";

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    Context mContext;
    String mSignatureBase64;
    boolean mDebugLog = false;
    /**
     * Set only when the connected service answers OK to isBillingSupported; cleared on disconnect
     * and in dispose, and read by the inventory, purchase and consume calls before they touch
     * mService.
     */
    boolean mSetupDone = false;
    IInAppBillingService mService;
    ServiceConnection mServiceConn;
    /**
     * These two track the one purchase flow in progress for handleActivityResult; a second launch
     * replaces both, and both are set even when setup has not finished.
     */
    int mRequestCode;
    OnIabPurchaseFinishedListener mPurchaseListener;
    Handler mHandler = new Handler(Looper.getMainLooper());

    public IabHelper(Context ctx, String base64PublicKey) {
        // The application context is used for both bindService and unbindService, so the binding
        // is not tied to the lifetime of the context passed in.
        mContext = ctx.getApplicationContext();
        mSignatureBase64 = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        logDebug("Starting in-app billing setup.");
        // The setup listener is called from this callback once the connection comes up, or
        // directly below if binding fails; if the bind succeeds but no connection arrives, it is
        // never called.
        mServiceConn = new ServiceConnection() {
            public void onServiceConnected(ComponentName name, IBinder service) {
                mService = IInAppBillingService.Stub.asInterface(service);
                IabResult result;
                // asInterface gives null for a null binder; setup then stays undone and billing is
                // reported unavailable.
                if (mService == null) {
                    result = new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device.");
                } else try {
                    int response = mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
                    // Any code other than OK, such as 3 when the version or type is unsupported,
                    // reaches the listener as a failure carrying that code.
                    mSetupDone = response == BILLING_RESPONSE_RESULT_OK;
                    result = new IabResult(response, "Checking for in-app billing 3 support.");
                } catch (RemoteException e) {
                    result = new IabResult(BILLING_RESPONSE_RESULT_ERROR, "RemoteException while setting up in-app billing.");
                }
                logDebug("Setup finished. " + result);
                listener.onIabSetupFinished(result);
            }

            public void onServiceDisconnected(ComponentName name) {
                // Until a new connection arrives, later calls answer that billing is not set up
                // instead of using the old binder.
                mService = null;
                mSetupDone = false;
            }
        };
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Newer Android versions refuse implicit service intents in bindService, so the intent is
        // pinned to the Play Store package.
        serviceIntent.setPackage("com.android.vending");
        if (!mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE)) {
            // No binding exists to undo, so the connection is dropped and dispose will not unbind
            // it; the listener hears the failure synchronously.
            mServiceConn = null;
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
        }
    }

    public void dispose() {
        logDebug("Disposing.");
        if (mServiceConn != null) mContext.unbindService(mServiceConn);
        mServiceConn = null;
        mService = null;
        mSetupDone = false;
        mPurchaseListener = null;
    }

    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        final Inventory inv = new Inventory();
        IabResult result;
        if (!mSetupDone) result = notSetUp("queryInventory");
        else try {
            // A null continuation token asks for the first page of owned items, and only that one
            // reply is read.
            Bundle owned = mService.getPurchases(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, null);
            int response = getResponseCode(owned);
            if (response == BILLING_RESPONSE_RESULT_OK) {
                ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                // Data and signature lists are paired by index; an item failing verification is
                // left out while the result stays OK, so three owned items with one bad signature
                // give an inventory of two.
                for (int i = 0; i < data.size(); i++) {
                    if (verifyPurchase(data.get(i), signatures.get(i))) inv.addPurchase(new Purchase(data.get(i), signatures.get(i)));
                }
            }
            result = new IabResult(response, "Inventory refresh.");
        } catch (RemoteException | JSONException e) {
            // A parse error in any item makes the whole result an error, though items already
            // added stay in the inventory handed over.
            result = new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Error refreshing inventory: " + e);
        }
        logDebug("Query inventory finished. " + result);
        final IabResult finished = result;
        // The listener gets the inventory on every path, empty when setup was not done.
        mHandler.post(() -> listener.onQueryInventoryFinished(finished, inv));
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
        mRequestCode = requestCode;
        mPurchaseListener = listener;
        IabResult result;
        if (!mSetupDone) result = notSetUp("launchPurchaseFlow");
        else try {
            logDebug("Constructing buy intent for " + sku);
            Bundle buyIntentBundle = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
            int response = getResponseCode(buyIntentBundle);
            if (response == BILLING_RESPONSE_RESULT_OK) {
                PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                // The purchase result comes back later through the activity's onActivityResult, so
                // this path returns without calling the listener.
                act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
                return;
            }
            // A non-OK code, such as 1 for user canceled, ends the flow at once with no activity
            // started and a null purchase.
            result = new IabResult(response, "Unable to buy item.");
        } catch (RemoteException | IntentSender.SendIntentException e) {
            result = new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Failed to send intent: " + e);
        }
        logDebug("Purchase flow ended. " + result);
        listener.onIabPurchaseFinished(result, null);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // false means the result is not for this helper: no flow was started, or the request code
        // differs from the one last passed to launchPurchaseFlow.
        if (mPurchaseListener == null || requestCode != mRequestCode) return false;
        // Missing data counts as error 6, while extras without RESPONSE_CODE count as OK.
        int response = data == null ? BILLING_RESPONSE_RESULT_ERROR : getResponseCode(data.getExtras());
        Purchase purchase = null;
        IabResult result;
        if (resultCode != Activity.RESULT_OK || response != BILLING_RESPONSE_RESULT_OK) {
            // A canceled activity with an OK code becomes user canceled: RESULT_CANCELED with code
            // 0 gives code 1, whereas a service code such as 6 is kept as it is.
            result = new IabResult(response == BILLING_RESPONSE_RESULT_OK ? BILLING_RESPONSE_RESULT_USER_CANCELED : response, "Purchase canceled or failed.");
        } else try {
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
            // Missing purchase data or signature makes verifyPurchase return false rather than
            // throw, since it catches every exception, so the listener gets an error with a null
            // purchase.
            if (verifyPurchase(purchaseData, dataSignature)) purchase = new Purchase(purchaseData, dataSignature);
            result = purchase == null ? new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Signature verification failed.")
                    : new IabResult(BILLING_RESPONSE_RESULT_OK, "Purchase successful.");
        } catch (JSONException e) {
            result = new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Failed to parse purchase data.");
        }
        logDebug("Purchase finished. " + result);
        // The listener is kept afterwards, so a later result with the same request code is
        // delivered again.
        mPurchaseListener.onIabPurchaseFinished(result, purchase);
        return true;
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        IabResult result;
        if (!mSetupDone) result = notSetUp("consume");
        else try {
            // With setup done, a null purchase throws here; otherwise the service's code passes
            // unchanged into the result posted to the listener.
            int response = mService.consumePurchase(API_VERSION, mContext.getPackageName(), purchase.getToken());
            result = new IabResult(response, "Consuming " + purchase.getSku());
        } catch (RemoteException e) {
            result = new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Remote exception while consuming: " + e);
        }
        logDebug("Consume finished. " + result);
        final IabResult finished = result;
        mHandler.post(() -> listener.onConsumeFinished(purchase, finished));
    }

    // SHA1withRSA over the purchase data, with the app's base64 X.509 public key
    boolean verifyPurchase(String signedData, String signature) {
        // The key is decoded and parsed on every call; bad base64, a key that is not RSA, or null
        // data all throw into the catch below and end as false.
        try {
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT))));
            sig.update(signedData.getBytes());
            if (sig.verify(Base64.decode(signature, Base64.DEFAULT))) return true;
        } catch (Exception e) {
            // a key, signature or data that can't be read verifies nothing
        }
        Log.e(TAG, "Purchase signature verification failed: " + signedData);
        return false;
    }

    int getResponseCode(Bundle b) {
        Object o = b == null ? null : b.get("RESPONSE_CODE");
        // A missing bundle or key means OK; the value is read through Number, so an int or a long
        // both work and a long 6 gives 6.
        return o == null ? BILLING_RESPONSE_RESULT_OK : ((Number) o).intValue();
    }

    IabResult notSetUp(String operation) {
        return new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing is not set up: " + operation);
    }

    void logDebug(String msg) {
        if (mDebugLog) Log.d(TAG, msg);
    }
}
