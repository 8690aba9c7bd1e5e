/*
 * Wraps a BetPanel and a tier icon into one lobby entry, decides what a play tap leads to, and
 * resizes the entry while it is drawn. The constructor registers the entry in lobby.entries and
 * builds the panel as an anonymous subclass whose onPlay hands a Runnable to Gdx.app. That
 * Runnable checks the player's chips or coins against the tier price and opens a purchase,
 * add-cash or participation screen, or else starts a GameSession with a MatchScreen2 listener. The
 * draw override derives scale and position from how far the entry sits from inset.
 */
package best.pro.bulbsmash.model.actor;

import best.pro.bulbsmash.api.GameApi;
import best.pro.bulbsmash.api.ScreenMetrics;
import best.pro.bulbsmash.config.AppState;
import best.pro.bulbsmash.data.Layout;
import best.pro.bulbsmash.lobby.ContestLobby;
import best.pro.bulbsmash.lobby.GameSession;
import best.pro.bulbsmash.lobby.MatchScreen2;
import best.pro.bulbsmash.screens.AddCashScreen;
import best.pro.bulbsmash.screens.LoadingDialog;
import best.pro.bulbsmash.screens.ParticipateScreen;
import best.pro.bulbsmash.screens.PaymentScreen;
import best.pro.bulbsmash.ui.PrizeTier;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.f.a.b.m;
import com.badlogic.gdx.f.a.b.n;
import com.badlogic.gdx.graphics.g2d.o;

public class ContestEntryButton extends n {

    private final float inset;
    private final float maxScale;
    private final float minScale;
    private final float scaleRange;
    private ScreenMetrics settings;
    /**
     * Holds the tier price, not the player's balance; it is compared with AppState's chips or
     * coins.
     */
    private int balance;
    private o icon;
    private BetPanel betPanel;

    public ContestEntryButton(final ContestLobby lobby, final PrizeTier tier, com.badlogic.gdx.graphics.g2d.n atlas) {
        inset = 0.1f * ScreenMetrics.getInstance().width;
        maxScale = 1f;
        minScale = 0.4f;
        scaleRange = 0.6f;
        e(true);
        f(true);
        settings = ScreenMetrics.getInstance();
        balance = tier.getPrice();
        icon = atlas.a(tier.getTitle());
        m content = new m();
        betPanel = new BetPanel(tier, atlas) {
            @Override
            public void onPlay() {
                Gdx.app.a(new Runnable() {
                    @Override
                    public void run() {
                        // The checks run in order, so a coins tier short on coins goes to
                        // AddCashScreen even when the chips-league rule would also apply. The
                        // participation branch needs coins currency, the league flag and a price
                        // above 10.
                        if (tier.getCurrency().matches("chips") && balance > AppState.audioManager.getChips()) {
                            lobby.waitDialog = new LoadingDialog(lobby, "Please wait..");
                            lobby.waitDialog.show(x());
                            new GameApi(lobby.getGame(), lobby).fetchProducts("CHIPS");
                        } else if (tier.getCurrency().matches("coins") && balance > AppState.audioManager.getCoins()) {
                            new AddCashScreen(lobby).show(lobby.getStage());
                        } else if (tier.getCurrency().matches("coins") && AppState.audioManager.isChipsLeagueRequired()
                                && balance > 10) {
                            ParticipateScreen participateScreen = new ParticipateScreen(lobby) {
                                @Override
                                public void onParticipate() {
                                    dismiss();
                                    Layout orderInfo = new Layout();
                                    orderInfo.setUserId(AppState.currentUser.getUserId());
                                    orderInfo.setNote("PARTICIPATE");
                                    new PaymentScreen(getScreen(), orderInfo).show(getStage());
                                }
                            };
                            participateScreen.addRule("You have to participate once in a lifetime in Chips League to Play Chips Contest");
                            participateScreen.refreshRules();
                            participateScreen.show(lobby.getStage());
                        } else {
                            // Reached only when the player can afford the tier and no
                            // participation is required; selectedIndex is reset to -1 before the
                            // session starts.
                            AppState.selectedIndex = -1;
                            GameSession gameSession = new GameSession(lobby.getGame(),
                                        lobby.getMode());
                            gameSession.setBulbListener(new MatchScreen2(lobby, gameSession, icon, balance));
                        }
                    }
                });
            }
        };
        content.e(betPanel);
        float buttonHeight = betPanel.getSliderHeight();
        n iconContainer = new n();
        iconContainer.aa();
        float iconHeight = 0.5f * buttonHeight;
        float iconWidth = iconHeight * icon.r() / icon.s();
        iconContainer.e(new com.badlogic.gdx.f.a.b.f(icon)).a(iconWidth).b(iconHeight);
        content.e(iconContainer);
        e(content);
        lobby.entries.add(this);
    }

    // Shrinks the entry and shifts it sideways the further it moves from its resting position
    @Override
    public void a(com.badlogic.gdx.graphics.g2d.Batch batch, float delta) {
        float width = F();
        float height = G();
        float x = D() - inset;
        // position is the offset from inset measured in entry widths: with width 500 and an offset
        // of −250 it is −0.5, giving a scale of 1 − 0.5 × 0.6 = 0.7.
        float position = x / width;
        float _scale = 1f;
        float _x = (width - width * _scale) / 2f + D();
        if (position < 0) {
            _scale = 1f + position * scaleRange;
            // On this side x moves by the width lost to scaling (width − width × scale), which is
            // 150 in the example; on the other side x keeps its current value.
            _x = width - width * _scale + D();
            // Moving more than a tenth of a width in either direction turns a panel that is
            // showing its back to the front.
            if (position < -0.1f && betPanel.isShowingBack()) {
                betPanel.flipToFront();
            }
        } else if (position > 0) {
            _scale = 1f - position * scaleRange;
            float scaledWidth = width * _scale;
            _x = D();
            if (position > 0.1f && betPanel.isShowingBack()) {
                betPanel.flipToFront();
            }
        }

        float _height = height * _scale;
        // The height lost to scaling is split evenly above and below: a height of 300 at scale 0.7
        // adds 45 to y.
        float _y = (height - _height) / 2f + E();
        e(_x);
        f(_y);
        m(_scale);
        super.a(batch, delta);
        com.badlogic.gdx.graphics.b_2 color = batch.d();
        batch.a(color.I, color.J, color.K, 1f);
    }

    public void dispose() {
        betPanel.dispose();
    }

}
