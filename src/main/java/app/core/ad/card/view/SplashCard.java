package app.core.ad.card.view;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yx.qyzbt.nearme.gamecenter.R;

import ad.agent.base.AdHost;
import ad.overlay.view.ImageAdView;
import app.card.layout.CardPresenter;
import com.cyretro.unity.Logger;

/**
 * The native splash card on SplashActivity: the card's image (an ImageAdView) shown through the screen's host,
 * and the bottom bar with the game's icon, name and version that the screen puts below it. Without a card
 * nothing is shown.
 */
public class SplashCard {
    private static final String TAG = "SplashCard";
    public final CardPresenter presenter;
    public ImageAdView cardView;
    public final View bottomView;

    public SplashCard(Activity activity, CardPresenter presenter) {
        this.presenter = presenter;
        if (presenter != null) {
            cardView = new ImageAdView(activity, presenter);
        } else {
            Logger.warn(TAG, "no card to show");
        }
        bottomView = LayoutInflater.from(activity).inflate(R.layout.cmb, null);
        try {
            PackageManager packageManager = activity.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(activity.getPackageName(), 0);
            ((TextView) bottomView.findViewById(R.id.fyj)).setText(packageInfo.applicationInfo.loadLabel(packageManager));
            ((TextView) bottomView.findViewById(R.id.bbx)).setText(packageInfo.versionName);
            ((ImageView) bottomView.findViewById(R.id.n6a)).setImageDrawable(packageInfo.applicationInfo.loadIcon(packageManager));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /** Shows the card through the host (once its image is ready). */
    public void setHost(AdHost host) {
        if (cardView != null) {
            cardView.display(host);
        }
    }

    public View getView() {
        return bottomView;
    }

    public void release() {
        if (cardView != null) {
            cardView.release();
        }
    }
}
