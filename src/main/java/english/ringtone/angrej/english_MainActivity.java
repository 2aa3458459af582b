/*
 * Plays the songs that AppUtils finds once storage permission is granted, one at a time, through a
 * single MediaPlayer, and lists them in a RecyclerView whose adapter shares the songs list. The
 * fields currentIndex, playState and mode hold the shared state: playIndex, playSong,
 * togglePlayPause and stopPlayer change it, and updateUi then redraws the title, the buttons and
 * the selected row. The list can be filtered in place to favorites, and playback is undone by
 * reloading the full list. A sleep timer on a java.util.Timer counts down on the UI thread and
 * stops playback when it runs out. Banner and interstitial ads are loaded alongside.
 */
package english.ringtone.angrej;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.itune.pickerview.lib.WheelView;
import com.photo_video.tools.english.ringtone.R;

import english.ringtone.angrej.model.IslamicSongsItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.ArrayWheelAdapter;
import unnamed.AppUtils;
import unnamed.DividerItemDecoration;
import unnamed.OptionsPickerView;
import unnamed.OptionsPickerView.OnOptionsSelectListener;
import unnamed.SongsAdapter;
import unnamed.WheelOptions;

public class english_MainActivity extends english_ParentActivity implements MediaPlayer.OnCompletionListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Values of playState. IDLE is set by stopPlayer whenever the player is released, and updateUi
     * switches on all three.
     */
    public static final int IDLE = 0;
    public static final int PLAYING = 1;
    public static final int PAUSED = 2;
    /**
     * Values of mode. OPTION_ALL means songs holds the whole loaded list. OPTION_FAVORITES means
     * songs was filtered in place, so going back needs a full reload through
     * checkPermissionAndLoad.
     */
    public static final int OPTION_FAVORITES = 1;
    public static final int OPTION_ALL = 0;
    /**
     * onRequestPermissionsResult reloads the list only for results that carry this request code.
     */
    public static final int PERMISSION_REQUEST_ID_STORAGE = 0x2D;
    /**
     * Delay in milliseconds before the first progress tick after scheduling. Later ticks repost
     * themselves every 1000 ms from progressRunnable.
     */
    private static final long PROGRESS_UPDATE_INTERVAL = 100;

    InterstitialAd interstitialAd;
    public MediaPlayer player;
    public int playState;
    private int mode;
    /**
     * Position in songs of the selected song, or -1 when none is selected. Each read checks it
     * against songs.size(), because filtering can shrink the list under it.
     */
    private int currentIndex;

    private TextView nameText;
    private TextView countdownText;
    private ImageView playPauseButton;
    private RecyclerView recyclerView;
    /**
     * The same list instance is handed to the adapter, so it is changed in place (clear, then add)
     * and followed by a notify call instead of being replaced.
     */
    private ArrayList<IslamicSongsItem> songs;
    private SongsAdapter adapter;
    private Button option1Button;
    private ImageButton favButton;
    private Button option2Button;
    private SeekBar seekBar;
    Timer timer;
    ClockTask timerTask;
    OptionsPickerView timerDialog;
    /**
     * Remaining sleep-timer seconds. ClockTask decrements it once per second on the UI thread.
     */
    int countdownSeconds;
    // handle ui update progress
    private Handler handler = new Handler();
    /**
     * Self-rescheduling progress loop. It stops reposting as soon as the player is null or not
     * playing, so a pause ends the loop, and scheduleProgressUpdate must start it again.
     */
    private Runnable progressRunnable = new Runnable() {
        public final void run() {

            if (player != null && player.isPlaying()) {
                int progress = AppUtils.getProgressPercentage(player.getCurrentPosition(), player.getDuration());
                seekBar.setProgress(progress);


                try {
                    // The adapter can hold fewer items than currentIndex after a filter. An
                    // exception here is only printed, and the repost below still runs because the
                    // catch is inside the if.
                    if (adapter.getItemCount() > currentIndex) {
                        adapter.songs.get(currentIndex).progressValue = progress;
                        adapter.notifyItemChanged(currentIndex);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                handler.postDelayed(this, 1000L);
            }
        }
    };
    // handle ads
    private int clickCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        ImageView btnsetting = (ImageView) findViewById(R.id.setting);
        btnsetting.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view) {

                Intent sett = new Intent(english_MainActivity.this, english_About.class);
                startActivity(sett);

                // Example: the first tap makes it 1 and only opens the screen. The second tap
                // makes it 2, shows the ad if loaded, and resets it to 0 even when no ad was
                // ready.
                clickCount++;
                if (clickCount == 2) {
                    if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                        interstitialAd.show();
                    }
                    clickCount = 0;
                }
            }
        });

        // The banner is added to the container right away, but the container is made visible only
        // in onAdLoaded.
        final AdView adView = new AdView(this, getString(R.string.banner_fb2), AdSize.BANNER_HEIGHT_50);
        final LinearLayout adContainer = (LinearLayout) findViewById(R.id.native_banner_ad_container);
        adContainer.addView(adView);
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

                new StringBuilder().append(adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Now that the ad is successfully loaded, show the ad container
                adContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        adView.loadAd();


        ImageView back = (ImageView) findViewById(R.id.btnBack);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                finish();
            }
        });
        // Starts with no selection, showing the full list.
        currentIndex = -1;
        mode = OPTION_ALL;
        nameText = (TextView) findViewById(R.id.tvName2);
        countdownText = (TextView) findViewById(R.id.tvCountdown);
        playPauseButton = (ImageView) findViewById(R.id.btnPlayPause);
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(this);

        option1Button = (Button) findViewById(R.id.btnOption1);
        // The selection of option1Button marks the full-list tab, and onBackPressed relies on it
        // to decide whether to finish.
        option1Button.setSelected(true);

        favButton = (ImageButton) findViewById(R.id.btnFav);
        option2Button = (Button) findViewById(R.id.btnOption2);

        // findClickableView routes each of these views' clicks to this class's onClick.
        findClickableView(R.id.btnOption1);
        findClickableView(R.id.btnOption2);
        findClickableView(R.id.btnOption3);
        findClickableView(R.id.btnOption4);
        findClickableView(R.id.btnShare);
        findClickableView(R.id.btnPrev);
        findClickableView(R.id.btnPlayPause);
        findClickableView(R.id.btnNext);
        findClickableView(R.id.btnFav);
        findClickableView(R.id.btnTimer);

        songs = new ArrayList<>();

        recyclerView = (RecyclerView) findViewById(R.id.rvList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this));
        adapter = new SongsAdapter(this, songs);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setAdapter(adapter);

        nameText.setText("");

        // Stops any player and either loads the songs or asks for storage permission.
        checkPermissionAndLoad();


        // The interstitial is reloaded after each dismissal, so the settings taps can show it
        // again.
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.interstitial_fb1));
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                loadInterstitialAd();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };
        interstitialAd.setAdListener(interstitialAdListener);
        loadInterstitialAd();

    }

    /**
     * Skips loading when an ad is already loaded and waiting.
     */
    final void loadInterstitialAd() {
        if (interstitialAd != null && !interstitialAd.isAdLoaded()) {
            interstitialAd.loadAd();
        }
    }

    /**
     * Resets playback and selection to the full-list state. With permission it loads the list now.
     * Otherwise it calls the check again with true and leaves songs as they are, and
     * onRequestPermissionsResult loads them later.
     */
    private void checkPermissionAndLoad() {

        // Must run before currentIndex is reset: its updateUi call still sees the old selection,
        // and the IDLE branch clears that row's playing flag and progress.
        stopPlayer();
        currentIndex = -1;
        mode = OPTION_ALL;

        if (AppUtils.checkStoragePermission(this, false)) {
            loadSongList();
        } else {
            AppUtils.checkStoragePermission(this, true);
        }
    }

    private void loadSongList() {
        // Refills the shared list rather than replacing it, so the adapter and this class keep
        // referring to one list.
        songs.clear();
        songs.addAll(AppUtils.getInstance().getSongs(getApplicationContext()));
        //noinspection unchecked
        adapter.setSongs(songs);
    }

    /**
     * Stops any previous player first, so at most one MediaPlayer exists. If any step throws, the
     * new player is released and dropped, playState stays IDLE as set by stopPlayer, and updateUi
     * still runs.
     */
    private void playSong(final IslamicSongsItem song) {

        try {
            // playIndex has already moved currentIndex, so this updateUi call resets the newly
            // selected row to idle before it starts.
            stopPlayer();
            Uri uri = song.getUriBy(this);
            player = new MediaPlayer();
            player.setOnCompletionListener(this);
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(getApplicationContext(), uri);
            // prepare is synchronous, so the file is fully opened on the UI thread before start is
            // called.
            player.prepare();
            player.start();

            playState = PLAYING;
            song.progressValue = 0;
            scheduleProgressUpdate();

        } catch (Exception e) {
            if (player != null) {
                player.release();
                player = null;
            }
        }

        updateUi();
    }

    /**
     * There is no wraparound. Example: with 5 songs and currentIndex 4, going forward gives 5,
     * which is not below 5, so nothing plays. With currentIndex -1, forward plays index 0 and back
     * gives -2, which does nothing.
     */
    private void playAdjacent(final boolean forward) {
        final int len = songs.size();
        int index = currentIndex;
        if (forward) {
            index++;
            if (index < len) {
                playIndex(index);
            }

        } else {
            index--;
            if (index > -1) {
                playIndex(index);
            }
        }
    }

    /**
     * With no player, it starts the first song; on an empty list playIndex(0) does nothing. The
     * early return skips updateUi because playSong already calls it.
     */
    private void togglePlayPause() {
        if (player == null) {
            playIndex(0);
            return;
        } else if (player.isPlaying()) {
            if (player != null) {
                player.pause();
                playState = PAUSED;
            }
        } else if (player != null) {
            player.start();
            playState = PLAYING;
        }
        updateUi();
    }

    /**
     * Sets IDLE even when there was no player, and redraws the selected row through updateUi.
     */
    private void stopPlayer() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        playState = IDLE;
        updateUi();
    }

    /**
     * Removing pending callbacks first keeps repeated calls, such as the one in updateUi's PLAYING
     * branch, from running several progress loops at once.
     */
    private void scheduleProgressUpdate() {
        handler.removeCallbacks(progressRunnable);
        handler.postDelayed(progressRunnable, PROGRESS_UPDATE_INTERVAL);
    }

    /**
     * Filters the current contents of songs in place, so the list must hold every song beforehand.
     * Called again from onResume, it only drops songs that were unfavorited; newly favorited ones
     * are not added. The selected song stays selected, and keeps playing, while it is a favorite.
     */
    private void filterFavorites() {
        // Captured before the list is cleared, so the same item can be found again by indexOf
        // after filtering.
        final IslamicSongsItem current = currentIndex >= 0 && songs.size() > currentIndex ? songs.get(currentIndex) : null;
        final ArrayList<String> favorites = AppUtils.getFavorites(this);
        if (current == null || !favorites.contains(current.getFileName())) {
            stopPlayer();
        }
        mode = OPTION_FAVORITES;
        final List<IslamicSongsItem> list = new ArrayList<>();
        if (!songs.isEmpty()) {
            for (final IslamicSongsItem item : songs) {
                if (favorites.contains(item.getFileName())) {
                    list.add(item);
                }
            }
        }
        songs.clear();
        songs.addAll(list);
        // If the current song was dropped, or none was selected, indexOf returns -1 and leaves no
        // selection; the player was already stopped above in that case.
        currentIndex = songs.indexOf(current);
        adapter.notifyDataSetChanged();
    }

    /**
     * Nulls the field so a new Timer can be created on the next selection. countdownSeconds and
     * its text are left as they are.
     */
    final void cancelTimer() {
        try {
            if (timer != null) {
                timer.cancel();
                timer = null;

            }

        } catch (final Exception ignored) {

        }
    }

    /**
     * Does nothing without a valid selection. Otherwise it sets the row's playing flag, refreshes
     * the whole adapter and redraws the play button for the current playState.
     */
    public final void updateUi() {
        if (currentIndex >= 0 && songs.size() > currentIndex) {
            final IslamicSongsItem song = songs.get(currentIndex);
            switch (playState) {
                case PLAYING:
                    nameText.setText(song.getName());
                    song.isPlayingState = true;
                    adapter.notifyDataSetChanged();
                    playPauseButton.setImageResource(R.drawable.pause_btn);
                    // checks favorite state
                    if (AppUtils.isFavorite(this, song.getFileName())) {
                        favButton.setSelected(true);
                    } else {
                        favButton.setSelected(false);
                    }
                    // make sure its updating every sec :
                    scheduleProgressUpdate();
                    break;
                // Idle also resets both the seek bar and the row's stored progress to 0.
                case IDLE:
                    nameText.setText("");
                    song.isPlayingState = false;
                    adapter.notifyDataSetChanged();
                    playPauseButton.setImageResource(R.drawable.play_btn);
                    seekBar.setProgress(0);
                    song.progressValue = 0;
                    break;
                case PAUSED:
                    nameText.setText(song.getName());
                    song.isPlayingState = false;
                    adapter.notifyDataSetChanged();
                    playPauseButton.setImageResource(R.drawable.play_btn);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Tapping the already loaded song toggles play and pause. Any other index clears the old row's
     * flag and plays the new one. An index at or past the end leaves currentIndex unchanged.
     */
    public final void playIndex(int i) {
        if (player != null && currentIndex == i && songs.size() > currentIndex) {
            togglePlayPause();
        } else {
            if (currentIndex >= 0 && songs.size() > currentIndex) {
                songs.get(currentIndex).isPlayingState = false;
            }

            if (songs.size() > i) {
                currentIndex = i;
                playSong(songs.get(currentIndex));
            }
        }
    }

    @Override
    public void onBackPressed() {

        // From the full-list tab, back closes the screen. From the favorites tab, it switches to
        // the full list and reloads it only if the list was actually filtered.
        if (option1Button.isSelected()) {
            finish();
        } else {
            option1Button.setSelected(true);
            option2Button.setSelected(false);
            if (mode != OPTION_ALL) {
                checkPermissionAndLoad();
            }
        }

    }

    @Override
    public void onClick(final View view) {

        switch (view.getId()) {
            case R.id.btnPlayPause:
                togglePlayPause();
                break;
            case R.id.btnShare:
                // Shares a fixed plain-text message through the system chooser.
                final Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, "Islamic App.");
                intent.setType("text/plain");
                startActivity(Intent.createChooser(intent, "Choose"));

                break;
            case R.id.btnPrev:
                playAdjacent(false);
                break;
            case R.id.btnNext:
                playAdjacent(true);
                break;

            case R.id.btnFav:

                // Works only with a valid selection, and rereads the stored state after the toggle
                // to set the button. The favorites list is not refiltered here; that happens on
                // onResume or on a tab switch.
                if (currentIndex >= 0 && songs.size() > currentIndex) {
                    final IslamicSongsItem song = songs.get(currentIndex);
                    AppUtils.toggleFavorite(this, song.getFileName());
                    if (AppUtils.isFavorite(this, song.getFileName())) {
                        favButton.setSelected(true);
                    } else {
                        favButton.setSelected(false);
                    }
                }
                break;
            case R.id.btnTimer: {
                // Any dialog still open is dismissed first, so at most one picker exists.
                if (timerDialog != null) {
                    timerDialog.dismiss();
                    timerDialog = null;
                }
                // Builds the picker by hand. Only the first wheel gets items, the other two are
                // hidden because their lists are null, and the linkage branch below is skipped
                // because linkage is set false here.
                timerDialog = new OptionsPickerView<>(this);
                ArrayList<String> timerOptions = AppUtils.getTimerOptions();
                // prepare the wheels with the timer options
                WheelOptions options = timerDialog.wheelOptions;
                options.linkage = false;
                options.options1Items = timerOptions;
                options.options2Items = null;
                options.options3Items = null;
                options.wheelOptions1 = (WheelView) options.view.findViewById(R.id.options1);
                options.wheelOptions1.setAdapter(new ArrayWheelAdapter<>(options.options1Items, options.options1Items.size()));
                options.wheelOptions1.setCurrentItem(0);
                options.wheelOptions2 = (WheelView) options.view.findViewById(R.id.options2);
                if (options.options2Items != null) {
                    options.wheelOptions2.setAdapter(new ArrayWheelAdapter<>(options.options2Items, options.options2Items.size()));
                }
                options.wheelOptions2.setCurrentItem(options.wheelOptions1.getCurrentItem());
                options.wheelOptions3 = (WheelView) options.view.findViewById(R.id.options3);
                if (options.options3Items != null) {
                    options.wheelOptions3.setAdapter(new ArrayWheelAdapter<>(options.options3Items, options.options3Items.size()));
                }
                options.wheelOptions3.setCurrentItem(options.wheelOptions3.getCurrentItem());
                options.wheelOptions1.setTextSize(25.0F);
                options.wheelOptions2.setTextSize(25.0F);
                options.wheelOptions3.setTextSize(25.0F);
                if (options.options2Items == null) {
                    options.wheelOptions2.setVisibility(View.GONE);
                }
                if (options.options3Items == null) {
                    options.wheelOptions3.setVisibility(View.GONE);
                }
                options.firstWheelListener = options.new FirstWheelListener();
                options.secondWheelListener = options.new SecondWheelListener();
                timerDialog.titleText.setText("Timer");
                WheelOptions cyclicOptions = timerDialog.wheelOptions;
                cyclicOptions.wheelOptions1.setCyclic(false);
                cyclicOptions.wheelOptions2.setCyclic(false);
                cyclicOptions.wheelOptions3.setCyclic(false);
                WheelOptions selectOptions = timerDialog.wheelOptions;
                if (selectOptions.linkage) {
                    if (selectOptions.options2Items != null) {
                        selectOptions.wheelOptions2.setAdapter(new ArrayWheelAdapter<>(selectOptions.options2Items));
                        selectOptions.wheelOptions2.setCurrentItem(0);
                    }
                    if (selectOptions.options3Items != null) {
                        selectOptions.wheelOptions3.setAdapter(new ArrayWheelAdapter<>(selectOptions.options3Items));
                        selectOptions.wheelOptions3.setCurrentItem(0);
                    }
                }
                selectOptions.wheelOptions1.setCurrentItem(0);
                selectOptions.wheelOptions2.setCurrentItem(0);
                selectOptions.wheelOptions3.setCurrentItem(0);
                // The chosen option index is turned into seconds by AppUtils.getTimerSeconds. Any
                // running timer is cancelled first, so only one countdown ticks; the first tick
                // fires at once, with no delay.
                timerDialog.optionsSelectListener = new OnOptionsSelectListener() {
                    @Override
                    public final void onOptionsSelect(int option) {
                        countdownSeconds = AppUtils.getTimerSeconds(option);
                        timerDialog = null;
                        // restart the countdown, ticking every second
                        cancelTimer();
                        timer = new Timer();
                        timerTask = new ClockTask();
                        timer.scheduleAtFixedRate(timerTask, 0L, 1000L);
                    }
                };
                timerDialog.show();

                break;
            }
            case R.id.btnOption1:
                // Switches to the full list, reloading only when the current list is filtered.
                option2Button.setSelected(false);
                view.setSelected(true);
                if (mode != OPTION_ALL) {
                    checkPermissionAndLoad();
                }
                break;
            case R.id.btnOption2:

                // This resets mode to OPTION_ALL, reloads the full list when permission is held,
                // and stops playback. So the check below passes and filterFavorites starts from
                // every song with no selection.
                checkPermissionAndLoad();
                option1Button.setSelected(false);
                view.setSelected(true);
                if (mode != OPTION_FAVORITES) {
                    filterFavorites();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (player != null) {
            // Advances to the next song when a track ends; on the last song, playback ends and the
            // song shows as paused.
            playState = PAUSED;
            playAdjacent(true);
            updateUi();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so ClockTask no longer posts work to this activity, then releases
        // the player.
        cancelTimer();
        stopPlayer();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent e) {
        // While the timer picker is showing, back only dismisses it and skips the superclass key
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && timerDialog != null && timerDialog.isShowing()) {
            timerDialog.dismiss();
            timerDialog = null;
            return false;
        }
        return super.onKeyDown(keyCode, e);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    // region Seek bar events
    @Override
    public void onProgressChanged(SeekBar sb, int i, boolean b) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_ID_STORAGE) {

            // Both permissions default to granted, so one missing from the results does not block
            // loading. Each result then overwrites its default.
            Map<String, Integer> perms = new HashMap<>();
            perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
            perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);

            // An empty result, as on a cancelled request, loads nothing.
            if (grantResults.length > 0) {

                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);

                // The list loads only when the read permission was granted.
                if (perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    loadSongList();
                }
            }

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refilters on return, so songs unfavorited meanwhile drop out of the favorites list.
        if (mode == OPTION_FAVORITES) {
            filterFavorites();
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar sb) {
        // Stops progress updates while dragging, so a tick does not move the thumb out from under
        // the finger.
        handler.removeCallbacks(progressRunnable);

    }

    @Override
    public void onStopTrackingTouch(SeekBar sb) {
        // On release, the player seeks to the chosen progress, converted to a position by
        // AppUtils, and the progress loop restarts. With no player, nothing happens and updates
        // stay off.
        if (player != null) {
            handler.removeCallbacks(progressRunnable);
            if (player != null) {

                player.seekTo(AppUtils.progressToPosition(sb.getProgress(), player.getDuration()));
            }
            scheduleProgressUpdate();

        }
    }

    /**
     * Runs on the Timer's background thread and hands each tick to the UI thread, because the tick
     * touches views and the player. The countdown runs whether or not anything is playing.
     */
    final class ClockTask extends TimerTask {

        @Override
        public final void run() {
            runOnUiThread(new UiTickRunnable());
        }

        final class UiTickRunnable implements Runnable {

            @Override
            public final void run() {

                // Example: from 60, the immediate first tick shows 59, and the tick about 60 s
                // later shows 0. The next tick drops it to -1, which is clamped to 0, cancels the
                // timer and stops playback.
                countdownSeconds--;
                // check if its stop
                if (countdownSeconds < 0) {
                    countdownSeconds = 0;
                    cancelTimer();
                    stopPlayer();
                }

                countdownText.setText(AppUtils
                        .formatTime(countdownSeconds));
            }
        }

    }
}
