package com.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.yx.qyzbt.nearme.gamecenter.R;

/**
 * RoundedImageView - 圆角图片视图
 * 
 * @Description 自定义圆角图片视图控件
 */
public class RoundedImageView extends AppCompatImageView {

    /**
     * 图片着色器
     */
    private BitmapShader shader;

    /**
     * 圆角半径
     */
    private int radius = 10;

    /**
     * 变换矩阵
     */
    private Matrix matrix = new Matrix();

    /**
     * 绘图画笔
     */
    private Paint paint = new Paint();

    /**
     * 构造函数 - 单参数
     * 
     * @param context 上下文
     */
    public RoundedImageView(Context context) {
        this(context, null);
    }

    /**
     * 构造函数 - 双参数
     * 
     * @param context 上下文
     * @param attrs 属性集合
     */
    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 构造函数 - 三参数
     * 
     * @param context 上下文
     * @param attrs 属性集合
     * @param defStyleAttr 默认样式属性
     */
    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 设置抗锯齿
        paint.setAntiAlias(true);

        // 根据系统版本设置图层类型
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // 获取自定义属性
        TypedArray ta = context.obtainStyledAttributes(attrs, new int[]{R.attr.plu});
        radius = ta.getDimensionPixelOffset(0, 0);
        ta.recycle();
    }

    /**
     * Drawable转Bitmap
     *
     * @param drawable Drawable对象
     * @return Bitmap 转换后的Bitmap
     */
    private Bitmap toBitmap(Drawable drawable) {

        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();

        if (drawable.getIntrinsicWidth() <= 0) {
            w = getWidth();
        }

        if (drawable.getIntrinsicHeight() <= 0) {
            h = getHeight();
        }

        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 绘制圆角图片
     * 
     * @param canvas 画布
     */
    @Override
    public void onDraw(Canvas canvas) {
        // 获取显示的图片
        Drawable drawable = getDrawable();

        if (drawable == null) {
            return;
        }
        if (radius < 0) {
            radius = 0;
        }

        Bitmap b = toBitmap(drawable);

        // 初始化BitmapShader,传入bitmap对象
        shader = new BitmapShader(b, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        float scale = 1.0f;

        // 计算缩放比例
        if (b.getWidth() != getWidth() || b.getHeight() != getHeight()) {
            scale = Math.max(getWidth() * 1.0f / b.getWidth(), getHeight()
                    * 1.0f / b.getHeight());
        }
        // shader的变换矩阵,我们这里主要用于放大或者缩小
        matrix.setScale(scale, scale);

        // 设置变换矩阵
        shader.setLocalMatrix(matrix);

        // 设置shader
        paint.setShader(shader);

        // 绘制圆角矩形
        RectF rect = new RectF(0f, 0f, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);
    }

    /**
     * 设置圆角半径
     * 
     * @param radius 半径值
     */
    public void setRadius(int radius) {
        this.radius = radius;
    }
}
