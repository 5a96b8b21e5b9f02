/*
 * Stand-in for the in-app billing helper (Google Play billing cannot be had here): every purchase
 * ends as cancelled by the user (unpaid) unless a test's own call to grantForTest granted that
 * SKU. No key is made or checked. Listeners are answered on the main thread.
 */
package com.BeldaRen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class IabHelper {

    // Response codes of the billing service
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_SERVICE_UNAVAILABLE = 2;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;
    public static final int BILLING_RESPONSE_RESULT_DEVELOPER_ERROR = 5;
    public static final int BILLING_RESPONSE_RESULT_ERROR = 6;
    public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;
    public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

    // The helper's own error codes
    public static final int IABHELPER_ERROR_BASE = -1000;
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_VERIFICATION_FAILED = -1003;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
    public static final int IABHELPER_MISSING_TOKEN = -1007;
    public static final int IABHELPER_UNKNOWN_ERROR = -1008;
    public static final int IABHELPER_SUBSCRIPTIONS_NOT_AVAILABLE = -1009;
    public static final int IABHELPER_INVALID_CONSUMPTION = -1010;
    public static final int IABHELPER_SUBSCRIPTION_UPDATE_NOT_AVAILABLE = -1011;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    private static final Set<String> grantedSkus = new HashSet<String>();

    private final Handler handler;
    private boolean disposed;

    /**
     * The public key is not used: nothing is signed or verified here.
     */
    public IabHelper(Context context, String base64PublicKey) {
        handler = new Handler(context.getMainLooper());
    }

    /**
     * Test side: the next purchase of this SKU is paid. The grant is used up by that purchase.
     */
    public static void grantForTest(String sku) {
        grantedSkus.add(sku);
    }

    /**
     * Test side: removes every grant not yet used.
     */
    public static void clearGrantsForTest() {
        grantedSkus.clear();
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                // Setup always succeeds here; the real helper answers an error when billing is
                // unavailable.
                listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, null));
            }
        });
    }

    /**
     * A granted SKU answers success with a Purchase carrying the SKU, the payload and a new token;
     * any other answers IABHELPER_USER_CANCELLED with no purchase.
     */
    public void launchPurchaseFlow(Activity act, final String sku, int requestCode,
                                   final OnIabPurchaseFinishedListener listener, final String developerPayload) {
        post(new Runnable() {
            @Override
            public void run() {
                if (grantedSkus.remove(sku)) {
                    Purchase purchase = new Purchase(sku, developerPayload, UUID.randomUUID().toString());
                    listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, null), purchase);
                }
                else {
                    listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, null), null);
                }
            }
        });
    }

    /**
     * The stand-in opens no purchase screen, so no activity result is its own: always false.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // The real helper returns true for a result with its purchase request code, and then
        // answers the listener.
        return false;
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                // Always OK here; the real helper answers IABHELPER_MISSING_TOKEN for a purchase
                // without a token.
                listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_OK, null));
            }
        });
    }

    /**
     * After this, answers still pending are dropped.
     */
    public void dispose() {
        disposed = true;
    }

    private void post(final Runnable answer) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!disposed)
                    answer.run();
            }
        });
    }

    public static String getResponseDesc(int code) {
        switch (code) {
            case BILLING_RESPONSE_RESULT_OK: return "OK";
            case BILLING_RESPONSE_RESULT_USER_CANCELED: return "Cancelled by the user";
            case BILLING_RESPONSE_RESULT_SERVICE_UNAVAILABLE: return "Billing service not reachable";
            case BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE: return "Billing not available on this device";
            case BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE: return "Item not on sale";
            case BILLING_RESPONSE_RESULT_DEVELOPER_ERROR: return "Request not valid for the billing service";
            case BILLING_RESPONSE_RESULT_ERROR: return "Billing service error";
            case BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED: return "Item already owned";
            case BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED: return "Item not owned";
            case IABHELPER_ERROR_BASE: return "Billing helper error";
            case IABHELPER_REMOTE_EXCEPTION: return "Lost the connection to the billing service";
            case IABHELPER_BAD_RESPONSE: return "Billing service answer not understood";
            case IABHELPER_VERIFICATION_FAILED: return "Purchase signature did not verify";
            case IABHELPER_SEND_INTENT_FAILED: return "Could not open the purchase screen";
            case IABHELPER_USER_CANCELLED: return "Purchase cancelled by the user";
            case IABHELPER_UNKNOWN_PURCHASE_RESPONSE: return "Unexpected answer from the purchase screen";
            case IABHELPER_MISSING_TOKEN: return "Purchase came without a token";
            case IABHELPER_UNKNOWN_ERROR: return "Unexpected billing helper error";
            case IABHELPER_SUBSCRIPTIONS_NOT_AVAILABLE: return "Subscriptions not available on this device";
            case IABHELPER_INVALID_CONSUMPTION: return "Item cannot be consumed";
            case IABHELPER_SUBSCRIPTION_UPDATE_NOT_AVAILABLE: return "Subscription changes not available on this device";
            default: return "Unknown " + code;
        }
    }

}
