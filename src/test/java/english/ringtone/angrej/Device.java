/*
 * Test helpers. registerSongs lists the songs as AppUtils does and registers each raw uri with
 * ShadowMediaPlayer as 10 s media with no prepare delay, so a player can prepare and complete it.
 * idle advances the main looper's clock. Provider records every insert and update in public lists
 * and answers any query with one fixed row.
 */
package english.ringtone.angrej;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;

import english.ringtone.angrej.model.IslamicSongsItem;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;

/**
 * What the tests' device holds: the songs as media the player can play, and a provider that
 * stands in for the media store and the contacts, keeping what it is given.
 */
public final class Device {
    /**
     * The tests idle past this length to reach the end of playback.
     */
    public static final int SONG_MS = 10000;

    public static List<IslamicSongsItem> registerSongs(Context context) {
        List<IslamicSongsItem> songs = AppUtils.getInstance().getSongs(context);
        for (IslamicSongsItem song : songs) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, song.getUriBy(context)),
                    new ShadowMediaPlayer.MediaInfo(SONG_MS, 0));
        }
        return songs;
    }

    public static void idle(long millis) {
        // Runs every main-looper task that falls due within the given time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static final class Provider extends ContentProvider {
        public final List<ContentValues> inserted = new ArrayList<>();
        public final List<ContentValues> updated = new ArrayList<>();
        public final List<Uri> updatedUris = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // The row has three values, so a query's projection must name three columns.
            // DetailsTest reads 7 as the contact id and the second value as the name.
            cursor.addRow(new Object[]{7, "Alice", 1});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "audio/mpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            inserted.add(values);
            // The id is the count so far, so the first insert gets 1, the second 2, and so on.
            return ContentUris.withAppendedId(uri, inserted.size());
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            updatedUris.add(uri);
            updated.add(values);
            // Reports one changed row after recording the target uri and its values.
            return 1;
        }
    }
}
