/*
 * Tests the sleep timer: btnTimer opens an OptionsPickerView with one visible wheel of timer
 * options, Submit starts a countdown shown in tvCountdown, and the tick after the countdown
 * reaches zero stops the song and releases the player. The first tick comes from the activity's
 * own Timer thread, so tests poll for it, then cancel the timer and call timerTask.run themselves,
 * which makes every later tick synchronous. Only READ_EXTERNAL_STORAGE is granted, which is enough
 * for the song list to load.
 */
package english.ringtone.angrej;

import static english.ringtone.angrej.Device.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.itune.pickerview.lib.WheelView;
import com.photo_video.tools.english.ringtone.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.OptionsPickerView;
import unnamed.WheelOptions;

@RunWith(RobolectricTestRunner.class)
public class TimerTest {
    private english_MainActivity activity;

    @Before
    public void open() {
        // Songs are registered before the activity is built, so the list has songs to play.
        Device.registerSongs(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        activity = Robolectric.buildActivity(english_MainActivity.class).setup().get();
    }

    private OptionsPickerView openPicker() {
        activity.findViewById(R.id.btnTimer).performClick();
        // idle(500) lets the picker come up before the test reads timerDialog.
        idle(500);
        return activity.timerDialog;
    }

    private String countdown() {
        return ((TextView) activity.findViewById(R.id.tvCountdown)).getText().toString();
    }

    /**
     * The first tick comes at once from the activity's own Timer thread.
     */
    private void awaitFirstTick(String expected) throws InterruptedException {
        // Bounded at 300 × 10 ms = 3 s.
        for (int i = 0; i < 300 && !countdown().equals(expected); i++) {
            Thread.sleep(10);
            idle(0);
        }
        assertEquals(expected, countdown());
        // Stops the Timer thread, so that from here on only the test's run() calls change the
        // countdown.
        activity.cancelTimer();
    }

    @Test
    public void submitCountsDownEachSecondAndStopsThePlayingSongAtZero() throws Exception {
        // A song is started first so that the timer has playback to stop.
        activity.findViewById(R.id.btnPlayPause).performClick();
        OptionsPickerView picker = openPicker();
        assertTrue(picker.isShowing());
        assertEquals("Timer", picker.titleText.getText().toString());
        WheelOptions wheels = picker.wheelOptions;
        assertEquals(View.GONE, wheels.wheelOptions2.getVisibility());
        assertEquals(View.GONE, wheels.wheelOptions3.getVisibility());
        assertEquals(0, wheels.wheelOptions1.getCurrentItem());

        picker.findViewById(R.id.btnSubmit).performClick();
        // Item 0 is 60 seconds, and the first tick comes at once, so the first shown value is
        // already "00:59".
        awaitFirstTick("00:59");
        idle(1000);
        assertFalse(picker.isShowing());
        activity.timerTask.run();
        assertEquals("00:58", countdown());
        // Ticks by hand until countdownSeconds is 0; the player is still playing at "00:00".
        while (activity.countdownSeconds > 0) {
            activity.timerTask.run();
        }
        assertEquals("00:00", countdown());
        assertTrue(activity.player.isPlaying());
        // Only the tick after zero stops playback, leaving player null and playState IDLE.
        activity.timerTask.run();
        assertNull(activity.player);
        assertEquals(english_MainActivity.IDLE, activity.playState);
    }

    @Test
    public void cancelBackKeyAndOutsideTapCloseThePickerWithoutACountdown() {
        OptionsPickerView picker = openPicker();
        picker.findViewById(R.id.btnCancel).performClick();
        idle(1000);
        assertFalse(picker.isShowing());

        picker = openPicker();
        // The back key must not be consumed (onKeyDown returns false), yet it closes the picker
        // and clears timerDialog.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)) == false);
        idle(1000);
        assertFalse(picker.isShowing());
        assertNull(activity.timerDialog);

        picker = openPicker();
        long now = SystemClock.uptimeMillis();
        // A touch at (5, 5) on the outer container falls outside the picker's content and
        // dismisses it without starting a timer.
        activity.findViewById(R.id.outmost_container)
                .dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        idle(1000);
        assertFalse(picker.isShowing());
        assertNull(activity.timer);
        assertEquals("", countdown());
    }

    @Test
    public void aNewPickRestartsTheCountdownFromTheChosenItem() throws Exception {
        openPicker().findViewById(R.id.btnSubmit).performClick();
        awaitFirstTick("00:59");

        OptionsPickerView picker = openPicker();
        WheelView wheel = picker.wheelOptions.wheelOptions1;
        wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 400, 0));
        // Moving the finger up 1.2 item heights rounds to item 1; Submit then restarts the
        // countdown at 5 minutes, and the first tick shows "04:59" (300 − 1 seconds).
        wheel.onTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_MOVE, 10, 400 - 1.2F * wheel.itemHeight, 0));
        assertEquals(1, wheel.getCurrentItem());
        picker.findViewById(R.id.btnSubmit).performClick();
        awaitFirstTick("04:59");
    }
}
