package app.config;

import android.app.Activity;
import android.text.TextUtils;

import app.share.ShareLauncher;

/**
 * The local age-appropriate tip: its type (1, 2, 3 for the three age icons; 0 for none) and its text, read from
 * the settings AppSettings loaded. Server values (ConfigUtil) take precedence over these in AppSettings.
 * Also the agreement screen's flag and the pages its links open: each page setting lists one url per company,
 * comma-separated.
 */
public class AgreementConfig {
    public static final String KEY_TIP_TYPE = "ageTipType";
    public static final String KEY_TIP_TEXT = "ageTipText";
    public static final String KEY_AGREEMENT_FLAG = "agreementFlag";
    public static final String KEY_USER_AGREEMENT = "userAgreementUrl";
    public static final String KEY_PRIVACY_POLICY = "privacyPolicyUrl";
    public static final String KEY_ACCOUNT_AGREEMENT = "accountAgreementUrl";

    private final int tipType;
    private final String tipText;

    private AgreementConfig(int tipType, String tipText) {
        this.tipType = tipType;
        this.tipText = tipText;
    }

    public static AgreementConfig load() {
        AppSettings settings = AppSettings.getInstance();
        return new AgreementConfig(settings.parseIntOr(settings.getStringOr(KEY_TIP_TYPE, ""), 0),
                settings.getStringOr(KEY_TIP_TEXT, ""));
    }

    public int getTipType() {
        return tipType;
    }

    public String getTipText() {
        return tipText;
    }

    /** The agreement screen's flag: which of its close paths ask again before closing; -1 when not set. */
    public int getAgreementFlag() {
        AppSettings settings = AppSettings.getInstance();
        return settings.parseIntOr(settings.getStringOr(KEY_AGREEMENT_FLAG, ""), -1);
    }

    public void openUserAgreement(Activity activity, int company) {
        open(activity, KEY_USER_AGREEMENT, company);
    }

    public void openPrivacyPolicy(Activity activity, int company) {
        open(activity, KEY_PRIVACY_POLICY, company);
    }

    public void openAccountAgreement(Activity activity, int company) {
        open(activity, KEY_ACCOUNT_AGREEMENT, company);
    }

    private static void open(Activity activity, String key, int company) {
        String[] urls = AppSettings.getInstance().getStringOr(key, "").split(",");
        String url = urls[company >= 0 && company < urls.length ? company : 0].trim();
        if (!TextUtils.isEmpty(url)) {
            ShareLauncher.getDefault().launch(activity, url);
        }
    }
}
