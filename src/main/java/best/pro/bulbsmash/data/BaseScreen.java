package best.pro.bulbsmash.data;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import best.pro.bulbsmash.MainGame;
import best.pro.bulbsmash.api.ResponseListener;
import best.pro.bulbsmash.api.ScreenMetrics;
import best.pro.bulbsmash.ui2.ActorAccessor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

/**
 * A full screen of the game: owns a Stage sized to the screen metrics and a TweenManager, takes
 * the input while shown (the back key calls goBack()), and is the listener of the GameApi
 * requests it makes; while a ScrollScreen is open over it, the back key goes to that panel.
 * The constructor runs initUi() and, unless told not to, loadData().
 */
public abstract class BaseScreen implements Screen, InputProcessor, ResponseListener {
    static {
        Tween.registerAccessor(Actor.class, new ActorAccessor());
    }

    public MainGame game;
    private final Stage stage;
    private final TweenManager tweenManager = new TweenManager();
    /** The ScrollScreens shown over this screen, the top one last. */
    final java.util.ArrayList<ScrollScreen> dialogs = new java.util.ArrayList<>();

    public BaseScreen(MainGame game) {
        this(game, true);
    }

    /** With loadNow false the subclass sets its own fields first and calls loadData() itself. */
    public BaseScreen(MainGame game, boolean loadNow) {
        this.game = game;
        ScreenMetrics metrics = ScreenMetrics.getInstance();
        com.badlogic.gdx.utils.c.a_2 viewport = new com.badlogic.gdx.utils.c.a_2(metrics.width, metrics.height);
        viewport.a(0, 0, metrics.width, metrics.height);
        stage = new Stage(viewport);
        initUi();
        if (loadNow) loadData();
    }

    /** Creates the resources of the screen. */
    public void initUi() {
    }

    /** Lays out the screen's actors. */
    public void loadData() {
    }

    /** The back key. */
    public void goBack() {
    }

    public MainGame getGame() {
        return game;
    }

    public Stage getStage() {
        return stage;
    }

    public TweenManager getTweenManager() {
        return tweenManager;
    }

    /** Adds a layer that fills the screen. */
    public void addToRoot(com.badlogic.gdx.f.a.b.n table) {
        table.g(true);
        stage.b(table);
    }

    public boolean onTouchDown(int x, int y, int pointer, int button) {
        return false;
    }

    public boolean onTouchUp(int x, int y, int pointer, int button) {
        return false;
    }

    // Screen

    public void show() {
        Gdx.input.a(new com.badlogic.gdx.j(stage, this));
    }

    public void render(float delta) {
        tweenManager.update(delta);
        stage.b();
        stage.a();
    }

    public void resize(int width, int height) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void hide() {
    }

    public void dispose() {
        tweenManager.killAll();
        stage.c();
    }

    // InputProcessor: keys and touches the stage left unhandled

    public boolean keyDown(int keycode) {
        if (keycode != Input.Keys.BACK) return false;
        if (dialogs.isEmpty()) {
            goBack();
        } else if (dialogs.get(dialogs.size() - 1).backEnabled) {
            dialogs.get(dialogs.size() - 1).saveAndClose();
        }
        return true;
    }

    public boolean keyUp(int keycode) {
        return false;
    }

    public boolean keyTyped(char character) {
        return false;
    }

    public boolean touchDown(int x, int y, int pointer, int button) {
        return onTouchDown(x, y, pointer, button);
    }

    public boolean touchUp(int x, int y, int pointer, int button) {
        return onTouchUp(x, y, pointer, button);
    }

    public boolean touchDragged(int x, int y, int pointer) {
        return false;
    }

    public boolean mouseMoved(int x, int y) {
        return false;
    }

    public boolean scrolled(int amount) {
        return false;
    }

    // ResponseListener: screens that make requests override these

    public void onEventOne(int requestCode, String body) {
    }

    public void onEventTwo(int requestCode, String body) {
    }

    public void onEventThree(int requestCode, String body) {
    }
}
