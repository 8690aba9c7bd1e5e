package best.pro.bulbsmash.data;

import aurelienribon.tweenengine.TweenManager;

import best.pro.bulbsmash.MainGame;
import best.pro.bulbsmash.api.ResponseListener;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * A popup panel over a BaseScreen: a scene2d Dialog that fills the stage (so the screen behind
 * takes no touches) and centres its content table. The constructor runs the buildUi() hook; the
 * subclass then lays out its content. While shown, the back key closes it through saveAndClose()
 * if requestBack(true) was called. Closing runs the onClose() hook, which releases resources.
 */
public abstract class ScrollScreen extends com.badlogic.gdx.f.a.b.d implements ResponseListener {
    private final BaseScreen screen;
    private final Table contentTable = new Table();
    boolean backEnabled;

    public ScrollScreen(BaseScreen screen) {
        this.screen = screen;
        g(true);
        e(contentTable);
        buildUi();
    }

    /** Creates the resources of the panel. */
    public void buildUi() {
    }

    /** Releases what buildUi() created; runs when the panel closes. */
    public void onClose() {
    }

    /** Whether the back key closes the panel. */
    public void requestBack(boolean enabled) {
        backEnabled = enabled;
    }

    public BaseScreen getScreen() {
        return screen;
    }

    public MainGame getGame() {
        return screen.getGame();
    }

    public Stage getStage() {
        return screen.getStage();
    }

    public TweenManager getTweenManager() {
        return screen.getTweenManager();
    }

    public Table getContentTable() {
        return contentTable;
    }

    /** Sets the full-screen background behind the content. */
    public void addToRoot(com.badlogic.gdx.f.a.c.n background) {
        a(background);
    }

    public void show(Stage stage) {
        a(stage, (com.badlogic.gdx.f.a.a_2) null);
    }

    /** Shows the panel on the host's stage, running the given action on it. */
    public void onShow(com.badlogic.gdx.f.a.a_2 action) {
        a(getStage(), action);
    }

    /** Adds the panel on top of the stage (Dialog.show(Stage, Action)). */
    public com.badlogic.gdx.f.a.b.d a(com.badlogic.gdx.f.a.h stage, com.badlogic.gdx.f.a.a_2 action) {
        stage.b(this);
        if (action != null) b(action);
        screen.dialogs.remove(this);
        screen.dialogs.add(this);
        return this;
    }

    public void dismiss() {
        a((com.badlogic.gdx.f.a.a_2) null);
    }

    /** Closes after the subclass saved what it must (the close button and the back key). */
    public void saveAndClose() {
        dismiss();
    }

    /** Removes the panel from the stage (Dialog.hide(Action)). */
    public void a(com.badlogic.gdx.f.a.a_2 action) {
        if (!screen.dialogs.remove(this)) return;
        remove();
        onClose();
    }

    public void onEventOne(int requestCode, String body) {
    }

    public void onEventTwo(int requestCode, String body) {
    }

    public void onEventThree(int requestCode, String body) {
    }
}
