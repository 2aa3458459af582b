package unnamed;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.photo_video.tools.english.ringtone.R;

import english.ringtone.angrej.english_MainActivity;
import english.ringtone.angrej.model.IslamicSongsItem;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/**
 * The songs, favourites, permissions, time arithmetic and dialogs that the screens share.
 */
public final class AppUtils {
    private static final String FAVORITES_KEY = "favorites";
    private static final int CONTACTS_PERMISSION_REQUEST = 47;
    private static final int[] TIMER_MINUTES = {1, 5, 10, 15, 30, 45, 60, 90, 120};
    private static AppUtils instance;

    public static AppUtils getInstance() {
        if (instance == null) {
            instance = new AppUtils();
        }
        return instance;
    }

    /**
     * One song for each file in res/raw, ordered by file name.
     */
    public ArrayList<IslamicSongsItem> getSongs(Context context) {
        List<String> names = new ArrayList<>();
        for (Field field : R.raw.class.getFields()) {
            names.add(field.getName());
        }
        Collections.sort(names);
        ArrayList<IslamicSongsItem> songs = new ArrayList<>();
        for (String name : names) {
            songs.add(new IslamicSongsItem(name));
        }
        return songs;
    }

    /**
     * True when reading storage is granted; otherwise, with ask, requests reading and writing it
     * with english_MainActivity.PERMISSION_REQUEST_ID_STORAGE.
     */
    public static boolean checkStoragePermission(Activity activity, boolean ask) {
        return checkStorage(activity, Manifest.permission.READ_EXTERNAL_STORAGE, ask);
    }

    /**
     * The same as checkStoragePermission for writing, which the set-as options need.
     */
    public static boolean checkPermissions(Activity activity, boolean ask) {
        return checkStorage(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, ask);
    }

    private static boolean checkStorage(Activity activity, String permission, boolean ask) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        if (ask) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, english_MainActivity.PERMISSION_REQUEST_ID_STORAGE);
        }
        return false;
    }

    /**
     * True when reading and writing contacts are granted; otherwise requests both with code 47.
     */
    public static boolean hasContactsPermission(Activity activity) {
        String[] permissions = {Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions, CONTACTS_PERMISSION_REQUEST);
                return false;
            }
        }
        return true;
    }

    /**
     * True when the app may change the system settings; otherwise opens the screen that grants it.
     */
    public static boolean canWriteSettings(Activity activity) {
        if (Settings.System.canWrite(activity)) {
            return true;
        }
        activity.startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                Uri.parse("package:" + activity.getPackageName())));
        return false;
    }

    public static ArrayList<String> getFavorites(Context context) {
        return new PreferenceStore(context).getStringList(FAVORITES_KEY);
    }

    public static boolean isFavorite(Context context, String fileName) {
        return getFavorites(context).contains(fileName);
    }

    /**
     * Adds the file name to the favourites, or removes it when it is there already.
     */
    public static void toggleFavorite(Context context, String fileName) {
        PreferenceStore store = new PreferenceStore(context);
        ArrayList<String> favorites = store.getStringList(FAVORITES_KEY);
        if (!favorites.remove(fileName)) {
            favorites.add(fileName);
        }
        store.editor.putStringSet(FAVORITES_KEY, new HashSet<>(favorites)).apply();
    }

    /**
     * The share of duration that position has reached, 0 to 100; 0 while the duration is unknown.
     */
    public static int getProgressPercentage(long position, long duration) {
        if (duration <= 0) {
            return 0;
        }
        return (int) (position * 100 / duration);
    }

    /**
     * The position in ms that progress (0 to 100) of duration stands for.
     */
    public static int progressToPosition(int progress, int duration) {
        return (int) ((long) progress * duration / 100);
    }

    /**
     * The length in seconds of res/raw/fileName, as the media framework reads it; 0 when unreadable.
     */
    public static int readDuration(Context context, String fileName) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, new IslamicSongsItem(fileName).getUriBy(context));
            String millis = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return millis == null ? 0 : (int) (Long.parseLong(millis) / 1000);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Minutes and seconds, such as 0:27.
     */
    public static String formatDuration(Context context, int seconds) {
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * The sleep timer's choices, in the order of getTimerSeconds.
     */
    public static ArrayList<String> getTimerOptions() {
        ArrayList<String> options = new ArrayList<>();
        for (int minutes : TIMER_MINUTES) {
            options.add(minutes + " min");
        }
        return options;
    }

    public static int getTimerSeconds(int index) {
        return TIMER_MINUTES[index] * 60;
    }

    /**
     * The time left on the sleep timer, such as 04:59 or 1:29:59.
     */
    public static String formatTime(int seconds) {
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * A dialog with the title and message that the user closes with OK.
     */
    public static void showNotice(Activity activity, String title, String message) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    public static void showMessage(Activity activity, String title, String message) {
        showNotice(activity, title, message);
    }

    /**
     * Hides the soft keyboard, which english_ParentActivity.requestFocus may have forced open,
     * before the screen is left.
     */
    public static void handleBackClick(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
