package ads.manager.core;

/**
 * Notch handler that StringDecoder.resolveBrandHandler picks for VIVO devices. The brand's own notch check
 * names vendor classes this build cannot see, so it keeps AdCallback's answers: no notch, resource insets.
 */
public final class NavBarInsets extends AdCallback {
}
