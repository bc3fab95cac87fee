/*
 * Defers showing an update prompt: run() hands the prompt's activity and new version to its
 * handler.
 */
package app.core.sdk.config.update.model;

public class UpdateRunnable implements Runnable {
    public final UpdateDialogHandler.Prompt prompt;

    public UpdateRunnable(UpdateDialogHandler.Prompt prompt) {
        this.prompt = prompt;
    }

    @Override
    public void run() {
        prompt.handler.show(prompt.activity, prompt.newVersion);
    }
}
