/*
 * Static helpers for consent data in SharedPreferences: one turns a set of 1-based ids into a
 * fixed-length "1"/"0" string, the other deletes a batch of keys in one editor write.
 */
package app.consent;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ConsentPrefsUtils {

    // Builds a "1"/"0" string of the given size; position i is "1" when intVals contains i + 1
    protected static String toBitString(Set<Integer> intVals, Integer size) {
        // Ids below 1 or above size get no position, so intVals {1, 3, 9} with size 4 gives
        // "1010".
        Boolean[] bits = new Boolean[size];
        for (int i = 0; i < size; i++) {
            if (intVals.contains(i + 1)) {
                bits[i] = true;
            } else {
                bits[i] = false;
            }
        }
        StringBuilder sb = new StringBuilder();
        for (Boolean aBit : bits) {
            sb.append(aBit ? "1" : "0");
        }
        return sb.toString();
    }

    public static void removeKeys(SharedPreferences prefs, String[] keys) {
        List<String> keysToRemove = new ArrayList<>();
        for (String key : keys) {
            if (prefs.contains(key)) {
                keysToRemove.add(key);
            }
        }
        // An editor is opened only if at least one listed key exists, so absent keys cause no
        // write.
        if (keysToRemove.size() > 0) {
            SharedPreferences.Editor editor = prefs.edit();
            for (String key : keysToRemove) {
                editor.remove(key);
            }
            editor.apply();
        }
    }
}
