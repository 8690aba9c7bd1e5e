package best.pro.bulbsmash;

import best.pro.bulbsmash.api.Bootstrap;
import best.pro.bulbsmash.api.PreferenceStore;
import best.pro.bulbsmash.api.ResponseListener;
import best.pro.bulbsmash.cricket.LoadingScreen;
import best.pro.bulbsmash.cricket.SplashScreen;
import best.pro.bulbsmash.data.BaseScreen;
import best.pro.bulbsmash.font.DistanceFieldFont;
import best.pro.bulbsmash.font.FontType;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * The libGDX game: boots the shared assets, then runs the screens. The Android host is reached
 * through platform.
 */
public class MainGame extends Game {
    public final Platform platform;
    /** Receives the replies of requests made for the current match (MatchScreen). */
    public ResponseListener responseListener;

    public MainGame(Platform platform) {
        this.platform = platform;
    }

    @Override
    public void create() {
        Bootstrap.initialize(this);
        setScreen(new LoadingScreen(this));
    }

    @Override
    public void dispose() {
        super.dispose();
        Bootstrap.release();
    }

    public Screen getCurrentScreen() {
        return getScreen();
    }

    public void setResponseListener(ResponseListener listener) {
        responseListener = listener;
    }

    /** Forgets the stored session, signs out on the Android side and goes back to the splash. */
    public void logout() {
        new PreferenceStore().clear();
        platform.logout();
        setScreen(new SplashScreen(this));
    }

    public void signInWithPermissions() {
        platform.signInWithPermissions();
    }

    public void showTopMessage(String text, float seconds) {
        showToast(text, seconds, true);
    }

    public void showBottomMessage(String text, float seconds) {
        showToast(text, seconds, false);
    }

    /**
     * Shows the text near the top or bottom of the current screen's stage, then fades it out. The
     * stage is changed on the render thread, since request replies may come from other threads.
     */
    private void showToast(final String text, final float seconds, final boolean top) {
        Gdx.app.postRunnable(new Runnable() {
            public void run() {
                if (!(getScreen() instanceof BaseScreen)) return;
                Label.LabelStyle style = new Label.LabelStyle();
                style.a = DistanceFieldFont.create(FontType.Normal, 14);
                style.b = Color.c;
                Label label = new Label(text, style);
                final com.badlogic.gdx.f.a.b.n holder = new com.badlogic.gdx.f.a.b.n();
                holder.g(true);
                holder.a(com.badlogic.gdx.scenes.scene2d.Touchable.disabled);
                if (top) holder.aa(); else holder.ac();
                holder.e(label);
                ((BaseScreen) getScreen()).getStage().b(holder);
                label.b(Actions.a(Actions.d(seconds), Actions.b(0.5f), Actions.run(new Runnable() {
                    public void run() {
                        holder.remove();
                    }
                })));
            }
        });
    }
}
