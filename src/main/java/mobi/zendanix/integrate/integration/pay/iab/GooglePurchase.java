/*
 * Holds one Play Store purchase: it keeps the raw purchase JSON and signature and pulls out
 * product id, developer payload and purchase token. IabHelper builds these from purchase-flow
 * results and inventory queries. Inventory keys them by sku, and consumeAsync uses the token.
 */
package mobi.zendanix.integrate.integration.pay.iab;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One in-app purchase, parsed from the Play Store's purchase json.
 */
public class GooglePurchase {
    private final String itemType;
    private final String json;
    private final String signature;
    private final String sku;
    private final String developerPayload;
    private final String token;

    public GooglePurchase(String itemType, String jsonPurchaseInfo, String signature)
            throws JSONException {
        this.itemType = itemType;
        this.json = jsonPurchaseInfo;
        this.signature = signature;
        // Unparseable JSON throws JSONException from the constructor. A missing key only leaves
        // that field as an empty string, through optString.
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        sku = o.optString("productId");
        developerPayload = o.optString("developerPayload");
        token = o.optString("purchaseToken");
    }

    public String getSku() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getToken() {
        return token;
    }

    public String getPurchaseData() {
        return json;
    }

    public String getSignature() {
        return signature;
    }

    @Override
    public String toString() {
        return "PurchaseInfo(type:" + itemType + "):" + json;
    }
}
