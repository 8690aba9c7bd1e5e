package best.pro.bulbsmash;

import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start (README): launches AndroidLauncher against the local game server, runs its frames for
 * -Dstart.seconds (default 20) and prints each screen, panel and Android dialog it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        AppDriver driver = new AppDriver();
        float seconds = Float.parseFloat(System.getProperty("start.seconds", "20"));
        String last = null;
        Dialog lastDialog = null;
        for (int i = 0; i < seconds * 10; i++) {
            String now = driver.describe();
            if (!now.equals(last)) System.out.println("[screen] " + (last = now));
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog != lastDialog && dialog.isShowing())
                System.out.println("[dialog] " + (lastDialog = dialog).getClass().getSimpleName());
            driver.run(0.1f);
        }
        driver.server.stop();
    }
}
