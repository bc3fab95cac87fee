package app.core.ad.base;

import android.text.TextUtils;

import ad.agent.base.manager.AdRegistry;

/** An ad card the game asks for by position: taken only for a position that is switched on. */
public class AdCardView {
    public String position;

    public boolean checkPosition(String position) {
        this.position = position;
        return !TextUtils.isEmpty(position) && AdRegistry.getInstance().isEnabled(position);
    }
}
