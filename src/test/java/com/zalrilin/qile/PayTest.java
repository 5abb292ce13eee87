/*
 * Checks the recharge flow. BaseKot.platfomSDK.recharge takes a JSON order with serverId,
 * serverName and storePrice, places an order on StandInServer, and then starts either the Google
 * Play purchase flow, answered by BillingStandIn, or another channel's screen. recharge waits
 * until IabHelper logs the flow's launch or a for-result screen is pending. purchaseScreen then
 * takes that screen and delivers the result. Outcomes are read from PlatformSDK's pay lines,
 * server.verified, server.orders and the purchases billing still holds.
 */
package com.zalrilin.qile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.appevents.AppEventsLogger;
import com.payssion.android.sdk.PayssionActivity;
import com.zalrilin.qile.activity.BaseKot;

import mobi.zendanix.integrate.game.DefaultGameMethod;
import mobi.zendanix.integrate.integration.pay.iab.GooglePurchase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class PayTest extends AppCase {
    BaseKot kot;

    @Before
    public void startGame() {
        kot = start();
    }

    void recharge(String price) {
        // Clears the log so the wait cannot match a launch line from an earlier recharge.
        ShadowLog.clear();
        BaseKot.platfomSDK.recharge("{\"serverId\":\"3\",\"serverName\":\"S3\",\"storePrice\":\"" + price + "\"}");
        waitFor(() -> logged("IabHelper", "launchPurchaseFlow") || shadowOf(kot).peekNextStartedActivityForResult() != null);
    }

    void purchaseScreen(int resultCode, Intent data) {
        // The purchase screen is taken off the queue and the result is fed straight to
        // onActivityResult with request code 888001. The success, cancel and failure lines all
        // contain the text matched here.
        shadowOf(kot).getNextStartedActivityForResult();
        shadowOf(kot).callOnActivityResult(888001, resultCode, data);
        waitFor(() -> logged("PlatformSDK", "支付"));
    }

    @Test
    public void paidPurchaseIsVerifiedAndConsumed() {
        recharge("100");
        Intent paid = billing.pay();
        // storePrice 100 must order the item cm.tw.item008.
        assertTrue(paid.getStringExtra("INAPP_PURCHASE_DATA").contains("cm.tw.item008"));
        purchaseScreen(Activity.RESULT_OK, paid);
        assertTrue(logged("PlatformSDK", "支付成功"));
        // Success needs one verification on the server and the purchase consumed, which shows as
        // an empty owned-item list.
        waitFor(() -> server.verified.size() == 1 && billing.getPurchases(3, "", "inapp", null)
                .getStringArrayList("INAPP_PURCHASE_ITEM_LIST").isEmpty());
        assertTrue(AppEventsLogger.EVENTS.stream().anyMatch(e -> e.startsWith("purchase:99.98")));
        waitFor(() -> server.events.stream().anyMatch(e -> "recharge".equals(e.get("event"))));
    }

    @Test
    public void purchaseForAnOrderNotIssuedIsNotConsumed() throws Exception {
        recharge("6");
        GooglePurchase p = new GooglePurchase("inapp", billing.pay().getStringExtra("INAPP_PURCHASE_DATA"), "s");
        // The purchase is verified with order id GO9, which the server did not issue for it. After
        // a fixed pause nothing is verified and the item is still owned.
        DefaultGameMethod.getInstance().verifyPurchaseWithServer(p, "GO9", p.getPurchaseData(), "s");
        Thread.sleep(300);
        idle();
        assertTrue(server.verified.isEmpty());
        assertEquals(1, billing.getPurchases(3, "", "inapp", null).getStringArrayList("INAPP_PURCHASE_ITEM_LIST").size());
    }

    @Test
    public void cancelAndFailureReachThePaymentListener() {
        recharge("6");
        purchaseScreen(Activity.RESULT_CANCELED, null);
        assertTrue(logged("PlatformSDK", "支付取消"));
        recharge("6");
        // An OK result carrying a RESPONSE_CODE of 6 must count as a failure: the error alert is
        // shown and nothing is verified.
        purchaseScreen(Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 6));
        assertTrue(logged("PlatformSDK", "支付失败"));
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Error purchasing"));
        assertTrue(server.verified.isEmpty());
    }

    @Test
    public void unknownPriceShowsToastAndPaysNothing() {
        BaseKot.platfomSDK.recharge("{\"serverId\":\"3\",\"storePrice\":\"3\"}");
        // storePrice 3 has no product; the toast is checked with no wait, so it is raised during
        // recharge, and no order is placed.
        assertEquals("商品ID不存在", ShadowToast.getTextOfLatestToast());
        assertTrue(server.orders.isEmpty());
    }

    @Test
    public void ownedItemIsConsumedThenOrderedAgain() {
        recharge("6");
        // The first item is paid but its screen cancelled, leaving it owned. The next recharge
        // must verify it as GO1 and launch the flow again, giving two launch lines after recharge
        // cleared the log.
        billing.pay();
        purchaseScreen(Activity.RESULT_CANCELED, null);
        recharge("6");
        waitFor(() -> server.verified.contains("GO1") && ShadowLog.getLogsForTag("IabHelper").stream()
                .filter(l -> l.msg.contains("launchPurchaseFlow")).count() == 2);
        purchaseScreen(Activity.RESULT_CANCELED, null);
    }

    @Test
    public void purchasesUpdatedBroadcastChecksInventory() {
        recharge("6");
        billing.pay();
        purchaseScreen(Activity.RESULT_CANCELED, null);
        // The broadcast alone must lead to the owned purchase left by the cancelled screen being
        // verified.
        kot.sendBroadcast(new Intent("com.android.vending.billing.PURCHASES_UPDATED"));
        waitFor(() -> server.verified.size() == 1);
    }

    @Test
    public void payssionChannelPaysThroughItsScreen() {
        // The channel only has to hold while recharge places the order, since recharge returns
        // once the screen is pending.
        server.payChannel = "payssion";
        recharge("6");
        server.payChannel = "google";
        Intent asked = shadowOf(kot).getNextStartedActivityForResult().intent;
        assertEquals(PayssionActivity.class.getName(), asked.getComponent().getClassName());
        // The order id handed to PayssionActivity must be one the server issued.
        assertTrue(server.orders.containsKey(asked.getStringExtra(PayssionActivity.EXTRA_ORDER_ID)));
        shadowOf(kot).receiveResult(asked, Activity.RESULT_OK, new Intent());
        assertTrue(logged("PlatformSDK", "支付成功"));
    }
}
