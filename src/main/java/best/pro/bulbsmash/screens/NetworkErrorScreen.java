/*
 * Shows a no-network error: a panel image at 90% of screen width holding an ERROR title, a
 * headline, a wrapped hint and a reconnect button, with a cancel icon and a network image stacked
 * over it. buildUi sets the metrics, atlas, background and three distance-field fonts, which the
 * constructor's buildLayout call relies on. onClose calls c() on the same three fonts. The
 * reconnect button only plays a shake effect; only the cancel icon dismisses the screen.
 */
package best.pro.bulbsmash.screens;

import best.pro.bulbsmash.api.Assets;
import best.pro.bulbsmash.api.ScreenMetrics;
import best.pro.bulbsmash.api.SoundPlayer;
import best.pro.bulbsmash.support.drawable.ActorFactory;
import best.pro.bulbsmash.support.drawable.PatchBuilder;
import best.pro.bulbsmash.font.FontType;
import best.pro.bulbsmash.font.DistanceFieldFont;
import best.pro.bulbsmash.data.BaseScreen;
import best.pro.bulbsmash.data.ScrollScreen;
import best.pro.bulbsmash.ui2.ActorEffects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * "No network available" error panel with a disconnected icon, an
 * "ERROR" headline, a short message, a reconnect button and a close
 * button.
 */
public class NetworkErrorScreen extends ScrollScreen {

    /**
     * Source of the network image and the cancel icon regions.
     */
    private TextureAtlas atlas;
    private ScreenMetrics metrics;
    private Assets resources;
    private DistanceFieldFont titleFont;
    private DistanceFieldFont bodyFont;
    private DistanceFieldFont captionFont;
    private Texture backgroundTexture;

    public NetworkErrorScreen(BaseScreen screen) {
        super(screen);
        buildLayout();
    }

    @Override
    public void buildUi() {

        metrics = ScreenMetrics.getInstance();
        resources = Assets.getInstance();

        backgroundTexture = resources.panel;
        atlas = resources.atlas;

        // The title font gets an outline of width 0.35 in a near-white colour before any label
        // uses it.
        titleFont = DistanceFieldFont.create(FontType.Game, 28);
        titleFont.withOutline(0.35f, Color.valueOf("fcffff"));

        bodyFont = DistanceFieldFont.create(FontType.Normal, 24);
        captionFont = DistanceFieldFont.create(FontType.Normal, 14);

    }

    public void buildLayout() {

        Table root = getContentTable();

        Stack holder = new Stack();
        root.add(holder);

        float backgroundWidth = metrics.width * 0.9f;
        // Keeps the panel's aspect ratio at 90% of screen width; the float cast forces float
        // division.
        float backgroundHeight = backgroundTexture.getHeight() * backgroundWidth / ((float) backgroundTexture.getWidth());

        com.badlogic.gdx.f.a.c.n panelImage = ActorFactory.createImage(backgroundTexture, backgroundWidth, backgroundHeight);

        TextureRegion image = atlas.findRegion("image_netwrok");

        // The network image is 88% of the panel's width, with its height from the region's aspect
        // ratio. That height sets the offsets below (82% and 20%), so the layout scales with the
        // image.
        float disabledWidth = backgroundWidth * 0.88f;
        float disabledHeight = image.getRegionHeight() * disabledWidth / ((float) image.getRegionWidth());

        Table panel = new Table();

        Table redPanel = new Table();
        redPanel.a(panelImage);
        redPanel.aa();
        redPanel.c(disabledHeight * 0.82f);

        Label.LabelStyle centerBigText1 = new Label.LabelStyle();
        centerBigText1.font = titleFont;
        centerBigText1.fontColor = Color.valueOf("ca495d");
        // The ERROR row uses the caption font's l() value as its spacing, tying the gap to the
        // smaller text size.
        redPanel.add(new Label("ERROR", centerBigText1)).i(captionFont.l()).h();

        Label.LabelStyle centerBigText = new Label.LabelStyle();
        centerBigText.font = bodyFont;
        centerBigText.fontColor = Color.valueOf("7c2603");
        redPanel.add(new Label("No network available", centerBigText)).a(1).h();

        Label.LabelStyle body = new Label.LabelStyle();
        body.font = captionFont;
        body.fontColor = Color.valueOf("f29e21");
        Label messageLabel = new Label("check your internet connection and try again", body);
        messageLabel.a(true);
        messageLabel.a(1);

        redPanel.add(messageLabel).a(backgroundWidth * 0.75f).h();

        // The reconnect button is half the panel's width and one title-line l() tall. Both are
        // divided by density for PatchBuilder, with a shadow a third of that height. For hh 60 at
        // density 2, this gives 30 tall with a shadow of 10.
        float hh = titleFont.l();
        float ww = backgroundWidth * 0.5f;

        PatchBuilder builder = new PatchBuilder(ww / metrics.density, hh / metrics.density);
        com.badlogic.gdx.f.a.c.j normalDrawable = builder
                .setColor(Color.valueOf("1963c2"))
                .setShadowSize(hh / (3f * metrics.density))
                .toShadowDrawable();

        // Made by the same builder; this chain sets only the darker fill colour.
        com.badlogic.gdx.f.a.c.j pressedDrawable = builder
                .setColor(Color.valueOf("154787"))
                .toShadowDrawable();

        TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle();
        buttonStyle.font = captionFont;
        buttonStyle.fontColor = Color.valueOf("f4f4f4");
        buttonStyle.downFontColor = Color.valueOf("d9d9d9");

        buttonStyle.up = normalDrawable;
        buttonStyle.down = pressedDrawable;

        final TextButton reconnectButton = new TextButton("Reconnect Again", buttonStyle);
        redPanel.add(reconnectButton).g().i(backgroundHeight * 0.1f);

        // The reconnect click only plays the shake; it makes no network check and does not close
        // the screen.
        reconnectButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                ActorEffects.playShake(reconnectButton, getTweenManager());
            }
        });

        panel.add(redPanel).g(disabledHeight * 0.2f);
        holder.add(panel);

        Table b2 = new Table();
        b2.aa().ad();
        b2.c(disabledHeight * 0.2f);

        // A square cancel icon 15% of the panel's width, in a table given the same 20% offset as
        // the panel.
        TextureAtlas.AtlasRegion wintex = atlas.findRegion("button_cancel");
        com.badlogic.gdx.f.a.c.n winButton = ActorFactory.createImage(wintex, backgroundWidth * 0.15f, backgroundWidth * 0.15f);

        ImageButton buttonWin = new ImageButton(winButton);
        b2.add(buttonWin);

        buttonWin.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundPlayer.playClick();
                dismiss();
            }
        });

        holder.add(b2);

        // Icon overlay on top of the panel; it must not swallow touches.
        Table noemtPanel = new Table();
        noemtPanel.setTouchable(Touchable.disabled);
        noemtPanel.aa();
        noemtPanel.add(new Image(image)).a(disabledWidth).b(disabledHeight);
        // Added last, so the image is drawn over both the panel and the cancel icon.
        holder.add(noemtPanel);
    }

    /**
     * Calls c() on each of the three fonts that buildUi created for this screen, once per close.
     */
    @Override
    public void onClose() {
        bodyFont.c();
        captionFont.c();
        titleFont.c();
    }
}
