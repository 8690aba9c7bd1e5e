/*
 * Builds a quit-confirmation dialog: a background sized from the viewport, a question, a red Yes
 * and a green No button, plus the "image_exit" picture added to the same stack. buildUi reads the
 * shared ScreenMetrics and Assets singletons and creates two fonts. buildScreen, called from the
 * constructor, lays everything out from those fields, so they must be set before it runs. Yes
 * clears three AppState flags before its final call, No plays a click and dismisses the dialog,
 * and onClose handles the two fonts this screen created.
 */
package best.pro.bulbsmash.screens;

import best.pro.bulbsmash.config.AppState;
import best.pro.bulbsmash.data.BaseScreen;
import best.pro.bulbsmash.data.ScrollScreen;
import best.pro.bulbsmash.api.Assets;
import best.pro.bulbsmash.api.ScreenMetrics;
import best.pro.bulbsmash.api.SoundPlayer;
import best.pro.bulbsmash.support.drawable.ActorFactory;
import best.pro.bulbsmash.support.drawable.PatchBuilder;
import best.pro.bulbsmash.font.FontType;
import best.pro.bulbsmash.font.DistanceFieldFont;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class ExitScreen extends ScrollScreen {

    private TextureAtlas atlas;
    private ScreenMetrics metrics;
    private Assets assets;
    
    private DistanceFieldFont titleFont;
    private DistanceFieldFont buttonFont;
    private com.badlogic.gdx.graphics.m viewport;

    /**
     * buildScreen reads metrics, viewport, atlas and both fonts but assigns none of them, so they
     * must already be set when the constructor reaches it.
     */
    public ExitScreen(BaseScreen lastScreen) {
        super(lastScreen);
        buildScreen();
    }

    @Override
    public void buildUi() {
        metrics = ScreenMetrics.getInstance();
        assets = Assets.getInstance();
        viewport = assets.viewport;
        atlas = assets.atlas;

        titleFont = DistanceFieldFont.create(FontType.Normal,28);
        titleFont.withOutline(0.35f, Color.valueOf("fcffff"));
        titleFont.withoutEffects();

        buttonFont = DistanceFieldFont.create(FontType.Normal,14);
    }

    public void buildScreen() {
        com.badlogic.gdx.f.a.b.n root = getContentTable();

        com.badlogic.gdx.f.a.b.m rootStack = new com.badlogic.gdx.f.a.b.m();
        root.e(rootStack);

        // The dialog is 90% of the screen width, and its height keeps the viewport's b()/a()
        // proportion: on a 1000-wide screen with b()/a() = 0.5, width is 900 and height 450.
        float width = metrics.width * 0.9f;
        float height = width * viewport.b() / viewport.a();

        com.badlogic.gdx.f.a.c.n patch = ActorFactory.createImage(viewport, width, height);
        TextureRegion exitBackground = atlas.findRegion("image_exit");

        // The exit picture is half the dialog height (225 in the example above), and its other
        // side is scaled by the region's r()/s().
        float exitWidth = 0.5f * height;
        float exitHeight = exitWidth * exitBackground.r() / exitBackground.s();

        com.badlogic.gdx.f.a.b.n bottom = new com.badlogic.gdx.f.a.b.n();
        com.badlogic.gdx.f.a.b.n content = new com.badlogic.gdx.f.a.b.n();
        content.a(patch);
        content.aa();
        content.c(0.82f * exitWidth);

        com.badlogic.gdx.f.a.b.h.a_2 messageStyle = new com.badlogic.gdx.f.a.b.h.a_2();
        messageStyle.a = titleFont;
        messageStyle.b = Color.valueOf("ca495d");
        com.badlogic.gdx.f.a.b.h message = new com.badlogic.gdx.f.a.b.h("You really want to quit game?", messageStyle);
        message.a(true);
        message.a(1);
        content.e(message).i(buttonFont.l()).b(2).a(0.85f * width).h();

        // Button height is one title-font l() value, so buttons grow with the 28-size font rather
        // than with the dialog.
        float buttonHeight = titleFont.l();

        // The builder takes sizes divided by metrics.scale, so once scaled a button is 30% of the
        // dialog width and buttonHeight tall. The shadow is a third of that height.
        PatchBuilder patchBuilder = new PatchBuilder(0.3f * width / metrics.scale, buttonHeight / metrics.scale);
        patchBuilder.setColor(Color.valueOf("54911c")).setPadding(1).setShadowSize(buttonHeight / (metrics.scale * 3));
        // One builder makes all four drawables, and only the colour changes between calls, so all
        // four share size, padding and shadow. Each setColor must come before the toShadowDrawable
        // call it is meant for.
        com.badlogic.gdx.f.a.c.j greenUp = patchBuilder.toShadowDrawable();
        patchBuilder.setColor(Color.valueOf("437515"));
        com.badlogic.gdx.f.a.c.j greenDown = patchBuilder.toShadowDrawable();

        patchBuilder.setColor(Color.valueOf("bd3535"));
        com.badlogic.gdx.f.a.c.j redUp = patchBuilder.toShadowDrawable();
        patchBuilder.setColor(Color.valueOf("9a2d2d"));
        com.badlogic.gdx.f.a.c.j redDown = patchBuilder.toShadowDrawable();

        // Yes gets the red pair and No the green pair, and both share the same font and text
        // colours.
        com.badlogic.gdx.f.a.b.p.a_2 yesButtonStyle = new com.badlogic.gdx.f.a.b.p.a_2();
        yesButtonStyle.m = buttonFont;
        yesButtonStyle.n = Color.valueOf("f4f4f4");
        yesButtonStyle.o = Color.valueOf("d9d9d9");
        yesButtonStyle.a = redUp;
        yesButtonStyle.b = redDown;

        com.badlogic.gdx.f.a.b.p.a_2 noButtonStyle = new com.badlogic.gdx.f.a.b.p.a_2();
        noButtonStyle.m = buttonFont;
        noButtonStyle.n = Color.valueOf("f4f4f4");
        noButtonStyle.o = Color.valueOf("d9d9d9");
        noButtonStyle.a = greenUp;
        noButtonStyle.b = greenDown;

        com.badlogic.gdx.f.a.b.p yesButton = new com.badlogic.gdx.f.a.b.p("Yes", yesButtonStyle);
        com.badlogic.gdx.f.a.b.p noButton = new com.badlogic.gdx.f.a.b.p("No", noButtonStyle);

        content.e(yesButton).e().i(height * 0.1f);
        content.e(noButton).e().i(height * 0.1f);
        bottom.e(content).g(0.2f * exitWidth);
        rootStack.e(bottom);
        com.badlogic.gdx.f.a.b.n exitIconGroup = new com.badlogic.gdx.f.a.b.n();
        exitIconGroup.a(com.badlogic.gdx.scenes.scene2d.Touchable.disabled);
        exitIconGroup.aa();
        exitIconGroup.e(new com.badlogic.gdx.f.a.b.f(exitBackground)).a(exitHeight).b(exitWidth);
        rootStack.e(exitIconGroup);

        yesButton.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                // Yes clears these three AppState flags before its last call and, unlike No, plays
                // no click sound.
                AppState.isRefreshing = false;
                AppState.isRedeemLoading = false;
                AppState.isRulesVisible = false;
                Gdx.app.g();
            }
        });

        noButton.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                // No leaves every AppState flag as it is and only closes this dialog.
                SoundPlayer.playClick();
                dismiss();
            }
        });
    }

    @Override
    public void onClose() {
        // Only the two fonts made in buildUi are handled here. The atlas and viewport belong to
        // the Assets singleton and are left alone.
        buttonFont.c();
        titleFont.c();
    }
}
