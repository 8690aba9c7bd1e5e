package best.pro.bulbsmash.api;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Android-side view of the sound and vibration settings that PreferenceStore keeps in the "my_app"
 * preferences, readable without a running libGDX application (e.g. from the push service).
 */
public class SoundSettings {

    private final SharedPreferences prefs;

    private SoundSettings(Context context) {
        prefs = context.getSharedPreferences("my_app", Context.MODE_PRIVATE);
    }

    public static SoundSettings getInstance(Context context) {
        return new SoundSettings(context);
    }

    public boolean isSoundEnabled() {
        return prefs.getBoolean("notificationSound", true);
    }

    public boolean isVibrationEnabled() {
        return prefs.getBoolean("gameVibration", true);
    }
}
