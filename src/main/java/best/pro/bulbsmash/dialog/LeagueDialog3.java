/*
 * Shows a full-screen Android dialog with league standings for one of three league types (cash,
 * chips or cricket), with tab icons that switch the type and reload. loadLeague starts the
 * countdown and a LeagueTask that is given this dialog, and onLeagueDataLoaded turns a Stage and a
 * result string into the list, the own-row bar and the banner, chosen by leagueType and the
 * getBulbTotal value. Taps on participate or the banner post Runnables to the libGDX thread, which
 * open game screens or start GameApi requests and then dismiss this dialog. GameApi answers come
 * back through the ResponseListener methods, which close whichever of waitDialog and
 * progressDialog was opened. leagueType is shared by nearly every method, so it must be set before
 * loadLeague or startCountdown read it.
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
import best.pro.bulbsmash.adapter.LeaguePlayerAdapter;
import best.pro.bulbsmash.api.GameApi;
import best.pro.bulbsmash.api.ResponseListener;
import best.pro.bulbsmash.config.AppState;
import best.pro.bulbsmash.cricket.CricketMenuScreen;
import best.pro.bulbsmash.data.BaseScreen;
import best.pro.bulbsmash.data.Bulb;
import best.pro.bulbsmash.data.Layout;
import best.pro.bulbsmash.data.Stage;
import best.pro.bulbsmash.download.LeagueTask;
import best.pro.bulbsmash.platform.SoundPlayer;
import best.pro.bulbsmash.screens.AddCashScreen;
import best.pro.bulbsmash.screens.LeagueReportScreen;
import best.pro.bulbsmash.screens.LoadingDialog;
import best.pro.bulbsmash.screens.PaymentScreen;
import best.pro.bulbsmash.screens.StatusScreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.TimeUtils;
import com.badlogic.gdx.utils.Array;
import com.squareup.picasso.Picasso;

/**
 * Implements both listener interfaces so that one instance can be registered on the views and also
 * passed to GameApi as its callback target.
 */
public class LeagueDialog3 extends Dialog implements
        android.view.View.OnClickListener, ResponseListener {
    /**
     * This is cast to AndroidLauncher in show, applyDisplayScale, the click Runnables and the
     * callbacks, so those paths need the dialog to be built with that activity; only dismiss
     * checks the type first.
     */
    private Context context;
    private ListView leagueList;
    private TextView participateText, feeText, feeDescriptionText, offerText, bannerTitleText, bannerText, bannerDiscountText, bannerButton;
    TextView nameText, coinText, rankText, timerText, prizeText, errorText, strikeRateText;
    /**
     * Holds the last non-null Stage passed to onLeagueDataLoaded. A 204 or null result leaves it
     * unchanged, and the banner button and bindLeagueData read it.
     */
    private Stage leagueData;
    private FrameLayout addLayout, infoLayout;
    LinearLayout prizeLayout, entryFeeTextLayout,entryFeeLayout;
    /**
     * It is compared with String.matches, so each AppState type string is used as a regular
     * expression that must match the whole value.
     */
    String leagueType = "";
    /**
     * At most one timer runs at a time: startCountdown cancels the previous one and dismiss
     * cancels the current one.
     */
    LeagueCountdown countdown;
    private long chipsEndTime;
    private long cricketEndTime;
    /**
     * Created only on the chips report path of the banner button, so it can be null when a
     * callback arrives.
     */
    LoadingDialog waitDialog;
    /**
     * Created only on the cricket paths, where requestCashCricket is started. It is dismissed in
     * onEventOne for code 30 and in the two other callbacks.
     */
    StatusScreen progressDialog;
    private ImageView backButton, coinsIcon, cashIcon, cricketCashIcon, leagueInfoIcon, previousResultIcon, boosterImage, cupImage;
    ImageView profileImage, coinImage;
    private ProgressBar progressBar;

    /**
     * A type that matches none of the three AppState types leaves the tab icons as the layout sets
     * them, and startCountdown times it like chips and cash.
     */
    public LeagueDialog3(Context context, String type) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.context = context;
        this.leagueType = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android only accepts requestWindowFeature before content is added, so this must stay
        // ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_league);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // The window starts not focusable. show() copies the activity's system UI flags onto the
        // dialog's decor view and only then clears this flag.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        // A dim of 1.0 fully darkens whatever lies behind the dialog.
        lp.dimAmount = 1.0f;
        this.getWindow().setAttributes(lp);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        // A transparent window background lets the layout's own drawables decide how the dialog
        // looks.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        // Runs last because initViews looks up views in the content set above.
        initViews();
    }

    /**
     * Binds the views and registers this dialog on the seven clickable ones. It marks the tab for
     * the constructor's type, sets text sizes for the screen density, and then starts the first
     * load.
     */
    private void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        coinsIcon = (ImageView) findViewById(R.id.ivCoins);
        cashIcon = (ImageView) findViewById(R.id.ivCash);
        cricketCashIcon = (ImageView) findViewById(R.id.ivCricketCash);
        leagueList = (ListView) findViewById(R.id.lv_leagueDataList);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        addLayout = (FrameLayout) findViewById(R.id.fl_add);
        entryFeeLayout = (LinearLayout) findViewById(R.id.ll_entryFee);
        entryFeeTextLayout = (LinearLayout) findViewById(R.id.ll_entryFeeText);
        cupImage = (ImageView) findViewById(R.id.iv_cup);
        infoLayout = (FrameLayout) findViewById(R.id.fl_info);
        profileImage = (ImageView) findViewById(R.id.iv_profile);
        coinImage = (ImageView) findViewById(R.id.iv_coin);
        participateText = (TextView) findViewById(R.id.tvParticipate);
        nameText = (TextView) findViewById(R.id.tv_name);
        strikeRateText = (TextView) findViewById(R.id.tv_strikeRate);
        rankText = (TextView) findViewById(R.id.tv_rank);
        prizeText = (TextView) findViewById(R.id.tv_prize);
        coinText = (TextView) findViewById(R.id.tv_coin);
        timerText = (TextView) findViewById(R.id.tv_timer);
        feeText = (TextView) findViewById(R.id.tvFee);
        feeDescriptionText = (TextView) findViewById(R.id.tvFeeDescription);
        offerText = (TextView) findViewById(R.id.tvOffer);
        prizeLayout = (LinearLayout) findViewById(R.id.ll_prize);
        leagueInfoIcon = (ImageView) findViewById(R.id.iv_leagueInfo);
        previousResultIcon = (ImageView) findViewById(R.id.iv_previousResult);
        errorText = (TextView) findViewById(R.id.tvErrorMessage);
        previousResultIcon.setOnClickListener(this);
        bannerTitleText = (TextView) findViewById(R.id.tv_bannerTitle);
        bannerText = (TextView) findViewById(R.id.tv_bannerText);
        bannerDiscountText = (TextView) findViewById(R.id.tv_bannerDiscount);
        bannerButton = (TextView) findViewById(R.id.tv_bannerButton);
        boosterImage = (ImageView) findViewById(R.id.iv_boosterImage);

        bannerButton.setOnClickListener(this);
        leagueInfoIcon.setOnClickListener(this);
        backButton.setOnClickListener(this);
        coinsIcon.setOnClickListener(this);
        cashIcon.setOnClickListener(this);
        cricketCashIcon.setOnClickListener(this);
        participateText.setOnClickListener(this);
        // Exactly one of the three tab icons gets its selected drawable. The same three pairings
        // are repeated in onClick when a tab is tapped.
        if (leagueType.matches(AppState.cashType)) {
            cashIcon.setImageResource(R.drawable.cash_selected);
            coinsIcon.setImageResource(R.drawable.chip_not_selected);
            cricketCashIcon.setImageResource(R.drawable.cricket_not_selected);
        } else if (leagueType.matches(AppState.chipsType)) {
            cashIcon.setImageResource(R.drawable.cash_not_selected);
            coinsIcon.setImageResource(R.drawable.chip_selected);
            cricketCashIcon.setImageResource(R.drawable.cricket_not_selected);
        } else if (leagueType.matches(AppState.cricketType)) {
            cashIcon.setImageResource(R.drawable.cash_not_selected);
            coinsIcon.setImageResource(R.drawable.chip_not_selected);
            cricketCashIcon.setImageResource(R.drawable.cricket_selected);
        }

        // Text sizes are applied before the load, so the banner texts set later keep these sizes.
        applyDisplayScale();
        loadLeague(leagueType);
    }

    /**
     * Builds the timer length from the end time and offset of the current type. Cricket reads
     * AppState.activeMatchData, and every other type reads AppState.audioManager.
     */
    private void startCountdown() {
        // Cancelling first keeps a previous tab's timer from also writing to timerText.
        if (countdown != null)
            countdown.cancel();
        Long l;
        if (!leagueType.matches(AppState.cricketType)) {
            chipsEndTime = AppState.audioManager.getEndTime();
            // The length is the end time minus TimeUtils.b() plus the offset. For example, if the
            // end time is 5,000 above the value b() returns and the offset is 0, the timer runs 5
            // s.
            l = chipsEndTime - TimeUtils.b() + AppState.audioManager.getTimeOffset();
        } else {
            cricketEndTime = AppState.activeMatchData.getEndTime();
            l = cricketEndTime - TimeUtils.b() + AppState.activeMatchData.getTimeOffset();
        }
        // A zero or negative length makes CountDownTimer call onFinish at once without a tick.
        // onFinish does nothing, so timerText keeps its earlier text. Otherwise onTick runs about
        // once a second.
        countdown = new LeagueCountdown(l, 1000);
        countdown.start();

    }

    /**
     * The touch sound plays for every registered view before the switch.
     */
    @Override
    public void onClick(View view) {
        SoundPlayer.playSound(context, R.raw.touch);
        switch (view.getId()) {
            case R.id.iv_back:
                this.dismiss();
                break;
            case R.id.iv_leagueInfo:
                new LeagueRulesDialog(context, leagueType).show();
                break;
            case R.id.iv_previousResult:
                new PreviousResultDialog(context, leagueType).show();
                break;
            // The three tab cases set leagueType, swap the three icons and reload. loadLeague sets
            // leagueType again and restarts the timer for the new type.
            case R.id.ivCoins:
                leagueType = AppState.chipsType;
                cashIcon.setImageResource(R.drawable.cash_not_selected);
                coinsIcon.setImageResource(R.drawable.chip_selected);
                cricketCashIcon.setImageResource(R.drawable.cricket_not_selected);
                loadLeague(AppState.chipsType);
                break;
            case R.id.ivCash:
                leagueType = AppState.cashType;
                cashIcon.setImageResource(R.drawable.cash_selected);
                coinsIcon.setImageResource(R.drawable.chip_not_selected);
                cricketCashIcon.setImageResource(R.drawable.cricket_not_selected);
                loadLeague(AppState.cashType);
                break;
            case R.id.ivCricketCash:
                leagueType = AppState.cricketType;
                cricketCashIcon.setImageResource(R.drawable.cricket_selected);
                coinsIcon.setImageResource(R.drawable.chip_not_selected);
                cashIcon.setImageResource(R.drawable.cash_not_selected);
                loadLeague(AppState.cricketType);
                break;
            // Chips and cash open a wallet-only PaymentScreen with the user's entry fee and the
            // PARTICIPATE action. Cricket shows a StatusScreen and starts requestCashCricket
            // instead.
            case R.id.tvParticipate:
                if (!leagueType.matches(AppState.cricketType)) {
                    // Game screens and their Stage belong to the libGDX render thread, so they are
                    // built inside postRunnable and not on the Android UI thread that delivers
                    // this click.
                    Gdx.app.postRunnable(new Runnable() {

                        @Override
                        public void run() {
                            Layout layout = new Layout();
                            layout.setEntryFee(AppState.currentUser.getEntryFee());
                            layout.setAction("PARTICIPATE");
                            PaymentScreen screen = new PaymentScreen((BaseScreen) ((AndroidLauncher) context).gameManager.getScreen(), layout);
                            screen.enableWalletOnly();
                            screen.show(((BaseScreen) ((AndroidLauncher) context).gameManager.getScreen()).getStage());
                            LeagueDialog3.this.dismiss();
                        }
                    });
                } else {
                    Gdx.app.postRunnable(new Runnable() {

                        @Override
                        public void run() {
                            // Kept in the field so that the later callback can dismiss it after
                            // this dialog is gone.
                            progressDialog = new StatusScreen((BaseScreen) ((AndroidLauncher) context).gameManager.getScreen(), "please wait...");
                            progressDialog.show(((BaseScreen) ((AndroidLauncher) context).gameManager.getScreen()).getStage());
                            new GameApi(((AndroidLauncher) context).gameManager, LeagueDialog3.this).requestCashCricket();
                            LeagueDialog3.this.dismiss();
                        }
                    });
                }
                break;
            // Chips with a getBulbTotal of 0 leads to participation. Any other chips state,
            // including leagueData still null, asks for the league report. Cash opens
            // AddCashScreen, and cricket repeats the participate path.
            case R.id.tv_bannerButton:
                if (leagueType.matches(AppState.chipsType)) {
                    // With no else-braces, this if and its else each control one postRunnable
                    // call. A null leagueData takes the report branch.
                    if (leagueData != null && leagueData.getBulbTotal() == 0)
                        Gdx.app.postRunnable(new Runnable() {

                            @Override
                            public void run() {
                                Layout layout = new Layout();
                                layout.setEntryFee(AppState.currentUser.getEntryFee());
                                layout.setAction("PARTICIPATE");
                                PaymentScreen screen = new PaymentScreen((BaseScreen) ((AndroidLauncher) context).gameManager.getScreen(), layout);
                                screen.enableWalletOnly();
                                screen.show(((BaseScreen) ((AndroidLauncher) context).gameManager.getScreen()).getStage());
                                LeagueDialog3.this.dismiss();
                            }
                        });
                    else
                        Gdx.app.postRunnable(new Runnable() {

                            @Override
                            public void run() {
                                waitDialog = new LoadingDialog((BaseScreen) ((AndroidLauncher) context).gameManager.getScreen(), "please wait...");
                                waitDialog.show(((BaseScreen) ((AndroidLauncher) context).gameManager.getScreen()).getStage());
                                // The code 26 branch of onEventOne dismisses waitDialog and opens
                                // LeagueReportScreen.
                                new GameApi(((AndroidLauncher) context).gameManager, LeagueDialog3.this).fetchLeagueReport();
                                LeagueDialog3.this.dismiss();
                            }
                        });
                } else if (leagueType.matches(AppState.cashType)) {
                    Gdx.app.postRunnable(new Runnable() {

                        @Override
                        public void run() {
                            AddCashScreen screen = new AddCashScreen((BaseScreen)((AndroidLauncher)context).gameManager.getScreen());
                            // requestExit is called before show, the same order used for the
                            // report screen's setExitPending.
                            screen.requestExit();
                            screen.show(((BaseScreen)((AndroidLauncher)context).gameManager.getScreen()).getStage());
                            LeagueDialog3.this.dismiss();
                        }
                    });
                } else {
                    Gdx.app.postRunnable(new Runnable() {

                        @Override
                        public void run() {
                            progressDialog = new StatusScreen((BaseScreen) ((AndroidLauncher) context).gameManager.getScreen(), "please wait...");
                            progressDialog.show(((BaseScreen) ((AndroidLauncher) context).gameManager.getScreen()).getStage());
                            new GameApi(((AndroidLauncher) context).gameManager, LeagueDialog3.this).requestCashCricket();
                            LeagueDialog3.this.dismiss();
                        }
                    });
                }
                break;
        }
    }

    /**
     * Checks the network before anything else. Offline, it starts neither the timer nor the task
     * and shows the connection message instead.
     */
    private void loadLeague(String type) {
        if (SoundPlayer.isNetworkAvailable(context)) {
            // The spinner shows while the list and error text are hidden until a result arrives.
            progressBar.setVisibility(View.VISIBLE);
            leagueList.setVisibility(View.INVISIBLE);
            errorText.setVisibility(View.INVISIBLE);
            // leagueType must be assigned before startCountdown, which picks its time source from
            // it.
            leagueType = type;
            startCountdown();
            leagueList = (ListView) findViewById(R.id.lv_leagueDataList);
            // The task receives the type and the string "0", and this dialog as its listener.
            new LeagueTask(context, this).execute(type, String.valueOf(0));
        } else {
            progressBar.setVisibility(View.INVISIBLE);
            leagueList.setVisibility(View.INVISIBLE);
            infoLayout.setVisibility(View.GONE);
            errorText.setVisibility(View.VISIBLE);
            errorText.setText("Please Check your internet connection.");
        }
    }

    /**
     * A "204" result is checked before data is looked at. It shows "No user..." and leaves the
     * list hidden as loadLeague left it. Only the chips type also fills the fee views and the
     * Participate banner.
     */
    public void onLeagueDataLoaded(Stage data, String result) {
        if (result.matches("204")) {
            progressBar.setVisibility(View.INVISIBLE);
            errorText.setVisibility(View.VISIBLE);
            errorText.setText("No user...");
            if (leagueType.matches(AppState.chipsType)) {
                entryFeeLayout.setVisibility(View.VISIBLE);
                entryFeeTextLayout.setVisibility(View.VISIBLE);
                cupImage.setVisibility(View.GONE);
                feeText.setText("" + AppState.currentUser.getEntryFee());
                feeDescriptionText.setText(AppState.currentUser.getFeeDescription());
                offerText.setText(AppState.currentUser.getOffer());
                addLayout.setVisibility(View.VISIBLE);
                infoLayout.setVisibility(View.GONE);
                boosterImage.setImageResource(R.drawable.chip_participate);
                bannerDiscountText.setText(AppState.currentUser.getOffer());
                bannerText.setText(AppState.currentUser.getFeeDescription());
                bannerTitleText.setText("Chips League");
                bannerButton.setText("Participate");
            }
            return;
        }
        // A non-null Stage is stored and the list is shown. The banner and own-row bar then depend
        // on the getBulbTotal value, which bindLeagueData writes into rankText.
        if (data != null) {
            leagueData = data;
            progressBar.setVisibility(View.INVISIBLE);
            errorText.setVisibility(View.INVISIBLE);
            leagueList.setVisibility(View.VISIBLE);
            // A positive value hides the add layout and sets a banner for each type: chips gets
            // View, cash gets Add and cricket gets Play.
            if (data.getBulbTotal() > 0) {
                addLayout.setVisibility(View.GONE);
                if (leagueType.matches(AppState.chipsType)) {
                    boosterImage.setImageResource(R.drawable.chip_participate);
                    bannerDiscountText.setText("Do not play with multiple account.");
                    bannerText.setText("Check your progress in chips league");
                    bannerTitleText.setText("Chips League");
                    bannerButton.setText("View");
                } else if (leagueType.matches(AppState.cashType)) {
                    boosterImage.setImageResource(R.drawable.cash_ads);
                    bannerDiscountText.setText("Do not play with multiple account.");
                    bannerText.setText("Add cash in your wallet and increase your winning");
                    bannerTitleText.setText("Add Cash");
                    bannerButton.setText("Add");
                } else {
                    boosterImage.setImageResource(R.drawable.cricket_ads);
                    bannerDiscountText.setText("Do not play with multiple account.");
                    bannerText.setText("Ranking in Cricket Cash League is based\non your best score.");
                    bannerTitleText.setText("Cricket Cash League");
                    bannerButton.setText("Play");
                }
                // Only values above 4 show and fill the own-row bar. For example, 3 hides it, and
                // 12 shows it and runs bindLeagueData.
                if (data.getBulbTotal() > 4) {
                    infoLayout.setVisibility(View.VISIBLE);
                    bindLeagueData();
                } else {
                    infoLayout.setVisibility(View.GONE);
                }
            } else {
                // A value of 0 brings up the participation offer. A negative value only hides the
                // add layout.
                if (data.getBulbTotal() == 0) {
                    if (leagueType.matches(AppState.cricketType)) {
                        // For cricket, an entry count of 0 shows the cup and the prize offer in
                        // the add layout. Any other count hides the add layout and only changes
                        // the banner text.
                        if (AppState.activeMatchData.getEntryCount() == 0) {
                            entryFeeTextLayout.setVisibility(View.GONE);
                            entryFeeLayout.setVisibility(View.GONE);
                            cupImage.setVisibility(View.VISIBLE);
                            feeDescriptionText.setText("Play cricket cash game \n & win \u20b9 " + AppState.activeMatchData.getPrizeAmount());
                            participateText.setText("Play");
                            bannerText.setText("Play cricket cash game \n & win \u20b9 " + AppState.activeMatchData.getPrizeAmount());
                            addLayout.setVisibility(View.VISIBLE);
                            bannerButton.setText("Play");
                        } else {
                            addLayout.setVisibility(View.GONE);
                            participateText.setText("Play");
                            bannerText.setText("Play and score highest in Cricket Cash League to win \u20b9 " + AppState.activeMatchData.getPrizeAmount());
                            bannerButton.setText("Play");
                        }
                        boosterImage.setImageResource(R.drawable.cricket_ads);
                        bannerDiscountText.setText("Do not play with multiple account.");
                        bannerTitleText.setText("Cicket Cash League");
                    } else {
                        entryFeeTextLayout.setVisibility(View.VISIBLE);
                        entryFeeLayout.setVisibility(View.VISIBLE);
                        cupImage.setVisibility(View.GONE);
                        feeText.setText("" + AppState.currentUser.getEntryFee());
                        feeDescriptionText.setText(AppState.currentUser.getFeeDescription());
                        participateText.setText("Participate");
                        offerText.setText(AppState.currentUser.getOffer());
                        addLayout.setVisibility(View.VISIBLE);
                        boosterImage.setImageResource(R.drawable.chip_participate);
                        bannerDiscountText.setText(AppState.currentUser.getOffer());
                        bannerText.setText(AppState.currentUser.getFeeDescription());
                        bannerTitleText.setText("Chips League");
                        bannerButton.setText("Participate");
                    }
                } else {
                    addLayout.setVisibility(View.GONE);
                }
                // For every value of 0 or less, the own-row bar stays hidden after the branches
                // above.
                infoLayout.setVisibility(View.GONE);
            }
            // Hides the own-rank bar while the user's own row is on screen.
            leagueList.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int i) {
                }

                @Override
                public void onScroll(AbsListView absListView, int i, int i1,
                                     int i2) {
                    // The user's row is taken as the zero-based position getBulbTotal minus 1. For
                    // example, with 12 the row is index 11: if positions 5 to 14 are visible the
                    // bar hides, and if positions 0 to 8 are visible the bar shows because 11 is
                    // past 0. If positions 15 to 24 are visible, 11 is not past 15 and the bar is
                    // left as it was.
                    int firstVisiblePosition = leagueList
                            .getFirstVisiblePosition();
                    int lastVisiblePosition = leagueList
                            .getLastVisiblePosition();

                    // Non-positive values never change the bar while scrolling.
                    if (data.getBulbTotal() > 0) {
                        if (data.getBulbTotal() - 1 >= firstVisiblePosition
                                && data.getBulbTotal() - 1 <= lastVisiblePosition) {

                            infoLayout.setVisibility(View.GONE);
                        } else {
                            if (data.getBulbTotal() - 1 > firstVisiblePosition)
                                infoLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
            // Each load builds a new adapter from this Stage's bulbs, getBulbTotal value and name,
            // replacing the previous tab's list.
            Array<Bulb> list = data.getBulbs();
            LeaguePlayerAdapter adapter = new LeaguePlayerAdapter(context, list, data.getBulbTotal(), data.getName(), false);
            leagueList.setAdapter(adapter);
        } else {
            progressBar.setVisibility(View.INVISIBLE);
            leagueList.setVisibility(View.INVISIBLE);
            infoLayout.setVisibility(View.GONE);
            errorText.setVisibility(View.VISIBLE);
            if (result.matches(""))
                errorText.setText("Please Check your internet connection.");
            else
                errorText.setText(result);
        }
    }

    /**
     * Must run only after leagueData is set; onLeagueDataLoaded calls it once leagueData holds a
     * Stage with a value above 4.
     */
    private void bindLeagueData() {
        // A null icon path uses the same drawable that Picasso shows as its placeholder while it
        // loads a non-null path.
        if (leagueData.getIconPath() != null)
            Picasso.with(context).load(leagueData.getIconPath()).placeholder(context.getResources().getDrawable(R.drawable.friends_image)).into(profileImage);
        else
            profileImage.setImageResource(R.drawable.friends_image);

        // Each type fills coinText from a different getter: cash from getSpeed, chips from
        // getIndex and cricket from getTimeLimit. Only cricket also shows strikeRateText from
        // getGravity.
        if (leagueType.matches(AppState.cashType)) {
            coinImage.setImageResource(R.drawable.cash_league);
            strikeRateText.setVisibility(View.GONE);
            coinText.setText("" + leagueData.getSpeed());
        } else if (leagueType.matches(AppState.chipsType)) {
            coinImage.setImageResource(R.drawable.chips_league);
            strikeRateText.setVisibility(View.GONE);
            coinText.setText("" + leagueData.getIndex());
        } else {
            coinImage.setImageResource(R.drawable.cricket_league);
            strikeRateText.setVisibility(View.VISIBLE);
            strikeRateText.setText("(S/R : " + leagueData.getGravity() + ")");
            coinText.setText("" + leagueData.getTimeLimit());
        }

        nameText.setText(leagueData.getDescription());
        // A non-positive getAttempts value hides the prize row with INVISIBLE, so its space stays
        // in the layout.
        if (leagueData.getAttempts() > 0) {
            prizeLayout.setVisibility(View.VISIBLE);
            prizeText.setText("" + leagueData.getAttempts());
        } else {
            prizeLayout.setVisibility(View.INVISIBLE);
        }

        rankText.setText("" + leagueData.getBulbTotal());
        // setTextSize(float) is in sp. A value of 101 gets 8 sp and 100 gets 14 sp.
        if (leagueData.getBulbTotal() > 100)
            rankText.setTextSize(8);
        else
            rankText.setTextSize(14);
    }

    // Pads single-digit values with a leading zero.
    private String formatTime(int m) {
        // Cases 0 to 9 keep the leading zero. Every other value, including negatives, goes to
        // default, which deletes it first. So 7 gives "07", 42 gives "42" and -3 gives "-3".
        StringBuffer sb = new StringBuffer();
        sb.append("0");
        switch (m) {
            case 0:
                sb.append(m);
                break;
            case 1:
                sb.append(m);
                break;
            case 2:
                sb.append(m);
                break;
            case 3:
                sb.append(m);
                break;
            case 4:
                sb.append(m);
                break;
            case 5:
                sb.append(m);
                break;
            case 6:
                sb.append(m);
                break;
            case 7:
                sb.append(m);
                break;
            case 8:
                sb.append(m);
                break;
            case 9:
                sb.append(m);
                break;

            default:
                sb.delete(0, 1);
                sb.append(m);
                break;
        }
        return sb.toString();
    }

    /**
     * A non-static inner class, so onTick can write the enclosing dialog's timerText.
     */
    class LeagueCountdown extends CountDownTimer {
        public LeagueCountdown(long startTime, long interval) {
            super(startTime, interval);
        }

        /**
         * Nothing runs at the end, so the last text shown by onTick stays.
         */
        @Override
        public void onFinish() {
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each unit is cut to its own range of 60 s, 60 m and 24 h; days do not wrap. For example,
            // 93,784,000 ms is 1 d 2 h 3 m 4 s and shows as "01d:02h:03m". Seconds appear only
            // when d is 0.
            int remainTime = (int) (millisUntilFinished / 1000) % 60;
            int m = (int) ((millisUntilFinished / (60 * 1000)) % 60);
            int h = (int) ((millisUntilFinished / (60 * 60 * 1000)) % 24);
            // 24*60*60*1000 is 86,400,000, which fits in an int. The division is done on the long
            // value before the cast.
            int d = (int) (millisUntilFinished / (24 * 60 * 60 * 1000));
            if (d == 0)
                timerText.setText(formatTime(h) + "h:" + formatTime(m) + "m:" + formatTime(remainTime) + "s");
            else
                timerText.setText(formatTime(d) + "d:" + formatTime(h) + "h:" + formatTime(m) + "m");
        }
    }

    /**
     * Only exact xhigh and high densities change text sizes, with smaller sizes for high. xxhigh
     * and every other density keep the sizes from the layout, with only a Gdx.app.b call made for
     * xxhigh.
     */
    private void applyDisplayScale() {
        DisplayMetrics metrics = new DisplayMetrics();
        ((AndroidLauncher) context).getWindowManager().getDefaultDisplay()
                .getMetrics(metrics);
        int density = metrics.densityDpi;
        if (density == DisplayMetrics.DENSITY_XXHIGH) {
            Gdx.app.b("device_type", "xxhd");
        } else if (density == DisplayMetrics.DENSITY_XHIGH) {
            Gdx.app.b("device_type", "xhd");
            bannerTitleText.setTextSize(12);
            bannerText.setTextSize(10);
            bannerDiscountText.setTextSize(9);
            timerText.setTextSize(17);
            nameText.setTextSize(14);
            coinText.setTextSize(14);
            prizeText.setTextSize(12);
        } else if (density == DisplayMetrics.DENSITY_HIGH) {
            Gdx.app.b("device_type", "hd");
            bannerTitleText.setTextSize(11);
            bannerText.setTextSize(9);
            bannerDiscountText.setTextSize(9);
            timerText.setTextSize(16);
            nameText.setTextSize(13);
            coinText.setTextSize(13);
            prizeText.setTextSize(10);
        }
    }

    @Override
    public void show() {
        // super.show() runs first so the window is visible before its decor view gets the
        // activity's system UI flags.
        super.show();
        getWindow().getDecorView().setSystemUiVisibility(
                ((AndroidLauncher) context).getWindow().getDecorView()
                        .getSystemUiVisibility());
        // Clearing the flag after the copy lets the dialog take focus and key input.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    @Override
    public void dismiss() {
        // Cancelling the timer stops onTick from writing to views of a dialog that is gone.
        super.dismiss();
        if (countdown != null)
            countdown.cancel();
        // Calls the activity's onWindowFocusChanged(true) directly, and only when the context
        // really is AndroidLauncher.
        if (context instanceof AndroidLauncher)
            ((AndroidLauncher) context).onWindowFocusChanged(true);
    }

    @Override
    public void onEventOne(int requestCode, String response) {
        // Code 26 sets AppState.isRefreshing, then on the render thread closes waitDialog and
        // shows LeagueReportScreen with setExitPending.
        if (requestCode == 26) {
            AppState.isRefreshing = true;
            Gdx.app.postRunnable(new Runnable() {

                @Override
                public void run() {
                    waitDialog.dismiss();
                    LeagueReportScreen screen = new LeagueReportScreen((BaseScreen) ((AndroidLauncher) context).gameManager.getScreen());
                    screen.setExitPending();
                    screen.show(((BaseScreen) ((AndroidLauncher) context).gameManager.getScreen()).getStage());
                }
            });
        }
        // Code 30 dismisses progressDialog on the calling thread before checking the response.
        // Only the exact response "Success" switches the game to CricketMenuScreen. Other codes
        // are ignored.
        if (requestCode == 30) {
            progressDialog.dismiss();
            if (response.matches("Success")) {
                Gdx.app.postRunnable(new Runnable() {

                    @Override
                    public void run() {
                        ((AndroidLauncher) context).gameManager
                                .setScreen((com.badlogic.gdx.o) new CricketMenuScreen(
                                        ((AndroidLauncher) context).gameManager));
                    }
                });
            }
        }
    }

    /**
     * Ignores the code and response. On the render thread it closes whichever of the two loading
     * dialogs was created; the null checks cover the one that never was.
     */
    @Override
    public void onEventTwo(int requestCode, String response) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                if (waitDialog != null)
                    waitDialog.dismiss();
                if (progressDialog != null)
                    progressDialog.dismiss();
            }
        });
    }

    /**
     * Does the same as onEventTwo: whatever the code or response, any open loading dialog is
     * closed on the render thread.
     */
    @Override
    public void onEventThree(int requestCode, String response) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                if (waitDialog != null)
                    waitDialog.dismiss();
                if (progressDialog != null)
                    progressDialog.dismiss();
            }
        });
    }
}
