/*
 * Builds and shows the end-of-match result screen for two players. The constructor stores the
 * match data and calls loadData, which reads layout, assets, atlas and fonts prepared by initUi.
 * loadData first works out the points, the chip amount, the +/- signs and winnerSide from the
 * outcome text, scores, seconds and who left, and in modes 1 and 2 changes values on
 * AppState.audioManager. It then builds the layout: a dimmed backdrop, both player cards, the
 * result block, the per-bulb rows and a continue button. show later reads winnerSide to choose
 * which crown to reveal and plays the sound picked in the constructor.
 */
package best.pro.bulbsmash.lobby;

import best.pro.bulbsmash.MainGame;
import best.pro.bulbsmash.api.Assets;
import best.pro.bulbsmash.api.PreferenceStore;
import best.pro.bulbsmash.api.RemoteImageLoader;
import best.pro.bulbsmash.api.ScreenMetrics;
import best.pro.bulbsmash.api.SoundPlayer;
import best.pro.bulbsmash.support.drawable.PatchBuilder;
import best.pro.bulbsmash.font.DistanceFieldFont;
import best.pro.bulbsmash.font.FontType;
import best.pro.bulbsmash.config.AppState;
import best.pro.bulbsmash.data.BaseScreen;
import best.pro.bulbsmash.model.GameListener;
import best.pro.bulbsmash.model.MenuActions;
import best.pro.bulbsmash.model.TurnTracker;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.f.a.b.f;
import com.badlogic.gdx.f.a.b.g;
import com.badlogic.gdx.f.a.b.h;
import com.badlogic.gdx.f.a.b.m;
import com.badlogic.gdx.f.a.b.n;
import com.badlogic.gdx.graphics.b_2;
import com.badlogic.gdx.graphics.g2d.o;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

/**
 * Result screen whose whole layout is built once in loadData; show only adds the crown, particle
 * and sound effects on top.
 */
public class ResultScreen extends BaseScreen {
    private com.badlogic.gdx.graphics.g2d.n background;
    private com.badlogic.gdx.graphics.g2d.n atlas;
    private PreferenceStore fader;
    /**
     * Star particle effect used by whichever card belongs to the winner; a single instance is
     * shared by both card groups.
     */
    private com.badlogic.gdx.graphics.g2d.ParticleEffect resultStars;
    private Assets assets;
    private ScreenMetrics layout;
    private DistanceFieldFont fontLarge, fontMedium, fontSmall, fontCaption;
    private n winCrown, loseCrown;
    /**
     * 1 when the local player wins, 2 when the opponent wins, 0 when neither does (equal score and
     * equal seconds, or a locked turn whose outcome is neither WIN nor LOSS).
     */
    private int winnerSide = 0;
    private GameSession match;
    private MenuActions screenHost;
    private TurnTracker ownPlayer;
    private TurnTracker opponentPlayer;
    /**
     * Expected to be "WIN", "LOSS" or "TIE"; every test uses String.matches, which must match the
     * whole string.
     */
    private String outcome;
    /**
     * -1 when nobody left, 1 when the opponent left, any other value (0 in the banner check) when
     * the local player left.
     */
    private int leftBy;
    /**
     * 1 applies chip changes through setAmount; 2 applies fee-reduced amounts and changes the
     * bonus and balance values instead.
     */
    private int mode;
    private com.badlogic.gdx.b.b_2 resultSound;
    private GameListener gameListener;

    /**
     * The matchmaker listener and both player trackers are needed later by loadData and show, so
     * they must be set before the loadData call at the end.
     */
    public ResultScreen(MainGame game, GameSession match, TurnTracker ownPlayer, TurnTracker opponentPlayer, String outcome, int leftBy, int mode) {
        super(game, false);
        this.match = match;
        gameListener=match.getMatchmaker();
        this.screenHost = match;
        this.ownPlayer = ownPlayer;
        this.opponentPlayer = opponentPlayer;
        this.outcome = outcome;
        this.leftBy = leftBy;
        this.mode = mode;

        // With "TIE" neither branch runs and resultSound stays null, so show plays no sound.
        if (outcome.matches("LOSS")) resultSound = assets.loseSound;
        if (outcome.matches("WIN")) resultSound = assets.winSound;

        loadData();
    }

    @Override
    public void initUi() {
        // These fields must be ready before loadData runs, because it reads layout sizes, atlas
        // regions and all four fonts.
        layout = ScreenMetrics.getInstance();
        assets = Assets.getInstance();
        // Each result sound slot is filled only while it is still null, so later result screens
        // reuse the stored value instead of filling it again.
        if (assets.winSound == null)
            assets.winSound = Gdx.audio.a(Gdx.files.b("sounds/win.mp3"));
        if (assets.loseSound == null)
            assets.loseSound = Gdx.audio.a(Gdx.files.b("sounds/lose.mp3"));
        atlas = assets.atlas;
        background = assets.background;
        fader = new PreferenceStore();

        resultStars = new com.badlogic.gdx.graphics.g2d.ParticleEffect();
        resultStars.a(Gdx.files.b("particles/result_stars.p"), Gdx.files.b("img"));
        resultStars.b(layout.density);

        fontSmall = DistanceFieldFont.create(FontType.Normal, 12f);
        fontMedium = DistanceFieldFont.create(FontType.Normal, 16f);
        fontLarge = DistanceFieldFont.create(FontType.Normal, 20f);
        fontCaption = DistanceFieldFont.create(FontType.Normal, 14f);
    }


    /**
     * Works out the result numbers first and then builds every widget from them; the computed
     * flags decide which totals are drawn in the highlighted style.
     */
    @Override
    public void loadData() {
        // The slot value acts as the stake: every chip amount below is a percentage of it, or the
        // whole of it.
        int stake = ownPlayer.getSlot();

        int ownScore = ownPlayer.getScore();
        int opponentScore = opponentPlayer.getScore();

        // Integer division drops the milliseconds, e.g. 12999 ms becomes 12 s, so time tie-breaks
        // only compare whole seconds.
        int ownSeconds = (int) (ownPlayer.getTotalTime() / 1000);
        int opponentSeconds = (int) (opponentPlayer.getTotalTime() / 1000);

        int points = 0, chipsWon = 0;
        String ownSign = "";
        String opponentSign = "";

        boolean ownWon = false;
        boolean opponentWon = false;
        boolean ownFaster = false;
        boolean opponentFaster = false;

        // In a locked turn the amounts come only from the outcome text (100 points and the full
        // stake, or 0 for anything else), no setAmount call is made, and scores and times are
        // compared only to choose the highlighted totals.
        if (match.isTurnLocked()) {
            if (outcome.matches("WIN")) {
                points = 100;
                ownSign = "+";
                opponentSign = "-";
                winnerSide = 1;
                chipsWon = stake;
            } else if (outcome.matches("LOSS")) {
                points = 100;
                ownSign = "-";
                opponentSign = "+";
                winnerSide = 2;
                chipsWon = stake;
            } else {
                points = 0;
                chipsWon = 0;
            }

            // In the locked branch, equal scores with equal seconds set no flag, so neither total
            // is drawn highlighted.
            if (ownScore == opponentScore) {
                if (ownSeconds > opponentSeconds) opponentFaster = true;
                else if (ownSeconds < opponentSeconds) ownFaster = true;
            } else if (ownScore < opponentScore) opponentWon = true;
            else ownWon = true;
        } else {
          // Nobody left, so scores decide first and whole seconds break ties; with equal score and
          // equal seconds all values stay at 0 and the signs stay empty.
          if (leftBy == -1) {
        if (ownScore == opponentScore) {
            if (ownSeconds < opponentSeconds) {
                points = 10;
                // A time tie-break is worth 10 points, i.e. 10% of the stake in integer math:
                // stake 50 gives 5 chips, stake 5 gives 0.
                chipsWon = stake * 10 / 100;
                if (mode == 1) {
                    AppState.audioManager.setAmount(AppState.audioManager.getAmount() + chipsWon);
                }
                winnerSide = 1;
                ownSign = "+";
                opponentSign = "-";
                ownFaster = true;
            } else if (opponentSeconds < ownSeconds) {
                points = 10;
                chipsWon = stake * 10 / 100;
                if (mode == 1) {
                    AppState.audioManager.setAmount(AppState.audioManager.getAmount() - chipsWon);
                }
                winnerSide = 2;
                ownSign = "-";
                opponentSign = "+";
                opponentFaster = true;
            }
        } else if (ownScore > opponentScore) {
            // The score gap is capped at 100 so the chip amount never exceeds the stake, e.g. 130
            // against 90 gives 40 points, and stake 50 gives 50*40/100 = 20 chips.
            points = ownScore - opponentScore;
            if (points > 100) points = 100;
            // Integer division rounds down: stake 30 with a 7-point gap gives 210/100 = 2 chips.
            chipsWon = stake * points / 100;
            if (mode == 1) {
                AppState.audioManager.setAmount(AppState.audioManager.getAmount() + chipsWon);
            }
            ownWon = true;
            winnerSide = 1;
            ownSign = "+";
            opponentSign = "-";
        } else {
            points = opponentScore - ownScore;
            if (points > 100) points = 100;
            chipsWon = stake * points / 100;
            if (mode == 1) {
                AppState.audioManager.setAmount(AppState.audioManager.getAmount() - chipsWon);
            }
            opponentWon = true;
            winnerSide = 2;
            ownSign = "-";
            opponentSign = "+";
        }
    } else if (leftBy == 1) {
        // The opponent left, so the local player gets the full stake and 100 points whatever the
        // scores were.
        if (mode == 1) {
            AppState.audioManager.setAmount(AppState.audioManager.getAmount() + stake);
        }
        winnerSide = 1;
        points = 100;
        chipsWon = stake;
        ownSign = "+";
        opponentSign = "-";
    } else {
        // Any leftBy other than -1 or 1 counts as the local player leaving, which costs the full
        // stake.
        if (mode == 1) {
            AppState.audioManager.setAmount(AppState.audioManager.getAmount() - stake);
        }
        winnerSide = 2;
        points = 100;
        chipsWon = stake;
        ownSign = "-";
        opponentSign = "+";
    }
        }


        n rootTable = new n();
        rootTable.aa();
        PatchBuilder patchDrawable = new PatchBuilder(10, 10);
        patchDrawable.setColor(b_2.a("00000099"));
        com.badlogic.gdx.f.a.c.n backgroundPatch = patchDrawable.toImage();
        backgroundPatch.c(layout.height);
        backgroundPatch.b(layout.width);
        rootTable.a(backgroundPatch);


        h.a_2 descriptionStyle = new h.a_2();
        descriptionStyle.a = fontSmall;

        // The banner appears only when someone left; its text and colour follow the same leftBy
        // split as the chip logic above.
        if (leftBy!=-1) {
            if (leftBy == 0) {
                descriptionStyle.b = b_2.H;
                rootTable.e(new h("You Left!" + "Opponent Wins",
                        descriptionStyle)).b(3).h();
            } else {
                descriptionStyle.b = b_2.l;
                rootTable.e(new h("Opponent Left! You Won",
                        descriptionStyle)).b(3).h();
            }
        }
        else
        {
            // With nobody leaving there is no banner, and rootTable.c gets 1% of the screen height
            // instead, e.g. 19.2 for a height of 1920.
            rootTable.c(0.01f*layout.height);
        }
        com.badlogic.gdx.graphics.g2d.n.a_2 blueRegion = atlas.a("user_blue");
        com.badlogic.gdx.graphics.g2d.n.a_2 greenRegion = atlas.a("user_green");
        o userBox = atlas.a("user_box");

        // All card sizes derive from this width: for a 1000-wide screen the card is 350 wide, the
        // avatar 245, the crown 315 and the name label 280.
        float playerWidth = layout.width * 0.35F;
        float playerHeight = playerWidth * userBox.s() / userBox.r();

        com.badlogic.gdx.f.a.c.n playerBoxImage = new com.badlogic.gdx.f.a.c.n(userBox);
        playerBoxImage.c(playerHeight);
        playerBoxImage.b(playerWidth);
        float pad = 0.065F * playerHeight;

        m ownBlock = new m();
        n playerInfo = new n();

        playerInfo.a(playerBoxImage);
        playerInfo.b(pad);

        // The same box image, avatar size and name style are reused for the opponent card further
        // down.
        float avatarSize = 0.7F * playerWidth;
        f playerAvatar = new f(blueRegion);
        // Each avatar starts with its team colour region, and a player title, when present, is
        // handed with the avatar to RemoteImageLoader.loadRegion.
        if (ownPlayer.getTitle() != null)
            RemoteImageLoader.loadRegion(ownPlayer.getTitle(), playerAvatar);

        playerInfo.e(playerAvatar).a(avatarSize).b(avatarSize).g().h();

        h.a_2 ownPlayerStyle = new h.a_2();
        ownPlayerStyle.a = fontCaption;
        ownPlayerStyle.b = b_2.f;

        h playerName = new h(ownPlayer.getLabel(), ownPlayerStyle);
        playerName.b(true);
        // 1 = centre alignment
        playerName.a(1);

        playerInfo.e(playerName).a(0.8F * playerWidth).g().h();

        n ownPlayerScore = new n();
        h.a_2 separatorStyle = new h.a_2();
        separatorStyle.a = fontCaption;
        separatorStyle.b = b_2.t;

        // Mode 1 shows the virtual currency icon; every other mode shows the coin.
        o separatorIcon = background.a(mode == 1 ? "icon_virtual_currency" : "coin");

        float separatorHeight = separatorStyle.a.k();
        // The icon width is the font height scaled by r()/s() of the icon region.
        float separatorWidth = separatorHeight * separatorIcon.r() / separatorIcon.s();
        ownPlayerScore.e(new h(ownSign, separatorStyle));
        // Locale.US keeps the decimal separator a dot, so Float.parseFloat can read back what the
        // format produced.
        DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
        // In mode 2 the winner's shown amount is reduced: by 20% in a locked turn (50 becomes
        // 40.0) and by 15% otherwise (50 becomes 42.5).
        if (mode == 2 && outcome.matches("WIN")) {
            float chipsAfterFee;
            if (match.isTurnLocked()) {
                chipsAfterFee = (float) (chipsWon * 0.8F);
            } else {
                chipsAfterFee = (float) (chipsWon - chipsWon * 15.0F / 100.0F);
            }
            // The flag is cleared before the bonus changes, so a later screen that finds the flag
            // still false skips the credit.
            if (AppState.isTutorialShown) {
                AppState.isTutorialShown = false;
                float total = AppState.audioManager.getBonus();
                try {
                    // The "#.##" pattern keeps at most two decimals, e.g. 10.456 becomes 10.46; if
                    // parsing throws, the earlier bonus value is written back unchanged.
                    total = Float.parseFloat(df.format((AppState.audioManager.getBonus() + chipsAfterFee)));
                } catch (Exception ex) {}
                AppState.audioManager.setBonus(total);
            }
            ownPlayerScore.e(new h(chipsAfterFee + " ", separatorStyle));
        } else {
            // For a mode-2 result other than WIN, the plain integer chip amount is taken off the
            // bonus, using the same one-shot flag and the same two-decimal rounding.
            if (AppState.isTutorialShown && mode == 2) {
                AppState.isTutorialShown = false;
                float total = AppState.audioManager.getBonus();
                try {
                    total = Float.parseFloat(df.format((AppState.audioManager.getBonus() - chipsWon)));
                } catch (Exception ex) {}
                AppState.audioManager.setBonus(total);
            }
            ownPlayerScore.e(new h(chipsWon + " ", separatorStyle));
        }

        // Only for stakes of exactly 50 or 100, and only when the balance covers the listed price,
        // that price is moved from the balance into the bonus; a tie changes nothing and the flag
        // stays set.
        if (mode == 2 && AppState.isPopupShown && !outcome.matches("TIE")) {
            AppState.isPopupShown = false;
            if (stake == 50 && AppState.priceMap.get("50").floatValue() <= AppState.audioManager.getBalance()) {
                AppState.audioManager.setBalance(AppState.audioManager.getBalance() - AppState.priceMap.get("50").floatValue());
                float total = AppState.audioManager.getBonus();
                try {
                    total = AppState.audioManager.getBonus();
                    total = Float.parseFloat(df.format(total + AppState.priceMap.get("50").floatValue()));
                } catch (Exception ex) {}
                AppState.audioManager.setBonus(total);
            }
            if (stake == 100 && AppState.priceMap.get("100").floatValue() <= AppState.audioManager.getBalance()) {
                AppState.audioManager.setBalance(AppState.audioManager.getBalance() - AppState.priceMap.get("100").floatValue());
                float total = AppState.audioManager.getBonus();
                try {
                    total = AppState.audioManager.getBonus();
                    total = Float.parseFloat(df.format(total + AppState.priceMap.get("100").floatValue()));
                } catch (Exception ex) {}
                AppState.audioManager.setBonus(total);
            }
        }


        ownPlayerScore.e(new f(separatorIcon)).a(separatorWidth).b(separatorHeight);
        playerInfo.e(ownPlayerScore).b(0.15F * playerHeight);

        /** Win crown image holder. */
        winCrown = new n();
        winCrown.aa();
        o crownRegion = atlas.a("crown");
        // Crown height follows crownWidth times s()/r() of the crown region; this height also sets
        // the offset of the card groups below.
        float crownWidth = playerWidth * 0.9F;
        float crownHeight = crownWidth * crownRegion.s() / crownRegion.r();
        winCrown.e(new f(crownRegion)).a(crownWidth).b(crownHeight);

        /** Local player card; draws the star particles behind it when the local player won. */
        n crownGroup;
        if (outcome.matches("WIN")) {
            crownGroup = new n() {
                @Override
                public void a(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
                    resultStars.a(Gdx.graphics.f());
                    resultStars.a(D() + F() / 2f, E() + G() / 2f);

                    batch.b();
                    batch.a();
                    resultStars.a(batch);
                    batch.b();
                    batch.a();

                    super.a(batch, parentAlpha);

                    if (resultStars.d())
                        resultStars.b();
                }
            };
        } else {
            crownGroup = new n();
        }
        crownGroup.aa();
        // The value handed to c() is the crown height minus one and a half card pads, e.g. 200 -
        // 1.5*20 = 170.
        crownGroup.c(crownHeight - 1.5f * pad);
        crownGroup.e(playerInfo);

        ownBlock.e(crownGroup);
        ownBlock.e(winCrown);

        /**Opponent player block. */
        m opponentBlock = new m();
        n opponentInfo = new n();

        opponentInfo.a(playerBoxImage);
        opponentInfo.b(pad);

        f opponentAvatar = new f(greenRegion);
        if (opponentPlayer.getTitle() != null)
            RemoteImageLoader.loadRegion(opponentPlayer.getTitle(), opponentAvatar);

        opponentInfo.e(opponentAvatar).a(avatarSize).b(avatarSize).g().h();

        h opponentName = new h(opponentPlayer.getLabel(), ownPlayerStyle);
        opponentName.b(true);
        opponentName.a(1);

        opponentInfo.e(opponentName).a(0.8F * playerWidth).g().h();

        n opponentScoreInfo = new n();
        opponentScoreInfo.e(new h(opponentSign, separatorStyle));
        // The opponent's shown amount gets the same 20% or 15% reduction as the local amount, but
        // only when the local outcome is LOSS, meaning the opponent won.
        if (mode == 2 && outcome.matches("LOSS")) {
            float chipsAfterFee;
            if (match.isTurnLocked()) {
                chipsAfterFee = (float) (chipsWon * 0.8F);
            } else {
                chipsAfterFee = (float) (chipsWon - chipsWon * 15.0F / 100.0F);
            }
            opponentScoreInfo.e(new h(chipsAfterFee + " ", separatorStyle));
        } else {
            opponentScoreInfo.e(new h(chipsWon + " ", separatorStyle));
        }
        opponentScoreInfo.e(new f(separatorIcon)).a(separatorWidth).b(separatorHeight);
        opponentInfo.e(opponentScoreInfo).b(0.15F * playerHeight);

        /** Lose crown image holder. */
        loseCrown = new n();
        loseCrown.aa();
        loseCrown.e(new f(crownRegion)).a(crownWidth).b(crownHeight);

        /** Opponent card; draws the star particles behind it when the opponent won. */
        n loserCrownGroup;
        if (outcome.matches("LOSS")) {
            loserCrownGroup = new n() {
                @Override
                public void a(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
                    resultStars.a(Gdx.graphics.f());
                    resultStars.a(D() + F() / 2f, E() + G() / 2f);

                    batch.b();
                    batch.a();
                    resultStars.a(batch);
                    batch.b();
                    batch.a();

                    super.a(batch, parentAlpha);
                    if (resultStars.d())
                        resultStars.b();
                }
            };
        } else {
            loserCrownGroup = new n();
        }
        loserCrownGroup.aa();
        loserCrownGroup.c(crownHeight - 1.5f * pad);
        loserCrownGroup.e(opponentInfo);

        opponentBlock.e(loserCrownGroup);
        opponentBlock.e(loseCrown);


        /** Designing main scoring block. */
        m scoreBlock = new m();

        /** Waves main view. */
        n waves = new n();
        com.badlogic.gdx.graphics.g2d.n.a_2 wavesRegion = atlas.a("winning_waves");
        float waveSize = layout.width * 0.8F;
        waves.e(new f(wavesRegion)).a(waveSize).b(waveSize);

        n scoreBlockInfo = new n();
        scoreBlockInfo.aa();
        // 8 = left alignment, 16 = right alignment
        scoreBlockInfo.e(ownBlock).f().a(8);
        scoreBlockInfo.e(opponentBlock).f().a(16);
        scoreBlockInfo.Y();
        // A tie shows only the larger "TIE" text; WIN and LOSS show the result image, the point
        // count and a "POINTS" caption.
        if (outcome.matches("TIE")) {
            h.a_2 winLoseStyle = new h.a_2();
            winLoseStyle.a = DistanceFieldFont.create(FontType.Normal, 26f);
            winLoseStyle.b = b_2.t;

            scoreBlockInfo.e(new h("TIE", winLoseStyle)).g(2.0f * pad).b(2).h();
        } else {
            o resultLabel;
            if (outcome.matches("WIN"))
                resultLabel = atlas.a("won");
            else resultLabel = atlas.a("lose");

            float resultWidth = layout.width * 0.45F;
            float resultHeight = resultWidth * resultLabel.s() / resultLabel.r();

            h.a_2 winLoseStyle = new h.a_2();
            winLoseStyle.a = fontMedium;
            winLoseStyle.b = b_2.t;

            h.a_2 pointsStyle = new h.a_2();
            pointsStyle.a = fontMedium;
            pointsStyle.b = b_2.t;

            scoreBlockInfo.e(new f(resultLabel)).a(resultWidth).b(resultHeight).g(2.0f * pad).b(2).h();
            scoreBlockInfo.e(new h("" + points, winLoseStyle)).b(2).h();
            scoreBlockInfo.e(new h("POINTS", pointsStyle)).b(2);
        }

        scoreBlock.e(waves);
        scoreBlock.e(scoreBlockInfo);

        rootTable.e(scoreBlock).b(3).f().h();
        /** Scoring block has designed. */

        rootTable.Y();

        /** Designing entire board view. */

        o bulbLogo = atlas.a("bulb_off");
        float bulbSize = fontMedium.k();
        float logoHeight = bulbSize * bulbLogo.r() / bulbLogo.s();

        h.a_2 captionStyle = new h.a_2();
        captionStyle.a = fontMedium;
        captionStyle.b = b_2.u;

        h.a_2 captionPrimaryStyle = new h.a_2();
        captionPrimaryStyle.a = fontLarge;
        captionPrimaryStyle.b = b_2.F;

        n ownBulbInfo = new n();
        List<? extends com.badlogic.gdx.scenes.scene2d.Actor> localPlayerBulbs = ownPlayer.getBulbs();

        int[] ownPlayerScoreArray = ownPlayer.getBulbScores();
        int[] ownPlayerColorsArray = ownPlayer.getBulbColors();
        // Both rows read exactly four entries from the bulb list, score array and colour array, so
        // each must hold at least four.
        for (int i = 0; i < 4; i++) {
            ownBulbInfo.e(localPlayerBulbs.get(i)).a(logoHeight).b(bulbSize).j(logoHeight);

            h.a_2 scoreStyle = new h.a_2();
            scoreStyle.a = fontMedium;
            // The colour array value picks the text colour of that bulb's score.
            setRankColor(scoreStyle, ownPlayerColorsArray[i]);
            ownBulbInfo.e(new h("" + ownPlayerScoreArray[i], scoreStyle)).h();
        }

        n ownScoreInfo = new n();
        h totalLabel;
        // The total and the seconds are drawn in the large highlight style only for the side whose
        // win or faster flag was set above.
        ownScoreInfo.e(totalLabel = new h("TOTAL " + ownScore, ownWon ? captionPrimaryStyle : captionStyle));
        ownScoreInfo.e(new h("/", captionStyle));
        ownScoreInfo.e(new h(ownSeconds + "SEC", ownFaster ? captionPrimaryStyle : captionStyle));
        ownBulbInfo.e(ownScoreInfo).b(2);

        o timerIcon = background.a("icon_timer");
        float timerWidth = fontMedium.l() * timerIcon.r() / timerIcon.r();
        n opponentBulbInfo = new n();
        List<? extends com.badlogic.gdx.scenes.scene2d.Actor> opponentPlayerBulbs = opponentPlayer.getBulbs();

        int[] opponentPlayerScoreArray = opponentPlayer.getBulbScores();
        int[] opponentPlayerColorsArray = opponentPlayer.getBulbColors();
        for (int i = 0; i < 4; i++) {
            opponentBulbInfo.e(opponentPlayerBulbs.get(i)).a(logoHeight).b(bulbSize).j(logoHeight);

            h.a_2 scoreStyle = new h.a_2();
            scoreStyle.a = fontMedium;
            setRankColor(scoreStyle, opponentPlayerColorsArray[i]);
            opponentBulbInfo.e(new h("" + opponentPlayerScoreArray[i], scoreStyle)).h();
        }
        opponentBulbInfo.Y();

        n opponentScoreInfo2 = new n();
        opponentScoreInfo2.e(new h("TOTAL " + opponentScore, opponentWon ? captionPrimaryStyle : captionStyle));
        opponentScoreInfo2.e(new h("/", captionStyle));
        opponentScoreInfo2.e(new h(opponentSeconds + "SEC", opponentFaster ? captionPrimaryStyle : captionStyle));
        opponentBulbInfo.e(opponentScoreInfo2).b(2);

        // The two bulb rows sit in one row of rootTable, split by a thin line texture.
        rootTable.e(ownBulbInfo).g(pad).f().c().d();

        com.badlogic.gdx.graphics.m lineTexture = new PatchBuilder(2, 4.0f * fontMedium.k()).toTexture();
        // The line is 2 units scaled by screen density and four font heights tall.
        float lineWidth = 2.0f * layout.density;
        float lineHeight = 4.0f * fontMedium.k();
        rootTable.e(new f(lineTexture)).a(lineWidth).b(lineHeight);
        rootTable.e(opponentBulbInfo).g(pad).f().c().d();

        rootTable.Y();



        o continueButtonImage = atlas.a("button_continue");
        // The button is 60% of the screen width, and its height follows s()/r() of the button
        // image.
        float buttonWidth = layout.width * 0.6F;
        float buttonHeight = buttonWidth * continueButtonImage.s() / continueButtonImage.r();

        com.badlogic.gdx.f.a.c.n continueButtonImageView = new com.badlogic.gdx.f.a.c.n(continueButtonImage);
        continueButtonImageView.c(buttonHeight);
        continueButtonImageView.b(buttonWidth);

        g continueButton = new g(continueButtonImageView);
        rootTable.e(continueButton).a(buttonWidth).b(buttonHeight).g().b(3);
        // The continue handler passes a new ContestLobby for the same mode to the game.
        continueButton.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                getGame().a(new ContestLobby(getGame(), mode));
            }
        });

        /** Ensuring that crown should be hidden on start. */
        winCrown.b(com.badlogic.gdx.f.a.a.a_2.b(0.0F));
        loseCrown.b(com.badlogic.gdx.f.a.a.a_2.b(0.0F));

        addToRoot(rootTable);
    }

    @Override
    public void show() {
        super.show();
        // The match listener's pause and onHide run before any effect starts.
        gameListener.pause();
        gameListener.onHide();

        resultStars.a();
        // Only one crown gets the c(0.5F) action; with winnerSide 0 both keep the b(0.0F) set at
        // the end of loadData.
        if (winnerSide == 1)
            winCrown.b(com.badlogic.gdx.f.a.a.a_2.c(0.5F));
        else if (winnerSide == 2) loseCrown.b(com.badlogic.gdx.f.a.a.a_2.c(0.5F));

        // Null for a tie, so a tie plays no sound.
        if (resultSound != null)
            SoundPlayer.play(resultSound, 1f);
    }

    /**
     * Values 0 to 3 each pick a fixed colour; any other value leaves the style's colour field as
     * it already was.
     */
    private void setRankColor(h.a_2 scoreStyle, int index) {
        switch (index) {
            case 0:
                scoreStyle.b = b_2.s;
                break;
            case 1:
                scoreStyle.b = b_2.l;
                break;
            case 2:
                scoreStyle.b = b_2.F;
                break;
            case 3:
                scoreStyle.b = b_2.z;
                break;
        }
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    /**
     * Left empty, so a call to it changes nothing on this screen.
     */
    @Override
    public void goBack() {

    }
}
