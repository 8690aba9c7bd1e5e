/*
 * Checks the app's first seconds under Robolectric: the loading screen, the splash and its
 * controls, and a top message shown through SoundPlayer2 that appears and then fades. Each test
 * builds its own AppDriver and so starts on the loading screen, and the server is stopped after
 * each.
 */
package best.pro.bulbsmash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import best.pro.bulbsmash.api.SoundPlayer2;
import best.pro.bulbsmash.cricket.LoadingScreen;
import best.pro.bulbsmash.cricket.SplashScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private AppDriver driver;

    @Before
    public void launch() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void stop() {
        driver.server.stop();
    }

    @Test
    public void launchLoadsThenShowsTheSplashWithItsFourButtons() {
        assertTrue(driver.game().getScreen() instanceof LoadingScreen);
        assertTrue(driver.runUntil(() -> driver.texts().toString().contains("Loading..."), 2));
        driver.toSplash();
        // Facebook, Register, Login and the T&C link
        assertEquals(driver.describe(), 4, driver.buttons().size());
    }

    @Test
    public void aToastShowsOnTheScreenThenFades() {
        // The result is ignored; the message is shown over whatever screen is up after at most 10
        // seconds.
        driver.runUntil(() -> driver.game().getScreen() instanceof SplashScreen, 10);
        SoundPlayer2.showTopMessage("Request Timed Out!", 1f);
        driver.run(0.1f);
        assertTrue(driver.texts().contains("Request Timed Out!"));
        // Two seconds is past the message's 1-second duration plus its fade.
        driver.run(2f);
        assertFalse(driver.texts().contains("Request Timed Out!"));
    }
}
