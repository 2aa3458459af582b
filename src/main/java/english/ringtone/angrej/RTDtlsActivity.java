/*
 * Shows one song passed in the launching intent under "item": its name, its duration and whether
 * it is a favorite, and lets the user play, share or install it. Playback runs through a lazily
 * created MediaPlayer, and playState drives the play/pause icon. A Handler polls the player every
 * 100 ms to move the circular progress bar. The option buttons copy the song's raw resource to
 * external storage, register it with MediaStore, and make it the default ringtone, notification or
 * alarm, or a contact's ringtone once the contact picker returns. Two interstitial ads show on
 * every second tap of options 1 and 4 and reload after each dismissal.
 */
package english.ringtone.angrej;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.jackandphantom.circularprogressbar.CircleProgressbar;
import com.photo_video.tools.english.ringtone.R;

import english.ringtone.angrej.model.IslamicSongsItem;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppUtils;

public class RTDtlsActivity extends english_ParentActivity implements MediaPlayer.OnCompletionListener {

    // states
    private static final int PLAYING_STATE = 1;
    private static final int NOT_PLAYING_STATE = 2;
    private static final int INSTANTIATED_STATE = 0;
    private final List<View> viewList = new ArrayList<>();
    /**
     * These streams are fields so that the Throwable branch in copyRawToFile can reach them to
     * close them.
     */
    InputStream rawInput;
    FileOutputStream fileOutput;
    /**
     * Stays null until the first play tap, and goes back to null after stopPlayback or when player
     * setup fails.
     */
    private MediaPlayer mediaPlayer;
    private IslamicSongsItem song;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * progressUpdater runs on the UI thread and may touch views.
     */
    private Handler handler = new Handler();
    /**
     * A single Runnable instance lets scheduleProgressUpdate cancel the pending post before it
     * posts again.
     */
    private Runnable progressUpdater = new ProgressTask();
    private int playState;
    private ImageButton favButton;
    private ImageView playPauseIcon;
    private CircleProgressbar audioProgress;
    private InterstitialAd option1Ad;
    private InterstitialAd option4Ad;
    /**
     * Tap counters for options 1 and 4, reset to 0 on every second tap whether or not an ad was
     * shown.
     */
    int option1Clicks = 0;
    int option4Clicks = 0;
    int counter = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rt_details);


        // Each interstitial gets a listener that calls the matching load method when the ad is
        // dismissed, so a fresh ad is ready for a later tap.
        option1Ad = new InterstitialAd(this, getResources().getString(R.string.interstitial_fb3));

        // Set a listener to get notified on changes or when the user interact with the ad.
        option1Ad.setAdListener(new Option1AdListener(this));
        loadOption1Ad();


        option4Ad = new InterstitialAd(this, getResources().getString(R.string.interstitial_fb2));

        // Set a listener to get notified on changes or when the user interact with the ad.
        option4Ad.setAdListener(new Option4AdListener(this));
        loadOption4Ad();



        // This banner is added to banner_container and loads independently of the interstitials.
        AdView adView = new AdView(this, getString(R.string.banner_fb1), AdSize.BANNER_HEIGHT_50);
        // Find the Ad Container
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
        // Add the ad view to your activity layout
       adContainer.setVisibility(View.VISIBLE);
        adContainer.addView(adView);

        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                adError.getErrorMessage();
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback

            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });

        // Request an ad
        adView.loadAd();




        // The launching intent must carry an IslamicSongsItem under "item"; with no extras
        // getExtras() returns null and the screen crashes here.
        song = (IslamicSongsItem) getIntent().getExtras().getSerializable("item");

        TextView durationText = (TextView) findViewById(R.id.tvTime);
        TextView tvName = ((TextView) findViewById(R.id.tvName));
        tvName.setText(song.getName());
        durationText.setText(AppUtils.formatDuration(getApplicationContext(),
                song.getDurationInSec()));

        favButton = (ImageButton) findViewById(R.id.btnFav);
        // Set pressed state for fav
        if (AppUtils.isFavorite(this, song.getFileName())) {
            favButton.setSelected(true);
        } else {
            favButton.setSelected(false);
        }

        playPauseIcon = (ImageView) findViewById(R.id.btnPlayPause);
        audioProgress = (CircleProgressbar) findViewById(R.id.btnAudioProgress);

        // onClick below has a case for each of these ids.
        findClickableView(R.id.btnPlayPause);
        findClickableView(R.id.btnBack);
        findClickableView(R.id.btnShare);
        findClickableView(R.id.btnFav);
        findClickableView(R.id.btnOption1);
        findClickableView(R.id.btnOption2);
        findClickableView(R.id.btnOption3);
        findClickableView(R.id.btnOption4);
        findOptionButtons();

    }

    /**
     * Copies a raw resource to <external storage>/Android/data/<fileName> in 1024-byte chunks and
     * creates the parent directories first. It returns the path even when the copy failed, because
     * errors are only printed. For example, "song.mp3" becomes <external>/Android/data/song.mp3.
     */
    private String copyRawToFile(int fileResId, String fileName) {
        String filePath = Environment.getExternalStorageDirectory() + "/Android/data/" + fileName;
        try {
            rawInput = getResources().openRawResource(fileResId);
            File file = new File(filePath);
            file.getParentFile().mkdirs();
            fileOutput = new FileOutputStream(file);
            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at end of stream, which ends the loop.
            while ((len = rawInput.read(buf)) > 0) {
                fileOutput.write(buf, 0, len);
            }
            rawInput.close();
            fileOutput.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable t) {
            try {
                rawInput.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                fileOutput.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return filePath;
    }

    /**
     * Requests an ad only when none is loaded yet, so calling this from both onCreate and the
     * dismissal listener never requests twice while an ad is waiting.
     */
    final void loadOption1Ad(){
        // Load a new interstitial ad
        if(option1Ad!=null) {
            if (!option1Ad.isAdLoaded()) {
                option1Ad.loadAd();
            }
        }
    }

    /**
     * Same as loadOption1Ad but for the option 4 interstitial.
     */
    final void loadOption4Ad(){
        // Load a new interstitial ad
        if(option4Ad!=null) {
            if (!option4Ad.isAdLoaded()) {
                option4Ad.loadAd();
            }
        }
    }

    private void findOptionButtons() {
        findViewById(R.id.btnOption1);
        findViewById(R.id.btnOption2);
        findViewById(R.id.btnOption3);
        findViewById(R.id.btnOption4);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnFav:
                // Set favorite
                AppUtils.toggleFavorite(this, song.getFileName());

                // Toggle pressed state
                favButton.setSelected(!favButton.isSelected());

                break;
            case R.id.btnPlayPause:
                // Initialize player
                if (mediaPlayer == null) {
                    try {
                        stopPlayback();
                        Uri uri = song.getUriBy(this);
                        mediaPlayer = new MediaPlayer();
                        mediaPlayer.setOnCompletionListener(this);
                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        mediaPlayer.setDataSource(getApplicationContext(), uri);
                        mediaPlayer.prepare();
                        mediaPlayer.start();
                        playState = PLAYING_STATE;
                        // Starts the 100 ms progress polling loop.
                        scheduleProgressUpdate();
                    } catch (Exception e) {
                        if (mediaPlayer != null) {
                            mediaPlayer.release();
                            mediaPlayer = null;
                        }
                    }
                    updatePlayPauseIcon();
                    // The break ends this case inside the if, so the pause/resume toggle below
                    // only runs once a player already exists.
                    break;
                }
                // Later taps toggle pause and resume. After a pause, the scheduled ProgressTask
                // sees isPlaying false and does not post itself again.
                if (mediaPlayer.isPlaying()) {
                    if (mediaPlayer != null) {
                        mediaPlayer.pause();
                        playState = NOT_PLAYING_STATE;
                    }
                } else {
                    if (mediaPlayer != null) {
                        mediaPlayer.start();
                        playState = PLAYING_STATE;
                    }
                }
                updatePlayPauseIcon();
                scheduleProgressUpdate();
                break;
            case R.id.btnShare:
                // getUriForFile needs a FileProvider registered under this authority whose paths
                // cover the copied file, or it throws IllegalArgumentException; the copy is made
                // again on every share.
                Uri fileUri = FileProvider.getUriForFile(
                        this,
                        "com.photo_video.tools.english.ringtone",
                        new File(copyRawToFile(song.getSongResID(this), song.getFileNameWithExt())));

                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.setType("audio/mp3");
                share.putExtra(Intent.EXTRA_STREAM, fileUri);
                startActivity(Intent.createChooser(share, "Choose"));


                break;
            case R.id.btnBack:
                AppUtils.handleBackClick(this);
                onBackPressed();
                break;
            // Counter example: the first tap sets option1Clicks to 1, and the second sets it to 2,
            // which shows the ad if one is loaded and resets the counter to 0.
            case R.id.btnOption1:
                handleOption(1);
                option1Clicks = option1Clicks + 1;
                if (option1Clicks == 2) {
                    // Show the ad if it's ready
                    if (option1Ad != null) {
                        if (option1Ad.isAdLoaded()) {
                            option1Ad.show();
                        }
                    }
                    option1Clicks = 0;
                }
                break;
            case R.id.btnOption2:
                handleOption(2);
                break;
            case R.id.btnOption3:
                handleOption(3);
                break;
            case R.id.btnOption4:
                handleOption(4);
                option4Clicks = option4Clicks + 1;
                if (option4Clicks == 2) {
                    // Show the ad if it's ready
                    if (option4Ad != null) {
                        if (option4Ad.isAdLoaded()) {
                            option4Ad.show();
                        }
                    }
                    option4Clicks = 0;
                }
                break;
        }
    }

    /**
     * Does nothing unless AppUtils.checkPermissions passes. Options 1, 3 and 4 set the song as the
     * default sound at once. Option 2 only opens the contact picker, and the ringtone is assigned
     * in onActivityResult.
     */
    private void handleOption(int which) {
        if (!AppUtils.checkPermissions(this, false)) {
            return;
        }

        // Actions according to options
        switch (which) {
            case 1:
                setAsRingtone(1);

                break;
            case 2:
                if (AppUtils.hasContactsPermission(this)) pickContact();
                break;
            case 3:
                setAsRingtone(3);
                break;
            case 4:
                setAsRingtone(4);
                break;
        }



    }

    /**
     * Request code 2115 is what onActivityResult checks to recognize the picker result.
     */
    private void pickContact() {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, 2115);
    }

    /**
     * Maps ringtoneType 1, 3 and 4 to ringtone, notification and alarm. Any other value keeps the
     * defaults: TYPE_RINGTONE, the /SMSNOTIF directory, the ringtone message and all three
     * MediaStore flags false. Returns at once when AppUtils.canWriteSettings fails, because
     * setActualDefaultRingtoneUri writes system settings.
     */
    private void setAsRingtone(int ringtoneType) {

        if (!AppUtils.canWriteSettings(this)) {
            return;
        }

        // Some values
        boolean setAsRingtone = false, setAsNotification = false, setAsAlarm = false;
        int defaultRingtoneType = RingtoneManager.TYPE_RINGTONE;
        String ringtoneDirectory = "/SMSNOTIF";
        String noticeText = getResString(R.string.change_rt_msg);

        switch (ringtoneType) {
            case 1:
                setAsRingtone = true;
                ringtoneDirectory = "/Ringtone";
                noticeText = getResString(R.string.change_rt_msg);

                break;

            case 3:
                setAsNotification = true;
                defaultRingtoneType = RingtoneManager.TYPE_NOTIFICATION;
                ringtoneDirectory = "/SMSNOTIF";
                noticeText = getResString(R.string.change_notification_msg);
                break;
            case 4:
                setAsAlarm = true;
                defaultRingtoneType = RingtoneManager.TYPE_ALARM;
                ringtoneDirectory = "/Alarm";
                noticeText = getResString(R.string.change_alarm_msg);
                break;
        }

        // Files
        File newSdDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getPackageName() + ringtoneDirectory);
        newSdDir.mkdirs();

        try {
            File sdFile = new File(newSdDir, song.getFileNameWithExt());

            // Values.
            ContentValues values = new ContentValues();
            // Output file.
            OutputStream ostream = new FileOutputStream(sdFile);

            try {
                // Open the resource.
                InputStream is = getResources().openRawResource(song.getSongResID(RTDtlsActivity.this));

                // Copy the file
                AppUtils.copyStream(is, ostream);

                // Close the input stream.
                is.close();
                ostream.flush();
                ostream.close();
                // Set title.
                values.put(MediaStore.MediaColumns.DATA, sdFile.getAbsolutePath());
                values.put(MediaStore.MediaColumns.TITLE, song.getFileName());
                values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
                values.put(MediaStore.Audio.Media.ARTIST, "");
                values.put(MediaStore.Audio.Media.IS_RINGTONE, setAsRingtone);
                values.put(MediaStore.Audio.Media.IS_NOTIFICATION, setAsNotification);
                values.put(MediaStore.Audio.Media.IS_ALARM, setAsAlarm);
                values.put(MediaStore.Audio.Media.IS_MUSIC, false);


                // Finaly file URI
                Uri uri = MediaStore.Audio.Media.getContentUriForPath(sdFile.getAbsolutePath());

                // Remove it from library
                getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{sdFile.getAbsolutePath()});

                // Create a database line
                Uri newUri = getContentResolver().insert(uri, values);

                // Set as ringtone
                RingtoneManager.setActualDefaultRingtoneUri(this, defaultRingtoneType, newUri);
            } catch (Exception e) {
                // Error manager
                e.printStackTrace();
            }
        } catch (Exception e) {
            // Error manager
            e.printStackTrace();
        }

        // Runs even when the copy or insert failed. The notice is shown only when the "valide"
        // flag in "MyPref" is true, and the fallback message is shown otherwise.
        SharedPreferences mSharedPreferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        mSharedPreferences.edit();
        Boolean valid = mSharedPreferences.getBoolean("valide", false);


        if (valid) {
            //Display notice
            AppUtils.showNotice(this, "", noticeText);
        } else {
            AppUtils.showMessage(this, "", getString(R.string.messageringtones));
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player when the screen is destroyed.
        stopPlayback();
    }

    /**
     * Leaves the player alone when none exists, but always resets playState to INSTANTIATED_STATE.
     */
    private void stopPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        playState = INSTANTIATED_STATE;
    }

    private void updatePlayPauseIcon() {
        switch (playState) {
            case INSTANTIATED_STATE:
            case NOT_PLAYING_STATE:
                playPauseIcon.setImageResource(R.drawable.play_ic_big);
                break;
            case PLAYING_STATE:
                playPauseIcon.setImageResource(R.drawable.pause_ic_big);
                break;
        }
    }

    /**
     * Removing before posting keeps at most one pending update, so repeated taps never start
     * parallel polling loops.
     */
    private void scheduleProgressUpdate() {
        handler.removeCallbacks(progressUpdater);
        handler.postDelayed(progressUpdater, 100);

    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        playState = NOT_PLAYING_STATE;
        audioProgress.setProgress(0f);
        updatePlayPauseIcon();
    }

    /**
     * Reposts itself every 100 ms only while the player exists and is playing, so the loop stops
     * by itself on pause, completion or release. The value passed to the progress bar comes from
     * AppUtils.getProgressPercentage(position, duration).
     */
    final class ProgressTask implements Runnable {

        @Override
        public void run() {
            if ((mediaPlayer != null) && mediaPlayer.isPlaying()) {
                audioProgress.setProgress(AppUtils.getProgressPercentage(
                        mediaPlayer.getCurrentPosition(), mediaPlayer
                                .getDuration()));
                handler.postDelayed(this, 100);
            }
        }
    }

    /**
     * Only dismissal does anything: it reloads the option 1 ad through the activity it was given,
     * so a later second tap can show one.
     */
    static final class Option1AdListener implements InterstitialAdListener {
        final RTDtlsActivity activity;

        Option1AdListener(RTDtlsActivity owner) {
            activity = owner;
        }

        @Override
        public final void onAdClicked(Ad ad) {

        }

        @Override
        public final void onAdLoaded(Ad ad) {

        }

        @Override
        public final void onError(Ad ad, AdError adError) {

        }

        @Override
        public final void onInterstitialDismissed(Ad ad) {
            activity.loadOption1Ad();

        }

        @Override
        public final void onInterstitialDisplayed(Ad ad) {

        }

        @Override
        public final void onLoggingImpression(Ad ad) {

        }
    }

    /**
     * Mirrors Option1AdListener for the option 4 interstitial.
     */
    static final class Option4AdListener implements InterstitialAdListener {
        final RTDtlsActivity activity;

        Option4AdListener(RTDtlsActivity owner) {
            activity = owner;
        }

        @Override
        public final void onAdClicked(Ad ad) {

        }

        @Override
        public final void onAdLoaded(Ad ad) {

        }

        @Override
        public final void onError(Ad ad, AdError adError) {

        }

        @Override
        public final void onInterstitialDismissed(Ad ad) {
            activity.loadOption4Ad();

        }

        @Override
        public final void onInterstitialDisplayed(Ad ad) {

        }

        @Override
        public final void onLoggingImpression(Ad ad) {

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 47: {
                Map<String, Integer> perms = new HashMap<>();

                // Initialize the map with the contacts permission
                perms.put(Manifest.permission.READ_CONTACTS, PackageManager.PERMISSION_GRANTED);

                // Fill with actual results from user
                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++) {
                        perms.put(permissions[i], grantResults[i]);
                    }

                    // Check the contacts permission
                    if (perms.get(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                        pickContact();
                    }
                }
            }
            break;
        }
    }

    @Override
    public void onActivityResult(int request, int result, Intent data) {
        // Contact picker
        if (request == 2115) {
            if (result == RESULT_OK) {
                Uri contactData = data.getData();
                Cursor cursor = null;
                // id is the last path segment of the picked contact URI. name stays empty if the
                // contact lookup fails, and the final notice is formatted with that empty string.
                String name = "", id = contactData.getLastPathSegment();
                String[] projection = new String[] {ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER};


                // Directory for ringtone
                File newSdDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getPackageName() + "/RingtoneContact");
                newSdDir.mkdirs();

                try {
                    File sdFile = new File(newSdDir, song.getFileNameWithExt());

                    // Values.
                    ContentValues values = new ContentValues();

                    // Set which file to use
                    values.put(MediaStore.MediaColumns.DATA, sdFile.getAbsolutePath());

                    // Set ringtone title
                    values.put(MediaStore.MediaColumns.TITLE, song.getFileName());

                    values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
                    // length() is read before the copy below, so it is the size of any earlier
                    // copy, or 0 when the file does not exist yet.
                    values.put(MediaStore.MediaColumns.SIZE, sdFile.length());
                    values.put(MediaStore.Audio.Media.ARTIST, getString(R.string.app_name));
                    values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                    values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                    values.put(MediaStore.Audio.Media.IS_ALARM, false);
                    values.put(MediaStore.Audio.Media.IS_MUSIC, false);

                    // Ringtone URI
                    Uri uri = MediaStore.Audio.Media.getContentUriForPath(sdFile.getAbsolutePath());
                    // Remove ringtone is existing
                    getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{sdFile.getAbsolutePath()});
                    // Create database entry
                    Uri newUri = getContentResolver().insert(uri, values);

                    // Set data for streaming
                    OutputStream ostream = new FileOutputStream(sdFile);

                    try {
                        // Open the resource.
                        InputStream is = getResources().openRawResource(song.getSongResID(RTDtlsActivity.this));

                        // Copy ringtone to SDCard
                        AppUtils.copyStream(is, ostream);

                        // Close streams
                        is.close();
                        ostream.flush();
                        ostream.close();

                        try {
                        // More details for contact
                        cursor = managedQuery(contactData, projection, null, null, null);

                            if (cursor.moveToFirst()) {
                                name = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
                                Uri lookupUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID)));

                                // Assign contact
                                values = new ContentValues();
                                values.put(ContactsContract.Data.RAW_CONTACT_ID, id);
                                // The contact stores the MediaStore URI from insert as a string.
                                values.put(ContactsContract.PhoneLookup.CUSTOM_RINGTONE, newUri.toString());
                                this.getContentResolver().update(lookupUri, values, null, null);
                            }
                            // Error manager
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // Error manager
                    } catch (Exception innerE) {
                        innerE.printStackTrace();
                    }
                    // Error manager
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Display alert
                AppUtils.showNotice(this, "", String.format(getResString(R.string.assign_rt_msg), name));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
