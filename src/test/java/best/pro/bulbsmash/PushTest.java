/*
 * Drives the push-notification and push-token paths of the app under Robolectric, with an
 * AppDriver that owns the app and a GameServer that records request paths. The push helper feeds a
 * data Intent to the messaging service at a forced local noon and returns the single notification
 * it posted. The tests then read the notification's content Intent and relaunch the app with it to
 * check which screen, dialog and server requests follow. The token test sets a token, runs the
 * instance-id service, and reads the token the server stored by reflecting into its private user
 * records.
 */
package best.pro.bulbsmash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import best.pro.bulbsmash.cricket.HomeScreen;
import best.pro.bulbsmash.dialog.LeagueDialog3;
import best.pro.bulbsmash.dialog.LeagueResultDialog;
import best.pro.bulbsmash.fcm.MyAndroidFirebaseInstanceIdService;
import best.pro.bulbsmash.fcm.MyAndroidFirebaseMsgService;

import com.google.firebase.iid.FirebaseInstanceId;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import server.GameServer;

/** A push message becomes a notification that opens the app (or the store page); the push token reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private AppDriver driver;

    @Before
    public void launch() throws Exception {
        // A fresh driver for every test; its server is stopped in stop(), so tests share no server
        // state.
        driver = new AppDriver();
        driver.toSplash();
    }

    @After
    public void stop() {
        driver.server.stop();
        // Setting null makes the next TimeZone.getDefault() read the system zone again, undoing
        // the zone forced in push().
        TimeZone.setDefault(null);
    }

    /** The push service receives a data message, as Firebase hands it on, at noon (outside the quiet hours), the tray cleared before. */
    private Notification push(String message, String screenName, String imageUrl) {
        // The offset is 12 minus the current UTC hour, so local time becomes noon: at 15:xx UTC
        // the offset is -3 and the local hour is 12. The values stay within -11 to +12, inside the
        // range ZoneOffset accepts.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(12 - LocalTime.now(ZoneOffset.UTC).getHour())));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Clearing the tray first means the size check below counts only the notification from
        // this push.
        manager.cancelAll();
        Intent data = new Intent().putExtra("message", message).putExtra("sound", "true")
                .putExtra("screenName", screenName).putExtra("imageUrl", imageUrl);
        // Builds the service with the data Intent, runs onCreate, then delivers one start command
        // with flags 0 and start id 1.
        Robolectric.buildService(MyAndroidFirebaseMsgService.class, data).create().startCommand(0, 1);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // Exactly one notification must result from one message; a second push in the same test
        // works only because the tray is cleared each time.
        assertEquals(1, shown.size());
        return shown.get(0);
    }

    private static Intent opens(Notification n) {
        // The Intent stored in the notification's PendingIntent, which is what a tap would fire.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    @Test
    public void eachMessageOpensTheAppOnItsOwnScreenNameWithTheAppsSound() throws Exception {
        driver.registerToHome();
        Notification cash = push("Cash league starts now", "CASH_LEAGUE", "");
        Notification chips = push("Chips league starts now", "CHIPS_LEAGUE", "");
        assertEquals("Chips league starts now", chips.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("CASH_LEAGUE", opens(cash).getStringExtra("screenName"));
        Intent tap = opens(chips);
        assertEquals(AndroidLauncher.class.getName(), tap.getComponent().getClassName());
        assertEquals("CHIPS_LEAGUE", tap.getStringExtra("screenName"));
        // Opening the sound URI throws if it resolves to nothing, so this line checks that the
        // sound resource exists.
        RuntimeEnvironment.getApplication().getContentResolver().openInputStream(chips.sound).close();

        // The tap starts the app afresh (FLAG_ACTIVITY_CLEAR_TOP); once home shows, the chips league opens.
        driver.server.requests.clear();
        driver.relaunch(tap);
        assertTrue(driver.describe(), driver.runUntil(() -> driver.game().getScreen() instanceof HomeScreen, 10));
        assertTrue(driver.runUntil(() -> driver.dialog(LeagueDialog3.class) != null, 5));
        // The request log is cleared before the relaunch, so a match here comes from the
        // relaunched app.
        assertTrue(driver.server.requests.toString(), driver.runUntil(() -> driver.server.requests.contains("/chips/league"), 5));
    }

    @Test
    public void yesterdaysChipsLeagueOpensTheChipsLeaguesResult() throws Exception {
        driver.registerToHome();
        Intent tap = opens(push("See yesterday's chips league", "CHIPS_PREVIOUS_LEAGUE", ""));
        driver.server.requests.clear();
        driver.relaunch(tap);
        assertTrue(driver.runUntil(() -> driver.dialog(LeagueResultDialog.class) != null, 10));
        assertTrue(driver.server.requests.toString(), driver.runUntil(() -> driver.server.requests.contains("/chips/league"), 5));
        // Only the chips league may be fetched for this screen name.
        assertFalse(driver.server.requests.toString(), driver.server.requests.contains("/cash/league"));
    }

    @Test
    public void rateUsOpensTheStorePageAndAnImageComesWithTheMessage() throws Exception {
        // The picture host: the JDK (unlike Android) turns image/* replies into AWT images, so it answers as plain bytes.
        byte[] png = Files.readAllBytes(Paths.get("src/main/assets/textures/hand_pointer.png"));
        // Port 0 makes the OS pick a free port, which is read back when the URL is built; backlog
        // 0 uses the system default.
        HttpServer host = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        host.createContext("/banner.png", ex -> {
            ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
            // The exact body length is sent as Content-Length.
            ex.sendResponseHeaders(200, png.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(png);
            }
        });
        host.start();
        try {
            Notification n = push("Enjoying the game? Rate us", "RATE_US",
                    "http://127.0.0.1:" + host.getAddress().getPort() + "/banner.png");
            // The downloaded image must end up as the notification's large icon.
            assertNotNull(n.extras.getParcelable(Notification.EXTRA_LARGE_ICON));
            RuntimeEnvironment.getApplication().getContentResolver().openInputStream(n.sound).close();
            Intent tap = opens(n);
            assertEquals(Intent.ACTION_VIEW, tap.getAction());
            // The store link is built from the running app's own package name.
            assertEquals("market://details?id=" + RuntimeEnvironment.getApplication().getPackageName(), tap.getDataString());
        } finally {
            // Stops the picture host at once, even when an assertion above failed.
            host.stop(0);
        }
    }

    @Test
    public void aTokenReachesTheServerIssuedBeforeOrAfterSignIn() throws Exception {
        // The token is issued before any account exists, so registration itself must carry it to
        // the server.
        issue("token-asha-phone");
        driver.register("Asha", "asha@example.com", "secret123", "secret123", null);
        assertTrue(driver.runUntil(() -> driver.game().getScreen() instanceof HomeScreen, 10));
        assertEquals("token-asha-phone", deviceToken("asha@example.com"));

        // A token issued while signed in must replace the stored one without any further user
        // action.
        issue("token-asha-new");
        assertTrue(driver.runUntil(() -> "token-asha-new".equals(deviceToken("asha@example.com")), 5));

        driver.game().logout();
        driver.toSplash();
        issue("token-asha-tablet");
        // After logout, the token changes on the splash screen and the third control opens the
        // form whose Email and Password fields are filled next, so the login must send the newest
        // token.
        driver.tap(driver.buttons().get(2));
        driver.fill(driver.field("Email"), "asha@example.com");
        driver.fill(driver.field("Password"), "secret123");
        driver.tap("LOGIN");
        assertTrue(driver.runUntil(() -> driver.game().getScreen() instanceof HomeScreen, 10));
        assertEquals("token-asha-tablet", deviceToken("asha@example.com"));
    }

    /** Firebase issues the token and starts the instance-id service, as it does on a device. */
    private static void issue(String token) {
        // The token goes into FirebaseInstanceId's static field before the service is started, so
        // the service sees it when it runs.
        FirebaseInstanceId.token = token;
        Robolectric.buildService(MyAndroidFirebaseInstanceIdService.class).create().startCommand(0, 1);
    }

    private String deviceToken(String email) {
        try {
            // Reads GameServer's private users map and matches each value by its email field.
            Field users = GameServer.class.getDeclaredField("users");
            users.setAccessible(true);
            for (Object user : ((Map<?, ?>) users.get(driver.server)).values()) {
                if (email.equals(field(user, "email"))) return (String) field(user, "deviceToken");
            }
            return null;
        } catch (ReflectiveOperationException e) {
            // Any reflection failure becomes a test failure rather than a checked exception.
            throw new AssertionError(e);
        }
    }

    private static Object field(Object o, String name) throws ReflectiveOperationException {
        // getDeclaredField looks only at the runtime class itself, not at its superclasses.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
