/*
 * Exercises AppSettings under Robolectric: loading its shipped defaults, reading a settings file
 * whose name comes from the IpCityDb table behind ConfigFacade, building the launch view with its
 * age-tip dialog, resolving the tip type from a stored value, and applying full screen to an
 * activity. Tests force a fresh load by nulling the static AppSettings.instance. The file-name
 * table is written through RemoteConfigTest.write before ConfigFacade's proxy is rebuilt over it.
 * The @After step undoes all of this so no test inherits another's singleton, table or stored tip
 * value.
 */
package app.config;

import static app.config.RemoteConfigTest.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.yx.qyzbt.nearme.gamecenter.R;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.asset.crypto.loader.ByteHex;
import app.asset.crypto.loader.IpCityDb;
import app.asset.crypto.loader.MmkvStore;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void reset() {
        // Nulling the singleton lets the next getInstance build a new one. The table file is
        // deleted before the proxy is recreated, so the new proxy is built with no leftover file
        // name.
        AppSettings.instance = null;
        new File(app.getFilesDir(), IpCityDb.FILE_NAME).delete();
        ConfigFacade.getDefault().proxy = IpCityDb.create(app);
        MmkvStore.remove("stringdecoder_233");
    }

    @Test
    public void theStartLoadsTheShippedSettings() {
        AppSettings settings = AppSettings.getInstance();
        assertTrue(settings.loadStarted);
        assertEquals(1, settings.getScreenOrientation());
        assertTrue(settings.isShowInfoLines());
        assertEquals(0xff333333, settings.getTextColor());
    }

    @Test
    public void aStoredCopyNamedThroughConfigFacadeIsReadHexEncoded() throws IOException {
        nameSettingsFile("settings.dat");
        // The XML is hex-encoded twice, first over its bytes and then over the bytes of that hex
        // text, and reload is expected to undo both layers.
        write("settings.dat", ByteHex.encode(ByteHex.encode(("<s><textdecoder_167>0</textdecoder_167>"
                + "<stringdecoder_130>x</stringdecoder_130><stringdecoder_94>a,b</stringdecoder_94></s>")
                .getBytes()).getBytes()));
        AppSettings settings = reload();
        assertEquals(0, settings.getScreenOrientation());
        assertEquals(1, settings.channelList.size());
        // The value "a,b" stays a single list entry, so the reader does not split it on the comma.
        assertEquals("a,b", settings.channelList.get(0));
    }

    @Test
    public void unreadableSettingsLeaveTheDefaults() throws IOException {
        nameSettingsFile("settings.dat");
        // Raw, unclosed XML that is not hex-encoded makes orientation and text colour both come
        // out 0 rather than the shipped 1 and 0xff333333.
        write("settings.dat", "<s><textdecoder_167>0</textdecoder_167>");
        AppSettings settings = reload();
        assertEquals(0, settings.getScreenOrientation());
        assertEquals(0, settings.getTextColor());
        // Naming a file that does not exist likewise gives text colour 0 and an empty value map.
        nameSettingsFile("missing.dat");
        settings = reload();
        assertEquals(0, settings.getTextColor());
        assertTrue(settings.getValues().isEmpty());
    }

    @Test
    public void theLaunchViewShowsTheTextAndTheAgeTipDialog() {
        View view = AppSettings.getInstance().createView(app, false, true);
        ViewGroup content = view.findViewById(R.id.gs6);
        ImageView ageIcon = (ImageView) content.getChildAt(0);
        assertEquals(View.VISIBLE, ageIcon.getVisibility());
        assertEquals(app.getString(R.string.cq1), ((TextView) content.getChildAt(1)).getText().toString());
        assertEquals(0xff333333, ((TextView) content.getChildAt(1)).getCurrentTextColor());
        // The fmd text must be exactly 32 characters long.
        assertEquals(32, ((TextView) view.findViewById(R.id.fmd)).getText().length());

        // Clicking the age icon opens the dialog, whose k4b text comes from the ageTipText
        // setting. After cn6 is clicked, the looper must be idled 500 ms before the dialog is gone
        // and cn6's alpha is back at 1.
        ageIcon.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView text = dialog.findViewById(R.id.k4b);
        assertEquals(AppSettings.getInstance().getStringOr("ageTipText", ""), text.getText().toString());
        View close = dialog.findViewById(R.id.cn6);
        close.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1f, close.getAlpha(), 0f);
        assertTrue(!dialog.isShowing());

        // With the first flag true the result is a bare ImageView instead of the laid-out
        // container.
        assertTrue(AppSettings.getInstance().createView(app, true, true) instanceof ImageView);
    }

    @Test
    public void theServerValueDecidesTheTipTypeAndTheDefaultTipStandsIn() {
        AppSettings settings = AppSettings.getInstance();
        // With no stored value the tip type is 1, and storing "2" makes it 2 with resolveTip(app,
        // 2) returning ageTipText. Storing "3" makes that same call return string y05, so the
        // stored value, not the argument alone, picks the text.
        assertEquals(1, settings.resolveTipType());
        MmkvStore.putString("stringdecoder_233", "2");
        assertEquals(2, settings.resolveTipType());
        assertEquals(settings.getStringOr("ageTipText", ""), settings.resolveTip(app, 2));
        MmkvStore.putString("stringdecoder_233", "3");
        assertEquals(app.getString(R.string.y05), settings.resolveTip(app, 2));
    }

    @Test
    public void fullScreenLaysTheWindowIntoTheCutout() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        // The window must end up with the fullscreen flag, short-edges cutout mode and the sticky
        // immersive UI flag all set.
        AppSettings.getInstance().applyFullScreen(activity);
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        assertTrue((params.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, params.layoutInDisplayCutoutMode);
        assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) != 0);
    }

    /**
     * Rewrites the IpCityDb table so its entry names the settings file, then rebuilds the proxy
     * after the write so it is created over the new table.
     */
    private void nameSettingsFile(String name) throws IOException {
        write(IpCityDb.FILE_NAME, "<db><stringdecoder_14>" + name + "</stringdecoder_14></db>");
        ConfigFacade.getDefault().proxy = IpCityDb.create(app);
    }

    private AppSettings reload() {
        // Drops the cached instance and runs loadConfig on the new one, so it reads whatever file
        // the table currently names.
        AppSettings.instance = null;
        AppSettings.getInstance().loadConfig(app);
        return AppSettings.getInstance();
    }
}
