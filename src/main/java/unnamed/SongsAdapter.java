/*
 * Binds a list of song items to RecyclerView rows and starts loading one interstitial ad when the
 * adapter is created. onBindViewHolder fills each row's name, duration, alternating background and
 * play or pause state. A duration of 0 is read on a background thread and written to the row on
 * the UI thread. Tapping a row body asks the activity to play that position. The menu button opens
 * the detail activity for the item, shows the ad if it has loaded, and 20 ms later pauses the
 * activity's player if it is playing.
 */
package unnamed;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.jackandphantom.circularprogressbar.CircleProgressbar;
import com.photo_video.tools.english.ringtone.R;

import english.ringtone.angrej.RTDtlsActivity;
import english.ringtone.angrej.english_MainActivity;
import english.ringtone.angrej.model.IslamicSongsItem;

import java.util.ArrayList;

public final class SongsAdapter extends RecyclerView.Adapter {
    private int selectedIndex = 0;
    public ArrayList<IslamicSongsItem> songs;
    english_MainActivity activity;
    InterstitialAd interstitialAd;

    public SongsAdapter(english_MainActivity activity, ArrayList<IslamicSongsItem> songs) {
        this.activity = activity;
        this.songs = songs;
        // The ad is created and its load requested once per adapter instance; the menu click shows
        // it only after isLoaded reports true.
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(activity.getString(R.string.interstitial_full_screen1));
        AdListener adListener = new AdListener() {
            @Override
            public final void onAdLoaded() {

            }

            @Override
            public final void onAdFailedToLoad(int errorCode) {

            }

            @Override
            public final void onAdClosed() {
            }
        };
        interstitialAd.setAdListener(adListener);

        AdRequest adRequest = new AdRequest.Builder().addKeyword("android_studio:ad_template").build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Replaces the list reference and rebinds every row; a null list is accepted, since
     * getItemCount treats it as empty.
     */
    public final void setSongs(ArrayList<IslamicSongsItem> songs) {
        this.songs = songs;
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        return songs == null ? 0 : songs.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        SongsAdapter.SongViewHolder holder = (SongsAdapter.SongViewHolder) viewHolder;
        final IslamicSongsItem item = songs.get(position);
        // The row remembers its song, so a late read for a song it no longer shows is dropped.
        holder.timeText.setTag(item);
        // Each bind that sees a duration of 0 starts a new thread, so a row rebound before the
        // read finishes starts another read.
        if (item.getDurationInSec() == 0) {
            // duration not known yet: read it off the main thread
            final TextView durationText = holder.timeText;
            (new Thread(new Runnable() {
                @Override
                public final void run() {
                    // mDuration is written on the background thread, but the text is set inside
                    // runOnUiThread, because views may only be changed on the UI thread.
                    item.mDuration = AppUtils.readDuration(activity, item.getFileName());
                    SongsAdapter.this.activity.runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            if (durationText.getTag() == item) {
                                durationText.setText(AppUtils.formatDuration(activity.getApplicationContext(), item.getDurationInSec()));
                            }
                        }
                    });
                }
            })).start();
        } else {
            holder.timeText.setText(AppUtils.formatDuration(activity.getApplicationContext(), item.getDurationInSec()));
        }

        holder.nameText.setText(item.mSongsName);
        // Even positions get a darker translucent black (alpha 0x40) and odd ones an almost clear
        // black (alpha 0x02). Both branches set a background, so a recycled row does not keep the
        // other shade.
        if (position % 2 == 0) {
            holder.layoutBody.setBackground(new ColorDrawable(0x40000000));
        } else {
            holder.layoutBody.setBackground(new ColorDrawable(0x02000000));
        }

        // A new listener is set on every bind and captures this bind's item, so a recycled row
        // opens the song it currently shows.
        holder.menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                (new Handler()).postDelayed(new SongsAdapter.PausePlaybackRunnable(), 20L);
                // The whole item goes into the item extra of the intent for RTDtlsActivity, and
                // the pause posted just above runs 20 ms after this click.
                Intent intent = new Intent(activity, RTDtlsActivity.class);
                intent.putExtra("item", item);
                activity.startActivity(intent);
                // The ad is shown after startActivity, and only if loading has finished; an ad
                // still loading is skipped for this click.
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }
        });

        // The progress ring is made invisible rather than gone, so the row keeps its layout.
        // progressValue is applied only while the song is playing.
        if (item.isPlayingState) {
            holder.audioProgress.setVisibility(View.VISIBLE);
            holder.audioProgress.setProgress(item.progressValue);
            holder.playButton.setImageResource(R.drawable.pause_btn);
        } else {
            holder.audioProgress.setVisibility(View.INVISIBLE);
            holder.playButton.setImageResource(R.drawable.play_btn);
        }

    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated against parent without attaching, because RecyclerView attaches them
        // itself.
        return new SongsAdapter.SongViewHolder(LayoutInflater.from(parent.getContext())
         .inflate(R.layout.list_item, parent, false));
    }

    /**
     * Runs on the UI thread, because its Handler is created inside a click callback.
     */
    final class PausePlaybackRunnable implements Runnable {
        @Override
        public final void run() {
            // Only a playing player is paused, and PAUSED and updateUi follow only then.
            if (activity.player != null && activity.player.isPlaying()) {
                if (activity.player != null) {
                    activity.player.pause();
                    activity.playState = english_MainActivity.PAUSED;
                }

                activity.updateUi();
            }

        }
    }

    /**
     * Looks up the row's views once per holder so binds reuse them; the row body's clicks go to
     * onClick.
     */
    public final class SongViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        RelativeLayout layoutBody;
        private ImageView playButton;
        private CircleProgressbar audioProgress;
        private TextView nameText;
        private TextView timeText;
        private ImageView menuButton;

        public SongViewHolder(View view) {
            super(view);
            layoutBody = (RelativeLayout) view.findViewById(R.id.layoutBody);
            playButton = (ImageView) view.findViewById(R.id.btnPlay);
            audioProgress = (CircleProgressbar) view.findViewById(R.id.btnAudioProgress);
            nameText = (TextView) view.findViewById(R.id.tvName);
            timeText = (TextView) view.findViewById(R.id.tvTime);
            menuButton = (ImageView) view.findViewById(R.id.btnMenu);
            layoutBody.setOnClickListener(this);
        }

        @Override
        public final void onClick(View view) {
            int id = view.getId();
            if (id != R.id.btnMenu) {
                // getAdapterPosition gives the row's current position rather than the one at bind
                // time. It can be RecyclerView.NO_POSITION (-1) while the row is being removed,
                // and is passed to playIndex unchanged.
                activity.playIndex(getAdapterPosition());
            }

        }
    }
}
