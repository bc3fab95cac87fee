/*
 * Holds app-wide settings in one lazily created shared object, fills them once from an XML config
 * and builds the launch screen from them. loadConfig takes the config text from cached storage or
 * an asset, hex-decodes it where needed, and parses the root element's children into the values
 * map. It then copies each entry into a typed field through parseBoolOr, parseIntOr and
 * parseHexOr. createView reads those fields to assemble the screen, and its age icon opens
 * showNoticeDialog with text from resolveTip. applyFullScreen, applyDisplayCutout and hideSystemUi
 * adjust an activity's window from the fullScreen and displayCutout flags, and loadConfig has to
 * run before createView, because until then the string fields are null and the numbers are zero.
 */
package app.config;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.ArrayMap;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.device.DeviceInfo;
import com.config.ConfigUtil;
import com.yx.qyzbt.nearme.gamecenter.R;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import app.ui.autosize.AutoSizeTextView;
import app.stats.report.AppContextHolder;
import app.core.net.sdk.DensityUtil;
import app.asset.crypto.loader.AssetLoader;
import app.asset.crypto.loader.ByteHex;
import com.cyretro.unity.Logger;
import app.asset.crypto.loader.SettingsReader;
import app.stats.report.ReportSupport;
import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.TextDecoder;

/**
 * loadConfig writes fields on the object it is called on, while createView, resolveTip and
 * applyFullScreen read them through getInstance(), so loadConfig must be called on the shared
 * instance for the screen to see its values.
 */
public class AppSettings {
    /**
     * Created on the first getInstance call; the shown code never replaces it afterwards.
     */
    public static AppSettings instance;
    /**
     * Colour applied to every info line; loadConfig sets it through parseHexOr with Color.BLACK
     * when the key is missing, and it stays 0, fully transparent, until then.
     */
    public int textColor;
    public boolean activityInited;
    /**
     * Set by loadConfig to 3000 when its key is absent, not kept at its previous value.
     */
    public int retryCount;
    /**
     * Built by loadConfig from one split config value; each part becomes one entry, empty parts
     * included.
     */
    public List<String> channelList;
    /**
     * Bottom margin of the info block in raw pixels, not dp; -1 means the 30 dp default. Before
     * loadConfig runs it is 0, which gives a zero margin rather than the default.
     */
    public int bottomMarginOverride;
    /**
     * Null until loadConfig runs; it becomes an empty array when the config lacks the key that
     * enables it, and when that key is present only a non-empty value under its companion key
     * replaces it.
     */
    public String[] hygClassNames;
    public String appKey;
    public String kpaeClassNames;
    /**
     * Filled by loadConfig, with -1 when the key is absent.
     */
    public int screenOrientation;
    /**
     * Asset path of the launch background; when it is empty, createView picks a built-in drawable
     * by screen shape instead.
     */
    public String backgroundAsset;
    public String certificationState;
    public String finishCallback;
    public String startValueText;
    public String payAgentListener;
    public String tag;
    /**
     * 1 unless the config value matches one fixed token, ignoring case, in which case it is 0.
     */
    public int defaultPayType;
    public int uiStyle;
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public ArrayMap<String, String> values = new ArrayMap<>();
    public boolean remoteValue = false;
    public boolean scheduleFinish = true;
    public boolean buildPayload = true;
    public boolean hasConfig = true;
    /**
     * When true, createView returns null in the with-background case, so no launch view and no
     * touch listener are made.
     */
    public boolean checkLimitFlag = false;
    public boolean initFinished = false;
    public boolean displayCutout = true;
    public boolean openCertificationRunnable = false;
    public boolean fullScreen = true;
    /**
     * Used as the default when the log-event key is missing, so 1000 survives only if the config
     * never sets that key.
     */
    public int logEvent = 1000;
    /**
     * Gates the whole info block in createView, including the age icon and the tip dialog it
     * opens.
     */
    public boolean showInfoLines = false;
    /**
     * Together with non-empty title text, decides the visibility createView gives the header,
     * title and label lines.
     */
    public boolean reporter = true;
    /**
     * Once set, loadConfig returns at once; it is set before any reading, so a failed load is not
     * retried.
     */
    public boolean loadStarted = false;
    public boolean adShown = false;
    public String channelCode = "";
    public String loginUrl = "";
    public boolean initialized = false;
    public boolean intervalFor = false;
    public boolean countEnabled = false;
    public String noticeTitle = "";

    /**
     * Creates the instance on first use and returns that same object on every later call.
     */
    public static AppSettings getInstance() {
        if (instance == null) {
            instance = new AppSettings();
        }
        return instance;
    }


    /**
     * Picks the tip text for an age-rating code. Any code other than 2 returns the configured tip,
     * from ConfigUtil or else the local agreement config, even when that text is empty. Code 2
     * returns that text only when the resolved tip type is also 2 and the text is non-empty;
     * otherwise it falls back to the string resource. The age icon passes the resolved type
     * itself, so on that path code 2 always meets tip type 2.
     */
    public String resolveTip(Context ctx, int code) {
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 92), TextDecoder.decode(new byte[]{}, 131) + code);

        // Resolved on every call, so a server value that changes between calls changes the
        // outcome.
        int tipType = AppSettings.getInstance().resolveTipType();
        String tip;
        // With code 2 and a different resolved type, both tip sources are skipped and the resource
        // string is returned.
        if (code != 2 || tipType == code) {
            tip = ConfigUtil.resolveConfig(TextDecoder.decode(new byte[]{}, 77));
            // A null or empty server tip falls back to the tip text stored in the local agreement
            // config.
            if (TextUtils.isEmpty(tip)) {
                tip = AppSettings.getInstance().getLocalTipText();
            }

            Logger.logDebug(TextDecoder.decode(new byte[]{}, 192), TextDecoder.decode(new byte[]{}, 43) + tip);
            // For code 2 an empty tip is not returned; control drops through to the resource
            // string instead.
            if (code != 2 || !TextUtils.isEmpty(tip)) {
                return tip;
            }
        }

        tip = ctx.getResources().getString(R.string.y05);
        return tip;
    }

    /**
     * A non-empty server value wins over the local agreement config; Integer.parseInt throws
     * NumberFormatException for text such as "2 " or "x", and that exception reaches the caller.
     */
    public int resolveTipType() {
        String serverValue = ConfigUtil.resolveConfig(StringDecoder.decode(new byte[]{}, 233));
        return TextUtils.isEmpty(serverValue) ? AgreementConfig.load().getTipType() : Integer.parseInt(serverValue);
    }


    /**
     * The fullscreen window flag is set first, the cutout mode only when both flags allow it, and
     * the system bars are hidden last; with fullScreen false the window is left unchanged.
     */
    public void applyFullScreen(Activity act) {
        if (AppSettings.getInstance().isFullScreen()) {
            //Request Full Screen
            act.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (AppSettings.getInstance().isDisplayCutout()) {
                applyDisplayCutout(act);
            }
            hideSystemUi(act);
        }
    }

    /**
     * The shorter screen side is divided by the longer, so the ratio is the same in portrait and
     * landscape. A 1080 by 2340 phone gives roughly half, under 0.8, and lets content extend into
     * the cutout along the short edges. A 1600 by 1920 tablet gives about 0.83 and keeps the
     * default mode. Runs only on Android 9 and later, where the cutout attribute exists.
     */
    public void applyDisplayCutout(Activity act) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            int width = act.getResources().getDisplayMetrics().widthPixels;
            int height = act.getResources().getDisplayMetrics().heightPixels;
            Logger.log(TextDecoder.decode(new byte[]{}, 128), StringDecoder.decode(new byte[]{}, 60) + width
                    + StringDecoder.decode(new byte[]{}, 181) + height);

            double ratio = width < height ? SettingsReader.divide(width, height, 1) : SettingsReader.divide(
                    height,
                    width,
                    1);
            Logger.log(StringDecoder.decode(new byte[]{}, 125), TextDecoder.decode(new byte[]{}, 181) + ratio);
            if (ratio < 0.8) {

                WindowManager.LayoutParams lp = act.getWindow().getAttributes();
                //允许窗口扩展到耳朵区域
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                // The attributes object is changed in place and then written back, because the
                // window applies only attributes passed to setAttributes.
                act.getWindow().setAttributes(lp);
            }
        }
    }

    /**
     * Immersive sticky mode hides the status and navigation bars and lets a swipe reveal them
     * briefly; the layout flags lay content out as if the bars were absent, so it does not jump
     * when they reappear. Needs API 19, so older devices skip the call.
     */
    public void hideSystemUi(Activity act) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            act.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * Builds a modal notice that only its close button dismisses, because back presses and outside
     * touches are disabled. The body scrolls once it passes half the screen height, and after
     * show() the window is sized to 80 percent of the screen width, for example 864 px on a screen
     * 1080 px wide.
     */
    public void showNoticeDialog(final Context ctx, String tipText) {
        final Dialog dialog = new Dialog(ctx, R.style.y1m);
        View dialogView = LayoutInflater.from(ctx).inflate(R.layout.u7f, null);
        TextView tvTitle = dialogView.findViewById(R.id.rtg);
        tvTitle.setText(ctx.getResources().getString(R.string.l1h));
        TextView tvContent = dialogView.findViewById(R.id.k4b);
        tvContent.setScrollbarFadingEnabled(false);
        // Caps the text at half the display height, for example 1170 px on a screen 2340 px tall;
        // the movement method below lets the rest scroll.
        tvContent.setMaxHeight((int) (ctx.getResources().getDisplayMetrics().heightPixels * 0.5));
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        tvContent.setText(tipText);

        TextView tvClose = dialogView.findViewById(R.id.cn6);
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a 300 ms fade-in on the tapped button and dismisses the dialog without
                // waiting for it to finish.
                ObjectAnimator.ofFloat(v, View.ALPHA, 0, 1).setDuration(300).start();
                dialog.dismiss();
            }
        });

        dialog.setContentView(dialogView);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // The size is changed only after show(), once the dialog window is set up; the height
        // stays wrap-content so short notices stay compact.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) (ctx.getResources().getDisplayMetrics().widthPixels * 0.8);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }


    /**
     * Returns one of three results: a black full-screen ImageView when noBackground is true, null
     * when checkLimitFlag is set, or otherwise a launch layout. A layout resource found by name in
     * the app package is inflated as it is, with nothing added. Failing that, the built-in layout
     * gets a background image, optional info lines with the age icon, and the device hash line.
     * Any non-null result gets a touch listener that counts corner taps.
     */
    public View createView(final Context ctx, boolean noBackground, boolean showAgeIcon) {
        Logger.log(StringDecoder.decode(new byte[]{}, 66), StringDecoder.decode(new byte[]{}, 213));
        View result = null;
        if (noBackground) {
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            ImageView view = new ImageView(ctx);
            view.setScaleType(ScaleType.FIT_XY);
            view.setLayoutParams(params);
            view.setBackgroundColor(Color.BLACK);
            result = view;
        } else {
            //如果没有被限制，展示主界面
            if (!AppSettings.getInstance().isCheckLimitFlag()) {
                // The meta-data value chooses the scale type: three known values map to
                // FIT_CENTER, FIT_XY and CENTER_CROP, and any other value keeps FIT_XY.
                String type = SettingsReader.readMetaData(ctx, TextDecoder.decode(new byte[]{}, 82));
                ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;
                if (type.equals(StringDecoder.decode(new byte[]{}, 231))) {
                    scaleType = ImageView.ScaleType.FIT_CENTER;
                } else if (type.equals(StringDecoder.decode(new byte[]{}, 176))) {
                    scaleType = ImageView.ScaleType.FIT_XY;
                } else if (type.equals(TextDecoder.decode(new byte[]{}, 94))) {
                    scaleType = ImageView.ScaleType.CENTER_CROP;
                }

                Resources resources = ctx.getResources();
                String packageName = ctx.getPackageName();
                // getIdentifier returns 0 when the named resource does not exist, which sends
                // control to the built-in layout.
                int mainId =
                        resources.getIdentifier(TextDecoder.decode(new byte[]{}, 31), TextDecoder.decode(new byte[]{}, 33),
                                packageName);
                if (mainId > 0) {
                    // A custom layout is used exactly as inflated; no background, info lines, age
                    // icon or hash id are applied to it.
                    result = View.inflate(ctx, mainId, null);
                } else {

                    result = View.inflate(ctx, R.layout.a0m, null);
                    ImageView v = result.findViewById(R.id.ugs);
                    v.setScaleType(scaleType);
                    // FIT_XY stretches the image to the whole frame, so the image view is made to
                    // match its parent on both axes; other scale types keep the layout's own size.
                    if (scaleType == ScaleType.FIT_XY) {
                        v.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT
                                , LayoutParams.MATCH_PARENT));
                    }
                    // A configured asset takes priority over the screen-shape drawables below.
                    if (!TextUtils.isEmpty(AppSettings.getInstance().getBackgroundAsset())) {
                        // An unreadable asset prints its stack trace and leaves the image view
                        // empty; the rest of the screen is still built.
                        try {
                            AssetManager am = ctx.getAssets();
                            InputStream is = am.open(AppSettings.getInstance().getBackgroundAsset());
                            Bitmap bitmap = BitmapFactory.decodeStream(is);
                            is.close();
                            v.setImageBitmap(bitmap);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // With no configured asset, the drawable is chosen by screen shape: a
                        // shorter-to-longer ratio under 0.8, as on a 1080 by 2340 screen, picks
                        // the tall-screen image, while squarer screens such as 1536 by 1800, about
                        // 0.85, pick the other one.
                        int width = ctx.getResources().getDisplayMetrics().widthPixels;
                        int height = ctx.getResources().getDisplayMetrics().heightPixels;
                        Logger.log(TextDecoder.decode(new byte[]{}, 80), StringDecoder.decode(new byte[]{}, 39) +
                                width + StringDecoder.decode(new byte[]{}, 111) + height);

                        double ratio = 0;
                        if (width < height) {
                            ratio = SettingsReader.divide(width, height, 1);
                        } else {
                            ratio = SettingsReader.divide(height, width, 1);
                        }
                        Logger.log(TextDecoder.decode(new byte[]{}, 252), TextDecoder.decode(new byte[]{}, 79) + ratio);
                        int resGdlayout = 0;
                        if (ratio < 0.8) {
                            resGdlayout = R.drawable.giz;
                        } else {
                            resGdlayout = R.drawable.rd0;
                        }


                        if (resGdlayout > 0) {
                            v.setImageResource(resGdlayout);
                        }
                    }
                    // llContent holds the age icon and every info line; it is cleared and refilled
                    // below only when info lines are enabled.
                    LinearLayout llContent = result.findViewById(R.id.gs6);
                    // Side margins of 6 dp and a default bottom margin of 30 dp are converted to
                    // pixels for this device.
                    int paddingP = DensityUtil.dp(ctx, 6);
                    int margin = DensityUtil.dp(ctx, 30);
                    // The auto-sized lines start at 12 sp, or 14 sp in landscape.
                    int textSize = 12;
                    if (ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        textSize = 14;
                    }

                    if (AppSettings.getInstance().isShowInfoLines()) {
                        // The override is applied as raw pixels; only the default 30 dp path goes
                        // through dp conversion.
                        if (AppSettings.getInstance().getBottomMarginOverride() != -1) {
                            // The cast needs llContent's parent in the built-in layout to be a
                            // FrameLayout; any other parent type throws ClassCastException.
                            FrameLayout.LayoutParams params =
                                    (FrameLayout.LayoutParams) llContent.getLayoutParams();
                            params.setMargins(paddingP, 0, paddingP, AppSettings.getInstance().getBottomMarginOverride());
                            llContent.setLayoutParams(params);
                        } else {
                            FrameLayout.LayoutParams params =
                                    (FrameLayout.LayoutParams) llContent.getLayoutParams();
                            params.setMargins(paddingP, 0, paddingP, margin);
                            llContent.setLayoutParams(params);
                        }

                        // A bold 16 sp single-line header; unlike the auto-sized lines it is never
                        // delayed, and only the visibility computed below shows or hides it.
                        TextView tvVersionName = new TextView(ctx);
                        tvVersionName.setMaxLines(1);
                        tvVersionName.setGravity(Gravity.CENTER);
                        tvVersionName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        tvVersionName.setTextColor(ctx.getResources().getColor(android.R.color.black));
                        tvVersionName.setText(ctx.getResources().getString(R.string.cq1));
                        tvVersionName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

                        // Each auto-sized line shrinks its text between 14 dp and 8 dp to fit on
                        // one line. The title and label start GONE, and all six auto-sized lines
                        // get a runnable that sets them VISIBLE 100 ms after posting.
                        final AutoSizeTextView tvTitle = new AutoSizeTextView(ctx);
                        tvTitle.setMaxLines(1);
                        tvTitle.setGravity(Gravity.CENTER);
                        tvTitle.setTextColor(ctx.getResources().getColor(android.R.color.black));
                        tvTitle.setMaxTextSize(DensityUtil.dp(ctx, 14));
                        tvTitle.setMinTextSize(DensityUtil.dp(ctx, 8));
                        tvTitle.setMargin(DensityUtil.dp(ctx, 6));
                        tvTitle.setVisibility(View.GONE);
                        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                        tvTitle.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                tvTitle.setVisibility(View.VISIBLE);
                            }
                        }, 100);


                        final AutoSizeTextView tvLabel = new AutoSizeTextView(ctx);
                        tvLabel.setMaxLines(1);
                        tvLabel.setGravity(Gravity.CENTER);
                        tvLabel.setTextColor(ctx.getResources().getColor(android.R.color.black));
                        tvLabel.setMaxTextSize(DensityUtil.dp(ctx, 14));
                        tvLabel.setMinTextSize(DensityUtil.dp(ctx, 8));
                        tvLabel.setMargin(DensityUtil.dp(ctx, 6));
                        tvLabel.setVisibility(View.GONE);
                        tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                        tvLabel.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                tvLabel.setVisibility(View.VISIBLE);
                            }
                        }, 100);


                        // Unlike the title and label, the remaining four lines are not created
                        // GONE; they are hidden below only when left out of the container.
                        final AutoSizeTextView tvPayAgent = new AutoSizeTextView(ctx);
                        tvPayAgent.setMaxLines(1);
                        tvPayAgent.setGravity(Gravity.CENTER);
                        tvPayAgent.setTextColor(ctx.getResources().getColor(android.R.color.black));
                        tvPayAgent.setMaxTextSize(DensityUtil.dp(ctx, 14));
                        tvPayAgent.setMinTextSize(DensityUtil.dp(ctx, 8));
                        tvPayAgent.setMargin(DensityUtil.dp(ctx, 6));
                        tvPayAgent.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                        tvPayAgent.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                tvPayAgent.setVisibility(View.VISIBLE);
                            }
                        }, 100);

                        final AutoSizeTextView tvClassName = new AutoSizeTextView(ctx);
                        tvClassName.setMaxLines(1);
                        tvClassName.setGravity(Gravity.CENTER);
                        tvClassName.setTextColor(ctx.getResources().getColor(android.R.color.black));
                        tvClassName.setMaxTextSize(DensityUtil.dp(ctx, 14));
                        tvClassName.setMinTextSize(DensityUtil.dp(ctx, 8));
                        tvClassName.setMargin(DensityUtil.dp(ctx, 6));
                        tvClassName.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                        tvClassName.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                tvClassName.setVisibility(View.VISIBLE);
                            }
                        }, 100);

                        final AutoSizeTextView tvCurrentClassName = new AutoSizeTextView(ctx);
                        tvCurrentClassName.setMaxLines(1);
                        tvCurrentClassName.setGravity(Gravity.CENTER);
                        tvCurrentClassName.setTextColor(ctx.getResources().getColor(android.R.color.black));
                        tvCurrentClassName.setMaxTextSize(DensityUtil.dp(ctx, 14));
                        tvCurrentClassName.setMinTextSize(DensityUtil.dp(ctx, 8));
                        tvCurrentClassName.setMargin(DensityUtil.dp(ctx, 6));
                        tvCurrentClassName.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                        tvCurrentClassName.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                tvCurrentClassName.setVisibility(View.VISIBLE);
                            }
                        }, 100);

                        final AutoSizeTextView tvHygClassName = new AutoSizeTextView(ctx);
                        tvHygClassName.setMaxLines(1);
                        tvHygClassName.setGravity(Gravity.CENTER);
                        tvHygClassName.setTextColor(ctx.getResources().getColor(android.R.color.black));
                        tvHygClassName.setMaxTextSize(DensityUtil.dp(ctx, 14));
                        tvHygClassName.setMinTextSize(DensityUtil.dp(ctx, 8));
                        tvHygClassName.setMargin(DensityUtil.dp(ctx, 6));
                        tvHygClassName.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                        tvHygClassName.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                tvHygClassName.setVisibility(View.VISIBLE);
                            }
                        }, 100);

                        // The title's character count is the reference width for centring the
                        // lines below.
                        String versionName = ctx.getResources().getString(R.string.iy5);
                        tvTitle.setText(versionName);
                        tvLabel.setText(R.string.ozm);
                        // Joins the two values with a fixed separator; a null field joins as the
                        // text "null".
                        String sdkVersion = AppSettings.getInstance().getPayAgentListener()
                                + TextDecoder.decode(new byte[]{}, 53) + AppSettings.getInstance().getFinishCallback();

                        if (!TextUtils.isEmpty(sdkVersion)) {
                            // Latin letters and digits count half as wide as other characters
                            int index = sdkVersion.length();
                            float len = 0;
                            // Walks the string from its end: each ASCII letter or
                            // Character.isDigit digit adds 0.5 and anything else adds 1, so "ab12"
                            // measures 2.0 and "a-b" also measures 2.0.
                            while (--index >= 0) {
                                char ch = sdkVersion.charAt(index);
                                if (Character.isDigit(ch)) {
                                    len = (float) (len + 0.5);
                                } else if ((ch >= 'A') && (ch <= 'Z')) {
                                    len = (float) (len + 0.5);
                                } else if ((ch >= 'a') && (ch <= 'z')) {
                                    len = (float) (len + 0.5);
                                } else {
                                    len = len + 1;
                                }
                            }

                            // Pad both sides so the line is centred under the title
                            if (versionName.length() > len) {
                                // With a 10-character title and "ab12" of width 2.0, start is 4.0
                                // and temp is 5, so five pad units go on each side; a line as wide
                                // as the title or wider is left unpadded.
                                float start = (float) ((versionName.length() - len) / 2.0);
                                int temp = (int) (start + 1);
                                if (temp > 0) {
                                    StringBuffer sb = new StringBuffer();
                                    for (int n = 0; n < temp; n++) {
                                        sb.append(TextDecoder.decode(new byte[]{}, 59));
                                    }

                                    sdkVersion = sb.toString() + sdkVersion + sb.toString();
                                }
                            }
                            tvPayAgent.setText(sdkVersion);
                        }

                        // Uses the same width count and padding as the pay-agent line, applied to
                        // the certification state joined with the other class-name value; the
                        // result goes to tvClassName.
                        String versionCode = AppSettings.getInstance().getCertificationState()
                                + StringDecoder.decode(new byte[]{}, 113) + AppSettings.getInstance().getKpaeClassNames();

                        if (!TextUtils.isEmpty(versionCode)) {
                            int index = versionCode.length();
                            float len = 0;
                            while (--index >= 0) {
                                char ch = versionCode.charAt(index);
                                if (Character.isDigit(ch)) {
                                    len = (float) (len + 0.5);
                                } else if ((ch >= 'A') && (ch <= 'Z')) {
                                    len = (float) (len + 0.5);
                                } else if ((ch >= 'a') && (ch <= 'z')) {
                                    len = (float) (len + 0.5);
                                } else {
                                    len = len + 1;
                                }
                            }

                            if (versionName.length() > len) {
                                float start = (float) ((versionName.length() - len) / 2.0);
                                int temp = (int) (start + 1);
                                if (temp > 0) {
                                    StringBuffer sb = new StringBuffer();
                                    for (int n = 0; n < temp; n++) {
                                        sb.append(TextDecoder.decode(new byte[]{}, 98));
                                    }

                                    versionCode = sb.toString() + versionCode + sb.toString();
                                }
                            }
                            tvClassName.setText(versionCode);
                        }

                        // Pads the app key the same way, also writing the pad count to the debug
                        // log; a null or empty key leaves this line without text.
                        String key = AppSettings.getInstance().getAppKey();
                        if (!TextUtils.isEmpty(key)) {
                            int index = key.length();
                            float len = 0;
                            while (--index >= 0) {
                                char ch = key.charAt(index);
                                if (Character.isDigit(ch)) {
                                    len = (float) (len + 0.5);
                                } else if ((ch >= 'A') && (ch <= 'Z')) {
                                    len = (float) (len + 0.5);
                                } else if ((ch >= 'a') && (ch <= 'z')) {
                                    len = (float) (len + 0.5);
                                } else {
                                    len = len + 1;
                                }
                            }

                            if (versionName.length() > len) {
                                float start = (float) ((versionName.length() - len) / 2.0);
                                int temp = (int) (start + 1);
                                Logger.logDebug(StringDecoder.decode(new byte[]{}, 231), TextDecoder.decode(new byte[]{}, 72) + temp);
                                if (temp > 0) {
                                    StringBuffer sb = new StringBuffer();
                                    for (int n = 0; n < temp; n++) {
                                        sb.append(TextDecoder.decode(new byte[]{}, 248));
                                    }

                                    key = sb.toString() + key + sb.toString();
                                }
                            }
                            tvCurrentClassName.setText(key);
                        }

                        // The configured colour replaces the black set at creation on all seven
                        // lines.
                        tvVersionName.setTextColor(AppSettings.getInstance().getTextColor());
                        tvTitle.setTextColor(AppSettings.getInstance().getTextColor());
                        tvLabel.setTextColor(AppSettings.getInstance().getTextColor());
                        tvPayAgent.setTextColor(AppSettings.getInstance().getTextColor());
                        tvClassName.setTextColor(AppSettings.getInstance().getTextColor());
                        tvCurrentClassName.setTextColor(AppSettings.getInstance().getTextColor());
                        tvHygClassName.setTextColor(AppSettings.getInstance().getTextColor());
                        // The header, title and label show only when the title has text and
                        // reporter is true; otherwise all three get GONE here.
                        int visibility = View.GONE;
                        if (tvTitle.getText().length() > 0 && AppSettings.getInstance().isReporter()) {
                            visibility = View.VISIBLE;
                        }

                        tvVersionName.setVisibility(visibility);
                        tvTitle.setVisibility(visibility);
                        tvLabel.setVisibility(visibility);
                        LinearLayout.LayoutParams lParam =
                                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                                        LayoutParams.WRAP_CONTENT);

                        // Clears whatever the built-in layout put in the container, so the views
                        // added below are its only children, in a fixed order.
                        llContent.removeAllViews();
                        // Uses the same source as resolveTip, so the icon and the tip it opens
                        // agree; a non-numeric server value throws here and ends createView with
                        // that exception.
                        final int tipType = AppSettings.getInstance().resolveTipType();
                        final ImageView ageIcon = new ImageView(ctx);

                        // Types 1, 2 and 3 each pick an icon drawable; any other value hides the
                        // icon.
                        switch (tipType) {
                            case 1:
                                ageIcon.setVisibility(View.VISIBLE);
                                ageIcon.setImageDrawable(ctx.getResources().getDrawable(R.drawable.xbd));
                                break;
                            case 2:
                                ageIcon.setVisibility(View.VISIBLE);
                                ageIcon.setImageDrawable(ctx.getResources().getDrawable(R.drawable.nec));
                                break;
                            case 3:
                                ageIcon.setVisibility(View.VISIBLE);
                                ageIcon.setImageDrawable(ctx.getResources().getDrawable(R.drawable.fq_));
                                break;
                            default:
                                ageIcon.setVisibility(View.GONE);
                                break;

                        }

                        // The caller can suppress the icon whatever the tip type;
                        // createViewDefault always allows it.
                        if (!showAgeIcon) {
                            ageIcon.setVisibility(View.GONE);
                        }

                        // A GONE icon receives no taps. On a tap, the captured tipType goes to
                        // resolveTip, and an empty tip opens no dialog.
                        ageIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String tip = resolveTip(ctx, tipType);
                                if (!TextUtils.isEmpty(tip)) {
                                    showNoticeDialog(ctx, tip);
                                }
                            }
                        });
                        // The icon is 40 by 50 dp, centred horizontally, with 20 dp below it.
                        LinearLayout.LayoutParams ageIconParams = new LinearLayout.LayoutParams(DensityUtil.dp(ctx,
                                40), DensityUtil.dp(ctx, 50));
                        ageIconParams.bottomMargin = DensityUtil.dp(ctx, 20);
                        ageIconParams.gravity = Gravity.CENTER_HORIZONTAL;
                        llContent.addView(ageIcon, ageIconParams);
                        // The header, title and label are always added, whatever their visibility;
                        // the lines after them are added only when they have content.
                        llContent.addView(tvVersionName, lParam);
                        llContent.addView(tvTitle, lParam);
                        llContent.addView(tvLabel, lParam);

                        // The pay-agent line is added when at least one of its two parts is
                        // non-empty; otherwise it is hidden and kept out of the container.
                        if (TextUtils.isEmpty(AppSettings.getInstance().getPayAgentListener())
                                && TextUtils.isEmpty(AppSettings.getInstance().getFinishCallback())) {
                            tvPayAgent.setVisibility(View.GONE);
                        } else {
                            Logger.logDebug(TextDecoder.decode(new byte[]{}, 90), TextDecoder.decode(new byte[]{}, 43));
                            llContent.addView(tvPayAgent, lParam);
                        }



                        if (TextUtils.isEmpty(AppSettings.getInstance().getCertificationState())
                                && TextUtils.isEmpty(AppSettings.getInstance().getKpaeClassNames())) {
                            tvClassName.setVisibility(View.GONE);
                        } else {
                            llContent.addView(tvClassName, lParam);
                        }

                        // The app key line follows the class-name line and is added only for a
                        // non-empty key.
                        if (!TextUtils.isEmpty(AppSettings.getInstance().getAppKey())) {
                            llContent.addView(tvCurrentClassName, lParam);
                        } else {
                            tvCurrentClassName.setVisibility(View.GONE);
                        }
                        // The start-value line is a fixed prefix followed by the trimmed value,
                        // and it is added only for a non-empty value.
                        String startValue = AppSettings.getInstance().getStartValueText();
                        if (!TextUtils.isEmpty(startValue)) {
                            tvHygClassName.setText(TextDecoder.decode(new byte[]{}, 132) + startValue.trim());
                            llContent.addView(tvHygClassName, lParam);
                        } else {
                            tvHygClassName.setVisibility(View.GONE);
                        }
                    }
                    // The hash id line sits in the built-in layout itself, so it is set whether or
                    // not the info lines are shown.
                    String hashId = DeviceInfo.getOrCreateHashId();
                    TextView tvHashId = result.findViewById(R.id.fmd);
                    // An empty hash id hides the line instead of leaving blank space.
                    if (!TextUtils.isEmpty(hashId)) {
                        tvHashId.setText(hashId);
                        tvHashId.setVisibility(View.VISIBLE);
                    } else {
                        tvHashId.setVisibility(View.GONE);
                    }
                }
            }
        }
        if (result != null) {
            // Installed on the root of any non-null result, including the plain black view.
            result.setOnTouchListener(new View.OnTouchListener() {
                // Taps counted in the top-left corner; the third one triggers the report once
                public int tapCount = 0;

                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Only ACTION_DOWN counts, so one tap adds one count however long it is held.
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        float x = motionEvent.getX();
                        float y = motionEvent.getY();
                        Logger.log(TextDecoder.decode(new byte[]{}, 195),
                                StringDecoder.decode(new byte[]{}, 19) + tapCount);
                        // Coordinates are view-local pixels, not dp, so the hot corner is 200 by
                        // 200 px, which is physically larger on low-density screens.
                        if (x < 200 && y < 200) {
                            tapCount = tapCount + 1;
                            if (tapCount >= 3) {
                                // Jumping to -1000 means 1003 more corner taps before the count
                                // reaches 3 again.
                                tapCount = -1000;

                                // A failure to open the report page is printed and does not stop
                                // the flag from being logged.
                                try {
                                    ReportSupport.openUrl(AppContextHolder.getInstance().getName());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                String flag = DeviceInfo.getStoredFlagB();
                                Logger.log(StringDecoder.decode(new byte[]{}, 154),
                                        StringDecoder.decode(new byte[]{}, 122) + flag);
                            }
                        }
                    }
                    // Returning true claims each touch that reaches the root, so the later events
                    // of that gesture keep arriving here; a child that handles a touch, such as
                    // the age icon, still gets it first.
                    return true;
                }
            });
        }

        return result;
    }

    /**
     * Loads the XML config at most once for this instance. Cached text from AssetLoader comes
     * first; when nothing is cached, a null or empty file name, or one matching a fixed default
     * name, opens a fixed asset, and any other name opens that asset. Cached text and named assets
     * are hex-decoded twice, and a read error returns early with the defaults kept.
     */
    public void loadConfig(Context context) {
        if (loadStarted) {
            return;
        }
        loadStarted = true;
        InputStream stream;
        try {
            String fileName = ConfigFacade.getDefault().readValue(StringDecoder.decode(new byte[]{}, 14));
            String cached = AssetLoader.load(context, fileName);
            if (!TextUtils.isEmpty(cached)) {
                try {
                    // Cached text is expected as hex of hex: the first decode yields hex text and
                    // the second the XML bytes; if either step throws, the catch below parses the
                    // cached text as stored.
                    String decoded = new String(ByteHex.decode(new String(ByteHex.decode(cached))));
                    stream = new ByteArrayInputStream(decoded.getBytes(charsetOr(TextDecoder.decode(new byte[]{}, 90))));
                } catch (Throwable t) {
                    // Not encoded: parse the stored text as it is
                    stream = new ByteArrayInputStream(cached.getBytes(charsetOr(TextDecoder.decode(new byte[]{}, 211))));
                }
            } else if (TextUtils.isEmpty(fileName)
                    || fileName.equals(TextDecoder.decode(new byte[]{}, 131))) {
                // The fixed asset is parsed as stored, with no hex decoding.
                stream = context.getAssets().open(TextDecoder.decode(new byte[]{}, 87));
            } else {
                // Lines are joined without separators, so hex wrapped over several lines decodes
                // as one string.
                BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName)));
                StringBuffer buffer = new StringBuffer();
                String line;
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                }
                reader.close();
                // Unlike the cached branch, a decode failure here has no plain-text fallback and
                // ends the load through the outer catch.
                String content = new String(ByteHex.decode(new String(ByteHex.decode(buffer.toString()))));
                Logger.log(StringDecoder.decode(new byte[]{}, 203), TextDecoder.decode(new byte[]{}, 46) + content);
                stream = new ByteArrayInputStream(content.getBytes(charsetOr(StringDecoder.decode(new byte[]{}, 177))));
            }
        } catch (Exception e) {
            // Returns silently; loadStarted is already true, so later calls do not retry and every
            // field keeps its default.
            return;
        }

        // The resource closes the chosen stream when parsing ends, whether parsing succeeds or
        // throws.
        try (InputStream input = stream) {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            try {
                // Refuse DOCTYPE declarations so no external entities get resolved
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException ignored) {
                // Parser without this feature; keep its defaults
            }
            // Any parse error, a refused DOCTYPE included, skips every field update through the
            // outer catch.
            Element documentElement = factory.newDocumentBuilder().parse(stream).getDocumentElement();
            if (documentElement != null) {
                NodeList childNodes = documentElement.getChildNodes();
                if (childNodes != null) {
                    for (int i = 0; i < childNodes.getLength(); i++) {
                        // Only direct element children are read, and text nodes, comments and
                        // attributes are skipped; a nested element's value is the joined text of
                        // all its descendants.
                        if (childNodes.item(i).getNodeType() == Node.ELEMENT_NODE) {
                            // getValues() returns this same map, which getStringOr reads, so the
                            // setters below see each entry put here.
                            getValues().put(childNodes.item(i).getNodeName(), childNodes.item(i).getTextContent());
                        }
                    }
                }
                // Runs before the certification key is read below, so a matching device variant
                // becomes the default that the config value can still override.
                if (DeviceInfo.getVariant().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 16))) {
                    openCertificationRunnable = true;
                }
                setDefaultPayType(!getStringOr(TextDecoder.decode(new byte[]{}, 152), "")
                        .equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 139)) ? 1 : 0);
                // Boolean keys, except the activity-init flag, and the log-event count default to
                // the field's current value, so a missing key leaves them unchanged. Retry count,
                // activity-init, UI style, orientation, text colour and bottom margin reset to
                // fixed defaults, and string keys default to "", so a missing string key clears
                // its field.
                setRemoteValue(parseBoolOr(getStringOr(TextDecoder.decode(new byte[]{}, 46), ""), remoteValue));
                setTag(getStringOr(TextDecoder.decode(new byte[]{}, 4), ""));
                setBackgroundAsset(getStringOr(TextDecoder.decode(new byte[]{}, 238), ""));
                setStartValueFlag(getStringOr(TextDecoder.decode(new byte[]{}, 177), ""));
                setScheduleFinish(parseBoolOr(getStringOr(StringDecoder.decode(new byte[]{}, 24), ""), scheduleFinish));
                setBuildPayload(parseBoolOr(getStringOr(TextDecoder.decode(new byte[]{}, 104), ""), buildPayload));
                setHasConfig(parseBoolOr(getStringOr(TextDecoder.decode(new byte[]{}, 164), ""), hasConfig));
                setCheckLimitFlag(parseBoolOr(getStringOr(TextDecoder.decode(new byte[]{}, 213), ""), checkLimitFlag));
                setInitFinished(parseBoolOr(getStringOr(StringDecoder.decode(new byte[]{}, 93), ""), initFinished));
                setDisplayCutout(parseBoolOr(getStringOr(TextDecoder.decode(new byte[]{}, 81), ""), displayCutout));
                setOpenCertificationRunnable(parseBoolOr(getStringOr(TextDecoder.decode(new byte[]{}, 152), ""),
                        openCertificationRunnable));
                setFullScreen(parseBoolOr(getStringOr(StringDecoder.decode(new byte[]{}, 30), ""), fullScreen));
                // Non-numeric text in any parseIntOr or parseHexOr below throws
                // NumberFormatException, which jumps to the outer catch and leaves that setter and
                // all later ones unapplied while earlier ones keep their new values.
                setRetryCount(parseIntOr(getStringOr(StringDecoder.decode(new byte[]{}, 243), ""), 3000));
                setLogEvent(parseIntOr(getStringOr(TextDecoder.decode(new byte[]{}, 4), ""),
                        AppSettings.getInstance().getLogEvent()));
                setUnusedInt(parseIntOr(getStringOr(TextDecoder.decode(new byte[]{}, 58), ""), 0));
                setUiStyle(parseIntOr(getStringOr(TextDecoder.decode(new byte[]{}, 9), ""), 0));
                setScreenOrientation(parseIntOr(getStringOr(TextDecoder.decode(new byte[]{}, 167), ""), -1));
                setActivityInited(parseBoolOr(getStringOr(StringDecoder.decode(new byte[]{}, 123), ""), false));
                setShowInfoLines(parseBoolOr(getStringOr(TextDecoder.decode(new byte[]{}, 236), ""), showInfoLines));
                setReporter(parseBoolOr(getStringOr(TextDecoder.decode(new byte[]{}, 17), ""), reporter));
                setPayAgentListener(getStringOr(StringDecoder.decode(new byte[]{}, 67), ""));
                setFinishCallback(getStringOr(TextDecoder.decode(new byte[]{}, 141), ""));
                setCertificationState(getStringOr(TextDecoder.decode(new byte[]{}, 70), ""));
                setKpaeClassNames(getStringOr(StringDecoder.decode(new byte[]{}, 149), ""));
                setAppKey(getStringOr(StringDecoder.decode(new byte[]{}, 175), ""));
                setStartValueText(getStringOr(TextDecoder.decode(new byte[]{}, 6), ""));
                // The colour is read as hex: "FF000000" becomes opaque black, while "FFFFFF"
                // becomes 0x00FFFFFF, fully transparent white, because no alpha byte is given; a
                // leading "#" throws.
                setTextColor(parseHexOr(getStringOr(StringDecoder.decode(new byte[]{}, 204), ""), Color.BLACK));
                setBottomMarginOverride(parseIntOr(getStringOr(TextDecoder.decode(new byte[]{}, 8), ""), -1));
                setAdShown(parseBoolOr(getStringOr(TextDecoder.decode(new byte[]{}, 61), ""), adShown));
                setInitialized(parseBoolOr(getStringOr(StringDecoder.decode(new byte[]{}, 255), ""), initialized));
                setIntervalFor(parseBoolOr(getStringOr(TextDecoder.decode(new byte[]{}, 158), ""), intervalFor));
                setCountEnabled(parseBoolOr(getStringOr(TextDecoder.decode(new byte[]{}, 4), ""), countEnabled));
                setChannelCode(getStringOr(TextDecoder.decode(new byte[]{}, 190), ""));
                setLoginUrl(getStringOr(StringDecoder.decode(new byte[]{}, 216), ""));
                setPlaceholder(parseIntOr(getStringOr(TextDecoder.decode(new byte[]{}, 59), ""), 0));
                setUnusedString(getStringOr(TextDecoder.decode(new byte[]{}, 74), ""));
                setNoticeTitle(getStringOr(StringDecoder.decode(new byte[]{}, 37), ""));
                // The presence of one key enables splitting another key's value. String.split
                // treats the separator as a regular expression and drops trailing empty parts, and
                // an empty or absent value splits into one empty string, so the list then holds a
                // single "" entry.
                if (getStringOr(StringDecoder.decode(new byte[]{}, 130), null) != null) {
                    String[] parts = getStringOr(StringDecoder.decode(new byte[]{}, 94), "")
                            .split(StringDecoder.decode(new byte[]{}, 81));
                    if (parts != null && parts.length > 0) {
                        List<String> list = new ArrayList<>();
                        for (int i = 0; i < parts.length; i++) {
                            list.add(parts[i]);
                        }
                        setChannelList(list);
                    }
                }
                // Without the enabling key the names reset to an empty array; with it, only a
                // non-empty value replaces them.
                if (getStringOr(TextDecoder.decode(new byte[]{}, 211), null) != null) {
                    String value = getStringOr(StringDecoder.decode(new byte[]{}, 155), "");
                    if (!TextUtils.isEmpty(value)) {
                        setHygClassNames(value.split(StringDecoder.decode(new byte[]{}, 25)));
                    }
                } else {
                    setHygClassNames(new String[]{});
                }
            }
        } catch (Exception e) {
            // An unreadable config leaves the defaults in place
        }
    }


    public void setNoticeTitle(String noticeTitle) {
        this.noticeTitle = noticeTitle;
    }

    public String getCertificationState() {
        return certificationState;
    }

    public void setHygClassNames(String[] hygClassNames) {
        this.hygClassNames = hygClassNames;
    }

    public boolean isActivityInited() {
        return activityInited;
    }

    public void setBuildPayload(boolean buildPayload) {
        this.buildPayload = buildPayload;
    }

    public String getFinishCallback() {
        return finishCallback;
    }

    public void setHasConfig(boolean hasConfig) {
        this.hasConfig = hasConfig;
    }

    public boolean isReporter() {
        return reporter;
    }

    /**
     * Also writes the list to the log on each call.
     */
    public void setChannelList(List<String> channelList) {
        this.channelList = channelList;
        Logger.logList(channelList);
    }

    public int getScreenOrientation() {
        return screenOrientation;
    }

    public void setCheckLimitFlag(boolean checkLimitFlag) {
        this.checkLimitFlag = checkLimitFlag;
    }

    public boolean isScheduleFinish() {
        return scheduleFinish;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setIntervalFor(boolean intervalFor) {
        this.intervalFor = intervalFor;
    }

    public boolean isAdShown() {
        return adShown;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public void setActivityInited(boolean activityInited) {
        this.activityInited = activityInited;
    }

    public void setLoginUrl(String loginUrl) {
        this.loginUrl = loginUrl;
    }

    public void setFinishCallback(String finishCallback) {
        this.finishCallback = finishCallback;
    }

    public void setScheduleFinish(boolean scheduleFinish) {
        this.scheduleFinish = scheduleFinish;
    }

    public int getLogEvent() {
        return logEvent;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getKpaeClassNames() {
        return kpaeClassNames;
    }

    public String getLoginUrl() {
        return loginUrl;
    }

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setInitFinished(boolean initFinished) {
        this.initFinished = initFinished;
    }

    public void setCertificationState(String certificationState) {
        this.certificationState = certificationState;
    }

    public String[] getHygClassNames() {
        return hygClassNames;
    }

    public void setDefaultPayType(int defaultPayType) {
        this.defaultPayType = defaultPayType;
    }

    public void setUnusedInt(int value) {
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setAdShown(boolean adShown) {
        this.adShown = adShown;
    }

    public boolean isCountEnabled() {
        return countEnabled;
    }

    /**
     * Returns the tip text from AgreementConfig.load(); resolveTip uses it when the server
     * supplies none.
     */
    public String getLocalTipText() {
        return AgreementConfig.load().getTipText();
    }

    /**
     * Returns the map field itself, so entries a caller puts there are seen by getStringOr and
     * getMapValue.
     */
    public ArrayMap<String, String> getValues() {
        return values;
    }

    public void setBottomMarginOverride(int bottomMarginOverride) {
        this.bottomMarginOverride = bottomMarginOverride;
    }

    public void setUnusedString(String value) {
    }

    public void setKpaeClassNames(String kpaeClassNames) {
        this.kpaeClassNames = kpaeClassNames;
    }

    /**
     * Parses base 10 with Integer.parseInt: null or "" gives the default and "12" gives 12, while
     * " 12" or "1.5" throws NumberFormatException to the caller.
     */
    public final int parseIntOr(String value, int defaultValue) {
        int result = defaultValue;
        if (!TextUtils.isEmpty(value)) {
            result = Integer.parseInt(value);
        }
        return result;
    }

    public String getStartValueText() {
        return startValueText;
    }

    public void setReporter(boolean reporter) {
        this.reporter = reporter;
    }

    public void setUiStyle(int uiStyle) {
        this.uiStyle = uiStyle;
    }

    public void setShowInfoLines(boolean showInfoLines) {
        this.showInfoLines = showInfoLines;
    }

    public void setPayAgentListener(String payAgentListener) {
        this.payAgentListener = payAgentListener;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public void setCountEnabled(boolean countEnabled) {
        this.countEnabled = countEnabled;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setBackgroundAsset(String backgroundAsset) {
        this.backgroundAsset = backgroundAsset;
    }

    public boolean isIntervalFor() {
        return intervalFor;
    }

    public boolean isInitFinished() {
        return initFinished;
    }

    /**
     * Below Android 4.4 the map is never read and the default always comes back. Otherwise a
     * present, non-null entry wins even when it is an empty string, so an empty element returns ""
     * rather than the default. Passing null as the default turns this into a presence test, as
     * loadConfig does.
     */
    public final String getStringOr(String key, String value) {
        String result = value;
        if (Build.VERSION_CODES.KITKAT > Build.VERSION.SDK_INT) {
            return result;
        }

        if (getValues().containsKey(key) && getValues().get(key) != null) {
            result = getValues().get(key);
        }
        return result;
    }

    public int getTextColor() {
        return textColor;
    }

    /**
     * 展示界面
     */
    public View createViewDefault(Context ctx, boolean noBackground) {
        // Same as createView with the age icon allowed whenever the tip type selects one.
        return createView(ctx, noBackground, true);
    }

    public boolean isOpenCertificationRunnable() {
        return openCertificationRunnable;
    }

    public void setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    public void setUnusedFlag(boolean value) {
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setStartValueText(String startValueText) {
        this.startValueText = startValueText;
    }

    public String getTag() {
        return tag;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public int getBottomMarginOverride() {
        return bottomMarginOverride;
    }

    public String getPayAgentListener() {
        return payAgentListener;
    }

    /**
     * Boolean.parseBoolean gives true only for "true" in any letter case; other non-empty text
     * such as "1" or "yes" gives false, not the default.
     */
    public final boolean parseBoolOr(String value, boolean defaultValue) {
        boolean result = defaultValue;
        if (!TextUtils.isEmpty(value)) {
            result = Boolean.parseBoolean(value);
        }
        return result;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    /**
     * Returns "" for an absent key; unlike getStringOr it has no Android version check.
     */
    public String getMapValue(String key) {
        String result = "";
        if (values != null && values.containsKey(key)) {
            result = values.get(key);
        }
        return result;
    }

    public void setStartValueFlag(String value) {

    }

    public void setRemoteValue(boolean remoteValue) {
        this.remoteValue = remoteValue;
    }

    public void setLogEvent(int logEvent) {
        this.logEvent = logEvent;
    }

    /**
     * Parsed as a long so that eight-digit colours above 7FFFFFFF fit, then cast to int keeping
     * the low 32 bits: "80FF0000" becomes red with alpha 128, about half transparent.
     */
    public final int parseHexOr(String value, int defaultValue) {
        int result = defaultValue;
        if (!TextUtils.isEmpty(value)) {
            result = (int) Long.parseLong(value, 16);
        }
        return result;
    }

    public boolean isCheckLimitFlag() {
        return checkLimitFlag;
    }

    public boolean isShowInfoLines() {
        return showInfoLines;
    }

    /**
     * 获取背景图片资源名字
     */
    public String getBackgroundAsset() {
        return backgroundAsset;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public int getDefaultPayType() {
        return defaultPayType;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setOpenCertificationRunnable(boolean openCertificationRunnable) {
        this.openCertificationRunnable = openCertificationRunnable;
    }

    public void setPlaceholder(int placeholder) {
    }

    public boolean isDisplayCutout() {
        return displayCutout;
    }

    public void setDisplayCutout(boolean displayCutout) {
        this.displayCutout = displayCutout;
    }

    public int getUiStyle() {
        return uiStyle;
    }

    /** The full-screen card's variant, as the screen decides its fit: 0 in landscape, 1 in portrait. */
    public int getVariant() {
        return AppContextHolder.getInstance().getApplication().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 0 : 1;
    }

    /** The account whose agreement the agreement screen links as its third page; "" when none. */
    public String getAccountName() {
        // Empty until loadConfig has filled the map, and always empty below Android 4.4 because
        // getStringOr never reads the map there.
        return getStringOr("accountName", "");
    }

    /** The class name of the app's launcher activity, or "" when it has none. */
    public String getMainActivityName() {
        Context context = AppContextHolder.getInstance().getContext();
        // getLaunchIntentForPackage returns null when the package has no launcher activity, hence
        // the null checks before reading the component.
        android.content.Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return launch == null || launch.getComponent() == null ? "" : launch.getComponent().getClassName();
    }

    /** The named charset, or UTF-8 where the name is a hidden string that names none. */
    static java.nio.charset.Charset charsetOr(String name) {
        // Charset.forName throws IllegalArgumentException for a null, malformed or unsupported
        // name; its subclasses for illegal and unsupported names are caught by this same clause.
        try {
            return java.nio.charset.Charset.forName(name);
        } catch (IllegalArgumentException e) {
            return java.nio.charset.StandardCharsets.UTF_8;
        }
    }


}
