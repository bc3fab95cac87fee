package app.core.sdk.config.update.model;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

/** A required update's confirm button: installs the new version, downloading it first when needed. */
public class ConfirmActionListener implements View.OnClickListener {
    public final UpdateDialogHandler$6 prompt;
    public final TextView button;
    public final TextView title;
    public final ProgressBar progressBar;
    public final int updateType;

    public ConfirmActionListener(UpdateDialogHandler$6 prompt, TextView button, TextView title, ProgressBar progressBar,
                                 int updateType) {
        this.prompt = prompt;
        this.button = button;
        this.title = title;
        this.progressBar = progressBar;
        this.updateType = updateType;
    }

    @Override
    public void onClick(View view) {
        prompt.handler.downloadOrInstall(prompt.activity, prompt.cacheRef, progressBar);
    }
}
