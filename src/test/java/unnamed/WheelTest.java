/*
 * Exercises WheelView with the timer options as items: a drag changes the current item by the
 * rounded offset, a non-cyclic wheel stops at both ends and a cyclic one wraps, a release snaps
 * onto the nearest item, and a fling stops at either end. The last test checks that WheelOptions
 * keeps the third wheel within its own item count. xxhdpi fixes the density, so itemHeight in
 * pixels is the same on every run.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;

import com.itune.pickerview.lib.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xxhdpi")
public class WheelTest {
    private WheelView wheel;
    private int last;

    @Before
    public void makeWheel() {
        wheel = new WheelView(Robolectric.buildActivity(Activity.class).setup().get(), null);
        wheel.setAdapter(new ArrayWheelAdapter<>(AppUtils.getTimerOptions()));
        wheel.setCyclic(false);
        wheel.setTextSize(25F);
        // Index of the last timer option, the end a forward drag or fling must stop at.
        last = AppUtils.getTimerOptions().size() - 1;
    }

    /**
     * A finger put down and moved up by items item heights, not lifted.
     */
    private void drag(float items) {
        // Down at y = 1000, then a move up by items × itemHeight; the finger is not lifted, so no
        // snap follows and the current item reflects the drag alone.
        wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 1000, 0));
        wheel.onTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_MOVE, 10, 1000 - items * wheel.itemHeight, 0));
    }

    @Test
    public void dragMovesTheChosenItemAndHoldsAtTheEnds() {
        // Trace: 2 + 1.4 rounds to 3; 3 − 0.4 rounds back to 3; +100 stops at last; last − 0.6
        // rounds to last − 1; −100 stops at 0.
        wheel.setCurrentItem(2);
        drag(1.4F);
        assertEquals(3, wheel.getCurrentItem());
        drag(-0.4F);
        assertEquals(3, wheel.getCurrentItem());
        drag(100F);
        assertEquals(last, wheel.getCurrentItem());
        drag(-0.6F);
        assertEquals(last - 1, wheel.getCurrentItem());
        drag(-100F);
        assertEquals(0, wheel.getCurrentItem());
        // totalScrollY is counted from the item passed to setCurrentItem, here 2, so resting on
        // item 0 gives (0 − 2) × itemHeight, within 1 px.
        assertEquals(-2 * wheel.itemHeight, wheel.totalScrollY, 1F);

        wheel.setCyclic(true);
        wheel.setCurrentItem(0);
        // Once cyclic, 1.2 items back from 0 rounds to −1 and wraps to last.
        drag(-1.2F);
        assertEquals(last, wheel.getCurrentItem());
    }

    @Test
    public void releaseSnapsOntoTheNearestItem() throws Exception {
        wheel.setCurrentItem(0);
        drag(2.3F);
        wheel.onTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, 10, 1000 - 2.3F * wheel.itemHeight, 0));
        // The snap runs as a scheduled task; this waits, up to 200 × 10 ms, until future is
        // cleared.
        for (int i = 0; i < 200 && wheel.future != null; i++) {
            Thread.sleep(10);
        }
        assertEquals(2, wheel.getCurrentItem());
        // 2.3 items snaps to item 2, and totalScrollY settles at 2 × itemHeight, within 1.5 px.
        assertEquals(2 * wheel.itemHeight, wheel.totalScrollY, 1.5F);
    }

    @Test
    public void flingCarriesTheWheelAndStopsAtEitherEnd() {
        wheel.setCurrentItem(last - 3);
        // A negative velocity carries the wheel forward; 300 runs are enough for it to stop at the
        // end.
        FlingTask forward = new FlingTask(wheel, -5000F);
        for (int i = 0; i < 300; i++) {
            forward.run();
        }
        assertEquals(last, wheel.getCurrentItem());
        // Starting at last − 3, the scroll must not go beyond the 3 items left before the end.
        assertTrue(wheel.totalScrollY <= 3 * wheel.itemHeight);

        wheel.setCurrentItem(3);
        FlingTask back = new FlingTask(wheel, 5000F);
        for (int i = 0; i < 300; i++) {
            back.run();
        }
        assertEquals(0, wheel.getCurrentItem());
        assertTrue(wheel.totalScrollY >= -3 * wheel.itemHeight);
    }

    @Test
    public void thirdWheelFollowsTheSecondNoFurtherThanItsLastItem() {
        // The same wheel serves as the first and the second wheel, so the second wheel's current
        // item is the 4 set below.
        WheelOptions<String> options = new WheelOptions<>(null);
        options.options2Items = AppUtils.getTimerOptions();
        // The third wheel has only 3 items, so index 4 is out of its range.
        options.options3Items = new ArrayList<>(options.options2Items.subList(0, 3));
        options.wheelOptions1 = wheel;
        options.wheelOptions2 = wheel;
        options.wheelOptions3 = new WheelView(wheel.getContext(), null);
        options.secondWheelListener = options.new SecondWheelListener();
        wheel.setCurrentItem(4);
        options.new FirstWheelListener().onItemSelected(0);
        // Following the second wheel's item 4, the third wheel is held at its last index, 2.
        assertEquals(2, options.wheelOptions3.getCurrentItem());
    }
}
