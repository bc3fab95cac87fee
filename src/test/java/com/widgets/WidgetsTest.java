/*
 * Checks four custom views in isolation under Robolectric's native graphics mode, which draws real
 * pixels so that bitmap colours and text widths can be asserted. Each view is built from the
 * application context, some with attribute sets naming the app's attrs. Views are then measured,
 * laid out and drawn by hand with explicit measure specs. CountdownView is driven by advancing the
 * main looper's fake clock.
 */
package com.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View.MeasureSpec;

import com.image.RoundedImageView;
import com.ixletro.CountdownView;
import com.priledor.RatioFrameLayout;
import com.yx.qyzbt.nearme.gamecenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

import app.ui.autosize.AutoSizeTextView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Measure spec that forces the view to exactly px pixels.
     */
    private static int exactly(int px) {
        return MeasureSpec.makeMeasureSpec(px, MeasureSpec.EXACTLY);
    }

    @Test
    public void countdownRunsForTheTimeRemainingAndCancelStopsIt() {
        final List<String> events = new ArrayList<>();
        CountdownView view = new CountdownView(app);
        view.setListener(new CountdownView.CountdownListener() {
            public void onStart() { events.add("start"); }
            public void onFinish() { events.add("finish"); }
        });
        // With a duration of 5000 and 2000 ms left, start fires at once and finish comes after the
        // remaining 2000 rather than the full 5000. Nothing has happened at 1900 ms, and finish
        // has fired by 2100 ms.
        view.setDurationMillis(5000);
        view.startCountdown(2000);
        assertEquals(List.of("start"), events);
        ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
        assertEquals(List.of("start"), events);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(List.of("start", "finish"), events);

        events.clear();
        view.startCountdown(1000);
        // Cancelled right after starting, so only the start event is seen even after three
        // seconds.
        view.cancelTimer();
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        assertEquals(List.of("start"), events);
    }

    @Test
    public void ratioLayoutKeepsItsRatioFromXmlAndFromCode() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.n2a, "1.5").addAttribute(R.attr.qom, "1").build();
        RatioFrameLayout fromXml = new RatioFrameLayout(app, attrs);
        fromXml.measure(exactly(300), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        assertEquals(300, fromXml.getMeasuredWidth());
        assertEquals(200, fromXml.getMeasuredHeight());

        RatioFrameLayout fromCode = new RatioFrameLayout(app);
        // Mode 0 with ratio 2 works the other way round: the exact height of 100 fixes the width
        // at 2 × 100 = 200, within the AT_MOST 500.
        fromCode.setRatioMode(0);
        fromCode.setAspectRatio(2f);
        fromCode.measure(MeasureSpec.makeMeasureSpec(500, MeasureSpec.AT_MOST), exactly(100));
        assertEquals(200, fromCode.getMeasuredWidth());
        assertEquals(100, fromCode.getMeasuredHeight());
    }

    @Test
    public void roundedImageCutsItsCorners() {
        // With plu at 30px, the pixel at (1, 1) falls in the cut corner and stays transparent,
        // while the centre and the middle of the top edge stay red.
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.plu, "30px").build();
        RoundedImageView view = new RoundedImageView(app, attrs);
        view.setImageDrawable(new ColorDrawable(Color.RED));
        view.measure(exactly(100), exactly(100));
        view.layout(0, 0, 100, 100);
        Bitmap out = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(out));
        assertEquals(Color.TRANSPARENT, out.getPixel(1, 1));
        assertEquals(Color.RED, out.getPixel(50, 50));
        assertEquals(Color.RED, out.getPixel(50, 1));
    }

    @Test
    public void autoSizeTextShrinksToFitWithinItsBounds() {
        // l7k 10px, rjs 40px and m6j 12px bound the size; the assertions show 12 as the smallest
        // size reached and 40 as the largest.
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.l7k, "10px")
                .addAttribute(R.attr.rjs, "40px").addAttribute(R.attr.m6j, "12px").build();
        AutoSizeTextView view = new AutoSizeTextView(app, attrs);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30);
        view.setText("wide text wide text");
        // At 1000 px wide the text fits at the requested 30 px. At 210 px the size drops below 30
        // but not under 12, and the text then measures at most 200 + 2 px wide.
        assertEquals(30f, drawAt(view, 1000), 0);
        float fitted = drawAt(view, 210);
        assertTrue(fitted < 30f && fitted >= 12f);
        assertTrue(view.measureTextWidth(view.getPaint(), "wide text wide text") <= 200 + 2);
        // At 40 px wide the text cannot fit, and the size stops at 12.
        assertEquals(12f, drawAt(view, 40), 0);
        assertEquals(30f, drawAt(view, 1000), 0);   // widened again, it grows back

        // A requested 90 px is held to 40 and never exceeds getMaxTextSize.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 90);
        view.setText("i");
        assertEquals(40f, drawAt(view, 1000), 0);
        assertFalse(view.getTextSize() > view.getMaxTextSize());
    }

    /**
     * Measures, lays out and draws at the given width and 100 px high, then returns the text size.
     * The size is read after drawing so that any fitting done while laying out or drawing is
     * included.
     */
    private static float drawAt(AutoSizeTextView view, int width) {
        view.measure(exactly(width), exactly(100));
        view.layout(0, 0, width, 100);
        view.draw(new Canvas(Bitmap.createBitmap(width, 100, Bitmap.Config.ARGB_8888)));
        return view.getTextSize();
    }
}
