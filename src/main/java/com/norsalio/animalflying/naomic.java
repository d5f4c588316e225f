/*
 * Runs a Cocos2d-x game inside an Android activity and connects its native code to in-app billing,
 * device identifiers and the app store. onCreate starts billing setup (which then queries
 * inventory), installs a main-thread Handler, keeps a static reference to the activity, and sends
 * a device UUID and the SIM country code to native code. Native code asks for a purchase by
 * calling OnRequest with an index from 0 to 9; the Handler passes that index to onLaunchPurchase,
 * which maps it to a product id and starts the purchase flow. The store's reply returns through
 * onActivityResult to mHelper, then to mPurchaseFinishedListener, which consumes the item and
 * reports the same index back through the native Purchases method. OnRequest and OnMarket rely on
 * the static fields that onCreate sets, so they work only after onCreate has run.
 */
package com.norsalio.animalflying;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.norsalio.Billing.util.IabHelper;
import com.norsalio.Billing.util.IabResult;
import com.norsalio.Billing.util.Inventory;
import com.norsalio.Billing.util.Purchase;
import com.rastergrid.AdMobHelper;

import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * Cocos2dxActivity hosts the game; this subclass supplies the GL view through onCreateView and
 * adds the billing, identifier and store bridges.
 */
public class naomic extends Cocos2dxActivity{
	
    /**
     * These codes are the values native code passes to OnRequest, and onLaunchPurchase switches on
     * them; ITEM01 through ITEM10 follow the same order, so code 0 buys ITEM01 and a finished
     * ITEM01 purchase is reported back as Purchases(0).
     */
    private static final int HANDLER_ITEM01 = 0;
    private static final int HANDLER_ITEM02 = 1;
    private static final int HANDLER_ITEM03 = 2;
    private static final int HANDLER_ITEM04 = 3;
    private static final int HANDLER_ITEM05 = 4;
    private static final int HANDLER_ITEM06 = 5;
    private static final int HANDLER_ITEM07 = 6;
    private static final int HANDLER_ITEM08 = 7;
    private static final int HANDLER_ITEM09 = 8;
    private static final int HANDLER_ITEM10 = 9;
    private static final int HANDLER_SHOW_DIALOG = -1;

    /**
     * Created in onCreate with this activity as its context.
     */
    protected AdMobHelper mAdMobHelper;
	
	/**
	 * Set in onCreate and set to null in onDestroy; the setup callback checks for null so that it
	 * stops if the activity was destroyed while setup was running.
	 */
	IabHelper mHelper;
	
	/**
	 * The index comes from each id's place in this list, not from its suffix: ITEM06 is the id
	 * ending in item11, and it pairs with code 5 and Purchases(5).
	 */
	static final String ITEM01 = "com.norsalio.animalflying.item01";

	static final String ITEM02 = "com.norsalio.animalflying.item02";
	static final String ITEM03 = "com.norsalio.animalflying.item03";
	static final String ITEM04 = "com.norsalio.animalflying.item04";
	static final String ITEM05 = "com.norsalio.animalflying.item05";
	static final String ITEM06 = "com.norsalio.animalflying.item11";
	static final String ITEM07 = "com.norsalio.animalflying.item12";
	static final String ITEM08 = "com.norsalio.animalflying.item13";
	static final String ITEM09 = "com.norsalio.animalflying.item14";
	static final String ITEM10 = "com.norsalio.animalflying.item15";
	
	/**
	 * The same number comes back as requestCode in onActivityResult, which hands every result to
	 * mHelper before the superclass sees it.
	 */
	static final int RC_REQUEST = 10001; // some arbitrary number to associate with purchase dialogues
	
	static {
    	// The library must be loaded before any of the native methods below is called, or the JNI
    	// lookup fails with UnsatisfiedLinkError; a static initializer runs once, when the class
    	// is first loaded.
    	System.loadLibrary("cocos2dcpp");
    }
	
	final static String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
	
    /**
     * Static so that the static OnMarket can start activities; it stays null until onCreate
     * assigns it.
     */
    static private Activity webActivity = null;
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
    	// Android requires the superclass onCreate to be called before the activity does its own
    	// setup.
    	super.onCreate(savedInstanceState);
    	
    	// Landscape either way up, chosen by the orientation sensor.
    	setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    	mAdMobHelper = new AdMobHelper(this);
    	
        mHelper = new IabHelper(this, "YOUR_BASE64_ENCODED_PUBLIC_KEY");
        mHelper.enableDebugLogging(true);
        System.out.println("Starting setup.");
        // Setup finishes asynchronously, so the inventory query has to start from inside the
        // callback and not straight after this call.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
            	System.out.println("Setup finished.");

                // If setup fails, the inventory is never queried, and later purchase launches go
                // to a helper that did not finish setup.
                if (!result.isSuccess()) {
                    // Oh noes, there was a problem.
                    System.out.println("Problem setting up in-app billing: ");
                    return;
                }

                // Have we been disposed of in the meantime? If so, quit.
                if (mHelper == null) return;

                // IAB is fully set up. Now, let's get an inventory of stuff we own.
                System.out.println("Setup successful. Querying inventory.");
                // The result is delivered to mGotInventoryListener.
                mHelper.queryInventoryAsync(mGotInventoryListener);
                
            }
        });
        
        // Purchase requests from native code are forwarded to the UI thread
        handler = new Handler() {
        	@Override
        	public void handleMessage(Message msg)
        	{
        		// msg.what holds the index that native code gave to OnRequest.
        		naomic.this.onLaunchPurchase(msg.what);
        	}
        };
        
        webActivity  = this;

        String strUUID="";
        String strLanguage = "";
        
        // Computed once per onCreate; the same three identifiers always produce the same string.
        strUUID = GetDevicesUUID(this.getBaseContext());
        
       	System.out.println("UniqueDeviceIDActivity: "+strUUID);
       	// Passes the UUID string to the game's C++ side.
       	GetUUID(strUUID);
       		
    	TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
    	// getSimCountryIso gives the SIM's ISO country code in lower case, for example "us", and
    	// that value is what GetLanguage receives.
    	strLanguage = tm.getSimCountryIso();
    	GetLanguage(strLanguage);        	
    	
    }
    
 
	/**
	 * Builds a UUID from the Android ID, the telephony device id and the SIM serial: the Android
	 * ID's hash fills the high 64 bits, and the device-id hash shifted left by 32 and ORed with
	 * the serial hash fills the low 64 bits. Each input gets a leading "" + so that a null becomes
	 * the text "null" instead of failing in hashCode. String.hashCode is defined by the language,
	 * so the result does not change between launches while the inputs stay the same.
	 */
	private String GetDevicesUUID(Context mContext){
String androidId;
	
	
    final TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);

    //device id
    final String tmDevice = "" + tm.getDeviceId();

    //SIM serial number
    final String tmSerial = "" + tm.getSimSerialNumber();

    androidId = "" + android.provider.Settings.Secure.getString(getContentResolver(),
            android.provider.Settings.Secure.ANDROID_ID);

    // The cast to long comes before the shift; shifting an int by 32 would leave it unchanged,
    // because int shift distances are taken modulo 32.
    UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());

    String deviceId = deviceUuid.toString();
    System.out.println("UniqueDeviceIDActivity, UUID: " + deviceId);
    
    return deviceId;
}   
	
    /**
     * Looks up each of the ten products in the returned inventory and only logs the ones with no
     * purchase record. Owned items are not consumed or reported to native code here, and a failed
     * query ends the callback with no further action.
     */
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

            // Is it a failure?
            if (result.isFailure()) {
                return;
            }
            
			Purchase purchaseItem01 = inventory.getPurchase(ITEM01);
			if(purchaseItem01 == null){
				System.out.println("\uf9de\ubc44\uc619\u5360\uc3d9\uc619\u5360\uc3d9\uc619\uf9de\u044d\uc619\u5360\uc38c\ufffd\ubc44\uc619\ufffd\ufffd\u044d\uc619\uf9e2\ufffd\uf9de\uae37\ufffd\ufffd\u59e8\ufffd\uf9de\ufffd\u5360\uc38c\ufffd\ufffd\ufffd\ufffd\ufffd.");
			}
				Purchase purchaseItem02 = inventory.getPurchase(ITEM02);
				if(purchaseItem02 == null){
					System.out.println("\uf9de\ubc44\uc619\u5360\uc3d9\uc619\u5360\uc3d9\uc619\uf9de\u044d\uc619\u5360\uc38c\ufffd\ubc44\uc619\uf9e2\ufffd\uf9de\uae37\ufffd\ufffd\u59e8\ufffd\uf9de\ufffd\u5360\uc38c\ufffd\ufffd\ufffd\ufffd\ufffd");
				}
			
					Purchase purchaseItem03 = inventory.getPurchase(ITEM03);
					if(purchaseItem03 == null){
						System.out.println("\uf9de\ubc44\uc619\u5360\uc3d9\uc619\u5360\uc3d9\uc619\uf9de\u044d\uc619\u5360\uc38c\ufffd\ubc44\uc619\uf9e2\ufffd\uf9de\uae37\ufffd\ufffd\u59e8\ufffd\uf9de\ufffd\u5360\uc38c\ufffd\ufffd\ufffd\ufffd\ufffd");
					}
				
						Purchase purchaseItem04 = inventory.getPurchase(ITEM04);
						if(purchaseItem04 == null){
							System.out.println("\uf9de\ubc44\uc619\u5360\uc3d9\uc619\u5360\uc3d9\uc619\uf9de\u044d\uc619\u5360\uc38c\ufffd\ubc44\uc619\uf9e2\ufffd\uf9de\uae37\ufffd\ufffd\u59e8\ufffd\uf9de\ufffd\u5360\uc38c\ufffd\ufffd\ufffd\ufffd\ufffd");
						}
				
							Purchase purchaseItem05 = inventory.getPurchase(ITEM05);
							if(purchaseItem05 == null){
								System.out.println("\uf9de\ubc44\uc619\u5360\uc3d9\uc619\u5360\uc3d9\uc619\uf9de\u044d\uc619\u5360\uc38c\ufffd\ubc44\uc619\uf9e2\ufffd\uf9de\uae37\ufffd\ufffd\u59e8\ufffd\uf9de\ufffd\u5360\uc38c\ufffd\ufffd\ufffd\ufffd\ufffd");
							}
				
								Purchase purchaseItem06 = inventory.getPurchase(ITEM06);
								if(purchaseItem06 == null){
									System.out.println("\uf9de\ubc44\uc619\u5360\uc3d9\uc619\u5360\uc3d9\uc619\uf9de\u044d\uc619\u5360\uc38c\ufffd\ubc44\uc619\uf9e2\ufffd\uf9de\uae37\ufffd\ufffd\u59e8\ufffd\uf9de\ufffd\u5360\uc38c\ufffd\ufffd\ufffd\ufffd\ufffd");
								}
								
									Purchase purchaseItem07 = inventory.getPurchase(ITEM07);
									if(purchaseItem07 == null){
										System.out.println("\uf9de\ubc44\uc619\u5360\uc3d9\uc619\u5360\uc3d9\uc619\uf9de\u044d\uc619\u5360\uc38c\ufffd\ubc44\uc619\uf9e2\ufffd\uf9de\uae37\ufffd\ufffd\u59e8\ufffd\uf9de\ufffd\u5360\uc38c\ufffd\ufffd\ufffd\ufffd\ufffd");
									}
								
										Purchase purchaseItem08 = inventory.getPurchase(ITEM08);
										if(purchaseItem08 == null){
											System.out.println("\uf9de\ubc44\uc619\u5360\uc3d9\uc619\u5360\uc3d9\uc619\uf9de\u044d\uc619\u5360\uc38c\ufffd\ubc44\uc619\uf9e2\ufffd\uf9de\uae37\ufffd\ufffd\u59e8\ufffd\uf9de\ufffd\u5360\uc38c\ufffd\ufffd\ufffd\ufffd\ufffd");
										}
										
											Purchase purchaseItem09 = inventory.getPurchase(ITEM09);
											if(purchaseItem09 == null){
												System.out.println("\uf9de\ubc44\uc619\u5360\uc3d9\uc619\u5360\uc3d9\uc619\uf9de\u044d\uc619\u5360\uc38c\ufffd\ubc44\uc619\uf9e2\ufffd\uf9de\uae37\ufffd\ufffd\u59e8\ufffd\uf9de\ufffd\u5360\uc38c\ufffd\ufffd\ufffd\ufffd\ufffd");
											}
											
												Purchase purchaseItem10 = inventory.getPurchase(ITEM10);
												if(purchaseItem10 == null){
													System.out.println("\uf9de\ubc44\uc619\u5360\uc3d9\uc619\u5360\uc3d9\uc619\uf9de\u044d\uc619\u5360\uc38c\ufffd\ubc44\uc619\uf9e2\ufffd\uf9de\uae37\ufffd\ufffd\u59e8\ufffd\uf9de\ufffd\u5360\uc38c\ufffd\ufffd\ufffd\ufffd\ufffd");
												}
        }
    };

    /**
     * Runs after mHelper has processed the activity result of a purchase flow. On failure it
     * returns at once; otherwise it matches the SKU against the ten ids in order, starts
     * consumption, and calls Purchases with that item's index. An unknown SKU matches no branch
     * and nothing happens.
     */
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() 
    {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) 
        {
            if (result.isFailure()) 
            {
                return;
            }      
            else if (purchase.getSku().equals(ITEM01)) {
            	System.out.println("SKU_PREMIUM \u5360\uc36c\ufffd\ufffd\u5360\uc38c\ufffd\ufffd\u5360\uc3d9\uc619\u5360\uc379\ufffd\uacd7\ufffd\u2464\ufffd\ufffd\u5360\ufffd \u5360\uc3d9\uc619\u5360\uc3d9\uc619\u5360\ufffd");
                // Consuming the purchase lets the same product be bought again; its outcome goes
                // to mConsumeFinishedListener.
                mHelper.consumeAsync(purchase, mConsumeFinishedListener);
                // Called right after consumeAsync starts, so native code hears of the purchase
                // before the consume result is known.
                Purchases(0);
            }

            
            else if (purchase.getSku().equals(ITEM02)) {
            	System.out.println("SKU_GAS \u5360\uc36c\ufffd\ufffd\u5360\uc38c\ufffd\ufffd\u5360\uc3d9\uc619\u5360\uc379\ufffd\uacd7\ufffd\u2464\ufffd\ufffd\u5360\ufffd \u5360\uc3d9\uc619\u5360\uc3d9\uc619\u5360\ufffd");
                mHelper.consumeAsync(purchase, mConsumeFinishedListener);
                Purchases(1);
            }
            
                       else if (purchase.getSku().equals(ITEM03)) {
            	System.out.println("SKU_GAS \u5360\uc36c\ufffd\ufffd\u5360\uc38c\ufffd\ufffd\u5360\uc3d9\uc619\u5360\uc379\ufffd\uacd7\ufffd\u2464\ufffd\ufffd\u5360\ufffd \u5360\uc3d9\uc619\u5360\uc3d9\uc619\u5360\ufffd");
                mHelper.consumeAsync(purchase, mConsumeFinishedListener);
                Purchases(2);
            }
            
                       else if (purchase.getSku().equals(ITEM04)) {
                    	System.out.println("SKU_GAS \u5360\uc36c\ufffd\ufffd\u5360\uc38c\ufffd\ufffd\u5360\uc3d9\uc619\u5360\uc379\ufffd\uacd7\ufffd\u2464\ufffd\ufffd\u5360\ufffd \u5360\uc3d9\uc619\u5360\uc3d9\uc619\u5360\ufffd");
                        mHelper.consumeAsync(purchase, mConsumeFinishedListener);
                        Purchases(3);
                    }
            
                       else if (purchase.getSku().equals(ITEM05)) {
                    	System.out.println("SKU_GAS \u5360\uc36c\ufffd\ufffd\u5360\uc38c\ufffd\ufffd\u5360\uc3d9\uc619\u5360\uc379\ufffd\uacd7\ufffd\u2464\ufffd\ufffd\u5360\ufffd \u5360\uc3d9\uc619\u5360\uc3d9\uc619\u5360\ufffd");
                        mHelper.consumeAsync(purchase, mConsumeFinishedListener);
                        Purchases(4);
                    }
            
                       else if (purchase.getSku().equals(ITEM06)) {
                    	System.out.println("SKU_GAS \u5360\uc36c\ufffd\ufffd\u5360\uc38c\ufffd\ufffd\u5360\uc3d9\uc619\u5360\uc379\ufffd\uacd7\ufffd\u2464\ufffd\ufffd\u5360\ufffd \u5360\uc3d9\uc619\u5360\uc3d9\uc619\u5360\ufffd");
                        mHelper.consumeAsync(purchase, mConsumeFinishedListener);
                        Purchases(5);
                    }
                       
                       else if (purchase.getSku().equals(ITEM07)) {
                    	System.out.println("SKU_GAS \u5360\uc36c\ufffd\ufffd\u5360\uc38c\ufffd\ufffd\u5360\uc3d9\uc619\u5360\uc379\ufffd\uacd7\ufffd\u2464\ufffd\ufffd\u5360\ufffd \u5360\uc3d9\uc619\u5360\uc3d9\uc619\u5360\ufffd");
                        mHelper.consumeAsync(purchase, mConsumeFinishedListener);
                        Purchases(6);
                    }
            
                       else if (purchase.getSku().equals(ITEM08)) {
                    	System.out.println("SKU_GAS \u5360\uc36c\ufffd\ufffd\u5360\uc38c\ufffd\ufffd\u5360\uc3d9\uc619\u5360\uc379\ufffd\uacd7\ufffd\u2464\ufffd\ufffd\u5360\ufffd \u5360\uc3d9\uc619\u5360\uc3d9\uc619\u5360\ufffd");
                        mHelper.consumeAsync(purchase, mConsumeFinishedListener);
                        Purchases(7);
                    }
            
                       else if (purchase.getSku().equals(ITEM09)) {
                    	System.out.println("SKU_GAS \u5360\uc36c\ufffd\ufffd\u5360\uc38c\ufffd\ufffd\u5360\uc3d9\uc619\u5360\uc379\ufffd\uacd7\ufffd\u2464\ufffd\ufffd\u5360\ufffd \u5360\uc3d9\uc619\u5360\uc3d9\uc619\u5360\ufffd");
                        mHelper.consumeAsync(purchase, mConsumeFinishedListener);
                        Purchases(8);
                    }
            
                       else if (purchase.getSku().equals(ITEM10)) {
                    	System.out.println("SKU_GAS \u5360\uc36c\ufffd\ufffd\u5360\uc38c\ufffd\ufffd\u5360\uc3d9\uc619\u5360\uc379\ufffd\uacd7\ufffd\u2464\ufffd\ufffd\u5360\ufffd \u5360\uc3d9\uc619\u5360\uc3d9\uc619\u5360\ufffd");
                        mHelper.consumeAsync(purchase, mConsumeFinishedListener);
                        Purchases(9);
                    }
        }
    };
    
    
    
    /**
     * On success it only logs the consumed purchase's fields; a failed consume is ignored, and
     * neither case calls back into native code.
     */
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) 
        {
            if (result.isSuccess()) {
        		System.out.println("\u5360\uc3d9\uc619\ufffd\ufffd\u03b2\ufffd\u317f\uc619\u5360\uc3d9\uc619\u5360\uc384\ub9b0\u5360\uc38c\uaebd\uf9de\ufffd \u5937\ufffd\u5360\uc36c\ufffd\ufffd\u5360\uc3d9\uc619 \uf9de\u044a\uaf08\u5360\uc36c\ufffd\ufffd\u5360\uc3d9\uc619\u5937\u2479\ufffd\ufffd\u5360\uc3d9\uc619\u5360\uc3d9\uc619~");
        		System.out.println("OrderID : " + purchase.getOrderId());
        		System.out.println("PackageName : " + purchase.getPackageName());
        		System.out.println("PurchaseTime :" + purchase.getPurchaseTime());
        		System.out.println("PurchaseState : " + purchase.getPurchaseState());
        		System.out.println("developerPayload : " + purchase.getDeveloperPayload());
        		System.out.println("Siginature : " + purchase.getSignature());
            }
                  
        }
    };  
             
    /**
     * Runs on the handler's thread. Codes 0 to 9 each start the flow for the matching product, and
     * any other value, for example -1, matches no case and does nothing.
     */
    public void onLaunchPurchase(int iValue)
    {
		System.out.println("onLaunchPurchase.");

        // Passed unchanged as the developer payload of every purchase, and it comes back in
        // getDeveloperPayload, which the consume callback logs.
        String payload = "";
            
		switch(iValue)
		{
		case HANDLER_ITEM01:
			// The RC_REQUEST and mPurchaseFinishedListener used here are what tie the later
			// onActivityResult call back to this flow.
			mHelper.launchPurchaseFlow(this, ITEM01, RC_REQUEST, mPurchaseFinishedListener, payload);
			break;
		case HANDLER_ITEM02:
			mHelper.launchPurchaseFlow(this, ITEM02, RC_REQUEST, mPurchaseFinishedListener, payload);
			break;
		case HANDLER_ITEM03:
			mHelper.launchPurchaseFlow(this, ITEM03, RC_REQUEST, mPurchaseFinishedListener, payload);
			break;
		case HANDLER_ITEM04:
			mHelper.launchPurchaseFlow(this, ITEM04, RC_REQUEST, mPurchaseFinishedListener, payload);
			break;
		case HANDLER_ITEM05:
			mHelper.launchPurchaseFlow(this, ITEM05, RC_REQUEST, mPurchaseFinishedListener, payload);
			break;
		case HANDLER_ITEM06:
			mHelper.launchPurchaseFlow(this, ITEM06, RC_REQUEST, mPurchaseFinishedListener, payload);
			break;
		case HANDLER_ITEM07:
			mHelper.launchPurchaseFlow(this, ITEM07, RC_REQUEST, mPurchaseFinishedListener, payload);
			break;
		case HANDLER_ITEM08:
			mHelper.launchPurchaseFlow(this, ITEM08, RC_REQUEST, mPurchaseFinishedListener, payload);
			break;
		case HANDLER_ITEM09:
			mHelper.launchPurchaseFlow(this, ITEM09, RC_REQUEST, mPurchaseFinishedListener, payload);	
			break;
		
		case HANDLER_ITEM10:
			mHelper.launchPurchaseFlow(this, ITEM10, RC_REQUEST, mPurchaseFinishedListener, payload);
			break;
		}
    }
   
    /**
     * The helper is released and set to null after the superclass cleanup, so a setup callback
     * that arrives late sees null and does not query inventory.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        System.out.println("Destroying helper.");
        if (mHelper != null) {
            mHelper.dispose();
            mHelper = null;
        }
                

    }
    
        @Override
    public Cocos2dxGLSurfaceView onCreateView(){
        // Overrides the default view so that the EGL configuration below is used.
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // The arguments are red, green, blue, alpha, depth and stencil sizes: RGB565 colour with
        // no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        return glSurfaceView;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is passed to mHelper first; only results it does not claim reach the
        // superclass.
        System.out.println("onActivityResult(" + requestCode + "," + resultCode + "," + data);

        // Pass on the activity result to the helper for handling
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves (here's where you'd
            // perform any handling of activity results not related to in-app
            // billing...
            super.onActivityResult(requestCode, resultCode, data);
        }
        else {
            System.out.println("onActivityResult handled by IABUtil.");
        }
    }

    /**
     * Implemented in the cocos2dcpp library loaded by the static block; Java calls into the game
     * through these methods.
     */
    public static native void GetUUID(String UUID);
	public static native void GetLanguage(String lan);
	/**
	 * Receives the index of a purchased item, in the same 0 to 9 numbering that OnRequest uses.
	 */
	public static native void Purchases(int itemAry);
	
	/**
	 * Assigned in onCreate; OnRequest posts to it, so it has to be set before native code asks for
	 * a purchase.
	 */
	private static Handler handler;
	
	// Called from native code to start a purchase flow
	public static void OnRequest(int iValue)
	{
		System.out.println("OnRequest call "+ iValue);	
		
		// Posting the index as msg.what moves the purchase launch off the native caller's thread
		// and onto the thread that created handler.
		Message msg = new Message();
		msg.what = iValue;
		handler.sendMessage(msg);
	}
	
	/**
	 * Opens the given URL with an ACTION_VIEW intent started from the stored activity, so Android
	 * picks whichever app handles that URL.
	 */
	public static void OnMarket(String marketURL) {
		System.out.println("OnMarket.");
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(marketURL));
		webActivity.startActivity(i);
	}
	
	

}
