/*
 * Moves a WheelView's totalScrollY toward a target offset in shrinking steps, one step per run of
 * a repeating task, and requests a redraw after each step. When the offset is used up, or a
 * non-looping wheel reaches an end, the task cancels the wheel's future and sends 3000.
 */
package unnamed;

import com.itune.pickerview.lib.WheelView;

import java.util.TimerTask;

public final class SnapToItemTask extends TimerTask {
    int step = 0;
    final WheelView wheelView;
    int remainingScroll = Integer.MAX_VALUE;
    int totalScroll;

    public SnapToItemTask(WheelView wheelView, int totalScroll) {
        this.wheelView = wheelView;
        this.totalScroll = totalScroll;
    }

    @Override
    public final void run() {
        // Integer.MAX_VALUE marks the first run, when the full offset is taken.
        if (remainingScroll == Integer.MAX_VALUE) {
            remainingScroll = totalScroll;
        }
        int remaining = remainingScroll;
        // move a tenth of what is left, but at least one step
        step = (int) (remaining * 0.1F);
        if (step == 0) {
            if (remaining < 0) {
                step = -1;
            } else {
                step = 1;
            }
        }
        // Within one pixel counts as arrived; the 3000 message makes the handler report the
        // selected item.
        if (Math.abs(remainingScroll) <= 1) {
            wheelView.cancelFuture();
            wheelView.handler.sendEmptyMessage(3000);
            return;
        }
        wheelView.totalScrollY += step;
        if (!wheelView.isLoop) {
            float itemHeight = wheelView.itemHeight;
            float endPosition = (wheelView.getItemsCount() - 1 - wheelView.initPosition) * itemHeight;
            // past either end: undo the step and stop
            if (wheelView.totalScrollY <= -wheelView.initPosition * itemHeight || wheelView.totalScrollY >= endPosition) {
                wheelView.totalScrollY -= step;
                wheelView.cancelFuture();
                wheelView.handler.sendEmptyMessage(3000);
                return;
            }
        }
        wheelView.handler.sendEmptyMessage(1000);
        // Subtracting the signed step brings remainingScroll toward zero from either side.
        remainingScroll -= step;
    }
}
