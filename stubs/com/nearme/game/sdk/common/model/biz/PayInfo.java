package com.nearme.game.sdk.common.model.biz;

/**
 * Stand-in for the nearme (OPPO) game SDK's payment order,
 * billing that is not rebuilt: the order id, the attached text, the amount and the product it is for.
 */
public class PayInfo {
    private final String order;
    private final String attach;
    private final int amount;
    private String productName;
    private String productDesc;
    private boolean showCpSmsChannel;
    private String callbackUrl;

    public PayInfo(String order, String attach, int amount) {
        this.order = order;
        this.attach = attach;
        this.amount = amount;
    }

    public String getOrder() {
        return order;
    }

    public int getAmount() {
        return amount;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setShowCpSmsChannel(boolean showCpSmsChannel) {
        this.showCpSmsChannel = showCpSmsChannel;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    @Override
    public String toString() {
        return "PayInfo{order=" + order + ", amount=" + amount + ", product=" + productName + ", desc=" + productDesc
                + ", attach=" + attach + ", sms=" + showCpSmsChannel + ", callback=" + callbackUrl + "}";
    }
}
