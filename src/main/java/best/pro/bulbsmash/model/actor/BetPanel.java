/*
 * Builds a two-faced card for one PrizeTier and flips between the faces. The front stacks an
 * LED-ringed chips image, a banner and an info button; the back stacks a slider background with a
 * RULES heading, a rule list and a back button. Tapping the image calls the abstract onPlay, the
 * info button calls showBack and the back button calls showFront. Each flip chains an action on
 * the current group with a Runnable that swaps the groups and starts a second action on the other.
 * showingBack records the last face chosen.
 */
package best.pro.bulbsmash.model.actor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.f.a.b.f;
import com.badlogic.gdx.f.a.b.h;
import com.badlogic.gdx.f.a.b.h.a_2;
import com.badlogic.gdx.f.a.b.n;
import com.badlogic.gdx.graphics.b_2;
import com.badlogic.gdx.graphics.g2d.o;
import com.badlogic.gdx.graphics.m;

import best.pro.bulbsmash.api.Assets;
import best.pro.bulbsmash.api.ScreenMetrics;
import best.pro.bulbsmash.support.drawable.ActorFactory;
import best.pro.bulbsmash.font.DistanceFieldFont;
import best.pro.bulbsmash.font.FontType;
import best.pro.bulbsmash.ui.PrizeTier;

public abstract class BetPanel extends n {

    private Assets assets = Assets.getInstance();

    private ScreenMetrics settings;
    /**
     * Set to 0.8 of the screen width; the slider, chips and banner sizes are all derived from it.
     */
    private float baseSize;
    private DistanceFieldFont titleFont;
    private DistanceFieldFont subTitleFont;
    private m chipsTexture;
    private m bannerTexture;
    private o sliderBack;
    private float sliderHeight;

    private n frontGroup;
    private n backGroup;
    private boolean showingBack;

    public BetPanel(final PrizeTier tier, com.badlogic.gdx.graphics.g2d.n atlas) {

        e(true);
        f(true);
        Z().d(0f);
        Z().f(0f);

        settings = ScreenMetrics.getInstance();
        baseSize = settings.width * 0.8f;

        titleFont = DistanceFieldFont.create(FontType.Normal, 12);

        // Both per-tier textures are loaded from paths built from the tier's currency and title,
        // one as a subfolder path and one joined with an underscore, so each tier needs its own
        // two image files.
        chipsTexture = new m(Gdx.files.b("textures/betting/"
                + tier.getCurrency() + "/" + tier.getTitle() + ".png"));
        chipsTexture.a(m.a_2.Linear, m.a_2.Linear);
        bannerTexture = new m(Gdx.files.b("textures/betting/"
                + tier.getCurrency() + "_" + tier.getTitle() + ".png"));
        bannerTexture.a(m.a_2.Linear, m.a_2.Linear);

        sliderBack = atlas.a("slider_back");
        // Sizes chain from here: with baseSize 800 and a slider region ratio s()/r() of 0.5,
        // sliderHeight is 400 and chipsSize is 500; chipsHeight and bannerHeight then scale
        // chipsSize and baseSize by their texture ratios.
        sliderHeight = baseSize * sliderBack.s() / sliderBack.r();
        float chipsSize = sliderHeight * 1.25f;
        float chipsHeight = chipsSize
                * chipsTexture.a() / chipsTexture.b();
        float bannerHeight = baseSize * bannerTexture.b()
                / bannerTexture.a();

        c(sliderHeight * 0.25f);

        com.badlogic.gdx.f.a.b.m container = new com.badlogic.gdx.f.a.b.m();

        frontGroup = new n();
        {
            com.badlogic.gdx.f.a.b.m group = new com.badlogic.gdx.f.a.b.m();
            n imageContainer = new n();
            LedRingActor led = new LedRingActor(chipsTexture, atlas);
            led.e(chipsHeight, chipsSize);
            imageContainer.e(led).a(chipsHeight)
                    .b(chipsSize);

            n cover = new n();
            // The cover holding the banner is Touchable.disabled, so it takes no taps of its own
            // and does not catch taps meant for the image container.
            cover.a(com.badlogic.gdx.scenes.scene2d.Touchable.disabled);

            float bannerSpace = 0.42f * chipsSize;
            cover.aa().c(bannerSpace);

            f banner = new f(
                    bannerTexture);
            banner.e(baseSize, bannerHeight);
            cover.e(banner).a(baseSize)
                    .b(bannerHeight);

            o info = atlas.a("image_info");
            float infoSize = 0.2f * chipsHeight;
            float infoHeight = infoSize * info.s() / info.r();
            com.badlogic.gdx.f.a.c.n infoImage = ActorFactory.createImage(info, infoSize, infoHeight);
            com.badlogic.gdx.f.a.b.g infoBtn = new com.badlogic.gdx.f.a.b.g(
                    infoImage, infoImage);

            n right = new n();
            right.ac().ad();
            // childrenOnly lets the info button take touches while the rest of this table does
            // not.
            right.a(com.badlogic.gdx.scenes.scene2d.Touchable.childrenOnly);
            right.e(infoBtn).a(infoSize)
                    .b(infoHeight)
                    .i((chipsSize - sliderHeight) / 2f)
                    .j((baseSize - chipsHeight * 0.8f) / 2f);

            group.e(imageContainer);
            group.e(cover);
            group.e(right);

            frontGroup.e(group);

            // The image container is made touchable explicitly so that its click listener, which
            // calls onPlay on the anonymous subclass, receives taps.
            imageContainer.a(com.badlogic.gdx.scenes.scene2d.Touchable.enabled);
            imageContainer.a(new com.badlogic.gdx.f.a.c.e() {
                @Override
                public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                    BetPanel.this.onPlay();
                }
            });

            infoBtn.a(new com.badlogic.gdx.f.a.c.e() {
                @Override
                public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                    showBack();
                }
            });
        }

        backGroup = new n();
        {
            com.badlogic.gdx.f.a.b.m group = new com.badlogic.gdx.f.a.b.m();
            n sliderContainer = new n();
            f slider = new f(sliderBack);
            slider.e(baseSize, sliderHeight);
            sliderContainer.e(slider).a(baseSize)
                    .b(sliderHeight);

            a_2 titleStyle = new a_2();
            titleStyle.a = titleFont;
            titleStyle.b = b_2.c;

            titleFont.p().p = true;

            a_2 contentStyle = new a_2();
            contentStyle.a = titleFont;
            contentStyle.b = b_2.f;

            n banner = new n();
            subTitleFont = DistanceFieldFont
                    .create(FontType.Normal, 16);
            subTitleFont.withoutEffects();
            a_2 contentStyle2 = new a_2();
            contentStyle2.a = subTitleFont;
            contentStyle2.b = b_2.f;

            // The heading uses the size-16 subtitle font without effects, while both rule styles
            // use the size-12 title font.
            banner.e(new h("RULES", contentStyle2))
                    .h();
            banner.aa();
            banner.c(sliderHeight * 0.2f, 0.03f * chipsHeight,
                    0.02f * chipsSize, 0.02f * chipsHeight);

            n rules = new n();
            addRules(rules, tier, titleStyle, contentStyle,
                    chipsHeight * 0.7f);

            banner.e(rules).a(chipsHeight * 0.75f).c()
                    .b(sliderHeight * 0.6f).h();

            o iconBack = assets.uiAtlas.a("icon_back");
            // With sliderHeight 400 and chipsSize 500, this side is 60 − 15 = 45; the other side
            // follows the icon region's r()/s() ratio.
            float ibSize = sliderHeight * 0.15f - 0.03f * chipsSize;
            float ibHeight = ibSize * iconBack.r() / iconBack.s();
            com.badlogic.gdx.f.a.c.n backImage = ActorFactory.createImage(iconBack, ibHeight, ibSize);
            com.badlogic.gdx.f.a.b.g backImgButton = new com.badlogic.gdx.f.a.b.g(
                    backImage, backImage);

            banner.e(backImgButton)
                    .a(ibHeight).b(ibSize).a(16)
                    .j(8f * settings.density);

            group.e(sliderContainer);
            group.e(banner);

            backGroup.e(group);

            backImgButton.a(new com.badlogic.gdx.f.a.c.e() {
                @Override
                public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                    showFront();
                }
            });
        }

        container.e(backGroup);
        container.e(frontGroup);

        // The back face starts with c(false) and the same 0, 1 action that showFront applies to
        // it, but with zero duration, so the first showBack finds it in the state a flip leaves
        // behind.
        backGroup.c(false);
        backGroup.b(com.badlogic.gdx.f.a.a.a_2.b(0f, 1f, 0f));
        e(container);

        frontGroup.f(baseSize / 2f, 0f);
        backGroup.f(baseSize / 2f, 0f);

        frontGroup.e(true);
        frontGroup.f(true);

        backGroup.e(true);
        backGroup.f(true);

        showingBack = false;

    }

    public float getSliderHeight() {
        return sliderHeight;
    }

    /**
     * showingBack is set at once, before any action runs, so isShowingBack already reports true
     * while the front group's action is still in progress.
     */
    private void showBack() {
        showingBack = true;
        frontGroup.b(com.badlogic.gdx.f.a.a.a_2.a(com.badlogic.gdx.f.a.a.a_2.b(0f, 1f, 0.5f,
                com.badlogic.gdx.math.f.D), com.badlogic.gdx.f.a.a.a_2.a(new Runnable() {
            @Override
            public void run() {
                // Swaps the groups' c flags and starts the back group's 1, 1 action; this Runnable
                // is chained after the front group's first action.
                frontGroup.c(false);
                backGroup.c(true);
                backGroup.b(com.badlogic.gdx.f.a.a.a_2.b(1f, 1f, 0.5f,
                        com.badlogic.gdx.math.f.E));
            }
        })));
    }

    /**
     * Mirror of showBack. It is also reached through flipToFront, which ContestEntryButton calls
     * when an entry is dragged aside while showing its back.
     */
    private void showFront() {
        showingBack = false;
        backGroup.b(com.badlogic.gdx.f.a.a.a_2.a(com.badlogic.gdx.f.a.a.a_2.b(0f, 1f, 0.5f,
                com.badlogic.gdx.math.f.D), com.badlogic.gdx.f.a.a.a_2.a(new Runnable() {
            @Override
            public void run() {
                backGroup.c(false);
                frontGroup.c(true);
                frontGroup.b(com.badlogic.gdx.f.a.a.a_2.b(1f, 1f, 0.5f,
                        com.badlogic.gdx.math.f.E));
            }
        })));
    }

    public abstract void onPlay();

    /**
     * Handles only the two per-tier textures, the title font and the subtitle font. The atlas regions belong to the
     * caller's atlas.
     */
    public void dispose() {
        chipsTexture.c();
        bannerTexture.c();
        titleFont.c();
        subTitleFont.c();
    }

    public boolean isShowingBack() {
        return showingBack;
    }

    public void flipToFront() {
        showFront();
    }

    /**
     * Appends one bullet and one wrapped label per rule. The bullets get style2 and the texts get
     * style1, which the constructor passes as contentStyle and titleStyle.
     */
    private void addRules(n rules, PrizeTier tier,
            a_2 style1, a_2 style2, float width) {
        float spaceRuleY = settings.density * 4f;
        float spaceRuleX = settings.density * 4f;

        // matches takes a regular expression over the whole string, so only a currency of exactly
        // "chips" takes this branch; anything else, including "coins", gets the cash rules.
        if (tier.getCurrency().matches("chips")) {
            rules.e(new h("*", style2)).j(spaceRuleX)
                    .g(spaceRuleY).a(2);
            rules.e(createLabel(
                    "[GRAY]Entry Fee [DARK_GRAY]" + tier.getPrice()
                    + "[GRAY] chips.", style1))
                    .a(width).h();

            rules.e(new h("*", style2)).j(spaceRuleX)
                    .g(spaceRuleY).a(2);
            rules.e(createLabel(
                    "[GRAY]1 point = [DARK_GRAY]" + tier.getPrice() / 100
                    + "[GRAY] chips.", style1))
                    .a(width).g(spaceRuleY).h();

            rules.e(new h("*", style2)).j(spaceRuleX)
                    .g(spaceRuleY).a(2);
            rules.e(createLabel(
                    "[GRAY]If you win via time winning points will be [DARK_GRAY]10[GRAY].",
                    style1)).a(width).g(spaceRuleY).h();

        } else {

            rules.e(new h("*", style2)).j(spaceRuleX)
                    .g(spaceRuleY).a(2);
            rules.e(createLabel(
                    "[GRAY]Entry fee [DARK_GRAY]\u20B9 " + tier.getPrice()
                    + "[GRAY].", style1))
                    .a(width).g(spaceRuleY).h();

            rules.e(new h("*", style2)).j(spaceRuleX)
                    .g(spaceRuleY).a(2);
            rules.e(createLabel("[GRAY]1 point =[DARK_GRAY] \u20B9 "
                    + (tier.getPrice() / (float) 100) + "[GRAY].", style1))
                    .a(width).g(spaceRuleY).h();

            rules.e(new h("*", style2)).j(spaceRuleX)
                    .g(spaceRuleY).a(2);
            rules.e(createLabel(
                    "[GRAY]If you win via time winning points will be [DARK_GRAY]10[GRAY].",
                    style1)).a(width).g(spaceRuleY).h();

            rules.e(new h("*", style2)).j(spaceRuleX)
                    .g(spaceRuleY).a(2);
            // Only this branch lists the processing-fee rule.
            rules.e(createLabel(
                    "[GRAY]Processing fees [DARK_GRAY]15% [GRAY]on winning amount.", style1))
                    .a(width).g(spaceRuleY).h();

        }

    }

    private h createLabel(String str,
            a_2 style) {
        h title = new h(str, style);
        title.a(true);
        title.a(8);
        return title;
    }
}
