// Stand-in for ss.com.bannerslider: own code written from the app's calls. Shows one slide at a
// time in its ImageView and moves on every interval while attached, wrapping only when looping.
package ss.com.bannerslider;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import ss.com.bannerslider.adapters.SliderAdapter;
import ss.com.bannerslider.viewholder.ImageSlideViewHolder;

public class Slider extends FrameLayout {
    private static ImageLoadingService imageLoadingService;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ImageView imageView;
    private SliderAdapter adapter;
    private int interval, position;
    private boolean loopSlides;
    private final Runnable next = () -> show(position + 1);

    public Slider(Context context) {
        this(context, null);
    }

    public Slider(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public static void init(ImageLoadingService imageLoadingService) {
        Slider.imageLoadingService = imageLoadingService;
    }

    public void setAdapter(SliderAdapter adapter) {
        this.adapter = adapter;
        show(0);
    }

    public void setInterval(int interval) {
        this.interval = interval;
        schedule();
    }

    public void setLoopSlides(boolean loopSlides) {
        this.loopSlides = loopSlides;
        schedule();
    }

    /**
     * Slides change only from this timer or from setAdapter; the stub has no swipe handling and
     * draws no indicators, both of which the library's slider provides.
     */
    private void show(int slide) {
        int count = adapter.getItemCount();
        if (slide >= count) {
            if (!loopSlides || count == 0) return;
            slide = 0;
        }
        position = slide;
        adapter.onBindImageSlide(slide, new ImageSlideViewHolder(imageView, imageLoadingService));
        schedule();
    }

    private void schedule() {
        handler.removeCallbacks(next);
        if (adapter == null || interval <= 0 || !isAttachedToWindow()) return;
        int count = adapter.getItemCount();
        if (loopSlides ? count > 1 : position + 1 < count) handler.postDelayed(next, interval);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
