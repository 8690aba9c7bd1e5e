/*
 * Builds a league report screen: a background image holding a title, four stat rows with atlas
 * icons, two footnotes and an action button, plus an avatar and a close button added to the same
 * outer container. buildUi copies shared singletons and AppState.userProfile into fields, and
 * buildLayout reads all of them, so those fields must be set before it runs. Every size derives
 * from 98% of the screen width. The value of getWins picks both the rank badge and the action
 * button. The close button reports a purchase only if setExitPending was called since the last
 * report.
 */
package best.pro.bulbsmash.screens;

import best.pro.bulbsmash.api.Assets;
import best.pro.bulbsmash.api.RemoteImageLoader;
import best.pro.bulbsmash.api.ScreenMetrics;
import best.pro.bulbsmash.api.SoundPlayer;
import best.pro.bulbsmash.support.drawable.ActorFactory;
import best.pro.bulbsmash.support.drawable.PatchBuilder;
import best.pro.bulbsmash.font.DistanceFieldFont;
import best.pro.bulbsmash.font.FontType;
import best.pro.bulbsmash.mask.MaskManager;
import best.pro.bulbsmash.config.AppState;
import best.pro.bulbsmash.data.BaseScreen;
import best.pro.bulbsmash.data.Layout;
import best.pro.bulbsmash.data.ScrollScreen;
import best.pro.bulbsmash.data.UserProfile;
import best.pro.bulbsmash.ui2.ActorEffects;
import best.pro.bulbsmash.ui.BackgroundImage;
import com.badlogic.gdx.f.a.b.f;
import com.badlogic.gdx.f.a.b.g;
import com.badlogic.gdx.f.a.b.h;
import com.badlogic.gdx.f.a.b.m;
import com.badlogic.gdx.f.a.b.n;
import com.badlogic.gdx.f.a.b.p;
import com.badlogic.gdx.f.a.c.e;
import com.badlogic.gdx.graphics.b_2;
import com.badlogic.gdx.graphics.g2d.o;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class LeagueReportScreen extends ScrollScreen {

    private ScreenMetrics layout;
    private com.badlogic.gdx.graphics.g2d.n atlas;
    private com.badlogic.gdx.graphics.g2d.n buttonAtlas;
    private com.badlogic.gdx.graphics.m screenSize2;
    private UserProfile report;
    private Assets resources;
    /**
     * Package-visible flag set by setExitPending and cleared by the close button, so each call
     * leads to at most one notifyPurchase.
     */
    boolean exitPending;

    public LeagueReportScreen(BaseScreen baseScreen) {
        super(baseScreen);
        requestBack(true);
        // Runs right after the super constructor and reads layout, screenSize2, atlas, buttonAtlas
        // and report; if buildUi has not assigned them by then, the first field access throws a
        // NullPointerException.
        buildLayout();
    }

    public void setExitPending() {
        exitPending = true;
    }

    @Override
    public void buildUi() {
        // Takes the shared instances and the current profile once, so the layout reflects the
        // profile as it was when the screen was built.
        layout = ScreenMetrics.getInstance();
        resources = Assets.getInstance();
        screenSize2 = resources.screenSize;
        buttonAtlas = resources.buttonAtlas;
        atlas = resources.atlas;
        report = AppState.userProfile;
    }

    public void buildLayout() {

        n stage = getContentTable();

        m wrapper = new m();

        stage.e(wrapper);

        // Base unit for the whole layout: on a 1000-unit-wide screen margin is 980, the dividers
        // are 784 wide and the stat block is 735.
        final float margin = layout.width * 0.98f;

        // Scales screenSize2's b() to a() ratio to the margin width, so the background keeps that
        // ratio whatever the screen width.
        float height = margin * screenSize2.b() / screenSize2.a();

        com.badlogic.gdx.f.a.c.n background = ActorFactory.createImage(screenSize2, margin, height);

        n reportTable = new n();
        reportTable.a(background);
        reportTable.aa();

        // With margin 980 this is 343; it also sets the 411.6 top padding (1.2×), the avatar edge,
        // the badge width (a third) and the close button's offset.
        final float reportWidth = margin * 0.35f;

        reportTable.c(reportWidth * 1.2f, 0.05f * margin, height * 0.1f, 0.05f * margin);

        DistanceFieldFont title = DistanceFieldFont.create(FontType.Normal, 18);
        title.withoutEffects();

        h.a_2 titleStyle = new h.a_2();
        titleStyle.a = title;
        titleStyle.b = b_2.a("ca495d");

        final float pad8 = layout.density * 8;

        h titleLabel = new h("Chips League Report", titleStyle);

        reportTable.e(titleLabel).i(pad8).h();

        PatchBuilder patchBuilder = new PatchBuilder(2, 2);
        patchBuilder.setColor(b_2.u);

        com.badlogic.gdx.f.a.c.n divider = patchBuilder.toImage();

        reportTable.e(new f(divider)).a(margin * 0.8f)
                .i(pad8).c().h();

        n subTable = new n();

        h.a_2 statsStyle = new h.a_2();
        statsStyle.a = DistanceFieldFont.create(FontType.Normal, 16);
        statsStyle.b = b_2.a("ca495d");

        // Icon width is taken from the 16-size stats font, so the icons scale with the text they
        // sit beside.
        float iconSize = statsStyle.a.l();

        subTable.e(new h("Games Played", statsStyle)).a(8).f();
        subTable.e(new h(report.getCoinsEarned() + "/" + report.getGemsEarned(), statsStyle));

        o icon = atlas.a("icon_games");
        // Keeps the region's own s() to r() ratio while fixing the width to iconSize; the currency
        // icon below is forced square instead.
        float iconHeight = icon.s() * iconSize / icon.r();

        subTable.e(new f(icon)).a(iconSize).b(iconHeight).h(iconSize / 2f).h();

        subTable.e(new h("Winning Coins", statsStyle)).a(8).f();
        subTable.e(new h(report.getLosses() + "", statsStyle));

        com.badlogic.gdx.graphics.g2d.n.a_2 icon2 = atlas.a("icon_virtual_currency");

        subTable.e(new f(icon2)).a(iconSize).b(iconSize).h(iconSize / 2f).h();

        subTable.e(new h("Ranking", statsStyle)).a(8).f();
        subTable.e(new h(report.getWins() + "", statsStyle));

        icon = atlas.a("icon_cup");
        iconHeight = icon.s() * iconSize / icon.r();

        subTable.e(new f(icon)).a(iconSize).b(iconHeight).h(iconSize / 2f).h();

        subTable.e(new h("Prize", statsStyle)).a(8).f();
        subTable.e(new h(report.getDraws() + "", statsStyle));

        icon = atlas.a("icon_rupee_red");
        iconHeight = icon.s() * iconSize / icon.r();

        subTable.e(new f(icon)).a(iconSize).b(iconHeight).h(iconSize / 2f).h();

        reportTable.e(subTable).a(margin * 0.75f)
                .c().h();

        // The same divider image built above is reused here rather than built again.
        reportTable.e(new f(divider)).a(margin * 0.8f)
                .g(pad8).i(pad8).c().h();

        h.a_2 notesStarStyle = new h.a_2();
        h.a_2 notesStyle = new h.a_2();

        DistanceFieldFont secFont = DistanceFieldFont.create(FontType.Normal, 14);

        notesStarStyle.a = secFont;
        notesStarStyle.b = b_2.f;

        notesStyle.a = secFont;
        notesStyle.b = b_2.e;

        n notes = new n();
        notes.e(new h("*", notesStarStyle)).a(2).j(layout.density * 4);

        // The quoted literal puts a line break and "at " between a dd/MM/yy date and a 12-hour
        // time with its AM/PM marker, formatted in the device's default locale.
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yy\'\nat \'hh:mm aa", Locale.getDefault());

        // Deadline is the sum of getLastSeen, getSessions and 30 minutes expressed as 1,800,000
        // milliseconds, shown through the formatter above.
        long timeout = report.getLastSeen() + report.getSessions() + TimeUnit.MINUTES.toMillis(30);

        notes.e(createLabel(notesStyle,
                "We will declare result till " + formatter.format(new Date(timeout)) + "."))
                .a(margin * 0.75f).h();

        notes.e(new h("*", notesStarStyle)).a(2).j(layout.density * 4);

        notes.e(createLabel(notesStyle, "Re-Participate and improve your ranking.")).a(margin * 0.75f);

        reportTable.e(notes).g(pad8).g().h();

        final float buttonWidth = margin * 0.7f;

        final p button;

        o buttonPatch = atlas.a("button_green");

        com.badlogic.gdx.f.a.c.n btn = ActorFactory.createImage(buttonPatch, buttonWidth, buttonPatch.s() * buttonWidth / buttonPatch.r());

        DistanceFieldFont buttonFont = DistanceFieldFont.create(FontType.Normal, 16);
        buttonFont.a(b_2.a("0B220F"));

        p.a_2 style = new p.a_2();
        style.m = buttonFont;
        style.n = b_2.f;
        style.o = b_2.f;
        style.a = btn;

        // Only a getWins value above 1 offers re-participation; 1 or less shows a button that just
        // closes the screen.
        if (report.getWins() > 1) {

            button = new p("RE-PARTICIPATE", style);
            reportTable.e(button).g(pad8);

            button.a(new e() {
                @Override
                public void a(com.badlogic.gdx.f.a.f actor, float x, float y) {
                    ActorEffects.playShake(button, getTweenManager());
                    // This screen is dismissed before the payment screen is shown, with a Layout
                    // titled with the current user's name and the note "PARTICIPATE".
                    dismiss();

                    Layout payOptions = new Layout();
                    payOptions.setTitle(AppState.currentUser.getName());
                    payOptions.setNote("PARTICIPATE");

                    new PaymentScreen(getScreen(), payOptions).show(getStage());
                }
            });

        } else {

            button = new p("OKAY", style);
            reportTable.e(button).g(pad8);

            button.a(new e() {
                @Override
                public void a(com.badlogic.gdx.f.a.f actor, float x, float y) {
                    ActorEffects.playShake(button, getTweenManager());
                    dismiss();
                }
            });
        }

        n wrapper1 = new n();
        wrapper1.e(reportTable)
                .b(reportWidth * 0.4f, layout.width * 0.01f, 0, layout.width * 0.01f);

        wrapper.e(wrapper1);

        n userInfo = new n();

        userInfo.aa();

        // The same getWins value picks the badge: 1, 2 and 3 map to the three rank images, and any
        // other value leaves posIcon null.
        int pos = report.getWins();

        o posIcon = null;

        float pad = layout.density * 8;

        if (pos == 1)
            posIcon = atlas.a("rank_one");
        else if (pos == 2)
            posIcon = atlas.a("rank_two");
        else if (pos == 3)
            posIcon = atlas.a("rank_three");

        // The top three ranks get a badge stacked over the avatar
        if (posIcon != null) {

            // With reportWidth 343 the badge is about 114.3 wide; half of it pads the picture so
            // the badge overlaps the avatar edge.
            float size = reportWidth / 3f;
            float height2 = posIcon.s() * size / posIcon.r();

            m iconStack = new m();

            n pictureTable = new n();
            n rankingIconTable = new n();

            rankingIconTable.aa().ab();

            BackgroundImage image1 = new BackgroundImage(MaskManager.getRoundedMask());

            // No load is started for a null picture URL, so the masked image is added without a
            // remote texture.
            if (report.getPictureUrl() != null) {
                RemoteImageLoader.loadTexture(report.getPictureUrl(), image1);
            }

            pictureTable.e(image1).a(reportWidth).b(reportWidth)
                    .g(size / 2).h(size / 2);

            rankingIconTable.e(new f(posIcon)).a(size).b(height2);

            iconStack.e(pictureTable);
            iconStack.e(rankingIconTable);

            userInfo.e(iconStack).b(pad, pad, pad, pad);

        } else {

            BackgroundImage image = new BackgroundImage(MaskManager.getRoundedMask());

            if (report.getPictureUrl() != null) {
                RemoteImageLoader.loadTexture(report.getPictureUrl(), image);
            }

            // Without a badge the avatar keeps the same reportWidth edge and 8-density padding,
            // but gets no extra half-badge padding.
            userInfo.e(image).a(reportWidth).b(reportWidth).b(pad, pad, pad, pad);
        }

        wrapper.e(userInfo);

        n closeTable = new n();

        closeTable.aa().ad();

        com.badlogic.gdx.graphics.g2d.n.a_2 cancel = buttonAtlas.a("button_cancel");

        // About 176.4 for a 980 margin, and drawn square from the button_cancel region.
        float closeButtonSize = margin * 0.18f;

        closeTable.c(reportWidth * 0.35f, 0, 0, 0);

        com.badlogic.gdx.f.a.c.n rewardImage = ActorFactory.createImage(cancel, closeButtonSize, closeButtonSize);
        final g closeBtn = new g(rewardImage);

        closeTable.e(closeBtn);

        closeBtn.a(new e() {
            @Override
            public void a(com.badlogic.gdx.f.a.f actor, float x, float y) {
                SoundPlayer.playClick();

                // The flag is reset before notifying, so a later close without a new
                // setExitPending call does not report the purchase again.
                if (exitPending) {
                    exitPending = false;
                    getGame().platform.notifyPurchase(AppState.chipsType);
                }

                dismiss();
            }
        });

        wrapper.e(closeTable);
    }

    /**
     * Shared by both footnotes so they get the same style and the same two settings before being
     * placed at 75% of the margin width.
     */
    private h createLabel(h.a_2 style, String text) {
        h label = new h(text, style);
        label.a(true);
        label.a(8);
        return label;
    }
}
