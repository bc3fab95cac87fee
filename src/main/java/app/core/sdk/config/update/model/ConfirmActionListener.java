package app.core.sdk.config.update.model;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

/** A required update's confirm button: installs the new version, downloading it first when needed. */
public class ConfirmActionListener implements View.OnClickListener {
    public final UpdateDialogHandler.Prompt prompt;
    public final ProgressBar progressBar;

    public ConfirmActionListener(UpdateDialogHandler.Prompt prompt, TextView button, TextView title, ProgressBar progressBar,
                                 int updateType) {
        this.prompt = prompt;
        this.progressBar = progressBar;
    }

    @Override
    public void onClick(View view) {
        prompt.handler.downloadOrInstall(prompt.activity, prompt.newVersion, progressBar);
    }
}
