package app.core.pay.manager;

import app.bootstrap.PaymentInfo;
import app.core.pay.order.OrderInfo;

public final class PayInfoConverter {
    private PayInfoConverter() {
    }

    /** The order as a paid result (state 2: an order's result): its id as title, the product, price and type. */
    public static PaymentInfo fromOrder(OrderInfo order) {
        PaymentInfo info = new PaymentInfo();
        info.setPayTitle(order.getOrderId());
        info.setPayName(order.productName);
        info.setCycle(order.price);
        info.setPayType(order.payType);
        info.setState(2);
        info.setResultCode(0);
        return info;
    }
}
