/*
 * Binds to the Play Store billing service and runs one billing operation at a time: setup,
 * purchase flow, inventory query or consume. startSetup must finish successfully before any other
 * call. Until then svc() throws, which every operation reports as code -1001. asyncOp is the
 * single lock: flagStart claims it and throws IabAsyncInProgressException if it is taken, and
 * flagEnd frees it. A purchase holds the lock from launchPurchaseFlow until handleActivityResult.
 * Inventory queries and consumes run on a fresh thread and post their listener call to the main
 * thread. dispose unbinds and silences any callbacks still pending.
 */
package mobi.zendanix.integrate.integration.pay.iab;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.util.List;
import java.util.function.Supplier;

/**
 * Talks to the Play Store's in-app billing service (API v3), one async operation at a time.
 * Purchases are not signature-checked here: the SDK's server verifies them.
 */
public class IabHelper {
    private static final String TAG = "IabHelper";
    /**
     * Billing API version passed to every service call. INAPP restricts every call to one-time
     * products.
     */
    private static final int API = 3;
    private static final String INAPP = "inapp";
    private static final String[] DESC = {"OK", "User Canceled", "Unknown",
            "Billing Unavailable", "Item unavailable", "Developer Error", "Error",
            "Item Already Owned", "Item not owned"};
    // the helper's own codes, indexed by -1001 - code
    private static final String[] OWN = {"Remote exception during initialization",
            "Bad response received", "Purchase signature verification failed",
            "Send intent failed", "User cancelled", "Unknown purchase response", null,
            "Unknown error", null, null, "Invalid consumption attempt"};

    public interface SetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface PurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, GooglePurchase purchase);
    }

    public interface QueryInventoryListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface ConsumeFinishedListener {
        void onConsumeFinished(GooglePurchase purchase, IabResult result);
    }

    public interface ConsumeMultiFinishedListener {
        void onConsumeMultiFinished(List<GooglePurchase> purchases, List<IabResult> results);
    }

    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    private final Context ctx;
    private boolean debug;
    /**
     * Written on the main thread and read from worker threads and service callbacks, hence
     * volatile.
     */
    private volatile boolean disposed;
    private volatile IInAppBillingService service;
    private ServiceConnection conn;
    /**
     * Guarded by the synchronized flagStart and flagEnd, so only one operation is ever marked
     * running.
     */
    private String asyncOp; // running async operation, null when idle
    private int requestCode;
    private PurchaseFinishedListener purchaseListener; // set while a purchase is pending

    public IabHelper(Context ctx, String base64PublicKey) {
        this.ctx = ctx;
    }

    public static String getResponseDesc(int code) {
        String t = null;
        // Non-negative codes index DESC, and -1001 downward index OWN. For example 7 gives "7:Item
        // Already Owned", and -1005 gives index 4, "-1005:User cancelled". -1007 lands on a null
        // slot, and 42 is out of range; both print "Unknown".
        if (code >= 0 && code < DESC.length) {
            t = DESC[code];
        } else if (code <= -1001 && code > -1001 - OWN.length) {
            t = OWN[-1001 - code];
        }
        return code + ":" + (t == null ? "Unknown" : t);
    }

    public void enableDebugLogging(boolean enable) {
        debug = enable;
    }

    private void log(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }

    public void startSetup(final SetupFinishedListener listener) {
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND")
                .setPackage("com.android.vending");
        List<ResolveInfo> found = ctx.getPackageManager().queryIntentServices(intent, 0);
        // With no billing service installed the listener gets code 3 at once and no binding is
        // attempted.
        if (found == null || found.isEmpty()) {
            listener.onIabSetupFinished(new IabResult(3, "Billing service unavailable on device."));
            return;
        }
        conn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // A connection that arrives after dispose is ignored, so the listener is never
                // called for a disposed helper.
                if (disposed) return;
                service = IInAppBillingService.Stub.asInterface(binder);
                listener.onIabSetupFinished(checkBilling());
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                service = null;
            }
        };
        // bindService returning false means no connection callback will come, so the failure is
        // reported here instead.
        if (!ctx.bindService(intent, conn, Context.BIND_AUTO_CREATE)) {
            listener.onIabSetupFinished(new IabResult(3, "Billing service unavailable on device."));
        }
    }

    private IabResult checkBilling() {
        try {
            // Any non-zero answer means inapp billing v3 is unsupported for this package, and
            // setup reports code 3.
            if (svc().isBillingSupported(API, ctx.getPackageName(), INAPP) != 0) {
                return new IabResult(3, "Error checking for billing v3 support.");
            }
            return new IabResult(0, "Setup successful.");
        } catch (RemoteException e) {
            return new IabResult(-1001, "Remote exception during setup.");
        }
    }

    // The connected service; a missing one counts as a remote failure
    private IInAppBillingService svc() throws RemoteException {
        IInAppBillingService s = service;
        if (s == null) throw new RemoteException("Billing service not connected.");
        return s;
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
            PurchaseFinishedListener listener, String extraData) throws IabAsyncInProgressException {
        // Claims the lock first, so a second purchase started before the first returns throws
        // instead of overwriting requestCode and listener.
        flagStart("launchPurchaseFlow");
        IabResult fail;
        try {
            Bundle b = svc().getBuyIntent(API, ctx.getPackageName(), sku, INAPP, extraData);
            int response = b.getInt("RESPONSE_CODE");
            if (response != 0) {
                fail = new IabResult(response, "Unable to buy item");
            } else {
                PendingIntent pi = b.getParcelable("BUY_INTENT");
                // Saved so handleActivityResult can recognise this flow's result. The lock stays
                // held until that result arrives.
                this.requestCode = requestCode;
                purchaseListener = listener;
                act.startIntentSenderForResult(pi.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
                return;
            }
        } catch (IntentSender.SendIntentException e) {
            fail = new IabResult(-1004, "Failed to send intent.");
        } catch (RemoteException e) {
            fail = new IabResult(-1001, "Remote exception while buying.");
        }
        // Only failure paths reach here. The lock is freed before the listener runs, so the
        // listener may start another operation.
        flagEnd();
        listener.onIabPurchaseFinished(fail, null);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        PurchaseFinishedListener l = purchaseListener;
        // Results for other request codes, or with no purchase pending, are left for the caller to
        // handle.
        if (l == null || requestCode != this.requestCode) return false;
        // Cleared before the listener runs, so a repeated result for the same request is ignored.
        purchaseListener = null;
        flagEnd();
        GooglePurchase p = null;
        IabResult r;
        // A missing RESPONSE_CODE extra reads as 0, meaning OK.
        int code = data == null ? 0 : data.getIntExtra("RESPONSE_CODE", 0);
        // Cancel is checked first, so a cancelled flow reports -1005 even when data is null.
        if (resultCode == Activity.RESULT_CANCELED) {
            r = new IabResult(-1005, "User canceled.");
        } else if (data == null) {
            r = new IabResult(-1002, "Null data in IAB result");
        } else if (resultCode == Activity.RESULT_OK && code == 0) {
            String pd = data.getStringExtra("INAPP_PURCHASE_DATA");
            String sig = data.getStringExtra("INAPP_DATA_SIGNATURE");
            if (pd == null || sig == null) {
                r = new IabResult(-1008, "Null purchase data or signature.");
            } else {
                try {
                    p = new GooglePurchase(INAPP, pd, sig);
                    r = new IabResult(0, "Success");
                } catch (JSONException e) {
                    r = new IabResult(-1002, "Failed to parse purchase data.");
                }
            }
        } else if (resultCode == Activity.RESULT_OK) {
            // RESULT_OK with a non-zero store code passes that code through. For example 7 gives a
            // message ending "(response: 7:Item Already Owned)".
            r = new IabResult(code, "Problem purchashing item.");
        } else {
            r = new IabResult(-1006, "Unknown purchase response.");
        }
        l.onIabPurchaseFinished(r, p);
        return true;
    }

    public void queryInventoryAsync(final QueryInventoryListener listener)
            throws IabAsyncInProgressException {
        // The lambda runs off the main thread. The Runnable it returns is posted back to the main
        // thread by async.
        async("refresh inventory", () -> {
            Inventory inv = new Inventory();
            IabResult r;
            try {
                int code = queryPurchases(inv);
                r = new IabResult(code, code == 0 ? "Inventory refresh successful."
                        : "Error refreshing inventory.");
            } catch (RemoteException e) {
                r = new IabResult(-1001, "Remote exception while refreshing inventory.");
            } catch (Exception e) {
                r = new IabResult(-1002, "Error parsing owned items.");
            }
            final IabResult res = r;
            // The inventory is handed over only on success; on any error the listener gets null.
            return () -> listener.onQueryInventoryFinished(res, res.isSuccess() ? inv : null);
        });
    }

    // Fills inv with all owned items; returns the response code
    private int queryPurchases(Inventory inv) throws RemoteException, JSONException {
        String cont = null;
        do {
            // cont starts null for the first page. Each later page is requested with the
            // continuation token from the one before.
            Bundle b = svc().getPurchases(API, ctx.getPackageName(), INAPP, cont);
            int response = b.getInt("RESPONSE_CODE");
            if (response != 0) return response;
            List<String> items = b.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
            List<String> data = b.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            List<String> sigs = b.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            // All three lists must be present, else -1002. Entries already added from earlier
            // pages stay in inv.
            if (items == null || data == null || sigs == null) return -1002;
            // Purchase data and signature lists are paired by index.
            for (int i = 0; i < data.size(); i++) {
                inv.addPurchase(new GooglePurchase(INAPP, data.get(i), sigs.get(i)));
            }
            // Paging stops when the token is missing or empty.
            cont = b.getString("INAPP_CONTINUATION_TOKEN");
        } while (cont != null && !cont.isEmpty());
        return 0;
    }

    public void consumeAsync(final GooglePurchase purchase, final ConsumeFinishedListener listener)
            throws IabAsyncInProgressException {
        async("consume", () -> {
            String sku = purchase.getSku();
            IabResult r;
            try {
                // Consumption uses the purchase token, not the sku. The sku only appears in
                // messages.
                int code = svc().consumePurchase(API, ctx.getPackageName(), purchase.getToken());
                r = code == 0 ? new IabResult(0, "Successful consume of sku " + sku)
                        : new IabResult(code, "Error consuming sku " + sku);
            } catch (Exception e) {
                // Every exception here, not just RemoteException, is reported as code -1001.
                r = new IabResult(-1001, "Remote exception while consuming sku " + sku);
            }
            final IabResult res = r;
            return () -> listener.onConsumeFinished(purchase, res);
        });
    }

    // Runs work on a new thread; the callback it returns runs on the main thread
    private void async(String op, final Supplier<Runnable> work) throws IabAsyncInProgressException {
        flagStart(op);
        // The lock is claimed before the thread starts, so a second async call made right away
        // already throws.
        new Thread(() -> {
            final Runnable done = work.get();
            // flagEnd runs on the main thread before the callback, so the callback can start the
            // next operation. After dispose the lock is still freed, but the listener is skipped.
            new Handler(Looper.getMainLooper()).post(() -> {
                flagEnd();
                if (!disposed) done.run();
            });
        }).start();
    }

    private synchronized void flagStart(String op) throws IabAsyncInProgressException {
        // An operation already running makes this throw, and nothing is started.
        if (asyncOp != null) {
            throw new IabAsyncInProgressException("Can't start async operation (" + op
                    + ") because another async operation (" + asyncOp + ") is in progress.");
        }
        asyncOp = op;
        log("Starting async operation: " + op);
    }

    private synchronized void flagEnd() {
        asyncOp = null;
    }

    public void dispose() {
        // Set first, so any service connection or async completion that arrives afterwards is
        // ignored.
        disposed = true;
        if (conn != null) {
            try {
                ctx.unbindService(conn);
            } catch (IllegalArgumentException ignored) {
                // was not bound
            }
            conn = null;
        }
        service = null;
        purchaseListener = null;
    }
}
