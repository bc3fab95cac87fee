package app.core.pay.order;

/** An order the order service reports on: its id, the product and its price in cents, and the pay type. */
public class OrderInfo {
    public String orderId;
    public String productName;
    public int price;
    public int payType;

    public OrderInfo(String orderId, String productName, int price, int payType) {
        this.orderId = orderId;
        this.productName = productName;
        this.price = price;
        this.payType = payType;
    }

    public String getOrderId() {
        return orderId;
    }
}
