package app.ads.banner;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/** For ad views that do not size themselves when added late: on each layout pass, measure and lay them out at their parent's width. */
public final class ViewWidthHelper {
    private ViewWidthHelper() {}

    public static void measureOnLayout(final View view) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!(view.getParent() instanceof ViewGroup)) {
                    return;
                }
                int width = ((ViewGroup) view.getParent()).getWidth();
                view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                view.layout(view.getLeft(), view.getTop(), view.getLeft() + view.getMeasuredWidth(),
                        view.getTop() + view.getMeasuredHeight());
            }
        });
    }
}
