/*
 * Acts on a WheelView for the codes that FlingTask and SnapToItemTask send, running on the
 * handler's thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.itune.pickerview.lib.WheelView;

public final class WheelMessageHandler extends Handler {
    final WheelView wheelView;

    public WheelMessageHandler(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            // 1000 redraws, 2000 starts a FLING smooth scroll, and 3000 reports the selection
            // after 200 ms if a listener is set; other codes are ignored.
            case 1000:
                wheelView.invalidate();
                break;
            case 2000:
                this.wheelView.smoothScroll(WheelView.ACTION.FLING);
                break;
            case 3000:
                if (wheelView.onItemSelectedListener != null) {
                    wheelView.postDelayed(new ItemSelectedRunnable(wheelView), 200L);
                }

                break;
        }

    }
}
