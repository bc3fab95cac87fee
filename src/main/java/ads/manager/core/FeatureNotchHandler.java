/*
 * Reports a notch when the package manager says the device has the system feature named by a table
 * string; resolveBrandHandler returns this handler for one brand.
 */
package ads.manager.core;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public final class FeatureNotchHandler extends NotchHandler {

    /**
     * 判断刘海屏
     * 返回是否有刘海屏
     *
     * @param context 当前控件上下文
     */
    @Override
    public boolean hasNotch(Context context) {
        Intrinsics.checkParameterIsNotNull(context, app.common.text.codec.strings.StringTable.decode(new byte[0], 14));
        // 是否拥有特征值
        return context.getPackageManager().hasSystemFeature(app.common.text.codec.strings.StringTable.decode(new byte[0], 231));
    }
}
