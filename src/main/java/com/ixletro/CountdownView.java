/*
 * A circular countdown view. It draws a filled circle, an arc that grows clockwise from the top as
 * time passes, and the remaining whole seconds as centred text. The constructor reads colours,
 * stroke width, text and text size from styled attributes, falling back to defaults, and builds
 * the paints. startCountdown runs a CountDownTimer that fires every 50 ms; each tick recomputes
 * sweepAngle and text and invalidates the view. onFinish fills the arc and notifies the listener.
 * Because the arc is a fraction of durationMillis, setDurationMillis should be called before
 * startCountdown.
 */
package com.ixletro;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.yx.qyzbt.nearme.gamecenter.R;

import com.cyretro.unity.Logger;
import app.common.text.codec.strings.StringDecoder2;
import app.common.text.codec.strings.StringDecryptor;

public class CountdownView extends View {
    private static final String TAG = CountdownView.class.getSimpleName();
    private Paint circlePaint;
    private TextPaint textPaint;
    private Paint arcPaint;
    private String defaultText = "";
    private String text;
    private float sweepAngle = 0f;
    private long durationMillis = 5000;
    private CountdownListener listener;
    private StaticLayout textLayout;
    public CountDownTimer countDownTimer = null;
    private static final float DEFAULT_STROKE_WIDTH = 5f;
    /**
     * ARGB value with alpha 0x50, about 31 percent opaque, giving a translucent grey background
     * circle.
     */
    private static final int DEFAULT_CIRCLE_COLOR = 0x50555555;
    private static final float DEFAULT_TEXT_SIZE = 50f;
    private static final int DEFAULT_TEXT_COLOR = 0xffffffff;
    private static final int DEFAULT_ARC_COLOR = 0xff6adbfe;
    private int circleColor;
    private float strokeWidth;
    private int arcColor;
    private float textSize;
    private int textColor;
    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The typedArray indices below follow this array's order: 0 circle colour, 1 arc colour, 2
        // stroke width, 3 text, 4 text colour, 5 text size.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                new int[]{R.attr.kmj, R.attr.ur4, R.attr.frg, R.attr.alo, R.attr.oqp, R.attr.c_e});
        circleColor = typedArray.getColor(0, DEFAULT_CIRCLE_COLOR);
        strokeWidth = typedArray.getDimension(2, DEFAULT_STROKE_WIDTH);
        arcColor = typedArray.getColor(1, DEFAULT_ARC_COLOR);
        text = typedArray.getString(3);
        // A missing attribute falls back to the empty default, so measureText and StaticLayout in
        // initPaints never receive null.
        if (text == null) {
            text = defaultText;
        }
        textSize = typedArray.getDimension(5, DEFAULT_TEXT_SIZE);
        textColor = typedArray.getColor(4, DEFAULT_TEXT_COLOR);
        typedArray.recycle();
        initPaints();
    }

    private void initPaints() {
        //初始化画笔
        //底部圆形画笔
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setDither(true);
        circlePaint.setColor(circleColor);
        circlePaint.setStyle(Paint.Style.FILL);

        //文字画笔
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);

        //进度条画笔
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setDither(true);
        arcPaint.setColor(arcColor);
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setStyle(Paint.Style.STROKE);

        //文字布局，如果文字是单行，也可以使用canvas#draw text，但是文字多行需要使用StaticLayout
        int textWidth = (int) textPaint.measureText(text);
        textLayout = new StaticLayout(text, textPaint, textWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        //获取宽高
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();

        int max = Math.min(w, h);

        //中间位置
        float x = w / 2;
        float y = h / 2;

        //获取半径
        int radius = max / 2;

        //绘制底部圆形
        canvas.drawCircle(x, y, radius, circlePaint);

        //绘制进度条
        RectF rect;
        // Inset by half the stroke so the stroke stays inside the circle. For 200 x 100 with
        // stroke 5, the rect is (52.5, 2.5, 147.5, 97.5).
        if (w > h) {
            rect = new RectF(x - radius + strokeWidth / 2, 0 + strokeWidth / 2, x + radius - strokeWidth / 2, h - strokeWidth / 2);
        } else {
            rect = new RectF(strokeWidth / 2, y - radius + strokeWidth / 2, w - strokeWidth / 2, y - strokeWidth / 2 + radius);
        }
        // -90 degrees starts the arc at twelve o'clock, and a positive sweep runs clockwise.
        canvas.drawArc(rect, -90f, sweepAngle, false, arcPaint);

        //绘制文字
        canvas.drawText(text, x, y - textPaint.descent() + textPaint.getTextSize() / 2f, textPaint);
        // The layout from initPaints is also drawn, with its left edge at the centre and its
        // height centred on y.
        canvas.translate(x, y - textLayout.getHeight() / 2);
        textLayout.draw(canvas);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // For wrap_content or unspecified specs, the size comes from the initial text layout,
        // which is 0 x 0 for empty text.
        if (widthMode != MeasureSpec.EXACTLY) {
            widthSize = textLayout.getWidth();
        }
        if (heightMode != MeasureSpec.EXACTLY) {
            heightSize = textLayout.getHeight();
        }
        setMeasuredDimension(widthSize, heightSize);
    }
    public void setDisplayText(String text) {
        this.text = text;
        if (this.textPaint != null && !TextUtils.isEmpty(text)) {
            // Only one particular value shrinks the paint to 35 px. Nothing in this class restores
            // the size afterwards.
            if (text.equals(StringDecoder2.decode(new byte[]{}, 235))) {
                this.textPaint.setTextSize(35);
            }
        }
        invalidate();
    }

    public void setDurationMillis(long durationMillis) {
        this.durationMillis = durationMillis;
        // Truncates to whole seconds: 5500 ms shows "5".
        this.text = String.valueOf(durationMillis / 1000);
        invalidate();
    }

    public void setListener(CountdownListener listener) {
        this.listener = listener;
    }

    public void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * 开始播放进度条
     *
     * @param timeRemaining 剩余时间
     */
    public void startCountdown(long timeRemaining) {
        // The listener gets onStart even when timeRemaining is zero or negative.
        if (listener != null) {
            listener.onStart();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (timeRemaining > 0) {
            // With duration 5000 and 2000 remaining, the sweep is (3000 / 5000) * 360 = 216
            // degrees.
            sweepAngle = (float) (durationMillis - timeRemaining) / durationMillis * 360;
            text = String.valueOf(timeRemaining / 1000);
            // When the seconds text equals one particular value and at least 50 ms remain, it is
            // replaced by different text.
            if (text.equals(StringDecoder2.decode(new byte[]{}, 183)) && timeRemaining / 50 > 0) {
                text = StringDecryptor.decode(new byte[]{}, 18);
            }
            invalidate();
        } else {
            sweepAngle = 0f;
            // A non-positive remaining time becomes 0. A zero-length CountDownTimer goes straight
            // to onFinish, which then sets the sweep to 360.
            timeRemaining = 0;
        }
        Logger.debug(TAG, StringDecryptor.decode(new byte[]{}, 115) + durationMillis + StringDecryptor.decode(new byte[]{}, 10) + timeRemaining);
        // Cancelling the previous timer above keeps two timers from writing sweepAngle and text at
        // the same time.
        countDownTimer = new CountDownTimer(timeRemaining, 50) {//刷新频率是50
            @Override
            public void onTick(long millisUntilFinished) {
                // Same formula as in startCountdown, applied to the timer's own remaining time on
                // each 50 ms tick.
                sweepAngle = (float) (durationMillis - millisUntilFinished) / durationMillis * 360;
                text = String.valueOf(millisUntilFinished / 1000);
                if (text.equals(StringDecoder2.decode(new byte[]{}, 95)) && millisUntilFinished / 50 > 0) {
                    text = StringDecoder2.decode(new byte[]{}, 202);
                }
                invalidate();
            }

            @Override
            public void onFinish() {
                // Forces a full ring, since the last tick may land short of 360 degrees.
                sweepAngle = 360;
                invalidate();
                if (listener != null) {
                    listener.onFinish();
                }
            }
        };
        countDownTimer.start();
    }

    public interface CountdownListener {
        void onStart();

        void onFinish();
    }
}
