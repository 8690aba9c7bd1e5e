/*
 * Builds and runs a contest lobby screen in chips mode (mode 1) or cash mode (any other mode, with
 * mode 2 gating extra content). Construction calls loadData, which stacks a header card of
 * balances, an optional join panel, a scroller of four ContestEntryButtons and a play panel in one
 * root table. Taps open dialogs or start GameApi requests after showing waitDialog. The results
 * arrive in onEventOne, onEventTwo and onEventThree by event number, and those handlers dismiss
 * the dialog, open follow-up screens or rebuild panels through posted Runnables. show starts a
 * countdown that rewrites timerLabel, hide stops it, and dispose frees what the screen loaded,
 * plus the shared atlases once goBack has set exiting.
 */
package best.pro.bulbsmash.lobby;

import best.pro.bulbsmash.MainGame;
import best.pro.bulbsmash.api.ActionCallback;
import best.pro.bulbsmash.api.Assets;
import best.pro.bulbsmash.api.Bootstrap;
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
import best.pro.bulbsmash.cricket.HomeScreen;
import best.pro.bulbsmash.data.BaseScreen;
import best.pro.bulbsmash.data.Layout;
import best.pro.bulbsmash.data.UserProfile;
import best.pro.bulbsmash.ui2.ActorEffects;
import best.pro.bulbsmash.model.ScreenLayout;
import best.pro.bulbsmash.model.actor.ContestEntryButton;
import best.pro.bulbsmash.screens.AddCashScreen;
import best.pro.bulbsmash.screens.BonusDialog;
import best.pro.bulbsmash.screens.InviteScreen;
import best.pro.bulbsmash.screens.LeagueReportScreen;
import best.pro.bulbsmash.screens.LoadingDialog;
import best.pro.bulbsmash.screens.NetworkErrorScreen;
import best.pro.bulbsmash.screens.ParticipateScreen;
import best.pro.bulbsmash.screens.PaymentScreen;
import best.pro.bulbsmash.screens.ShopScreen3;
import best.pro.bulbsmash.ui.BackgroundImage;
import best.pro.bulbsmash.ui.ItemScroller;
import best.pro.bulbsmash.ui.PrizeTier;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.f.a.b.g;
import com.badlogic.gdx.f.a.b.h;
import com.badlogic.gdx.f.a.f;
import com.badlogic.gdx.graphics.g2d.n;
import com.badlogic.gdx.graphics.g2d.o;
import com.badlogic.gdx.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * State lives in fields shared by the builder methods and the request callbacks: the labels the
 * callbacks rewrite, the waitDialog they dismiss, and the participationOpen and exiting flags that
 * steer buildPlayPanel and dispose.
 */
public class ContestLobby extends BaseScreen {
    private com.badlogic.gdx.f.a.b.n rootTable2;
    private n gameAtlas;
    private n cricketAtlas;
    private n shopAtlas;
    /**
     * Source of the display strings for the invite amount in the header and the chips league
     * maximum prize in the play panel.
     */
    private PreferenceStore formatter;
    private ScreenMetrics dimens;
    private com.badlogic.gdx.f.a.b.n topTable;
    private DistanceFieldFont titleFont;
    private DistanceFieldFont headerFont;
    private DistanceFieldFont captionFont;
    private DistanceFieldFont labelFont;
    /**
     * Rewritten by setBalance; buildHeaderCard recreates it on every build, so setBalance targets
     * whichever label the most recent build made.
     */
    private h chipsLabel;
    /**
     * Rewritten by setWallet and filled with gameData.getCash(); like chipsLabel it is replaced on
     * each header rebuild.
     */
    private h walletLabel;
    private n logoAtlas;
    /**
     * Same object as AppState.audioManager, read when panels are built; labels only change
     * afterwards through a rebuild or setBalance/setWallet.
     */
    private UserProfile gameData;
    private h amountLabel;
    /**
     * Assigned only inside addPlayerRow, so it stays null in mode 1 while the chips rank is 0; the
     * countdown tick checks for that.
     */
    private h timerLabel;
    private h bonusLabel;
    /**
     * Handle returned by scheduleTimer in startCountdown; hide calls onComplete on it.
     */
    private ActionCallback countdownTimer;
    private h valueLabel;
    private o bonusTexture;
    private com.badlogic.gdx.f.a.b.n joinTable;
    /**
     * 1 selects chips content; other values take the cash branches, and mode 2 additionally gates
     * the join panel and the header bonus row.
     */
    private int mode;
    /**
     * Every ContestEntryButton held in this list is disposed in dispose.
     */
    public List<ContestEntryButton> entries;
    private com.badlogic.gdx.graphics.m backgroundTexture;
    private Assets assets;
    private com.badlogic.gdx.f.a.b.n playTable;
    /**
     * When false, mode 1's play panel shows the spinning Updating row instead of playRow; show
     * clears it while a payment is submitted and event 28 sets it back.
     */
    private boolean participationOpen;
    /**
     * One slot shared by all pending requests: each tap that starts a request stores a new dialog
     * here, and the event handlers dismiss whichever one is stored.
     */
    public LoadingDialog waitDialog;
    /**
     * Set only by goBack; dispose then also frees and nulls the shared Assets atlases.
     */
    private boolean exiting;

    /**
     * mode and the flags are stored before loadData runs, because loadData branches on mode and
     * buildPlayPanel reads participationOpen.
     */
    public ContestLobby(MainGame game, int mode) {
        super(game, false);
        this.mode = mode;
        this.exiting = false;
        participationOpen = true;
        entries = new ArrayList<>();
        loadData();
    }

    @Override
    public void initUi() {
        // Gathers the singletons, fonts and atlases that loadData and every builder read; it must
        // have run before loadData, or dimens, gameData, the fonts and the atlases are still null.
        formatter = new PreferenceStore();
        gameData = AppState.audioManager;
        dimens = ScreenMetrics.getInstance();
        assets = Assets.getInstance();

        // The two shared atlases are loaded only when absent, so a new lobby reuses what an
        // earlier one left in Assets; dispose nulls them on exit so the next initUi reloads them.
        if (assets.gameUiAtlas == null) {
            assets.gameUiAtlas = new n(Gdx.files.b("textures/atlas/gameUI.pack"));
        }
        if (assets.bettingAtlas == null) {
            assets.bettingAtlas = new n(Gdx.files.b("textures/betting/betting_logo.pack"));
        }
        logoAtlas = assets.bettingAtlas;

        titleFont = DistanceFieldFont.create(FontType.Normal, 16);
        headerFont = DistanceFieldFont.create(FontType.Normal, 20);
        headerFont.withoutEffects();
        captionFont = DistanceFieldFont.create(FontType.Normal, 12);
        labelFont = DistanceFieldFont.create(FontType.Normal, 14);
        labelFont.p().p = true;
        gameAtlas = assets.gameAtlas;
        // cricketAtlas and shopAtlas are created for each screen instance, and this screen's
        // dispose handles both.
        cricketAtlas = new n(Gdx.files.b("textures/atlas/cricket.atlas"));
        shopAtlas = new n(Gdx.files.b("textures/atlas/shop.pack"));
    }

    @Override
    public void loadData() {
        // bg_chips for mode 1 and bg_cash for every other mode, so mode 2 loads
        // textures/backgrounds/bg_cash.png.
        backgroundTexture = new com.badlogic.gdx.graphics.m(Gdx.files.b("textures/backgrounds/" + (mode == 1 ? "bg_chips" : "bg_cash") + ".png"));
        com.badlogic.gdx.f.a.c.n bgImage = new com.badlogic.gdx.f.a.c.n(new o(backgroundTexture));
        bgImage.c(dimens.height);
        bgImage.b(dimens.width);

        // Children go in top to bottom: the header card through setupStage, the join panel when
        // enabled, the mode selector at ScreenLayout.screenHeight, then the play panel.
        rootTable2 = new com.badlogic.gdx.f.a.b.n();
        rootTable2.aa();
        rootTable2.a(bgImage);

        topTable = new com.badlogic.gdx.f.a.b.n();

        setupStage();

        // The join panel appears in chips mode always and in mode 2 only when the cash game flag
        // is on; otherwise joinTable stays null and buildJoinPanel is never called.
        if (mode == 1 || (mode == 2 && AppState.audioManager.isCashGameEnabled())) {
            joinTable = new com.badlogic.gdx.f.a.b.n();
            buildJoinPanel();
            rootTable2.e(joinTable).f().c().h();
        }

        rootTable2.e(createModeSelector()).a(ScreenLayout.screenHeight).g().h();
        playTable = new com.badlogic.gdx.f.a.b.n();
        buildPlayPanel();
        rootTable2.e(playTable).f(dimens.width * 0.01f).f().c();

        addToRoot(rootTable2);
    }

    public void setupStage() {
        buildHeaderCard();
        // Padding is 1% of the screen width, e.g. 7.2 on a 720-wide screen.
        float pad = dimens.width * 0.01f;
        rootTable2.e(topTable).f(pad).f().c().h();
    }

    public void setBalance(String text) {
        setLabelText(chipsLabel, text);
    }

    public void setWallet(String text) {
        setLabelText(walletLabel, text);
    }

    /**
     * Both setters post the text change as a Runnable through Gdx.app.a rather than touching the
     * label directly, since onEventOne calls them from request callbacks.
     */
    private void setLabelText(final h label, final String text) {
        Gdx.app.a(new Runnable() {
            @Override
            public void run() {
                label.a(text);
            }
        });
    }

    /**
     * Rebuilds the whole header card in a posted Runnable; event 9 uses it after pushing the new
     * balances into the labels.
     */
    public void runOnGdxThread() {
        Gdx.app.a(new Runnable() {
            @Override
            public void run() {
                buildHeaderCard();
            }
        });
    }

    public void buildHeaderCard() {
        // topTable.w() comes first because this method runs again on the same topTable from
        // runOnGdxThread.
        topTable.w();
        // Header sizes derive from 4% of screen height; e.g. height 1280 gives size 51.2 and an
        // iconSize of 46.08.
        final float size = dimens.height * 0.04f;
        o backRegion = gameAtlas.a("icon_back");
        // Width scales with the region's r() to s() ratio at a height of size; for r() 60, s() 30
        // and size 51.2 it comes to 102.4.
        final float backWidth = backRegion.r() * size / backRegion.s();
        final com.badlogic.gdx.f.a.c.n backImage = ActorFactory.createImage(backRegion, backWidth, size);

        final g backButton = new g(backImage);
        backButton.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void a(f event, float x, float y) {
                // The shake starts before goBack, which only posts the screen switch.
                ActorEffects.playShake(backButton, getTweenManager());
                goBack();
            }
        });
        topTable.e(backButton).a(backWidth).b(size);

        // One builder serves three rows, and each row sets its own colours on it right before its
        // toDrawable call, so the order of those calls decides which row gets which colours.
        PatchBuilder patch = new PatchBuilder(size / dimens.density, size / dimens.density);
        patch.setPadding(1).setShadowSize(size / (4 * dimens.density));
        final com.badlogic.gdx.f.a.b.n balanceRow = new com.badlogic.gdx.f.a.b.n();
        patch.setColor(com.badlogic.gdx.graphics.b_2.a("261106")).setShadowColor(com.badlogic.gdx.graphics.b_2.a("1b0c05"));
        balanceRow.a(patch.toDrawable());

        o inviteIcon = gameAtlas.a("icon_invite_balance");
        float iconSize = size * 0.9f;
        float inviteIconWidth = inviteIcon.r() * iconSize / inviteIcon.s();
        balanceRow.e(new com.badlogic.gdx.f.a.b.f(inviteIcon)).a(inviteIconWidth).b(iconSize);
        o rupeeIcon = gameAtlas.a("icon_rupee_head");
        // The rupee icon's height follows titleFont's line height; its half-width is reused as
        // side padding in the rows below.
        float rupeeHeight = titleFont.getLineHeight();
        float rupeeWidth = rupeeIcon.r() * rupeeHeight / rupeeIcon.s();
        balanceRow.e(new com.badlogic.gdx.f.a.b.f(rupeeIcon)).a(rupeeWidth).b(rupeeHeight).h(rupeeWidth * 0.5f).j(rupeeWidth * 0.5f);

        h.a_2 chipsStyle = new h.a_2();
        chipsStyle.a = titleFont;
        chipsStyle.b = com.badlogic.gdx.graphics.b_2.a("ea6c23");
        // This row shows the formatter's invite cash string, not a balance from gameData.
        amountLabel = new h(formatter.getInvitePayTmCash(), chipsStyle);
        balanceRow.e(amountLabel);
        topTable.e(balanceRow).f();
        balanceRow.a(com.badlogic.gdx.scenes.scene2d.Touchable.enabled);
        // Tapping the invite balance opens InviteScreen on this stage.
        balanceRow.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void a(f event, float x, float y) {
                new InviteScreen(ContestLobby.this).show(getStage());
            }
        });

        final com.badlogic.gdx.f.a.b.n walletRow = new com.badlogic.gdx.f.a.b.n();
        patch.setColor(com.badlogic.gdx.graphics.b_2.a("291c03")).setShadowColor(com.badlogic.gdx.graphics.b_2.a("241903"));
        walletRow.a(patch.toDrawable());

        n.a_2 walletIcon = gameAtlas.a("icon_virtual_currency");
        walletRow.e(new com.badlogic.gdx.f.a.b.f(walletIcon)).a(iconSize).b(iconSize);

        h.a_2 walletStyle = new h.a_2();
        walletStyle.a = titleFont;
        walletStyle.b = com.badlogic.gdx.graphics.b_2.a("ffae10");
        // The chips balance sits in chipsLabel inside walletRow; despite the names, walletLabel
        // holds cash.
        chipsLabel = new h("" + gameData.getChips(), walletStyle);
        walletRow.e(chipsLabel).h(rupeeWidth * 0.5f);
        topTable.e(walletRow).f();

        // addStack receives the cash row first and the add cell second; tapping it opens
        // AddCashScreen.
        com.badlogic.gdx.f.a.b.m addStack = new com.badlogic.gdx.f.a.b.m();
        com.badlogic.gdx.f.a.b.n addCell = new com.badlogic.gdx.f.a.b.n();
        addCell.ad();
        o addBackground = gameAtlas.a("background_add");
        com.badlogic.gdx.f.a.c.n addBackgroundImage = new com.badlogic.gdx.f.a.c.n(addBackground);
        addBackgroundImage.c(size * 1.3f);
        // Here the r()/s() ratio is multiplied by 1.2 × size while the background width is 1.3 ×
        // size; walletCashRow is given the same addHeight.
        float addHeight = size * 1.2f * addBackground.r() / addBackground.s();
        addBackgroundImage.b(addHeight);

        com.badlogic.gdx.f.a.b.n addInner = new com.badlogic.gdx.f.a.b.n();
        addInner.a(addBackgroundImage);
        n.a_2 addIcon = gameAtlas.a("icon_add");
        addInner.e(new com.badlogic.gdx.f.a.b.f(addIcon)).a(size * 0.8f).b(size * 0.8f);
        addCell.e(addInner);

        com.badlogic.gdx.f.a.b.n walletCashRow = new com.badlogic.gdx.f.a.b.n();
        walletCashRow.q(addHeight);
        patch.setColor(com.badlogic.gdx.graphics.b_2.a("162905")).setShadowColor(com.badlogic.gdx.graphics.b_2.a("0f1d03"));
        walletCashRow.a(patch.toDrawable());

        o walletHead = gameAtlas.a("icon_wallet_head");
        float walletHeadWidth = walletHead.r() * iconSize / walletHead.s();
        walletCashRow.e(new com.badlogic.gdx.f.a.b.f(walletHead)).a(walletHeadWidth).b(iconSize);
        h.a_2 walletCashStyle = new h.a_2();
        walletCashStyle.a = titleFont;
        walletCashStyle.b = com.badlogic.gdx.graphics.b_2.a("81f724");
        walletLabel = new h("" + gameData.getCash(), walletCashStyle);
        walletCashRow.e(walletLabel).h(rupeeWidth * 0.5f).j(rupeeWidth * 0.5f);

        addStack.e(walletCashRow);
        addStack.e(addCell);
        addStack.a(com.badlogic.gdx.scenes.scene2d.Touchable.enabled);
        // Tapping the chips row shows a wait dialog and requests CHIPS products; event 16 in
        // onEventOne dismisses it and opens ShopScreen3 on Success.
        walletRow.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void a(f event, float x, float y) {
                ActorEffects.playShake(walletRow, getTweenManager());
                waitDialog = new LoadingDialog(ContestLobby.this, "Please wait..");
                waitDialog.show(getStage());
                new GameApi(getGame(), ContestLobby.this).fetchProducts("CHIPS");
            }
        });

        addStack.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void a(f event, float x, float y) {
                new AddCashScreen(ContestLobby.this).show(getStage());
            }
        });
        topTable.e(addStack).f().c().a(16);

        // The bonus row is added only in mode 2 with a positive bonus; a bonus of 0 or less leaves
        // the header without it.
        if (AppState.audioManager.getBonus() > 0 && mode == 2) {
            topTable.Y();
            o bonusRegion = gameAtlas.a("bg_rounded_blue");
            final float height = bonusRegion.r() * size / bonusRegion.s();
            com.badlogic.gdx.f.a.c.n bonusImage = ActorFactory.createImage(bonusRegion, size, size);

            DistanceFieldFont bonusFont = DistanceFieldFont.create(FontType.Normal, 12);
            h.a_2 bonusStyle = new h.a_2();
            bonusStyle.a = bonusFont;
            bonusStyle.b = com.badlogic.gdx.graphics.b_2.a("3bdbff");

            final com.badlogic.gdx.f.a.b.n bonusRow = new com.badlogic.gdx.f.a.b.n();
            bonusRow.b(4 * dimens.density);
            bonusRow.a(bonusImage);
            bonusRow.e(new h("BONUS:", bonusStyle));

            o bonusIcon = gameAtlas.a("icon_rupee_blue");
            float bonusFontHeight = bonusFont.getLineHeight();
            float bonusIconWidth = bonusIcon.r() * bonusFontHeight / bonusIcon.s();
            bonusRow.e(new com.badlogic.gdx.f.a.b.f(bonusIcon)).a(bonusIconWidth).b(bonusFontHeight).h(rupeeWidth * 0.3f).j(rupeeWidth * 0.3f);

            bonusLabel = new h("" + AppState.audioManager.getBonus(), bonusStyle);
            bonusRow.e(bonusLabel);

            topTable.X().b(3);
            topTable.e(bonusRow).f().c().a(16).g(8 * dimens.density);
            bonusRow.a(com.badlogic.gdx.scenes.scene2d.Touchable.enabled);
            bonusRow.a(new com.badlogic.gdx.f.a.c.e() {
                @Override
                public void a(f event, float x, float y) {
                    // Network is checked first: offline taps show NetworkErrorScreen and start no
                    // request. Online, event 27 later dismisses the dialog and shows BonusDialog
                    // unless the message is exactly error.
                    if (getGame().platform.isNetworkAvailable()) {
                        waitDialog = new LoadingDialog(ContestLobby.this, "Please wait...");
                        waitDialog.show(getStage());
                        new GameApi(getGame(), ContestLobby.this).fetchPolicy("pendingBonus");
                    } else {
                        new NetworkErrorScreen(ContestLobby.this).show(getStage());
                    }
                }
            });
        }
    }

    public void buildJoinPanel() {
        // Icon choice: chips_head from shopAtlas for mode 1, image_ten from the common atlas
        // otherwise.
        o joinIcon;
        if (mode == 1) {
            joinIcon = shopAtlas.a("chips_head");
        } else {
            joinIcon = assets.commonAtlas.a("image_ten");
        }
        // joinTable.w() runs before the rebuild, the same way the other builders start with w() on
        // their table.
        joinTable.w();
        float pad = 12 * dimens.density;
        joinTable.b(8 * dimens.density);

        com.badlogic.gdx.f.a.b.m joinStack = new com.badlogic.gdx.f.a.b.m();

        // The icon is 30% of the width in chips mode and 20% otherwise, with the height following
        // s()/r(); e.g. width 720 gives 216 or 144.
        float joinIconWidth = mode == 1 ? dimens.width * 0.3f : dimens.width * 0.2f;
        float joinIconHeight = joinIcon.s() * joinIconWidth / joinIcon.r();

        com.badlogic.gdx.f.a.b.n joinCard = new com.badlogic.gdx.f.a.b.n();
        // The second padding value is 20% of screen width; the other three use pad, which is 12
        // density units.
        joinCard.c(pad, dimens.width * 0.2f, pad, pad);

        com.badlogic.gdx.f.a.c.n adImage = ActorFactory.createImage(cricketAtlas.a("bg_ads"), 50, 50);
        adImage.a(10f);
        adImage.d(10f);
        adImage.e(10f);
        adImage.f(10f);

        joinCard.a(adImage);

        h.a_2 textStyle = new h.a_2();
        textStyle.a = labelFont;
        textStyle.b = com.badlogic.gdx.graphics.b_2.c;

        h.a_2 valueStyle = new h.a_2();
        valueStyle.a = labelFont;
        valueStyle.b = com.badlogic.gdx.graphics.b_2.u;

        h introLabel;
        if (mode == 1) {
            introLabel = new h("Play Chips Contest and win upto", textStyle);
            // The prize texts are fixed strings and are not read from gameData or formatter.
            valueLabel = new h("₹ 60000", valueStyle);

        } else {
            introLabel = new h("Play Head to Head Cash Game", textStyle);
            valueLabel = new h("Win ₹ 10 instantly", valueStyle);

        }
        introLabel.a(true);
        introLabel.a(1);

        joinCard.e(introLabel).a(dimens.width * 0.6f).a(16).h();
        joinCard.e(valueLabel).h();

        o joinButtonIcon;
        if (mode == 2) {
            joinButtonIcon = assets.commonAtlas.a("button_play");
        } else {
            joinButtonIcon = cricketAtlas.a("button_join");
        }
        float buttonWidth = dimens.width * 0.2f;
        float buttonHeight = joinButtonIcon.s() * buttonWidth / joinButtonIcon.r();
        com.badlogic.gdx.f.a.c.n buttonImage = new com.badlogic.gdx.f.a.c.n(joinButtonIcon);
        buttonImage.b(buttonWidth);
        buttonImage.c(buttonHeight);

        // No listener is attached to this button here; taps are handled by the listener set on
        // joinTable below.
        joinCard.e(new g(buttonImage, buttonImage)).a(buttonWidth).b(buttonHeight).f().a(16);

        com.badlogic.gdx.f.a.b.n joinIconCell = new com.badlogic.gdx.f.a.b.n();
        joinIconCell.ab();
        joinIconCell.e(new com.badlogic.gdx.f.a.b.f(joinIcon)).a(joinIconWidth).b(joinIconHeight);

        joinStack.e(joinCard);
        joinStack.e(joinIconCell);

        joinTable.e(joinStack).f().c();
        joinTable.a(com.badlogic.gdx.scenes.scene2d.Touchable.enabled);
        joinTable.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void a(f event, float x, float y) {
                // Mode 1 joins the chips contest behind a wait dialog; other modes branch on total
                // deposit instead of making a request.
                ActorEffects.pulse(joinTable);
                if (mode == 1) {
                    waitDialog = new LoadingDialog(ContestLobby.this, "Please wait..");
                    waitDialog.show(getStage());
                    new GameApi(getGame(), ContestLobby.this).joinChipsContest(false);
                } else {
                    // A deposit total above 0 opens the fee screen; 0 or below shows the one-time
                    // add-cash prompt.
                    if (AppState.audioManager.getTotalDeposit() > 0) {
                        ParticipateScreen feeScreen = new ParticipateScreen(ContestLobby.this, true) {
                            @Override
                            public void onParticipate() {
                                dismiss();
                                // The check is strict, so a cash balance of 10 goes to
                                // AddCashScreen and 11 starts a match.
                                if (AppState.audioManager.getCash() > 10) {
                                    // selectedIndex is reset to -1 before the session starts; the
                                    // session gets a MatchScreen2 listener built from this lobby,
                                    // the session, bonusTexture, a stake of 10 and true.
                                    AppState.selectedIndex = -1;
                                    GameSession session = new GameSession(getGame(), ContestLobby.this.getMode());
                                    session.setBulbListener(new MatchScreen2(ContestLobby.this, session, ContestLobby.this.bonusTexture, 10, true));
                                } else {
                                    new AddCashScreen(ContestLobby.this).show(getStage());
                                }
                            }
                        };
                        feeScreen.addRule("Entry Fee ₹ 10.");
                        feeScreen.addRule("If you win you will get ₹ 10.");
                        feeScreen.addRule("₹ 2 processing fee apply on winning amount.");
                        // The three addRule calls come before refreshRules, and both come before
                        // show.
                        feeScreen.refreshRules();
                        feeScreen.setButtonText("PLAY NOW");
                        feeScreen.show(getStage());
                    } else {
                        ParticipateScreen addScreen = new ParticipateScreen(ContestLobby.this, true) {
                            @Override
                            public void onParticipate() {
                                dismiss();
                                new AddCashScreen(ContestLobby.this).show(ContestLobby.this.getStage());
                            }
                        };
                        addScreen.addRule("You have to add cash once in a lifetime to play Head To Head Cash.");
                        addScreen.refreshRules();
                        addScreen.setButtonText("ADD CASH");
                        addScreen.show(getStage());
                    }
                }
            }
        });
    }

    /**
     * The fee screen's callback reads this to start the GameSession in the lobby's own mode.
     */
    public int getMode() {
        return mode;
    }

    private void buildPlayPanel() {
        // Called from loadData and again through refreshPlayPanel, so it starts with w() on
        // playTable.
        playTable.w();

        com.badlogic.gdx.f.a.b.n playRow = new com.badlogic.gdx.f.a.b.n();

        // playBackground is also reused by the refresh row when participation is closed.
        PatchBuilder playPatch = new PatchBuilder(4.0f, 4.0f);
        playPatch.setColor(com.badlogic.gdx.graphics.b_2.b).setAlpha(0.5f).setPadding(2).setColor(com.badlogic.gdx.graphics.b_2.f);
        com.badlogic.gdx.f.a.c.j playBackground = playPatch.toShadowDrawable();

        playRow.a(playBackground);

        // 8 density units of padding, passed to addPlayerRow and used around playRow.
        float padding = 8 * dimens.density;
        if (mode == 1) {
            // A chips rank of 0 shows the promotional panel: WIN UPTO with the league maximum
            // prize, an empty hint label and a participate button. A nonzero rank and every
            // non-chips mode show the player row.
            if (gameData.getChipsRank() == 0) {
                h.a_2 headStyle = new h.a_2();
                headStyle.a = headerFont;
                headStyle.b = com.badlogic.gdx.graphics.b_2.u;

                com.badlogic.gdx.f.a.b.n winRow = new com.badlogic.gdx.f.a.b.n();
                winRow.e(new h("WIN UPTO ", headStyle));
                o rupeeIcon = gameAtlas.a("icon_rupee");
                float rupeeHeight = headerFont.getLineHeight();
                float rupeeWidth = rupeeIcon.r() * rupeeHeight / rupeeIcon.s();
                winRow.e(new com.badlogic.gdx.f.a.b.f(rupeeIcon)).a(rupeeWidth).b(rupeeHeight);
                winRow.e(new h(formatter.getChipsLeagueMaxPrize(), headStyle));
                playRow.e(winRow).h();

                h.a_2 hintStyle = new h.a_2();
                hintStyle.a = captionFont;
                hintStyle.b = com.badlogic.gdx.graphics.b_2.d;

                h hintLabel = new h("", hintStyle);
                hintLabel.a(true);
                hintLabel.a(1);

                playRow.e(hintLabel).a(dimens.width * 0.7f).h();

                o participateIcon = gameAtlas.a("button_participate");
                float participateWidth = dimens.width * 0.4f;
                float participateHeight = participateIcon.s() * participateWidth / participateIcon.r();
                com.badlogic.gdx.f.a.c.n participateImage = ActorFactory.createImage(participateIcon, participateWidth, participateHeight);
                // No listener is attached to the participate button here; playRow carries the
                // click listener.
                playRow.e(new g(participateImage, participateImage)).a(participateWidth).b(participateHeight);

                playRow.b(padding);
            } else {
                addPlayerRow(playRow, padding);
            }
        } else {
            addPlayerRow(playRow, padding);
        }

        // The game pad icon and played-games line go into playTable before playRow, and only for
        // ranked chips players.
        if (mode == 1 && gameData.getChipsRank() > 0) {
            o gamePadIcon = logoAtlas.a("icon_game_pad");
            float gamePadWidth = dimens.width * 0.1f;
            float gamePadHeight = gamePadIcon.s() * gamePadWidth / gamePadIcon.r();
            playTable.e(new com.badlogic.gdx.f.a.b.f(gamePadIcon)).a(gamePadWidth).b(gamePadHeight).h();

            DistanceFieldFont playedFont = DistanceFieldFont.create(FontType.Normal, 16);
            playedFont.withoutEffects();
            h.a_2 playedStyle = new h.a_2();
            playedStyle.a = playedFont;
            playedStyle.b = com.badlogic.gdx.graphics.b_2.a("3de6ff");

            // Shows played over total, e.g. PLAYED GAMES : 3/5.
            playTable.e(new h("PLAYED GAMES : " + gameData.getPlayedGames() + "/" + gameData.getTotalGames(), playedStyle)).h();
            // Re-participation is offered only once every game is played and the rank is above 1,
            // so rank 1 at 5/5 gets no button.
            if (gameData.getPlayedGames() == gameData.getTotalGames() && gameData.getChipsRank() > 1) {
                // One builder yields two drawables, A in 3de6ff and B in 2cb2c6, and both then
                // receive the same padding values.
                PatchBuilder reBuilder = new PatchBuilder(4, 4);
                reBuilder.setColor(com.badlogic.gdx.graphics.b_2.a("3de6ff")).setPadding(6).setShadowColor(com.badlogic.gdx.graphics.b_2.d);
                com.badlogic.gdx.f.a.c.j reDrawableA = reBuilder.toShadowDrawable();

                reBuilder.setColor(com.badlogic.gdx.graphics.b_2.a("2cb2c6"));
                com.badlogic.gdx.f.a.c.j reDrawableB = reBuilder.toShadowDrawable();
                reDrawableA.a(12 * dimens.density);
                reDrawableA.d(12 * dimens.density);
                reDrawableA.e(8 * dimens.density);
                reDrawableA.f(8 * dimens.density);
                reDrawableB.a(12 * dimens.density);
                reDrawableB.d(12 * dimens.density);
                reDrawableB.e(8 * dimens.density);
                reDrawableB.f(8 * dimens.density);

                com.badlogic.gdx.f.a.b.p.a_2 reStyle = new com.badlogic.gdx.f.a.b.p.a_2();
                reStyle.m = titleFont;
                reStyle.n = com.badlogic.gdx.graphics.b_2.f;
                reStyle.o = com.badlogic.gdx.graphics.b_2.d;
                reStyle.a = reDrawableA;
                reStyle.b = reDrawableB;

                com.badlogic.gdx.f.a.b.p reButton = new com.badlogic.gdx.f.a.b.p("RE-PARTICIPATE", reStyle);
                reButton.a(new com.badlogic.gdx.f.a.c.e() {
                    @Override
                    public void a(f event, float x, float y) {
                        // The payment layout takes the current user's display name as title and
                        // PARTICIPATE as note.
                        Layout reLayout = new Layout();
                        reLayout.setTitle(AppState.currentUser.getDisplayName());
                        reLayout.setNote("PARTICIPATE");
                        new PaymentScreen(ContestLobby.this, reLayout).show(getStage());
                    }
                });
                playTable.e(reButton).i(2 * dimens.density).h();
            }
        }
        // Only chips mode can swap playRow for the refresh row; cash mode always adds playRow.
        if (mode == 1) {
            if (participationOpen) {
                playTable.e(playRow).f().c();
            } else {
                playTable.w();
                com.badlogic.gdx.f.a.b.n refreshRow = new com.badlogic.gdx.f.a.b.n();
                refreshRow.a(playBackground);

                addUpdatingRow(refreshRow);
                playTable.e(refreshRow).f(4 * dimens.density).f().c();
            }
        } else {
            playTable.e(playRow).f().c();
        }
        // Tapping opens the game type for the mode: AppState.chipsType for mode 1,
        // AppState.cashType otherwise.
        playRow.a(com.badlogic.gdx.scenes.scene2d.Touchable.enabled);
        playRow.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void a(f event, float x, float y) {
                ActorEffects.pulse(playRow);
                getGame().platform.openGame(mode == 1 ? AppState.chipsType : AppState.cashType);
            }
        });
    }

    public void addUpdatingRow(com.badlogic.gdx.f.a.b.n parentRow) {
        com.badlogic.gdx.f.a.b.n updatingRow = new com.badlogic.gdx.f.a.b.n();

        com.badlogic.gdx.f.a.b.m spinnerStack = new com.badlogic.gdx.f.a.b.m();
        updatingRow.e(spinnerStack).h();
        o rupeeWhite = gameAtlas.a("icon_rupee_white");
        n.a_2 processIcon = gameAtlas.a("icon_process");
        // The spinner is 15% of the width and the rupee overlay 30% of that; e.g. width 720 gives
        // 108 and 32.4.
        float spinnerSize = dimens.width * 0.15f;
        float rupeeSize = spinnerSize * 0.3f;
        float rupeeWidth = rupeeWhite.r() * rupeeSize / rupeeWhite.s();
        com.badlogic.gdx.f.a.b.n spinnerCell = new com.badlogic.gdx.f.a.b.n();
        com.badlogic.gdx.f.a.b.f spinnerActor = new com.badlogic.gdx.f.a.b.f(processIcon);
        spinnerActor.e(spinnerSize, spinnerSize);
        spinnerActor.f(spinnerSize / 2f, spinnerSize / 2f);
        spinnerCell.e(spinnerActor).a(spinnerSize).b(spinnerSize);

        // spin the process icon forever
        spinnerActor.b(com.badlogic.gdx.f.a.a.a_2.a(-1, com.badlogic.gdx.f.a.a.a_2.a(-90.0f, 1.0f, com.badlogic.gdx.math.f.b)));

        com.badlogic.gdx.f.a.b.n rupeeCell = new com.badlogic.gdx.f.a.b.n();
        rupeeCell.e(new com.badlogic.gdx.f.a.b.f(rupeeWhite)).a(rupeeWidth).b(rupeeSize);

        // The stack receives the spinner cell first, then the rupee cell.
        spinnerStack.e(spinnerCell);
        spinnerStack.e(rupeeCell);

        h.a_2 updatingStyle = new h.a_2();
        // A new size-10 font is created on every call for the Updating caption.
        updatingStyle.a = DistanceFieldFont.create(FontType.Normal, 10);
        updatingStyle.b = com.badlogic.gdx.graphics.b_2.u;
        updatingRow.e(new h("Updating...", updatingStyle));
        parentRow.e(updatingRow).f().c();
    }

    private void addPlayerRow(com.badlogic.gdx.f.a.b.n parentRow, float padding) {
        // pad is 20% of the width and sizes the avatar; e.g. 144 on a 720-wide screen, which makes
        // rank icons 48 wide.
        float pad = dimens.width * 0.2f;

        // Rank comes from chips in mode 1 and from cash otherwise; it also fills the cup label
        // further down.
        int rank = 0;
        if (mode == 1) {
            rank = (gameData.getChipsRank());
        } else {
            rank = (gameData.getCashRank());
        }

        o rankIcon = null;
        // Only ranks 1, 2 and 3 have badge icons; 0, 4 and above take the plain avatar branch.
        if (rank == 1) {
            rankIcon = gameAtlas.a("rank_one");
        } else if (rank == 2) {
            rankIcon = gameAtlas.a("rank_two");
        } else if (rank == 3) {
            rankIcon = gameAtlas.a("rank_three");
        }

        if (rankIcon != null) {

            float rankIconWidth = pad / 3f;
            float rankIconHeight = rankIcon.s() * rankIconWidth / rankIcon.r();

            com.badlogic.gdx.f.a.b.m rankStack = new com.badlogic.gdx.f.a.b.m();
            com.badlogic.gdx.f.a.b.n avatarCell = new com.badlogic.gdx.f.a.b.n();
            com.badlogic.gdx.f.a.b.n rankIconCell = new com.badlogic.gdx.f.a.b.n();
            rankIconCell.aa().ab();
            BackgroundImage avatar = new BackgroundImage(MaskManager.getRoundedMask());
            // The avatar texture is requested only when an avatar URL exists.
            if (gameData.getAvatarUrl() != null) {
                RemoteImageLoader.loadTexture(gameData.getAvatarUrl(), avatar);
            }

            // The avatar gets rankIconWidth/2 spacing on two sides, e.g. 24 for a 48-wide badge.
            avatarCell.e(avatar).a(pad).b(pad).g(rankIconWidth / 2).h(rankIconWidth / 2);
            rankIconCell.e(new com.badlogic.gdx.f.a.b.f(rankIcon)).a(rankIconWidth).b(rankIconHeight);
            rankStack.e(avatarCell);
            rankStack.e(rankIconCell);
            parentRow.e(rankStack).b(padding, padding, padding, padding);
        } else {
            BackgroundImage avatar = new BackgroundImage(MaskManager.getRoundedMask());
            if (gameData.getAvatarUrl() != null) {
                RemoteImageLoader.loadTexture(gameData.getAvatarUrl(), avatar);
            }
            parentRow.e(avatar).a(pad).b(pad).b(padding, padding, padding, padding);
        }
        h.a_2 nameStyle = new h.a_2();
        nameStyle.a = titleFont;
        nameStyle.b = com.badlogic.gdx.graphics.b_2.c;

        h.a_2 smallStyle = new h.a_2();
        smallStyle.a = captionFont;
        smallStyle.b = com.badlogic.gdx.graphics.b_2.c;

        h.a_2 captionStyle = new h.a_2();
        captionStyle.a = captionFont;
        captionStyle.b = com.badlogic.gdx.graphics.b_2.u;

        h.a_2 bodyStyle = new h.a_2();
        bodyStyle.a = headerFont;
        bodyStyle.b = com.badlogic.gdx.graphics.b_2.u;

        com.badlogic.gdx.f.a.b.n nameRow = new com.badlogic.gdx.f.a.b.n();
        nameRow.e(new h(gameData.getName(), nameStyle)).a(8).e().h();

        com.badlogic.gdx.f.a.b.n statRow = new com.badlogic.gdx.f.a.b.n();

        o statIcon = gameAtlas.a(mode == 1 ? "icon_virtual_currency" : "coin");
        // The stat icon's height is titleFont's cap height, and its width is reused as the width
        // of the cup and timer icons.
        float statIconHeight = titleFont.getCapHeight();
        float statIconWidth = statIcon.r() * statIconHeight / statIcon.s();
        statRow.e(new com.badlogic.gdx.f.a.b.f(statIcon)).a(statIconWidth).b(statIconHeight).j(statIconWidth / 3);

        statRow.e(new h(mode == 1 ? "" + gameData.getChipsScore() : "" + gameData.getCashScore(), smallStyle));
        nameRow.e(statRow).a(8).e().h();

        com.badlogic.gdx.f.a.b.n cupRow = new com.badlogic.gdx.f.a.b.n();
        o cupIcon = gameAtlas.a("icon_cup");
        float cupHeight = cupIcon.s() * statIconWidth / cupIcon.r();

        cupRow.e(new com.badlogic.gdx.f.a.b.f(cupIcon)).a(statIconWidth).b(cupHeight).j(statIconWidth / 3);
        cupRow.e(new h("" + rank, captionStyle)).j(statIconWidth);

        o timerIcon = gameAtlas.a("icon_timer");
        float timerHeight = timerIcon.s() * statIconWidth / timerIcon.r();
        cupRow.e(new com.badlogic.gdx.f.a.b.f(timerIcon)).a(statIconWidth).b(timerHeight).j(statIconWidth / 2);
        // Placeholder text that the countdown's ticks overwrite.
        timerLabel = new h("4H 33M 22S", smallStyle);
        cupRow.e(timerLabel);

        nameRow.e(cupRow).a(8).e();

        parentRow.e(nameRow).g(padding).i(padding).e().b();

        com.badlogic.gdx.f.a.b.n bottomRow = new com.badlogic.gdx.f.a.b.n();
        bottomRow.b(padding);
        if (mode == 1) {
            // Positive winnings show a badge with the amount, in headerFont (size 20) below 1000
            // and titleFont (size 16) from 1000 up; e.g. 999 uses size 20 and 1000 uses size 16.
            if (gameData.getChipsWinnings() > 0) {
                com.badlogic.gdx.f.a.c.n edgeImage = ActorFactory.createImage(gameAtlas.a("rs_bedge"), 4, 4);
                edgeImage.a(8 * dimens.density);
                bottomRow.a(edgeImage);

                o rupeeEdgeIcon = gameAtlas.a("icon_rupee");
                float rupeeEdgeWidth = rupeeEdgeIcon.r() * cupHeight / rupeeEdgeIcon.s();
                bottomRow.e(new com.badlogic.gdx.f.a.b.f(rupeeEdgeIcon)).a(rupeeEdgeWidth).b(cupHeight).h();

                h.a_2 edgeStyle = new h.a_2();
                edgeStyle.a = gameData.getChipsWinnings() < 1000 ? headerFont : titleFont;
                edgeStyle.b = com.badlogic.gdx.graphics.b_2.t;
                bottomRow.e(new h("" + gameData.getChipsWinnings(), edgeStyle));
            } else {
                // Zero or negative winnings show PLAY TO WIN as three labels.
                bottomRow.e(new h("PLAY", bodyStyle)).h();
                bottomRow.e(new h("TO", bodyStyle)).h();
                bottomRow.e(new h("WIN", bodyStyle));
            }
        } else {
            // The cash branch mirrors the chips branch, using getCashWinnings.
            if (gameData.getCashWinnings() > 0) {
                com.badlogic.gdx.f.a.c.n edgeImage = ActorFactory.createImage(gameAtlas.a("rs_bedge"), 4, 4);
                edgeImage.a(8 * dimens.density);
                bottomRow.a(edgeImage);

                o rupeeEdgeIcon = gameAtlas.a("icon_rupee");
                float rupeeEdgeWidth = rupeeEdgeIcon.r() * cupHeight / rupeeEdgeIcon.s();
                bottomRow.e(new com.badlogic.gdx.f.a.b.f(rupeeEdgeIcon)).a(rupeeEdgeWidth).b(cupHeight).h();

                h.a_2 edgeStyle = new h.a_2();
                edgeStyle.a = gameData.getCashWinnings() < 1000 ? headerFont : titleFont;
                edgeStyle.b = com.badlogic.gdx.graphics.b_2.t;
                bottomRow.e(new h("" + gameData.getCashWinnings(), edgeStyle));
            } else {
                bottomRow.e(new h("PLAY", bodyStyle)).h();
                bottomRow.e(new h("TO", bodyStyle)).h();
                bottomRow.e(new h("WIN", bodyStyle));
            }
        }
        parentRow.e(bottomRow).g().d().f().a(16);
    }

    public void refreshPlayPanel() {
        // Posts buildPlayPanel as a Runnable; show and event 28 use it after changing
        // participationOpen.
        Gdx.app.a(new Runnable() {
            @Override
            public void run() {
                buildPlayPanel();
            }
        });
    }

    private ItemScroller createModeSelector() {
        ItemScroller scroller = new ItemScroller() {
            @Override
            public void removeItem(ContestEntryButton entry) {
                if (mode == 2) {
                }
            }
        };

        // Each mode gets four tiers in the order majestic, fighters, battlers, challengers: chips
        // tiers for mode 1, coin tiers otherwise.
        if (mode == 1) {
            ContestEntryButton top = new ContestEntryButton(ContestLobby.this, PrizeTier.majesticChips, logoAtlas);
            scroller.addItem(top);

            ContestEntryButton committee = new ContestEntryButton(ContestLobby.this, PrizeTier.fightersChips, logoAtlas);
            scroller.addItem(committee);

            ContestEntryButton fourth = new ContestEntryButton(ContestLobby.this, PrizeTier.battlersChips, logoAtlas);
            scroller.addItem(fourth);

            ContestEntryButton fifth = new ContestEntryButton(ContestLobby.this, PrizeTier.challengersChips, logoAtlas);
            scroller.addItem(fifth);
        } else {
            ContestEntryButton top = new ContestEntryButton(ContestLobby.this, PrizeTier.majesticCoins, logoAtlas);
            scroller.addItem(top);

            ContestEntryButton committee = new ContestEntryButton(ContestLobby.this, PrizeTier.fightersCoins, logoAtlas);
            scroller.addItem(committee);

            ContestEntryButton fourth = new ContestEntryButton(ContestLobby.this, PrizeTier.battlersCoins, logoAtlas);
            scroller.addItem(fourth);

            ContestEntryButton fifth = new ContestEntryButton(ContestLobby.this, PrizeTier.challengersCoins, logoAtlas);
            scroller.addItem(fifth);
        }
        return scroller;
    }

    private void startCountdown() {
        // shift the contest end time by the difference between server and local clock
        long timeLeft = AppState.audioManager.getServerTime() - TimeUtils.b();
        // Example: a server time of 10,500 and a local time of 10,000 give an offset of 500, so an
        // end time of 60,000 becomes 60,500.
        long originalTimeLeft = AppState.audioManager.getContestEndTime() + timeLeft;
        // Each tick formats remainingMillis with Bootstrap.formatDuration and sets timerLabel in a
        // posted Runnable, skipping the label when no player row created it.
        TimerCallback callback = new TimerCallback() {
            @Override
            public void onTick(final long remainingMillis) {
                Gdx.app.a(new Runnable() {
                    @Override
                    public void run() {
                        String formattedTime = Bootstrap.formatDuration(remainingMillis);
                        if (timerLabel != null) {
                            timerLabel.a(formattedTime);
                        }
                    }
                });
            }

            @Override
            public void onFinish() {
            }
        };
        // Ticks are requested every 1000 ms; show calls this method on each display, and hide
        // calls onComplete on the stored handle.
        countdownTimer = getGame().platform.scheduleTimer(originalTimeLeft, 1000L, callback);
    }

    @Override
    public void goBack() {
        // exiting is set before the switch is posted, so the later dispose also frees the shared
        // atlases.
        exiting = true;
        Gdx.app.a(new Runnable() {
            @Override
            public void run() {
                // HomeScreen is handed to getGame().a in a posted Runnable.
                getGame().a(new HomeScreen(getGame()));
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // The profile is reloaded only for logged-in users; the event 9 handling resets
        // isFbLoggedIn and rebuilds the header.
        if (AppState.isFbLoggedIn) {
            new GameApi(getGame(), this).loadProfile(false);
        }
        // A finished tutorial takes priority: the flag is consumed and the platform refreshed, and
        // the payment resubmission check is skipped.
        if (AppState.isTutorialCompleted) {
            AppState.isTutorialCompleted = false;
            getGame().platform.refresh();
        } else if (mode == 1) {
            // On the first show after launch, a ranked chips player with games left (e.g. rank 2
            // at 3/5) has participation closed and the last purchase ids submitted; event 28
            // reopens it.
            if (AppState.isAppLaunched && AppState.audioManager.getChipsRank() > 0 && AppState.audioManager.getPlayedGames() < AppState.audioManager.getTotalGames()) {
                AppState.isAppLaunched = false;
                participationOpen = false;
                refreshPlayPanel();
                new GameApi(getGame(), this).submitPayment(AppState.lastPurchaseId, AppState.lastOrderId, AppState.lastTransactionId);
            }

        }
        // The countdown starts on every show, whatever the mode.
        startCountdown();
    }

    @Override
    public void hide() {
        super.hide();
        // Null until startCountdown has stored a handle.
        if (countdownTimer != null) {
            countdownTimer.onComplete();
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        // The background texture and every entry are handled on each dispose; cricketAtlas and
        // shopAtlas follow below.
        backgroundTexture.c();

        for (ContestEntryButton entry : entries) {
            entry.dispose();
        }
        // The shared atlases are freed and nulled only when the screen is left through goBack, so
        // initUi on the next lobby reloads them; other exits leave them in Assets.
        if (exiting) {
            assets.gameUiAtlas.c();
            assets.bettingAtlas.c();
            assets.gameUiAtlas = null;
            assets.bettingAtlas = null;
        }
        if (cricketAtlas != null) {
            cricketAtlas.c();
        }
        if (shopAtlas != null) {
            shopAtlas.c();
        }
    }

    @Override
    public void onEventOne(int eventName, final String message) {
        // Event numbers: 16 opens ShopScreen3, 27 opens BonusDialog, 9 refreshes balances, 26 and
        // 28 open the league report, and 41 refreshes the platform.
        if (eventName == 16) {
            waitDialog.dismiss();
            // String.matches must match the whole message, so only exactly Success passes;
            // Success! would not.
            if (message.matches("Success")) {
                Gdx.app.a(new Runnable() {
                    @Override
                    public void run() {
                        new ShopScreen3(ContestLobby.this).show(getStage());
                    }
                });
            }
        }
        if (eventName == 27) {
            waitDialog.dismiss();
            // Any message other than exactly error becomes the bonus dialog's text.
            if (!message.matches("error")) {
                Gdx.app.a(new Runnable() {
                    @Override
                    public void run() {
                        new BonusDialog(ContestLobby.this, "", message).show(getStage());
                    }
                });
            }
        }
        // Event 9 leaves waitDialog alone; it pushes cash and chips into the labels, then rebuilds
        // the header from gameData.
        if (eventName == 9) {
            AppState.isFbLoggedIn = false;
            setWallet("" + AppState.audioManager.getCash());
            setBalance("" + AppState.audioManager.getChips());
            runOnGdxThread();
        }
        // isRefreshing is set before the league report opens.
        if (eventName == 26) {
            waitDialog.dismiss();
            AppState.isRefreshing = true;
            Gdx.app.a(new Runnable() {
                @Override
                public void run() {
                    new LeagueReportScreen(ContestLobby.this).show(getStage());
                }
            });
        }
        // Participation reopens whatever the message; the report only follows on Success with
        // every game played, e.g. 5/5.
        if (eventName == 28) {
            participationOpen = true;
            refreshPlayPanel();
            if (message.matches("Success")) {
                if (AppState.audioManager.getPlayedGames() == AppState.audioManager.getTotalGames()) {
                    Gdx.app.a(new Runnable() {
                        @Override
                        public void run() {
                            new LeagueReportScreen(ContestLobby.this).show(getStage());
                        }
                    });
                }
            }
        }
        if (eventName == 41) {
            waitDialog.dismiss();
            if (message.matches("Success")) {
                Gdx.app.a(new Runnable() {
                    @Override
                    public void run() {
                        // pendingSelection is reset to -1 before the platform refresh.
                        AppState.pendingSelection = -1;
                        getGame().platform.refresh();
                    }
                });
            }
        }
    }

    @Override
    public void onEventTwo(int eventName, String message) {
        // On this path each request event dismisses the wait dialog and shows an internet message;
        // event 26 gets the same treatment in its own block.
        if (eventName == 16 || eventName == 27 || eventName == 41) {
            waitDialog.dismiss();
            SoundPlayer2.showBottomMessage("Please Check Your \nInternet");
        }
        if (eventName == 26) {
            waitDialog.dismiss();
            SoundPlayer2.showBottomMessage("Please Check Your \nInternet");
        }
        // Even on failure, event 28 reopens participation so the Updating row is replaced by
        // playRow.
        if (eventName == 28) {
            participationOpen = true;
            refreshPlayPanel();
        }
    }

    @Override
    public void onEventThree(int eventName, String message) {
        // Handles every event number the same way onEventTwo does.
        if (eventName == 16 || eventName == 27 || eventName == 41) {
            waitDialog.dismiss();
            SoundPlayer2.showBottomMessage("Please Check Your \nInternet");
        }
        if (eventName == 26) {
            waitDialog.dismiss();
            SoundPlayer2.showBottomMessage("Please Check Your \nInternet");
        }
        // As in the other handlers, event 28 restores the play panel whatever the outcome.
        if (eventName == 28) {
            participationOpen = true;
            refreshPlayPanel();
        }
    }
}
