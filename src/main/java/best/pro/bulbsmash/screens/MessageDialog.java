/*
 * Shows a caller-given message on a panel image scaled to the screen width, with a CLOSE button
 * inside the panel and a cancel icon layered over it in a Stack. Either control dismisses the
 * dialog. The constructor stores the message before calling buildLayout, which also reads metrics,
 * resources and uiAtlas; only buildUi sets these, so buildUi must run first.
 */
package best.pro.bulbsmash.screens;

import best.pro.bulbsmash.api.Assets;
import best.pro.bulbsmash.api.ScreenMetrics;
import best.pro.bulbsmash.api.SoundPlayer;
import best.pro.bulbsmash.support.drawable.ActorFactory;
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
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Dialog that shows a wrapped message on a panel with a CLOSE button
 * and a cancel icon, both of which close the dialog.
 */
public class MessageDialog extends ScrollScreen {

    /**
     * The game atlas, used only for the cancel icon; uiAtlas supplies the green button.
     */
    private TextureAtlas atlas;
    private Assets resources;
    private ScreenMetrics metrics;
    private String message;
    private TextureAtlas uiAtlas;

    /**
     * Back handling is requested before the layout is built; the message must already be stored,
     * because buildLayout reads it.
     */
    public MessageDialog(BaseScreen game, String message) {
        super(game);
        this.message = message;

        requestBack(true);
        buildLayout();
    }

    @Override
    public void buildUi() {

        metrics = ScreenMetrics.getInstance();
        resources = Assets.getInstance();

        atlas = resources.atlas;
        uiAtlas = resources.uiAtlas;

    }

    public void buildLayout() {

        Table root = getContentTable();
        Stack holder = new Stack();
        root.add(holder);

        Texture lpanel = resources.panel;
        float panelWidth = metrics.width * 0.98f;
        // Keeps the panel texture's aspect ratio at 98% of screen width. On a 720-wide screen with
        // a 600x800 texture, this gives 705.6 by 940.8.
        float panelHeight = lpanel.getHeight() * panelWidth / ((float) lpanel.getWidth());

        com.badlogic.gdx.f.a.c.n panelImage = ActorFactory.createImage(lpanel, panelWidth, panelHeight);
        Table panel = new Table();
        panel.a(panelImage);
        panel.aa();
        // The four values scale with the panel: 10% of its height and 8% of its width.
        panel.c(panelHeight * 0.1f, panelWidth * 0.08f, panelHeight * 0.1f, panelWidth * 0.08f);

        DistanceFieldFont messageFont = DistanceFieldFont.create(FontType.Normal, 16);
        Label.LabelStyle style = new Label.LabelStyle();
        style.font = messageFont;
        style.fontColor = Color.b;

        Label label = new Label(message, style);
        label.a(true);
        label.a(1);

        panel.add(label).a(panelWidth * 0.78f).g().h();

        // The button is 60% of the panel's width, and its height follows the region's aspect
        // ratio.
        float buttonWidth = panelWidth * 0.6f;
        TextureRegion tex = uiAtlas.findRegion("button_green");
        float buttonHeight = tex.getRegionHeight() * buttonWidth / ((float) tex.getRegionWidth());

        com.badlogic.gdx.f.a.c.n button = ActorFactory.createImage(tex, buttonWidth, buttonHeight);
        DistanceFieldFont font = DistanceFieldFont.create(FontType.Normal, 16);

        TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle();
        buttonStyle.font = font;
        buttonStyle.fontColor = Color.c;
        buttonStyle.downFontColor = Color.d;
        // Only the up image is set, so the pressed state shows only through downFontColor.
        buttonStyle.up = button;

        final TextButton closeButton = new TextButton("CLOSE", buttonStyle);
        closeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                ActorEffects.playShake(closeButton, getTweenManager());
                dismiss();
            }
        });

        panel.add(closeButton);

        // The cancel icon is a square 18% of the panel's width; 10% of that is the first value
        // given to the panel's cell. On a 720-wide screen, 705.6 gives about 127 and 12.7.
        float panelBtnWidth = panelWidth * 0.18f;

        Table b2 = new Table();
        b2.add(panel).b(panelBtnWidth * 0.1f, metrics.width * 0.01f, 0, metrics.width * 0.01f);

        Table panelBtn3 = new Table();
        panelBtn3.aa().ad();

        TextureAtlas.AtlasRegion wintex = atlas.findRegion("button_cancel");
        com.badlogic.gdx.f.a.c.n winButton = ActorFactory.createImage(wintex, panelBtnWidth, panelBtnWidth);

        ImageButton buttonWin = new ImageButton(winButton);
        panelBtn3.add(buttonWin);

        buttonWin.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundPlayer.playClick();
                dismiss();
            }
        });

        // Stack draws children in the order they are added, so the cancel icon's table sits above
        // the panel and receives touches first.
        holder.add(b2);
        holder.add(panelBtn3);
    }
}
