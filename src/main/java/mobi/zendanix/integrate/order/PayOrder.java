/*
 * Immutable order id and product id pair. The developer payload returned by getDeveloperPayload is
 * the order id itself, so a purchase made with it can later be matched back to this order.
 */
package mobi.zendanix.integrate.order;

/**
 * 服务器下发的订单
 */
public class PayOrder {
    private String orderId;
    private String productId;

    public PayOrder(String orderId, String productId) {
        this.orderId = orderId;
        this.productId = productId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProductId() {
        return productId;
    }

    /**
     * 订单号随购买一起回传，服务器据此校验
     */
    public String getDeveloperPayload() {
        return orderId;
    }
}
