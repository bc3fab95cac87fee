/*
 * Drives AgreementActivity, opened from the game activity, with an SdkSession.Callback that
 * records "close" on onAgreed and "release" on onRefused into told. The tests check the agreement
 * text and its clickable links, and each link opens WebViewActivity with a ShareData whose tag is
 * the page address. They also check the icon's tip dialog, the consent stored in MmkvStore under
 * KEY_AGREED, and how the agreement flag setting changes what declining does. reset clears
 * AppSettings.instance, the stored consent and the callback, because all three outlive a test.
 */
package com.dorrorix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static app.core.net.FreshAnalytics.call;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.game.UnityGameActivity;
import com.umeng.analytics.MobclickAgent;
import com.webbrowser.WebViewActivity;
import com.yx.qyzbt.nearme.gamecenter.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.asset.crypto.loader.MmkvStore;
import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;
import app.config.AgreementConfig;
import app.config.AppSettings;
import app.sdk.SdkSession;
import app.share.ShareData;

@RunWith(RobolectricTestRunner.class)
public class AgreementActivityTest {
    /**
     * One list serves all the opens in a test, so later checks see the whole sequence of
     * callbacks.
     */
    private final List<String> told = new ArrayList<>();
    private UnityGameActivity game;

    @After
    public void reset() {
        AppSettings.instance = null;
        MmkvStore.remove(SdkSession.KEY_AGREED);
        SdkSession.getInstance(RuntimeEnvironment.getApplication()).callback = null;
    }

    @Test
    public void theAgreementShowsItsLinksAndIconAndAgreeingRecordsConsent() {
        AgreementActivity screen = open(null, null);
        TextView text = screen.findViewById(R.id.m9v);
        assertEquals(screen.getString(R.string.ypg), text.getText().toString());
        ClickableSpan[] links = links(text);
        assertEquals(2, links.length);
        // In the ypg text, the two links start at characters 7 and 14.
        assertEquals(7, ((Spanned) text.getText()).getSpanStart(links[0]));
        assertEquals(14, ((Spanned) text.getText()).getSpanStart(links[1]));
        // Without a company extra, n3m is shown and q6b hidden; with company 1 the two swap.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.n3m).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.q6b).getVisibility());
        assertNotNull(((android.widget.ImageView) screen.findViewById(R.id.qov)).getDrawable());

        // The second link opens the bundled asset page at its privacy anchor.
        links[1].onClick(text);
        assertEquals("file:///android_asset/agreement.html#privacy", openedPage());

        // Tapping the icon opens a tip dialog whose k4b text is y05.
        screen.findViewById(R.id.qov).performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.y05), ((TextView) tip.findViewById(R.id.k4b)).getText().toString());

        // Agreeing reports two events, stores the consent, calls onAgreed and finishes the screen.
        screen.findViewById(R.id.ac_).performClick();
        // The screen and each tap are reported (StatReporter, through the analytics plugins).
        assertNotNull(call(MobclickAgent.calls, "onEventObject", StringDecoder2.decode(new byte[]{}, 44)));
        assertNotNull(call(MobclickAgent.calls, "onEventObject", StringDecoder2.decode(new byte[]{}, 199)));
        assertTrue(MmkvStore.getBoolean(SdkSession.KEY_AGREED, false));
        assertEquals("[close]", told.toString());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anAccountAddsAThirdLinkAndTheCompanyLinesFollowTheSettings() {
        AppSettings.getInstance().getValues().put("accountName", "player");
        AppSettings.getInstance().getValues().put(AgreementConfig.KEY_ACCOUNT_AGREEMENT, "https://a.test/0, https://a.test/1");
        // The class-name setting decides the company lines: te9 then reads zh6 followed by snm.
        AppSettings.getInstance().setHygClassNames(new String[]{StringDecoder2.decode(new byte[]{}, 195)
                + StringDecoder.decode(new byte[]{}, 203)});
        AgreementActivity screen = open(null, 1);
        TextView text = screen.findViewById(R.id.m9v);
        assertEquals(screen.getString(R.string.nq9), text.getText().toString());
        assertEquals(3, links(text).length);
        links(text)[2].onClick(text);
        assertEquals("https://a.test/1", openedPage());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.q6b).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.n3m).getVisibility());
        assertEquals(screen.getString(R.string.zh6) + screen.getString(R.string.snm),
                ((TextView) screen.findViewById(R.id.te9)).getText().toString());
    }

    @Test
    public void declineAsksAgainOrClosesAsTheFlagSays() {
        // Unset (6): both close and disagree ask again; the dialog's close returns, its "still no" closes.
        AgreementActivity screen = open(null, null);
        // Close opens the ask dialog and hides o4c; the dialog's pnh button returns to the screen
        // and shows o4c again.
        screen.findViewById(R.id.pmj).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.wco), ((TextView) ask.findViewById(R.id.ack)).getText().toString());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.o4c).getVisibility());
        ask.findViewById(R.id.pnh).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.o4c).getVisibility());
        // Disagree followed by the dialog's negative button calls onRefused and finishes the
        // screen.
        screen.findViewById(R.id.c7m).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_negative).performClick();
        assertEquals("[release]", told.toString());
        assertTrue(screen.isFinishing());

        // 2: no disagree button; close asks again, whose "still no" returns and whose agree records consent.
        screen = open("2", null);
        assertEquals(View.GONE, screen.findViewById(R.id.c7m).getVisibility());
        screen.findViewById(R.id.pmj).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_negative).performClick();
        assertFalse(screen.isFinishing());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.o4c).getVisibility());
        // A second close, this time agreed in the dialog, stores the consent and finishes.
        screen.findViewById(R.id.pmj).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        assertTrue(MmkvStore.getBoolean(SdkSession.KEY_AGREED, false));
        assertTrue(screen.isFinishing());

        // 4: disagree closes at once and drops the consent.
        screen = open("4", null);
        screen.findViewById(R.id.c7m).performClick();
        assertFalse(MmkvStore.getBoolean(SdkSession.KEY_AGREED, false));
        // The sequence spans all three opens: release from the unset flag, close from flag 2,
        // release from flag 4.
        assertEquals("[release, close, release]", told.toString());
        assertTrue(screen.isFinishing());
    }

    /**
     * Sets the optional flag before the screen reads it and installs the recording callback. It
     * then starts the screen from a new game activity, passing the company as an int extra when
     * given.
     */
    private AgreementActivity open(String flag, Integer company) {
        // A null flag leaves the setting unset, which is the default case checked first in the
        // decline test.
        if (flag != null) {
            AppSettings.getInstance().getValues().put(AgreementConfig.KEY_AGREEMENT_FLAG, flag);
        }
        SdkSession.getInstance(RuntimeEnvironment.getApplication()).callback = new SdkSession.Callback() {
            @Override
            public void onAgreed() {
                told.add("close");
            }

            @Override
            public void onRefused() {
                told.add("release");
            }
        };
        // Makes startActivity throw for any activity that the manifest does not declare.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        game = Robolectric.setupActivity(UnityGameActivity.class);
        Intent intent = new Intent(game, AgreementActivity.class);
        if (company != null) {
            intent.putExtra(StringDecoder.decode(new byte[]{}, 0), company.intValue());
        }
        game.startActivity(intent);
        return Robolectric.buildActivity(AgreementActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
    }

    private String openedPage() {
        // Runs the link's posted work so the WebViewActivity start has happened before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        // The ShareData extra's tag holds the address of the page that was opened.
        ShareData data = started.getParcelableExtra(StringDecoder2.decode(new byte[]{}, 109));
        return data.tag;
    }

    private static ClickableSpan[] links(TextView text) {
        Spanned spanned = (Spanned) text.getText();
        return spanned.getSpans(0, spanned.length(), ClickableSpan.class);
    }
}
