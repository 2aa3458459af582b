/*
 * Tests RTDtlsActivity, the screen opened with a song as its "item" extra. Before each test, the
 * raw songs are registered as playable 10 s media, and Device.Provider instances are registered
 * for the media and contacts authorities so the tests can read what the screen inserted and
 * updated. Each test grants or withholds the storage permission and the write-settings app op,
 * starts the screen, clicks buttons and idles the main looper. It then checks icons, favourites,
 * copied files, media rows, default sounds and dialogs.
 */
package english.ringtone.angrej;

import static english.ringtone.angrej.Device.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;

import com.photo_video.tools.english.ringtone.R;

import english.ringtone.angrej.model.IslamicSongsItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import unnamed.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class DetailsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private IslamicSongsItem song;
    private RTDtlsActivity activity;
    private Device.Provider media;
    private Device.Provider contacts;

    @Before
    public void open() {
        song = Device.registerSongs(app).get(1);
        // A known duration for the time label: 27 s formats as "0:27".
        song.mDuration = 27;
        // create(authority) registers the provider under that authority, so the screen's media
        // inserts land in media.inserted.
        media = Robolectric.buildContentProvider(Device.Provider.class).create("media").get();
        contacts = Robolectric.buildContentProvider(Device.Provider.class).create(ContactsContract.AUTHORITY).get();
    }

    private RTDtlsActivity start() {
        Intent intent = new Intent(app, RTDtlsActivity.class).putExtra("item", song);
        // setup() takes the activity through create, start and resume until it is visible.
        activity = Robolectric.buildActivity(RTDtlsActivity.class, intent).setup().get();
        return activity;
    }

    private void allowSetting() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The set-as options need both the write permission and the write-settings app op that
        // canWriteSettings checks.
        writeSettings(AppOpsManager.MODE_ALLOWED);
    }

    private void writeSettings(int mode) {
        shadowOf(app.getSystemService(AppOpsManager.class))
                .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), mode);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Runs the main-looper work that is already due, so effects posted by the click are
        // finished before the asserts.
        idle(0);
    }

    private int playIcon() {
        // Shows which drawable resource the play button was given.
        return shadowOf(((ImageView) activity.findViewById(R.id.btnPlayPause)).getDrawable()).getCreatedFromResId();
    }

    private byte[] rawBytes() throws Exception {
        try (InputStream in = app.getResources().openRawResource(song.getSongResID(app))) {
            byte[] bytes = new byte[in.available()];
            // The whole resource is expected in one read of available() bytes.
            assertEquals(bytes.length, in.read(bytes));
            return bytes;
        }
    }

    @Test
    public void showsNameDurationAndFavouriteState() {
        // Toggled before start, so the screen must pick up the favourite state when it is created.
        AppUtils.toggleFavorite(app, song.getFileName());
        start();
        assertEquals("Morning Bell", ((TextView) activity.findViewById(R.id.tvName)).getText().toString());
        assertEquals("0:27", ((TextView) activity.findViewById(R.id.tvTime)).getText().toString());
        assertTrue(activity.findViewById(R.id.btnFav).isSelected());
    }

    @Test
    public void playPausePlaysAndCompletionResetsForTheNextTap() {
        start();
        click(R.id.btnPlayPause);
        assertEquals(R.drawable.pause_ic_big, playIcon());
        click(R.id.btnPlayPause);
        assertEquals(R.drawable.play_ic_big, playIcon());
        click(R.id.btnPlayPause);
        // Idling past the 10 s media length lets playback complete. The icon then returns to play,
        // and the next tap shows pause again.
        idle(Device.SONG_MS + 500);
        assertEquals(R.drawable.play_ic_big, playIcon());
        click(R.id.btnPlayPause);
        assertEquals(R.drawable.pause_ic_big, playIcon());
    }

    @Test
    public void favouriteButtonTogglesTheSharedFavourites() {
        start();
        click(R.id.btnFav);
        assertTrue(activity.findViewById(R.id.btnFav).isSelected());
        // The button's state and the shared preference store must agree.
        assertTrue(AppUtils.isFavorite(app, song.getFileName()));
        click(R.id.btnFav);
        assertFalse(AppUtils.getFavorites(app).contains(song.getFileName()));
    }

    @Test
    public void shareCopiesTheSongAndSharesItThroughTheFileProvider() throws Exception {
        // Where the screen is expected to copy the song before sharing it; its bytes must match
        // the raw resource.
        File shared = new File(Environment.getExternalStorageDirectory(), "Android/data/morning_bell.mp3");
        start();
        click(R.id.btnShare);
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("audio/mp3", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The uri's authority is the package name, the provider that serves the copy.
        assertEquals("com.photo_video.tools.english.ringtone", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/morning_bell.mp3"));
        assertArrayEquals(rawBytes(), Files.readAllBytes(shared.toPath()));
    }

    @Test
    public void optionsNeedStoragePermissionAndTheRightToWriteSettings() {
        // MODE_ERRORED refuses the write-settings right, and storage is not granted yet.
        writeSettings(AppOpsManager.MODE_ERRORED);
        start();
        click(R.id.btnOption1);
        // Without storage permission, option 1 starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With storage granted but settings refused, option 4 opens the write-settings screen for
        // this package instead of setting anything.
        click(R.id.btnOption4);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, intent.getAction());
        assertEquals("package:" + app.getPackageName(), intent.getDataString());
        assertTrue(media.inserted.isEmpty());
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_ALARM));
    }

    @Test
    public void optionsOneThreeAndFourSetRingtoneNotificationAndAlarm() throws Exception {
        allowSetting();
        start();
        // Parallel arrays indexed alike: the button, its RingtoneManager type, its folder under
        // external storage and package, and its IS_ flag.
        int[] options = {R.id.btnOption1, R.id.btnOption3, R.id.btnOption4};
        int[] types = {RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM};
        String[] folders = {"Ringtone", "SMSNOTIF", "Alarm"};
        String[] flags = {MediaStore.Audio.Media.IS_RINGTONE, MediaStore.Audio.Media.IS_NOTIFICATION, MediaStore.Audio.Media.IS_ALARM};
        for (int i = 0; i < 3; i++) {
            click(options[i]);
            File file = new File(Environment.getExternalStorageDirectory(), app.getPackageName() + "/" + folders[i] + "/morning_bell.mp3");
            assertArrayEquals(rawBytes(), Files.readAllBytes(file.toPath()));
            // Each click inserts one row in order, so row i belongs to option i.
            ContentValues row = media.inserted.get(i);
            assertEquals(file.getAbsolutePath(), row.getAsString(MediaStore.MediaColumns.DATA));
            for (int f = 0; f < 3; f++) {
                // Only the flag of the chosen kind is true.
                assertEquals(f == i, row.getAsBoolean(flags[f]));
            }
            // Device.Provider numbers inserts from 1, so option i's uri ends in i + 1.
            assertEquals(MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath()) + "/" + (i + 1),
                    RingtoneManager.getActualDefaultRingtoneUri(app, types[i]).toString());
            assertEquals("The song has been set.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        }
    }

    @Test
    public void contactOptionAsksForContactsThenSetsThePickedContactsRingtone() throws Exception {
        allowSetting();
        start();
        click(R.id.btnOption2);
        // 47 is the contacts request code from AppUtils.hasContactsPermission.
        assertEquals(47, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Removes whatever was recorded so far, so the next read is the picker opened after the
        // grant.
        shadowOf(activity).getNextStartedActivityForResult();
        assertTrue(contacts.updated.isEmpty());

        String[] asked = {Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};
        // Granting both permissions under code 47 must open the contact picker with request code
        // 2115.
        activity.onRequestPermissionsResult(47, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(2115, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        Uri contact = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7");
        // Delivers the picked contact (id 7, the id Device.Provider's query row returns) to the
        // screen's result handling.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(contact));
        assertEquals(contact, contacts.updatedUris.get(0));
        File file = new File(Environment.getExternalStorageDirectory(), app.getPackageName() + "/RingtoneContact/morning_bell.mp3");
        assertArrayEquals(rawBytes(), Files.readAllBytes(file.toPath()));
        // The contact's custom ringtone is the media uri of the copied file, whose id is 1 because
        // it is the first insert.
        assertEquals(MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath()) + "/1",
                contacts.updated.get(0).getAsString(ContactsContract.PhoneLookup.CUSTOM_RINGTONE));
        assertTrue(media.inserted.get(0).getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE));
        // The name comes from the single row of Device.Provider's query.
        assertEquals("The song is now the ringtone of Alice.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void refusedContactsOpenNoPicker() {
        allowSetting();
        start();
        String[] asked = {Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};
        // A single refusal, an empty result and another request code must each leave the picker
        // closed.
        activity.onRequestPermissionsResult(47, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        activity.onRequestPermissionsResult(47, asked, new int[0]);
        activity.onRequestPermissionsResult(45, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backButtonClosesTheDetails() {
        start();
        click(R.id.btnBack);
        assertTrue(activity.isFinishing());
    }
}
