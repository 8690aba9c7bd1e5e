/*
 * Shows the leaderboard for one contest in a fullscreen dialog, with a countdown, a ranked list
 * and a pinned info row built from the fetched Stage's own fields. onCreate finds the views and
 * adjusts text sizes for the screen density. loadLeague then starts the countdown and a
 * LeagueFetchTask if a network is available, or shows an offline message. showLeague takes the
 * result, fills the list through LeaguePlayerAdapter and stores the Stage that showUserInfo and
 * the scroll listener read. At most one countdown timer exists, and dismiss cancels it.
 */
package best.pro.bulbsmash.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import best.bulbsmash.cash.R;
import best.pro.bulbsmash.AndroidLauncher;
import best.pro.bulbsmash.adapter.LeaguePlayerAdapter;
import best.pro.bulbsmash.api.ResponseListener;
import best.pro.bulbsmash.config.AppState;
import best.pro.bulbsmash.data.Bulb;
import best.pro.bulbsmash.data.PlayerProfile;
import best.pro.bulbsmash.data.Stage;
import best.pro.bulbsmash.download.LeagueFetchTask;
import best.pro.bulbsmash.platform.SoundPlayer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.TimeUtils;
import com.squareup.picasso.Picasso;

public class ContestLeagueDialog extends Dialog implements View.OnClickListener, ResponseListener {

    private ImageView backButton;
    private ListView leagueList;
    ImageView contestImage;
    private String title = "";
    private Context context;
    private PlayerProfile contest;
    private ProgressBar progressBar;
    /**
     * At most one timer runs at a time: startCountdown cancels the previous one before creating a
     * new one, and dismiss cancels the current one so no tick writes to timerText afterwards.
     */
    CountdownTimer countdownTimer;
    private int contestType;
    /**
     * When true, no countdown starts and the timer shows all zeros. The flag is also sent as the
     * second fetch argument.
     */
    private boolean isExpired;
    private FrameLayout infoLayout;
    ImageView profileImage;
    ImageView coinImage;
    TextView coinText;
    TextView nameText;
    private TextView timerText;
    private TextView strikeRateText;
    private TextView rankText;
    TextView prizeText;
    /**
     * Set only by showLeague when a non-null league arrives. showUserInfo reads it, so
     * showUserInfo must not run before that.
     */
    private Stage leagueData;
    private LinearLayout prizeLayout;
    TextView errorText;
    /**
     * Holds the contest's created time, which is the first term of the countdown length.
     */
    private long endTimeMillis;

    public ContestLeagueDialog(Context context, String title, PlayerProfile contest, boolean isExpired) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.context = context;
        this.title = title;
        this.contest = contest;
        // The contest's id becomes contestType, which is sent as the first argument to
        // LeagueFetchTask.
        this.contestType = contest.getContestId();
        this.isExpired = isExpired;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.contest_league);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The window stays unfocusable until show() has copied the launcher's system UI visibility
        // and then cleared this flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        lp.dimAmount = 1f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        bindViews();
    }

    private void bindViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        contestImage = (ImageView) findViewById(R.id.iv_contest);
        leagueList = (ListView) findViewById(R.id.lv_leagueDataList);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        infoLayout = (FrameLayout) findViewById(R.id.fl_info);
        profileImage = (ImageView) findViewById(R.id.iv_profile);
        coinImage = (ImageView) findViewById(R.id.iv_coin);
        nameText = (TextView) findViewById(R.id.tv_name);
        strikeRateText = (TextView) findViewById(R.id.tv_strikeRate);
        rankText = (TextView) findViewById(R.id.tv_rank);
        prizeText = (TextView) findViewById(R.id.tv_prize);
        coinText = (TextView) findViewById(R.id.tv_coin);
        timerText = (TextView) findViewById(R.id.tv_timer);
        prizeLayout = (LinearLayout) findViewById(R.id.ll_prize);
        errorText = (TextView) findViewById(R.id.tvErrorMessage);
        // The contest's label string is passed to Picasso as the location of the header image.
        Picasso.with(context).load(contest.getLabel()).into(contestImage);
        backButton.setOnClickListener(this);
        // Runs only after every view has been found, because it resizes timerText, nameText,
        // coinText and prizeText.
        adjustTextForDensity();
        // This is the only call to loadLeague in the dialog, so the countdown and the fetch each
        // start once per creation.
        loadLeague(title);
    }

    class CountdownTimer extends CountDownTimer {

        // CountDownTimer class
        public CountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

            // Example: 90,061,000 ms is 1 day, 1 h, 1 m, 1 s, shown as "01d:01h:01m". Days do not
            // wrap, so 8 days shows as 08. Seconds appear only when the day value is 0.
            int seconds = (int) (millisUntilFinished / 1000) % 60;
            int minutes = (int) ((millisUntilFinished / (1000 * 60)) % 60);
            int hours = (int) ((millisUntilFinished / (1000 * 60 * 60)) % 24);
            int dayInWeek = (int) (millisUntilFinished / (1000 * 60 * 60 * 24));
            // Under one day the text switches to hours, minutes and seconds; for example,
            // 3,725,000 ms gives 01h:02m:05s.
            if (dayInWeek == 0) {
                timerText.setText(formatTimeUnit(hours) + "h:" + formatTimeUnit(minutes) + "m:" + formatTimeUnit(seconds) + "s");
            } else {
                timerText.setText(formatTimeUnit(dayInWeek) + "d:" + formatTimeUnit(hours) + "h:" + formatTimeUnit(minutes) + "m");
            }
        }

        @Override
        public void onFinish() {

        }
    }

    /**
     * Called from loadLeague each time a fetch starts. An expired contest gets a fixed zero
     * display instead of a timer.
     */
    private void startCountdown() {
        if (!isExpired) {
            // Cancelling first keeps two timers from writing to the same TextView.
            if (countdownTimer != null) countdownTimer.cancel();
            endTimeMillis = contest.getCreatedTime();
            // The length is getCreatedTime() minus TimeUtils.b() plus getUpdatedTime().
            Long time = (endTimeMillis-TimeUtils.b())+contest.getUpdatedTime();
            // The timer ticks every 1000 ms, so the seconds field of the under-a-day format
            // changes once per tick.
            countdownTimer = new CountdownTimer(time, 1000);
            countdownTimer.start();
        } else {
            timerText.setText("00h:00m:00s");
        }
    }

    @Override
    public void onClick(View view) {
        SoundPlayer.playSound(context, R.raw.touch);
        switch (view.getId()) {
            case R.id.iv_back:
                dismiss();
                break;
        }
    }

    /**
     * Both branches hide the list; it becomes visible again only in the success branch of
     * showLeague.
     */
    private void loadLeague(String title) {
        if (SoundPlayer.isNetworkAvailable(context)) {

            progressBar.setVisibility(View.VISIBLE);
            leagueList.setVisibility(View.INVISIBLE);
            errorText.setVisibility(View.INVISIBLE);
            this.title = title;
            startCountdown();
            leagueList = (ListView) findViewById(R.id.lv_leagueDataList);
            // The three string arguments are the contest id, the expiry flag and the contest's
            // score, in that order. This dialog is passed in as the task's ResponseListener.
            new LeagueFetchTask(context, this).execute(contestType + "",isExpired+"",""+contest.getScore());
        } else {
            // Without a network, no countdown starts and nothing is fetched, so the timer text
            // keeps its value from the layout.
            progressBar.setVisibility(View.INVISIBLE);
            leagueList.setVisibility(View.INVISIBLE);
            errorText.setVisibility(View.VISIBLE);
            errorText.setText("Please Check your internet connection.");
        }

    }

    /**
     * There are three outcomes: a 204 message reports no users, a non-null league fills the list,
     * and anything else shows the message or, if it is empty, the connection hint. message must be
     * non-null, because matches is called on it first.
     */
    public void showLeague(final Stage league, String message) {

        // String.matches is a whole-string regex test, so only exactly 204 counts. This branch
        // leaves the list hidden as loadLeague set it.
        if (message.matches("204")) {
            progressBar.setVisibility(View.INVISIBLE);
            errorText.setVisibility(View.VISIBLE);
            errorText.setText("No user...");
        } else if (league != null) {
            leagueData = league;
            progressBar.setVisibility(View.INVISIBLE);
            errorText.setVisibility(View.INVISIBLE);
            leagueList.setVisibility(View.VISIBLE);
            // The info row shows at first only when the total is above 4; for example, a total of
            // 3 hides it, and a total of 5 shows it and fills it through showUserInfo.
            if (league.getBulbTotal() > 4) {
                infoLayout.setVisibility(View.VISIBLE);
                showUserInfo();
            } else {
                infoLayout.setVisibility(View.GONE);
            }
            leagueList.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // hide the pinned info row while its own list row is on screen
                    int firstViewPos = leagueList.getFirstVisiblePosition();
                    int lastViewPos = leagueList.getLastVisiblePosition();
                    // Worked case with a total of 20, so the row index is 19. With rows 0 to 9
                    // visible, 19 is below the screen and the info row shows. With rows 12 to 21
                    // visible, 19 is on screen and the info row hides. With rows from 20 onward
                    // visible, the info row stays as it was, because 19 is not greater than the
                    // first position.
                    if (league.getBulbTotal() > 0) {
                        if (league.getBulbTotal() - 1 >= firstViewPos && league.getBulbTotal() - 1 <= lastViewPos) {
                            infoLayout.setVisibility(View.GONE);
                        } else {
                            if (league.getBulbTotal() - 1 > firstViewPos) {
                                infoLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            });
            Array<Bulb> bulbs = league.getBulbs();
            // The adapter receives the Stage's total along with its bulbs, plus the contest type
            // taken from AppState.
            LeaguePlayerAdapter adapter = new LeaguePlayerAdapter(context, bulbs, league.getBulbTotal(), AppState.chipsContestType, false);
            leagueList.setAdapter(adapter);

        } else {

            progressBar.setVisibility(View.INVISIBLE);
            leagueList.setVisibility(View.INVISIBLE);
            errorText.setVisibility(View.VISIBLE);
            // An empty message falls back to the connection hint; any other text is shown as
            // given.
            if (message.matches("")) {
                errorText.setText("Please Check your internet connection.");
            } else {
                errorText.setText(message);
            }
        }

    }

    /**
     * Fills the pinned info row from leagueData, and is called from showLeague only after
     * leagueData has been set.
     */
    private void showUserInfo() {
        if (leagueData.getIconPath() != null) {
            // The friends image is the placeholder while Picasso loads, and also the fallback when
            // there is no icon path.
            Picasso.with(context).load(leagueData.getIconPath()).placeholder(context.getResources().getDrawable(R.drawable.friends_image)).into(profileImage);
        } else {
            profileImage.setImageResource(R.drawable.friends_image);
        }
        coinImage.setImageResource(R.drawable.chips_league);
        strikeRateText.setVisibility(View.VISIBLE);
        strikeRateText.setTextColor(Color.parseColor("#63d9f7"));
        // Shows the star count over lives in brackets; for example, 3 and 5 give (3/5).
        strikeRateText.setText("(" + leagueData.getStarCount() + "/" + leagueData.getLives() + ")");
        coinText.setText(leagueData.getIndex() + "");
        nameText.setText(leagueData.getDescription());
        // INVISIBLE, rather than GONE, keeps the prize area's space when the value is not
        // positive.
        if (leagueData.getSpawnDelay() > 0) {
            prizeLayout.setVisibility(View.VISIBLE);
            prizeText.setText(leagueData.getSpawnDelay() + "");
        } else {
            prizeLayout.setVisibility(View.INVISIBLE);
        }
        rankText.setText(leagueData.getBulbTotal() + "");
        // Totals of 101 or more drop to text size 8; a total of exactly 100 stays at 14.
        if (leagueData.getBulbTotal() > 100) {
            rankText.setTextSize(8);
        } else {
            rankText.setTextSize(14);
        }
    }

    /**
     * Pads the single digits 0 to 9 with a leading zero, so 7 gives 07. Larger values come out
     * unchanged, so 23 gives 23.
     */
    private String formatTimeUnit(int unit) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("0");
        switch (unit) {
            case 0:
                buffer.append(unit);
                break;
            case 1:
                buffer.append(unit);
                break;
            case 2:
                buffer.append(unit);
                break;
            case 3:
                buffer.append(unit);
                break;
            case 4:
                buffer.append(unit);
                break;
            case 5:
                buffer.append(unit);
                break;
            case 6:
                buffer.append(unit);
                break;
            case 7:
                buffer.append(unit);
                break;
            case 8:
                buffer.append(unit);
                break;
            case 9:
                buffer.append(unit);
                break;
            default:
                // The default case removes the pre-added 0, so negative values also print plainly;
                // for example, -3 gives -3.
                buffer.delete(0, 1);
                buffer.append(unit);
        }

        return buffer.toString();
    }

    /**
     * Only the XXHIGH, XHIGH and HIGH densities are matched. XXHIGH, like every unmatched density,
     * keeps the layout's text sizes. The cast requires context to be an AndroidLauncher.
     */
    private void adjustTextForDensity() {
        DisplayMetrics metrics = new DisplayMetrics();
        ((AndroidLauncher) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int density = metrics.densityDpi;
        if (density == DisplayMetrics.DENSITY_XXHIGH) {
            Gdx.app.b("device_type", "xxhd");
        } else if (density == DisplayMetrics.DENSITY_XHIGH) {
            Gdx.app.b("device_type", "xhd");
            timerText.setTextSize(17);
            nameText.setTextSize(14);
            coinText.setTextSize(14);
            prizeText.setTextSize(12);
        } else if (density == DisplayMetrics.DENSITY_HIGH) {
            Gdx.app.b("device_type", "hd");
            timerText.setTextSize(16);
            nameText.setTextSize(13);
            coinText.setTextSize(13);
            prizeText.setTextSize(10);
        }
    }

    @Override
    public void show() {
        super.show();
        // Copies the launcher's system UI visibility onto the dialog's window, then clears the
        // unfocusable flag set in onCreate so the dialog can take input focus.
        getWindow().getDecorView().setSystemUiVisibility(((AndroidLauncher) context).getWindow().getDecorView().getSystemUiVisibility());
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Stops the timer once the window is gone, so no later tick updates the dismissed dialog.
        if (countdownTimer != null)
            countdownTimer.cancel();
        // When the context is the launcher, it receives onWindowFocusChanged(true) directly.
        if (context instanceof AndroidLauncher) {
            ((AndroidLauncher) context).onWindowFocusChanged(true);
        }
    }

    /**
     * The three ResponseListener callbacks do nothing here; league data reaches this dialog only
     * through showLeague.
     */
    @Override
    public void onEventOne(int jobId, String message) {
    }

    @Override
    public void onEventThree(int jobId, String message) {
    }

    @Override
    public void onEventTwo(int jobId, String message) {
    }

}
