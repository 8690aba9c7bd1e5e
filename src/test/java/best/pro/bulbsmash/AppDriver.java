package best.pro.bulbsmash;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import best.pro.bulbsmash.cricket.HomeScreen;
import best.pro.bulbsmash.cricket.SplashScreen;
import best.pro.bulbsmash.data.BaseScreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.GameServer;

/**
 * Runs the app in Robolectric as a user would: AndroidLauncher against the local game server,
 * its frames on the main looper, touches sent to the Activity, keys to the game's input.
 */
public class AppDriver {
    public final GameServer server;
    public AndroidLauncher app;
    private ActivityController<AndroidLauncher> controller;

    public AppDriver() throws IOException {
        // Otherwise a spinning Android loading dialog makes Robolectric run its 30 s animation in one
        // frame, moving the clock (every countdown and game frame) on by 30 s.
        ShadowChoreographer.setPaused(true);
        server = GameServer.startLocal();
        launch();
    }

    private void launch() {
        controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        app = controller.get();
    }

    /** Closes the app and starts it again, as a user would; stored preferences stay. */
    public void relaunch() {
        controller.pause().stop().destroy();
        launch();
    }

    /** Closes the app and starts it from the intent (a tapped notification's), as Android does. */
    public void relaunch(Intent intent) {
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(AndroidLauncher.class, intent).setup();
        app = controller.get();
    }

    /** Turns the device's network off or on. */
    public void network(boolean on) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    public MainGame game() {
        return app.gameManager;
    }

    /** The current screen's stage (LoadingScreen, not a BaseScreen, keeps it in a field). */
    public Stage stage() {
        Object screen = game().getScreen();
        if (screen instanceof BaseScreen) return ((BaseScreen) screen).getStage();
        try {
            java.lang.reflect.Field field = screen.getClass().getDeclaredField("stage");
            field.setAccessible(true);
            return (Stage) field.get(screen);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs frames for the given seconds of the app's clock, giving worker threads real time too. */
    public void run(float seconds) {
        for (int i = 0; i < seconds * 60; i++) frame();
    }

    /** Runs frames until the condition holds; false if it still doesn't after the given seconds. */
    public boolean runUntil(BooleanSupplier done, float seconds) {
        for (int i = 0; i < seconds * 60; i++) {
            if (done.getAsBoolean()) return true;
            frame();
        }
        return done.getAsBoolean();
    }

    private void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        try {
            Thread.sleep(2);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** The visible actors of the current screen's stage, parents before children. */
    public List<Actor> actors() {
        List<Actor> out = new ArrayList<>();
        for (Actor a : stage().getActors()) collect(a, out);
        return out;
    }

    private void collect(Actor actor, List<Actor> out) {
        if (!actor.isVisible()) return;
        out.add(actor);
        if (actor instanceof com.badlogic.gdx.f.a.e)
            for (Actor child : ((com.badlogic.gdx.f.a.e) actor).getChildren()) collect(child, out);
    }

    /** The texts of the visible labels, text buttons and fields. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        for (Actor a : actors()) {
            String text = textOf(a);
            if (text != null && !text.isEmpty()) out.add(text);
        }
        return out;
    }

    static String textOf(Actor a) {
        if (a instanceof com.badlogic.gdx.f.a.b.h) return ((com.badlogic.gdx.f.a.b.h) a).getText().toString();
        if (a instanceof com.badlogic.gdx.f.a.b.q) return ((com.badlogic.gdx.f.a.b.q) a).getText();
        return null;
    }

    /** The topmost (last drawn) visible actor showing this text (a label or field), or null. */
    public Actor find(String text) {
        Actor found = null;
        for (Actor a : actors()) if (text.equals(textOf(a))) found = a;
        return found;
    }

    /** The visible text field that shows this message text while empty. */
    public com.badlogic.gdx.f.a.b.q field(String messageText) {
        for (Actor a : actors())
            if (a instanceof com.badlogic.gdx.f.a.b.q && messageText.equals(((com.badlogic.gdx.f.a.b.q) a).getMessageText()))
                return (com.badlogic.gdx.f.a.b.q) a;
        throw new AssertionError("no field \"" + messageText + "\" on " + describe());
    }

    /** Taps the field, deletes what it holds, then types the text into it. */
    public void fill(com.badlogic.gdx.f.a.b.q field, String text) {
        tap(field);
        type("\b".repeat(field.getText().length()) + text);
    }

    /** Registers through the splash's form (its second control); a null referral is left empty. */
    public void register(String name, String email, String password, String again, String referral) {
        tap(buttons().get(1));
        fill(field("Enter your name"), name);
        fill(field("Email"), email);
        fill(field("Password"), password);
        fill(field("Confirm Password"), again);
        if (referral != null) fill(field("Referral Code"), referral);
        tap("REGISTER");
    }

    /** Waits for the splash and lets it settle. */
    public void toSplash() {
        if (!runUntil(() -> game().getScreen() instanceof SplashScreen, 10)) throw new AssertionError(describe());
        run(0.2f);
    }

    /** From the launch: waits for the splash, registers Asha and waits for the home screen. */
    public void registerToHome() {
        toSplash();
        register("Asha", "asha@example.com", "secret123", "secret123", null);
        if (!runUntil(() -> game().getScreen() instanceof HomeScreen, 10)) throw new AssertionError(describe());
    }

    /** Closes a new user's welcome pop-up once it shows: its last control closes it. */
    public void closeWelcome() {
        run(0.5f);
        if (texts().contains("ADD CASH")) tap(buttons().get(buttons().size() - 1));
    }

    /** The visible actors that take clicks (with listeners), parents before children. */
    public List<Actor> buttons() {
        List<Actor> out = new ArrayList<>();
        for (Actor a : actors()) if (!a.getListeners().isEmpty()) out.add(a);
        return out;
    }

    /** Touches the actor's centre on the screen: down, then up, through the Activity. */
    public void tap(Actor actor) {
        Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        // The screens set their viewports' screen bounds to the world at (0, 0): one unit a pixel, y up.
        float x = p.d, y = Gdx.graphics.c() - p.e;
        long t = SystemClock.uptimeMillis();
        app.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        run(0.05f);
        app.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        run(0.1f);
    }

    /** Presses the actor's centre, moves the touch by (dx, dy) (one unit a pixel, y up) in ten steps, lets go. */
    public void drag(Actor actor, float dx, float dy) {
        Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        float x = p.d, y = Gdx.graphics.c() - p.e;
        long t = SystemClock.uptimeMillis();
        app.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        run(0.05f);
        for (int i = 1; i <= 10; i++) {
            app.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x + dx * i / 10, y - dy * i / 10, 0));
            run(0.02f);
        }
        app.dispatchTouchEvent(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_UP, x + dx, y - dy, 0));
        run(0.1f);
    }

    public void tap(String text) {
        Actor a = find(text);
        if (a == null) throw new AssertionError("nothing shows \"" + text + "\" on " + describe());
        tap(a);
    }

    /** Types the text into whatever has the keyboard focus, key by key. */
    public void type(String text) {
        for (char c : text.toCharArray()) Gdx.input.getInputProcessor().keyTyped(c);
        run(0.05f);
    }

    public void back() {
        app.onBackPressed();
        run(0.1f);
    }

    /** The showing Android dialog of that class, or null. */
    public Dialog dialog(Class<? extends Dialog> type) {
        for (Dialog d : ShadowDialog.getShownDialogs()) if (type.isInstance(d) && d.isShowing()) return d;
        return null;
    }

    /** The current screen, the panels open on it and what they show. */
    public String describe() {
        StringBuilder out = new StringBuilder(game().getScreen().getClass().getSimpleName());
        for (Actor a : stage().getActors())
            if (a instanceof best.pro.bulbsmash.data.ScrollScreen) out.append(" + ").append(a.getClass().getSimpleName());
        out.append(" ").append(texts()).append(", ").append(buttons().size()).append(" buttons");
        return out.toString();
    }
}
