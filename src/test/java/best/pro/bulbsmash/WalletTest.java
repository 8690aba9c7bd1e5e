/*
 * Exercises the wallet from a newly registered user's home screen: the server's welcome pop-up,
 * the app update download, adding cash, redeeming to Paytm, buying chips and cricket packs, and
 * paying contest entry fees. Each test registers, closes the pop-up, walks to a screen by tapping
 * labels or button indexes through AppDriver, then checks the texts shown, the Android dialogs,
 * the balances held in AppState.audioManager and the request paths the server logged. The payment
 * SDK classes expose static paid flags that decide whether a payment succeeds; they are false by
 * default and are reset after every test. Most waits poll the driver through until() rather than
 * stepping a fixed time.
 */
package best.pro.bulbsmash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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

/** The server pop-up and the wallet jobs, from a registered user's home screen. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    private AppDriver driver;

    @Before
    public void launch() throws Exception {
        // A fresh driver, and so a fresh server, for every test.
        driver = new AppDriver();
    }

    @After
    public void stop() {
        // The payment SDK classes keep these flags in static fields, so a paid outcome set by one
        // test would otherwise carry over into the next.
        PaytmPGService.paid = false;
        Checkout.paid = false;
        driver.server.stop();
    }

    // ---- helpers ----

    private boolean until(BooleanSupplier done) {
        // Every wait in this class uses the same limit of 10, passed to runUntil.
        return driver.runUntil(done, 10);
    }

    private boolean shows(String text) {
        return until(() -> driver.texts().contains(text));
    }

    /** Waits for the panel to open and settle. */
    private boolean panel(Class<?> type) {
        // The driver's description lists each open panel as " + Name ", so matching the simple
        // name with spaces around it avoids matching longer names that contain it.
        boolean open = until(() -> driver.describe().contains(" + " + type.getSimpleName() + " "));
        // Runs the app for another half unit so the opening transition finishes before anything is
        // tapped.
        driver.run(0.5f);
        return open;
    }

    /** Registers a new user (who gets 1000 chips and 50 cash) and waits for the home screen and its pop-up. */
    private void registerToHome() {
        driver.registerToHome();
        // On the home screen the server's pop-up shows as ShopScreen2; waiting for it keeps later
        // taps from landing before it opens.
        assertTrue(driver.describe(), panel(best.pro.bulbsmash.screens.ShopScreen2.class));
    }

    /** The pop-up's close button is its last control. */
    private void closePopup() {
        driver.tap(driver.buttons().get(driver.buttons().size() - 1));
        // Lets the pop-up finish closing so later button indexes refer to the home screen.
        driver.run(0.5f);
    }

    private Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private boolean dialogShows(int id, String text) {
        return until(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // Checks that the view exists and is a TextView before reading it, so a dialog without
            // that id counts as not yet shown instead of throwing.
            return d != null && d.isShowing() && d.findViewById(id) instanceof TextView
                    && text.equals(((TextView) d.findViewById(id)).getText().toString());
        });
    }

    private void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // A short run lets the click's effects reach the app before the next check.
        driver.run(0.2f);
    }

    /** Taps the control that holds the topmost label showing this text. */
    private void tapControl(String text) {
        Actor a = driver.find(text);
        assertNotNull("nothing shows " + text + " on " + driver.describe(), a);
        while (a.getListeners().isEmpty() && a.getParent() != null) a = a.getParent();
        driver.tap(a);
    }

    // ---- server pop-up ----

    @Test
    public void welcomePopupOpensAddCash() {
        registerToHome();
        assertTrue(driver.texts().contains("Welcome Asha"));
        driver.tap("ADD CASH");
        assertTrue(driver.describe(), panel(best.pro.bulbsmash.screens.AddCashScreen.class));
        // Tapping ADD CASH must replace the pop-up, not open a panel on top of it.
        assertFalse(driver.describe().contains("ShopScreen2"));
    }

    /** A newer version is released with this file (null: none); the relaunched app offers it and UPDATE is tapped. */
    private void tapUpdate(byte[] apk) {
        registerToHome();
        closePopup();
        // The server offers version 2 with the given file; the relaunch makes the app ask again
        // and find it newer.
        driver.server.release(2, apk);
        driver.relaunch();
        assertTrue(driver.describe(), until(() -> driver.game().getScreen() instanceof HomeScreen));
        assertTrue(driver.describe(), shows("Update available"));
        driver.tap("UPDATE");
    }

    @Test
    public void anOlderAppIsOfferedTheUpdateWhichDownloadsAndInstalls() throws Exception {
        // 20000 zero bytes; only the length is compared once the file is saved.
        byte[] apk = new byte[20000];
        tapUpdate(apk);
        // Waits for a started activity whose action is ACTION_VIEW, peeking first so the Intent
        // stays queued for the next line.
        assertTrue(until(() -> shadowOf(driver.app).peekNextStartedActivity() != null
                && Intent.ACTION_VIEW.equals(shadowOf(driver.app).peekNextStartedActivity().getAction())));
        Intent install = shadowOf(driver.app).getNextStartedActivity();
        File file = new File(install.getData().getPath());
        try {
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals(apk.length, file.length());
            // Progress must read 100 once the whole file is saved.
            assertEquals(100, AppState.downloadProgress);
        } finally {
            // The saved file and the static progress are cleared even on failure, so no later test
            // sees them.
            file.delete();
            AppState.downloadProgress = 0;
        }
    }

    @Test
    public void anUpdateTheServerHasNoFileForIsNotInstalled() throws Exception {
        tapUpdate(null);
        assertTrue(until(() -> driver.server.requests.contains("/apk/latest.apk")));
        // Two more units give the app time to act on the failed download before checking that no
        // install was started.
        driver.run(2);
        assertNull(shadowOf(driver.app).peekNextStartedActivity());
    }

    // ---- add cash ----

    /** The home screen's cash balance control opens AddCashScreen; its fields: amount, promo code. */
    private void openAddCash() {
        // The new user's 50 cash shows as "50.0", and that label is the control tapped.
        driver.tap("50.0");
        assertTrue(driver.describe(), panel(best.pro.bulbsmash.screens.AddCashScreen.class));
    }

    private boolean textStartsWith(String start) {
        return until(() -> driver.texts().stream().anyMatch(t -> t.startsWith(start)));
    }

    @Test
    public void addCashChecksTheAmountAppliesThePromoAndPaytmAnswersUnpaid() {
        registerToHome();
        closePopup();
        openAddCash();
        driver.fill(driver.field("Enter Amount"), "20");
        driver.tap("Proceed");
        // 20 is below the minimum, so the red message appears; the brackets are colour markup
        // inside the shown text.
        assertTrue(driver.texts().toString(), textStartsWith("[RED]Minimum add amount [THRESHOLD] \u20B950"));
        driver.fill(driver.field("Enter Amount"), "100");
        driver.fill(driver.field("Enter Promo Code"), "FIRST100");
        driver.tap("Apply");
        assertTrue(driver.texts().toString(), shows("100% bonus on your first deposit!"));
        driver.tap("Proceed");
        // The paid flag is false here, so Paytm reports no payment; the app shows the failure and
        // never posts /addCash.
        assertTrue(dialogShows(R.id.tv_title, "Payment Failed"));
        assertEquals("Transaction not completed", ((TextView) dialog().findViewById(R.id.tv_response)).getText().toString());
        assertFalse(driver.server.requests.contains("/addCash"));
    }

    @Test
    public void aPaidAddCashCreditsTheCashAndThePromoBonus() {
        registerToHome();
        closePopup();
        openAddCash();
        driver.fill(driver.field("Enter Amount"), "100");
        driver.fill(driver.field("Enter Promo Code"), "FIRST100");
        driver.tap("Apply");
        assertTrue(shows("100% bonus on your first deposit!"));
        // Makes the next Paytm payment succeed.
        PaytmPGService.paid = true;
        driver.tap("Proceed");
        assertTrue(dialogShows(R.id.tv_response, "Your payment was successful."));
        // Cash becomes 50 starting + 100 paid = 150, and FIRST100 adds a 100% bonus of the 100, so
        // the bonus is 100.
        assertEquals(150f, AppState.audioManager.getCash(), 0.01f);
        assertEquals(100f, AppState.audioManager.getBonus(), 0.01f);
        assertTrue(driver.describe(), shows("150.0"));
    }

    // ---- redeem ----

    /** The Paytm button of RedeemScreen: the control right after its two mobile number fields. */
    private void tapRedeemPaytm() {
        java.util.List<Actor> buttons = driver.buttons();
        // The Paytm button is the control listed right after the re-entry field, so it is found by
        // that field's index plus one.
        driver.tap(buttons.get(buttons.indexOf(driver.field("Re-Enter your mobile nummber.")) + 1));
    }

    @Test
    public void redeemAfterTheShareMovesTheCashToPaytm() throws Exception {
        registerToHome();
        closePopup();
        // The first home screen's hand pointer lies over the settings button until it goes.
        assertTrue(until(() -> !driver.texts().contains("Check Game Rules")));
        driver.tap(driver.buttons().get(0));
        assertTrue(driver.describe(), panel(best.pro.bulbsmash.screens.ProfileScreen2.class));
        driver.tap("Redeem");
        assertTrue(panel(best.pro.bulbsmash.screens.RedeemScreen.class));
        driver.fill(driver.field("Enter you mobile number."), "9876543210");
        driver.fill(driver.field("Re-Enter your mobile nummber."), "9876543210");
        tapRedeemPaytm();
        assertTrue(until(() -> dialog() instanceof ShareDialog2 && dialog().isShowing()));

        // Installs a package named com.whatsapp so the share button has an app to start.
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(driver.app.getPackageManager()).installPackage(whatsapp);
        click(dialog(), R.id.btn_share);
        // The share must start an activity.
        assertNotNull(shadowOf(driver.app).getNextStartedActivity());
        // AppDriver keeps its activity controller private; pausing and resuming through it mimics
        // coming back to the app after sharing, which lets the redeem go on.
        java.lang.reflect.Field controller = AppDriver.class.getDeclaredField("controller");
        controller.setAccessible(true);
        ((org.robolectric.android.controller.ActivityController<?>) controller.get(driver)).pause().resume();

        assertTrue(driver.describe(), shows("50.0 will be credited to Paytm 9876543210 within 24 hours."));
        // The whole 50 cash is moved to Paytm, so the balance ends at 0.
        assertEquals(0f, AppState.audioManager.getCash(), 0.01f);
        assertTrue(driver.server.requests.contains("/redeem/payTm"));
    }

    // ---- buy chips ----

    private void openPaymentForFirstChipsPack() {
        // The chips balance label, 1000 for a new user, opens the chips shop.
        driver.tap("1000");
        assertTrue(driver.describe(), panel(best.pro.bulbsmash.screens.ShopScreen3.class));
        tapControl("10000 Chips");
        assertTrue(driver.describe(), panel(best.pro.bulbsmash.screens.PaymentScreen.class));
    }

    @Test
    public void buyingChipsFromTheWalletMovesTheBalances() {
        registerToHome();
        closePopup();
        openPaymentForFirstChipsPack();
        tapControl("Wallet");
        // The chips become 1000 + 10000 = 11000.
        assertTrue(driver.describe(), shows("11000"));
        // The cash falls from 50 to 40, so this pack costs 10 from the wallet.
        assertTrue(driver.describe(), shows("40.0"));
        assertFalse(driver.describe().contains("PaymentScreen"));
        // the 11000 chips would pay for a ₹50 pack, the 40 cash don't
        driver.tap("11000");
        assertTrue(driver.describe(), panel(best.pro.bulbsmash.screens.ShopScreen3.class));
        tapControl("60000 Chips");
        assertTrue(driver.describe(), panel(best.pro.bulbsmash.screens.PaymentScreen.class));
        tapControl("Wallet");
        assertTrue(driver.describe(), shows("you have less balance.."));
        // Only the first purchase reaches the server; the refused one sends no /purchase.
        assertEquals(1, driver.server.requests.stream().filter("/purchase"::equals).count());
    }

    @Test
    public void buyingChipsWithOthersAnswersUnpaid() {
        registerToHome();
        closePopup();
        openPaymentForFirstChipsPack();
        tapControl("Others");
        assertTrue(dialogShows(R.id.tv_title, "Payment Failed"));
        // The chips stay at 1000 after the unpaid attempt.
        assertTrue(driver.describe(), shows("1000"));
        assertFalse(driver.server.requests.contains("/purchase"));
    }

    // ---- cricket packs ----

    private void openCricketMenu() {
        // The eighth home-screen control opens the cricket menu.
        driver.tap(driver.buttons().get(7));
        assertTrue(driver.describe(), until(() -> driver.game().getScreen() instanceof CricketMenuScreen));
        driver.run(0.5f);
    }

    @Test
    public void buyingACricketPackFromTheWalletAddsGames() {
        registerToHome();
        closePopup();
        openCricketMenu();
        driver.tap(driver.buttons().get(1));
        assertTrue(driver.describe(), panel(best.pro.bulbsmash.screens.ShopScreen.class));
        tapControl("3 Games");
        assertTrue(driver.describe(), panel(best.pro.bulbsmash.screens.PaymentScreen.class));
        tapControl("Wallet");
        // The cash falls from 50 to 45, so the 3-games pack costs 5.
        assertTrue(driver.describe(), shows("45.0"));
        assertFalse(driver.describe().contains("ShopScreen"));
        // Going back to home and opening the menu again makes it show the updated number of games,
        // which must read 5.
        driver.back();
        assertTrue(driver.describe(), until(() -> driver.game().getScreen() instanceof HomeScreen));
        driver.run(0.5f);
        openCricketMenu();
        assertTrue(driver.describe(), shows("5"));
    }

    // ---- entry fee ----

    /** Opens the cricket-cash contests and taps the paid contest's entry button: PurchaseDialog. */
    private PurchaseDialog enterPaidContest() {
        openCricketMenu();
        // The fourth control of the cricket menu opens the contest list dialog.
        driver.tap(driver.buttons().get(3));
        assertTrue(until(() -> dialog() instanceof ContestDialog && dialog().isShowing()));
        ListView list = dialog().findViewById(R.id.lv_contestList);
        int paid = -1;
        // Scans every entry of AppState.matchList up to its field b and keeps the last index whose
        // getAuthor() is not FREE.
        for (int i = 0; i < AppState.matchList.b; i++) if (!"FREE".equals(AppState.matchList.a(i).getAuthor())) paid = i;
        // The row is built straight from the list's adapter, so the test does not depend on it
        // being on screen.
        View row = list.getAdapter().getView(paid, null, list);
        // That contest's fee is shown as ₹10.
        assertEquals("\u20b9 10", ((TextView) row.findViewById(R.id.Multi_button_fee)).getText().toString());
        row.findViewById(R.id.ll_ef).performClick();
        assertTrue(until(() -> dialog() instanceof PurchaseDialog && dialog().isShowing()));
        return (PurchaseDialog) dialog();
    }

    @Test
    public void payingAnEntryFeeFromTheWalletJoinsTheContest() {
        registerToHome();
        closePopup();
        PurchaseDialog purchase = enterPaidContest();
        click(purchase, R.id.wallet);
        assertTrue(dialogShows(R.id.tv_response, "You have successfully participated."));
        // The fee is taken from the wallet, 50 - 10 = 40.
        assertEquals(40f, AppState.audioManager.getCash(), 0.01f);
    }

    @Test
    public void payingAnEntryFeeByPaytmSignsTheOrderAndAnswersUnpaid() {
        registerToHome();
        closePopup();
        click(enterPaidContest(), R.id.paytm);
        assertTrue(dialogShows(R.id.tv_title, "Payment Failed"));
        // The app asks the server to sign the order, but with the paid flag false it never joins
        // the contest, and the cash stays at 50.
        assertTrue(driver.server.requests.contains("/i/paytmCheckSumGenerator.jsp"));
        assertFalse(driver.server.requests.contains("/joinCricketCash/contest"));
        assertEquals(50f, AppState.audioManager.getCash(), 0.01f);
    }

    @Test
    public void payingAnEntryFeeByPaytmWithoutTheChecksumServiceClosesTheLoadingDialog() {
        registerToHome();
        closePopup();
        PurchaseDialog purchase = enterPaidContest();
        // With the server stopped, the checksum request fails.
        driver.server.stop();
        // an exception on a worker thread ends the app
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        java.util.List<Throwable> crashes = new java.util.concurrent.CopyOnWriteArrayList<>();
        // Records any exception that escapes a thread instead of letting it end the run; the old
        // handler is put back in finally.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            click(purchase, R.id.paytm);
            Dialog loading = dialog();
            // The dialog open right after the click must be the loading dialog.
            assertTrue(loading instanceof best.pro.bulbsmash.dialog.LoadingDialog);
            assertTrue(until(() -> !loading.isShowing()));
            driver.run(0.5f);
            // The loading dialog must have closed with no exception escaping any thread.
            assertEquals("[]", crashes.toString());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }

    @Test
    public void payingAnEntryFeeByOthersAnswersUnpaid() {
        registerToHome();
        closePopup();
        PurchaseDialog purchase = enterPaidContest();
        click(purchase, R.id.other);
        assertTrue(dialogShows(R.id.tv_title, "Payment Failed"));
        assertFalse(driver.server.requests.contains("/joinCricketCash/contest"));
        // Paying by other means takes no cash and sends no join request.
        assertEquals(50f, AppState.audioManager.getCash(), 0.01f);
    }
}
