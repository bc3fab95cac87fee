package app.core.pay.order;

public class OrderResult {
    public boolean success;

    public OrderResult(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
