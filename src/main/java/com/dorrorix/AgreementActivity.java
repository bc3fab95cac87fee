/*
 * Shows an agreement screen whose message text carries tappable links to the user agreement and
 * the privacy policy, plus an account agreement when an account name is set; each link reports a
 * stat event. onCreate builds the layout, shows company lines matched against the AppSettings
 * class names, picks the age tip image from resolveTipType, and tags the three buttons 1, 2 and 3
 * so the single onClick can route by tag. Accepting records consent through SdkSession, calls
 * onAgreed and finishes. Declining either refuses at once through closeDialog or first shows a
 * confirmation dialog, depending on the AgreementConfig flag.
 */
package com.dorrorix;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import com.yx.qyzbt.nearme.gamecenter.R;

import com.cyretro.unity.Logger;
import app.asset.crypto.loader.SettingsReader;
import app.config.AgreementConfig;
import app.config.AppSettings;
import app.stats.report.StatReporter;
import app.sdk.SdkSession;
import app.sdk.ui.SizedDialog;
import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;
import app.common.text.codec.strings.HiddenColor;

/**
 * The activity is its own click listener for the three buttons and the tip image, so every tap
 * lands in onClick below.
 */
public class AgreementActivity extends FragmentActivity implements OnClickListener {

    private final String TAG = StringDecoder2.decode(new byte[]{}, 213);
    private static final int LINK_COLOR = 0xFF1E88E5;
    private View rootView = null;
    /**
     * Holds the tip type from resolveTipType, set in onCreate and passed to resolveTip when the
     * tip image is tapped; the locals named flag in onCreate and onClick hold the getAgreementFlag
     * value instead.
     */
    public int flag = 0;
    /**
     * Read from the launching intent in onCreate with a default of 0; every AgreementConfig open
     * call passes it, and the spans read the field at tap time.
     */
    public int companyIndex = 0;
    private Button closeBtn;
    private Button negativeBtn;
    private Button positiveBtn;
    /**
     * Kept in a field so the anonymous listeners built in showCancelDialog can cancel the dialog
     * they belong to; each call to showCancelDialog replaces it.
     */
    private Dialog cancelDialog;
    private ImageView ageAppropriateTips;

    /**
     * Builds the confirmation dialog from layout lc_ with the size values 330 and -2, and fills
     * its message with the type 1 spannable text, so the dialog offers the same links as the main
     * screen. A null listener leaves its button with no handler.
     */
    private Dialog createMyDialog(Context context, String title,
                                  String okText, String cancelText, OnClickListener okListener,
                                  OnClickListener cancelListener, OnClickListener closeListener) {

        Dialog alert = new SizedDialog(context, 330.0F, -2.0F, R.layout.lc_, R.style.fha);

        alert.setContentView(R.layout.lc_);

        TextView messageview = alert.findViewById(R.id.ack);
        Button okButton = alert.findViewById(R.id.btn_positive);
        Button cancelButton = alert.findViewById(R.id.btn_negative);
        AppCompatImageView closeButton = alert.findViewById(R.id.pnh);

        // LinkMovementMethod is what passes taps on to the ClickableSpans; without it the links
        // are drawn but never fire.
        messageview.setMovementMethod(LinkMovementMethod.getInstance());
        messageview.setText(createSpannableString(1),
                TextView.BufferType.SPANNABLE);

        okButton.setText(okText);
        cancelButton.setText(cancelText);
        if (okListener != null)
            okButton.setOnClickListener(okListener);
        if (cancelListener != null)
            cancelButton.setOnClickListener(cancelListener);
        if (closeListener != null)
            closeButton.setOnClickListener(closeListener);

        return alert;
    }

    /**
     * Picks one of four string resources from dialog_type (0 for the main screen, 1 for the
     * dialog) and from whether the account name is empty, then colours and links fixed character
     * ranges. The offsets are hard-coded, so they must match where the link words sit in those
     * resources. For type 0 with an account name the ranges are [7,13), [14,20) and [21,29); for
     * type 1 they are [2,6), [7,11) and [12,18). If a resource is shorter than an end offset,
     * setSpan throws.
     */
    private SpannableStringBuilder createSpannableString(int dialog_type) {
        String accountName = AppSettings.getInstance().getAccountName();
        String localeNotice = TextUtils.isEmpty(accountName) ? getResources().getString(R.string.ypg)
                : getResources().getString(R.string.nq9);

        int firstStart = 7;
        int secondStart = 14;
        int thirdStart = 21;
        int linkLength = 6;
        int thirdLength = 8;

        // Only type 1 swaps in the shorter resources and tighter offsets; any other value keeps
        // the type 0 values set above.
        if (dialog_type == 1) {
            localeNotice = TextUtils.isEmpty(accountName) ? getResources().getString(R.string.wco)
                    : getResources().getString(R.string.np2);
            firstStart = 2;
            secondStart = 7;
            thirdStart = 12;
            linkLength = 4;
            thirdLength = 6;
        }


        SpannableStringBuilder spSb = new SpannableStringBuilder();
        spSb.append(localeNotice);

        // With no account name, only the first two ranges are coloured and only two links are
        // added further down, so the third offsets go unused; with a name, all three ranges are
        // set.
        if (TextUtils.isEmpty(accountName)) {
            spSb.setSpan(new ForegroundColorSpan(HiddenColor.parse(StringDecoder.decode(new byte[]{}, 113), LINK_COLOR)), firstStart, firstStart + linkLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spSb.setSpan(new ForegroundColorSpan(HiddenColor.parse(StringDecoder2.decode(new byte[]{}, 208), LINK_COLOR)), secondStart, secondStart + linkLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            spSb.setSpan(new ForegroundColorSpan(HiddenColor.parse(StringDecoder2.decode(new byte[]{}, 117), LINK_COLOR)), firstStart, firstStart + linkLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spSb.setSpan(new ForegroundColorSpan(HiddenColor.parse(StringDecoder2.decode(new byte[]{}, 144), LINK_COLOR)), secondStart, secondStart + linkLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spSb.setSpan(new ForegroundColorSpan(HiddenColor.parse(StringDecoder.decode(new byte[]{}, 205), LINK_COLOR)), thirdStart, thirdStart + thirdLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        // Each link overrides updateDrawState to repaint its range in the parsed colour and drop
        // the default underline that ClickableSpan would otherwise draw.
        spSb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                StatReporter.reportSingle(StringDecoder2.decode(new byte[]{}, 247));
                AgreementConfig.load().openUserAgreement(AgreementActivity.this, companyIndex);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(HiddenColor.parse(StringDecoder.decode(new byte[]{}, 99), LINK_COLOR));
                ds.setUnderlineText(false);
            }
        }, firstStart, firstStart + linkLength, 0);

        spSb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                AgreementConfig.load().openPrivacyPolicy(AgreementActivity.this, companyIndex);
                StatReporter.reportSingle(StringDecoder2.decode(new byte[]{}, 174));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(HiddenColor.parse(StringDecoder.decode(new byte[]{}, 209), LINK_COLOR));
                ds.setUnderlineText(false);
            }
        }, secondStart, secondStart + linkLength, 0);

        // The account agreement link exists only when an account name is set, matching the
        // three-range text chosen above.
        if (!TextUtils.isEmpty(accountName)) {
            spSb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    AgreementConfig.load().openAccountAgreement(AgreementActivity.this, companyIndex);
                    StatReporter.reportSingle(StringDecoder.decode(new byte[]{}, 172));
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(HiddenColor.parse(StringDecoder2.decode(new byte[]{}, 162), LINK_COLOR));
                    ds.setUnderlineText(false);
                }
            }, thirdStart, thirdStart + thirdLength, 0);
        }

        return spSb;

    }

    /**
     * A value of -1 is treated as 6. An unset flag therefore behaves like 6: the negative button
     * is shown, both close and negative open the confirmation dialog, and that dialog's cancel
     * button refuses.
     */
    private int getAgreementFlag() {
        int flag = AgreementConfig.load().getAgreementFlag();
        if (flag == -1) {
            flag = 6;
        }

        return flag;
    }

    /**
     * Reports an event, builds the confirmation dialog and hides the root view while the dialog is
     * up. Its OK button accepts in the same way as the positive button. Its cancel button returns
     * or refuses depending on flag, and its close icon always returns to the agreement screen.
     */
    private void showCancelDialog(final int flag) {

        StatReporter.reportSingle(StringDecoder.decode(new byte[]{}, 55));

        cancelDialog = createMyDialog(AgreementActivity.this, "", getString(R.string.mmf), getString(R.string.s29),
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        StatReporter.reportSingle(StringDecoder2.decode(new byte[]{}, 250));
                        cancelDialog.cancel();
                        SdkSession.getInstance(AgreementActivity.this).recordConsent();
                        if (SdkSession.getInstance(AgreementActivity.this).callback != null) {
                            SdkSession.getInstance(AgreementActivity.this).callback.onAgreed();
                        }
                        AgreementActivity.this.finish();
                    }
                },
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        StatReporter.reportSingle(StringDecoder.decode(new byte[]{}, 15));
                        // With flag 2 or 5, declining in the dialog brings the agreement screen
                        // back; with 3 or 6 it refuses through closeDialog, which finishes the
                        // activity.
                        if (flag != 3 && flag != 6) {
                            cancelDialog.cancel();
                            rootView.setVisibility(View.VISIBLE);
                        } else {
                            cancelDialog.cancel();
                            closeDialog();
                        }
                    }
                },
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatReporter.reportSingle(StringDecoder.decode(new byte[]{}, 85));
                        cancelDialog.cancel();
                        rootView.setVisibility(View.VISIBLE);
                    }
                });

        // The dialog cannot be dismissed by back or by an outside touch, so one of its three
        // buttons always runs and restores or finishes the hidden root view.
        cancelDialog.setCancelable(false);
        cancelDialog.setCanceledOnTouchOutside(false);
        cancelDialog.show();


        // INVISIBLE rather than GONE keeps the root view's layout space while it is hidden; each
        // path out of the dialog sets it back to VISIBLE or finishes.
        rootView.setVisibility(View.INVISIBLE);
    }


    /**
     * Routes by the Integer tag set in onCreate: 1 is close, 2 is positive, 3 is negative. Close
     * shows the dialog for flags 2, 3, 5 and 6, and negative only for 5 and 6; otherwise both
     * refuse at once. For example, with flag 4 the negative button is visible, and both close and
     * negative call closeDialog directly.
     */
    @Override
    public void onClick(View v) {
        if (v.getTag() != null) {
            // The cast relies on every tagged view holding an Integer; setTag(1) and the like
            // autobox to Integer.
            int keyflag = ((Integer) v.getTag()).intValue();
            switch (keyflag) {
                case 1:
                    StatReporter.reportSingle(StringDecoder2.decode(new byte[]{}, 77));
                    int flag = getAgreementFlag();
                    if (flag == 2
                            || flag == 3
                            || flag == 5
                            || flag == 6) {
                        showCancelDialog(flag);
                    } else {
                        closeDialog();
                    }

                    break;
                // Consent is recorded before the callback runs, and the activity finishes even
                // when no callback is set.
                case 2:
                    StatReporter.reportSingle(StringDecoder2.decode(new byte[]{}, 199));
                    SdkSession.getInstance(this).recordConsent();
                    if (SdkSession.getInstance(this).callback != null) {
                        SdkSession.getInstance(this).callback.onAgreed();
                    }
                    finish();
                    break;
                case 3:
                    StatReporter.reportSingle(StringDecoder.decode(new byte[]{}, 189));
                    int flags = getAgreementFlag();
                    if (flags == 5
                            || flags == 6) {
                        showCancelDialog(flags);
                    } else {
                        closeDialog();
                    }
                    break;
                default:
                    break;
            }
        } else {
            // Only the tip image reaches this branch, since it is the one listener target without
            // a tag; the notice dialog opens only for a non-empty URL.
            if (v.getId() == R.id.qov) {
                String url = AppSettings.getInstance().resolveTip(this, flag);
                if (!TextUtils.isEmpty(url)) {
                    AppSettings.getInstance().showNoticeDialog(this, url);
                }
            }
        }
    }

    /**
     * Clears the session, tells the callback the user refused if one is set, and finishes, in that
     * order.
     */
    private void closeDialog() {
        SdkSession.getInstance(this).clear();
        if (SdkSession.getInstance(this).callback != null) {
            SdkSession.getInstance(this).callback.onRefused();
        }
        finish();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        // When the app targets API 28 or later and the device runs API 26 or 27, the requested
        // orientation is left alone and only a log line is written; on any other combination the
        // orientation from AppSettings is applied. Either way, this runs before super.onCreate.
        if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.P && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            Logger.log(StringDecoder.decode(new byte[]{}, 171), StringDecoder2.decode(new byte[]{}, 151));
        } else {
            this.setRequestedOrientation(AppSettings.getInstance().getScreenOrientation());
        }
        AppSettings.getInstance().applyFullScreen(this);

        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.yug);

        rootView = findViewById(R.id.o4c);
        // Full width with wrap-content height, centred, so the activity sits in the middle of the
        // screen like a dialog.
        this.getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        this.getWindow().setGravity(Gravity.CENTER);

        TextView company1 = findViewById(R.id.q6b);
        TextView company2 = findViewById(R.id.n3m);
        TextView company3 = findViewById(R.id.te9);
        // Each company line starts GONE and is shown when any configured class name contains its
        // matching substring. Several can show at once, and with no names only company2 is shown.
        company1.setVisibility(View.GONE);
        company2.setVisibility(View.GONE);
        company3.setVisibility(View.GONE);
        String[] pages = AppSettings.getInstance().getHygClassNames();
        if (pages != null && pages.length > 0) {
            for (int i = 0; i < AppSettings.getInstance().getHygClassNames().length; i++) {
                String page = AppSettings.getInstance().getHygClassNames()[i];
                if (page.contains(StringDecoder2.decode(new byte[]{}, 191))) {
                    company2.setVisibility(View.VISIBLE);
                    company2.setText(getResources().getString(R.string.pjs) + getResources().getString(R.string.qo3));
                }
                if (page.contains(StringDecoder2.decode(new byte[]{}, 195))) {
                    company1.setVisibility(View.VISIBLE);
                    company1.setText(getResources().getString(R.string.hr4) + getResources().getString(R.string.lyy));
                }
                if (page.contains(StringDecoder.decode(new byte[]{}, 203))) {
                    company3.setVisibility(View.VISIBLE);
                    company3.setText(getResources().getString(R.string.zh6) + getResources().getString(R.string.snm));
                }
            }
        } else {
            // 默认显示
            company2.setVisibility(View.VISIBLE);
            company2.setText(getResources().getString(R.string.pjs) + getResources().getString(R.string.qo3));
        }
        // Read before the spans are built, although the spans read the field again only when
        // tapped.
        companyIndex = getIntent().getIntExtra(StringDecoder.decode(new byte[]{}, 0), 0);
        TextView messageview = findViewById(R.id.m9v);
        messageview.setMovementMethod(LinkMovementMethod.getInstance());
        messageview.setText(createSpannableString(0),
                TextView.BufferType.SPANNABLE);
        closeBtn = findViewById(R.id.pmj);
        negativeBtn = findViewById(R.id.c7m);
        positiveBtn = findViewById(R.id.ac_);
        ageAppropriateTips = findViewById(R.id.qov);

        Logger.log(StringDecoder2.decode(new byte[]{}, 67), StringDecoder2.decode(new byte[]{}, 93) + AppSettings.getInstance().resolveTipType());

        flag = AppSettings.getInstance().resolveTipType();
        // Tip types 1, 2 and 3 choose a drawable; any other value hides the image, though its
        // click listener is still attached below.
        switch (flag) {
            case 1:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.xbd));
                break;
            case 2:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.nec));
                break;
            case 3:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.fq_));
                break;
            default:
                ageAppropriateTips.setVisibility(View.GONE);
                break;
        }

        // These tags must match the case labels in onClick; changing one without the other breaks
        // that button's routing.
        closeBtn.setTag(1);
        negativeBtn.setTag(3);
        positiveBtn.setTag(2);
        closeBtn.setOnClickListener(this);
        negativeBtn.setOnClickListener(this);
        positiveBtn.setOnClickListener(this);
        ageAppropriateTips.setOnClickListener(this);

        // This local shadows the flag field. The negative button is shown only for agreement flags
        // 4, 5 and 6, and 6 includes the unset -1.
        int flag = getAgreementFlag();
        if (flag == 6
                || flag == 4
                || flag == 5) {
            negativeBtn.setVisibility(View.VISIBLE);
        } else {
            negativeBtn.setVisibility(View.GONE);
        }

        SettingsReader.init(this);

        // The screen-shown event is reported only after the layout, spans, buttons and
        // SettingsReader are set up.
        StatReporter.reportSingle(StringDecoder2.decode(new byte[]{}, 44));
    }


    /**
     * The back key is consumed by returning true, so the user has to pick a button or a dialog
     * action; other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns false for every touch not taken by a child view, skipping Activity's default
     * handling of such touches.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

}
