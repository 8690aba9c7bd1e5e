/*
 * Shows a progress dialog: one icon turns without end, a second icon is layered with it in a
 * stack, and a text message sits below. buildContent reads the atlas, metrics and font that
 * buildUi assigns, so buildUi has to have run before either constructor reaches buildContent.
 * After the dialog is built, its text can be changed through setMessage. The change is posted to
 * the render thread, so it can be called from any thread.
 */
package best.pro.bulbsmash.screens;

import best.pro.bulbsmash.api.Assets;
import best.pro.bulbsmash.api.ScreenMetrics;
import best.pro.bulbsmash.font.DistanceFieldFont;
import best.pro.bulbsmash.font.FontType;
import best.pro.bulbsmash.data.BaseScreen;
import best.pro.bulbsmash.data.ScrollScreen;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class LoadingDialog extends ScrollScreen {

	private TextureAtlas iconAtlas;
	private Assets assets;
    private ScreenMetrics dimens;

	private DistanceFieldFont messageFont;
	private Label messageLabel;

	/**
	 * Text given to the label when it is built; the one-argument constructor stores an empty
	 * string here, so the Label never receives null.
	 */
	private String message;

    public LoadingDialog(BaseScreen screen) {
		super(screen);

        message = "";

        buildContent();
	}

    public LoadingDialog(BaseScreen screen, String str) {
        super(screen);

        message = str;

        buildContent();
    }

	@Override
	public void buildUi() {
		messageFont = DistanceFieldFont.create(FontType.Normal, 16f);

		assets = Assets.getInstance();
		iconAtlas = assets.uiAtlas;
        dimens = ScreenMetrics.getInstance();
	}

    public void buildContent() {
        Table table = getContentTable();

        Table cont = new Table();
        Stack stack = new Stack();
        Table table1, table2;

        cont.e(stack).h();

        TextureRegion atlasRegion = iconAtlas.a("icon_rupee_white");
        TextureAtlas.AtlasRegion atlasRegion1 = iconAtlas.a("icon_process");

        // The icon box is a square one fifth of the screen width; for example, a 1080 px wide
        // screen gives 216 by 216.
        float w = dimens.width*0.2f, h = w;

        // The inner icon is 40% of the box height (86.4 for a 216 box), and pol1 scales that by
        // the region's r() over s().
        float pol = w*0.4f;
        float pol1 = pol*atlasRegion.r()/atlasRegion.s();

        table2 = new Table();
        Image image = new Image(atlasRegion1);
        image.e(w, h);
        image.f(w/2f, w/2f);

        table2.e(image).a(w).b(h);

        // keeps the progress icon spinning
        image.b(Actions.a(-1, Actions.a(-90f, 1f, Interpolation.b)));

        table1 = new Table();
        image = new Image(atlasRegion);

        table1.e(image).a(pol1).b(pol);

        stack.e(table2);
        stack.e(table1);

        Label.LabelStyle style = new Label.LabelStyle();
        style.font = messageFont;
        style.fontColor = Color.u;
        // The label takes the message stored at construction; later changes go through
        // updateMessageLabel.
        messageLabel = new Label(message, style);

        cont.e(messageLabel);
        table.e(cont);
    }

    /**
     * Forwards to updateMessageLabel, so every change is posted to the render thread.
     */
    public void setMessage(String message) {
		updateMessageLabel(message);
	}

	public void updateMessageLabel(final String str) {

		// Gdx.app.postRunnable runs the change on the rendering thread, so a caller on another
		// thread, such as a platform callback, does not change the label while it is being drawn;
		// str is final so the anonymous Runnable can capture it.
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				messageLabel.a(str);
			}
		});
	}

    @Override
    public void onClose() {
        super.onClose();
        messageFont.c();
    }
}
