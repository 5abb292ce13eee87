// Stand-in for the Play Store's billing service: answers unpaid; a purchase succeeds only when a test calls pay()
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class BillingStandIn extends IInAppBillingService.Stub {
    private final Context ctx;
    private final Map<String, String[]> owned = new LinkedHashMap<>(); // sku -> {json, signature, token}
    private String pendingSku;
    private String pendingPayload;
    private int orders;

    public BillingStandIn(Context ctx) {
        this.ctx = ctx;
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        // Only "inapp" gets 0 (OK); any other type, "subs" included, gets 3 (billing unavailable),
        // whereas the Play Store also supports subscriptions under API 3.
        return "inapp".equals(type) ? 0 : 3;
    }

    @Override
    public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku,
            String type, String developerPayload) {
        Bundle b = new Bundle();
        if (owned.containsKey(sku)) {
            b.putInt("RESPONSE_CODE", 7);
            return b;
        }
        pendingSku = sku;
        pendingPayload = developerPayload;
        b.putInt("RESPONSE_CODE", 0);
        b.putParcelable("BUY_INTENT", PendingIntent.getActivity(ctx, 0,
                new Intent("com.android.vending.billing.PURCHASE").putExtra("sku", sku),
                PendingIntent.FLAG_IMMUTABLE));
        return b;
    }

    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type,
            String continuationToken) {
        // The type and continuation token are ignored here, so every owned sku comes back in one
        // page, whichever type was asked for. The Play Store filters by type and can page.
        ArrayList<String> items = new ArrayList<>();
        ArrayList<String> data = new ArrayList<>();
        ArrayList<String> sigs = new ArrayList<>();
        for (Map.Entry<String, String[]> e : owned.entrySet()) {
            items.add(e.getKey());
            data.add(e.getValue()[0]);
            sigs.add(e.getValue()[1]);
        }
        Bundle b = new Bundle();
        b.putInt("RESPONSE_CODE", 0);
        b.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
        b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        b.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", sigs);
        return b;
    }

    @Override
    public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        for (Iterator<String[]> it = owned.values().iterator(); it.hasNext(); ) {
            if (it.next()[2].equals(purchaseToken)) {
                it.remove();
                return 0;
            }
        }
        return 8;
    }

    /** Completes the pending purchase; returns the purchase screen's answer. Tests only. */
    public synchronized Intent pay() {
        if (pendingSku == null) throw new IllegalStateException("No purchase pending.");
        String token = UUID.randomUUID().toString();
        String json;
        String sig;
        try {
            json = new JSONObject()
                    .put("orderId", "GPA." + (++orders))
                    .put("packageName", ctx.getPackageName())
                    .put("productId", pendingSku)
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0)
                    .put("developerPayload", pendingPayload == null ? "" : pendingPayload)
                    .put("purchaseToken", token).toString();
            // The signature is a Base64 SHA-256 digest of the JSON, not an RSA signature made with
            // the Play Store's key.
            sig = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256")
                    .digest(json.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        owned.put(pendingSku, new String[]{json, sig, token});
        pendingSku = null;
        pendingPayload = null;
        return new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", json)
                .putExtra("INAPP_DATA_SIGNATURE", sig);
    }
}
