/*
 * Exercises the app's account flows end to end through AppDriver. Each test launches the app
 * against a local game server, waits for the splash, then taps, fills and types as a user would.
 * It then polls frames until an expected screen or text appears. Assertions check the current
 * screen, the visible texts and the request paths the server recorded. LoginManager's identity
 * fields are static, so they are reset after every test, along with stopping the server.
 */
package best.pro.bulbsmash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import best.pro.bulbsmash.cricket.HomeScreen;
import best.pro.bulbsmash.cricket.SplashScreen;
import best.pro.bulbsmash.screens.NetworkErrorScreen;
import best.pro.bulbsmash.screens.TermsScreen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.facebook.login.LoginManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The account jobs, from the splash screen through GameApi to the game server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private AppDriver driver;

    @Before
    public void launch() throws Exception {
        driver = new AppDriver();
        driver.toSplash();
    }

    @After
    public void stop() {
        // A Facebook identity set by one test would otherwise stay in the shared static field and
        // sign in the next test's launch.
        LoginManager.userId = null;
        driver.server.stop();
    }

    /** The splash's controls: Facebook, Register, Login, T&C. */
    private Actor splashButton(int index) {
        return driver.buttons().get(index);
    }

    private boolean home() {
        // runUntil counts 60 frames a second of app clock, so this allows up to 600 frames; it
        // returns false rather than throwing, which is why callers pass driver.describe() as the
        // assertion message.
        return driver.runUntil(() -> driver.game().getScreen() instanceof HomeScreen, 10);
    }

    private boolean shows(String text) {
        return driver.runUntil(() -> driver.texts().contains(text), 5);
    }

    private void register(String name, String email, String password, String again) {
        // The null referral leaves the Referral Code field untouched.
        driver.register(name, email, password, again, null);
    }

    private void logIn(String email, String password) {
        // Index 2 is the Login control; fields are then found by the text they show while empty,
        // so their order on the form does not matter.
        driver.tap(splashButton(2));
        driver.fill(driver.field("Email"), email);
        driver.fill(driver.field("Password"), password);
        driver.tap("LOGIN");
    }

    @Test
    public void registerThenLogInReachesHome() {
        register("Asha", "asha@example.com", "secret123", "secret123");
        assertTrue(driver.describe(), home());
        assertTrue(driver.texts().toString(), shows("Welcome Asha"));

        driver.game().logout();
        // toSplash throws unless the splash returns within 10 seconds, so the login below always
        // starts from it.
        driver.toSplash();
        logIn("asha@example.com", "secret123");
        assertTrue(driver.describe(), home());
    }

    @Test
    public void registerChecksTheFormBeforeAnyRequest() {
        register("Asha", "not-an-email", "secret123", "secret123");
        assertTrue(shows("Enter valid emailId."));
        register("Asha", "asha@example.com", "secret123", "other1234");
        assertTrue(shows("Password and confirm password not match. Please Re-enter."));
        register("Asha", "asha@example.com", "short", "short");
        assertTrue(shows("Password length must be between 8 to 15. It must contain one number and one letter."));
        register("Asha 2", "asha@example.com", "secret123", "secret123");
        assertTrue(shows("Username only contains letters."));
        // All four messages come from checks on the device, so none of these attempts may reach
        // the registration endpoint.
        assertFalse(driver.server.requests.toString(), driver.server.requests.contains("/user/emailRegister"));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() {
        register("Asha", "asha@example.com", "secret123", "secret123");
        assertTrue(home());
        driver.game().logout();
        driver.toSplash();
        logIn("asha@example.com", "wrong1234");
        assertTrue(shows("Wrong password. Please try again."));
        // A rejected login keeps the app on the splash instead of moving on.
        assertTrue(driver.game().getScreen() instanceof SplashScreen);
    }

    @Test
    public void forgotPasswordShowsTheServersAnswer() {
        driver.tap(splashButton(2));
        driver.fill(driver.field("Email"), "nobody@example.com");
        driver.tap("Forget Password?");
        assertTrue(shows("This email is not registered."));
    }

    @Test
    public void facebookSignInReachesHome() {
        // The identity is set before the Facebook control (index 0) is tapped, so the sign-in has
        // a user id and name to send.
        LoginManager.userId = "fb-1001";
        LoginManager.userName = "Ravi";
        driver.tap(splashButton(0));
        assertTrue(driver.describe(), home());
        assertTrue(driver.server.requests.contains("/user/fbLogin"));
    }

    @Test
    public void termsOpenFromTheSplash() {
        driver.tap(splashButton(3));
        // describe() names the screen and any open panels, so this holds whether the terms open as
        // a screen or as a panel.
        assertTrue(driver.runUntil(() -> driver.describe().contains(TermsScreen.class.getSimpleName()), 5));
        assertTrue(driver.texts().toString(), driver.texts().toString().contains("Terms of use"));
    }

    @Test
    public void aStoredSessionLogsInAtLaunch() {
        register("Asha", "asha@example.com", "secret123", "secret123");
        assertTrue(home());
        // relaunch rebuilds the Activity but keeps stored preferences, so the saved session must
        // log in without the form.
        driver.relaunch();
        driver.toSplash();
        assertTrue(driver.describe(), home());
    }

    @Test
    public void offlineAtLaunchShowsTheErrorThenThePollLogsIn() {
        register("Asha", "asha@example.com", "secret123", "secret123");
        assertTrue(home());
        driver.network(false);
        driver.relaunch();
        driver.toSplash();
        assertTrue(driver.runUntil(() -> driver.describe().contains(NetworkErrorScreen.class.getSimpleName()), 5));
        driver.network(true);
        // After the network returns, home must be reached with no further input, within 30 seconds
        // (1800 frames).
        assertTrue(driver.describe(), driver.runUntil(() -> driver.game().getScreen() instanceof HomeScreen, 30));
    }
}
