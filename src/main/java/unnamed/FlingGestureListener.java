/*
 * Turns a fling on a WheelView into a FlingTask that runs every 5 ms on the wheel's executor, and
 * keeps its handle in wheelView.future.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.itune.pickerview.lib.WheelView;

import java.util.concurrent.TimeUnit;

public final class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {
    final WheelView wheelView;

    public FlingGestureListener(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Called before future is replaced; only the vertical velocity is passed on to the task.
        wheelView.cancelFuture();
        wheelView.future = wheelView.executor.scheduleWithFixedDelay(new FlingTask(wheelView, velocityY), 0L, 5L, TimeUnit.MILLISECONDS);
        return true;
    }
}
