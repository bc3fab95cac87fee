/*
 * Decides whether the activity's screen has a notch and finds the window area left clear of it. On
 * API 28 and up it reads the display cutout from the decor view's root insets. On 26 and 27 it
 * asks a NotchHandler chosen by device brand, and below 26 it assumes no notch. getSafeArea
 * shrinks the window's visible display frame by the insets found this way. The static methods work
 * through the shared INSTANCE.
 */
package ads.manager.core;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;

import androidx.annotation.RequiresApi;

import java.lang.reflect.InvocationTargetException;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class NotchUtils {
    public static final NotchUtils INSTANCE = new NotchUtils();

    /**
     * 刘海屏工具
     */
    public NotchUtils() {
    }

    public static final Rect getSafeArea(Activity activity) throws IllegalAccessException, InvocationTargetException {
        Intrinsics.checkParameterIsNotNull(activity, app.common.text.codec.strings.StringTable.decode(new byte[0], 207));
        // The visible display frame is read first and then shrunk in place by the safe-area
        // insets.
        Rect windowFrame = INSTANCE.getWindowFrame(activity);
        // 安全范围
        Rect safeArea = null;
        // sdk版本
        int sdkInt = Build.VERSION.SDK_INT;
        // android9以上
        if (sdkInt >= 28) {
            safeArea = INSTANCE.getCutoutInsets(activity);
        } else if (sdkInt >= 26) {
            safeArea = INSTANCE.getOemInsets(activity);
        } else {
            // 默认
            safeArea = new Rect(0, 0, 0, 0);
        }
        // 计算
        windowFrame.left += safeArea.left;
        // Example: a frame of (0, 0, 1080, 2340) with insets (0, 100, 0, 0) becomes (0, 100, 1080,
        // 2340).
        windowFrame.top += safeArea.top;
        windowFrame.right -= safeArea.right;
        windowFrame.bottom -= safeArea.bottom;
        return windowFrame;
    }

    public static final boolean hasNotch(Activity activity) throws IllegalAccessException, InvocationTargetException {
        Intrinsics.checkParameterIsNotNull(activity, app.common.text.codec.strings.LiteralTable.decode(new byte[0], 93));
        // android版本 >= 9
        if (Build.VERSION.SDK_INT >= 28) {
            // On 28 and up only a cutout counts. With none, or before the window is attached, the
            // method falls through to false and no brand handler is asked.
            if (INSTANCE.getDisplayCutout(activity) != null) {
                return true;
            }
            // android版本 >= 8
        } else if (Build.VERSION.SDK_INT >= 26) {
            // The reflection exceptions declared by NotchHandler.hasNotch pass on to the caller.
            return INSTANCE.resolveBrandHandler().hasNotch(activity);
        }
        // 其他情况
        return false;
    }

    /**
     * Returns the cutout's safe insets, or an empty Rect when there is no cutout.
     */
    @RequiresApi(28)
    public final Rect getCutoutInsets(Activity activity) {
        // 获取安全区域状态
        DisplayCutout cutout = this.getDisplayCutout(activity);
        // 返回安全信息
        return (cutout == null ? new Rect() : new Rect(cutout.getSafeInsetLeft(), cutout.getSafeInsetTop(), cutout.getSafeInsetRight(), cutout.getSafeInsetBottom()));
    }

    @RequiresApi(26)
    public final Rect getOemInsets(Activity activity) throws IllegalAccessException, InvocationTargetException {
        // 设备处理器
        NotchHandler brandHandler = this.resolveBrandHandler();
        // getInsets is read only when the handler reports a notch, so the base handler always
        // yields zero insets here.
        return (brandHandler.hasNotch(activity) ? brandHandler.getInsets(activity) : new Rect(0, 0, 0, 0));
    }

    public final Rect getWindowFrame(Activity activity) {
        // 定义矩形
        Rect rect = new Rect();
        Window window = activity.getWindow();
        Intrinsics.checkExpressionValueIsNotNull(window, app.common.text.codec.strings.StringTable.decode(new byte[0], 90));
        View decorView = window.getDecorView();
        // 获取可视区域
        decorView.getWindowVisibleDisplayFrame(rect);
        return rect;
    }

    /**
     * Callers treat null as no cutout: hasNotch answers false and getCutoutInsets returns an empty
     * Rect.
     */
    @RequiresApi(28)
    public final DisplayCutout getDisplayCutout(Activity activity) {
        // 获取当前视图窗口
        Window window = activity.getWindow();
        Intrinsics.checkExpressionValueIsNotNull(window, app.common.text.codec.strings.StringTable.decode(new byte[0], 7));
        View decorView = window.getDecorView();
        Intrinsics.checkExpressionValueIsNotNull(decorView, app.common.text.codec.strings.LiteralTable.decode(new byte[0], 20));
        // windowInsets
        WindowInsets windowInsets = decorView.getRootWindowInsets();
        // 尚未附加到窗口时没有刘海信息
        if (windowInsets == null) {
            return null;
        }
        return windowInsets.getDisplayCutout();
    }

    public final String getBrand() {
        String brand = Build.BRAND;
        Intrinsics.checkExpressionValueIsNotNull(brand, app.common.text.codec.strings.StringTable.decode(new byte[0], 58));
        return brand;
    }

    @RequiresApi(26)
    public final NotchHandler resolveBrandHandler() {
        // 品牌名称
        String brand = this.getBrand();
        // 返回语言区域
        Locale locale = Locale.ROOT;
        Intrinsics.checkExpressionValueIsNotNull(locale, app.common.text.codec.strings.LiteralTable.decode(new byte[0], 154));
        if (brand == null) {
            throw new NullPointerException(app.common.text.codec.strings.StringTable.decode(new byte[0], 173));
        }
        // Locale.ROOT keeps the upper-casing the same whatever the device language, so the
        // comparisons below do not vary with locale.
        String upperCase = brand.toUpperCase(locale);
        Intrinsics.checkExpressionValueIsNotNull(upperCase, app.common.text.codec.strings.LiteralTable.decode(new byte[0], 98));
        // 判定
        int hashCode = upperCase.hashCode();
        // Each hash test is confirmed with equals on the same upper-cased brand, so a brand whose
        // hash merely collides still falls to the base handler. Four brands map to their own
        // handlers; any other brand gets NotchHandler.
        if (hashCode != -1706170181) {
            if (hashCode != 2432928) {
                if (hashCode != 2634924) {
                    if (hashCode == 2141820391
                            && upperCase.equals(app.common.text.codec.strings.LiteralTable.decode(new byte[0], 26))) {
                        return new HuaweiNotchHandler();
                    }
                } else if (upperCase.equals(app.common.text.codec.strings.LiteralTable.decode(new byte[0], 158))) {
                    return new VivoNotchHandler();
                }
            } else if (upperCase.equals(app.common.text.codec.strings.LiteralTable.decode(new byte[0], 233))) {
                return new FeatureNotchHandler();
            }
        } else if (upperCase.equals(app.common.text.codec.strings.StringTable.decode(new byte[0], 254))) {
            return new XiaomiNotchHandler();
        }
        return new NotchHandler();
    }
}
