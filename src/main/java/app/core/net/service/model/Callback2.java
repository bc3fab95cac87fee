package app.core.net.service.model;

public interface Callback2 {
    void onStart();

    void onFinish();
}
