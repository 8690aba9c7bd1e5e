package best.pro.bulbsmash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import best.bulbsmash.cash.R;

import best.pro.bulbsmash.actors.BallActor;
import best.pro.bulbsmash.config.AppState;
import best.pro.bulbsmash.cricket.CricketMenuScreen;
import best.pro.bulbsmash.cricket.GameScreen;
import best.pro.bulbsmash.cricket.HomeScreen;
import best.pro.bulbsmash.dialog.ContestDialog;
import best.pro.bulbsmash.dialog.ShareDialog2;
import best.pro.bulbsmash.game.scene.GameManager;
import best.pro.bulbsmash.game.utils.ScreenLayout;

import com.badlogic.gdx.scenes.scene2d.Actor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The cricket menu, a cricket match and its result, from a registered user's home screen. */
@RunWith(RobolectricTestRunner.class)
public class CricketTest {
    // The menu's controls that take clicks, in order: back, shop, wallet, contest panel, its JOIN
    // button, the play banner, practice, the score panel.
    private static final int SHOP = 1, CONTEST = 3, PLAY = 5, PRACTICE = 6;
    // The match's controls: sound, HIT, pause.
    private static final int HIT = 1;

    private AppDriver driver;

    @Before
    public void launch() throws Exception {
        driver = new AppDriver();
        driver.registerToHome();
        driver.closeWelcome();
        toMenu();
    }

    @After
    public void stop() {
        driver.server.stop();
        // as a new process starts: no match data left by this test
        AppState.activeMatchData = null;
    }

    /** Home's fourth card (cricket cash) opens the cricket menu. */
    private void toMenu() {
        List<Actor> cards = new ArrayList<>();
        for (Actor a : driver.buttons()) if (a.getWidth() > 400 && a.getHeight() > 400) cards.add(a);
        driver.tap(cards.get(3));
        assertTrue(driver.describe(), driver.runUntil(() -> driver.game().getScreen() instanceof CricketMenuScreen, 5));
        driver.run(1.2f);
    }

    private Actor menuButton(int index) {
        return driver.buttons().get(index);
    }

    private void startMatch(int control) {
        driver.tap(menuButton(control));
        assertTrue(driver.describe(), driver.runUntil(() -> driver.game().getScreen() instanceof GameScreen, 5));
    }

    private GameManager match() {
        try {
            java.lang.reflect.Field field = GameScreen.class.getDeclaredField("gameController");
            field.setAccessible(true);
            return (GameManager) field.get(driver.game().getScreen());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private BallActor ball() {
        return match().getBall();
    }

    /** The strike rate the match's scoreboard draws. */
    private float boardStrikeRate() {
        try {
            java.lang.reflect.Field field = match().getBoard().getClass().getDeclaredField("accuracy");
            field.setAccessible(true);
            return field.getFloat(match().getBoard());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static String strikeRate(int runs, int balls) {
        return String.format(java.util.Locale.US, "S/R:%.2f", runs * 100f / balls);
    }

    /** The result card's score, RUNS, balls and strike rate. */
    private List<String> card() {
        List<String> texts = driver.texts();
        int at = texts.indexOf("RUNS");
        assertTrue(texts.toString(), at > 0);
        return texts.subList(at - 1, at + 3);
    }

    private boolean playing() {
        return driver.game().getScreen() instanceof GameScreen;
    }

    /**
     * Waits for the next delivery, taps HIT as the ball reaches the bat, then taps the field as many
     * times more (each counts as a hit); false if no delivery came.
     */
    private boolean swingAtNextBall(int fieldTaps) {
        BallActor ball = ball();
        int pitches = ball.getPitchScore();
        if (!driver.runUntil(() -> ball.getPitchScore() > pitches && ball.getState() == 1 && ball.getY() < 23.2f, 10)) return false;
        driver.tap(driver.buttons().get(HIT));
        for (int i = 0; i < fieldTaps && playing(); i++) driver.tap(driver.stage().getRoot());
        // the delivery is decided once the bowler is back at his mark
        return driver.runUntil(() -> !playing() || ball.getState() == 0 || ball.getState() == 8, 10);
    }

    /** Swings at up to four balls until one scores; the runs scored. */
    private int scoreRuns() {
        BallActor ball = ball();
        for (int i = 0; i < 4 && ball.getRunScore() == 0; i++) assertTrue(swingAtNextBall(0));
        assertTrue("no runs in four balls", ball.getRunScore() > 0);
        return ball.getRunScore();
    }

    private void leaveMatch() {
        driver.back();
        assertTrue(driver.texts().contains("You really want to leave game?"));
        driver.tap("Yes");
        assertTrue(driver.describe(), driver.runUntil(() -> driver.game().getScreen() instanceof CricketMenuScreen, 5));
    }

    /**
     * Clicks a view of an Android dialog. The loading spinner's endless 30 s rotation makes
     * Robolectric's clock leap 30 s at the next frame (the match would play itself out meanwhile), so
     * the views of the dialog then on top are stopped.
     */
    private void click(View view) {
        view.performClick();
        stopAnimations(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        driver.run(0.3f);
    }

    private static void stopAnimations(View view) {
        view.clearAnimation();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) stopAnimations(((ViewGroup) view).getChildAt(i));
    }

    /** The entry button of the contest list's row offering this total prize. */
    private TextView contestEntry(Dialog contests, String totalPrize) {
        ListView list = contests.findViewById(R.id.lv_contestList);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (totalPrize.equals(((TextView) row.findViewById(R.id.total_winning_prize)).getText().toString()))
                return row.findViewById(R.id.Multi_button);
        }
        throw new AssertionError("no contest of " + totalPrize);
    }

    private boolean shows(String text) {
        return driver.runUntil(() -> driver.texts().contains(text), 5);
    }

    @Test
    public void theMenuShowsGamesLeftTimeLeftAndTheContestAndOpensShopAndContests() {
        // a new user has the server's two free games; the league's time left counts down
        assertTrue(driver.describe(), driver.texts().contains("2"));
        assertTrue(driver.texts().toString(), driver.texts().toString().contains("win upto [GOLDENROD] ₹ 1000"));
        assertTrue(driver.texts().toString(), driver.texts().toString().contains("Time Left:, 03D"));
        String timeLeft = driver.texts().get(driver.texts().indexOf("Time Left:") + 1);
        driver.run(1.1f);
        assertFalse(timeLeft.equals(driver.texts().get(driver.texts().indexOf("Time Left:") + 1)));

        driver.tap(menuButton(SHOP));
        assertTrue(driver.describe(), driver.runUntil(() -> driver.describe().contains("ShopScreen"), 5));
        assertTrue(driver.texts().toString(), driver.texts().containsAll(List.of("3 Games", "7 Games", "15 Games")));
        driver.back();

        driver.tap(menuButton(CONTEST));
        assertTrue(driver.runUntil(() -> ShadowDialog.getLatestDialog() instanceof ContestDialog, 5));
        assertTrue(driver.server.requests.contains("/cricketCash/contests"));
    }

    @Test
    public void threeFreePracticeGamesThenTheShareDialog() {
        for (int i = 0; i < 3; i++) {
            startMatch(PRACTICE);
            int runs = i == 0 ? scoreRuns() : 0;
            int balls = ball().getPitchScore();
            leaveMatch();
            // a practice result is not sent; its card shows the game's own runs, balls and strike rate and no ranking
            assertTrue(driver.describe(), shows("OK"));
            assertFalse(driver.texts().toString().contains("Current Ranking"));
            if (i == 0) assertEquals(List.of("" + runs, "RUNS", "Balls:" + balls, strikeRate(runs, balls)), card());
            driver.tap("OK");
        }
        assertFalse(driver.server.requests.contains("/cricketcash/start"));
        assertFalse(driver.server.requests.contains("/cricketcash/end"));
        driver.tap(menuButton(PRACTICE));
        assertTrue(driver.runUntil(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog2, 5));
        assertTrue(driver.game().getScreen() instanceof CricketMenuScreen);
    }

    @Test
    public void aPaidMatchScoresRunsAndTheServerKeepsTheResult() {
        startMatch(PLAY);
        assertTrue(driver.texts().containsAll(List.of("PLAY", "5 Wickets Remaining")));
        int runs = scoreRuns();

        // back asks first; No goes on with the match
        BallActor ball = ball();
        int pitches = ball.getPitchScore();
        driver.back();
        assertTrue(driver.texts().contains("You really want to leave game?"));
        driver.tap("No");
        assertFalse(driver.texts().contains("You really want to leave game?"));
        // the match goes on: the next ball is bowled and decided
        assertTrue(driver.runUntil(() -> ball.getPitchScore() > pitches && (ball.getState() == 0 || ball.getState() == 8), 10));
        // the scoreboard's strike rate keeps its hundredths (4 off 3 is 133.33)
        for (int i = 0; i < 4 && ball.getRunScore() * 100 % ball.getPitchScore() == 0; i++) assertTrue(swingAtNextBall(0));
        runs = ball.getRunScore();
        int balls = ball.getPitchScore();
        assertEquals(ScreenLayout.truncateHundredths(runs * 100f / balls), boardStrikeRate(), 0);

        leaveMatch();
        assertTrue(driver.describe(), shows("OK"));
        assertTrue(driver.server.requests.contains("/cricketcash/end"));
        driver.tap("OK");
        // the menu reads the server's record afresh: one game left, best score the runs made
        driver.tap(menuButton(0));
        assertTrue(driver.runUntil(() -> driver.game().getScreen() instanceof HomeScreen, 5));
        driver.run(0.5f);
        toMenu();
        List<String> texts = driver.texts();
        assertTrue(texts.toString(), texts.contains("1"));
        assertTrue(texts.toString(), texts.contains("" + runs));
        String menuStrikeRate = "S/R:" + Float.parseFloat(strikeRate(runs, balls).substring(4));
        assertTrue(texts.toString(), texts.contains(menuStrikeRate));

        // a practice game after it: its card shows none of the paid game, the menu the server's strike rate
        startMatch(PRACTICE);
        leaveMatch();
        assertTrue(driver.describe(), shows("OK"));
        assertEquals(List.of("0", "RUNS", "Balls:0", "S/R:0.00"), card());
        driver.tap("OK");
        assertTrue(driver.texts().toString(), driver.texts().contains(menuStrikeRate));
    }

    @Test
    public void fiveWicketsEndTheMatch() {
        startMatch(PLAY);
        BallActor ball = ball();
        // no swing: each ball hits the stumps
        assertTrue(driver.runUntil(() -> driver.texts().contains("4 Wickets Remaining"), 10));
        assertTrue(driver.runUntil(() -> driver.game().getScreen() instanceof CricketMenuScreen, 30));
        assertEquals(5, ball.getOutScore());
        assertEquals(0, ball.getRunScore());
        assertTrue(driver.texts().toString(), shows("Balls:" + ball.getPitchScore()));
        assertTrue(driver.server.requests.contains("/cricketcash/end"));
    }

    @Test
    public void aPaidMatchEndsWithItsResultCard() {
        startMatch(PLAY);
        int runs = scoreRuns();
        int balls = ball().getPitchScore();
        leaveMatch();
        assertTrue(driver.describe(), shows("Congratulations"));
        List<String> texts = driver.texts();
        assertTrue(texts.toString(), texts.containsAll(List.of("New Best Score", "" + runs, "RUNS", "Balls:" + balls, "Current Ranking :1")));
        driver.tap("OK");
        assertFalse(driver.describe().contains("MatchResultScreen"));
    }

    @Test
    public void aContestMatchEndsWithTheContestsRankAndBestScore() {
        driver.tap(menuButton(CONTEST));
        assertTrue(driver.runUntil(() -> ShadowDialog.getLatestDialog() instanceof ContestDialog, 5));
        Dialog contests = ShadowDialog.getLatestDialog();
        driver.run(0.5f);
        // enter the paid contest from the wallet, then play it
        assertEquals("Entry Fee: ", contestEntry(contests, "₹ 500").getText().toString());
        click((View) contestEntry(contests, "₹ 500").getParent());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.wallet));
        assertTrue(driver.runUntil(() -> "Play Now".equals(contestEntry(contests, "₹ 500").getText().toString()), 5));
        click((View) contestEntry(contests, "₹ 500").getParent());
        assertTrue(driver.describe(), driver.runUntil(() -> driver.game().getScreen() instanceof GameScreen, 5));
        assertFalse(contests.isShowing());

        int runs = scoreRuns();
        int balls = ball().getPitchScore();
        leaveMatch();
        assertTrue(driver.describe(), shows("Your Best Score"));
        assertEquals(List.of("" + runs, "RUNS", "Balls:" + balls, strikeRate(runs, balls)), card());
        assertTrue(driver.texts().contains("Current Ranking :1"));
        assertTrue(driver.server.requests.contains("/cricketCash/contest/end"));
        assertFalse(driver.server.requests.contains("/cricketcash/end"));

        // a game past the hit limit is cancelled
        driver.tap("OK");
        driver.tap(menuButton(CONTEST));
        assertTrue(driver.runUntil(() -> ShadowDialog.getLatestDialog() != contests && ShadowDialog.getLatestDialog() instanceof ContestDialog, 5));
        Dialog again = ShadowDialog.getLatestDialog();
        driver.run(0.5f);
        click((View) contestEntry(again, "₹ 500").getParent());
        assertTrue(driver.describe(), driver.runUntil(() -> driver.game().getScreen() instanceof GameScreen, 5));
        AppState.activeMatchData.setHitLimitExceeded(true);
        leaveMatch();
        assertTrue(driver.describe(), shows("Warning!"));
    }

    @Test
    public void aGamePastTheHitLimitIsCancelledAndTheNextGameIsScored() {
        // games to spare (nine): a game that ends on five wickets before ball 20 is played again
        driver.tap(menuButton(SHOP));
        assertTrue(driver.describe(), shows("7 Games"));
        driver.run(0.5f);
        driver.tap("7 Games");
        assertTrue(driver.describe(), shows("Wallet"));
        driver.tap("Wallet");
        assertTrue(driver.describe(), shows("40.0"));
        driver.back();
        toMenu();

        // a swing and two more taps on the field at each ball: from ball 20 the hits pass the limit
        boolean cancelled = false;
        for (int game = 0; game < 8 && !cancelled; game++) {
            startMatch(PLAY);
            BallActor ball = ball();
            while (playing() && ball.getOutScore() < 5) assertTrue(swingAtNextBall(2));
            assertTrue(driver.describe(), driver.runUntil(() -> driver.texts().contains("OK"), 30));
            cancelled = driver.texts().contains("Warning!");
            assertEquals(cancelled, ball.getPitchScore() >= 20);
            driver.tap("OK");
        }
        assertTrue(cancelled);

        // the next game is scored
        startMatch(PLAY);
        int runs = scoreRuns();
        int balls = ball().getPitchScore();
        leaveMatch();
        assertTrue(driver.describe(), shows("OK"));
        assertFalse(driver.texts().contains("Warning!"));
        assertEquals(List.of("" + runs, "RUNS", "Balls:" + balls, strikeRate(runs, balls)), card());
    }
}
