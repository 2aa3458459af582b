/*
 * Reports the wheel's current item to its onItemSelectedListener; WheelMessageHandler posts it 200
 * ms after a 3000 message.
 */
package unnamed;

import com.itune.pickerview.lib.WheelView;

final class ItemSelectedRunnable implements Runnable {
    final WheelView wheelView;

    ItemSelectedRunnable(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public final void run() {
        wheelView.onItemSelectedListener.onItemSelected(wheelView.getCurrentItem());
    }
}
