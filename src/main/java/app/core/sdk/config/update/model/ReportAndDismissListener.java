package app.core.sdk.config.update.model;

import android.app.Dialog;
import android.view.View;

/** An optional update's later button: reports the refusal and closes the prompt. */
public class ReportAndDismissListener implements View.OnClickListener {
    public final UpdateDialogHandler.Prompt prompt;
    public final int updateType;
    public final Dialog dialog;

    public ReportAndDismissListener(UpdateDialogHandler.Prompt prompt, int updateType, Dialog dialog) {
        this.prompt = prompt;
        this.updateType = updateType;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        UpdateDialogHandler.reportRefused(updateType);
        dialog.dismiss();
    }
}
