/*
 * Default notch handler, which the brand handlers extend. hasNotch answers false. getInsets reads
 * a system dimension by name and puts it on the screen edge that the current rotation points to.
 */
package ads.manager.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.InvocationTargetException;

import kotlin.jvm.internal.Intrinsics;

public class NotchHandler {

    /**
     * 返回Insets
     *
     * @param context 当前控件上下文
     */
    @SuppressLint({"DiscouragedApi", "InternalInsetResource"})
    public Rect getInsets(Context context) {
        Intrinsics.checkParameterIsNotNull(context, app.common.text.codec.strings.StringTable.decode(new byte[0], 103));
        // 目标资源名称
        String resName = app.common.text.codec.strings.StringTable.decode(new byte[0], 180);
        // 目标资源类型
        String resType = app.common.text.codec.strings.StringTable.decode(new byte[0], 14);
        // 目标资源包
        String resPackage = app.common.text.codec.strings.StringTable.decode(new byte[0], 98);
        // 获取资源ID
        int resourceId = context.getResources().getIdentifier(resName, resType, resPackage);
        // dimension
        int rotationInset = resourceId > 0 ? context.getResources().getDimensionPixelOffset(resourceId) : 0;

        // A resource that is not found gives id 0 and an inset of 0, so all four edges come back
        // 0.
        return this.getRotationInsets(context, rotationInset);
    }

    /**
     * 是否有刘海屏
     *
     * @param context 当前控件上下文
     */
    public boolean hasNotch(Context context) throws IllegalAccessException, InvocationTargetException {
        Intrinsics.checkParameterIsNotNull(context, app.common.text.codec.strings.StringTable.decode(new byte[0], 170));
        // This is the answer for brands without a check of their own; getOemInsets then returns an
        // empty Rect without calling getInsets.
        return false;
    }

    public final Rect getRotationInsets(Context context, int insets) {
        Intrinsics.checkParameterIsNotNull(context, app.common.text.codec.strings.LiteralTable.decode(new byte[0], 9));
        // A null window service throws here rather than yielding empty insets.
        Object systemService = app.common.text.codec.strings.HiddenService.get(context, app.common.text.codec.strings.LiteralTable.decode(new byte[0], 199), WindowManager.class);
        // 判断非空
        if (systemService == null) {
            throw new NullPointerException(app.common.text.codec.strings.StringTable.decode(new byte[0], 31));
        } else {
            Display display = ((WindowManager) systemService).getDefaultDisplay();
            Intrinsics.checkExpressionValueIsNotNull(display, app.common.text.codec.strings.LiteralTable.decode(new byte[0], 215));
            // 返回视图方向
            int rotation = display.getRotation();
            // Rotation 0 puts the inset on the top, 1 on the left, 3 on the right, and 2 on no
            // edge; with insets 80 and rotation 1 the result is Rect(80, 0, 0, 0).
            return rotation != 0
                    ? (rotation != 1 ? (rotation != 3 ? new Rect(0, 0, 0, 0) : new Rect(0, 0, insets, 0)) : new Rect(insets, 0, 0, 0))
                    : new Rect(0, insets, 0, 0);
        }
    }
}
