/*
 * Drives the app under Robolectric from a registered user's home screen through the league,
 * contest and fantasy dialogs, asserting on their views, the wallet and chip balances, and the
 * request paths the driver's server records. Each test gets a fresh driver from launch and is torn
 * down by stop, which also clears the static phone number that the verification tests set. Helpers
 * find the newest showing dialog of a type, read and tap views in adapter-drawn rows, and advance
 * the game loop after each tap so asynchronous responses land before the next check. Other users
 * register and act through direct HTTP requests to the same API base, each signed with its
 * session.
 */
package best.pro.bulbsmash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import best.bulbsmash.cash.R;
import best.pro.bulbsmash.api.Cipher;
import best.pro.bulbsmash.config.ApiEndpoints;
import best.pro.bulbsmash.config.AppState;
import best.pro.bulbsmash.cricket.CricketMenuScreen;
import best.pro.bulbsmash.cricket.GameScreen;
import best.pro.bulbsmash.dialog.CaptainSelectionDialog;
import best.pro.bulbsmash.dialog.ContestDialog;
import best.pro.bulbsmash.dialog.ContestDialog2;
import best.pro.bulbsmash.dialog.ContestDialog3;
import best.pro.bulbsmash.dialog.ContestLeagueDialog;
import best.pro.bulbsmash.dialog.ContestListDialog;
import best.pro.bulbsmash.dialog.ContestRulesDialog;
import best.pro.bulbsmash.dialog.ContestRulesDialog2;
import best.pro.bulbsmash.dialog.LeagueDialog;
import best.pro.bulbsmash.dialog.LeagueDialog2;
import best.pro.bulbsmash.dialog.TeamScoreDialog;
import best.pro.bulbsmash.dialog.LeagueDialog3;
import best.pro.bulbsmash.dialog.LeagueRulesDialog;
import best.pro.bulbsmash.dialog.PointRuleDialog;
import best.pro.bulbsmash.dialog.PreviousResultDialog;
import best.pro.bulbsmash.dialog.PurchaseDialog;
import best.pro.bulbsmash.dialog.ResponseDialog;
import best.pro.bulbsmash.dialog.RulesDialog;
import best.pro.bulbsmash.dialog.ShareDialog2;
import best.pro.bulbsmash.dialog.TeamSelectionDialog;
import best.pro.bulbsmash.lobby.MatchScreen2;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.facebook.accountkit.AccountKit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/** The Android dialogs of the leagues, contests and fantasy cricket, from a registered user's home screen. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    // The cricket menu's contest panel control.
    private static final int CONTEST = 3;
    // Home's cards: chips, cash, fantasy, cricket cash.
    private static final int FANTASY_CARD = 2, CRICKET_CARD = 3;

    /**
     * Replaced in every launch, so no dialog or balance carries from one test to the next.
     */
    private AppDriver driver;

    @Before
    public void launch() throws Exception {
        // Registration must reach the home screen before the welcome can be closed; every test
        // starts from the home cards this leaves showing.
        driver = new AppDriver();
        driver.registerToHome();
        driver.closeWelcome();
    }

    @After
    public void stop() {
        // The phone number is static, so a number set by a verification test would otherwise still
        // be set when the next test starts.
        AccountKit.phoneNumber = null;
        // Stops the server this test's driver started.
        driver.server.stop();
    }

    // ---- helpers ----

    private Actor card(int index) {
        // Cards are the buttons wider and taller than 400, kept in the order buttons() returns
        // them; an index past the cards found throws IndexOutOfBoundsException.
        List<Actor> cards = new ArrayList<>();
        for (Actor a : driver.buttons()) if (a.getWidth() > 400 && a.getHeight() > 400) cards.add(a);
        return cards.get(index);
    }

    /** The newest dialog of that type once it shows. */
    @SuppressWarnings("unchecked")
    private <T extends Dialog> T shown(Class<T> type) {
        // The loop keeps the last showing match, so a later dialog of the type wins over an
        // earlier one that is still open.
        Supplier<T> find = () -> {
            T found = null;
            for (Dialog d : ShadowDialog.getShownDialogs()) if (type.isInstance(d) && d.isShowing()) found = (T) d;
            return found;
        };
        // Fails with the type's simple name when none shows within the wait of 5.
        assertTrue(type.getSimpleName() + " not shown", driver.runUntil(() -> find.get() != null, 5));
        // The lookup runs again after a further 0.2, so a dialog of the type that showed in that
        // time is the one returned.
        driver.run(0.2f);
        return find.get();
    }

    private void click(Dialog dialog, int id) {
        // The view must exist, and performClick returns true only when a click listener ran; the
        // 0.3 run lets the dialog react before the next check.
        View view = dialog.findViewById(id);
        assertNotNull(view);
        assertTrue(view.performClick());
        driver.run(0.3f);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static int rows(Dialog dialog, int listId) {
        AdapterView<?> list = (AdapterView<?>) dialog.findViewById(listId);
        // A list with no adapter yet counts as 0 rows, so until() can poll a list whose data has
        // not arrived.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /** The row as the list's adapter draws it. */
    private static View row(Dialog dialog, int listId, int position) {
        AdapterView<?> list = (AdapterView<?>) dialog.findViewById(listId);
        // With no view to recycle, the adapter draws a fresh row from its current data; tests that
        // wait for a change call row inside until rather than keep an earlier one.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private void tapRow(Dialog dialog, int listId, int position, int viewId) {
        View row = row(dialog, listId, position);
        // The click goes to a child view of the row, such as the entry-fee area or the rules icon,
        // not to the row itself.
        assertTrue(row.findViewById(viewId).performClick());
        driver.run(0.3f);
    }

    private boolean until(Supplier<Boolean> done) {
        // Waits up to 5, like shown().
        return driver.runUntil(done::get, 5);
    }

    /** Another user registers from another phone: its id and session. */
    private static String[] otherUser(String name) throws Exception {
        // The name is used both as the display name and in the email; the response's userId and
        // otpAllocated become the user's id and session.
        JSONObject r = new JSONObject(request("/user/emailRegister?name=" + name + "&emailId=" + name + "@example.com&password=secret123"));
        return new String[]{r.getString("userId"), r.getString("otpAllocated")};
    }

    /** A request of that user, its session sent as the app sends it. */
    private static void request(String[] user, String pathAndQuery) throws Exception {
        // The current time in milliseconds is both the transaction id sent and part of the text
        // that gets encrypted.
        String id = "" + System.currentTimeMillis();
        // The session is the key and its first three characters plus the transaction id are the
        // text, so a session shorter than three characters throws here.
        String otp = new Cipher().encrypt(user[1], user[1].substring(0, 3) + id);
        // pathAndQuery must already hold a "?" since the signing fields are appended with "&"; the
        // ciphertext is URL-encoded so reserved characters survive the query string.
        assertTrue(request(pathAndQuery + "&userId=" + user[0] + "&transactionId=" + id + "&otp=" + URLEncoder.encode(otp, "UTF-8")).contains("Success"));
    }

    private static String request(String pathAndQuery) throws Exception {
        // Reads the whole response body and decodes it as UTF-8.
        return new String(new URL(ApiEndpoints.apiV1Base + pathAndQuery).openStream().readAllBytes(), "UTF-8");
    }

    private ContestDialog cricketContests() {
        // The cricket card opens CricketMenuScreen; the 1.2 run lets the menu settle before its
        // contest control is tapped.
        driver.tap(card(CRICKET_CARD));
        assertTrue(driver.describe(), driver.runUntil(() -> driver.game().getScreen() instanceof CricketMenuScreen, 5));
        driver.run(1.2f);
        driver.tap(driver.buttons().get(CONTEST));
        ContestDialog contests = shown(ContestDialog.class);
        // Two rows are expected: row 0 is the free contest and row 1 the paid one that the tests
        // below join.
        assertTrue(until(() -> rows(contests, R.id.lv_contestList) == 2));
        return contests;
    }

    private ContestListDialog chipsContests() {
        // Card 0 is the chips card; its banner text opens the chips contest list.
        driver.tap(card(0));
        assertTrue(driver.runUntil(() -> driver.texts().contains("Play Chips Contest and win upto"), 5));
        driver.tap("Play Chips Contest and win upto");
        ContestListDialog contests = shown(ContestListDialog.class);
        assertTrue(until(() -> rows(contests, R.id.lv_contestList) == 2));
        return contests;
    }

    @Test
    public void chipsLeagueShowsItsFeeThenRanksTheUserAfterParticipating() {
        // The daily chips league opens from this banner text on the home screen.
        driver.tap("WIN UPTO \u20b9 500");
        LeagueDialog3 league = shown(LeagueDialog3.class);
        // "Participate" marks a user not yet in the league, so the fee shows and the table is
        // empty.
        assertTrue(until(() -> "Participate".equals(text(league, R.id.tv_bannerButton))));
        assertEquals("10.0", text(league, R.id.tvFee));
        assertEquals(0, rows(league, R.id.lv_leagueDataList));
        // the daily league counts down in hours, as on the home screen
        driver.run(1.1f);
        assertTrue(text(league, R.id.tv_timer), text(league, R.id.tv_timer).matches("\\d\\dh:\\d\\dm:\\d\\ds"));

        click(league, R.id.iv_leagueInfo);
        LeagueRulesDialog rules = shown(LeagueRulesDialog.class);
        assertTrue(until(() -> text(rules, R.id.tvRules).startsWith("1- The chips league")));
        click(rules, R.id.iv_back);

        // participating is paid from the wallet on the payment screen; the table opens again with the user ranked
        click(league, R.id.tv_bannerButton);
        assertTrue(driver.runUntil(() -> driver.describe().contains("PaymentScreen"), 5));
        driver.tap("Wallet");
        // The table reopens as a new LeagueDialog3, so the wait requires a latest dialog other
        // than the first before shown() reads it.
        assertTrue(driver.runUntil(() -> ShadowDialog.getLatestDialog() != league && ShadowDialog.getLatestDialog() instanceof LeagueDialog3, 5));
        LeagueDialog3 ranked = shown(LeagueDialog3.class);
        assertTrue(until(() -> rows(ranked, R.id.lv_leagueDataList) == 1));
        assertEquals("View", text(ranked, R.id.tv_bannerButton));
        assertEquals("Asha", text(row(ranked, R.id.lv_leagueDataList, 0), R.id.tv_name));
        assertTrue(driver.server.requests.contains("/participate/chipsLeague"));
        // The wallet starts at 50, as the free contest test shows with nothing taken; 50 minus the
        // 10.0 fee leaves 40.
        assertEquals(40f, AppState.audioManager.getCash(), 0.001f);

        // yesterday's league: the server kept no standings of it
        click(ranked, R.id.iv_previousResult);
        PreviousResultDialog previous = shown(PreviousResultDialog.class);
        // With no standings for the previous day the dialog shows its error text instead of a
        // list.
        assertTrue(until(() -> "No user...".equals(text(previous, R.id.tvErrorMessage))));
        assertTrue(previous.findViewById(R.id.tvErrorMessage).getVisibility() == View.VISIBLE);
        click(previous, R.id.iv_back);

        // a ranked user views the league report
        click(ranked, R.id.tv_bannerButton);
        assertTrue(driver.describe(), driver.runUntil(() -> driver.describe().contains("LeagueReportScreen"), 5));
        assertFalse(ranked.isShowing());
    }

    @Test
    public void cashLeagueRanksEveryUserAndTheCricketTabOffersItsPrizeAndPlay() throws Exception {
        // four other users win a cash match each against a fifth
        String[] loser = otherUser("Fay");
        for (String name : new String[]{"Ben", "Cal", "Dev", "Eli"}) {
            String[] user = otherUser(name);
            request(user, "/cash/multiplayer/deduct?stake=10");
            request(user, "/cash/multiplayer/result?matchKey=" + name + "&firstUserId=" + user[0] + "&secondUserId=" + loser[0] + "&firstScore=50&secondScore=0");
        }
        driver.tap("CASH");
        LeagueDialog3 league = shown(LeagueDialog3.class);
        // every user is in the cash league, with the winnings of the day
        assertTrue(until(() -> rows(league, R.id.lv_leagueDataList) == 6));
        assertEquals("Add", text(league, R.id.tv_bannerButton));
        // Winners come first, so the registered user, with 0.0 won, is at index 4 and the losing
        // user at index 5.
        assertEquals("Asha", text(row(league, R.id.lv_leagueDataList, 4), R.id.tv_name));
        assertEquals("0.0", text(row(league, R.id.lv_leagueDataList, 4), R.id.tv_coin));
        // ranked below the fourth, the user's own row shows above the table, without a prize
        assertEquals("Asha", text(league, R.id.tv_name));
        assertEquals("5", text(league, R.id.tv_rank));
        assertEquals(View.INVISIBLE, league.findViewById(R.id.ll_prize).getVisibility());

        // The cricket cash icon switches the same dialog to the cricket league, fetched from
        // /cricket/league, with a "Play" banner in place of "Add".
        click(league, R.id.ivCricketCash);
        assertTrue(until(() -> "Play".equals(text(league, R.id.tv_bannerButton))));
        assertEquals("Play cricket cash game \n & win \u20b9 1000", text(league, R.id.tv_bannerText));
        assertTrue(driver.server.requests.contains("/cricket/league"));
        // the weekly league counts down in days
        driver.run(1.1f);
        assertTrue(text(league, R.id.tv_timer), text(league, R.id.tv_timer).matches("0[34]d:\\d\\dh:\\d\\dm"));

        // Play leaves the dialog for the cricket menu.
        click(league, R.id.tv_bannerButton);
        assertTrue(driver.describe(), driver.runUntil(() -> driver.game().getScreen() instanceof CricketMenuScreen, 5));
        assertFalse(league.isShowing());
    }

    @Test
    public void cricketContestIsPaidFromTheWalletThenShowsItsBoardAndPlays() throws Exception {
        ContestDialog contests = cricketContests();
        View paid = row(contests, R.id.lv_contestList, 1);
        // Row 1 is the paid contest with a 10 fee.
        assertEquals("\u20b9 10", text(paid, R.id.Multi_button_fee));

        // Tapping the entry-fee area of a contest not yet joined opens the purchase dialog.
        tapRow(contests, R.id.lv_contestList, 1, R.id.ll_ef);
        PurchaseDialog purchase = shown(PurchaseDialog.class);
        assertEquals("10.0", text(purchase, R.id.tv_fee));
        click(purchase, R.id.wallet);
        ResponseDialog done = shown(ResponseDialog.class);
        assertEquals("You have successfully participated.", text(done, R.id.tv_response));
        click(done, R.id.tv_ok);
        // 50 minus the 10 fee leaves 40 in the wallet.
        assertEquals(40f, AppState.audioManager.getCash(), 0.001f);

        // the joined contest: play now, the user's rank and prize
        assertTrue(until(() -> "Play Now".equals(text(row(contests, R.id.lv_contestList, 1), R.id.Multi_button))));
        View joined = row(contests, R.id.lv_contestList, 1);
        assertEquals("Asha", text(joined, R.id.User_name));
        assertEquals("1", text(joined, R.id.ranking));

        // Rules rows: 0 is the first prize, 1 the range of ranks 2 to 10, 2 the details text.
        tapRow(contests, R.id.lv_contestList, 1, R.id.rule);
        RulesDialog rules = shown(RulesDialog.class);
        assertEquals("\u20b9 200", text(row(rules, R.id.lv_rulesList, 0), R.id.tv_prize));
        assertEquals("2 to 10", text(row(rules, R.id.lv_rulesList, 1), R.id.tv_rank));
        assertEquals("Your best score of 3 games counts. Prizes are paid when the contest ends.", text(row(rules, R.id.lv_rulesList, 2), R.id.tv_details));
        click(rules, R.id.iv_back);

        // four other users join and score: the user's own row shows above the board
        for (String name : new String[]{"Ben", "Cal", "Dev", "Eli"}) {
            String[] user = otherUser(name);
            request(user, "/joinCricketCash/contest?contestId=2&mode=WALLET");
            request(user, "/cricketCash/contest/end?contestId=2&runs=30&balls=12");
        }
        tapRow(contests, R.id.lv_contestList, 1, R.id.fighters_contest_below);
        LeagueDialog board = shown(LeagueDialog.class);
        // The registered user has no score, so it is last at index 4; rank 5 brings its own row
        // above the board.
        assertTrue(until(() -> rows(board, R.id.lv_leagueDataList) == 5));
        assertEquals("Asha", text(row(board, R.id.lv_leagueDataList, 4), R.id.tv_name));
        assertEquals("Asha", text(board, R.id.tv_name));
        assertEquals("5", text(board, R.id.tv_rank));
        // the contest's time left, as on its row
        assertTrue(until(() -> text(board, R.id.tv_timer).matches("\\d\\dh:\\d\\dm:\\d\\ds|00d:\\d\\dh:\\d\\dm|01d:\\d\\dh:\\d\\dm")));
        click(board, R.id.iv_back);

        // The same entry-fee area on a joined contest starts the game instead: the list closes and
        // /cricketCash/contest/start is requested.
        tapRow(contests, R.id.lv_contestList, 1, R.id.ll_ef);
        assertTrue(driver.runUntil(() -> driver.game().getScreen() instanceof GameScreen, 5));
        assertFalse(contests.isShowing());
        assertTrue(driver.server.requests.contains("/cricketCash/contest/start"));
        // leaving the game ends it: the contest's result is sent from the menu
        driver.back();
        driver.tap("Yes");
        assertTrue(driver.describe(), driver.runUntil(() -> driver.server.requests.contains("/cricketCash/contest/end"), 10));
    }

    @Test
    public void chipsContestIsPaidFromTheWalletThenShowsItsBoardAndAsksForChipsToPlay() {
        ContestListDialog contests = chipsContests();
        // The paid chips contest costs 5.
        assertEquals("\u20b9 5", text(row(contests, R.id.lv_contestList, 1), R.id.Multi_button_fee));

        tapRow(contests, R.id.lv_contestList, 1, R.id.ll_ef);
        PurchaseDialog purchase = shown(PurchaseDialog.class);
        assertEquals("5.0", text(purchase, R.id.tv_fee));
        // The purchase dialog also states the three games a chips contest needs.
        assertEquals("*Play 3 games and win cash", text(purchase, R.id.tv_currentScoreText));
        click(purchase, R.id.wallet);
        ResponseDialog done = shown(ResponseDialog.class);
        assertEquals("You have successfully participated.", text(done, R.id.tv_response));
        click(done, R.id.tv_ok);
        // 50 minus the 5 fee leaves 45.
        assertEquals(45f, AppState.audioManager.getCash(), 0.001f);
        assertTrue(until(() -> "Play Now".equals(text(row(contests, R.id.lv_contestList, 1), R.id.Multi_button))));
        // No games played of the three.
        assertEquals("0/3", text(row(contests, R.id.lv_contestList, 1), R.id.tv_remainingGame));
        assertEquals("1", text(row(contests, R.id.lv_contestList, 1), R.id.ranking));

        tapRow(contests, R.id.lv_contestList, 1, R.id.rule);
        ContestRulesDialog rules = shown(ContestRulesDialog.class);
        assertEquals("2 to 5", text(row(rules, R.id.lv_rulesList, 1), R.id.tv_rank));
        click(rules, R.id.iv_back);

        tapRow(contests, R.id.lv_contestList, 1, R.id.fighters_contest_below);
        ContestLeagueDialog board = shown(ContestLeagueDialog.class);
        assertTrue(until(() -> rows(board, R.id.lv_leagueDataList) == 1));
        assertEquals("Asha", text(row(board, R.id.lv_leagueDataList, 0), R.id.tv_name));
        // The board shows games played as "(0/3)" next to the user.
        assertEquals("(0/3)", text(row(board, R.id.lv_leagueDataList, 0), R.id.tv_strikeRate));
        click(board, R.id.iv_back);

        // a contest match stakes 10000 chips: with 1000 the chips shop opens instead
        tapRow(contests, R.id.lv_contestList, 1, R.id.ll_ef);
        assertTrue(driver.runUntil(() -> driver.describe().contains("ShopScreen3"), 5));
        assertTrue(driver.texts().contains("10000 Chips"));

        // with the chips bought, playing the contest starts the search and closes the list
        driver.tap("10000 Chips");
        driver.tap("Wallet");
        assertTrue(driver.runUntil(() -> AppState.audioManager.getChipsBalance() == 11000, 5));
        // The list is opened again from the home banner; the joined contest still shows "Play
        // Now".
        driver.tap("Play Chips Contest and win upto");
        ContestListDialog again = shown(ContestListDialog.class);
        assertTrue(until(() -> "Play Now".equals(text(row(again, R.id.lv_contestList, 1), R.id.Multi_button))));
        tapRow(again, R.id.lv_contestList, 1, R.id.ll_ef);
        assertTrue(driver.runUntil(() -> driver.game().getScreen() instanceof MatchScreen2, 5));
        // The list closes once the search screen shows and its loading dialog is gone.
        assertTrue(driver.describe(), driver.runUntil(() -> !driver.describe().contains("LoadingDialog"), 5));
        assertFalse(again.isShowing());
        // with no one to play, the search gives up after its 30 s (real time) and returns to the lobby
        assertTrue(driver.describe(), driver.runUntil(() -> driver.game().getScreen() instanceof best.pro.bulbsmash.lobby.ContestLobby, 600));
    }

    @Test
    public void aClosedContestListStopsItsRowsCountdowns() {
        // Both lists are checked; back between them leaves the chips list's screen so the cricket
        // card can be tapped.
        countdownStopsAtClose(chipsContests());
        driver.back();
        countdownStopsAtClose(cricketContests());
    }

    /** A row's time left no longer changes once its list is closed. */
    private void countdownStopsAtClose(Dialog list) {
        // The row is drawn once and kept; after 1.1 its timer text is set.
        View row = row(list, R.id.lv_contestList, 1);
        driver.run(1.1f);
        String left = text(row, R.id.Timer);
        click(list, R.id.iv_back);
        // After closing, 2.1 more would move a running countdown by at least two ticks, so an
        // unchanged text shows the timers stopped.
        driver.run(2.1f);
        assertEquals(left, text(row, R.id.Timer));
    }

    @Test
    public void fantasyHubShowsThePointRulesOnceTheScheduleAndMyContests() {
        // The first opening of the fantasy hub shows the point rules over it; they must be
        // cancelled before the hub is used.
        driver.tap(card(FANTASY_CARD));
        ContestDialog3 hub = shown(ContestDialog3.class);
        PointRuleDialog points = shown(PointRuleDialog.class);
        click(points, R.id.iv_cancel);
        // Two scheduled matches; row 0 is the first.
        assertEquals(2, rows(hub, R.id.lv_contestList));
        View match = row(hub, R.id.lv_contestList, 0);
        assertEquals("India", text(match, R.id.tvTeam1Name));
        assertEquals("Australia", text(match, R.id.tvTeam2Name));
        assertEquals("T20 Match", text(match, R.id.tvTypeOfMatch));
        // joining closes 30 minutes before the start, 12 hours away
        driver.run(1.1f);
        assertTrue(text(match, R.id.tvTimer), text(match, R.id.tvTimer).startsWith("11H:29M:"));

        // My Contests with none joined shows the error text in place of rows.
        click(hub, R.id.tvMyContest);
        assertTrue(until(() -> hub.findViewById(R.id.tv_error).getVisibility() == View.VISIBLE));
        assertEquals("You have not participated \n in any contest", text(hub, R.id.tv_error));
        click(hub, R.id.iv_back);

        // the point rules show on the first opening only
        driver.tap(card(FANTASY_CARD));
        ContestDialog3 again = shown(ContestDialog3.class);
        assertTrue(again != hub);
        assertFalse(ShadowDialog.getLatestDialog() instanceof PointRuleDialog);
    }

    private ContestDialog2 pickTeam() {
        driver.tap(card(FANTASY_CARD));
        ContestDialog3 hub = shown(ContestDialog3.class);
        click(shown(PointRuleDialog.class), R.id.iv_cancel);
        // Tapping a match row opens its team selection.
        assertTrue(row(hub, R.id.lv_contestList, 0).performClick());
        TeamSelectionDialog team = shown(TeamSelectionDialog.class);
        // The batsmen tab lists 6 players; picking 4 fills 4/4 but the next button stays hidden
        // because no all-rounder is picked yet.
        click(team, R.id.rl_batsmen);
        assertEquals(6, rows(team, R.id.grid));
        for (int i = 0; i < 4; i++) pick(team, i);
        assertEquals("4/4", text(team, R.id.tv_batsCount));
        assertEquals(View.GONE, team.findViewById(R.id.ll_next).getVisibility());
        // a fifth batsman is refused: the team needs an all-rounder, whose tab opens instead
        click(team, R.id.rl_batsmen);
        pick(team, 4);
        assertEquals("4/4", text(team, R.id.tv_batsCount));
        assertEquals("0/4", text(team, R.id.tv_allCount));
        assertEquals(4, rows(team, R.id.grid));
        assertEquals("IND Player 4", text(row(team, R.id.grid, 0), R.id.tv_name));
        pick(team, 0);
        assertEquals("1/4", text(team, R.id.tv_allCount));
        assertEquals(View.VISIBLE, team.findViewById(R.id.ll_next).getVisibility());
        click(team, R.id.tv_next);

        CaptainSelectionDialog captains = shown(CaptainSelectionDialog.class);
        // The captain grid lists the 5 picked players.
        assertEquals(5, rows(captains, R.id.grid));
        // C, VC, C removed, the VC made C, a new VC
        for (int i : new int[]{0, 4, 0, 4, 0}) pick(captains, i);
        click(captains, R.id.tv_createTeam);
        ContestDialog2 contests = shown(ContestDialog2.class);
        // Two contests for the team: row 0 free, row 1 paid.
        assertTrue(until(() -> rows(contests, R.id.lv_contestList) == 2));
        return contests;
    }

    private void pick(Dialog dialog, int position) {
        // Picks a grid cell and runs 0.1 so the counts and tab update before the next pick.
        assertTrue(row(dialog, R.id.grid, position).performClick());
        driver.run(0.1f);
    }

    @Test
    public void fantasyTeamOfFiveWithCaptainsJoinsAPaidContestFromTheWallet() {
        ContestDialog2 contests = pickTeam();
        // The paid fantasy contest costs 20; 50 minus 20 leaves 30, and /joinFantasyMatch/contest
        // is requested.
        assertEquals("\u20b9 20", text(row(contests, R.id.lv_contestList, 1), R.id.Multi_button_fee));
        tapRow(contests, R.id.lv_contestList, 1, R.id.ll_ef);
        PurchaseDialog purchase = shown(PurchaseDialog.class);
        assertEquals("20.0", text(purchase, R.id.tv_fee));
        click(purchase, R.id.wallet);
        ResponseDialog done = shown(ResponseDialog.class);
        assertEquals("You have successfully participated.", text(done, R.id.tv_response));
        assertEquals(30f, AppState.audioManager.getCash(), 0.001f);
        assertTrue(driver.server.requests.contains("/joinFantasyMatch/contest"));
    }

    @Test
    public void myFantasyContestShowsItsBoardTheTeamsScoresAndItsRules() {
        ContestDialog2 contests = pickTeam();
        tapRow(contests, R.id.lv_contestList, 1, R.id.ll_ef);
        click(shown(PurchaseDialog.class), R.id.wallet);
        click(shown(ResponseDialog.class), R.id.tv_ok);

        // The hub shows again after the response closes; My Contests now lists the joined contest
        // with the team name and a 400 prize.
        ContestDialog3 hub = shown(ContestDialog3.class);
        click(hub, R.id.tvMyContest);
        assertTrue(until(() -> rows(hub, R.id.lv_contestList) == 1));
        View mine = row(hub, R.id.lv_contestList, 0);
        assertEquals("Asha team", text(mine, R.id.User_name));
        assertEquals("\u20b9 400", text(mine, R.id.prize));

        // The fantasy contest's rules show the 400 first prize and its details text in row 2.
        tapRow(hub, R.id.lv_contestList, 0, R.id.rule);
        ContestRulesDialog2 rules = shown(ContestRulesDialog2.class);
        assertEquals("\u20b9 400", text(row(rules, R.id.lv_rulesList, 0), R.id.tv_prize));
        assertEquals("Your team's points decide your rank. Prizes are paid when the match ends.", text(row(rules, R.id.lv_rulesList, 2), R.id.tv_details));
        click(rules, R.id.iv_back);

        // The board has one row, the user's team with a 400.0 prize.
        tapRow(hub, R.id.lv_contestList, 0, R.id.fighters_contest_below);
        LeagueDialog2 board = shown(LeagueDialog2.class);
        assertTrue(until(() -> rows(board, R.id.lv_leagueDataList) == 1));
        View own = row(board, R.id.lv_leagueDataList, 0);
        assertEquals("Asha", text(own, R.id.tv_name));
        assertEquals("400.0", text(own, R.id.tv_prize));
        // Tapping the board row opens the team's players, fetched from
        // /fantasyMatch/contest/players, with the row's points as the total.
        assertTrue(own.performClick());
        TeamScoreDialog team = shown(TeamScoreDialog.class);
        assertEquals(5, rows(team, R.id.lv_playerList));
        assertTrue(driver.server.requests.contains("/fantasyMatch/contest/players"));
        assertEquals(text(own, R.id.tv_coin), text(team, R.id.tv_totalScore));
        // each player with his points; the captain and vice-captain marked; the breakdown opens on a tap
        View first = row(team, R.id.lv_playerList, 0);
        assertEquals("IND Player 1", text(first, R.id.tv_name));
        // The five players' scores must add up to the total, and exactly two of them, captain and
        // vice-captain, carry the mark.
        int total = 0, marked = 0;
        for (int i = 0; i < 5; i++) {
            total += Integer.parseInt(text(row(team, R.id.lv_playerList, i), R.id.tv_score));
            if (row(team, R.id.lv_playerList, i).findViewById(R.id.iv_captain).getVisibility() == View.VISIBLE) marked++;
        }
        assertEquals(text(team, R.id.tv_totalScore), "" + total);
        assertEquals(2, marked);
        // The breakdown starts hidden while the name, points and toggle rows stay visible; the
        // toggle shows it with its first entry filled.
        assertEquals(View.GONE, first.findViewById(R.id.ll_scoreDetails).getVisibility());
        // the name, points and the toggle stay in sight while the breakdown is closed
        assertEquals(View.VISIBLE, ((View) first.findViewById(R.id.iv_detail).getParent()).getVisibility());
        assertEquals(View.VISIBLE, ((View) first.findViewById(R.id.tv_name).getParent()).getVisibility());
        assertTrue(first.findViewById(R.id.iv_detail).performClick());
        assertEquals(View.VISIBLE, first.findViewById(R.id.ll_scoreDetails).getVisibility());
        assertFalse(text(first, R.id.tvOne).isEmpty());
    }

    @Test
    public void aFreeFantasyContestAsksToVerifyTheMobileThenJoins() {
        ContestDialog2 contests = pickTeam();
        // Row 0 is the free contest, labelled "Join".
        assertEquals("Join", text(row(contests, R.id.lv_contestList, 0), R.id.Multi_button));
        tapRow(contests, R.id.lv_contestList, 0, R.id.ll_ef);
        ShareDialog2 gate = shown(ShareDialog2.class);
        assertEquals("Verify Mobile No.", text(gate, R.id.title_of_share));
        // The phone number is set before the tap so the verification succeeds; the gate then reads
        // "Thanks for Verifying" and /user/profile/msisdn is requested.
        AccountKit.phoneNumber = "9876543210";
        click(gate, R.id.btn_share);
        assertTrue(until(() -> "Play Now".equals(text(gate, R.id.btn_share))));
        assertEquals("Thanks for Verifying", text(gate, R.id.title_of_share));
        assertTrue(driver.server.requests.contains("/user/profile/msisdn"));

        // The second tap joins: the response text differs from the paid one, the row shows the
        // team, and the wallet stays at 50.
        click(gate, R.id.btn_share);
        ResponseDialog done = shown(ResponseDialog.class);
        assertEquals("You have successfully join.", text(done, R.id.tv_response));
        assertTrue(until(() -> "Asha team".equals(text(row(contests, R.id.lv_contestList, 0), R.id.User_name))));
        assertEquals(50f, AppState.audioManager.getCash(), 0.001f);
    }

    /** The user leaves the app (to share) and comes back to it. */
    private void leaveAndReturn() throws Exception {
        // The driver's private activity controller is read by reflection so the activity can be
        // paused and resumed as when the user leaves and returns.
        java.lang.reflect.Field field = AppDriver.class.getDeclaredField("controller");
        field.setAccessible(true);
        ((org.robolectric.android.controller.ActivityController<?>) field.get(driver)).pause().resume();
        driver.run(0.3f);
    }

    @Test
    public void aFreeCricketContestAsksAVerifiedUserToShareThenPlays() throws Exception {
        ContestDialog contests = cricketContests();
        // Even the free cricket contest goes through the purchase dialog and the wallet before its
        // button turns to "Play Now".
        tapRow(contests, R.id.lv_contestList, 0, R.id.ll_ef);
        click(shown(PurchaseDialog.class), R.id.wallet);
        click(shown(ResponseDialog.class), R.id.tv_ok);
        assertTrue(until(() -> "Play Now".equals(text(row(contests, R.id.lv_contestList, 0), R.id.Multi_button))));

        // not verified yet: the gate asks for the mobile number first
        tapRow(contests, R.id.lv_contestList, 0, R.id.ll_ef);
        ShareDialog2 verify = shown(ShareDialog2.class);
        assertEquals("Verify Now", text(verify, R.id.btn_share));
        AccountKit.phoneNumber = "9876543210";
        click(verify, R.id.btn_share);
        assertTrue(until(() -> "Thanks for Verifying".equals(text(verify, R.id.title_of_share))));
        click(verify, R.id.iv_cancel);

        // verified: the gate asks for a share, which counts once the user is back from WhatsApp
        org.robolectric.Shadows.shadowOf(driver.app.getPackageManager()).installPackage(packageInfo("com.whatsapp"));
        tapRow(contests, R.id.lv_contestList, 0, R.id.ll_ef);
        ShareDialog2 share = shown(ShareDialog2.class);
        assertTrue(share != verify);
        assertEquals("Share & Play", text(share, R.id.title_of_share));
        click(share, R.id.btn_share);
        android.content.Intent sent = org.robolectric.Shadows.shadowOf(driver.app).getNextStartedActivity();
        assertEquals("com.whatsapp", sent.getPackage());
        // Sending the share alone changes nothing; the title turns to "Thanks for Sharing" only
        // after the activity resumes.
        assertEquals("Share & Play", text(share, R.id.title_of_share));
        leaveAndReturn();
        assertEquals("Thanks for Sharing", text(share, R.id.title_of_share));
        // After sharing, the button starts the game.
        click(share, R.id.btn_share);
        assertTrue(driver.runUntil(() -> driver.game().getScreen() instanceof GameScreen, 5));
    }

    /**
     * A minimal package entry, its name set both on the package and on its application info.
     */
    private static android.content.pm.PackageInfo packageInfo(String name) {
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = name;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = name;
        return info;
    }
}
