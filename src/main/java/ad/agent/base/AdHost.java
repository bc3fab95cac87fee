/*
 * Contract for a host that loads tagged ads into views and supplies its Activity.
 */
package ad.agent.base;

import android.app.Activity;
import android.view.View;

public interface AdHost {
    public void loadAdIntoView(View view, String tag);

    public Activity getActivity();
}
