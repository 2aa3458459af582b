/*
 * Drives english_MainActivity through Robolectric as a user would: Device.registerSongs sets up
 * the songs before each test, the activity is built with or without storage permission, and each
 * test reads visible state (list rows, the now-playing name, button drawables and selection) after
 * letting main-looper time pass with idle. The helpers all work on the activity field, which
 * openAsIs replaces, so rows, row, click and playing act on the most recently opened activity.
 * Background duration reads are awaited by polling with Thread.sleep and idle, at most 200 rounds
 * of 10 ms. Favourites kept by one activity are seen by a later one opened in the same test.
 */
package english.ringtone.angrej;

import static english.ringtone.angrej.Device.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.photo_video.tools.english.ringtone.R;

import english.ringtone.angrej.model.IslamicSongsItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class MainActivityTest {
    /**
     * Order matters: the permission test relies on READ being the first result entry and WRITE the
     * second.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Indexes line up with adapter rows: duration(1, …) shows up in row(1).
     */
    private List<IslamicSongsItem> songs;
    private english_MainActivity activity;

    @Before
    public void registerSongs() {
        songs = Device.registerSongs(app);
    }

    /**
     * Grants both storage permissions first, so the list loads without any permission request.
     */
    private english_MainActivity open() {
        shadowOf(app).grantPermissions(STORAGE);
        return openAsIs();
    }

    /**
     * Leaves permissions as they are, so after an earlier open() in the same test the grant still
     * holds.
     */
    private english_MainActivity openAsIs() {
        activity = Robolectric.buildActivity(english_MainActivity.class).setup().get();
        idle(0);
        return activity;
    }

    private List<String> rows() {
        RecyclerView list = activity.findViewById(R.id.rvList);
        // Measuring and laying out at a fixed 1080 by 2400 px makes the RecyclerView create a
        // holder for every row, which row(i) needs.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2400);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(i).findViewById(R.id.tvName)).getText().toString());
        }
        return names;
    }

    private android.view.View row(int i) {
        RecyclerView list = activity.findViewById(R.id.rvList);
        // Precondition: rows() must have laid the list out since the adapter last changed, or
        // there is no holder for position i.
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle(0);
    }

    private String playing() {
        return ((TextView) activity.findViewById(R.id.tvName2)).getText().toString();
    }

    /**
     * Must run before the activity reads durations; "27400" ms is shown as "0:27", because 27.4 s
     * is cut to whole seconds.
     */
    private void duration(int song, String millis) {
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, songs.get(song).getUriBy(app)),
                MediaMetadataRetriever.METADATA_KEY_DURATION, millis);
    }

    private static int imageOf(ImageView view) {
        // Returns the resource id the drawable was inflated from, so it can be compared with
        // R.drawable constants.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void launcherActivityListsEveryBundledSong() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        // Resolving the launch intent through the package manager ties the test to what the
        // manifest names as launcher; the cast below fails if that is not english_MainActivity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity launched = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        activity = (english_MainActivity) launched;
        idle(0);
        assertEquals(Arrays.asList("Evening Melody", "Morning Bell", "Soft Chime"), rows());
    }

    @Test
    public void storagePermissionIsAskedAndOnlyReadingGrantedLoadsTheList() {
        // No grant here, so opening must raise the storage request and leave the list empty.
        openAsIs();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(english_MainActivity.PERMISSION_REQUEST_ID_STORAGE, request.requestCode);
        assertTrue(Arrays.asList(request.requestedPermissions).containsAll(Arrays.asList(STORAGE)));
        assertTrue(rows().isEmpty());

        int granted = PackageManager.PERMISSION_GRANTED, denied = PackageManager.PERMISSION_DENIED;
        // Each of these must leave the list empty: an empty result array, READ denied with WRITE
        // granted, and a request code other than PERMISSION_REQUEST_ID_STORAGE.
        activity.onRequestPermissionsResult(english_MainActivity.PERMISSION_REQUEST_ID_STORAGE, STORAGE, new int[0]);
        activity.onRequestPermissionsResult(english_MainActivity.PERMISSION_REQUEST_ID_STORAGE, STORAGE, new int[]{denied, granted});
        activity.onRequestPermissionsResult(47, STORAGE, new int[]{granted, granted});
        assertTrue(rows().isEmpty());
        // READ granted is enough to load all 3 rows, even with WRITE denied.
        activity.onRequestPermissionsResult(english_MainActivity.PERMISSION_REQUEST_ID_STORAGE, STORAGE, new int[]{granted, denied});
        assertEquals(3, rows().size());
    }

    @Test
    public void rowShowsTheDurationReadInTheBackground() throws Exception {
        duration(1, "27400");
        open();
        rows();
        TextView time = row(1).findViewById(R.id.tvTime);
        // The duration is read off the main thread, so this polls for up to 200 × 10 ms = 2 s,
        // running posted work each round.
        for (int i = 0; i < 200 && !"0:27".contentEquals(time.getText()); i++) {
            Thread.sleep(10);
            idle(0);
        }
        assertEquals("0:27", time.getText().toString());
        // Song 0 has no registered duration metadata, so its row stays at "0:00".
        assertEquals("0:00", ((TextView) row(0).findViewById(R.id.tvTime)).getText().toString());
    }

    @Test
    public void aLateDurationIsNotWrittenIntoARowReboundToAnotherSong() throws Exception {
        // Only song 2 gets a duration at first, and the test waits until its item holds it.
        duration(2, "27400");
        open();
        rows();
        List<IslamicSongsItem> items = songs(activity);
        for (int i = 0; i < 200 && items.get(2).getDurationInSec() == 0; i++) {
            Thread.sleep(10);
        }
        idle(0);
        // Song 1's duration is added now, and rebinding the holder to position 1 starts a fresh
        // read for song 1.
        duration(1, "17400");
        RecyclerView list = activity.findViewById(R.id.rvList);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(1);
        list.getAdapter().onBindViewHolder(holder, 1);
        // This loop does not call idle, so the main-thread write of song 1's result is still
        // pending when the holder is rebound to song 2.
        for (int i = 0; i < 200 && items.get(1).getDurationInSec() == 0; i++) {
            Thread.sleep(10);
        }
        list.getAdapter().onBindViewHolder(holder, 2);
        idle(0);
        // After idle runs the late write, the holder still shows song 2's "0:27", not song 1's
        // "0:17".
        assertEquals("0:27", ((TextView) holder.itemView.findViewById(R.id.tvTime)).getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void bottomRowShowsAllSixControlsWholeAt360dp() {
        open();
        ViewGroup bar = (ViewGroup) activity.findViewById(R.id.btnShare).getParent();
        assertEquals(6, bar.getChildCount());
        for (int i = 0; i < bar.getChildCount(); i++) {
            View control = bar.getChildAt(i);
            assertTrue(control.getLeft() >= 0 && control.getRight() <= bar.getWidth());
            // Each control must be at least 48dp wide, converted to pixels through the display
            // density.
            assertTrue(control.getWidth() >= 48 * activity.getResources().getDisplayMetrics().density);
            if (control instanceof TextView) {
                assertEquals(1, ((TextView) control).getLineCount());
            } else {
                assertTrue(((ImageView) control).getDrawable().getIntrinsicWidth() <= control.getWidth());
            }
        }
    }

    @Test
    public void tappingARowPlaysItWithMovingProgressAndTappingAgainPauses() {
        open();
        rows();
        row(1).performClick();
        // idle(3000) lets three seconds of playback pass, so the name, play state and progress can
        // be read.
        idle(3000);
        assertEquals("Morning Bell", playing());
        assertTrue(activity.player.isPlaying());
        assertEquals(R.drawable.pause_btn, imageOf(activity.findViewById(R.id.btnPlayPause)));
        rows();
        assertEquals(R.drawable.pause_btn, imageOf(row(1).findViewById(R.id.btnPlay)));
        // progressValue is read from the adapter's own item, and it must grow across a second 3000
        // ms wait.
        int progress = songs(activity).get(1).progressValue;
        assertTrue(progress > 0);
        idle(3000);
        assertTrue(songs(activity).get(1).progressValue > progress);

        // A second tap on the row that is already playing pauses it and sets playState to PAUSED.
        row(1).performClick();
        assertFalse(activity.player.isPlaying());
        assertEquals(english_MainActivity.PAUSED, activity.playState);
        assertEquals(R.drawable.play_btn, imageOf(activity.findViewById(R.id.btnPlayPause)));
    }

    @Test
    public void aSongThatCannotBePreparedLeavesNoPlayerSoPlayStartsAgain() {
        // Preparing song 1's data source throws IOException, so tapping its row must end in IDLE.
        ShadowMediaPlayer.addException(DataSource.toDataSource(app, songs.get(1).getUriBy(app)), new IOException("unreadable"));
        open();
        rows();
        row(1).performClick();
        assertEquals(english_MainActivity.IDLE, activity.playState);
        // With no player left behind, play/pause starts again from the first song.
        click(R.id.btnPlayPause);
        assertTrue(activity.player.isPlaying());
        assertEquals("Evening Melody", playing());
    }

    /**
     * Reads the adapter's songs field directly, so the tests see the same item objects the
     * activity writes durations and progress into.
     */
    private static List<IslamicSongsItem> songs(english_MainActivity activity) {
        RecyclerView list = activity.findViewById(R.id.rvList);
        return ((unnamed.SongsAdapter) list.getAdapter()).songs;
    }

    @Test
    public void playPauseStartsTheFirstSongThenPausesAndResumes() {
        open();
        // With nothing playing, play/pause starts song 0; the next two presses pause and then
        // resume the same song.
        click(R.id.btnPlayPause);
        assertEquals("Evening Melody", playing());
        assertTrue(activity.player.isPlaying());
        click(R.id.btnPlayPause);
        assertFalse(activity.player.isPlaying());
        click(R.id.btnPlayPause);
        assertTrue(activity.player.isPlaying());
        assertEquals("Evening Melody", playing());
    }

    @Test
    public void nextAndPreviousMoveOneSongWithoutWrapping() {
        open();
        // Trace: Next from idle starts song 0, Prev at 0 stays at 0, two Nexts reach 2, Next at 2
        // stays at 2, and Prev goes back to 1.
        click(R.id.btnNext);
        assertEquals("Evening Melody", playing());
        click(R.id.btnPrev);
        assertEquals("Evening Melody", playing());
        click(R.id.btnNext);
        click(R.id.btnNext);
        assertEquals("Soft Chime", playing());
        click(R.id.btnNext);
        assertEquals("Soft Chime", playing());
        click(R.id.btnPrev);
        assertEquals("Morning Bell", playing());
    }

    @Test
    public void aCompletedSongMovesOnToTheNext() {
        open();
        click(R.id.btnPlayPause);
        // Waits Device.SONG_MS plus 500 ms, and expects song 1 to be playing by then.
        idle(Device.SONG_MS + 500);
        assertEquals("Morning Bell", playing());
        assertTrue(activity.player.isPlaying());
    }

    @Test
    public void draggingTheSeekBarMovesThePlayerToThatShare() {
        open();
        click(R.id.btnPlayPause);
        SeekBar seekBar = activity.findViewById(R.id.seekBar);
        // The start and stop tracking calls surround setProgress as a user drag; progress 40 maps
        // to 4000 ms because progressToPosition gives progress × duration / 100 (25 of 10000 gives
        // 2500 in AppUtilsTest), which means a 10000 ms duration, checked within 50 ms.
        activity.onStartTrackingTouch(seekBar);
        seekBar.setProgress(40);
        activity.onStopTrackingTouch(seekBar);
        idle(0);
        assertEquals(4000, activity.player.getCurrentPosition(), 50);
    }

    @Test
    public void favouriteButtonMarksThePlayingSongAndIsKeptAcrossRestarts() {
        open();
        // With nothing playing, Fav marks nothing; the two Nexts then play song 1, and Fav marks
        // it.
        click(R.id.btnFav);
        assertFalse(activity.findViewById(R.id.btnFav).isSelected());
        click(R.id.btnNext);
        click(R.id.btnNext);
        click(R.id.btnFav);
        assertTrue(activity.findViewById(R.id.btnFav).isSelected());

        // A fresh activity must show the kept favourite on its favourites tab; Next from idle
        // plays that tab's first song, and Fav then unmarks it.
        openAsIs();
        click(R.id.btnOption2);
        assertEquals(Arrays.asList("Morning Bell"), rows());
        click(R.id.btnNext);
        click(R.id.btnFav);
        assertFalse(activity.findViewById(R.id.btnFav).isSelected());
        openAsIs();
        click(R.id.btnOption2);
        assertTrue(rows().isEmpty());
    }

    @Test
    public void favouritesTabFiltersAndBackOrAllReturnToEverySong() {
        // Favourites are set through AppUtils before the activity exists; the tab still lists them
        // in song order, not in the order they were toggled.
        unnamed.AppUtils.toggleFavorite(app, "soft_chime");
        unnamed.AppUtils.toggleFavorite(app, "evening_melody");
        shadowOf(app).grantPermissions(STORAGE);
        ActivityController<english_MainActivity> controller = Robolectric.buildActivity(english_MainActivity.class).setup();
        activity = controller.get();
        click(R.id.btnOption2);
        assertEquals(Arrays.asList("Evening Melody", "Soft Chime"), rows());
        assertTrue(activity.findViewById(R.id.btnOption2).isSelected());
        // Back on the favourites tab returns to all songs and selects btnOption1 rather than
        // finishing.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(3, rows().size());
        assertTrue(activity.findViewById(R.id.btnOption1).isSelected());

        click(R.id.btnOption2);
        click(R.id.btnOption1);
        assertEquals(3, rows().size());

        click(R.id.btnOption2);
        // Two Nexts on the favourites tab play its second entry, Soft Chime.
        click(R.id.btnNext);
        click(R.id.btnNext);
        unnamed.AppUtils.toggleFavorite(app, "evening_melody");
        // Pausing and resuming reloads the favourites list after evening_melody was removed
        // outside the activity, and Soft Chime keeps playing.
        controller.pause().resume();
        assertEquals(Arrays.asList("Soft Chime"), rows());
        assertEquals("Soft Chime", playing());
        assertTrue(activity.player.isPlaying());
        click(R.id.btnFav);
        assertFalse(activity.findViewById(R.id.btnFav).isSelected());
    }

    @Test
    public void shareSendsTheAppTextThroughAChooser() {
        open();
        click(R.id.btnShare);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The shared text is checked inside the ACTION_SEND intent that the chooser wraps.
        assertEquals("Islamic App.", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void settingIconOpensAboutEveryTime() {
        open();
        // Three rounds check that every tap starts About, not only the first.
        for (int i = 0; i < 3; i++) {
            click(R.id.setting);
            assertEquals(english_About.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void rowMenuOpensDetailsWithTheSongAndPausesPlayback() {
        open();
        click(R.id.btnPlayPause);
        rows();
        row(2).findViewById(R.id.btnMenu).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(RTDtlsActivity.class.getName(), details.getComponent().getClassName());
        // The song travels as a Serializable extra named "item"; row 2 is soft_chime.
        assertEquals("soft_chime", ((IslamicSongsItem) details.getSerializableExtra("item")).getFileName());
        // idle(50) lets the pause run before playback is checked.
        idle(50);
        assertFalse(activity.player.isPlaying());
        assertEquals(english_MainActivity.PAUSED, activity.playState);
    }

    @Test
    public void backButtonLeavesTheApp() {
        open();
        click(R.id.btnBack);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backOnTheAllTabLeavesTheApp() {
        open();
        // On the all-songs tab back is not consumed, unlike on the favourites tab, so the activity
        // finishes.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
