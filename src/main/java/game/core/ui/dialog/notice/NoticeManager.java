/*
 * Shows a queue of notice dialogs parsed from a JSON config string, highest number first, with
 * each notice limited by its show-type rule. loadNotices fills the shared items map and the
 * pendingIds and sortedIds arrays once. report then takes the head of sortedIds and finds the
 * matching item by priority. It checks that item's rule against stored preferences on a background
 * executor, then either posts showNotice to the main thread after one second or calls itself again
 * to try the next notice. The dialog's button either continues the chain through report or ends
 * the app through exitGame.
 */
package game.core.ui.dialog.notice;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yx.qyzbt.nearme.gamecenter.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.config.AppSettings;
import app.stats.report.AppContextHolder;
import com.wx.tvc.TrackerManager;
import app.asset.crypto.loader.MainHandler;
import com.cyretro.unity.Logger;
import app.asset.crypto.loader.PrefsHelper;
import app.core.net.sdk.task.TaskExecutor;
import app.common.text.codec.strings.HiddenService;
import app.common.text.codec.strings.StringCipher;
import app.common.text.codec.strings.StringCodec;

/**
 * Shows the configured notice dialogs one after another, highest priority first.
 */
public class NoticeManager {
    /**
     * Shared log tag; tag() returns the same value for the preference calls inside report.
     */
    public static String TAG = StringCodec.decode(new byte[]{}, 102);

    /**
     * Ids still waiting, as parsed and in file order after loading; report replaces it with the
     * remaining sorted ids on each step.
     */
    public List<Integer> pendingIds = new ArrayList<>();
    public Dialog dialog;
    public NoticeItem item;
    /**
     * Parsed notices keyed by a string field of each JSON entry; report removes each item as it is
     * taken, so hasConfig turns false once the map is empty.
     */
    public HashMap<String, NoticeItem> items = new HashMap<>();
    public TextView titleTV;
    public TextView messageTV;
    public Button sureBtn;
    public Object[] rawIds;
    /**
     * Ids in descending order; index 0 is always the next notice report will try.
     */
    public Integer[] sortedIds;
    /**
     * Set after the first loadNotices call even if the config was empty or failed to parse, so
     * later configs are never parsed.
     */
    public boolean noticesLoaded;
    public static NoticeManager instance;

    /**
     * Creates the single shared manager on first call and returns the same one afterwards.
     */
    public static NoticeManager getInstance() {
        if (instance == null) {
            instance = new NoticeManager();
        }
        return instance;
    }

    /**
     * Sends a named tracking event with the given parameters; does nothing when no tracker
     * instance is available.
     */
    public static void reportShown(Context context, HashMap<String, String> map) {
        TrackerManager eventReporter = TrackerManager.getInstance();
        if (eventReporter != null) {
            eventReporter.event(context, StringCipher.decode(new byte[]{}, 164), map);
        }
    }

    /**
     * True only when the config is non-empty, parses as a JSON object, contains a marker substring
     * and at least one notice is still in items. Malformed JSON is printed and gives false.
     */
    public boolean hasConfig(String config) {
        if (!TextUtils.isEmpty(config)) {
            JSONObject json;
            try {
                json = new JSONObject(config);
                if (json.toString().contains(StringCodec.decode(new byte[]{}, 130))) {
                    return items.isEmpty() ? Boolean.FALSE : Boolean.TRUE;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return false;
        } else {
            Logger.e(TAG, StringCipher.decode(new byte[]{}, 129));
            return false;
        }
    }

    /**
     * Advances the notice chain by one step; it is called at start, when a notice is skipped by
     * its rule, and from the dialog's second button type.
     */
    public void report(String config) {
        // Closes any dialog still open before the next notice is chosen.
        if (null != dialog) {
            dialog.dismiss();
        }
        // Only parses on the first call; later calls reuse the already loaded queue.
        loadNotices(config);
        if (hasConfig(config)) {
            if (sortedIds.length > 0) {
                // Rebuilds the working list from the sorted array so the head removed below is the
                // highest remaining id.
                pendingIds = new ArrayList<Integer>(Arrays.asList(sortedIds));
                // Picks the item whose priority equals the head id; if several match, the last in
                // HashMap iteration order wins.
                for (Map.Entry<String, NoticeItem> item : items.entrySet()) {
                    if (item.getValue().getPriority() == pendingIds.get(0).intValue()) {
                        this.item = item.getValue();
                    }
                }
                Logger.d(TAG, StringCipher.decode(new byte[]{}, 20) + pendingIds);
                // Drops the head and shrinks sortedIds. For example, [5,3,2] becomes [3,2], so the
                // next report call tries 3.
                pendingIds.remove(0);
                sortedIds = toIntegers(pendingIds.toArray());
                Logger.d(TAG, StringCipher.decode(new byte[]{}, 137) + sortedIds);
                if (item != null) {
                    // Removes the chosen notice so it cannot be picked again and so hasConfig ends
                    // the chain when none are left.
                    items.remove(this.item.getName());
                    Logger.d(TAG, StringCipher.decode(new byte[]{}, 239) +
                            this.item.getName() + StringCipher.decode(new byte[]{}, 245) + this.item.getShowType());
                    // The preference reads and writes run off the main thread; only the dialog
                    // itself is posted back to the main thread.
                    TaskExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            final int showType = item.getShowType();
                            switch (showType) {
                                // shown only once
                                case 1001:
                                    // Shows the notice only if its per-name flag is unset, and
                                    // sets the flag before showing; otherwise it moves straight to
                                    // the next notice.
                                    if (!PrefsHelper.getBoolean(tag(), StringCodec.decode(new byte[]{}, 215) + item.getName(), false)) {
                                        PrefsHelper.putBoolean(tag(), StringCodec.decode(new byte[]{}, 215) + item.getName(), true);
                                        MainHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                showNotice(item, config);
                                            }
                                        }, 1000L);
                                    } else {
                                        report(config);
                                    }
                                    break;
                                // shown once per day
                                case 1002:
                                    // Stores the day of the year when the notice was last shown;
                                    // -1 means it was never shown.
                                    int count = PrefsHelper.getInt(tag(), StringCodec.decode(new byte[]{}, 21) + item.getName(), -1);
                                    int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
                                    // Shows when the stored day differs from today. For example,
                                    // stored 45 and today 46 leads to a show and stores 46, while
                                    // a second call on day 46 skips to the next notice.
                                    if (count == -1 || count != currentDay) {
                                        PrefsHelper.putInt(tag(), StringCodec.decode(new byte[]{}, 21) + item.getName(), currentDay);
                                        Logger.d(tag(), StringCipher.decode(new byte[]{}, 68) + PrefsHelper.getInt(tag(), StringCodec.decode(new byte[]{}, 221), 0));
                                        MainHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                showNotice(item, config);
                                            }
                                        }, 1000L);
                                    } else {
                                        report(config);
                                    }
                                    break;
                                // shown up to the item's maximum count
                                case 1003:
                                    // Per-name counter of how many times the notice has been
                                    // shown; it is incremented before the dialog appears.
                                    int finished = PrefsHelper.getInt(tag(), StringCodec.decode(new byte[]{}, 46) + item.getName(), 0);
                                    // With maxCount 3, stored values 0, 1 and 2 each lead to a
                                    // show. At 3 the check fails and report moves to the next
                                    // notice.
                                    if (finished < item.getMaxCount()) {
                                        PrefsHelper.putInt(tag(), StringCodec.decode(new byte[]{}, 46) + item.getName(), finished + 1);
                                        Logger.d(tag(), StringCipher.decode(new byte[]{}, 240) + PrefsHelper.getInt(tag(), StringCodec.decode(new byte[]{}, 6) + item.getName(), 0));
                                        MainHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                showNotice(item, config);
                                            }
                                        }, 1000L);
                                    } else {
                                        report(config);
                                    }
                                default:
                                    break;
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Parses the config into NoticeItem objects, id lists and a descending sortedIds array. It
     * runs its body only once per manager.
     */
    public final void loadNotices(String config) {
        if (!noticesLoaded) {
            if (!TextUtils.isEmpty(config)) {
                JSONObject json;
                try {
                    json = new JSONObject(config);
                    if (json.toString().contains(StringCodec.decode(new byte[]{89, 119, 120, 114, 65, 109, 119, 105, 84, 84, 108, 81, 77, 49, 89, 61, 10}, 15))) {
                        JSONObject map = json.optJSONObject(StringCodec.decode(new byte[]{}, 158));
                        JSONArray array = map.optJSONArray(StringCipher.decode(new byte[]{}, 180));
                        Logger.d(TAG, StringCipher.decode(new byte[]{}, 209) + array.length());
                        for (int i = 0; i < array.length(); i++) {
                            NoticeItem item = new NoticeItem();
                            JSONObject jb = array.optJSONObject(i);
                            item.setName(jb.optString(StringCodec.decode(new byte[]{}, 212), StringCipher.decode(new byte[]{}, 223)));
                            item.setTitle(jb.optString(StringCipher.decode(new byte[]{}, 62), ""));
                            item.setMessage(jb.optString(StringCodec.decode(new byte[]{}, 159), StringCodec.decode(new byte[]{}, 226)));
                            // Numeric fields are read as strings and parsed; a non-numeric value
                            // throws NumberFormatException, which the JSONException catch does not
                            // handle.
                            item.setButtonType(Integer.parseInt(jb.optString(StringCodec.decode(new byte[]{}, 82), StringCipher.decode(new byte[]{}, 106))));
                            int status = Integer.parseInt(jb.optString(StringCodec.decode(new byte[]{}, 239), StringCipher.decode(new byte[]{}, 183)));
                            item.setShowType(status);
                            // Only the show type 1003 reads a maximum count, because only that
                            // rule in report uses it.
                            if (status == 1003) {
                                item.setMaxCount(Integer.parseInt(jb.optString(StringCipher.decode(new byte[]{}, 116), StringCipher.decode(new byte[]{}, 129))));
                            }
                            item.setPriority(Integer.parseInt(jb.optString(StringCipher.decode(new byte[]{}, 217), StringCodec.decode(new byte[]{}, 172))));
                            items.put(jb.optString(StringCodec.decode(new byte[]{}, 154), StringCodec.decode(new byte[]{}, 187)), item);
                            // The id queued here is the value report compares against each item's
                            // priority to pick the next notice.
                            pendingIds.add(Integer.parseInt(jb.optString(StringCodec.decode(new byte[]{}, 125), StringCodec.decode(new byte[]{}, 56))));
                        }
                        // rawIds keeps the file order, and sortedIds is a separate array that the
                        // loop below reorders in place.
                        rawIds = pendingIds.toArray();
                        sortedIds = toIntegers(rawIds);
                        Logger.d(TAG, StringCodec.decode(new byte[]{}, 234) + rawIds.length + StringCipher.decode(new byte[]{}, 18) + sortedIds.length);
                        // sort descending
                        for (int i = 0; i < sortedIds.length; i++) {
                            for (int j = i + 1; j < sortedIds.length; j++) {
                                if (sortedIds[i] < sortedIds[j]) {
                                    int temp = sortedIds[i];
                                    sortedIds[i] = sortedIds[j];
                                    sortedIds[j] = temp;
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            noticesLoaded = true;
        }
    }

    /**
     * Builds and shows the notice dialog on the current top activity. If there is no live
     * activity, nothing is shown and the chain stops, because report is not called.
     */
    public void showNotice(final NoticeItem item, final String config) {
        final Activity context = AppContextHolder.getInstance().getTopActivity();
        // isDestroyed needs API 17, so the version check must come before it for the short-circuit
        // to protect older devices.
        if (null != context && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && !context.isFinishing() && !context.isDestroyed()) {
            HashMap<String, String> params = new HashMap<>();
            params.put(StringCodec.decode(new byte[]{}, 33), item.getName());
            params.put(StringCipher.decode(new byte[]{}, 44), StringCodec.decode(new byte[]{}, 71));
            // The shown event is sent before the dialog is built, so it is reported even if
            // inflation later fails.
            reportShown(context, params);
            // Loads settings before getUiStyle is read, which decides between the two layouts.
            AppSettings.getInstance().loadConfig(context);
            dialog = new Dialog(context, R.style.xvt);
            // The dialog cannot be dismissed by back or by an outside touch, so the button is the
            // only way out.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            final RelativeLayout container;
            if (AppSettings.getInstance().getUiStyle() == 0) {
                container = (RelativeLayout) context.getLayoutInflater().inflate(R.layout.pa, null);
            } else {
                container = (RelativeLayout) context.getLayoutInflater().inflate(R.layout.yun, null);
            }
            titleTV = container.findViewById(R.id.psd);
            messageTV = container.findViewById(R.id.toj);
            sureBtn = container.findViewById(R.id.vk5);
            titleTV.setText(item.getTitle());
            messageTV.setText(item.getMessage());
            titleTV.setMovementMethod(ScrollingMovementMethod.getInstance());
            // Button type 1 and 2 set different labels; any other type keeps the layout's default
            // text and does nothing on click except close the dialog.
            if (item.getButtonType() == 1) {
                sureBtn.setText(R.string.lbb);
            } else if (item.getButtonType() == 2) {
                sureBtn.setText(R.string.nwo);
            }
            sureBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Type 1 ends the app; type 2 calls report first, which dismisses this dialog
                    // and schedules the next notice, then cancel closes it.
                    if (item.getButtonType() == 1) {
                        exitGame();
                    } else if (item.getButtonType() == 2) {
                        report(config);
                    }
                    dialog.cancel();
                }
            });
            dialog.setContentView(container, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // Forces the inner container to full width and wrapped height, centered in the
            // dialog's root layout.
            LinearLayout layout = container.findViewById(R.id.ll_container);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            layout.setLayoutParams(layoutParams);
            dialog.show();
        }
    }

    /**
     * Casts each element to Integer; an element of any other type throws ClassCastException.
     */
    public Integer[] toIntegers(Object ids[]) {
        Integer[] integers = new Integer[ids.length];
        for (int i = 0; i < ids.length; i++) {
            integers[i] = (Integer) ids[i];
        }
        return integers;
    }

    /**
     * Ends the app completely. On API 21 and later it finishes and removes every task of the app,
     * then finishes the top activity if it is still running, then stops the process.
     */
    public final void exitGame() {
        Activity activity = AppContextHolder.getInstance().getTopActivity();
        ActivityManager activityManager = HiddenService.get(activity, StringCipher.decode(new byte[]{}, 50), ActivityManager.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.AppTask> list = activityManager.getAppTasks();
            if (list != null) {
                for (ActivityManager.AppTask appTask : list) {
                    Logger.d(TAG, StringCipher.decode(new byte[]{}, 17) + appTask.getTaskInfo());
                    appTask.finishAndRemoveTask();
                }
            }
        }
        if (null != activity && !activity.isFinishing()) {
            activity.finish();
        }
        System.exit(0);
    }

    /**
     * Returns the shared TAG, used as the preference and log tag inside report's background task.
     */
    public static String tag() {
        return TAG;
    }
}
