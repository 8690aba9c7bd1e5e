/*
 * Builds and runs the cricket home screen. It has a header row (settings button, invite balance,
 * chips count, cash amount and an optional bonus badge), four game-mode cards and a two-part
 * leaderboard panel with countdown labels. initUi must run before loadData, because the builders
 * read the metrics, fonts, atlases and profile it assigns. loadData creates menuTable and
 * leaderboardTable before buildSettingsPanel and buildStatsPanel fill them, and both builders can
 * run again later through refreshSettings and setupStage. Click handlers that start a GameApi
 * request keep their LoadingDialog or StatusScreen in a field, and the onEvent callbacks dismiss
 * it and act on the reply. show starts the countdown, uses up one-shot AppState flags for pop-ups
 * and push targets, and reports the app open once per date; hide ends the ticker, and dispose
 * releases what the screen created.
 */
package best.pro.bulbsmash.cricket;

import best.pro.bulbsmash.MainGame;
import best.pro.bulbsmash.api.ActionCallback;
import best.pro.bulbsmash.api.Assets;
import best.pro.bulbsmash.api.Bootstrap;
import best.pro.bulbsmash.api.GameApi;
import best.pro.bulbsmash.api.PreferenceStore;
import best.pro.bulbsmash.api.ScreenMetrics;
import best.pro.bulbsmash.api.SoundPlayer;
import best.pro.bulbsmash.api.SoundPlayer2;
import best.pro.bulbsmash.api.TimerCallback;
import best.pro.bulbsmash.support.drawable.ActorFactory;
import best.pro.bulbsmash.support.drawable.PatchBuilder;
import best.pro.bulbsmash.font.DistanceFieldFont;
import best.pro.bulbsmash.font.FontType;
import best.pro.bulbsmash.config.AppState;
import best.pro.bulbsmash.data.BaseScreen;
import best.pro.bulbsmash.data.UserProfile;
import best.pro.bulbsmash.ui2.ActorEffects;
import best.pro.bulbsmash.ui2.HandPointerTutorial;
import best.pro.bulbsmash.lobby.ContestLobby;
import best.pro.bulbsmash.screens.AddCashScreen;
import best.pro.bulbsmash.screens.BonusDialog;
import best.pro.bulbsmash.screens.ConfirmDialog;
import best.pro.bulbsmash.screens.ExitScreen;
import best.pro.bulbsmash.screens.InviteScreen;
import best.pro.bulbsmash.screens.LoadingDialog;
import best.pro.bulbsmash.screens.NetworkErrorScreen;
import best.pro.bulbsmash.screens.ProfileScreen2;
import best.pro.bulbsmash.screens.RedeemScreen;
import best.pro.bulbsmash.screens.ReferralScreen;
import best.pro.bulbsmash.screens.ShopScreen2;
import best.pro.bulbsmash.screens.ShopScreen3;
import best.pro.bulbsmash.screens.StatusScreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.f.a.b.g;
import com.badlogic.gdx.f.a.b.h;
import com.badlogic.gdx.f.a.b.m;
import com.badlogic.gdx.f.a.c.e;
import com.badlogic.gdx.f.a.c.j;
import com.badlogic.gdx.f.a.f;
import com.badlogic.gdx.graphics.g2d.n;
import com.badlogic.gdx.graphics.g2d.o;
import com.badlogic.gdx.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class HomeScreen extends BaseScreen implements best.pro.bulbsmash.screen.FantasyScreen {
    private ScreenMetrics metrics;
    private n uiAtlas;
    private n homeAtlas;
    private DistanceFieldFont captionFont;
    private DistanceFieldFont smallFont;
    private DistanceFieldFont titleFont;
    private DistanceFieldFont bodyFont;
    private h bonusLabel;
    private h balanceLabel;
    /**
     * Replaced by a new label on each buildSettingsPanel run; setCashText writes to whichever
     * instance is current at the moment it is called.
     */
    private h cashLabel;
    private com.badlogic.gdx.f.a.b.n menuTable;
    private com.badlogic.gdx.f.a.b.n leaderboardTable;
    /**
     * Replaced on each header rebuild like cashLabel; it starts out showing game3.getRank().
     */
    private h chipsLabel;
    private com.badlogic.gdx.f.a.c.n rootTable3;
    /**
     * The same object as AppState.audioManager, which show and startCountdown read directly
     * instead of through this field.
     */
    private UserProfile game3;
    /**
     * Set by the chips-count and bonus click handlers. onEventOne dismisses it for ids 16 and 27
     * without a null check, so those replies assume one of these clicks came first.
     */
    private LoadingDialog loadingDialog;
    /**
     * Set by the fantasy and ccash cards and by the CRICKET_CASH push target; onEventOne dismisses
     * it for ids 30 and 44.
     */
    private StatusScreen progressDialog;
    /**
     * Handle returned by scheduleTimer; each show replaces it, and hide calls onComplete on the
     * latest one.
     */
    private ActionCallback ticker;
    /**
     * Divider texture owned by this screen: the previous one is passed to c() before a rebuild
     * makes a new one, and dispose does the same for the last one.
     */
    private com.badlogic.gdx.graphics.m topShadowTexture;
    private j gradientPanel;
    /**
     * Written by the countdown ticks; it stays null until buildStatsPanel has run.
     */
    private h cashTimerLabel;
    /**
     * Target of the hand-pointer tutorial in show; it is reassigned on every header rebuild.
     */
    private g settingsButton;
    /**
     * Created only when getWins() is not 0, so it can stay null for the life of the screen; the
     * tick code checks for that.
     */
    private h chipsTimerLabel;
    private final int initialState = 0;
    private final int readyState = 1;

    public HomeScreen(MainGame mainGame) {
        super(mainGame);
    }

    @Override
    public void initUi() {
        metrics = ScreenMetrics.getInstance();
        game3 = AppState.audioManager;
        // This background texture belongs to Assets, not to this screen, so dispose does not
        // release it.
        com.badlogic.gdx.graphics.m menuTexture = Assets.getInstance().backgroundTexture;
        rootTable3 = new com.badlogic.gdx.f.a.c.n(new o(menuTexture));
        rootTable3.c(metrics.height);
        rootTable3.b(metrics.width);
        // Body text uses size 16, titles 20 with the default shadow, and caption 10 for the timer
        // and rank text.
        bodyFont = DistanceFieldFont.create(FontType.Normal, 16f);
        titleFont = DistanceFieldFont.create(FontType.Normal, 20f);
        titleFont.withDefaultShadow(com.badlogic.gdx.graphics.b_2.f);
        smallFont = DistanceFieldFont.create(FontType.Normal, 6f);
        captionFont = DistanceFieldFont.create(FontType.Normal, 10f);
        // homeAtlas is loaded here from the home atlas file, so this screen owns it and dispose
        // passes it to c(). uiAtlas is shared through Assets.
        homeAtlas = new n(Gdx.files.b("textures/atlas/home.atlas"));
        uiAtlas = Assets.getInstance().commonAtlas;
    }

    @Override
    public void loadData() {
        // The margin is 1% of screen width, for example 7.2 on a 720-wide screen.
        float contentMargin = metrics.width * 0.01f;

        com.badlogic.gdx.f.a.b.n rootTable4 = new com.badlogic.gdx.f.a.b.n();
        rootTable4.aa();
        rootTable4.b(contentMargin);
        rootTable4.a(rootTable3);

        // menuTable must exist before buildSettingsPanel runs, because that method starts by
        // calling w() on it.
        menuTable = new com.badlogic.gdx.f.a.b.n();
        buildSettingsPanel();
        rootTable4.e(menuTable).f().c();
        rootTable4.Y();

        com.badlogic.gdx.f.a.b.n chipsRow = new com.badlogic.gdx.f.a.b.n();
        // The last argument picks the sign of the values in buildChipCard: chips and ccash pass 0,
        // cash and fantasy pass 1, so the two cards in each pair take opposite signs.
        m chipsCard = buildChipCard(homeAtlas, "chips", 0);
        m cashCard = buildChipCard(homeAtlas, "cash", 1);
        m fantasyCard = buildChipCard(homeAtlas, "fantasy", 1);
        m ccashCard = buildChipCard(homeAtlas, "ccash", 0);

        // Cards are added in two pairs with a Y() call between them: chips and cash first, then
        // fantasy and ccash.
        chipsRow.e(chipsCard).a(8).e();
        chipsRow.e(cashCard).a(8).e();
        chipsRow.Y();
        chipsRow.e(fantasyCard).a(8).e();
        chipsRow.e(ccashCard).a(8).e();
        chipsCard.a(com.badlogic.gdx.scenes.scene2d.Touchable.enabled);
        // The chips and cash cards open ContestLobby directly, with 1 for chips and 2 for cash,
        // and make no network request.
        chipsCard.a(new e() {
            @Override
            public void a(f event, float x, float y) {
                SoundPlayer.playClick();
                getGame().setScreen(new ContestLobby(getGame(), 1));
            }
        });
        cashCard.a(com.badlogic.gdx.scenes.scene2d.Touchable.enabled);
        cashCard.a(new e() {
            @Override
            public void a(f event, float x, float y) {
                SoundPlayer.playClick();
                getGame().setScreen(new ContestLobby(getGame(), 2));
            }
        });
        fantasyCard.a(com.badlogic.gdx.scenes.scene2d.Touchable.enabled);
        // The fantasy and ccash cards store a StatusScreen in progressDialog before the request,
        // so the reply and failure handlers can dismiss it.
        fantasyCard.a(new e() {
            @Override
            public void a(f event, float x, float y) {
                SoundPlayer.playClick();
                progressDialog = new StatusScreen(HomeScreen.this, "Please wait..");
                progressDialog.show(getStage());
                new GameApi(getGame(), HomeScreen.this).fetchFantasyContests();
            }
        });
        ccashCard.a(com.badlogic.gdx.scenes.scene2d.Touchable.enabled);
        ccashCard.a(new e() {
            @Override
            public void a(f event, float x, float y) {
                SoundPlayer.playClick();
                progressDialog = new StatusScreen(HomeScreen.this, "Please wait..");
                progressDialog.show(getStage());
                new GameApi(getGame(), HomeScreen.this).requestCashCricket();
            }
        });

        // The card block gets 5% of screen height as spacing, 64 on a 1280-tall screen.
        rootTable4.e(chipsRow).g(metrics.height * 0.05f).e().b().h();

        // headerSpacing is 2% of width, 14.4 at 720, and is passed for three of the four padding
        // values, with 0 for the first.
        float headerSpacing = metrics.width * 0.02f;
        // leaderboardTable must exist before buildStatsPanel runs, because that method starts by
        // calling w() on it.
        leaderboardTable = new com.badlogic.gdx.f.a.b.n();

        buildStatsPanel();
        rootTable4.e(leaderboardTable).b(0f, headerSpacing, headerSpacing, headerSpacing).f().c();

        rootTable4.aj();
        addToRoot(rootTable4);
    }

    /**
     * Builds one mode card from shine, front and bottom images plus the key's photo. Region names
     * come from key: for "cash" they are cash_in, cash_out and cash_top, plus the shared bg_shine,
     * so the home atlas needs all four names for every key passed in.
     */
    private m buildChipCard(n atlas, String key, int type) {
        n.a_2 cardBottom = atlas.a(key + "_in");
        n.a_2 cardFront = atlas.a(key + "_out");
        o photoImg = atlas.a(key + "_top");
        n.a_2 cardShine = atlas.a("bg_shine");

        // Sizes scale with screen width. At width 720, cardSide is 252, cardFrontSide is 156.24,
        // photoH is 226.8 and shineSide is 302.4.
        float cardSide = metrics.width * 0.35f;
        float cardFrontSide = cardSide * 0.62f;

        float photoH = cardSide * 0.9f;
        // photoW keeps the region's r()/s() ratio at height photoH: with r() 200 and s() 300,
        // photoW = 200 * 226.8 / 300 = 151.2.
        float photoW = photoImg.r() * photoH / photoImg.s();

        float shineSide = metrics.width * 0.42f;
        com.badlogic.gdx.f.a.b.f cardFrontImg = new com.badlogic.gdx.f.a.b.f(cardFront);
        // Each image receives half of its own side twice, for example 126 and 126 for a 252 side.
        cardFrontImg.f(cardSide / 2f, cardSide / 2f);
        com.badlogic.gdx.f.a.b.f cardBottomImg = new com.badlogic.gdx.f.a.b.f(cardBottom);
        cardBottomImg.f(cardFrontSide / 2f, cardFrontSide / 2f);
        com.badlogic.gdx.f.a.b.f photoImage = new com.badlogic.gdx.f.a.b.f(photoImg);
        com.badlogic.gdx.f.a.b.f shineImage = new com.badlogic.gdx.f.a.b.f(cardShine);
        shineImage.f(shineSide / 2f, shineSide / 2f);
        m photoStack = new m();
        com.badlogic.gdx.f.a.b.n shineHolder = new com.badlogic.gdx.f.a.b.n();
        shineHolder.e(shineImage).a(shineSide).b(shineSide);

        com.badlogic.gdx.f.a.b.n cardFrontHolder = new com.badlogic.gdx.f.a.b.n();
        cardFrontHolder.e(cardFrontImg).a(cardSide).b(cardSide);

        com.badlogic.gdx.f.a.b.n cardBottomHolder = new com.badlogic.gdx.f.a.b.n();
        cardBottomHolder.e(cardBottomImg).a(cardFrontSide).b(cardFrontSide);

        // photoStack gets the shine holder, then the front holder, then the bottom holder, in that
        // order.
        photoStack.e(shineHolder);
        photoStack.e(cardFrontHolder);
        photoStack.e(cardBottomHolder);

        m playModeCard = new m();
        com.badlogic.gdx.f.a.b.n photoHolder = new com.badlogic.gdx.f.a.b.n();
        photoHolder.ab();
        photoHolder.e(photoStack).g(cardSide * 0.1f);


        com.badlogic.gdx.f.a.b.n liveRoot = new com.badlogic.gdx.f.a.b.n();
        liveRoot.ad();
        com.badlogic.gdx.f.a.b.n liveHolder = new com.badlogic.gdx.f.a.b.n();
        liveHolder.aa();
        liveHolder.ad();
        // The photo is given an extra h() value of 20% of cardSide, which is 50.4 at width 720.
        liveHolder.e(photoImage).a(photoW).b(photoH).h(cardSide * 0.2f);
        liveRoot.e(liveHolder);
        // Add the spinning card first.
        playModeCard.e(photoHolder);

        // The photo goes on second, so it is drawn on top.
        playModeCard.e(liveHolder);
        // Type 1 passes 10 to the front image and -30 to the bottom image; every other value, not
        // only 0, takes the else branch and flips both signs. All four calls also pass 1f and the
        // same math.f.b value.
        if (type == 1) {
            cardFrontImg.b(com.badlogic.gdx.f.a.a.a_2.a(com.badlogic.gdx.f.a.a.a_2.a(10f, 1f, com.badlogic.gdx.math.f.b)));
            cardBottomImg.b(com.badlogic.gdx.f.a.a.a_2.a(com.badlogic.gdx.f.a.a.a_2.a(-30f, 1f, com.badlogic.gdx.math.f.b)));
        } else {
            cardFrontImg.b(com.badlogic.gdx.f.a.a.a_2.a(com.badlogic.gdx.f.a.a.a_2.a(-10f, 1f, com.badlogic.gdx.math.f.b)));
            cardBottomImg.b(com.badlogic.gdx.f.a.a.a_2.a(com.badlogic.gdx.f.a.a.a_2.a(30f, 1f, com.badlogic.gdx.math.f.b)));
        }
        return playModeCard;
    }


    /**
     * Fills leaderboardTable with a title, a chips panel, a divider and a cash panel. It runs from
     * loadData and again through setupStage, so it begins with w() on the same table and creates
     * every child again. getWins() decides which of two forms the chips panel takes.
     */
    private void buildStatsPanel() {
        leaderboardTable.w();

        // The section spacing is 1% of width, and twice that is used around the table and below
        // the title.
        float sectionSpacing = metrics.width * 0.01f;
        PatchBuilder boxBuilder = new PatchBuilder(2, 2);

        leaderboardTable.b(2f * sectionSpacing);
        boxBuilder.disableShadow();
        boxBuilder.disablePadding();
        boxBuilder.setColor(com.badlogic.gdx.graphics.b_2.a("080c21")).setAlpha(0.5f).setPadding(1)
                .setShadowColor(com.badlogic.gdx.graphics.b_2.f);
        // Built once: each toDrawable makes a new texture.
        if (gradientPanel == null) gradientPanel = boxBuilder.toDrawable();
        leaderboardTable.a(gradientPanel);

        h.a_2 headerStyle = new h.a_2();
        headerStyle.a = titleFont;
        headerStyle.b = com.badlogic.gdx.graphics.b_2.t;
        h headerLabel = new h("LEADERBOARD", headerStyle);
        leaderboardTable.e(headerLabel).f(2f * sectionSpacing).b(3).h();

        o statsPanelBg = uiAtlas.a("image_chips");
        // Panel height is 6% of screen height, 76.8 at 1280. The chips and coins images get widths
        // that follow their r()/s() ratio at that height.
        float leftSectionHeight = metrics.height * 0.06f;
        float leftSectionWidth = statsPanelBg.r() * leftSectionHeight / statsPanelBg.s();

        // The timer icon is a square sized to the caption font's cap height. timerIconHeight, 30%
        // of that size, is the spacing value used beside the labels. The cup's height follows its
        // s()/r() ratio at the icon width.
        float timerIconSize = captionFont.getCapHeight();
        float timerIconHeight = 0.3f * timerIconSize;
        n.a_2 timerIconimg = uiAtlas.a("icon_timer");
        o rankIconImg = uiAtlas.a("icon_cup");
        float rankIconHeight = rankIconImg.s() * timerIconSize / rankIconImg.r();

        h.a_2 timerTextStyle = new h.a_2();
        timerTextStyle.a = captionFont;
        timerTextStyle.b = com.badlogic.gdx.graphics.b_2.c;

        h.a_2 timerDatenStyle = new h.a_2();
        timerDatenStyle.a = smallFont;
        timerDatenStyle.b = com.badlogic.gdx.graphics.b_2.c;

        h.a_2 rankTextStyle = new h.a_2();
        rankTextStyle.a = captionFont;
        rankTextStyle.b = com.badlogic.gdx.graphics.b_2.a("07b9fb");


        h.a_2 rankValueStyle = new h.a_2();
        rankValueStyle.a = captionFont;
        rankValueStyle.b = com.badlogic.gdx.graphics.b_2.a("07b9fb");

        com.badlogic.gdx.f.a.b.n leaderboardPannel = new com.badlogic.gdx.f.a.b.n();
        // With zero wins, the chips side shows the maximum prize text, the chips image and a
        // participate button instead of the timer and rank, and chipsTimerLabel is not created on
        // that build.
        if (game3.getWins() == 0) {
            h.a_2 joinNowStyle = new h.a_2();
            joinNowStyle.a = bodyFont;
            joinNowStyle.b = com.badlogic.gdx.graphics.b_2.c;
            // The prize figure is read from PreferenceStore on every build.
            h chipsNowText = new h("WIN UPTO \u20b9 " + new PreferenceStore().getChipsLeagueMaxPrize(), joinNowStyle);
            leaderboardPannel.e(chipsNowText).b(2).h();
            // Chips image on the left side
            com.badlogic.gdx.f.a.b.f leftSectionimg = new com.badlogic.gdx.f.a.b.f(statsPanelBg);
            leaderboardPannel.e(leftSectionimg).a(leftSectionWidth).b(leftSectionHeight).a(4).f();
            boxBuilder.setColor(com.badlogic.gdx.graphics.b_2.a("07b9fb"));
            o buttonsBgImage = uiAtlas.a("button_participate");
            float playBtnWidth = metrics.width * 0.2f;
            // The button is 20% of screen width wide, with a height that follows the image's
            // s()/r() ratio: 144 wide at 720.
            float playBtnHeight = buttonsBgImage.s() * playBtnWidth / buttonsBgImage.r();
            com.badlogic.gdx.f.a.c.n playbtn = ActorFactory.createImage(buttonsBgImage, playBtnWidth, playBtnHeight);
            g buttonChips = new g(playbtn);
            leaderboardPannel.e(buttonChips).a(playBtnWidth).b(playBtnHeight);
            leaderboardPannel.a(com.badlogic.gdx.scenes.scene2d.Touchable.enabled);
        } else {
            leaderboardPannel.e(new com.badlogic.gdx.f.a.b.f(statsPanelBg)).a(leftSectionWidth).b(leftSectionHeight).a(4).f();
            com.badlogic.gdx.f.a.b.n leftRightstatPanel = new com.badlogic.gdx.f.a.b.n();
            h.a_2 chipsTextStyle = new h.a_2();
            chipsTextStyle.a = bodyFont;
            chipsTextStyle.b = com.badlogic.gdx.graphics.b_2.a("e33a40");

            h thisSeasonLabel = new h("CHIPS", chipsTextStyle);
            leftRightstatPanel.e(thisSeasonLabel).a(8).h();


            //chips timer
            com.badlogic.gdx.f.a.b.n chipsTimer = new com.badlogic.gdx.f.a.b.n();
            chipsTimer.e(new com.badlogic.gdx.f.a.b.f(timerIconimg)).a(timerIconSize).b(timerIconSize);
            // Kept in a field so the countdown ticks can write the remaining time into it.
            chipsTimerLabel = new h("14H 45M 36SEC", timerTextStyle);
            chipsTimer.e(chipsTimerLabel).h(timerIconHeight);
            leftRightstatPanel.e(chipsTimer).i(sectionSpacing).h();
            com.badlogic.gdx.f.a.b.n leftRank = new com.badlogic.gdx.f.a.b.n();
            leftRank.e(new com.badlogic.gdx.f.a.b.f(rankIconImg)).a(timerIconSize).b(rankIconHeight);
            h rankLabel = new h("RANK", rankTextStyle);
            leftRank.e(rankLabel).h(timerIconHeight).j(timerIconHeight);
            // The chips rank shows getWins() and the cash rank below shows getCashRank(). Both
            // are read once per build, so new values appear only after buildStatsPanel runs again.
            h rankNumLabel = new h(game3.getWins() + "", rankValueStyle);
            leftRank.e(rankNumLabel);
            leftRightstatPanel.e(leftRank).a(8).f();
            leaderboardPannel.e(leftRightstatPanel).c();
            leaderboardPannel.a(com.badlogic.gdx.scenes.scene2d.Touchable.enabled);
        }
        // Both chips forms share this listener, which opens the platform leaderboard for
        // AppState.chipsType; the cash panel below does the same for AppState.cashType.
        leaderboardPannel.a(new e() { public void a(f event, float x, float y) { super.a(event, x, y); getGame().platform.openLeaderboard(AppState.chipsType);  }});
        leaderboardTable.e(leaderboardPannel).c().f();
        // divider between the two panels
        PatchBuilder topShadowBuilder = new PatchBuilder(1f / metrics.density, leftSectionHeight / metrics.density);
        topShadowBuilder.setColor(com.badlogic.gdx.graphics.b_2.e);
        // Passing the earlier texture to c() before replacing the field means a rebuild holds one
        // divider texture instead of stacking a new one each time.
        if (topShadowTexture != null) {
            topShadowTexture.c();
        }
        topShadowTexture = topShadowBuilder.toTexture();
        com.badlogic.gdx.f.a.b.f topShadowImage = new com.badlogic.gdx.f.a.b.f(topShadowTexture);
        leaderboardTable.e(topShadowImage).f();
        //add Cash Pannel
        o topBgImage = uiAtlas.a("image_coins");
        // The coins image width follows its r()/s() ratio at leftSectionHeight.
        float topBgWidth = topBgImage.r() * leftSectionHeight / topBgImage.s();
        com.badlogic.gdx.f.a.b.n topPannel = new com.badlogic.gdx.f.a.b.n();
        topPannel.e(new com.badlogic.gdx.f.a.b.f(topBgImage)).a(topBgWidth).b(leftSectionHeight).a(4).f();


        com.badlogic.gdx.f.a.b.n rightstatPanel = new com.badlogic.gdx.f.a.b.n();
        h.a_2 cashTextStyle = new h.a_2();
        cashTextStyle.a = bodyFont;
        cashTextStyle.b = com.badlogic.gdx.graphics.b_2.t;

        h thisCashLabel = new h("CASH", cashTextStyle);
        rightstatPanel.e(thisCashLabel).a(8).h();
        // second row
        com.badlogic.gdx.f.a.b.n cashTimerCount = new com.badlogic.gdx.f.a.b.n();
        cashTimerCount.e(new com.badlogic.gdx.f.a.b.f(timerIconimg)).a(timerIconSize).b(timerIconSize);
        // Kept in a field for the countdown ticks, like chipsTimerLabel, but created on every
        // build.
        cashTimerLabel = new h("14H 45M 36SEC", timerTextStyle);
        cashTimerCount.e(cashTimerLabel).h(timerIconHeight);
        rightstatPanel.e(cashTimerCount).i(sectionSpacing).h();
        com.badlogic.gdx.f.a.b.n leftRank1 = new com.badlogic.gdx.f.a.b.n();
        leftRank1.e(new com.badlogic.gdx.f.a.b.f(rankIconImg)).a(timerIconSize).b(rankIconHeight);
        h rankCashLabel = new h("RANK", rankTextStyle);
        leftRank1.e(rankCashLabel).h(timerIconHeight).j(timerIconHeight);
        // The cash rank comes from game3.getCashRank() at build time.
        h rankNumCashLabel = new h(game3.getCashRank() + "", rankValueStyle);
        leftRank1.e(rankNumCashLabel);
        rightstatPanel.e(leftRank1).a(8).f();
        topPannel.e(rightstatPanel);
        leaderboardTable.e(topPannel).c().f();
        topPannel.a(com.badlogic.gdx.scenes.scene2d.Touchable.enabled);
        topPannel.a(new e() { public void a(f event, float x, float y) { super.a(event, x, y); getGame().platform.openLeaderboard(AppState.cashType);  }});
    }

    /**
     * Public entry for rebuilding the leaderboard panel: it wraps buildStatsPanel in a Runnable
     * handed to Gdx.app.a instead of calling it directly.
     */
    public void setupStage() {
        Gdx.app.a(new Runnable() {
            public void run() {
                buildStatsPanel();
            }
        });
    }

    private void startCountdown() {
        // Shift the end time by the difference between the reference time and the local clock
        long timeRemaining = AppState.audioManager.getReferenceTime() - TimeUtils.b();
        long targetTime = AppState.audioManager.getCountdownEndTime() + timeRemaining;

        // Updates both timer labels on every tick
        final TimerCallback uiUpdater = new TimerCallback() {
            @Override
            public void onTick(long remainingMillis) {
                Gdx.app.a(new Runnable() {
                    @Override
                    public void run() {
                        // Both labels receive the same formatted text. Each is checked for null
                        // because chipsTimerLabel exists only when wins are nonzero, and neither
                        // exists before the first build.
                        String formattedTime = Bootstrap.formatDuration(remainingMillis);
                        if (cashTimerLabel != null) {
                            cashTimerLabel.a(formattedTime);
                        }
                        if (chipsTimerLabel != null) {
                            chipsTimerLabel.a(formattedTime);
                        }
                    }
                });
            }

            @Override
            public void onFinish() {
                // No action needed on finish.
            }
        };

        // 1000 is passed as the second argument along with the shifted end time, and the returned
        // handle is kept so hide can call onComplete on it.
        ticker = getGame().platform.scheduleTimer(targetTime, 1000, uiUpdater);
    }

    @Override
    public void show() {
        super.show();
        // Runs on every show, so each show schedules a new timer and replaces ticker.
        startCountdown();
        AppState.isAppLaunched = false;

        // A new user gets ShopScreen2, and the flag is cleared so it appears only once; only users
        // who are not new reach the add-cash check.
        if (AppState.isNewUser) {
            Gdx.app.a(new Runnable() {
                public void run() {
                    new ShopScreen2(HomeScreen.this).show(getStage());
                }
            });
            AppState.isNewUser = false;
        } else {
            // PreferenceStore is created fresh at each use here and below, so these checks depend
            // on values stored through one instance being read back through another.
            PreferenceStore preferenceStore = new PreferenceStore();

            // matches is a full regex match, so the stored flag must be exactly "true".
            // getHomeTutorial turns true only at the end of the show that displays the hand
            // tutorial, so this pop-up can appear on a later show at the earliest, and only while
            // the deposit is 0 and progress is below 10.
            if (preferenceStore.getIsGenuineAndNew().matches("true") && AppState.audioManager.getDepositedAmount() == 0f && AppState.audioManager.getProgress() < 10f && preferenceStore.getHomeTutorial()) {
                Gdx.app.a(new Runnable() {
                    public void run() {
                        new ConfirmDialog(HomeScreen.this, "Get 100% Bonus", preferenceStore.getFirstAddCashPopupText(), "ADD CASH").show(getStage());
                    }
                });
            }
        }
        if (AppState.isPanVerified) {
            Gdx.app.a(new Runnable() {
                @Override
                public void run() {
                    new ReferralScreen(HomeScreen.this).show(getStage());
                }
            });
            // Cleared after ReferralScreen is queued, so that screen appears once each time the
            // flag is set.
            AppState.isPanVerified = false;
        }
        // The push message that opened the app opens its screen, by the targets of the server's
        // pop-up (ShopScreen2); any other screenName opens nothing.
        if (AppState.screenName != null) {
            // target is copied before AppState.screenName is reset to null, so the Runnable
            // switches on the saved value whenever it runs.
            final String target = AppState.screenName;
            Gdx.app.a(new Runnable() {
                public void run() {
                    switch (target) {
                        // The chips cases use AppState.chipsLeagueId and the cash cases use
                        // AppState.leagueId, for both current and previous leagues.
                        case "CHIPS_LEAGUE": getGame().platform.openLeague(AppState.chipsLeagueId); break;
                        case "CASH_LEAGUE": getGame().platform.openLeague(AppState.leagueId); break;
                        case "CASH_PREVIOUS_LEAGUE": getGame().platform.openPreviousLeague(AppState.leagueId); break;
                        case "CHIPS_PREVIOUS_LEAGUE": getGame().platform.openPreviousLeague(AppState.chipsLeagueId); break;
                        case "REDEEM": new RedeemScreen(HomeScreen.this).show(getStage()); break;
                        case "INVITE": new InviteScreen(HomeScreen.this).show(getStage()); break;
                        case "ADD_CASH": new AddCashScreen(HomeScreen.this).show(getStage()); break;
                        // Does the same as a tap on the ccash card.
                        case "CRICKET_CASH":
                            progressDialog = new StatusScreen(HomeScreen.this, "Please wait..");
                            progressDialog.show(getStage());
                            new GameApi(getGame(), HomeScreen.this).requestCashCricket();
                    }
                }
            });
            AppState.screenName = null;
        }

        // Report the app open once per calendar day
        if (new PreferenceStore().getDateInLeague().matches("")) {
            new PreferenceStore().setDateInLeague(formatDate(TimeUtils.b()));
        } else {
            if (!new PreferenceStore().getDateInLeague().matches(formatDate(TimeUtils.b()))) {
                new GameApi(getGame(), HomeScreen.this).sendAppOpen(false);
                new PreferenceStore().setDateInLeague(formatDate(TimeUtils.b()));
            }
        }
        // Shown only while the stored flag is false. It needs settingsButton, which
        // buildSettingsPanel assigns, and it stores true so later shows skip it.
        if (!new PreferenceStore().getHomeTutorial()) {
            HandPointerTutorial.show(getStage(), settingsButton, "Check Game Rules");
            new PreferenceStore().setHomeTutorial(true);
        }

    }
    /**
     * Gives a two-digit day, two-digit month and four-digit year joined by hyphens, in
     * SimpleDateFormat's default time zone; a new formatter is made on every call.
     */
    String formatDate(long timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        return sdf.format(new Date(timestamp));
    }

    @Override
    public void resume() {
        super.resume();
    }

    @Override
    public void hide() {
        super.hide();
        // ticker is null if show never ran; otherwise onComplete goes to the handle from the most
        // recent show.
        if (ticker != null) {
            ticker.onComplete();
        }

    }

    /**
     * Handles success replies by request id, with each id tested in its own if. Ids 16 and 27
     * dismiss loadingDialog, and 30 and 44 dismiss progressDialog. msg must not be null, since
     * matches is called on it, and the matching dialog must already have been set by the click
     * that started the request.
     */
    @Override
    public void onEventOne(int reqId, final String msg) {
        if (reqId == 16) {
            loadingDialog.dismiss();
            // A full regex match, so only the exact text Success opens ShopScreen3.
            if (msg.matches("Success")) {
                Gdx.app.a(new Runnable() {
                    public void run() {
                            new ShopScreen3(HomeScreen.this).show((getStage()));

                    }
                });
            }
        }
        if (reqId == 27) {
            loadingDialog.dismiss();
            // Any reply other than exactly error becomes the BonusDialog message, with an empty
            // title.
            if (!msg.matches("error")) {
                Gdx.app.a(new Runnable() {
                    public void run() {
                            new BonusDialog(HomeScreen.this, "", msg).show(getStage());
                        }
                });
            }
        }

        if (reqId == 30) {
            progressDialog.dismiss();
            if (msg.matches("Success")) {
                Gdx.app.a(new Runnable() {
                    public void run() {
                        // On Success this screen is replaced by CricketMenuScreen.
                        getGame().setScreen(new CricketMenuScreen(getGame()));
                    }
                });
            }
        }

        if (reqId == 44) {
            progressDialog.dismiss();
            if (msg.matches("Success")) {
                Gdx.app.a(new Runnable() {
                    public void run() {
                        // On Success control passes to the platform's openCashCricket; any other
                        // reply only closes the dialog.
                        getGame().platform.openCashCricket();
                    }
                });

            }
        }

    }

    /**
     * Failure path: both dialog fields are dismissed if set, because the failed request could have
     * come from either kind of click, and then the internet message is shown. reqId and msg are
     * not read.
     */
    @Override
    public void onEventTwo(int reqId, String msg) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        SoundPlayer2.showBottomMessage("Please Check Your \nInternet");
    }

    /**
     * Same handling as onEventTwo.
     */
    @Override
    public void onEventThree(int reqId, String msg) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        SoundPlayer2.showBottomMessage("Please Check Your \nInternet");
    }

    /**
     * Goes through setLabelText, so the chipsLabel object current at this call is the one updated;
     * it must be called after buildSettingsPanel has created the label.
     */
    public void setChipsText(String chipsCount) {
        setLabelText(chipsLabel, chipsCount);
    }

    /**
     * Same rule as setChipsText, for cashLabel.
     */
    public void setCashText(String cashCount) {
        setLabelText(cashLabel, cashCount);
    }

    // Rebuilds the header panel on the render thread
    public void refreshSettings() {
        Gdx.app.a(new Runnable() {
            public void run() {
                buildSettingsPanel();
            }
        });
    }

    /**
     * Refills menuTable with the settings button, the invite balance, the chips count, the cash
     * amount with its add image, and a bonus badge when the bonus is above 0. Each run creates new
     * widgets and reassigns settingsButton, balanceLabel, chipsLabel and cashLabel, so references
     * taken earlier still point at the old ones.
     */
    public void buildSettingsPanel() {
        menuTable.w();

        // Header height is 4% of screen height, 51.2 at 1280, and the settings icon keeps its
        // r()/s() ratio at that height.
        float settingHeight = metrics.height * 0.04f;
        o profilePicImg = uiAtlas.a("icon_settings");
        float profileImgWidth = settingHeight * profilePicImg.r() / profilePicImg.s();
        com.badlogic.gdx.f.a.c.n profilePic = ActorFactory.createImage(profilePicImg, profileImgWidth, settingHeight);
        this.settingsButton = new g(profilePic);
        // A tap shakes the button through the screen's tween manager and opens ProfileScreen2.
        settingsButton.a(new e() {
            public void a(f event, float x, float y) {
                super.a(event, x, y);

                ActorEffects.playShake(settingsButton, getTweenManager());
                new ProfileScreen2(HomeScreen.this).show(getStage());
            }
        });

        menuTable.e(this.settingsButton).a(profileImgWidth).b(settingHeight);
        // One builder makes all three pill backgrounds. With height 51.2 and density 2, each side
        // is 25.6 and the shadow size is 51.2 / 8 = 6.4. setColor is called before each
        // toShadowDrawable, so each pair's order decides that pill's colors.
        PatchBuilder chipsBgMaker = new PatchBuilder(settingHeight / this.metrics.density, settingHeight / this.metrics.density);

        chipsBgMaker.setPadding(1).setShadowSize(settingHeight / (this.metrics.density * 4.0F));

        com.badlogic.gdx.f.a.b.n chipsbtn = new com.badlogic.gdx.f.a.b.n();
        chipsBgMaker.setColor(com.badlogic.gdx.graphics.b_2.a("261106")).setShadowColor(com.badlogic.gdx.graphics.b_2.a("1b0c05"));
        chipsbtn.a(chipsBgMaker.toShadowDrawable());
        o rupeeIconImg = uiAtlas.a("icon_invite_balance");
        // Icons are 90% of the header height, 46.08 at 51.2. The rupee image takes the body font's
        // line height and its own ratio, and half its width is the spacing value reused beside the
        // labels below.
        float rupeeIconHeight = settingHeight * 0.9f;
        float rupeeIconwidth = rupeeIconHeight * rupeeIconImg.r() / rupeeIconImg.s();
        com.badlogic.gdx.f.a.b.f rupeeImage = new com.badlogic.gdx.f.a.b.f(rupeeIconImg);
        chipsbtn.e(rupeeImage).a(rupeeIconwidth).b(rupeeIconHeight);
        o rupeeImg = uiAtlas.a("icon_rupee_head");
        float rupeeHeight = bodyFont.getLineHeight();
        float rupeeWidth = rupeeHeight * rupeeImg.r() / rupeeImg.s();
        com.badlogic.gdx.f.a.b.f rupeeImage1 = new com.badlogic.gdx.f.a.b.f(rupeeImg);
        chipsbtn.e(rupeeImage1).a(rupeeWidth).b(rupeeHeight).h(rupeeWidth * 0.5f).j(rupeeWidth * 0.5f);
        h.a_2 bonusTextStyle = new h.a_2();
        bonusTextStyle.a = bodyFont;
        bonusTextStyle.b = com.badlogic.gdx.graphics.b_2.a("ea6c23");
        balanceLabel = new h(new PreferenceStore().getInvitePayTmCash(), bonusTextStyle);
        chipsbtn.e(balanceLabel);
        menuTable.e(chipsbtn).f();
        chipsbtn.a(com.badlogic.gdx.scenes.scene2d.Touchable.enabled);
        chipsbtn.a(new e() {
            public void a(f event, float x, float y) {
                ActorEffects.playShake(chipsbtn, getTweenManager());
                new InviteScreen(HomeScreen.this).show(getStage());
            }
        });


        com.badlogic.gdx.f.a.b.n totalCoins = new com.badlogic.gdx.f.a.b.n();
        chipsBgMaker.setColor(com.badlogic.gdx.graphics.b_2.a("291c03")).setShadowColor(com.badlogic.gdx.graphics.b_2.a("241903"));
        totalCoins.a(chipsBgMaker.toShadowDrawable());
        n.a_2 chipIcon = uiAtlas.a("icon_virtual_currency");
        totalCoins.e(new com.badlogic.gdx.f.a.b.f(chipIcon)).a(rupeeIconHeight).b(rupeeIconHeight);
        h.a_2 coinsTextStyle = new h.a_2();
        coinsTextStyle.a = bodyFont;
        coinsTextStyle.b = com.badlogic.gdx.graphics.b_2.a("ffae10");
        // Starts with game3.getRank(); setChipsText can change it later.
        chipsLabel = new h(game3.getRank() + "", coinsTextStyle);
        totalCoins.e(chipsLabel).h(rupeeWidth * 0.5f);
        menuTable.e(totalCoins).f();
        totalCoins.a(com.badlogic.gdx.scenes.scene2d.Touchable.enabled);
        // A tap shows a LoadingDialog and requests the CHIPS products; a reply or failure callback
        // dismisses the dialog.
        totalCoins.a(new e() {
            public void a(f event, float x, float y) {
                ActorEffects.playShake(totalCoins, getTweenManager());
                loadingDialog = new LoadingDialog(HomeScreen.this, "Please wait..");
                loadingDialog.show(getStage());
                new GameApi(getGame(), HomeScreen.this).fetchProducts("CHIPS");
            }
        });

        m cash = new m();
        com.badlogic.gdx.f.a.b.n cashCover = new com.badlogic.gdx.f.a.b.n();
        cashCover.ad();
        o cashBg = uiAtlas.a("background_add");
        com.badlogic.gdx.f.a.c.n cashBgImage = new com.badlogic.gdx.f.a.c.n(cashBg);
        // The add-image background gets 1.3 times the header height through c(), while its width
        // uses 1.2 times the header height scaled by r()/s(). cashAmount receives that same width
        // through q().
        cashBgImage.c(settingHeight * 1.3f);
        float cashBgImageWidth = 1.2f * settingHeight * cashBg.r() / cashBg.s();
        cashBgImage.b(cashBgImageWidth);
        com.badlogic.gdx.f.a.b.n cashAddImg = new com.badlogic.gdx.f.a.b.n();
        cashAddImg.a(cashBgImage);
        n.a_2 cashAddRegion = uiAtlas.a("icon_add");
        com.badlogic.gdx.f.a.b.f cashAddaddImgImage = new com.badlogic.gdx.f.a.b.f(cashAddRegion);
        cashAddImg.e(cashAddaddImgImage).a(settingHeight * 0.8f).b(settingHeight * 0.8f);
        cashCover.e(cashAddImg);
        com.badlogic.gdx.f.a.b.n cashAmount = new com.badlogic.gdx.f.a.b.n();
        cashAmount.q(cashBgImageWidth);
        chipsBgMaker.setColor(com.badlogic.gdx.graphics.b_2.a("162905")).setShadowColor(com.badlogic.gdx.graphics.b_2.a("0f1d03"));
        cashAmount.a(chipsBgMaker.toShadowDrawable());
        o tourningIconImg = uiAtlas.a("icon_wallet_head");
        float tourningIconWidth = tourningIconImg.r() * rupeeIconHeight / tourningIconImg.s();
        cashAmount.e(new com.badlogic.gdx.f.a.b.f(tourningIconImg)).a(tourningIconWidth).b(rupeeIconHeight);
        h.a_2 cashTextStyle = new h.a_2();
        cashTextStyle.a = bodyFont;
        cashTextStyle.b = com.badlogic.gdx.graphics.b_2.a("81f724");
        // Starts with game3.getProgress(); setCashText can change it later.
        cashLabel = new h(game3.getProgress() + "", cashTextStyle);
        cashAmount.e(cashLabel).h(rupeeWidth * 0.5f).j(rupeeWidth * 0.5f);
        cash.e(cashAmount);
        cash.e(cashCover);
        cash.a(com.badlogic.gdx.scenes.scene2d.Touchable.enabled);
        cash.a(new e() {
            public void a(f event, float x, float y) {
                ActorEffects.playShake(cash, getTweenManager());
                new AddCashScreen(HomeScreen.this).show(getStage());
            }
        });
        menuTable.e(cash).f().c().a(16);
        // Built only when the bonus is above 0; with a bonus of 0, bonusLabel keeps whatever it
        // held before. A new size-12 font is created on every rebuild that enters this branch.
        if (AppState.audioManager.getBonusAmount() > 0f) {
            menuTable.Y();
            o bgBonusImg = uiAtlas.a("bg_rounded_blue");
            float bgBonusWidth = bgBonusImg.r() * settingHeight / bgBonusImg.s();
            com.badlogic.gdx.f.a.c.n bgBonusImage = ActorFactory.createImage(bgBonusImg, settingHeight, settingHeight);
            DistanceFieldFont bonusFont = DistanceFieldFont.create(FontType.Normal, 12f);
            h.a_2 bonusTitleStyle = new h.a_2();
            bonusTitleStyle.a = bonusFont;
            bonusTitleStyle.b = com.badlogic.gdx.graphics.b_2.a("3bdbff");
            com.badlogic.gdx.f.a.b.n bonusBgImage = new com.badlogic.gdx.f.a.b.n();
            bonusBgImage.b(metrics.density * 4.0f);
            bonusBgImage.a(bgBonusImage);
            h BonusLevelPoint = new h("BONUS:", bonusTitleStyle);
            bonusBgImage.e(BonusLevelPoint);
            o bonusRupeeIconImg = uiAtlas.a("icon_rupee_blue");
            float bonusRupeeIconHeight = bonusFont.getLineHeight();
            float bonusRupeeIconwidth = bonusRupeeIconImg.r() * bonusRupeeIconHeight / bonusRupeeIconImg.s();
            com.badlogic.gdx.f.a.b.f bonusRupeeImage = new com.badlogic.gdx.f.a.b.f(bonusRupeeIconImg);
            bonusBgImage.e(bonusRupeeImage).a(bonusRupeeIconwidth).b(bonusRupeeIconHeight).h(rupeeWidth * 0.3f).j(rupeeWidth * 0.3f);
            bonusLabel = new h(AppState.audioManager.getBonusAmount() + "", bonusTitleStyle);
            bonusBgImage.e(bonusLabel);
            menuTable.X().b(3);
            // cpSide is 8 times density, which is 16 at density 2.
            float cpSide = metrics.density * 8f;
            menuTable.e(bonusBgImage).g(cpSide).f().c();
            bonusBgImage.a(com.badlogic.gdx.scenes.scene2d.Touchable.enabled);
            bonusBgImage.a(new e() {
                public void a(f event, float x, float y) {
                    // Checks the network first. If it is available, a LoadingDialog is shown and
                    // the pendingBonus policy is requested; if not, NetworkErrorScreen opens and
                    // no request is sent.
                    if (getGame().platform.isNetworkAvailable()) {
                        loadingDialog = new LoadingDialog(HomeScreen.this, "Please wait...");
                        loadingDialog.show(getStage());
                        new GameApi(getGame(), HomeScreen.this).fetchPolicy("pendingBonus");

                    } else {
                        new NetworkErrorScreen(HomeScreen.this).show(HomeScreen.this.getStage());
                    }

                }
            });
        }
    }

    /**
     * label and value are final, so the Runnable keeps the exact objects passed in; a null label
     * would fail inside the Runnable at label.a, not at this call.
     */
    private void setLabelText(final h label, final String value) {
        Gdx.app.a(new Runnable() {
            public void run() {
                label.a(value);
            }
        });
    }

    @Override
    public void goBack() {
        // Back opens ExitScreen on the stage rather than leaving the screen directly.
        new ExitScreen(this).show(getStage());
    }

    @Override
    public void dispose() {
        // Releases what this screen made: homeAtlas, the last divider texture if there is one, and
        // the hand-pointer tutorial. uiAtlas and the background texture come from Assets and are
        // not released here.
        super.dispose();
        this.homeAtlas.c();
        if (topShadowTexture != null) {
            topShadowTexture.c();
        }
        HandPointerTutorial.dispose();
    }
}
