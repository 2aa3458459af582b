/*
 * Shows a bottom-anchored panel as an overlay inside the Activity's content view, imitating a
 * dialog. The constructor inflates a full-screen outer container holding a content container that
 * subclasses fill, and loads enter and exit animations from PickerAnimations. show attaches the
 * outer container and plays the enter animation. dismiss plays the exit animation and, through
 * OutAnimationListener and DismissRunnable, removes the container once it ends. isDismissing is
 * shared between dismiss and DismissRunnable, so a second dismiss during the exit animation does
 * nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.photo_video.tools.english.ringtone.R;

public class BasePickerView {
    /**
     * Set when the exit animation starts, and cleared only after DismissRunnable has removed the
     * overlay.
     */
    boolean isDismissing;
    ViewGroup decorView;
    ViewGroup outmostContainer;
    private Animation outAnimation;
    private Animation inAnimation;
    protected ViewGroup contentContainer;
    private final FrameLayout.LayoutParams contentParams;
    /**
     * 点击dialog外部，去除dialog(模拟Dialog特性)
     */
    private final View.OnTouchListener outsideTouchListener;
    /**
     * 布局出现位置
     */
    private int gravity;
    /**
     * 依附的activity
     */
    private Context context;

    /**
     * The context must be an Activity, because it is cast to one to reach its window; any other
     * Context throws ClassCastException.
     */
    public BasePickerView(Context context) {
        gravity = Gravity.BOTTOM;
        outsideTouchListener = new OutsideTouchListener();
        contentParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        //必须要传Activity对象
        this.context = context;
        LayoutInflater mLayoutInflater = LayoutInflater.from(context);
        //是放在Window的顶级View里面
        decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        ///添加到decorView中的根布局,占满屏幕
        outmostContainer = (ViewGroup) mLayoutInflater.inflate(R.layout.layout_basepickerview, decorView, false);
        // Overrides the inflated params so the container fills decorView in both directions,
        // letting touches anywhere on screen reach outsideTouchListener.
        outmostContainer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        //这个是外层容器中的内容容器,设置内容显示的位置
        contentContainer = (ViewGroup) outmostContainer.findViewById(R.id.content_container);
        contentContainer.setLayoutParams(contentParams);
        outmostContainer.setOnTouchListener(outsideTouchListener);
        //设置动画
        inAnimation = AnimationUtils.loadAnimation(context, PickerAnimations.getAnimationResource(gravity, true));
        outAnimation = AnimationUtils.loadAnimation(context, PickerAnimations.getAnimationResource(gravity, false));
    }

    /**
     * 获取布局内容的子View的控件
     */
    public final View findViewById(int id) {
        return contentContainer.findViewById(id);
    }

    /**
     * 添加布局到根布局底部
     */
    public final void show() {
        // Skips the add while the overlay is attached, because adding outmostContainer again while
        // it already has a parent would throw.
        if (!isShowing()) {
            decorView.addView(outmostContainer);
            contentContainer.startAnimation(inAnimation);
        }
    }

    /**
     * dialog是否显示
     */
    public final boolean isShowing() {
        // Attachment is found by looking up R.id.outmost_container under decorView, not by a flag.
        // It therefore turns false only after DismissRunnable removes the view, not when dismiss
        // starts.
        return decorView.findViewById(R.id.outmost_container) != null;
    }

    /**
     * 点击按钮,隐藏dialog布局
     */
    public final void dismiss() {
        if (!isDismissing) {
            // The listener is set again on each dismiss; its onAnimationEnd defers the actual
            // removal.
            outAnimation.setAnimationListener(new OutAnimationListener());
            contentContainer.startAnimation(outAnimation);
            isDismissing = true;
        }
    }

    final class OutsideTouchListener implements View.OnTouchListener {
        OutsideTouchListener() {
            super();
        }

        @Override
        public final boolean onTouch(View v, MotionEvent event) {
            // Returning false leaves the touch unconsumed.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Only the press starts dismissal; later move and up events of the same gesture
                // are ignored, and dismiss itself ignores repeats.
                dismiss();
            }

            return false;
        }
    }


    final class OutAnimationListener implements Animation.AnimationListener {
        @Override
        public final void onAnimationEnd(Animation animation) {
            // Removal is posted to decorView's queue rather than done inside the animation
            // callback, so the view tree changes after the current callback returns.
            decorView.post(new DismissRunnable());
        }

        @Override
        public final void onAnimationRepeat(Animation animation) {
        }

        @Override
        public final void onAnimationStart(Animation animation) {
        }


        final class DismissRunnable implements Runnable {
            DismissRunnable() {
                super();
            }

            @Override
            public final void run() {
                decorView.removeView(outmostContainer);
                isDismissing = false;
            }
        }
    }

}
