/*
 * Builds the cricket lobby screen and reacts to the server replies it requests. initUi creates the
 * fonts, the cricket atlas and the background image, and loadData then stacks these rows into one
 * root table: header, contest panel, play banner, practice button, countdown row and score panel.
 * Most panel content and every tap branch is chosen from AppState.activeMatchData. Taps open a
 * StatusScreen wait dialog and start a GameApi request that receives this screen. Replies are
 * routed by code in onEventOne, and onEventTwo and onEventThree retry or give up. show resumes
 * pending payment or contest results and starts a countdown timer, which hide stops.
 */
package best.pro.bulbsmash.cricket;

import best.pro.bulbsmash.MainGame;
import best.pro.bulbsmash.api.ActionCallback;
import best.pro.bulbsmash.api.Assets;
import best.pro.bulbsmash.api.Bootstrap;
import best.pro.bulbsmash.api.Cipher;
import best.pro.bulbsmash.api.GameApi;
import best.pro.bulbsmash.api.PreferenceStore;
import best.pro.bulbsmash.api.RemoteImageLoader;
import best.pro.bulbsmash.api.ScreenMetrics;
import best.pro.bulbsmash.api.SoundPlayer2;
import best.pro.bulbsmash.api.TimerCallback;
import best.pro.bulbsmash.support.drawable.ActorFactory;
import best.pro.bulbsmash.support.drawable.PatchBuilder;
import best.pro.bulbsmash.font.DistanceFieldFont;
import best.pro.bulbsmash.font.FontType;
import best.pro.bulbsmash.mask.MaskManager;
import best.pro.bulbsmash.config.AppState;
import best.pro.bulbsmash.data.BaseScreen;
import best.pro.bulbsmash.data.GameConfig;
import best.pro.bulbsmash.data.UserProfile;
import best.pro.bulbsmash.ui2.ActorEffects;
import best.pro.bulbsmash.screens.AddCashScreen;
import best.pro.bulbsmash.screens.MatchResultScreen;
import best.pro.bulbsmash.screens.ShopScreen;
import best.pro.bulbsmash.screens.StatusScreen;
import best.pro.bulbsmash.screens.TermsScreen;
import best.pro.bulbsmash.ui.BackgroundImage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.f.a.b.f;
import com.badlogic.gdx.f.a.b.g;
import com.badlogic.gdx.f.a.b.h;
import com.badlogic.gdx.graphics.b_2;
import com.badlogic.gdx.graphics.g2d.n;
import com.badlogic.gdx.graphics.g2d.o;

/**
 * Lobby screen whose layout is built once in loadData; only the contest and score panels are
 * rebuilt later, after a successful code 32 reply.
 */
public class CricketMenuScreen extends BaseScreen {
    /**
     * Shared atlas from the Assets singleton, used for header, rank and stat icons.
     */
    private n uiAtlas;
    private Assets game2;
    private ScreenMetrics screenSize3;
    private com.badlogic.gdx.f.a.b.n headerTable;
    private com.badlogic.gdx.f.a.b.n contentTable;
    private com.badlogic.gdx.f.a.b.n contestTable;
    private com.badlogic.gdx.f.a.b.n timerTable;
    private h coinsLabel;
    private h attemptsLabel;
    /**
     * Full-screen background built in initUi and attached to the root table in loadData.
     */
    private com.badlogic.gdx.f.a.c.n backgroundActor;
    /**
     * Captured from AppState.audioManager in initUi; supplies the balance, first name and picture
     * URL.
     */
    private UserProfile player;
    private DistanceFieldFont mediumFont;
    private DistanceFieldFont titleFont;
    private DistanceFieldFont boldFont;
    private DistanceFieldFont captionFont;
    private DistanceFieldFont labelFont;
    /**
     * Written on every timer tick by startResultPolling; onTick checks it for null before using
     * it.
     */
    private h countdownLabel;
    /**
     * Handle returned by scheduleTimer in startResultPolling; stopResultPolling calls onComplete
     * on it when the screen is hidden.
     */
    private ActionCallback pollTask;
    /**
     * Replaced on every request, so only the most recent dialog is dismissed when a reply or
     * failure arrives.
     */
    private StatusScreen waitDialog;
    /**
     * Loaded by this screen itself rather than taken from Assets, so dispose handles it.
     */
    private n cricketAtlas;
    /**
     * Set through setResultPending and read in show to decide whether a MatchResultScreen opens
     * first.
     */
    private boolean resultPending;
    /**
     * Rank and score from the last code 40 reply, kept in fields so the nested Runnable can read
     * them.
     */
    private int rank = 0;
    private int score = 0;
    /**
     * Counts code 32 retries in onEventTwo and onEventThree. Nothing shown resets it, so each
     * screen instance retries at most twice in total.
     */
    private int retryCount = 0;

    public CricketMenuScreen(MainGame game) {
        super(game);
    }

    @Override
    public void initUi() {
        // Every later field read in loadData and setupStage depends on these assignments, so
        // initUi must run before loadData.
        game2 = Assets.getInstance();
        uiAtlas = game2.atlas;
        screenSize3 = ScreenMetrics.getInstance();
        player = AppState.audioManager;

        // Font sizes in order are 16, 20, 14, 10 and 14. The 20 and 16 fonts are the two choices
        // for the prize label in buildScorePanel.
        mediumFont = DistanceFieldFont.create(FontType.Normal, 16f);
        titleFont = DistanceFieldFont.create(FontType.Normal, 20f);
        titleFont.withDefaultShadow(b_2.f);
        boldFont = DistanceFieldFont.create(FontType.Normal, 14f);
        boldFont.p().p = true;
        captionFont = DistanceFieldFont.create(FontType.Normal, 10f);
        labelFont = DistanceFieldFont.create(FontType.Normal, 14f);

        // Loaded from the internal files path; the banner, play, practice, star, join, contest and
        // cup regions all come from this atlas.
        cricketAtlas = new n(Gdx.files.b("textures/atlas/cricket.atlas"));
        backgroundActor = ActorFactory.createImage(cricketAtlas.a("background"), screenSize3.width, screenSize3.height);
    }

    @Override
    public void loadData() {
        // Shared style for the remaining-games count and the countdown label.
        h.a_2 labelStyle = new h.a_2();
        labelStyle.a = mediumFont;
        labelStyle.b = b_2.c;

        // Root container that each section below is appended to in top-to-bottom order.
        com.badlogic.gdx.f.a.b.n root = new com.badlogic.gdx.f.a.b.n();
        root.aa();
        root.a(backgroundActor);
        root.b(screenSize3.width * 0.01f);

        // Translucent dark patch used as panel background.
        com.badlogic.gdx.f.a.c.n dotImage = new PatchBuilder(10, 10)
                .setColor(b_2.a("0f0f0f"))
                .setAlpha(0.7f)
                .toImage();

        // All three tables must exist before setupStage and buildContestPanel, because those
        // methods fill them.
        headerTable = new com.badlogic.gdx.f.a.b.n();
        contestTable = new com.badlogic.gdx.f.a.b.n();
        contentTable = new com.badlogic.gdx.f.a.b.n();
        // The same translucent dotImage instance backs both contentTable and timerTable.
        contentTable.a(dotImage);
        setupStage();

        // The header goes in first, so it is the topmost row.
        root.e(headerTable).f().c().h();

        // Must be created before buildContestPanel, because that method writes the current
        // getColumns() value into this label. Reversing the order would dereference a null field.
        attemptsLabel = new h("" + AppState.activeMatchData.getColumns(), labelStyle);
        buildContestPanel();
        // Top and bottom gaps scale with height and density. For example, 800 px height and
        // density 2 give 8 and 20.
        root.e(contestTable).g(screenSize3.height * 0.01f).i(10 * screenSize3.density).f().c().h();

        o cricketImage = cricketAtlas.a("image_cricket");
        // The banner takes 75% of the screen width. Its height keeps the region's s()/r()
        // proportion, so a 1000 px wide screen gives a 750 px banner and a 375 px play button.
        float bannerWidth = screenSize3.width * 0.75f;
        float bannerHeight = bannerWidth * cricketImage.s() / cricketImage.r();

        o playButton = cricketAtlas.a("button_play");
        float playWidth = bannerWidth * 0.5f;
        float playHeight = playWidth * playButton.s() / playButton.r();

        // Three layers, banner then play button then star badge, are added in that order, so later
        // layers draw over earlier ones.
        com.badlogic.gdx.f.a.b.m stack = new com.badlogic.gdx.f.a.b.m();
        com.badlogic.gdx.f.a.b.n bannerGroup = new com.badlogic.gdx.f.a.b.n();
        // The extra gap under the banner is 30% of the play button height, so the play image
        // overlaps the lower part of the banner.
        bannerGroup.e(new f(cricketImage)).a(bannerWidth).b(bannerHeight).i(0.3f * playHeight);

        DistanceFieldFont tinyFont = DistanceFieldFont.create(FontType.Normal, 8f);
        tinyFont.withOutline(0.2f, b_2.c);

        // Shows the getColumns() count above the caption "Remaining Games", with the star image
        // set behind them.
        com.badlogic.gdx.f.a.b.n remainingRow = new com.badlogic.gdx.f.a.b.n();
        remainingRow.e(attemptsLabel).h();

        h.a_2 remainingStyle = new h.a_2();
        remainingStyle.a = tinyFont;
        remainingStyle.b = b_2.c;
        h remainingLabel = new h("Remaining\nGames", remainingStyle);
        remainingLabel.a(1);
        remainingRow.e(remainingLabel);
        remainingRow.aj();

        o starRegion = cricketAtlas.a("image_star");
        // The star size is derived from the row's measured F() value after aj(), so it follows the
        // length of the count and caption text.
        float starWidth = remainingRow.F() * 1.2f;
        float starHeight = starWidth * starRegion.s() / starRegion.r();
        remainingRow.a(ActorFactory.createImage(starRegion, starWidth * 1.8f, starHeight * 1.8f));

        com.badlogic.gdx.f.a.b.n starGroup = new com.badlogic.gdx.f.a.b.n();
        starGroup.aa().ad();
        starGroup.e(remainingRow).f(0.1f * starHeight);

        com.badlogic.gdx.f.a.b.n playGroup = new com.badlogic.gdx.f.a.b.n();
        playGroup.ac();
        playGroup.e(new f(playButton)).a(playWidth).b(playHeight);

        stack.e(bannerGroup);
        stack.e(playGroup);
        stack.e(starGroup);

        // The whole stack, not just the play image, takes the tap.
        stack.a(com.badlogic.gdx.scenes.scene2d.Touchable.enabled);
        stack.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                // A positive getColumns() starts a game directly. Zero or below opens the product
                // list for "CRICKET" instead.
                if (AppState.activeMatchData.getColumns() > 0) {
                    waitDialog = new StatusScreen(CricketMenuScreen.this, "Please wait");
                    waitDialog.show(getStage());
                    // The screen passes itself to GameApi, and results come back through the
                    // onEvent methods below.
                    new GameApi(getGame(), CricketMenuScreen.this).startGame();
                } else {
                    waitDialog = new StatusScreen(CricketMenuScreen.this, "Please wait..");
                    waitDialog.show(getStage());
                    new GameApi(getGame(), CricketMenuScreen.this).fetchProducts("CRICKET");
                }
            }
        });

        root.e(stack).h();

        o practiceRegion = cricketAtlas.a("button_practice");
        float practiceWidth = bannerWidth * 0.5f;
        // Practice button width is half the banner width, with height following the region's
        // s()/r() proportion.
        com.badlogic.gdx.f.a.c.n practiceImage = ActorFactory.createImage(practiceRegion, practiceWidth, practiceWidth * practiceRegion.s() / practiceRegion.r());
        g practiceClickable = new g(practiceImage, practiceImage);
        practiceClickable.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                // Allows practice while the stored count is 0, 1 or 2. Each allowed tap bumps the
                // count first, so a fourth tap calls openPage(1) instead.
                if (new PreferenceStore().getPracticeCount() < 3) {
                    new PreferenceStore().setPracticeCount(new PreferenceStore().getPracticeCount() + 1);
                    // The true flag passed here separates practice from the paid start in
                    // onEventOne, which passes false, false.
                    getGame().setScreen(new GameScreen(getGame(), true, false));
                } else {
                    getGame().platform.openPage(1);
                }
            }
        });

        root.e(practiceClickable).i(4 * screenSize3.density).a(4).g().h();

        // Countdown row: a gold "Time Left:" label followed by countdownLabel.
        timerTable = new com.badlogic.gdx.f.a.b.n();
        timerTable.b(8 * screenSize3.density);
        timerTable.a(dotImage);

        h.a_2 timerStyle = new h.a_2();
        timerStyle.a = mediumFont;
        timerStyle.b = b_2.a("ffae10");
        h timeLeftLabel = new h("Time Left:", timerStyle);
        timerTable.e(timeLeftLabel).j(8 * screenSize3.density);

        // Placeholder text that stays until the first timer tick replaces it.
        countdownLabel = new h("--H: --M: --S", labelStyle);
        timerTable.e(countdownLabel);
        root.e(timerTable).a(4).h();

        // The score panel is built after the timer row, so it sits at the bottom.
        buildScorePanel();
        root.e(contentTable).f().c().h();

        // Hands the finished root to BaseScreen; nothing is attached to the stage before this
        // call.
        addToRoot(root);
    }

    /**
     * Fills headerTable with the back button, the shop button and the wallet-with-add stack. It
     * also creates coinsLabel, which refreshCoins relies on.
     */
    public void setupStage() {
        headerTable.w();
        // Header height is 4% of screen height; for example, an 800 px screen gives 32 px. Icon
        // sizes below are multiples of it.
        final float headerSize = screenSize3.height * 0.04f;

        o backIcon = uiAtlas.a("icon_back");
        // The back icon is scaled to header height with its width following r()/s().
        final float backWidth = headerSize * backIcon.r() / backIcon.s();

        final com.badlogic.gdx.f.a.c.n backImage = ActorFactory.createImage(backIcon, backWidth, headerSize);
        final g backButton = new g(backImage);
        backButton.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                // The shake is started and the screen is switched in the same tap handler.
                ActorEffects.playShake(backButton, getTweenManager());
                getGame().setScreen(new HomeScreen(getGame()));
            }
        });

        headerTable.e(backButton).a(backWidth).b(headerSize);

        // Patch size and shadow are given in density-independent units. With a 32 px header at
        // density 2 the patch is 16 by 16 with a shadow size of 4.
        PatchBuilder patch = new PatchBuilder(headerSize / screenSize3.density, headerSize / screenSize3.density);
        patch.setPadding(1).setShadowSize(headerSize / (4 * screenSize3.density));
        float iconSize = headerSize * 0.9f;

        o rupeeIcon = uiAtlas.a("icon_rupee_head");
        float rupeeWidth = mediumFont.l() * rupeeIcon.r() / rupeeIcon.s();

        o shopIcon = uiAtlas.a("button_shop");
        // The shop button is 1.4 times header height, 44.8 px for a 32 px header, so it stands
        // taller than the rest of the row.
        float shopHeight = headerSize * 1.4f;
        float shopWidth = shopHeight * shopIcon.r() / shopIcon.s();

        final com.badlogic.gdx.f.a.c.n shopImage = ActorFactory.createImage(shopIcon, shopWidth, shopHeight);
        final g shopButton = new g(shopImage, shopImage);
        shopButton.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                ActorEffects.playShake(shopButton, getTweenManager());
                waitDialog = new StatusScreen(CricketMenuScreen.this, "Please wait..");
                waitDialog.show(getStage());
                // Same product request as the play banner's fallback branch.
                new GameApi(getGame(), CricketMenuScreen.this).fetchProducts("CRICKET");
            }
        });

        headerTable.e(shopButton).a(shopWidth).b(shopHeight).f();

        // The wallet row and the add icon are stacked so a tap anywhere on the balance opens
        // AddCashScreen.
        final com.badlogic.gdx.f.a.b.m addStack = new com.badlogic.gdx.f.a.b.m();
        com.badlogic.gdx.f.a.b.n addGroup = new com.badlogic.gdx.f.a.b.n();
        addGroup.ad();

        o addBackground = uiAtlas.a("background_add");
        com.badlogic.gdx.f.a.c.n addImage = new com.badlogic.gdx.f.a.c.n(addBackground);
        addImage.c(headerSize * 1.3f);
        // The add background's second dimension uses r()/s(), the inverse of the proportion used
        // for most icons here.
        float addHeight = headerSize * 1.2f * addBackground.r() / addBackground.s();
        addImage.b(addHeight);

        com.badlogic.gdx.f.a.b.n addBg = new com.badlogic.gdx.f.a.b.n();
        addBg.a(addImage);

        n.a_2 addIcon = uiAtlas.a("icon_add");
        addBg.e(new f(addIcon)).a(headerSize * 0.8f).b(headerSize * 0.8f);
        addGroup.e(addBg);

        com.badlogic.gdx.f.a.b.n walletGroup = new com.badlogic.gdx.f.a.b.n();
        // Given the add image's derived size so both layers of addStack line up.
        walletGroup.q(addHeight);

        // The green fill and its darker shadow colour are applied before toShadowDrawable builds
        // the wallet background.
        patch.setColor(b_2.a("162905")).setShadowColor(b_2.a("0f1d03"));
        walletGroup.a(patch.toShadowDrawable());

        o walletIcon = uiAtlas.a("icon_wallet_head");
        float walletWidth = iconSize * walletIcon.r() / walletIcon.s();
        walletGroup.e(new f(walletIcon)).a(walletWidth).b(iconSize);

        h.a_2 coinsStyle = new h.a_2();
        coinsStyle.a = mediumFont;
        coinsStyle.b = b_2.a("81f724");

        // The balance is read once here; refreshCoins updates it afterwards.
        coinsLabel = new h("" + player.getBalance(), coinsStyle);
        walletGroup.e(coinsLabel).h(rupeeWidth * 0.5f).j(rupeeWidth * 0.5f);

        addStack.e(walletGroup);
        addStack.e(addGroup);
        addStack.a(com.badlogic.gdx.scenes.scene2d.Touchable.enabled);
        addStack.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                ActorEffects.playShake(addStack, getTweenManager());
                // AddCashScreen receives this screen, presumably so it can call refreshCoins after
                // a top-up.
                new AddCashScreen(CricketMenuScreen.this).show(getStage());
            }
        });

        headerTable.e(addStack);
    }

    /**
     * Public so onEventOne can rebuild the panel after a code 32 success. Each run reads
     * getColumns() and getSeed() again.
     */
    public void buildContestPanel() {
        contestTable.w();
        final float padding = 8 * screenSize3.density;
        contestTable.b(8 * screenSize3.density);

        com.badlogic.gdx.f.a.b.m contestStack = new com.badlogic.gdx.f.a.b.m();

        // Keeps the count shared with the play banner in step with the latest match data.
        attemptsLabel.a("" + AppState.activeMatchData.getColumns());
        o contestIcon = cricketAtlas.a("icon_contest");
        float iconWidth = screenSize3.width * 0.3f;
        float iconHeight = iconWidth * contestIcon.s() / contestIcon.r();

        com.badlogic.gdx.f.a.b.n contestRow = new com.badlogic.gdx.f.a.b.n();
        // The large second value, 20% of width, leaves room on that side for contestIconRow, which
        // is stacked over contestRow.
        contestRow.c(padding, 0.20f * screenSize3.width, padding, 2 * padding);

        o bgAds = cricketAtlas.a("bg_ads");
        com.badlogic.gdx.f.a.c.n bgImage = ActorFactory.createImage(bgAds, 50.0f, 50.0f);
        bgImage.a(10.0f);
        bgImage.d(10.0f);
        bgImage.e(10.0f);
        bgImage.f(10.0f);
        contestRow.a(bgImage);

        h.a_2 contestStyle = new h.a_2();
        contestStyle.a = boldFont;
        contestStyle.b = b_2.c;

        // The prize amount from getSeed() sits between the GOLDENROD and WHITE bracket tags so it
        // stands out from the rest of the text.
        h h1 = new h("Play Cricket Cash Contest and win upto [GOLDENROD] ₹ " + AppState.activeMatchData.getSeed() + "[WHITE]", contestStyle);
        h1.a(true);
        h1.a(1);
        contestRow.e(h1).a(screenSize3.width * 0.6f).a(16).h();

        o joinButton = cricketAtlas.a("button_join");
        float buttonWidth = screenSize3.width * 0.2f;
        // Join button height comes from width times s()/r(), the same proportion as the other
        // images.
        float buttonHeight = joinButton.s() * buttonWidth / joinButton.r();
        com.badlogic.gdx.f.a.c.n buttonImage = new com.badlogic.gdx.f.a.c.n(joinButton);
        buttonImage.b(buttonWidth);
        buttonImage.c(buttonHeight);

        // No listener is attached here; the listener on contestTable handles the tap.
        g joinClickable = new g(buttonImage, buttonImage);
        contestRow.e(joinClickable).a(buttonWidth).b(buttonHeight).f().a(16);

        com.badlogic.gdx.f.a.b.n contestIconRow = new com.badlogic.gdx.f.a.b.n();
        contestIconRow.ab();
        contestIconRow.e(new f(contestIcon)).a(iconWidth).b(iconHeight);

        contestStack.e(contestRow);
        contestStack.e(contestIconRow);
        contestTable.e(contestStack).f().c();
        contestTable.a(com.badlogic.gdx.scenes.scene2d.Touchable.enabled);
        // The listener is on contestTable as a whole, so the panel acts as one button that fetches
        // contests with false.
        contestTable.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                // pulse is used here, while the header buttons use playShake.
                ActorEffects.pulse(contestTable);
                waitDialog = new StatusScreen(CricketMenuScreen.this, "Please wait...");
                waitDialog.show(getStage());
                new GameApi(getGame(), CricketMenuScreen.this).fetchContests(false);
            }
        });
    }

    /**
     * Chooses one of three layouts from the match data. A positive getTileSize() shows the avatar,
     * stats and prize. Otherwise, getColumns() of 0 shows the cup and prize title, and anything
     * else shows a one-line league invitation.
     */
    private void buildScorePanel() {
        contentTable.w();
        GameConfig gameConfig = AppState.activeMatchData;

        // getTileSize() also serves as the displayed position and picks the rank badge.
        if (gameConfig.getTileSize() > 0) {
            final float padding = 8 * screenSize3.density;
            float avatarSize = 0.20f * screenSize3.width;
            int position = AppState.activeMatchData.getTileSize();
            o rankIcon = null;

            // Only positions 1 to 3 get a badge; position 4, for example, falls to the plain
            // avatar branch.
            if (position == 1) {
                rankIcon = uiAtlas.a("rank_one");
            } else if (position == 2) {
                rankIcon = uiAtlas.a("rank_two");
            } else if (position == 3) {
                rankIcon = uiAtlas.a("rank_three");
            }

            if (rankIcon != null) {
                // The badge is a third of the avatar size; a 1000 px screen gives a 200 px avatar
                // and a 66.7 px badge.
                float iconSize = avatarSize / 3;
                float rankHeight = rankIcon.s() * iconSize / rankIcon.r();

                com.badlogic.gdx.f.a.b.m avatarStack = new com.badlogic.gdx.f.a.b.m();
                com.badlogic.gdx.f.a.b.n avatarRow = new com.badlogic.gdx.f.a.b.n();
                com.badlogic.gdx.f.a.b.n rankRow = new com.badlogic.gdx.f.a.b.n();

                rankRow.aa().ab();

                // Both branches build a rounded avatar and load the picture only when a URL is
                // present; otherwise it keeps the mask alone.
                final BackgroundImage avatar = new BackgroundImage(MaskManager.getRoundedMask());

                if (player.getPictureUrl() != null) {
                    RemoteImageLoader.loadTexture(player.getPictureUrl(), avatar);
                }

                // The avatar is offset by half the badge size so the badge layer can overlap its
                // corner.
                avatarRow.e(avatar).a(avatarSize).b(avatarSize).g(iconSize / 2).h(iconSize / 2);
                rankRow.e(new f(rankIcon)).a(iconSize).b(rankHeight);

                avatarStack.e(avatarRow);
                avatarStack.e(rankRow);
                contentTable.e(avatarStack).b(padding, padding, padding, padding);
            } else {
                final BackgroundImage avatar = new BackgroundImage(MaskManager.getRoundedMask());

                if (player.getPictureUrl() != null) {
                    RemoteImageLoader.loadTexture(player.getPictureUrl(), avatar);
                }

                contentTable.e(avatar).a(avatarSize).b(avatarSize).b(padding, padding, padding, padding);
            }

            h.a_2 scoreStyle = new h.a_2();
            scoreStyle.a = mediumFont;
            scoreStyle.b = b_2.c;

            h.a_2 captionStyle = new h.a_2();
            captionStyle.a = captionFont;
            captionStyle.b = b_2.c;

            h.a_2 smallGoldStyle = new h.a_2();
            smallGoldStyle.a = captionFont;
            smallGoldStyle.b = b_2.u;

            h.a_2 titleGoldStyle = new h.a_2();
            titleGoldStyle.a = titleFont;
            titleGoldStyle.b = b_2.u;

            // Three stacked rows: first name, bat icon with getMaxLevel(), and cup icon with
            // position plus the "S/R:" value.
            com.badlogic.gdx.f.a.b.n statsRow = new com.badlogic.gdx.f.a.b.n();
            statsRow.e(new h(player.getFirstName(), scoreStyle)).a(8).e().h();

            com.badlogic.gdx.f.a.b.n scoreRow = new com.badlogic.gdx.f.a.b.n();
            o batIcon = uiAtlas.a("icon_bat");
            // The bat icon is sized to the medium font's k() value and its width sets the size of
            // the cup icon that follows.
            float batHeight = mediumFont.k();
            float batWidth = batHeight * batIcon.r() / batIcon.s();
            scoreRow.e(new f(batIcon)).a(batWidth).b(batHeight).j(batWidth / 3);
            Gdx.app.b("Score", "" + AppState.activeMatchData.getMaxLevel());
            scoreRow.e(new h("" + AppState.activeMatchData.getMaxLevel(), captionStyle));
            statsRow.e(scoreRow).a(8).e().h();

            com.badlogic.gdx.f.a.b.n bonusRow = new com.badlogic.gdx.f.a.b.n();
            o cupIcon = uiAtlas.a("icon_cup");
            // The cup uses batWidth as its width, so both icons share one column width.
            float cupHeight = batWidth * cupIcon.s() / cupIcon.r();
            bonusRow.e(new f(cupIcon)).a(batWidth).b(cupHeight).j(batWidth / 3);
            bonusRow.e(new h("" + position, smallGoldStyle)).j(batWidth);

            o timerIcon = uiAtlas.a("icon_timer");
            float timerHeight = batWidth * timerIcon.s() / timerIcon.r();
            bonusRow.e(new h("S/R:"+AppState.activeMatchData.getSpawnRate(), smallGoldStyle)).h(20 * screenSize3.density);
            statsRow.e(bonusRow).a(8).e();

            contentTable.e(statsRow).g(padding).i(padding).e().b();

            com.badlogic.gdx.f.a.b.n coinsRow = new com.badlogic.gdx.f.a.b.n();
            coinsRow.b(padding);

            // A positive getMoves() shows a rupee amount over a badge. Zero or below shows the
            // gold "PLAY TO WIN" text instead.
            if (gameConfig.getMoves() > 0) {
                o rsRegion = uiAtlas.a("rs_bedge");
                com.badlogic.gdx.f.a.c.n badge = ActorFactory.createImage(rsRegion, 4.0f, 4.0f);
                badge.a(8 * screenSize3.density);
                coinsRow.a(badge);

                o rupeeRegion = uiAtlas.a("icon_rupee");
                // The rupee icon matches cupHeight, with its width following r()/s().
                float rupeeWidth = rupeeRegion.r() * cupHeight / rupeeRegion.s();
                coinsRow.e(new f(rupeeRegion)).a(rupeeWidth).b(cupHeight).h();

                h.a_2 rupeeStyle = new h.a_2();
                // Amounts below 1000 use the 20-size titleFont and larger ones the 16-size
                // mediumFont, so 999 is drawn bigger than 1000.
                rupeeStyle.a = AppState.activeMatchData.getMoves() < 1000 ? titleFont : mediumFont;
                rupeeStyle.b = b_2.t;

                coinsRow.e(new h("" + AppState.activeMatchData.getMoves(), rupeeStyle));
            } else {
                coinsRow.e(new h("PLAY", titleGoldStyle)).h();
                coinsRow.e(new h("TO", titleGoldStyle)).h();
                coinsRow.e(new h("WIN", titleGoldStyle));
            }

            contentTable.e(coinsRow).g().d().f().a(16);
        } else if (AppState.activeMatchData.getColumns() == 0) {
            o cupImage = cricketAtlas.a("image_cup");
            float cupSize = 0.2f * screenSize3.width;
            float cupHeight = cupSize * cupImage.s() / cupImage.r();

            contentTable.e(new f(cupImage)).a(cupSize).b(cupHeight).j(10 * screenSize3.density);

            com.badlogic.gdx.f.a.b.n titleRow = new com.badlogic.gdx.f.a.b.n();
            h.a_2 titleStyle = new h.a_2();
            titleStyle.a = titleFont;
            titleStyle.b = b_2.a("ffae10");

            // The prize row from getPrizeAmount() is appended inside titleRow, under the title.
            titleRow.e(new h("PLAY CRICKET CASH GAME", titleStyle)).h();

            h.a_2 captionStyle = new h.a_2();
            captionStyle.a = captionFont;
            captionStyle.b = b_2.a("ffae10");
            
            com.badlogic.gdx.f.a.b.n winRow = new com.badlogic.gdx.f.a.b.n();
            
            h.a_2 whiteStyle = new h.a_2();
            whiteStyle.a = captionFont;
            whiteStyle.b = b_2.c;
            
            h.a_2 whiteBigStyle = new h.a_2();
            whiteBigStyle.a = mediumFont;
            whiteBigStyle.b = b_2.c;
            
            winRow.e(new h("WIN ", whiteBigStyle));
            winRow.e(new h(" ₹ " + AppState.activeMatchData.getPrizeAmount(), whiteBigStyle));
            
            titleRow.e(winRow).a(8);
            contentTable.e(titleRow).f();
        } else {
            h.a_2 infoStyle = new h.a_2();
            infoStyle.a = mediumFont;
            infoStyle.b = b_2.a("ffae10");

            // Reached when getTileSize() is 0 or less and getColumns() is non-zero.
            h infoLabel = new h("Play and score highest in Cricket Cash League to win ₹ " + AppState.activeMatchData.getPrizeAmount(), infoStyle);
            infoLabel.Z();
            infoLabel.a(1);
            infoLabel.a(true);
            contentTable.e(infoLabel).g(mediumFont.k()).i(mediumFont.k()).a(screenSize3.width * 0.8f);
        }

        // The tap branches mirror the layout choice above. A positive getTileSize() opens the
        // platform page for AppState.cricketType, a positive getColumns() starts a game, and
        // anything else fetches products.
        contentTable.a(com.badlogic.gdx.scenes.scene2d.Touchable.enabled);
        contentTable.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                if (AppState.activeMatchData.getTileSize() > 0) {
                    getGame().platform.openPage(AppState.cricketType);
                } else if (AppState.activeMatchData.getColumns() > 0) {
                    waitDialog = new StatusScreen(CricketMenuScreen.this, "Please wait");
                    waitDialog.show(getStage());
                    new GameApi(getGame(), CricketMenuScreen.this).startGame();
                } else {
                    waitDialog = new StatusScreen(CricketMenuScreen.this, "Please wait..");
                    waitDialog.show(getStage());
                    new GameApi(getGame(), CricketMenuScreen.this).fetchProducts("CRICKET");
                }
            }
        });
    }

    /**
     * Hands the HomeScreen switch to Gdx.app as a Runnable rather than calling setScreen directly.
     */
    @Override
    public void goBack() {
        Gdx.app.a(new Runnable() {
            @Override
            public void run() {
                getGame().setScreen(new HomeScreen(getGame()));
            }
        });
    }

    @Override
    public void show() {
        super.show();

        // Auto-opens products only for the ranked-with-no-games case, and only while no redeem,
        // payment or contest-result work is flagged.
        if (AppState.activeMatchData.getTileSize() > 0 && AppState.activeMatchData.getColumns() == 0 && !AppState.isRedeemLoading && !AppState.isPaymentInProgress && !AppState.isContestResultPending) {
            Gdx.app.a(new Runnable() {
                @Override
                public void run() {
                    // The flag is raised inside the Runnable. Nothing here clears it, so later
                    // shows skip this auto-fetch while it stays true.
                    AppState.isRedeemLoading = true;
                    waitDialog = new StatusScreen(CricketMenuScreen.this, "Please wait..");
                    waitDialog.show(getStage());
                    new GameApi(getGame(), CricketMenuScreen.this).fetchProducts("CRICKET");
                }
            });
        }

        // Started on every show and stopped in hide, so each visible period has its own timer.
        startResultPolling();

        // A pending result takes priority, and the live-score and payment branches are skipped.
        if (resultPending) {
            Gdx.app.a(new Runnable() {
                @Override
                public void run() {
                    new MatchResultScreen(CricketMenuScreen.this, resultPending).show(getStage());
                }
            });
        } else if (AppState.isLiveScoreRunning) {
            // Both flags are cleared before the internet warning, so a later show does not fall
            // into the payment branch.
            AppState.isLiveScoreRunning = false;
            AppState.isPaymentInProgress = false;
            Gdx.app.a(new Runnable() {
                @Override
                public void run() {
                    SoundPlayer2.showBottomMessage("Please Check Your \nInternet");
                }
            });
        } else {
            // The payment and contest checks are independent, so both requests can start in one
            // show.
            if (AppState.isPaymentInProgress) {
                AppState.isPaymentInProgress = false;
                Gdx.app.a(new Runnable() {
                    @Override
                    public void run() {
                        waitDialog = new StatusScreen(CricketMenuScreen.this, "Getting result..");
                        waitDialog.show(getStage());
                        // Mode, background key and locale are decrypted and parsed as ints; lives
                        // and the enabled flag are passed as stored.
                        new GameApi(getGame(), CricketMenuScreen.this).fetchResult(Integer.parseInt(decryptPayload(AppState.activeMatchData.getMode())), Integer.parseInt(decryptPayload(AppState.activeMatchData.getBackgroundKey())), AppState.activeMatchData.getLives(), AppState.activeMatchData.isEnabled(), Integer.parseInt(decryptPayload(AppState.activeMatchData.getLocale())));
                    }
                });
            }

            // Cleared before the request so a second show does not repeat it.
            if (AppState.isContestResultPending) {
                AppState.isContestResultPending = false;
                Gdx.app.a(new Runnable() {
                    @Override
                    public void run() {
                        waitDialog = new StatusScreen(CricketMenuScreen.this, "Getting result..");
                        waitDialog.show(getStage());
                        // Same arguments as fetchResult, plus AppState.selectedContestType before
                        // the locale.
                        new GameApi(getGame(), CricketMenuScreen.this).fetchContestResult(Integer.parseInt(decryptPayload(AppState.activeMatchData.getMode())), Integer.parseInt(decryptPayload(AppState.activeMatchData.getBackgroundKey())), AppState.activeMatchData.getLives(), AppState.activeMatchData.isEnabled(), AppState.selectedContestType, Integer.parseInt(decryptPayload(AppState.activeMatchData.getLocale())));
                    }
                });
            }
        }
    }

    /**
     * Schedules a timer through the platform, with getRevision() as its first argument and 1000L
     * as its interval, and writes each tick's formatted remaining time into countdownLabel.
     */
    private void startResultPolling() {
        TimerCallback tickCallback = new TimerCallback() {
            @Override
            public void onTick(long millisUntilFinished) {
                if (countdownLabel != null) {
                    // Formatted outside the Runnable, which only sets the label text.
                    String timeText = Bootstrap.formatDuration(millisUntilFinished);
                    Gdx.app.a(new Runnable() {
                        @Override
                        public void run() {
                            countdownLabel.a(timeText);
                        }
                    });
                }
            }

            @Override
            public void onFinish() {
            }
        };

        pollTask = CricketMenuScreen.this.getGame().platform.scheduleTimer(AppState.activeMatchData.getRevision(), 1000L, tickCallback);
    }

    /**
     * Safe to call before any timer exists, because pollTask is checked for null first.
     */
    private void stopResultPolling() {
        if (pollTask != null) {
            pollTask.onComplete();
        }
    }

    @Override
    public void hide() {
        super.hide();
        // Runs after the superclass hide so the timer ends whenever the screen is left.
        stopResultPolling();
    }

    @Override
    public void dispose() {
        super.dispose();
        // Only cricketAtlas gets the c() call; uiAtlas belongs to the shared Assets instance.
        cricketAtlas.c();
    }

    /**
     * Public hook that rereads the balance from AppState.audioManager into the header label built
     * in setupStage.
     */
    public void refreshCoins() {
        Gdx.app.a(new Runnable() {
            @Override
            public void run() {
                coinsLabel.a("" + AppState.audioManager.getBalance());
            }
        });
    }

    /**
     * Handles successful replies. The wait dialog is dismissed first for every code, including
     * ones the switch ignores.
     */
    @Override
    public void onEventOne(final int code, final String message) {
        Gdx.app.a(new Runnable() {
            @Override
            public void run() {
                if (waitDialog != null) {
                    waitDialog.dismiss();
                }
                switch (code) {
                    // Code 16 opens the shop. Code 27 opens the terms only for a non-empty
                    // message.
                    case 16:
                        new ShopScreen(CricketMenuScreen.this).show(getStage());
                        break;

                    case 27:
                        if (message != null && !message.isEmpty()) {
                            new TermsScreen(CricketMenuScreen.this, message).show(getStage());
                        }
                        break;

                    case 40:
                        // matches needs the whole message to match, so it acts as equality for the
                        // literal "Success".
                        if (message.matches("Success")) {
                            // Scans every match without breaking, so when several share the
                            // selected contest type the last one supplies rank and score.
                            for (int i = 0; i < AppState.matchList.b; i++) {
                                if (AppState.selectedContestType.matches("" + AppState.matchList.a(i).getContestType())) {
                                    rank = AppState.matchList.a(i).getRank();
                                    // score takes getTime(), not a points value.
                                    score = AppState.matchList.a(i).getTime();
                                }
                            }
                            Gdx.app.a(new Runnable() {
                                @Override
                                public void run() {
                                    new MatchResultScreen(CricketMenuScreen.this, rank, score, true).show(getStage());
                                }
                            });
                        }
                        break;
                    // A successful start opens the paid game (false, false); a failure only shows
                    // a toast.
                    case 31:
                        if (message.matches("Success")) {
                            Gdx.app.a(new Runnable() {
                                @Override
                                public void run() {
                                    getGame().setScreen(new GameScreen(getGame(), false, false));
                                }
                            });
                        } else {
                            SoundPlayer2.showBottomMessage("Try after some time..");
                        }
                        break;
                    case 37:
                        if (message.matches("Success")) {
                            Gdx.app.a(new Runnable() {
                                @Override
                                public void run() {
                                    // Resets the pending callback id to -1 before asking the
                                    // platform to refresh.
                                    AppState.pendingCallbackId = -1;
                                    getGame().platform.refresh();
                                }
                            });
                        }
                        break;

                    case 32:
                        if (message.matches("Success")) {
                            Gdx.app.a(new Runnable() {
                                @Override
                                public void run() {
                                    // Both panels are rebuilt from the updated match data before
                                    // the result dialog opens over them.
                                    buildScorePanel();
                                    buildContestPanel();
                                    new MatchResultScreen(CricketMenuScreen.this).show(getStage());
                                }
                            });
                        }
                        break;
                }
            }
        });
    }

    /**
     * Failure path. Code 32 is retried while retryCount is below 2. On the first failure it goes 0
     * to 1 and re-requests, on the second 1 to 2, and on the third the wait dialog is dismissed.
     */
    @Override
    public void onEventTwo(int code, String message) {
        if (retryCount < 2 && code == 32) {
            new GameApi(getGame(), this).fetchResult(
                    Integer.parseInt(decryptPayload(AppState.activeMatchData.getMode())),
                    Integer.parseInt(decryptPayload(AppState.activeMatchData.getBackgroundKey())),
                    AppState.activeMatchData.getLives(),
                    AppState.activeMatchData.isEnabled(),
                    Integer.parseInt(decryptPayload(AppState.activeMatchData.getLocale()))
            );
            retryCount++;
        } else {
            Gdx.app.a(new Runnable() {
                @Override
                public void run() {
                    if (waitDialog != null) {
                        waitDialog.dismiss();
                    }
                }
            });
        }
        // The internet warning shows on every call, including the ones that retry.
        SoundPlayer2.showBottomMessage("Please Check Your \nInternet");
    }

    /**
     * Same retry and warning handling as onEventTwo, sharing the same retryCount, so failures from
     * both paths count toward one limit of two.
     */
    @Override
    public void onEventThree(int code, String message) {
        if (retryCount < 2 && code == 32) {
            new GameApi(getGame(), this).fetchResult(
                    Integer.parseInt(decryptPayload(AppState.activeMatchData.getMode())),
                    Integer.parseInt(decryptPayload(AppState.activeMatchData.getBackgroundKey())),
                    AppState.activeMatchData.getLives(),
                    AppState.activeMatchData.isEnabled(),
                    Integer.parseInt(decryptPayload(AppState.activeMatchData.getLocale()))
            );
            retryCount++;
        } else {
            Gdx.app.a(new Runnable() {
                @Override
                public void run() {
                    if (waitDialog != null) {
                        waitDialog.dismiss();
                    }
                }
            });
        }
        SoundPlayer2.showBottomMessage("Please Check Your \nInternet");
    }

    /**
     * Only defers to BaseScreen; the timer is restarted in show, not here.
     */
    @Override
    public void resume() {
        super.resume();
    }

    // Returns an empty string when decryption fails.
    private String decryptPayload(String encrypted) {
        // Each call builds a new Cipher with the same fixed key string. The three callers pass the
        // result straight to Integer.parseInt.
        String result = "";
        try {
            result = new Cipher().decrypt(encrypted, "YOUR_CIPHER_KEY");
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Must be set before the screen is shown, because show reads it once.
     */
    public void setResultPending(boolean pending) {
        this.resultPending = pending;
    }
}
