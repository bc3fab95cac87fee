package app.core.sdk.config.update.model;

public class UpdateRunnable implements Runnable {
    public final UpdateDialogHandler$6 prompt;

    public UpdateRunnable(UpdateDialogHandler$6 prompt) {
        this.prompt = prompt;
    }

    @Override
    public void run() {
        prompt.handler.show(prompt.activity, prompt.cacheRef);
    }
}
