/*
 * Sets up and tears down app-wide static state and formats durations. initialize runs each
 * subsystem's setup in a fixed sequence and registers two named colors. release disposes only
 * assets, fonts and masks.
 */
package best.pro.bulbsmash.api;

import best.pro.bulbsmash.MainGame;
import best.pro.bulbsmash.font.DistanceFieldFont;
import best.pro.bulbsmash.mask.MaskManager;
import best.pro.bulbsmash.balloons.BalloonPool;
import best.pro.bulbsmash.ui.PrizeTier;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.physics.box2d.Box2D;

import java.util.concurrent.TimeUnit;

public class Bootstrap {

    public static void initialize(MainGame game) {
        BalloonPool.reset();
        PrizeTier.initTiers();
        ScreenMetrics.init();
        DistanceFieldFont.loadAssets();
        Assets.load();
        MaskManager.init();
        SoundPlayer2.setGame(game);
        SoundPlayer.init();
        Box2D.init();

        // Registers the colors in libGDX's global Colors table so color markup and lookups can
        // refer to them by name.
        Colors.put("THRESHOLD",
                Color.valueOf("00ccff"));

        Colors.put("GORANGE",
                Color.valueOf("f29e21"));

    }

    /**
     * Splits the total by successive subtraction, e.g. 90061000 gives 01D 01H 01M 01S and 3723000
     * gives 01H 02M 03S; milliseconds below a second are dropped and the day field appears only
     * when nonzero.
     */
    public static String formatDuration(long durationInMillis) {
        if(durationInMillis > 0L) {
            long days = TimeUnit.MILLISECONDS.toDays(durationInMillis);
            long millis = durationInMillis - TimeUnit.DAYS.toMillis(days);
            long hours = TimeUnit.MILLISECONDS.toHours(millis);
            millis -= TimeUnit.HOURS.toMillis(hours);
            long minutes = TimeUnit.MILLISECONDS.toMinutes(millis);
            millis -= TimeUnit.MINUTES.toMillis(minutes);
            long seconds = TimeUnit.MILLISECONDS.toSeconds(millis);
            if(days > 0L) {
                return padTwoDigits(days) + "D " + padTwoDigits(hours) + "H " + padTwoDigits(minutes) + "M "
                        + padTwoDigits(seconds) + "S";
            } else {
                return padTwoDigits(hours) + "H " + padTwoDigits(minutes) + "M "
                        + padTwoDigits(seconds) + "S";
            }

        }
        // Zero and negative durations fall through to this all-zero string.
        return "00H 00M 00S";
    }

    private static String padTwoDigits(long number) {
        // Only values under 10 are padded, so 7 becomes 07 while 123 stays 123.
        return number < 10L ? "0" + number : number + "";
    }

    public static void release() {
        Assets.dispose();
        DistanceFieldFont.disposeAssets();
        MaskManager.disposeAll();
    }
}
