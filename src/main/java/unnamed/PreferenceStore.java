/*
 * Wraps one private SharedPreferences file, opened by name in the constructor along with an
 * editor, and reads a stored string set back as a list.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Set;

public final class PreferenceStore {
    SharedPreferences.Editor editor;
    private SharedPreferences preferences;

    public PreferenceStore(Context context) {
        preferences = context.getSharedPreferences("RINGTONE_OFFLINE_PRO_KEY", Context.MODE_PRIVATE);
        this.editor = preferences.edit();
    }

    public final ArrayList<String> getStringList(String str) {
        // A missing key gives an empty list. List order follows the set's iteration, so it is not
        // guaranteed to match the order the values were saved in.
        Set<String> stringSet = preferences.getStringSet(str, null);
        if (stringSet == null) {
            return new ArrayList<String>();
        } else {
            ArrayList<String> list = new ArrayList<>();
            list.addAll(stringSet);
            return list;
        }
    }
}
