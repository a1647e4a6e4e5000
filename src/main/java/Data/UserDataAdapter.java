package Data;

import Config.Config;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.prinolix.OnTopService;

/**
 * The app's saved settings and counters, in its default SharedPreferences.
 */
public class UserDataAdapter {

    private static SharedPreferences Prefs(Context ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx);
    }

    public static void SavePref(String key, String value, Context ctx) {
        Prefs(ctx).edit().putString(key, value).apply();
    }

    /**
     * Reads text saved by SavePref as a number, 0 when absent.
     */
    public static int LoadPref(String key, Context ctx) {
        return Integer.parseInt(Prefs(ctx).getString(key, "0"));
    }

    public static boolean LoadPrefBool(String key, boolean defVal, Context ctx) {
        return Prefs(ctx).getBoolean(key, defVal);
    }

    public static int LoadPrefInt(String key, int defVal, Context ctx) {
        return Prefs(ctx).getInt(key, defVal);
    }

    public static String LoadPrefString(String key, String defVal, Context ctx) {
        return Prefs(ctx).getString(key, defVal);
    }

    /**
     * On the first open of the lock screen, marks the time of first use. Uses OnTopService.ctx,
     * which the service sets before calling this.
     */
    public static void StartFirstUse() {
        if (Config.CurentOpenCount == 1) {
            SavePref("FirstUse", System.currentTimeMillis() + "", OnTopService.ctx);
        }
    }
}
