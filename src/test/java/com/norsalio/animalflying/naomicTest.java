/*
 * Robolectric tests that build the naomic activity and check, through log text and shadow state,
 * its screen set-up, its billing behaviour with no billing service and with InAppBillingStandIn
 * registered as Play's, unbinding on destroy, and the store link it opens. InAppBillingStandIn
 * supports billing, owns nothing, answers each buy as canceled and refuses consumes, so no test
 * reaches a paid purchase.
 */
package com.norsalio.animalflying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;

import com.android.vending.billing.InAppBillingStandIn;
import com.norsalio.Billing.util.Inventory;

import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class naomicTest {
    Application app = RuntimeEnvironment.getApplication();

    @Test
    public void startsTheGameAndGoesOnWithoutBilling() {
        // A fixed ANDROID_ID and SIM country make the UUID and language log lines below
        // predictable.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimCountryIso("kr");
        naomic activity = Robolectric.buildActivity(naomic.class).setup().get();
        idle();

        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        // the game gets the UUID made from ANDROID_ID, device id and SIM serial (the last two read "null" here)
        assertTrue(logged("GetUUID: " + new UUID("a1b2c3d4".hashCode(), ((long) "null".hashCode() << 32) | "null".hashCode())));
        assertTrue(logged("GetLanguage: kr"));
        // no Play service installed: setup reports it, and a purchase asked for then ends at once
        assertTrue(logged("Billing service unavailable on device."));
        naomic.OnRequest(0);
        idle();
        assertTrue(logged("Billing is not set up: launchPurchaseFlow"));
    }

    @Test
    public void queriesTheInventoryOnceSetUp() {
        naomic activity = startWithPlay();
        // The test expects start-up alone to have led to a getPurchases call for the package's
        // one-time items.
        assertTrue(logged("getPurchases com.norsalio.animalflying inapp"));

        Inventory[] got = new Inventory[1];
        // A one-element array carries the inventory out of the lambda; a failed result leaves
        // null, and the lookups below then throw.
        activity.mHelper.queryInventoryAsync((result, inv) -> got[0] = result.isSuccess() ? inv : null);
        // The helper posts this callback to the main looper, so it runs only here.
        idle();
        for (String sku : new String[] {naomic.ITEM01, naomic.ITEM02, naomic.ITEM03, naomic.ITEM04, naomic.ITEM05,
                naomic.ITEM06, naomic.ITEM07, naomic.ITEM08, naomic.ITEM09, naomic.ITEM10}) {
            assertNull(got[0].getPurchase(sku));
        }
    }

    @Test
    public void aBuyRequestIsAnsweredUnpaid() {
        naomic activity = startWithPlay();
        // Index 3 is expected to ask for item04; InAppBillingStandIn answers code 1 without a buy
        // intent, so the flow ends at once.
        naomic.OnRequest(3);
        idle();
        assertTrue(logged("getBuyIntent com.norsalio.animalflying.item04: unpaid"));
        assertTrue(logged("Purchase flow ended. IabResult: Unable to buy item. (response: 1)"));
        // No activity was started because no buy intent came back.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        naomic.OnRequest(10);
        idle();
        // Index 10 is expected to make no further getBuyIntent call, so the count stays at one.
        assertEquals(1, ShadowLog.getLogsForTag("InAppBillingStandIn").stream().filter(l -> l.msg.startsWith("getBuyIntent")).count());
    }

    @Test
    public void aPurchaseThatDoesNotVerifyIsRefused() {
        naomic activity = startWithPlay();
        naomic.OnRequest(0);
        idle();
        // The signature is an arbitrary base64 value that the app's key cannot verify, while the
        // JSON itself parses.
        Intent data = new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_DATA_SIGNATURE", "c2lnbmF0dXJl")
                .putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"" + naomic.ITEM01 + "\",\"purchaseToken\":\"token1\"}");
        // The verification log line below shows that this result reached the helper.
        activity.onActivityResult(naomic.RC_REQUEST, Activity.RESULT_OK, data);
        idle();

        assertTrue(logged("Purchase signature verification failed"));
        // A refused purchase leads to no consume and no purchase report.
        assertFalse(logged("consumePurchase"));
        assertFalse(logged("Purchases:"));
        // Any request code other than the one the flow was launched with is declined.
        assertFalse(activity.mHelper.handleActivityResult(naomic.RC_REQUEST + 1, Activity.RESULT_OK, data));
    }

    @Test
    public void closingUnbindsTheBillingService() {
        registerPlay();
        ActivityController<naomic> controller = Robolectric.buildActivity(naomic.class).setup();
        idle();
        controller.destroy();
        // Destroying the activity leaves no bound connection and exactly one unbound one.
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }

    @Test
    public void opensAStoreLink() {
        naomic activity = Robolectric.buildActivity(naomic.class).setup().get();
        String url = "market://details?id=com.norsalio.animalflying";
        naomic.OnMarket(url);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse(url), started.getData());
    }

    private void registerPlay() {
        // Makes bindService succeed and hand this binder to onServiceConnected; as a local Stub it
        // comes back from asInterface through queryLocalInterface as the same object.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName("com.android.vending", "InAppBillingService"), new InAppBillingStandIn());
    }

    private naomic startWithPlay() {
        registerPlay();
        naomic activity = Robolectric.buildActivity(naomic.class).setup().get();
        // Lets the connection callback run so setup has finished before the test goes on.
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean logged(String text) {
        // Matches a substring in any tag's log lines from the whole test, so earlier steps count
        // too.
        return ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains(text));
    }
}
