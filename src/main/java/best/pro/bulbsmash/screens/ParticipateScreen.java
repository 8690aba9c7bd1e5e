/*
 * Builds a scrollable rules popup with a "RULES" title, a rules table, a participate button and a
 * cancel button, laid out over the shared background and atlases gathered in buildUi. The compact
 * flag, false by default, decides whether the header image is added and which offsets the invite
 * table and cancel row get. Callers fill the rules list with addRule and then call refreshRules to
 * rebuild the table. setButtonText relabels the button. Tapping the button opens PaymentScreen
 * with a Layout describing the participation.
 */
package best.pro.bulbsmash.screens;

import java.util.ArrayList;
import java.util.List;

import best.pro.bulbsmash.api.Assets;
import best.pro.bulbsmash.api.ScreenMetrics;
import best.pro.bulbsmash.api.SoundPlayer;
import best.pro.bulbsmash.support.drawable.ActorFactory;
import best.pro.bulbsmash.font.DistanceFieldFont;
import best.pro.bulbsmash.font.FontType;
import best.pro.bulbsmash.config.AppState;
import best.pro.bulbsmash.data.BaseScreen;
import best.pro.bulbsmash.data.Layout;
import best.pro.bulbsmash.data.ScrollScreen;
import best.pro.bulbsmash.ui2.ActorEffects;

public class ParticipateScreen extends ScrollScreen {

    private ScreenMetrics metrics;
    private com.badlogic.gdx.graphics.g2d.n atlas;
    private com.badlogic.gdx.graphics.g2d.n iconAtlas;
    private float scale;
    private com.badlogic.gdx.f.a.b.p participateButton;
    private com.badlogic.gdx.graphics.m viewport;
    private DistanceFieldFont titleFont;
    private DistanceFieldFont bodyFont;
    private List<String> rules;
    private com.badlogic.gdx.f.a.b.n rulesTable;
    private com.badlogic.gdx.f.a.b.h.a_2 ruleStyle;
    /**
     * Assigned before buildLayout runs in the constructor, because buildLayout branches on it in
     * four places.
     */
    private boolean compact;
    private Assets assets;

    public ParticipateScreen(BaseScreen parent) {
        this(parent, false);
    }

    public ParticipateScreen(BaseScreen parent, boolean compact) {
        super(parent);
        this.compact = compact;
        requestBack(true);
        // The list must exist before buildLayout. It starts empty, and the screen draws nothing
        // from it until refreshRules is called.
        rules = new ArrayList<String>();
        buildLayout();
    }

    @Override
    public void buildUi() {

        metrics = ScreenMetrics.getInstance();
        assets = Assets.getInstance();

        viewport = assets.viewport;
        atlas = assets.atlas;
        iconAtlas = assets.iconAtlas;

        titleFont = DistanceFieldFont.create(FontType.Normal, 28);
        titleFont.withOutline(0.35f, com.badlogic.gdx.graphics.b_2.a("fcffff"));
        titleFont.withoutEffects();

        bodyFont = DistanceFieldFont.create(FontType.Normal, 14);
    }

    /**
     * Depends on the metrics, viewport, atlases and fonts set in buildUi. scale is 90% of the
     * screen width, and h is half the height that keeps viewport's b() / a() ratio at that width.
     * For example, width 1000 and a ratio of 1.2 give scale 900, h 540 and iH 270.
     */
    public void buildLayout() {
        // root ui element
        com.badlogic.gdx.f.a.b.n root = getContentTable();

        // Main content container
        com.badlogic.gdx.f.a.b.m content = new com.badlogic.gdx.f.a.b.m();
        root.e(content);

        // Invite image
        scale = metrics.width * .9f;
        float h = scale * viewport.b() / viewport.a() * .5f;

        com.badlogic.gdx.f.a.c.n inviteBackground = ActorFactory.createImage(viewport, scale, h);

        com.badlogic.gdx.graphics.g2d.o inviteImage = atlas.a("image_ten");
        float iH = h * .5f;
        float iW = iH * inviteImage.r() / inviteImage.s();

        // Invite ui
        com.badlogic.gdx.f.a.b.n inviteNUI = new com.badlogic.gdx.f.a.b.n();

        // Invite ui container
        com.badlogic.gdx.f.a.b.n invite = new com.badlogic.gdx.f.a.b.n();
        invite.a(inviteBackground);
        invite.aa();
        invite.c(iH * .52f);

        com.badlogic.gdx.f.a.b.h.a_2 labelStyle = new com.badlogic.gdx.f.a.b.h.a_2();
        labelStyle.a = titleFont;
        labelStyle.b = com.badlogic.gdx.graphics.b_2.a("ca495d");
        com.badlogic.gdx.f.a.b.h rewardAmount = new com.badlogic.gdx.f.a.b.h("RULES", labelStyle);
        invite.e(rewardAmount).i(bodyFont.getLineHeight()).h();

        // Kept as a field so refreshRules can refill it after construction; ruleStyle is likewise
        // kept and reused for every rule label.
        rulesTable = new com.badlogic.gdx.f.a.b.n();
        invite.e(rulesTable).a(scale * .85f).i(bodyFont.getLineHeight()).h();

        // Rule text style
        ruleStyle = new com.badlogic.gdx.f.a.b.h.a_2();
        ruleStyle.a = bodyFont;
        ruleStyle.b = com.badlogic.gdx.graphics.b_2.a("f29e21");

        // Participate button
        float buttonW = scale * .7f;
        com.badlogic.gdx.graphics.g2d.o buttonGreen = iconAtlas.a("button_green");
        // The background height keeps button_green's s() / r() ratio at a width of 70% of scale.
        com.badlogic.gdx.f.a.c.n buttonBackground = ActorFactory.createImage(buttonGreen, buttonW, buttonGreen.s() * buttonW / buttonGreen.r());
        DistanceFieldFont buttonFont = DistanceFieldFont.create(FontType.Normal, 16);
        buttonFont.withoutEffects();
        com.badlogic.gdx.f.a.b.p.a_2 buttonStyle = new com.badlogic.gdx.f.a.b.p.a_2();
        buttonStyle.m = buttonFont;
        buttonStyle.n = com.badlogic.gdx.graphics.b_2.c;
        buttonStyle.o = com.badlogic.gdx.graphics.b_2.e;
        buttonStyle.a = buttonBackground;
        participateButton = new com.badlogic.gdx.f.a.b.p("PARTICIPATE NOW", buttonStyle);
        invite.e(participateButton).i(25 * metrics.density).a(4).g();
        participateButton.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                ActorEffects.playShake(participateButton, getTweenManager());
                onParticipate();
            }
        });

        // Add UI
        if (compact) {
            inviteNUI.e(invite).g(iH * .49f);
        } else {
            inviteNUI.e(invite);
        }

        content.e(inviteNUI);

        // Invite image section
        com.badlogic.gdx.f.a.b.n inviteUp = new com.badlogic.gdx.f.a.b.n();
        inviteUp.a(com.badlogic.gdx.scenes.scene2d.Touchable.disabled);
        inviteUp.aa();
        inviteUp.e(new com.badlogic.gdx.f.a.b.f(inviteImage)).a(iW)
                .b(iH);
        if (compact) {
            content.e(inviteUp);
        }

        // Cancel button
        com.badlogic.gdx.f.a.b.n rc = new com.badlogic.gdx.f.a.b.n();
        rc.aa().ad();
        com.badlogic.gdx.graphics.g2d.n.a_2 cancelImage = atlas.a("button_cancel");
        float aW = scale * .17f;
        // The cancel row offset is based on iH when compact, and otherwise a fixed 5 units scaled
        // by density.
        if (compact) {
            rc.c(iH * .45f);
        } else {
            rc.c(5 * metrics.density);
        }
        com.badlogic.gdx.f.a.c.n cancelButton_draw = ActorFactory.createImage(cancelImage, aW, aW);
        com.badlogic.gdx.f.a.b.g cancelButton = new com.badlogic.gdx.f.a.b.g(cancelButton_draw);
        rc.e(cancelButton);
        cancelButton.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                SoundPlayer.playClick();
                dismiss();
            }
        });
        content.e(rc);

    }

    /**
     * Passes the current user's name as the title and "PARTICIPATE" as the note to PaymentScreen,
     * so AppState.currentUser must be set before the button is tapped.
     */
    public void onParticipate() {
        Layout layout = new Layout();
        layout.setTitle(AppState.currentUser.getName());
        layout.setNote("PARTICIPATE");

        PaymentScreen paymentScreen = new PaymentScreen(getScreen(), layout);
        paymentScreen.show(getStage());
    }

    /**
     * Rebuilds rulesTable from the whole rules list on each call, so call it after the last
     * addRule. A single rule is shown centred and without a number. Two or more rules are
     * numbered: for example, rules "A" and "B" give rows "1." A and "2." B, each followed by a
     * spacer of 2 density units. An empty list adds no rows.
     */
    public void refreshRules() {
        rulesTable.w();

        if (rules.size() == 1) {
            CharSequence text = rules.get(0);
            com.badlogic.gdx.f.a.b.h lab = new com.badlogic.gdx.f.a.b.h(text,
                    ruleStyle);
            lab.a(true);
            lab.a(1);
            rulesTable.e(lab).a(scale * .72f).c();
        } else {
            com.badlogic.gdx.f.a.b.h.a_2 nStyle = new com.badlogic.gdx.f.a.b.h.a_2();
            nStyle.a = bodyFont;
            nStyle.b = com.badlogic.gdx.graphics.b_2.f;
            for (int i = 0; i < rules.size(); i++) {
                rulesTable.e(new com.badlogic.gdx.f.a.b.h((i + 1) + ".", nStyle)).f().a(2);
                CharSequence text = rules.get(i);
                com.badlogic.gdx.f.a.b.h lab = new com.badlogic.gdx.f.a.b.h(text,
                        ruleStyle);
                lab.a(true);
                lab.a(8);
                rulesTable.e(lab).a(scale * .72f).h();
                rulesTable.X().b(2).f((2 * metrics.density)).h();
            }
        }
    }

    /**
     * Only records the text; nothing on screen changes until refreshRules is called.
     */
    public void addRule(String text) {
        rules.add(text);
    }

    /**
     * participateButton is created in buildLayout, which the constructor runs, so this is valid on
     * any constructed screen.
     */
    public void setButtonText(String text) {
        participateButton.a(text);
    }
}
