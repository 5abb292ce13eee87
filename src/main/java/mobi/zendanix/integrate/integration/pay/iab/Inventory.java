/*
 * Owned purchases keyed by sku. IabHelper fills it during an inventory query, and the game looks
 * purchases up by sku.
 */
package mobi.zendanix.integrate.integration.pay.iab;

import java.util.HashMap;
import java.util.Map;

/**
 * Purchases currently owned, by sku.
 */
public class Inventory {
    private final Map<String, GooglePurchase> purchases = new HashMap<>();

    /** Owned purchase of this sku, or null. */
    public GooglePurchase getPurchase(String sku) {
        return purchases.get(sku);
    }

    void addPurchase(GooglePurchase p) {
        // A second purchase with the same sku replaces the first.
        purchases.put(p.getSku(), p);
    }
}
