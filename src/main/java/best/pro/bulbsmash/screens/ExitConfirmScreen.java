/*
 * Builds a confirmation dialog for leaving. It shows a panel sized to 90% of the screen width, a
 * wrapped title, two buttons and the "image_leave" icon placed in a separate untouchable layer.
 * The constructor runs buildUi9 right after super, and buildUi9 reads the metrics, assets, atlas,
 * panel image and fonts that buildUi assigns. Both fonts are created per dialog and released
 * through onClose. Subclasses supply onConfirm, and onCancel dismisses unless overridden.
 */
package best.pro.bulbsmash.screens;

import best.pro.bulbsmash.api.Assets;
import best.pro.bulbsmash.api.ScreenMetrics;
import best.pro.bulbsmash.api.SoundPlayer;
import best.pro.bulbsmash.font.DistanceFieldFont;
import best.pro.bulbsmash.font.FontType;
import best.pro.bulbsmash.support.drawable.ActorFactory;
import best.pro.bulbsmash.support.drawable.PatchBuilder;
import best.pro.bulbsmash.data.BaseScreen;
import best.pro.bulbsmash.data.ScrollScreen;

import com.badlogic.gdx.f.a.b.f;
import com.badlogic.gdx.f.a.b.h;
import com.badlogic.gdx.f.a.b.m;
import com.badlogic.gdx.f.a.b.n;
import com.badlogic.gdx.f.a.b.p;
import com.badlogic.gdx.f.a.c.e;
import com.badlogic.gdx.f.a.c.j;
import com.badlogic.gdx.graphics.b_2;
import com.badlogic.gdx.graphics.g2d.o;

/**
 * Base dialog asking whether to leave. Yes plays a click and hands the decision to onConfirm, and
 * No plays a click and calls onCancel().
 */
public abstract class ExitConfirmScreen extends ScrollScreen {

    private com.badlogic.gdx.graphics.g2d.n atlas;
    private ScreenMetrics metrics;
    private Assets assets;
    private DistanceFieldFont titleFont;
    private DistanceFieldFont bodyFont;
    /**
     * Holds assets.panelTexture, which serves as the background image and also gives, through
     * b()/a(), the ratio that fixes the dialog height.
     */
    private com.badlogic.gdx.graphics.m camera;

    public ExitConfirmScreen(BaseScreen screen) {
        super(screen);
        buildUi9();
    }

    @Override
    public void buildUi() {
        // buildUi9 reads every field assigned here, so these assignments must already have
        // happened when the constructor calls it, or buildUi9 fails on null.
        metrics = ScreenMetrics.getInstance();
        assets = Assets.getInstance();
        camera = assets.panelTexture;
        atlas = assets.atlas;
        titleFont = DistanceFieldFont.create(FontType.Normal, 28);
        titleFont.withOutline(0.35f, b_2.a("fcffff"));
        titleFont.withoutEffects();
        bodyFont = DistanceFieldFont.create(FontType.Normal, 14);
    }

    public void buildUi9(){
        n root = getContentTable();
        m dialog = new m();
        root.e(dialog);
        // The panel is 90% of screen width, and its height keeps the b()/a() proportion. For
        // example, a 1000-wide screen gives width 900, and a ratio of 0.5 gives height 450.
        float width =0.9f * metrics.width;
        float height = width * camera.b() / camera.a();
        com.badlogic.gdx.f.a.c.n scrollBg = ActorFactory.createImage(camera,width,height);
        o icon = atlas.a("image_leave");
        // The icon is half the panel height, and its width keeps the region's r()/s() ratio. A
        // 450-high panel gives a 225-high icon.
        float iconHeight = height * 0.5f;
        float iconWidth = icon.r() * iconHeight / icon.s();
        n scrollRoot = new n();
        n scrollWrapper = new n();
        scrollWrapper.a(scrollBg);
        scrollWrapper.aa();
        // The content inset scales with the icon height, so the spacing follows icon size on every
        // screen.
        scrollWrapper.c(0.82f * iconHeight);
        h.a_2 titleStyle = new h.a_2();
        titleStyle.a = titleFont;
        titleStyle.b = b_2.a("ca495d");
        h titleLabel = new h("You really want to leave game?", titleStyle);
        titleLabel.a(true);
        titleLabel.a(1);
        scrollWrapper.e(titleLabel).i(bodyFont.l()).b(2).a(0.85f * width).h();
        float columnHeight = titleFont.l();
        // Sizes are divided by metrics.density before reaching PatchBuilder, and the shadow is a
        // third of the row height in those units. The one builder is recoloured between
        // toShadowDrawable calls, giving four drawables that share size, padding and shadow.
        PatchBuilder yesNoBgBuilder = new PatchBuilder(0.3f * width / metrics.density, columnHeight / metrics.density);
        yesNoBgBuilder.setColor(b_2.a("54911c")).setPadding(1).setShadowSize(columnHeight / (metrics.density * 3f));
        j yesButtonUp = yesNoBgBuilder.toShadowDrawable();
        yesNoBgBuilder.setColor(b_2.a("437515"));
        j yesdownRegion = yesNoBgBuilder.toShadowDrawable();
        yesNoBgBuilder.setColor(b_2.a("bd3535"));
        j noButtonUp = yesNoBgBuilder.toShadowDrawable();
        yesNoBgBuilder.setColor(b_2.a("9a2d2d"));
        j noButtonDown = yesNoBgBuilder.toShadowDrawable();

        p.a_2 yesBtnStyle = new p.a_2();
        yesBtnStyle.m = bodyFont;
        yesBtnStyle.n = b_2.a("f4f4f4");
        yesBtnStyle.o = b_2.a("d9d9d9");
        yesBtnStyle.a = noButtonUp;
        yesBtnStyle.b = noButtonDown;

        p.a_2 noBtnStyle = new p.a_2();
        noBtnStyle.m = bodyFont;
        noBtnStyle.n = b_2.a("f4f4f4");
        noBtnStyle.o = b_2.a("d9d9d9");
        noBtnStyle.a = yesButtonUp;
        noBtnStyle.b = yesdownRegion;

        p yesButton = new p("Yes", yesBtnStyle);
        p noButton = new p("No", noBtnStyle);

        scrollWrapper.e(yesButton).e().i(height*0.1f);
        scrollWrapper.e(noButton).e().i(height*0.1f);
        scrollRoot.e(scrollWrapper).g(0.2f * iconHeight);

        dialog.e(scrollRoot);

        n rowMarker = new n();
        // Touchable.disabled means this icon layer never takes input, so it cannot intercept taps
        // meant for the buttons.
        rowMarker.a(com.badlogic.gdx.scenes.scene2d.Touchable.disabled);

        rowMarker.aa();
        rowMarker.e(new f(icon)).a(iconWidth).b(iconHeight);

        dialog.e(rowMarker);

        yesButton.a(new e() {
            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                SoundPlayer.playClick();
                onConfirm();
            }
        });

        noButton.a(new e() {
            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                SoundPlayer.playClick();
                onCancel();
            }
        });
    }

    @Override
    public void onClose() {
        // Both fonts were created by DistanceFieldFont.create in buildUi, and c() is called on
        // each when the dialog closes.
        bodyFont.c();
        titleFont.c();
    }

    /**
     * Nothing else reacts to Yes, so the dialog stays open unless the subclass dismisses it here.
     */
    public abstract void onConfirm();

    /** Runs after the click sound when No is pressed: closes the dialog. */
    public void onCancel() {
        dismiss();
    }

}
