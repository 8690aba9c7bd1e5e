package best.pro.bulbsmash.api;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

/**
 * The game's sound effects and vibration through Gdx.audio and Gdx.input, muted when the game
 * sound setting is off and still when vibration is off.
 */
public class SoundPlayer {
    private static Sound clickSound;

    public static void init() {
        clickSound = Gdx.audio.a(Gdx.files.b("sounds/click.mp3"));
    }

    public static void playClick() {
        play(clickSound, 1f);
    }

    public static void play(Sound sound, float volume) {
        if (sound != null && new PreferenceStore().getGameSound()) sound.a(volume);
    }

    public static void play(Music music) {
        if (new PreferenceStore().getGameSound()) music.a();
    }

    public static Music loadSound(String path) {
        return Gdx.audio.b(Gdx.files.b(path));
    }

    public static void setVolume(Music music, float volume) {
        music.a(volume);
    }

    /** Vibrates for the given milliseconds; the strength is not adjustable on the device. */
    public static void vibrate(int millis, float strength) {
        if (new PreferenceStore().getGameVibration()) Gdx.input.d(millis);
    }
}
