/*
 * Full-screen dialog that loads a league leaderboard and shows it, with a countdown or date and a
 * pinned row for the current player. onCreate binds the views, scales the text for the screen
 * density and calls fetchLeague. fetchLeague checks the network, starts the timer and runs
 * MatchLeagueTask with the league's trophies, past flag, draws and streak. showLeague renders a
 * Stage result: it installs the list adapter, fills the pinned row through bindProfile and hides
 * that row while the player's own list position is on screen. Tapping the pinned row requests the
 * contest leaderboard through GameApi. The ResponseListener callbacks act only on request type 48,
 * opening a TeamScoreDialog or an error dialog on the UI thread.
 */
package best.pro.bulbsmash.dialog;

import android.app.Dialog;
import android.content.Context;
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
import best.pro.bulbsmash.adapter.LeagueListAdapter;
import best.pro.bulbsmash.api.GameApi;
import best.pro.bulbsmash.api.PreferenceStore;
import best.pro.bulbsmash.api.ResponseListener;
import best.pro.bulbsmash.config.AppState;
import best.pro.bulbsmash.data.Account2;
import best.pro.bulbsmash.data.Bulb;
import best.pro.bulbsmash.data.Stage;
import best.pro.bulbsmash.download.MatchLeagueTask;
import best.pro.bulbsmash.platform.SoundPlayer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.TimeUtils;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LeagueDialog2 extends Dialog implements android.view.View.OnClickListener, ResponseListener {

    /*
    Data
     */
    private Stage leagueData;
    /**
     * Built in bindProfile from the league result and handed to TeamScoreDialog when the
     * leaderboard request succeeds.
     */
    private Bulb playerData;
    private Account2 league;
    /**
     * True once the countdown has reached zero, or when the start time had already passed; each
     * tick sets it back to false.
     */
    public boolean timerFinished;
    LeagueCountdown countdown;
    /**
     * Chooses between a live countdown and a fixed formatted date in startTimer, and is passed to
     * the task and the adapter.
     */
    private boolean isPast;
    /**
     * Holds league.getTrophies(), which is sent as the first argument of MatchLeagueTask.
     */
    private int leagueId;
    private Context context;
    private String selectedLeague = "";

    /*
    UI views
     */
    ImageView profileImage, contestImage;
    private ImageView backButton;
    private ListView leagueList;
    TextView errorText, nameText, prizeText, coinText;
    private TextView timerText, rankText, instructionText;
    private ProgressBar progressBar;
    private LoadingDialog progressDialog;
    private FrameLayout infoFrame;
    private LinearLayout prizeLayout;

    public LeagueDialog2(Context context, String selectedLeague, Account2 league, boolean isPast) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.context = context;
        this.selectedLeague = selectedLeague;
        this.league = league;
        // leagueId comes from the trophies value, while selectedLeague keeps the string passed in.
        this.leagueId = league.getTrophies();
        this.isPast = isPast;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fantasy_league);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The window stays non-focusable until show copies the launcher's system UI flags and
        // clears this flag.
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
        infoFrame = (FrameLayout) findViewById(R.id.fl_info);
        profileImage = (ImageView) findViewById(R.id.iv_profile);
        instructionText = (TextView) findViewById(R.id.tv_instruction);
        nameText = (TextView) findViewById(R.id.tv_name);
        rankText = (TextView) findViewById(R.id.tv_rank);
        prizeText = (TextView) findViewById(R.id.tv_prize);
        coinText = (TextView) findViewById(R.id.tv_coin);
        timerText = (TextView) findViewById(R.id.tv_timer);
        prizeLayout = (LinearLayout) findViewById(R.id.ll_prize);
        errorText = (TextView) findViewById(R.id.tvErrorMessage);

        Picasso.with(context).load(league.getAvatarUrl()).into(contestImage);
        backButton.setOnClickListener(this);

        // Text scaling must run after all the findViewById calls above, because it sets sizes on
        // the bound text views.
        scaleTextForDensity();
        fetchLeague(selectedLeague);
    }

    public void showInstruction() {
        instructionText.setVisibility(View.VISIBLE);
    }

    public void hideInstruction() {
        instructionText.setVisibility(View.GONE);
    }

    private void startTimer() {
        if (!isPast) {
            // Cancelling any earlier countdown keeps two timers from writing to timerText at once
            // when fetchLeague runs again.
            if (countdown != null) {
                countdown.cancel();
            }
            // The time left is league.getLastLogin() minus the value of TimeUtils.b().
            Long duration = league.getLastLogin() - TimeUtils.b();
            // A positive duration ticks once per second, and zero or less shows "Live Now"
            // straight away.
            if (duration > 0) {
                countdown = new LeagueCountdown(duration, 1000);
                countdown.start();
            } else {
                timerFinished = true;
                timerText.setText("Live Now");
            }
        } else {
            Date date = new Date(league.getLastLogin());
            String strDateFormat = "dd-MM-yyyy";
            // The date is formatted in the device's default locale and time zone, and no time of
            // day is shown.
            DateFormat dateFormat = new SimpleDateFormat(strDateFormat);
            String formattedDate = dateFormat.format(date);
            timerText.setText(formattedDate);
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

    /*
    Main league list fetching
     */
    private void fetchLeague(String leagueId) {
        // Offline, the spinner and list are hidden and no task or timer is started, so timerText
        // keeps its earlier text.
        if (!SoundPlayer.isNetworkAvailable(context)) {
            progressBar.setVisibility(View.INVISIBLE);
            leagueList.setVisibility(View.INVISIBLE);
            errorText.setVisibility(View.VISIBLE);
            errorText.setText("Please Check your internet connection.");
        } else {
            progressBar.setVisibility(View.VISIBLE);
            leagueList.setVisibility(View.INVISIBLE);
            errorText.setVisibility(View.INVISIBLE);

            // The parameter shadows the int field leagueId; only selectedLeague is updated, and
            // the task still uses the trophies value.
            selectedLeague = leagueId;
            startTimer();

            leagueList = (ListView) findViewById(R.id.lv_leagueDataList);
            // All four task arguments are sent as strings built by concatenation.
            new MatchLeagueTask(context, this)
                    .execute(new String[]{"" + this.leagueId, "" + isPast,
                            "" + league.getDraws(), "" + league.getStreak()});
        }
    }

    public void showLeague(Stage data, String response) {

        // matches is a full regex match, so only a reply of exactly "204" shows "No user..."; the
        // list keeps the invisibility fetchLeague gave it.
        if (response.matches("204")) {
            progressBar.setVisibility(View.INVISIBLE);
            errorText.setVisibility(View.VISIBLE);
            errorText.setText("No user...");
        } else if (data != null) {
            leagueData = data;
            progressBar.setVisibility(View.INVISIBLE);
            errorText.setVisibility(View.INVISIBLE);
            leagueList.setVisibility(View.VISIBLE);
            // getBulbTotal() is used as the player's rank: it fills rankText, and rank minus one
            // is the list position the scroll check looks for.
            if (data.getBulbTotal() > 4) {
                infoFrame.setVisibility(View.VISIBLE);
                bindProfile();
            } else {
                infoFrame.setVisibility(View.GONE);
            }

            /*
            Check if current user is visible in current list
             */
            leagueList.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    int firstItem = leagueList.getFirstVisiblePosition();
                    int lastItem = leagueList.getLastVisiblePosition();

                    // Example: a rank of 10 is position 9; when rows 0 to 5 are visible the pinned
                    // row shows, when rows 7 to 12 are visible it hides, and when rows 12 to 18
                    // are visible the row is left as it was.
                    if (data.getBulbTotal() > 0) {
                        if (data.getBulbTotal() - 1 >= firstItem && data.getBulbTotal() - 1 <= lastItem) {
                            infoFrame.setVisibility(View.GONE);
                        } else {
                            // The row is shown again only when the player's position lies below
                            // the visible rows, not above them.
                            if (data.getBulbTotal() - 1 > firstItem) {
                                infoFrame.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                }
            });

            Array<Bulb> leagueBulbs = data.getBulbs();

            // The adapter gets the Stage's rows, the player's rank, the chips contest type from
            // AppState and this dialog.
            LeagueListAdapter leagueListAdapter =
                    new LeagueListAdapter(context, leagueBulbs,
                            data.getBulbTotal(),
                            AppState.chipsContestType,
                            league, isPast, this);
            leagueList.setAdapter(leagueListAdapter);

        } else {
            progressBar.setVisibility(View.INVISIBLE);
            leagueList.setVisibility(View.INVISIBLE);
            errorText.setVisibility(View.VISIBLE);
            // A null result with an empty reply is treated as a connection problem, and any other
            // reply text is shown as it stands.
            if (response.matches("")) {
                errorText.setText("Please Check your internet connection.");
            } else {
                errorText.setText(response);
            }
        }
    }

    private void bindProfile() {
        // With an icon path the default image is only a placeholder while Picasso loads; without
        // one the default image is set directly.
        if (leagueData.getIconPath() != null) {
            Picasso.with(context).load(leagueData.getIconPath()).placeholder(context.getResources().getDrawable(R.drawable.friends_image)).into(profileImage);
        } else {
            profileImage.setImageResource(R.drawable.friends_image);
        }
        // playerData copies the description and icon path so that TeamScoreDialog can be opened
        // later without the Stage.
        playerData = new Bulb();
        playerData.setLabel(leagueData.getDescription());
        playerData.setColor(leagueData.getIconPath());

        coinText.setText("" + leagueData.getTimeLimit());
        nameText.setText(leagueData.getDescription());
        // The prize row is shown only for a positive getSpawnDelay(); otherwise it stays INVISIBLE
        // and still takes its space.
        if (leagueData.getSpawnDelay() > 0) {
            prizeLayout.setVisibility(View.VISIBLE);
            prizeText.setText("" + leagueData.getSpawnDelay());
        } else {
            prizeLayout.setVisibility(View.INVISIBLE);
        }
        rankText.setText("" + leagueData.getBulbTotal());
        // Ranks above 100, three digits or more, drop to size 8 so they fit where smaller ranks
        // use 14.
        if (leagueData.getBulbTotal() > 100) {
            rankText.setTextSize(8);
        } else {
            rankText.setTextSize(14);
        }

        infoFrame.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                // The loading dialog created here is the one the request-48 callbacks dismiss, so
                // those callbacks expect this click to have happened first.
                progressDialog = new LoadingDialog(context, true);
                progressDialog.show();
                new GameApi(((AndroidLauncher) context).gameManager, LeagueDialog2.this).fetchContestLeaderboard("" + new PreferenceStore().getUserId(),
                        "" + league.getTrophies(), "" + league.getDraws(), "" + league.getStreak());
            }
        });
    }

    /**
     * Pads 0 to 9 with a leading zero; any other value, including a negative one, drops the preset
     * "0" and is appended as it is. For example, 7 becomes "07" and 12 becomes "12".
     */
    private String twoDigits(int n) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("0");
        switch (n) {
            case 0:
                stringBuffer.append(n);
                break;
            case 1:
                stringBuffer.append(n);
                break;
            case 2:
                stringBuffer.append(n);
                break;
            case 3:
                stringBuffer.append(n);
                break;
            case 4:
                stringBuffer.append(n);
                break;
            case 5:
                stringBuffer.append(n);
                break;
            case 6:
                stringBuffer.append(n);
                break;
            case 7:
                stringBuffer.append(n);
                break;
            case 8:
                stringBuffer.append(n);
                break;
            case 9:
                stringBuffer.append(n);
                break;
            // Removing the first character undoes the "0" appended before the switch.
            default:
                stringBuffer.delete(0, 1);
                stringBuffer.append(n);
                break;
        }

        return (stringBuffer.toString());
    }

    /*
    Text scaling
     */
    private void scaleTextForDensity() {
        int densityDpi;
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((AndroidLauncher) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        densityDpi = displaymetrics.densityDpi;

        // Only xhdpi and hdpi change the text sizes; xxhdpi only passes a tag pair to Gdx.app.b,
        // and every other density keeps the layout's sizes.
        if (densityDpi == DisplayMetrics.DENSITY_XXHIGH) {
            Gdx.app.b("device_type", "xxhd");
        } else if (densityDpi == DisplayMetrics.DENSITY_XHIGH) {
            Gdx.app.b("device_type", "xhd");
            this.timerText.setTextSize(17);
            this.nameText.setTextSize(14);
            this.coinText.setTextSize(14);
            this.prizeText.setTextSize(12);
        } else if (densityDpi == DisplayMetrics.DENSITY_HIGH) {
            Gdx.app.b("device_type", "hd");
            this.timerText.setTextSize(16);
            this.nameText.setTextSize(13);
            this.coinText.setTextSize(13);
            this.prizeText.setTextSize(10);
        }
    }

    @Override
    public void show() {
        super.show();
        // Copies the launcher's system UI visibility before the window becomes focusable, so the
        // dialog shows the same system bars.
        this.getWindow().getDecorView()
                .setSystemUiVisibility(((AndroidLauncher) context).getWindow().getDecorView().getSystemUiVisibility());
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cancelling the countdown stops its ticks from writing to timerText after the dialog has
        // closed.
        if (countdown != null) {
            countdown.cancel();
        }
        if (context instanceof AndroidLauncher) {
            ((AndroidLauncher) context).onWindowFocusChanged(true);
        }
    }

    @Override
    public void onEventOne(int requestType, String response) {

        if (requestType == 48) {
            // On an exact "Success" the team score dialog opens with the playerData built in
            // bindProfile; any other reply shows a "Server busy" dialog.
            if (response.matches("Success")) {
                progressDialog.dismiss();
                // The thread only posts the work to the launcher's UI thread, where the dialog is
                // created and shown.
                new Thread() {
                    @Override
                    public void run() {
                        ((AndroidLauncher) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Dialog teamScoreDialog = new TeamScoreDialog(context, playerData, league);
                                teamScoreDialog.show();
                            }
                        });
                    }
                }.start();
            } else {
                progressDialog.dismiss();
                new Thread() {
                    @Override
                    public void run() {
                        ((AndroidLauncher) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new ResponseDialog(context, "Failed", "Server busy....").show();
                            }
                        });
                    }
                }.start();
            }
        }
    }

    @Override
    public void onEventThree(int requestType, String response) {
        // onEventThree and onEventTwo handle request 48 the same way, closing the loading dialog
        // and showing a network error; other request types are ignored.
        if (requestType == 48) {
            progressDialog.dismiss();
            new Thread() {
                @Override
                public void run() {
                    ((AndroidLauncher) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new ResponseDialog(context, "Network Error", "Please check your internet.").show();
                        }
                    });
                }
            }.start();
        }
    }

    @Override
    public void onEventTwo(int requestType, String response) {
        if (requestType == 48) {
            progressDialog.dismiss();
            new Thread() {
                @Override
                public void run() {
                    ((AndroidLauncher) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new ResponseDialog(context, "Network Error", "Please check your internet.").show();
                        }
                    });
                }
            }.start();
        }
    }

    /*
    Countdown until the league starts
     */
    class LeagueCountdown extends CountDownTimer {
        /**
         * startTime is the total time in milliseconds, and startTimer passes 1000 as the interval,
         * so onTick runs about once a second.
         */
        public LeagueCountdown(long startTime, long interval) {
            super(startTime, interval);
        }

        @Override
        public void onFinish() {
            // Only the flag changes when the countdown ends, so timerText keeps the last tick's
            // text.
            timerFinished = true;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Worked example: 90061000 ms is 1 day, 1 hour, 1 minute and 1 second, shown as
            // "01d:01h:01m". days does not wrap, so 8 days shows as 08d.
            int seconds = (int) (millisUntilFinished / 1000) % 60;
            int minutes = (int) ((millisUntilFinished / (1000 * 60)) % 60);
            int hours = (int) ((millisUntilFinished / (1000 * 60 * 60)) % 24);
            int days = (int) (millisUntilFinished / (1000 * 60 * 60 * 24));

            if (days == 0) {
                // Under a day the time shows hours, minutes and seconds, and from one day up it
                // shows days, hours and minutes.
                timerText.setText(twoDigits(hours) + "h:" + twoDigits(minutes) + "m:" + twoDigits(seconds) + "s");
            } else {
                timerText.setText(twoDigits(days) + "d:" + twoDigits(hours) + "h:" + twoDigits(minutes) + "m");
            }
            // Each tick sets the flag back to false, which undoes the true that startTimer may
            // have set for an earlier time.
            timerFinished = false;
        }
    }
}
