/*
 * Lists chips contests from AppState.tournamentList in a fullscreen dialog with two tabs, current
 * and previous. A tab tap, refresh or a pending submission in show() opens a LoadingDialog and
 * starts a GameApi request with this dialog as the listener. onEventOne dispatches on the job id:
 * 41 redraws the list or shows an error, 43 redraws it or shows a busy message, and a successful
 * 16 closes the dialog and opens ShopScreen3. After any tab change, showCurrent and showPrevious
 * hold opposite values, and showPrevious picks which list is fetched and which empty message
 * appears. Because the callbacks dismiss loadingDialog, each request must create it first.
 */
package best.pro.bulbsmash.dialog;

import android.app.Dialog;
import android.content.Context;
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
import best.pro.bulbsmash.adapter.ChipsContestAdapter;
import best.pro.bulbsmash.api.GameApi;
import best.pro.bulbsmash.api.ResponseListener;
import best.pro.bulbsmash.config.AppState;
import best.pro.bulbsmash.data.BaseScreen;
import best.pro.bulbsmash.screens.ShopScreen3;
import best.pro.bulbsmash.platform.SoundPlayer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;

public class ContestListDialog extends Dialog implements View.OnClickListener, ResponseListener {

    private ImageView backButton;
    private ImageView previousButton;
    private ImageView currentButton;
    boolean showPrevious;
    /**
     * The current tab is the starting tab, and showPrevious starts false to match it.
     */
    boolean showCurrent = true;
    private ListView contestList;
    /**
     * Replaced on each request. The callbacks dismiss whichever instance is current, so a request
     * has to create one before its reply arrives.
     */
    public LoadingDialog loadingDialog;
    private ChipsContestAdapter contestAdapter;
    private TextView errorText;
    private Context context;

    public ContestListDialog(Context context) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.chips_contest);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        lp.dimAmount = 1f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        setupViews();
    }

    @Override
    protected void onStop() {
        // The adapter's timers stop when the dialog stops. contestAdapter is set in setupViews, so
        // this relies on onCreate having run.
        super.onStop();
        contestAdapter.cancelTimers();
    }

    private void setupViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        currentButton = (ImageView) findViewById(R.id.ivCurrent);
        previousButton = (ImageView) findViewById(R.id.ivPrevious);
        errorText = (TextView) findViewById(R.id.tv_error);
        backButton.setOnClickListener(this);
        currentButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        contestList = (ListView) findViewById(R.id.lv_contestList);
        errorText.setVisibility(View.GONE);
        contestList.setVisibility(View.VISIBLE);
        // The adapter reads the shared AppState.tournamentList, the same list that refreshContests
        // later passes to it again.
        contestAdapter = new ChipsContestAdapter(context, AppState.tournamentList, this);
        contestList.setAdapter(contestAdapter);
        // -1 means there is no position; any other value is used as the list position to scroll
        // to.
        if(AppState.pendingCallbackId!=-1) {
            contestList.setSelection(AppState.pendingCallbackId);
        }
    }

    /** Fetches the active tab's contests again (after a purchase); the reply (41) redraws the list. */
    public void refresh() {
        loadingDialog = new LoadingDialog(context, false);
        loadingDialog.show();
        // Fetches whichever tab is active, chosen by showPrevious.
        new GameApi(((AndroidLauncher) context).gameManager, this).fetchChipsContests(showPrevious);
    }

    public void refreshContests() {
        // Reads AppState.tournamentList as it stands at the time of the call. When its b field is
        // positive, the adapter receives the list with the tab flag; otherwise the list hides and
        // the message depends on the tab. Any exception is swallowed, leaving the views unchanged.
        try {
            Array contests = AppState.tournamentList;
            if (contests.b > 0) {
                contestList.setVisibility(View.VISIBLE);
                errorText.setVisibility(View.GONE);
                contestList.invalidate();
                contestAdapter.setContests(contests, showPrevious);
            } else {
                contestList.setVisibility(View.GONE);
                errorText.setVisibility(View.VISIBLE);
                if (!showPrevious) {
                    errorText.setText("No contest available.");
                } else {
                    errorText.setText("You had not participated in \nany contest yesterday.");
                }
            }
        }catch (Exception ignore){

        }
    }

    @Override
    public void onClick(View view) {
        SoundPlayer.playSound(context, R.raw.touch);
        switch (view.getId()) {
            case R.id.iv_back:
                dismiss();
                break;

            case R.id.ivCurrent:

                // Tapping the tab that is already active does nothing, so no duplicate request or
                // loading dialog starts.
                if (!showCurrent) {
                    showCurrent = true;
                    showPrevious = false;
                    contestList.setVisibility(View.VISIBLE);
                    errorText.setVisibility(View.GONE);
                    currentButton.setImageResource(R.drawable.current_select);
                    previousButton.setImageResource(R.drawable.previous_deselect);
                    loadingDialog = new LoadingDialog(context, false);
                    loadingDialog.show();
                    // The reply arrives in onEventOne. Until then, the list stays visible and the
                    // error text stays hidden.
                    new GameApi(((AndroidLauncher) context).gameManager, this).fetchChipsContests(false);
                }
                break;
            case R.id.ivPrevious:

                if (!showPrevious) {
                    showCurrent = false;
                    showPrevious = true;
                    contestList.setVisibility(View.VISIBLE);
                    errorText.setVisibility(View.GONE);
                    currentButton.setImageResource(R.drawable.current_deselect);
                    previousButton.setImageResource(R.drawable.previous_select);
                    loadingDialog = new LoadingDialog(context, false);
                    loadingDialog.show();
                    new GameApi(((AndroidLauncher) context).gameManager, this).fetchChipsContests(true);
                }
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        ((AndroidLauncher) context).joinDialog = this;
        getWindow().getDecorView().setSystemUiVisibility(((AndroidLauncher) context).getWindow().getDecorView().getSystemUiVisibility());
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        // A pending rules flag triggers a contest submission with the stored purchase id, order
        // id, transaction id and selected index. Clearing the flag first stops a later show from
        // submitting again.
        if(AppState.isRulesVisible){
            // The new thread only passes the work to the UI thread, where the LoadingDialog and
            // the request are started.
            new Thread(){

                @Override
                public void run() {
                    ((AndroidLauncher)context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AppState.isRulesVisible = false;
                            loadingDialog = new LoadingDialog(context, false);
                            loadingDialog.show();
                            new GameApi(((AndroidLauncher) context).gameManager, ContestListDialog.this).submitRoomContest(AppState.lastPurchaseId,AppState.lastOrderId,AppState.lastTransactionId,AppState.selectedIndex+"");                        }
                    });

                }
            }.start();
        }
    }

    @Override
    public void onEventOne(int jobId, final String message) {
        // Job 41 on Success redraws the list; any other reply hides the list and shows the error
        // text.
        if(jobId==41){
            loadingDialog.dismiss();
            if(message.matches("Success")){
                // Updates go through runOnUiThread, so they run on the UI thread whichever thread
                // delivered the reply.
                new Thread(){
                    @Override
                    public void run() {
                        ((AndroidLauncher)context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                refreshContests();
                            }
                        });
                    }
                }.start();

            }else{
                new Thread(){
                    @Override
                    public void run() {
                        ((AndroidLauncher)context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // An error reply keeps whatever text errorText already holds;
                                // other failures get the previous-day message.
                                if(message.matches("error")) {
                                    contestList.setVisibility(View.GONE);
                                    errorText.setVisibility(View.VISIBLE);
                                }else{
                                    contestList.setVisibility(View.GONE);
                                    errorText.setVisibility(View.VISIBLE);
                                    errorText.setText("You had not participated in \nany contest yesterday.");
                                }
                            }
                        });
                    }
                }.start();

            }
        }
        // A successful job 16 closes both dialogs and opens ShopScreen3 on the libGDX thread
        // through Gdx.app.postRunnable. The object returned by gameManager.l() is cast to
        // BaseScreen, passed to the new screen's constructor, and supplies the stage the screen is
        // shown on.
        if(jobId==16&&message.matches("Success")){
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    loadingDialog.dismiss();
                    ContestListDialog.this.dismiss();
                    ShopScreen3 screen = new ShopScreen3((BaseScreen) ((AndroidLauncher)context).gameManager.l());
                    screen.setPendingRefresh(true);
                    screen.show(((BaseScreen) ((AndroidLauncher)context).gameManager.l()).getStage());
                }
            });

        }
        // Job 43 redraws the list on Success. Any other reply only changes the error text to a
        // busy message and leaves visibilities as they were.
        if(jobId==43){
            loadingDialog.dismiss();
            if(message.matches("Success")){
                new Thread(){
                    @Override
                    public void run() {
                        ((AndroidLauncher)context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                refreshContests();
                            }
                        });
                    }
                }.start();
            }else{
                new Thread(){
                    @Override
                    public void run() {
                        ((AndroidLauncher)context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                errorText.setText("Server Busy..");
                            }
                        });
                    }
                }.start();
            }

        }
    }

    /**
     * The other two callbacks only close the loading dialog, whatever the job id.
     */
    @Override
    public void onEventThree(int jobId, String message) {
        loadingDialog.dismiss();
    }

    @Override
    public void onEventTwo(int jobId, String message) {
        loadingDialog.dismiss();
    }
}
