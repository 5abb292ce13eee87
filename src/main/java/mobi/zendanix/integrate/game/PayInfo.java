/*
 * Mutable holder the game fills with one payment's details before a payment starts: server id,
 * order ids, amount, ratio, coin name and user id. Each field keeps its Java default (0, 0.0f,
 * false or null) until its setter is called. ratio, isChange and coinName can be set but have no
 * getter in this class, so they can only be read from here by reflection or serialisation.
 * totalFee is a float, so amounts are held with binary floating-point precision.
 */
package mobi.zendanix.integrate.game;

/**
 * 游戏传入的支付信息
 */
public class PayInfo {
    private int gameServerId;
    private String cpOrderId;
    private float totalFee;
    private int ratio;
    private boolean isChange;
    private String coinName;
    private String userId;
    private String channelOrderId;

    public int getGameServerId() {
        return gameServerId;
    }

    public void setGameServerId(int gameServerId) {
        this.gameServerId = gameServerId;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public float getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(float totalFee) {
        this.totalFee = totalFee;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public void setIsChange(boolean isChange) {
        this.isChange = isChange;
    }

    public void setCoinName(String coinName) {
        this.coinName = coinName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * 商品ID
     */
    public String getChannelOrderId() {
        return channelOrderId;
    }

    public void setChannelOrderId(String channelOrderId) {
        this.channelOrderId = channelOrderId;
    }
}
