/*
 * Text view that fits one line of text to its measured width when drawing. initAttrs sets the
 * minimum size, maximum size and margin; onMeasure stores the width minus the margin. Each onDraw
 * starts from the last size set through setTextSize, scales it down when the summed glyph widths
 * overflow, clamps it to the range and draws. The fitted size is applied through the superclass
 * setter, so the requested size stays unchanged across draws.
 */
package app.ui.autosize;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.yx.qyzbt.nearme.gamecenter.R;

import com.cyretro.unity.Logger;
import app.core.net.sdk.DensityUtil;
import app.common.text.codec.strings.StringDecoder2;
import app.common.text.codec.strings.StringDecoder;

@SuppressLint("AppCompatCustomView")
public class AutoSizeTextView extends TextView {
    /**
     * These starting values are replaced by initAttrs in every constructor.
     */
    private float minTextSize = 4;
    private float maxTextSize = 10;
    private float margin = 6;
    /**
     * Zero until the first onMeasure, so a draw before that shrinks the size to minTextSize.
     */
    private int availableWidth;
    private float requestedTextSize;
    private final Paint measurePaint = new Paint();

    public AutoSizeTextView(Context context) {
        this(context, null);
        // initAttrs already ran inside the chained constructors; running it again recomputes the
        // same values from the same attrs.
        initAttrs(context, null);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initAttrs(context, attrs);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {

        // Defaults of 8, 14 and 6 go through DensityUtil.toPx; any attributes found in XML then
        // override them.
        minTextSize = DensityUtil.toPx(context, 8);
        maxTextSize = DensityUtil.toPx(context, 14);
        margin = DensityUtil.toPx(context, 6);
        requestedTextSize = getTextSize();

        if (null != attrs) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{
                    R.attr.l7k,
                    R.attr.rjs,
                    R.attr.m6j
            });
            // Indices refer to positions in the array above: 2 gives the minimum, 1 the maximum, 0
            // the margin.
            minTextSize = a.getDimension(2, minTextSize);
            maxTextSize = a.getDimension(1, maxTextSize);
            margin = a.getDimension(0, margin);
            a.recycle();
        }
    }

    /**
     * Sums each character width rounded up, so the result can exceed the plain measured width; for
     * widths 3.2 and 4.1 it gives 4 + 5 = 9. It returns 0 for null or empty text.
     */
    public int measureTextWidth(Paint paint, String text) {
        int result = 0;
        if ((text != null) && (text.length() > 0)) {
            int len = text.length();
            float[] widths = new float[len];
            paint.getTextWidths(text, widths);
            for (int i = 0; i < len; i++) {
                result += (int) Math.ceil(widths[i]);
            }
        }
        return result;
    }

    public float getMargin() {
        return margin;
    }

    public void setMargin(float margin) {
        this.margin = margin;
    }

    public float getMaxTextSize() {
        return maxTextSize;
    }

    public void setMaxTextSize(float maxTextSize) {
        this.maxTextSize = maxTextSize;
    }

    public float getMinTextSize() {
        return minTextSize;
    }

    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // Records the resulting pixel size so later draws start from it.
        requestedTextSize = getTextSize();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Start from the size asked for, not the one an earlier draw shrank it to.
        float textSize = requestedTextSize;
        measurePaint.set(getPaint());
        measurePaint.setTextSize(textSize);

        float textWidth = measureTextWidth(measurePaint, getText().toString());

        // Shrink the size in proportion to the overflow, then clamp it to the configured range.
        if (textWidth > availableWidth) {
            // Scales by the overflow ratio: size 20 with text 300 wide and 240 available gives 240
            // / (300 / 20) = 16.
            textSize = availableWidth / (textWidth / textSize);
        }
        // The maximum is applied last, so if minTextSize exceeds maxTextSize the maximum wins.
        if (textSize < minTextSize) {
            textSize = minTextSize;
        }
        if (textSize > maxTextSize) {
            textSize = maxTextSize;
        }
        Logger.d(StringDecoder.decode(new byte[]{}, 148), StringDecoder2.decode(new byte[]{}, 222) + textSize);
        Logger.d(StringDecoder2.decode(new byte[]{}, 61), StringDecoder2.decode(new byte[]{}, 23) + maxTextSize);
        // Calling the superclass setter bypasses the override above, so requestedTextSize keeps
        // the size the caller asked for.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Uses the size from the width spec, even when that spec is unspecified, minus the margin,
        // truncated to int.
        availableWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) - margin);
    }
}
