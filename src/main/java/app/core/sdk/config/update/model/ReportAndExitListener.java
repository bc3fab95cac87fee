package app.core.sdk.config.update.model;

import android.view.View;

import app.util.AppUtils;

/** A required update's leave button: reports the refusal and ends the game. */
public class ReportAndExitListener implements View.OnClickListener {
    public final UpdateDialogHandler.Prompt prompt;
    public final int updateType;

    public ReportAndExitListener(UpdateDialogHandler.Prompt prompt, int updateType) {
        this.prompt = prompt;
        this.updateType = updateType;
    }

    @Override
    public void onClick(View view) {
        UpdateDialogHandler.reportRefused(updateType);
        AppUtils.killAppProcesses(prompt.activity);
    }
}
