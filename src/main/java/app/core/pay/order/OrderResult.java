package app.core.pay.order;

/** The order service's answer for an order: paid or not. */
public class OrderResult {
    public boolean success;

    public OrderResult(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
