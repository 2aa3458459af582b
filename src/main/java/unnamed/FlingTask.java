/*
 * Animates a WheelView fling as a repeating task. Each run moves totalScrollY by an amount
 * proportional to the current velocity, then slows it down. On a non-looping wheel it clamps at
 * either end and bounces back. It talks to the wheel only through messages: 1000 after each move,
 * and 2000 once the fling has slowed down.
 */
package unnamed;

import com.itune.pickerview.lib.WheelView;

import java.util.TimerTask;

final class FlingTask extends TimerTask {
    // Integer.MAX_VALUE as float marks a velocity not taken yet
    float velocity = Integer.MAX_VALUE;
    final float startVelocity;
    final WheelView wheelView;

    FlingTask(WheelView wheelView, float startYVelocity) {
        super();
        this.wheelView = wheelView;
        startVelocity = startYVelocity;
    }

    @Override
    public final void run() {
        // On the first run the start velocity is capped to ±2000. For example, 3500 becomes 2000
        // and -5000 becomes -2000.
        if (velocity == Integer.MAX_VALUE) {
            if (Math.abs(startVelocity) <= 2000.0F) {
                velocity = startVelocity;
            } else if (startVelocity > 0.0F) {
                velocity = 2000.0F;
            } else {
                velocity = -2000.0F;
            }
        }
        // When |velocity| is at most 20 the fling ends. The task cancels itself and sends 2000,
        // which WheelMessageHandler turns into a FLING smooth scroll.
        if (!(Math.abs(velocity) < 0.0F) && !(Math.abs(velocity) > 20.0F)) {
            wheelView.cancelFuture();
            wheelView.handler.sendEmptyMessage(2000);
            return;
        }
        // Pixels to move this tick: velocity × 10 / 1000. For example, 2000 gives 20 px.
        int distance = (int) ((velocity * 10.0F) / 1000.0F);
        wheelView.totalScrollY -= distance;
        if (!wheelView.isLoop) {
            float itemHeight = wheelView.itemHeight;
            // Allowed scroll range relative to initPosition. For example, 10 items, initPosition 3
            // and itemHeight 50 give −150 to 300.
            float startPosition = -wheelView.initPosition * itemHeight;
            float endPosition = (wheelView.getItemsCount() - 1 - wheelView.initPosition) * itemHeight;

            // allow running past either end by 30% of an item
            double overscroll = itemHeight * 0.3;
            if (wheelView.totalScrollY - overscroll < startPosition) {
                startPosition = wheelView.totalScrollY + distance;
            } else if (wheelView.totalScrollY + overscroll > endPosition) {
                endPosition = wheelView.totalScrollY + distance;
            }

            // At an end the offset is clamped and the velocity reversed to ±40, so the wheel
            // bounces back.
            if (wheelView.totalScrollY <= startPosition) {
                velocity = 40.0F;
                wheelView.totalScrollY = (int) startPosition;
            } else if (wheelView.totalScrollY >= endPosition) {
                wheelView.totalScrollY = (int) endPosition;
                velocity = -40.0F;
            }
        }

        if (velocity < 0.0F) {
            // Velocity moves 20 toward zero each run, so a capped 2000 fling lasts about 100 runs.
            velocity += 20.0F;
        } else {
            velocity -= 20.0F;
        }

        wheelView.handler.sendEmptyMessage(1000);
    }
}
