package ads.manager.core;

/**
 * Notch handler that NotchUtils.resolveBrandHandler picks for VIVO devices. The brand's own notch check
 * names vendor classes this build cannot see, so it keeps NotchHandler's answers: no notch, resource insets.
 */
public final class VivoNotchHandler extends NotchHandler {
}
