package english.ringtone.angrej.model;

import android.content.Context;
import android.net.Uri;

import java.io.Serializable;
import java.util.Locale;

/**
 * One bundled song: a file in res/raw, named by its file name. Serializable, since it travels to
 * the details screen as the "item" extra.
 */
public class IslamicSongsItem implements Serializable {
    public String mSongsName;
    /**
     * Length in seconds; 0 until AppUtils.readDuration has measured it.
     */
    public int mDuration;
    public int progressValue;
    public boolean isPlayingState;
    private final String fileName;

    /**
     * The shown name is the file name with its underscores as spaces and each word capitalised,
     * so "soft_chime" shows as "Soft Chime".
     */
    public IslamicSongsItem(String fileName) {
        this.fileName = fileName;
        StringBuilder name = new StringBuilder();
        for (String word : fileName.split("_")) {
            if (word.isEmpty()) {
                continue;
            }
            if (name.length() > 0) {
                name.append(' ');
            }
            name.append(word.substring(0, 1).toUpperCase(Locale.US)).append(word.substring(1));
        }
        mSongsName = name.toString();
    }

    public String getName() {
        return mSongsName;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileNameWithExt() {
        return fileName + ".mp3";
    }

    public int getDurationInSec() {
        return mDuration;
    }

    public int getSongResID(Context context) {
        return context.getResources().getIdentifier(fileName, "raw", context.getPackageName());
    }

    public Uri getUriBy(Context context) {
        return Uri.parse("android.resource://" + context.getPackageName() + "/" + getSongResID(context));
    }
}
