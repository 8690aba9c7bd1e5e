/*
 * Exercises the home screen and the panels reached from it, driving a fresh app through AppDriver
 * under Robolectric. Each test registers a user on the splash, closes the welcome pop-up, then
 * taps controls by index or label and polls with runUntil until a screen, panel or text appears,
 * failing when the wait runs out. Outcomes are checked in the rendered texts and on the
 * GameServer, whose private users map is read by reflection and matched by email. Teardown clears
 * the static LoginManager.userId and stops the server, so each test starts signed out.
 */
package best.pro.bulbsmash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import best.pro.bulbsmash.cricket.CricketMenuScreen;
import best.pro.bulbsmash.cricket.HomeScreen;
import best.pro.bulbsmash.cricket.SplashScreen;
import best.pro.bulbsmash.dialog.ContestDialog3;
import best.pro.bulbsmash.dialog.LeagueDialog3;
import best.pro.bulbsmash.lobby.ContestLobby;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.facebook.login.LoginManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import server.GameServer;

/** The home screen, the profile hub and its panels, invite, referral, bonus, exit and messages. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    /**
     * Rebuilt in launch before every test, so no screen or server state is shared between tests.
     */
    private AppDriver driver;

    @Before
    public void launch() throws Exception {
        driver = new AppDriver();
        // Every helper below starts from the splash, so the app is brought there before each test
        // body runs.
        driver.toSplash();
    }

    @After
    public void stop() {
        // The field is static and aFacebookSignUpEntersAReferralCode sets it, so it is cleared
        // here to keep it from reaching later tests in the same JVM.
        LoginManager.userId = null;
        driver.server.stop();
    }

    // ---- steps ----

    private boolean home() {
        // Returns the poll result instead of asserting, so callers can wrap it in assertTrue with
        // a description of the screen.
        return driver.runUntil(() -> driver.game().getScreen() instanceof HomeScreen, 10);
    }

    private boolean shows(String text) {
        // An exact match against each text actor's whole string, not a substring, with a 5-second
        // limit.
        return driver.runUntil(() -> driver.texts().contains(text), 5);
    }

    private boolean opens(Class<?> panel) {
        // The simple name is matched with a space on each side after " + ", so for example
        // ProfileScreen does not match a dump that only holds ProfileScreen2 or ProfileScreen3.
        return driver.runUntil(() -> driver.describe().contains(" + " + panel.getSimpleName() + " "), 5);
    }

    /** Registers on the splash (its second control) and waits for the home screen. */
    private void register(String name, String email, String referral) {
        // The password and its confirmation are the same, so registration is not stopped by a
        // mismatch.
        driver.register(name, email, "secret123", "secret123", referral);
        assertTrue(driver.describe(), home());
        // Half a second of extra frames lets the home screen settle before the caller looks at its
        // controls.
        driver.run(0.5f);
    }

    /** Closes the welcome pop-up (its close button is the topmost control), then waits for the hand pointer to go. */
    private void closeWelcome() {
        // Waiting for this text first means the pop-up is on screen before its controls are
        // counted.
        assertTrue(shows("ADD CASH"));
        List<Actor> buttons = driver.buttons();
        driver.tap(buttons.get(buttons.size() - 1));
        // The welcome flow counts as done only once the hand pointer's "Check Game Rules" text is
        // gone, within 6 seconds.
        assertTrue(driver.runUntil(() -> !driver.texts().contains("Check Game Rules"), 6));
    }

    private void registerAndCloseWelcome() {
        register("Asha", "asha@example.com", null);
        closeWelcome();
    }

    private void logOut() {
        // Goes through the game's logout and then back to the splash, so another user can register
        // or sign in.
        driver.game().logout();
        driver.toSplash();
    }

    /** The home cards without a bonus row: 4 chips, 5 cash, 6 fantasy, 7 cricket cash; 10 the cash leaderboard. */
    private Actor homeControl(int index) {
        // Indices follow the order of driver.buttons(), so a bonus row shifts them; the bonus test
        // taps its row by label instead.
        return driver.buttons().get(index);
    }

    private void openProfileHub() {
        driver.tap(homeControl(0));
        assertTrue(opens(best.pro.bulbsmash.screens.ProfileScreen2.class));
        // The hub has its own hand pointer, "See Game Rules"; its removal marks the hub as ready
        // for taps.
        assertTrue(driver.runUntil(() -> !driver.texts().contains("See Game Rules"), 6));
    }

    /** A field of the server stand-in's user with that email. */
    private Object serverUser(String email, String field) {
        // Checked reflection exceptions become AssertionError so this can be called inside
        // runUntil lambdas, which cannot throw checked exceptions.
        try {
            return serverField(email, field);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private Object serverField(String email, String field) throws ReflectiveOperationException {
        // The map's keys are ignored; users are matched on their own email field, and the first
        // match in iteration order wins.
        Field users = GameServer.class.getDeclaredField("users");
        users.setAccessible(true);
        for (Object user : ((Map<?, ?>) users.get(driver.server)).values()) {
            if (email.equals(value(user, "email"))) return value(user, field);
        }
        // Reached only when no user in the map has that email.
        throw new AssertionError("no user " + email);
    }

    private static Object value(Object o, String name) throws ReflectiveOperationException {
        // getDeclaredField finds only fields declared on the object's own class, not inherited
        // ones.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    // ---- home ----

    @Test
    public void homeShowsTheWalletAndItsCardsOpenTheGames() {
        registerAndCloseWelcome();
        // invite reward, chips, cash of a new user
        assertTrue(driver.texts().toString(), driver.texts().containsAll(List.of("10", "1000", "50.0", "LEADERBOARD")));
        // the cash league rank the server sent (no chips league yet: its panel shows the prize)
        List<String> texts = driver.texts();
        // If "RANK" were missing, indexOf gives -1 and get(0) returns the first text, so the
        // assertion fails with the list printed rather than throwing.
        assertEquals(texts.toString(), "1", texts.get(texts.indexOf("RANK") + 1));
        // The text right after "CASH" is the league countdown, expected as two digits each for
        // hours, minutes and seconds.
        String countdown = driver.texts().get(driver.texts().indexOf("CASH") + 1);
        assertTrue(countdown, countdown.matches("\\d\\dH \\d\\dM \\d\\dS"));
        // Waiting for that exact string to go shows the countdown ticks within 3 seconds.
        assertTrue(driver.runUntil(() -> !driver.texts().contains(countdown), 3));

        // Chips card: it must open the contest lobby, and back must return home before the next
        // card is tapped.
        driver.tap(homeControl(4));
        assertTrue(driver.runUntil(() -> driver.game().getScreen() instanceof ContestLobby, 5));
        driver.back();
        assertTrue(home());
        // Cricket cash card, which opens the cricket menu.
        driver.tap(homeControl(7));
        assertTrue(driver.runUntil(() -> driver.game().getScreen() instanceof CricketMenuScreen, 5));
        driver.back();
        assertTrue(home());
        // The fantasy card opens ContestDialog3; the leaderboard control is tapped while that
        // dialog is still shown.
        driver.tap(homeControl(6));
        assertTrue(driver.runUntil(() -> driver.dialog(ContestDialog3.class) != null, 5));
        driver.tap(homeControl(10));
        assertTrue(driver.runUntil(() -> driver.dialog(LeagueDialog3.class) != null, 5));
        // containsAll ignores order, so the three requests may arrive in any sequence.
        assertTrue(driver.server.requests.toString(), driver.server.requests.containsAll(
                List.of("/scheduled/matches", "/cricketcash/launch", "/cash/league")));
    }

    // ---- exit ----

    @Test
    public void backOnHomeAsksBeforeQuitting() {
        registerAndCloseWelcome();
        // Back on home does not quit directly; it first shows a confirmation.
        driver.back();
        assertTrue(shows("You really want to quit game?"));
        driver.tap("No");
        // Checked immediately after "No", with no wait, so the dialog must close in the same tap.
        assertFalse(driver.texts().contains("You really want to quit game?"));
        assertFalse(driver.app.isFinishing());
        driver.back();
        driver.tap("Yes");
        // Only "Yes" makes the activity finish, within 2 seconds.
        assertTrue(driver.runUntil(() -> driver.app.isFinishing(), 2));
    }

    // ---- profile hub ----

    @Test
    public void profileHubOpensAccountTransactionsRulesAndFeedback() throws Exception {
        registerAndCloseWelcome();
        openProfileHub();
        // The hub shows the user's name and the 50.0 cash of a new user.
        assertTrue(driver.texts().containsAll(List.of("Asha", "50.0", "Transactions", "Settings")));

        driver.tap("My Account");
        assertTrue(opens(best.pro.bulbsmash.screens.ProfileScreen.class));
        assertTrue(driver.texts().toString(), driver.texts().containsAll(List.of("asha@example.com", "Upload your PAN Card")));
        // Back closes the account panel and leaves the hub open for the next row.
        driver.back();

        driver.tap("Transactions");
        assertTrue(opens(best.pro.bulbsmash.screens.AccountSummaryDialog.class));
        assertTrue(driver.texts().toString(), shows("Welcome cash"));
        driver.back();

        driver.tap("Game Rules");
        // Game Rules leaves the game for an ACTION_VIEW activity rather than opening a panel.
        assertEquals(Intent.ACTION_VIEW, shadowOf(driver.app).getNextStartedActivity().getAction());

        driver.tap("Feedback");
        assertTrue(opens(best.pro.bulbsmash.screens.FeedbackScreen.class));
        driver.fill(driver.field("Tell us what you think"), "More contests please");
        driver.tap("SEND");
        assertTrue(driver.runUntil(() -> driver.texts().contains("Thank you for your feedback"), 5));
        // The server's feedback field is read by reflection and compared through toString, so its
        // exact type does not matter.
        assertTrue(value(driver.server, "feedback").toString().contains("More contests please"));
    }

    @Test
    public void myAccountVerifiesThePhoneNumberOnItsRow() throws Exception {
        // Static, so it is set before registering and reset in finally to keep the number out of
        // other tests.
        com.facebook.accountkit.AccountKit.phoneNumber = "+919876543210";
        try {
            registerAndCloseWelcome();
            openProfileHub();
            driver.tap("My Account");
            assertTrue(opens(best.pro.bulbsmash.screens.ProfileScreen.class));
            // the email row, then the mobile row (the topmost "Verify")
            assertEquals(2, driver.texts().stream().filter("Verify"::equals).count());
            // The tap goes to the topmost "Verify", which is the mobile row.
            driver.tap("Verify");
            // The server user's msisdn field must become the number within 5 seconds.
            assertTrue(driver.runUntil(() -> "+919876543210".equals(serverUser("asha@example.com", "msisdn")), 5));
            driver.run(0.3f);

            // The account panel is reopened so its rows are built again from the updated profile.
            driver.tap("My Account");
            assertTrue(shows("+919876543210"));
            List<String> texts = driver.texts();
            // The row holding the number now reads "Verified", while the email row keeps its
            // "Verify" button.
            assertEquals(texts.toString(), "Verified", texts.get(texts.indexOf("+919876543210") + 1));
            assertEquals("Verify", texts.get(texts.indexOf("asha@example.com") + 1));
        } finally {
            com.facebook.accountkit.AccountKit.phoneNumber = null;
        }
    }

    @Test
    public void settingsSyncTheTogglesOnCloseAndLogoutReturnsToTheSplash() throws Exception {
        registerAndCloseWelcome();
        openProfileHub();
        driver.tap("Settings");
        assertTrue(opens(best.pro.bulbsmash.screens.ProfileScreen3.class));
        // A new user starts with vibration on.
        assertEquals(Boolean.TRUE, serverUser("asha@example.com", "vibration"));
        // the three toggles follow the back button: notification sound, game sound, vibration
        List<Actor> buttons = driver.buttons();
        // The back button is ninth from the end of the list, so back + 3 is the vibration toggle,
        // the third after it.
        int back = buttons.size() - 9;
        driver.tap(buttons.get(back + 3));
        // Closing the panel is what sends the settings, so back is tapped right after the toggle.
        driver.tap(buttons.get(back));
        assertTrue(driver.runUntil(() -> !driver.describe().contains("ProfileScreen3"), 3));
        assertTrue(driver.runUntil(() -> driver.server.requests.contains("/user/setting"), 5));
        driver.run(0.3f);
        // Only vibration changed; game sound stays on.
        assertEquals(Boolean.FALSE, serverUser("asha@example.com", "vibration"));
        assertEquals(Boolean.TRUE, serverUser("asha@example.com", "gameSound"));

        driver.tap("Settings");
        assertTrue(opens(best.pro.bulbsmash.screens.ProfileScreen3.class));
        driver.tap("Logout");
        assertTrue(driver.runUntil(() -> driver.game().getScreen() instanceof SplashScreen, 5));
    }

    // ---- PAN upload ----

    private void openPanUpload() {
        registerAndCloseWelcome();
        openProfileHub();
        driver.tap("My Account");
        assertTrue(opens(best.pro.bulbsmash.screens.ProfileScreen.class));
        driver.tap("Upload");
        assertTrue(opens(best.pro.bulbsmash.screens.PanUploadScreen.class));
        driver.fill(driver.field("First Name"), "Asha");
        driver.fill(driver.field("Last Name"), "Rao");
    }

    @Test
    public void panUploadAfterChoosingAFileShowsPending() throws Exception {
        openPanUpload();
        // This number's fifth character is R, matching the last name Rao; the rejected number in
        // the next test differs only there.
        driver.fill(driver.field("PAN Number"), "ABCDR1234F");
        driver.tap("Choose File");
        // Choosing a file starts a chooser for a result, which is read back here.
        Intent chooser = shadowOf(driver.app).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Robolectric delivers the result as if a picture were picked, with a content URI as its
        // data.
        shadowOf(driver.app).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/pan.jpg")));
        assertTrue(shows("Successfully selected.."));
        driver.tap("Submit");
        // A successful submit closes the form and returns to the account panel, which then shows
        // the pending status.
        assertTrue(driver.runUntil(() -> !driver.describe().contains("PanUploadScreen"), 5));
        assertTrue(driver.texts().toString(), shows("Pending"));
        assertTrue(driver.texts().contains("ABCDR1234F"));
        // The server keeps the status and number it was sent.
        assertEquals("PENDING", serverUser("asha@example.com", "panStatus"));
        assertEquals("ABCDR1234F", serverUser("asha@example.com", "panNumber"));
    }

    @Test
    public void panUploadChecksThePanAgainstTheLastNameAndTheFile() {
        openPanUpload();
        driver.fill(driver.field("PAN Number"), "ABCDX1234F");
        driver.tap("Submit");
        assertTrue(driver.runUntil(() -> driver.texts().contains("Enter valid PAN number.."), 2));
        driver.fill(driver.field("PAN Number"), "ABCDR1234F");
        driver.tap("Submit");
        assertTrue(driver.runUntil(() -> driver.texts().contains("Select file..."), 2));
        // The count stays at one, so neither rejected Submit added a request to that path.
        assertEquals(1, driver.server.requests.stream().filter("/user/profile"::equals).count());
    }

    // ---- invite ----

    @Test
    public void inviteSharesTheServersInviteText() {
        registerAndCloseWelcome();
        // Control 1 on home opens the invite panel.
        driver.tap(homeControl(1));
        assertTrue(opens(best.pro.bulbsmash.screens.InviteScreen.class));
        assertTrue(driver.texts().toString(), driver.texts().containsAll(List.of("\u20b9 10", "Invite friends and earn")));
        List<Actor> buttons = driver.buttons();
        // Facebook, WhatsApp, others, then the T&C link and the close button
        driver.tap(buttons.get(buttons.size() - 4));
        Intent share = shadowOf(driver.app).getNextStartedActivity();
        // The started intent wraps the real send intent in EXTRA_INTENT, as Intent.createChooser
        // does.
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // The shared text carries code REF1001, the same code the referral tests use.
        assertEquals("Play with me! Use code REF1001", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    // ---- referral ----

    @Test
    public void aFacebookSignUpEntersAReferralCode() throws Exception {
        registerAndCloseWelcome();
        logOut();
        // The static LoginManager fields let the first splash control sign in as this Facebook
        // user.
        LoginManager.userId = "fb-2002";
        LoginManager.userName = "Ravi";
        driver.tap(driver.buttons().get(0));
        assertTrue(home());
        // A new Facebook sign-up is asked for a referral code after reaching home.
        assertTrue(opens(best.pro.bulbsmash.screens.ReferralScreen.class));
        driver.fill(driver.field("Code"), "REF1001");
        driver.tap("Submit");
        assertTrue(driver.runUntil(() -> driver.texts().contains("Successfully done"), 5));
        assertFalse(driver.describe().contains("ReferralScreen"));
        // assertEquals(Object, Object) compares the boxed 10f with the field, so the referrer's
        // bonus must be held as a Float of 10.0.
        assertEquals(10f, serverUser("asha@example.com", "bonus"));
    }

    // ---- pending bonus ----

    @Test
    public void theBonusRowShowsThePendingBonusText() {
        registerAndCloseWelcome();
        logOut();
        // Ravi registers with Asha's code, which gives him a pending bonus.
        register("Ravi", "ravi@example.com", "REF1001");
        closeWelcome();
        assertTrue(driver.texts().toString(), driver.texts().containsAll(List.of("BONUS:", "10.0")));
        driver.tap("BONUS:");
        assertTrue(opens(best.pro.bulbsmash.screens.BonusDialog.class));
        assertTrue(driver.texts().toString(), driver.texts().containsAll(List.of("PENDING BONUS",
                "Your pending bonus is released as you play cash games: 10% of each entry fee.")));
        driver.tap("OK");
        assertFalse(driver.describe().contains("BonusDialog"));

        // With the network off, the same row opens the network error screen instead of the bonus
        // dialog.
        driver.network(false);
        driver.tap("BONUS:");
        assertTrue(opens(best.pro.bulbsmash.screens.NetworkErrorScreen.class));
    }

    // ---- get 100% bonus ----

    @Test
    public void withCashUnderTenTheHomeOffersTheBonusThenAddCash() {
        registerAndCloseWelcome();
        // spend the 50 cash on chips from the wallet
        driver.tap(homeControl(2));
        assertTrue(shows("60000 Chips"));
        driver.tap("60000 Chips");
        assertTrue(driver.describe(), opens(best.pro.bulbsmash.screens.PaymentScreen.class));
        // Paying from the wallet spends all 50 cash, leaving 0.0.
        driver.tap("Wallet");
        assertTrue(shows("0.0"));
        // The bonus offer does not come straight after the purchase.
        assertFalse(driver.describe().contains("ConfirmDialog"));

        driver.tap(homeControl(4));
        assertTrue(driver.runUntil(() -> driver.game().getScreen() instanceof ContestLobby, 5));
        driver.back();
        assertTrue(home());
        // Back on home from the lobby, with cash under ten, the bonus offer appears.
        assertTrue(opens(best.pro.bulbsmash.screens.ConfirmDialog.class));
        assertTrue(driver.texts().containsAll(List.of("Get 100% Bonus", "Add cash now and get 100% bonus!")));
        driver.tap("ADD CASH");
        assertTrue(opens(best.pro.bulbsmash.screens.AddCashScreen.class));
        // The add-cash screen comes prefilled with 100 and the code FIRST100.
        assertTrue(driver.texts().toString(), driver.texts().containsAll(List.of("100", "FIRST100")));
    }

    // ---- messages ----

    @Test
    public void theHandPointerShowsOnceAndABusyOverlayGivesWayToTheErrorToast() {
        register("Asha", "asha@example.com", null);
        // The hand pointer shows on the first visit.
        assertTrue(shows("Check Game Rules"));
        closeWelcome();
        // After a relaunch the app reaches home without registering again.
        driver.relaunch();
        driver.toSplash();
        assertTrue(home());
        driver.run(1f);
        // A second of frames passes and the pointer has still not come back.
        assertFalse(driver.texts().contains("Check Game Rules"));

        // With the server stopped, the cricket cash card's request cannot succeed.
        driver.server.stop();
        driver.tap(homeControl(7));
        assertTrue(driver.runUntil(() -> driver.texts().contains("Please Check Your \nInternet"), 12));
        // The busy overlay is gone when the error toast shows, and the app stays on home.
        assertFalse(driver.describe().contains("StatusScreen"));
        assertTrue(driver.game().getScreen() instanceof HomeScreen);
    }
}
