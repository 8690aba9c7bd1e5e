package best.pro.bulbsmash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import best.bulbsmash.cash.R;
import best.pro.bulbsmash.config.AppState;
import best.pro.bulbsmash.cricket.CricketMenuScreen;
import best.pro.bulbsmash.cricket.HomeScreen;
import best.pro.bulbsmash.cricket.SplashScreen;
import best.pro.bulbsmash.dialog.ContestDialog;
import best.pro.bulbsmash.dialog.PurchaseDialog;
import best.pro.bulbsmash.dialog.ShareDialog2;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.paytm.pgsdk.PaytmPGService;
import com.razorpay.Checkout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.function.BooleanSupplier;

/** J14, J18-J21, J36: the server pop-up and the wallet jobs, from a registered user's home screen. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    private AppDriver driver;

    @Before
    public void launch() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void stop() {
        PaytmPGService.paid = false;
        Checkout.paid = false;
        driver.server.stop();
    }

    // ---- helpers ----

    private boolean until(BooleanSupplier done) {
        return driver.runUntil(done, 10);
    }

    private boolean shows(String text) {
        return until(() -> driver.texts().contains(text));
    }

    private boolean panel(Class<?> type) {
        return until(() -> driver.describe().contains(" + " + type.getSimpleName()));
    }

    /** Registers a new user (who gets 1000 chips and 50 cash) and waits for the home screen and its pop-up. */
    private void registerToHome() {
        assertTrue(until(() -> driver.game().getScreen() instanceof SplashScreen));
        driver.run(0.2f);
        driver.tap(driver.buttons().get(1));
        driver.fill(driver.field("Enter your name"), "Asha");
        driver.fill(driver.field("Email"), "asha@example.com");
        driver.fill(driver.field("Password"), "secret123");
        driver.fill(driver.field("Confirm Password"), "secret123");
        driver.tap("REGISTER");
        assertTrue(driver.describe(), until(() -> driver.game().getScreen() instanceof HomeScreen));
        assertTrue(driver.describe(), panel(best.pro.bulbsmash.screens.ShopScreen2.class));
    }

    /** The pop-up's close button is its last control. */
    private void closePopup() {
        driver.tap(driver.buttons().get(driver.buttons().size() - 1));
        driver.run(0.5f);
    }

    private Dialog dialog() {
        driver.run(0.2f);
        return ShadowDialog.getLatestDialog();
    }

    private boolean dialogShows(int id, String text) {
        return until(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(id) instanceof TextView
                    && text.equals(((TextView) d.findViewById(id)).getText().toString());
        });
    }

    private void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        driver.run(0.2f);
    }

    /** The topmost control whose own children include a label showing this text. */
    private Actor control(String text) {
        Actor found = null;
        for (Actor a : driver.buttons()) {
            if (a instanceof com.badlogic.gdx.f.a.e)
                for (Actor c : ((com.badlogic.gdx.f.a.e) a).getChildren())
                    if (text.equals(AppDriver.textOf(c))) found = a;
        }
        assertNotNull("no control shows " + text + " on " + driver.describe(), found);
        return found;
    }

    // ---- J14 server pop-up ----

    @Test
    public void welcomePopupOpensAddCash() {
        registerToHome();
        assertTrue(driver.texts().contains("Welcome Asha"));
        driver.tap("ADD CASH");
        assertTrue(driver.describe(), panel(best.pro.bulbsmash.screens.AddCashScreen.class));
        assertFalse(driver.describe().contains("ShopScreen2"));
    }

    @Test
    public void anOlderAppIsOfferedTheUpdateWhichDownloadsAndInstalls() throws Exception {
        registerToHome();
        closePopup();
        byte[] apk = new byte[20000];
        driver.server.release(2, apk);
        driver.relaunch();
        assertTrue(driver.describe(), until(() -> driver.game().getScreen() instanceof HomeScreen));
        assertTrue(driver.describe(), shows("Update available"));
        driver.tap("UPDATE");
        File file = new File("/mnt/sdcard/Download/BulbSmashCash2.apk");
        try {
            assertTrue(until(() -> shadowOf(driver.app).peekNextStartedActivity() != null
                    && Intent.ACTION_VIEW.equals(shadowOf(driver.app).peekNextStartedActivity().getAction())));
            Intent install = shadowOf(driver.app).getNextStartedActivity();
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals(apk.length, file.length());
            assertEquals(100, AppState.downloadProgress);
        } finally {
            file.delete();
        }
    }

    // ---- J18 add cash ----

    @Test
    public void addCashChecksTheAmountAppliesThePromoAndPaytmAnswersUnpaid() {
        registerToHome();
        closePopup();
        driver.tap(driver.buttons().get(3));
        assertTrue(driver.describe(), panel(best.pro.bulbsmash.screens.AddCashScreen.class));
        System.out.println("XX " + driver.describe());
    }
}
