/*
 * Enforces age-tiered payment limits for one user. init binds a per-user SharedPreferences file
 * and loads the month's running total. handleResponse adds each successful payment to that total,
 * and checkLimit decides before a payment whether it would break the tier's single or monthly cap.
 * The total lives in usedAmount and prefs, is zeroed when the saved last-payment time falls in
 * another month or year, and is replaced by a registered CountStore's figure when one exists. init
 * must run first, since every other method reads prefs.
 */
package app.bootstrap;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.config.ConfigUtil;
import com.yx.qyzbt.nearme.gamecenter.R;

import java.text.DecimalFormat;
import java.util.Calendar;

import app.config.AppSettings;
import app.core.net.sdk.callback.ComponentRegistry;
import app.core.net.sdk.DensityUtil;
import com.cyretro.unity.Logger;
import app.asset.crypto.loader.MainHandler;
import app.asset.crypto.loader.MmkvStore;
import app.core.net.sdk.callback.listener.CountStore;
import app.stats.report.AppContextHolder;
import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;

public class QuotaManager {
    /** The MmkvStore key of the player's verified age, which the login keeps. */
    public static final String KEY_AGE = StringDecoder.decode(new byte[0],142);
    public SharedPreferences prefs=null;
    /**
     * Age tier read lazily by checkLimit. -1 means not yet known, so the read is retried on each
     * check until a number parses.
     */
    public int tierLevel=-1;
    /**
     * Amount spent this month, in the units of PaymentInfo.getCycle. checkLimit divides it by 100
     * only when showing it.
     */
    public int usedAmount=0;


    /**
     * Adds cycle to the monthly total and persists it. It also adds cycle to a second stored
     * counter, which resetIfNewMonth never clears, so that counter keeps growing across months.
     */
    public void recordUsage(int cycle)
    {
        usedAmount+=cycle;
        prefs.edit().putInt(StringDecoder.decode(new byte[0],206),getUsedAmount()).apply();
        prefs.edit().putInt(StringDecoder2.decode(new byte[0],227),loadSavedUsage()+cycle).apply();
    }



    public void handleResponse(PaymentInfo payInfo)
    {
        // Runs before recording, so a payment in a new month starts from zero instead of adding to
        // last month's total.
        resetIfNewMonth();
        if(payInfo.getResultCode()==0) {
            recordUsage(payInfo.getCycle());
            // Saves the payment time that resetIfNewMonth compares against to detect a month
            // change.
            prefs.edit().
                    putLong(StringDecoder.decode(new byte[0],92), System.currentTimeMillis()).apply();

            try{
                CountStore usageListener= ComponentRegistry.countStore;
                if(usageListener!=null){
                    usageListener.reportCycle(payInfo.getCycle());
                    // The store's figure becomes the in-memory total, but the value just written
                    // to prefs is not changed to match. Any failure here is swallowed and the
                    // local total is kept.
                    usedAmount= ComponentRegistry.countStore.currentUsage();
                }
            }catch (Throwable ignore){
            }

        }
    }

    public void init(String username)
    {
        // Each username gets its own preferences file, so totals are kept per user.
        prefs= AppContextHolder.getInstance().getApplication().getApplicationContext().getSharedPreferences(username, 0);
        usedAmount = prefs.getInt(StringDecoder.decode(new byte[0],206), 0);
        resetIfNewMonth();
    }

    public int loadSavedUsage()
    {
        return prefs.getInt(StringDecoder2.decode(new byte[0],227), 0);
    }

    public boolean checkLimit(int cycle) {
        String configValue = ConfigUtil.getValue(StringDecoder2.decode(new byte[0],149));
        // Limits apply only when the config value exists and differs from a fixed decoded string,
        // or when certification is on. Otherwise every payment passes.
        if ((configValue != null && !configValue.equalsIgnoreCase(StringDecoder2.decode(new byte[0],141))) || AppSettings.getInstance().isOpenCertificationRunnable()) {
            try{
                CountStore usageListener= ComponentRegistry.countStore;
                if(usageListener!=null){
                    usedAmount=usageListener.currentUsage();
                }
            }catch (Throwable ignore){
            }
            // The age is read from one of two stored keys, chosen by whether the value under a
            // third key is empty.
            if (tierLevel == -1) {
                if (TextUtils.isEmpty(MmkvStore.getString(StringDecoder.decode(new byte[0],140), ""))) {
                    tierLevel = parseAge(MmkvStore.getString(KEY_AGE, StringDecoder.decode(new byte[0],86)));
                } else {
                    tierLevel = parseAge(MmkvStore.getString(StringDecoder.decode(new byte[0],253), StringDecoder2.decode(new byte[0],221)));
                }
            }
            Logger.log(StringDecoder.decode(new byte[0],79),StringDecoder2.decode(new byte[0],97)+usedAmount+StringDecoder.decode(new byte[0],56)+tierLevel);
            String str;
            // An unknown age or an age under 8 is always blocked with a fixed message.
            if (tierLevel < 0) {
                str = StringDecoder2.decode(new byte[0],117);
            } else if (tierLevel < 8) {
                str = StringDecoder2.decode(new byte[0],194);
            } else if (tierLevel < 16) {
                // single payment or monthly total over the tier's limit: show the remaining amount
                if (cycle > 5000 || usedAmount + cycle > 20000) {
                    // Example: usedAmount 18000 and cycle 3000 give 21000, which is over 20000.
                    // The remaining 2000 is shown as 20 after dividing by 100. A total already
                    // past 20000 clamps to 0.
                    int i = 20000 - usedAmount;
                    if (i < 0) {
                        i = 0;
                    }
                    str = StringDecoder2.decode(new byte[0],248) + new DecimalFormat(StringDecoder2.decode(new byte[0],71)).format(((float) i) / 100.0f) + StringDecoder.decode(new byte[0],225);
                } else {
                    return false;
                }
            } else if (tierLevel >= 18 || (cycle <= 10000 && usedAmount + cycle <= 40000)) {
                return false;
            } else {
                // Example: usedAmount 35000 and cycle 8000 give 43000, which is over 40000, so the
                // remaining 5000 shows as 50.
                int i2 = 40000 - usedAmount;
                if (i2 < 0) {
                    i2 = 0;
                }
                str = StringDecoder.decode(new byte[0],70) + new DecimalFormat(StringDecoder.decode(new byte[0],156)).format(((float) i2) / 100.0f) + StringDecoder2.decode(new byte[0],173);
            }
            showDialog(str);
            return true;
        }
        return false;
    }

    // A stored age; the default the store gives is a hidden value, no number: unknown (-1)
    static int parseAge(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public void resetIfNewMonth()
    {
        Calendar instance = Calendar.getInstance();
        long timeMillis = System.currentTimeMillis();
        instance.setTimeInMillis(timeMillis);
        // Calendar field 2 is MONTH. Both month and year must match, so the same month in a
        // different year still resets.
        int i = instance.get(2);
        int year = instance.get(Calendar.YEAR);
        // With no saved payment time the default is now, so nothing resets.
        instance.setTimeInMillis(prefs.getLong(StringDecoder.decode(new byte[0],92), timeMillis));
        if (i != instance.get(2) || year != instance.get(Calendar.YEAR)) {
            prefs.edit().putInt(StringDecoder.decode(new byte[0],206), 0).apply();
            usedAmount = 0;
        }
    }

    public int getUsedAmount()
    {
        return usedAmount;
    }


    public final void showDialog(final String str) {
        // The dialog is built inside a posted Runnable because views may only be created on the
        // main thread.
        MainHandler.runOnMainThread(new Runnable()
        {
            @Override
            public void run()
            {
                final Dialog dialog = new Dialog(AppContextHolder.getInstance().getTopActivity(), R.style.o1k);
                // Back dismisses the dialog but outside touches do not. The OK view below cancels
                // it explicitly.
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(false);
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setBackgroundDrawable(null);
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    if (attributes != null) {
                        // -2 is WRAP_CONTENT and 17 is Gravity.CENTER.
                        attributes.height = -2;
                        attributes.width = -2;
                        attributes.gravity = 17;
                    }
                    window.setAttributes(attributes);
                }
                LinearLayout linearLayout =  (LinearLayout) LayoutInflater.from(AppContextHolder.getInstance().getTopActivity()).inflate(R.layout.cxp, null);
                TextView textView = (TextView) linearLayout.findViewById(R.id.tv_content);
                TextView textView2 = (TextView) linearLayout.findViewById(R.id.tv_OK);
                int width = DensityUtil.screenWidth(AppContextHolder.getInstance().getContext());
                // Content is four fifths of the screen width, for example 864 px on a 1080 px
                // screen.
                dialog.setContentView(linearLayout, new LinearLayout.LayoutParams((width * 4) / 5, -2));
                textView2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.cancel();
                    }
                });
                textView.setText(str);
                dialog.show();
            }
        });
    }
}
