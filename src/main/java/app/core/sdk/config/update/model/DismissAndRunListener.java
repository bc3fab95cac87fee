package app.core.sdk.config.update.model;

import android.app.Dialog;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

/** An optional update's confirm button: closes the prompt and installs the new version, downloading it first. */
public class DismissAndRunListener implements View.OnClickListener {
    public final UpdateDialogHandler$6 prompt;
    public final Dialog dialog;
    public final TextView button;
    public final ProgressBar progressBar;
    public final int updateType;

    public DismissAndRunListener(UpdateDialogHandler$6 prompt, Dialog dialog, TextView button, ProgressBar progressBar,
                                 int updateType) {
        this.prompt = prompt;
        this.dialog = dialog;
        this.button = button;
        this.progressBar = progressBar;
        this.updateType = updateType;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        prompt.handler.downloadOrInstall(prompt.activity, prompt.cacheRef, progressBar);
    }
}
