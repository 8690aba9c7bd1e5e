package best.pro.bulbsmash;

import android.app.Dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.facebook.login.LoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start (README): launches AndroidLauncher against the local game server, does the steps of
 * -Dstart.steps (separated by ";"), then runs its frames for -Dstart.seconds (default 20), printing
 * each screen, panel and Android dialog it shows. Steps: "tap:TEXT" (the topmost control showing
 * TEXT), "tap:#N" (the Nth control that takes clicks, from 0), "drag:TEXT=DX,DY" or "drag:#N=DX,DY"
 * (presses that control, moves by DX, DY pixels, y up, and lets go: scrolls a list or carousel),
 * "fill:MESSAGE=VALUE" (the text field showing MESSAGE while empty), "back", "wait:SECONDS",
 * "network:on|off", "relaunch", "facebook:ID=NAME" (the identity the sign-in stand-in signs in).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    private AppDriver driver;
    private String last;
    private Dialog lastDialog;

    @Test
    public void start() throws Exception {
        driver = new AppDriver();
        watch(8);
        for (String step : System.getProperty("start.steps", "").split(";")) {
            if (step.isBlank()) continue;
            System.out.println("[step] " + step);
            String[] s = step.trim().split(":", 2);
            String arg = s.length > 1 ? s[1] : "";
            switch (s[0]) {
                case "tap": driver.tap(control(arg)); break;
                case "drag":
                    String[] by = arg.substring(arg.lastIndexOf('=') + 1).split(",");
                    driver.drag(control(arg.substring(0, arg.lastIndexOf('='))), Float.parseFloat(by[0]), Float.parseFloat(by[1]));
                    break;
                case "fill":
                    driver.fill(driver.field(arg.substring(0, arg.indexOf('='))), arg.substring(arg.indexOf('=') + 1));
                    break;
                case "back": driver.back(); break;
                case "wait": watch(Float.parseFloat(arg)); break;
                case "network": driver.network(arg.equals("on")); break;
                case "relaunch": driver.relaunch(); break;
                case "facebook":
                    LoginManager.userId = arg.substring(0, arg.indexOf('='));
                    LoginManager.userName = arg.substring(arg.indexOf('=') + 1);
                    break;
                default: throw new IllegalArgumentException("unknown step " + step);
            }
            watch(0.5f);
        }
        watch(Float.parseFloat(System.getProperty("start.seconds", "20")));
        driver.server.stop();
    }

    /** The control a step names: "#N" (the Nth that takes clicks, from 0) or the topmost showing the text. */
    private Actor control(String name) {
        if (name.startsWith("#")) return driver.buttons().get(Integer.parseInt(name.substring(1)));
        Actor found = driver.find(name);
        if (found == null) throw new AssertionError("nothing shows \"" + name + "\" on " + driver.describe());
        return found;
    }

    /** Runs the frames for the given seconds, printing what changes on the screen (but countdowns). */
    private void watch(float seconds) {
        for (int i = 0; i < seconds * 10; i++) {
            String now = driver.describe();
            if (last == null || !now.replaceAll("\\d", "").equals(last.replaceAll("\\d", "")))
                System.out.println("[screen] " + (last = now));
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog != lastDialog && dialog.isShowing())
                System.out.println("[dialog] " + (lastDialog = dialog).getClass().getSimpleName());
            driver.run(0.1f);
        }
    }
}
