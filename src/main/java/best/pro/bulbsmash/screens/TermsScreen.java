/*
 * Shows the terms text given to the constructor in a scrollable box over a background image. Two
 * link labels below the text ask the platform to open external policy pages. A CLOSE button and a
 * corner cancel button both dismiss the screen. buildContent uses the assets and metrics that
 * buildUi stores, so buildUi must have run before the constructor calls buildContent.
 */
package best.pro.bulbsmash.screens;

import best.pro.bulbsmash.api.Assets;
import best.pro.bulbsmash.api.ScreenMetrics;
import best.pro.bulbsmash.api.SoundPlayer;
import best.pro.bulbsmash.support.drawable.ActorFactory;
import best.pro.bulbsmash.support.drawable.PatchBuilder;
import best.pro.bulbsmash.font.DistanceFieldFont;
import best.pro.bulbsmash.font.FontType;
import best.pro.bulbsmash.data.BaseScreen;
import best.pro.bulbsmash.data.ScrollScreen;
import best.pro.bulbsmash.ui2.ActorEffects;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

public class TermsScreen extends ScrollScreen {

    private TextureAtlas textureAtlas, buttonAtlas;
    private ScreenMetrics dimens;
    private Assets assets;
    /**
     * Supplied by the caller and used once, as the body label in buildContent.
     */
    private String termsText;
	
	public TermsScreen(BaseScreen screen, String text) {
		super(screen);
        requestBack(true);

        termsText = text;

		buildContent();
	}

	@Override
	public void buildUi() {
        assets = Assets.getInstance();
        dimens = ScreenMetrics.getInstance();
        buttonAtlas = assets.uiAtlas;
        textureAtlas = assets.mainAtlas;
	}

    public void buildContent() {

        Table table = getContentTable();

        Stack cont = new Stack();
        table.e(cont);

        // The panel is 98% of the screen width, and its height scales by the texture's b() over
        // a(); a 1080 px screen gives w = 1058.4.
        float w = dimens.width*0.98f;
        Texture texture = assets.termsBackground;

        float h = (w*texture.b())/texture.a();

        com.badlogic.gdx.f.a.c.n image = ActorFactory.createImage(texture, w, h);

        Table table1 = new Table();
        table1.c(h*0.03f, w*0.02f, h*0.08f, w*0.02f);
        table1.a(image);
        table1.aa();

        DistanceFieldFont font = DistanceFieldFont.create(FontType.Normal, 20f);
        font.p().p = true;

        Label.LabelStyle style1 = new Label.LabelStyle();
        style1.font = font;
        style1.fontColor = Color.valueOf("ca495d");

        Label label = new Label("TERMS & CONDITIONS", style1);
        table1.e(label).h();

        font = DistanceFieldFont.create(FontType.Normal, 18f);

        style1 = new Label.LabelStyle();
        style1.font = font;
        style1.fontColor = Color.d;

        label = new Label(termsText, style1);
        label.a(true);
        label.a(Align.left);

        PatchBuilder builder = new PatchBuilder(20, 20);
        builder.setColor(Color.f).setShadowSize(8f);

        com.badlogic.gdx.f.a.c.j drawable1 = builder.toShadowDrawable();
        Table table2 = new Table();
        table2.b(w*0.05f);
        table2.a(drawable1);

        Table table3 = new Table();

        table3.e(label).a(w*0.75f).h();

        // The body and both links sit in table3, which the pane wraps, so long terms and the links
        // scroll together inside the shadowed box.
        ScrollPane pane = new ScrollPane(table3);
        pane.b(true, false);

        font = DistanceFieldFont.create(FontType.Normal, 18f);

        style1 = new Label.LabelStyle();
        style1.font = font;
        style1.fontColor = Color.l;

        final Label label1 = new Label("PRIVACY POLICY", style1);
        final Label label2 = new Label("TERMS & CONDITIONS*", style1);

        // Each link plays the click sound and passes a fixed page address to the platform; nothing
        // else on this screen changes.
        label1.a(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundPlayer.playClick();
                getGame().platform.openUrl("http://app.example/policy/");
            }
        });

        label2.a(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundPlayer.playClick();
                getGame().platform.openUrl("http://app.example/terms/");
            }
        });

        table3.e(label1).g(10f*dimens.density).j(4f*dimens.density).h();
        table3.e(label2).h(4f*dimens.density);

        table2.e(pane);

        table1.e(table2).g(h*0.03f).i(h*0.02f).h();

        float btnW = w*0.7f;

        TextureRegion region = buttonAtlas.a("button_blue");

        // The CLOSE button is 70% of the panel width (740.88 for 1058.4), and its height scales by
        // the region's s() over r().
        float btnH = (btnW*region.s())/region.r();

        image = ActorFactory.createImage(region, btnW, btnH);

        font = DistanceFieldFont.create(FontType.Normal, 16f);
        font.p().p = true;

        TextButton.TextButtonStyle  buttonStyle = new TextButton.TextButtonStyle();
        buttonStyle.m = font;
        buttonStyle.n = Color.c;
        buttonStyle.o = Color.d;

        buttonStyle.a = image;

        final TextButton button = new TextButton("CLOSE", buttonStyle);

        button.a(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The shake starts on the button and dismiss follows in the same click, without
                // waiting for the shake to finish.
                ActorEffects.playShake(button, getTweenManager());
                dismiss();
            }
        });

        table1.e(button);

        // A margin of 1% of the screen width is applied on three sides of the panel, with 0 as the
        // third inset.
        float pad = dimens.width*0.01f;

        table2 = new Table();
        table2.e(table1).b(pad, pad, 0, pad);

        cont.e(table2);

        table1 = new Table();
        table1.aa().ad();

        TextureAtlas.AtlasRegion cancelRegion = textureAtlas.a("button_cancel_red");

        // w is reused for the corner button: 12% of the panel width, so 1058.4 gives about 127,
        // and h is set equal to w to make it square.
        w*=0.12f;
        h = w;

        image = ActorFactory.createImage(cancelRegion, w, h);

        // One image is passed for all three button states, so pressing it does not change its
        // look.
        final ImageButton button1 = new ImageButton(image, image, image);

        table1.e(button1).a(w).b(h);

        cont.e(table1);

        button1.a(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundPlayer.playClick();
                dismiss();
            }
        });
    }
}
