package app.core.sdk.config.update.model;

import android.app.Dialog;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

/** An optional update's confirm button: closes the prompt and installs the new version, downloading it first. */
public class DismissAndRunListener extends ConfirmActionListener {
    public final Dialog dialog;

    public DismissAndRunListener(UpdateDialogHandler.Prompt prompt, Dialog dialog, TextView button, ProgressBar progressBar,
                                 int updateType) {
        super(prompt, button, null, progressBar, updateType);
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        super.onClick(view);
    }
}
