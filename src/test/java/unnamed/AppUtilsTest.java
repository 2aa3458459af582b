/*
 * Pins AppUtils' plain helpers: conversion between a playback position and a 0 to 100 progress
 * value in both directions, per-song favourite toggling kept for the application, and the timer
 * labels and time formatting.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    @Test
    public void progressAndPositionAreEachOthersInverse() {
        assertEquals(25, AppUtils.getProgressPercentage(2500, 10000));
        assertEquals(100, AppUtils.getProgressPercentage(10000, 10000));
        // A total of zero gives 0 instead of dividing by zero.
        assertEquals(0, AppUtils.getProgressPercentage(500, 0));
        // Both values exceed Integer.MAX_VALUE (2,147,483,647), so this needs long arithmetic;
        // 99.97 is cut down to 99, not rounded up.
        assertEquals(99, AppUtils.getProgressPercentage(3_599_000_000L, 3_600_000_000L));
        assertEquals(2500, AppUtils.progressToPosition(25, 10000));
        // 100 × 3,000,000 = 300,000,000 still fits in an int, and the full share gives back the
        // whole duration.
        assertEquals(3_000_000, AppUtils.progressToPosition(100, 3_000_000));
    }

    @Test
    public void favouritesToggleEachSongOnItsOwn() {
        Application app = RuntimeEnvironment.getApplication();
        // "a" is toggled twice and ends unmarked; "b" is toggled once and is the only favourite
        // listed.
        AppUtils.toggleFavorite(app, "a");
        AppUtils.toggleFavorite(app, "b");
        AppUtils.toggleFavorite(app, "a");
        assertFalse(AppUtils.isFavorite(app, "a"));
        assertTrue(AppUtils.isFavorite(app, "b"));
        assertEquals(Arrays.asList("b"), AppUtils.getFavorites(app));
    }

    @Test
    public void timerLabelsMatchTheirSecondsAndLongTimesShowHours() {
        for (int i = 0; i < AppUtils.getTimerOptions().size(); i++) {
            // Each label is its seconds over 60 followed by " min", for example 300 s gives "5
            // min".
            assertEquals(AppUtils.getTimerSeconds(i) / 60 + " min", AppUtils.getTimerOptions().get(i));
        }
        // 3599 s is 59:59, with no hours field; 5399 s is 1 h 29 min 59 s, and hours appear only
        // once they are non-zero.
        assertEquals("59:59", AppUtils.formatTime(3599));
        assertEquals("1:29:59", AppUtils.formatTime(5399));
    }
}
