package com.priledor;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.yx.qyzbt.nearme.gamecenter.R;

/**
 * RatioFrameLayout - 比例帧布局
 * 
 * @Description 自定义比例帧布局控件，支持按宽高比自动调整尺寸
 */
public class RatioFrameLayout extends FrameLayout {

    /**
     * 宽高比（宽/高）
     */
    private float aspectRatio = 0;

    /**
     * 比例模式
     * 0: 根据高度调整宽度
     * 1: 根据宽度调整高度
     * 其他值: 不使用比例
     */
    private int ratioMode = -1;

    /**
     * 构造函数 - 三参数
     * 
     * @param context 上下文
     * @param attrs 属性集合
     * @param defStyleAttr 默认样式属性
     */
    public RatioFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 构造函数 - 双参数
     * 
     * @param context 上下文
     * @param attrs 属性集合
     */
    public RatioFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{R.attr.n2a, R.attr.qom});

        aspectRatio = typedArray.getFloat(0, 0);
        ratioMode = typedArray.getInt(1, 0);

        typedArray.recycle();
    }


    /**
     * 构造函数 - 单参数
     * 
     * @param context 上下文
     */
    public RatioFrameLayout(Context context) {
        super(context);
    }


    /**
     * 测量视图
     * 
     * @param widthMeasureSpec 宽度测量规格
     * @param heightMeasureSpec 高度测量规格
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratioMode == 0) { // 根据高度调整宽度
            int height = MeasureSpec.getSize(heightMeasureSpec);
            if (aspectRatio != 0) {
                int width = (int) (height * aspectRatio);
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
        } else if (ratioMode == 1) { // 根据宽度调整高度
            int width = MeasureSpec.getSize(widthMeasureSpec);
            if (aspectRatio != 0) {
                int height = (int) (width / aspectRatio);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 设置比例模式
     * 
     * @param ratioMode 比例模式值（0:基于高度调整宽度, 1:基于宽度调整高度）
     */
    public void setRatioMode(int ratioMode) {
        this.ratioMode = ratioMode;
        requestLayout();
    }

    /**
     * 获取宽高比
     * 
     * @return float 宽高比值
     */
    public float getAspectRatio() {
        return aspectRatio;
    }

    /**
     * 设置宽高比
     * 
     * @param aspectRatio 宽高比值
     */
    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        requestLayout();
    }
}
