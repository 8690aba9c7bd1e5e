/*
 * Shows a full-screen contest screen with three tabs: upcoming schedule, contests the user joined,
 * and their previous results. Each tab click, and refresh(), shows a LoadingDialog, hides the list
 * and asks GameApi for data. The answer comes back through onEventOne as event 44 (schedule) or 47
 * (joined or previous contests), which dismisses the loader and redraws on the UI thread. Lists
 * are built from shared AppState data that those requests fill, so showing a tab only reads what
 * the last request stored. showPrevious carries the choice between the two event-47 views from the
 * click to the reply.
 */
package best.pro.bulbsmash.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import best.bulbsmash.cash.R;
import best.pro.bulbsmash.AndroidLauncher;
import best.pro.bulbsmash.adapter.FantasyContestAdapter;
import best.pro.bulbsmash.adapter.ParticipateContestAdapter;
import best.pro.bulbsmash.api.GameApi;
import best.pro.bulbsmash.api.PreferenceStore;
import best.pro.bulbsmash.api.ResponseListener;
import best.pro.bulbsmash.config.AppState;
import best.pro.bulbsmash.platform.SoundPlayer;

/**
 * Acts as its own click listener for all five controls and as the ResponseListener passed to every
 * GameApi call it makes, so replies land in onEventOne.
 */
public class ContestDialog3 extends Dialog implements View.OnClickListener, ResponseListener {
    private ImageView backButton, infoButton;
    private TextView scheduleTab, myContestTab, previousTab, errorText;
    private ListView contestList;
    /**
     * Compared with the AppState tab keys in initViews to choose which tab is drawn at creation;
     * matches() needs the whole string to match the key.
     */
    private String filter;
    private Context context;
    /**
     * Replaced by a new LoadingDialog on each request and dismissed in onEventOne, so it is set
     * before the request whose reply dismisses it is sent.
     */
    private LoadingDialog progressDialog;
    /**
     * Set before each fetchMyContests call, true only for the Previous tab, and read when reply 47
     * arrives to pick the view to draw, since both tabs share that event id.
     */
    private boolean showPrevious;

    public ContestDialog3(Context context, String filter) {
        // Full-screen black theme without a title bar, used by every dialog here.
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.context = context;
        this.filter = filter;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fantasy_cricket);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Added before the attributes are applied so the window cannot take focus as it first
        // appears; show() copies the launcher's system UI flags and only then clears this flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        // A value of 1.0 dims whatever lies behind the dialog completely.
        lp.dimAmount = 1.0f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        // Colour 0 is fully transparent, leaving the layout to draw the visible background.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Views exist only after setContentView, so the lookups and the first tab must come after
        // it.
        initViews();
    }

    @Override
    public void show() {
        super.show();
        ((AndroidLauncher) context).leaderboardView = this;
        // Copies the launcher's current system UI visibility so the dialog keeps the same
        // fullscreen state as the game behind it.
        getWindow().getDecorView().setSystemUiVisibility(((AndroidLauncher) context).getWindow().getDecorView().getSystemUiVisibility());
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        // show the point rules once, the first time this dialog is opened
        if (!new PreferenceStore().getFantasyRule()) {
            new PreferenceStore().setFantasyRule(true);
            new PointRuleDialog(context).show();
        }
    }

    @Override
    public void onEventOne(int eventId1, String data) {
        // 47: my / previous contests loaded
        if (eventId1 == 47) {
            // matches() with a plain word is an exact whole-string comparison: "Success" takes
            // this branch, while "success", "Success " or any other reply takes the error branch.
            if (data.matches("Success")) {
                progressDialog.dismiss();
                // The listener may be called off the UI thread; this thread only posts the redraw
                // through runOnUiThread, where view changes must happen.
                Thread thread = new Thread() {
                    public void run() {
                        ((AndroidLauncher) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Reads showPrevious as it stands when the posted task runs, which
                                // is the value set by the last My Contests or Previous click or by
                                // refresh.
                                if (!showPrevious)
                                    showMyContests();
                                else
                                    showPreviousContests();
                            }
                        });
                    }
                };
                thread.start();
            } else {
                progressDialog.dismiss();
                Thread thread = new Thread() {
                    public void run() {
                        ((AndroidLauncher) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The same view is redrawn from whatever AppState already holds
                                // before the message is written.
                                if (!showPrevious)
                                    showMyContests();
                                else
                                    showPreviousContests();
                                // Runs after the show method because that method rewrites
                                // errorText: with an empty list this text replaces the empty-list
                                // message, and with a non-empty list errorText is GONE, so the
                                // text is set but stays hidden.
                                errorText.setText("Server Busy");
                            }
                        });
                    }
                };
                thread.start();
            }
        }
        // 44: fantasy contest schedule loaded
        if (eventId1 == 44) {
            if (data.matches("Success")) {
                progressDialog.dismiss();
                Thread thread = new Thread() {
                    public void run() {
                        ((AndroidLauncher) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Redraws from the contest data in AppState.eventDispatcher that
                                // the schedule request loaded.
                                showSchedule();
                            }
                        });
                    }
                };
                thread.start();
            } else {
                progressDialog.dismiss();
                Thread thread = new Thread() {
                    public void run() {
                        ((AndroidLauncher) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ((AndroidLauncher) context).leaderboardView.showSchedule();
                                errorText.setText("Server Busy");
                            }
                        });
                    }
                };
                thread.start();
            }
        }


    }

    /**
     * Not used by this dialog; only onEventOne reacts to replies.
     */
    @Override
    public void onEventTwo(int eventId1, String msg) {

    }

    @Override
    public void onEventThree(int eventId1, String msg) {
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        infoButton = (ImageView) findViewById(R.id.iv_info);
        previousTab = (TextView) findViewById(R.id.tvPrevious);
        scheduleTab = (TextView) findViewById(R.id.tvSchedule);
        errorText = (TextView) findViewById(R.id.tv_error);
        myContestTab = (TextView) findViewById(R.id.tvMyContest);

        contestList = (ListView) findViewById(R.id.lv_contestList);
        // All five controls share onClick, which switches on the view id.
        backButton.setOnClickListener(this);
        infoButton.setOnClickListener(this);
        myContestTab.setOnClickListener(this);
        scheduleTab.setOnClickListener(this);
        previousTab.setOnClickListener(this);

        // Only the schedule and my-contest keys draw a tab here, and both read data already in
        // AppState without a request; any other filter leaves every tab in its layout style and
        // the list unfilled until a tab is clicked.
        if (filter.matches(AppState.scheduleTabKey)) showSchedule();
        else if (filter.matches(AppState.myContestTabKey)) showMyContests();

    }

    /** After joining a contest: opens the My Contests tab, fetched afresh (reply 47). */
    public void refresh() {
        // Cleared so that reply 47 draws My Contests rather than Previous.
        showPrevious = false;
        progressDialog = new LoadingDialog(context, true);
        progressDialog.show();
        // INVISIBLE keeps the list's space in the layout while loading; the show methods later set
        // it to VISIBLE or GONE.
        contestList.setVisibility(View.INVISIBLE);
        // false asks for joined contests; the Previous tab passes true.
        new GameApi(((AndroidLauncher) context).gameManager, this).fetchMyContests(false);
    }

    //  this method will show upcoming contest
    private void showSchedule() {
        // The selected tab gets current_button_bg with amber text, and the other two get
        // previous_button_bg with grey text; each show method repeats this pattern with its own
        // tab selected.
        previousTab.setBackgroundResource(R.drawable.previous_button_bg);
        myContestTab.setBackgroundResource(R.drawable.previous_button_bg);
        scheduleTab.setBackgroundResource(R.drawable.current_button_bg);
        previousTab.setTextColor(Color.parseColor("#686765"));
        myContestTab.setTextColor(Color.parseColor("#686765"));
        scheduleTab.setTextColor(Color.parseColor("#eaa00b"));
        // When b is above zero, an adapter is built over the contests; otherwise the list leaves
        // the layout and the message takes its place.
        if (AppState.eventDispatcher.getContests().b > 0) {
            contestList.setVisibility(View.VISIBLE);
            errorText.setVisibility(View.GONE);
            // A new adapter is made on every call, with this dialog passed along to it.
            FantasyContestAdapter fantasyAdapter = new FantasyContestAdapter(context, AppState.eventDispatcher.getContests(), this);
            contestList.setAdapter(fantasyAdapter);
        } else {
            contestList.setVisibility(View.GONE);
            errorText.setVisibility(View.VISIBLE);
            errorText.setText("No match available..");
        }

    }

    //  this method will show contest participated by user
    public void showMyContests() {
        previousTab.setBackgroundResource(R.drawable.previous_button_bg);
        scheduleTab.setBackgroundResource(R.drawable.previous_button_bg);
        myContestTab.setBackgroundResource(R.drawable.current_button_bg);
        previousTab.setTextColor(Color.parseColor("#686765"));
        scheduleTab.setTextColor(Color.parseColor("#686765"));
        myContestTab.setTextColor(Color.parseColor("#eaa00b"));
        // The same check on AppState.resultContests, which the last fetchMyContests call filled.
        if (AppState.resultContests.b > 0) {
            contestList.setVisibility(View.VISIBLE);
            errorText.setVisibility(View.GONE);
            // The final false selects the joined-contest form; showPreviousContests passes true
            // over the same resultContests data.
            ParticipateContestAdapter participateAdapter = new ParticipateContestAdapter(context, AppState.resultContests, this, false);
            contestList.setAdapter(participateAdapter);

        } else {
            contestList.setVisibility(View.GONE);
            errorText.setVisibility(View.VISIBLE);
            errorText.setText("You have not participated \n in any contest");
        }
    }

    //  this method will show result of contest participated by user
    public void showPreviousContests() {
        previousTab.setBackgroundResource(R.drawable.current_button_bg);
        scheduleTab.setBackgroundResource(R.drawable.previous_button_bg);
        myContestTab.setBackgroundResource(R.drawable.previous_button_bg);
        previousTab.setTextColor(Color.parseColor("#eaa00b"));
        scheduleTab.setTextColor(Color.parseColor("#686765"));
        myContestTab.setTextColor(Color.parseColor("#686765"));
        if (AppState.resultContests.b > 0) {
            contestList.setVisibility(View.VISIBLE);
            errorText.setVisibility(View.GONE);
            // true selects the previous-results form of the same adapter.
            ParticipateContestAdapter participateAdapter = new ParticipateContestAdapter(context, AppState.resultContests, this, true);
            contestList.setAdapter(participateAdapter);

        } else {
            contestList.setVisibility(View.GONE);
            errorText.setVisibility(View.VISIBLE);
            errorText.setText("You have not participated \n in any contest");
        }
    }

    @Override
    public void onClick(View view) {
        // The touch sound plays for every click, before the switch picks the action.
        SoundPlayer.playSound(context, R.raw.touch);
        switch (view.getId()) {
            case R.id.iv_back:
                dismiss();
                break;
            case R.id.iv_info:
                // Opens the rules on every info click, unlike the one-time display in show().
                new PointRuleDialog(context).show();
                break;
            case R.id.tvSchedule:
                progressDialog = new LoadingDialog(context, true);
                progressDialog.show();
                contestList.setVisibility(View.INVISIBLE);
                // The reply comes back as event 44.
                new GameApi(((AndroidLauncher) context).gameManager, this ).fetchFantasyContests();
                break;
            case R.id.tvMyContest:
                showPrevious = false;
                progressDialog = new LoadingDialog(context, true);
                progressDialog.show();
                contestList.setVisibility(View.INVISIBLE);
                // false requests joined contests; the reply is event 47.
                new GameApi(((AndroidLauncher) context).gameManager, this).fetchMyContests(false);
                break;
            case R.id.tvPrevious:
                showPrevious = true;
                progressDialog = new LoadingDialog(context, true);
                progressDialog.show();
                contestList.setVisibility(View.INVISIBLE);
                // true requests previous contests; showPrevious, set above, makes reply 47 draw
                // them.
                new GameApi(((AndroidLauncher) context).gameManager, this).fetchMyContests(true);
                break;
        }
    }
}
