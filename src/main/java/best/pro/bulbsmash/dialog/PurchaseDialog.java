/*
 * Lets the user pay an entry fee for one of three contest kinds, chosen by the constructor used: a
 * regular contest, a chips contest counted in games, or a fantasy contest tied to a
 * ContestDialog2. Each click packs the fee, entry count and kind into a Layout. A wallet payment
 * goes through GameApi and answers through the ResponseListener callbacks, which dismiss
 * progressDialog, refresh the current screen and show a ResponseDialog. The other two options hand
 * off to AndroidLauncher and close this dialog at once.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import best.bulbsmash.cash.R;
import best.pro.bulbsmash.AndroidLauncher;
import best.pro.bulbsmash.api.GameApi;
import best.pro.bulbsmash.api.PreferenceStore;
import best.pro.bulbsmash.api.ResponseListener;
import best.pro.bulbsmash.config.ApiEndpoints;
import best.pro.bulbsmash.config.AppState;
import best.pro.bulbsmash.data.Account2;
import best.pro.bulbsmash.data.Layout;
import best.pro.bulbsmash.data.PlayerProfile;
import best.pro.bulbsmash.data.SessionData;
import best.pro.bulbsmash.net.HttpResponse;
import best.pro.bulbsmash.net.HttpSender;
import best.pro.bulbsmash.cricket.CricketMenuScreen;
import best.pro.bulbsmash.screen.FantasyScreen;
import best.pro.bulbsmash.lobby.ContestLobby;
import best.pro.bulbsmash.platform.SoundPlayer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.m.b_2;
import com.badlogic.gdx.m.c;
import com.badlogic.gdx.utils.m;
import com.badlogic.gdx.utils.n;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.UUID;

public class PurchaseDialog extends Dialog implements View.OnClickListener,ResponseListener {

    private Context context;
    private ImageView contestImage;
    private TextView feeText, cancelButton,currentScoreText;
    /**
     * entryCount is sent as text in the Layout note and API calls. gameCount is set only by the
     * PlayerProfile constructor and only appears in the chips text.
     */
    private int entryCount,gameCount;
    private float entryFee;
    private LinearLayout walletOption, paytmOption,otherOption;
    private String contestName;
    /**
     * isContest false means the chips kind. isFantasy is set only by the Account2 constructor and
     * is read only when isContest is true.
     */
    private boolean isContest, isFantasy;
    private Account2 fantasyContest;
    private String contestImageUrl, orderId;
    /**
     * teamDialog and fantasyContest are set only by the Account2 constructor, and only the fantasy
     * paths read them.
     */
    private ContestDialog2 teamDialog;
    /**
     * Assigned only by the wallet click. The ResponseListener callbacks dismiss this field, not
     * the local dialog used by the other payment route.
     */
    private LoadingDialog progressDialog;

    /**
     * Regular contest: isContest is true, isFantasy stays false, and the fee comes from
     * getAccuracy.
     */
    public PurchaseDialog(Context context, SessionData sessionData) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.context = context;
        this.entryCount = sessionData.getScore();
        this.contestName = sessionData.getRegion();
        this.entryFee = sessionData.getAccuracy();
        isContest = true;
        this.contestImageUrl = sessionData.getTheme();
    }
    /**
     * Chips contest: isContest is false, and getWins supplies the game count shown to the user.
     */
    public PurchaseDialog(Context context, PlayerProfile playerProfile) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.context = context;
        this.entryCount = playerProfile.getContestId();
        this.contestName = playerProfile.getAuthor();
        this.entryFee = playerProfile.getVolume();
        gameCount = playerProfile.getWins();
        isContest = false;
        this.contestImageUrl = playerProfile.getLabel();
    }

    /**
     * Fantasy contest: both flags are true. The contest is kept for the wallet submission, and the
     * calling dialog is kept for closeAll on success.
     */
    public PurchaseDialog(Context context, ContestDialog2 teamDialog, Account2 fantasyContest) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.context = context;
        this.entryCount = fantasyContest.getTrophies();
        this.contestName = fantasyContest.getEmail();
        this.entryFee = fantasyContest.getMusicVolume();
        isContest = true;
        isFantasy = true;
        this.contestImageUrl = fantasyContest.getAvatarUrl();
        this.fantasyContest = fantasyContest;
        this.teamDialog = teamDialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.purchase);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // Not focusable while being shown, so the hidden system bars stay hidden
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        lp.dimAmount = 1.0f;
        this.getWindow().setAttributes(lp);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setupViews();

    }

    private void setupViews() {
        contestImage = (ImageView)findViewById(R.id.iv_contest);
        feeText = (TextView)findViewById(R.id.tv_fee);
        cancelButton = (TextView)findViewById(R.id.tv_cancel);
        paytmOption = (LinearLayout)findViewById(R.id.paytm);
        otherOption = (LinearLayout)findViewById(R.id.other);
        walletOption = (LinearLayout)findViewById(R.id.wallet);
        currentScoreText = (TextView)findViewById(R.id.tv_currentScoreText);

        // The wallet option is shown only when the balance covers the fee. A balance of 40 with a
        // fee of 50 hides it; a balance of 50 with a fee of 50 keeps it.
        if(AppState.audioManager.getCashBalance() < entryFee){
            ////// Hide wallet option
            walletOption.setVisibility(View.GONE);
        }

        paytmOption.setOnClickListener(this);
        otherOption.setOnClickListener(this);
        walletOption.setOnClickListener(this);

        Picasso.with(context).load(contestImageUrl).into(contestImage);

        if(isContest){
            if(isFantasy){
                currentScoreText.setText("*Play Fantasy Cricket 11 and win cash");

            }else {
                currentScoreText.setText("*Play 60 balls and win cash");
            }
        }else {
            currentScoreText.setText("*Play "+gameCount+" games and win cash");
        }

        cancelButton.setOnClickListener(this);
        // The float is formatted by Java, so a fee of 50 shows as 50.0.
        feeText.setText(""+entryFee);
        // Made once per setupViews and reused for every wallet submission from this dialog.
        // startPaytmPayment makes its own id.
        orderId = "CASH"+ UUID.randomUUID().toString();
    }

    @Override
    public void show() {

        super.show();

        // Copy the activity's system UI visibility so the navigation bar stays hidden
        this.getWindow().getDecorView().setSystemUiVisibility(((AndroidLauncher) context).getWindow().getDecorView().getSystemUiVisibility());

        // Make the dialog focusable again now that it is shown
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

    }

    @Override
    public void onClick(View view) {

        // Built on every click, cancel included. It carries the fee as scale and the entry count
        // as note. Only the fantasy kind adds locale, wins, losses and the pending request count.
        final Layout layout = new Layout();
        layout.setScale(entryFee);
        layout.setNote(""+entryCount);

        if(isContest){
            if(isFantasy){
                layout.setTitle("FANTASY_CONTEST");
                layout.setHint(fantasyContest.getLocale());
                layout.setSubtitle(fantasyContest.getWins());
                layout.setCaption(fantasyContest.getLosses());
                layout.setDepth(AppState.pendingRequestCount);
            }else {
                layout.setTitle("CRICKET_CONTEST");
            }
        }else {
            layout.setTitle("CHIPS_CONTEST");
        }

        SoundPlayer.playSound(context,R.raw.touch);

        switch (view.getId()){
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.paytm: {
                // A local LoadingDialog separate from the field, which only startPaytmPayment's
                // callbacks dismiss. This purchase dialog closes straight away while the request
                // runs.
                final LoadingDialog progressDialog = new LoadingDialog(context,isContest);
                progressDialog.show();
                startPaytmPayment(layout,progressDialog);
                dismiss();
                break;
            }
            case R.id.wallet:
                // Stored in the field so the ResponseListener callbacks can dismiss it. This
                // dialog stays open until a Success reply.
                progressDialog = new LoadingDialog(context,isContest);
                progressDialog.show();
                if(isContest){
                    if(isFantasy){
                        // Numbers are sent as strings. The fantasy call adds the pending request
                        // count, locale, wins and losses, matching the Layout fields set above.
                        new GameApi(((AndroidLauncher) context).gameManager,this).submitFantasyTeam("WALLET","",orderId,entryFee+"",""+entryCount,AppState.pendingRequestCount+"",fantasyContest.getLocale(),fantasyContest.getWins()+"",fantasyContest.getLosses()+"");
                    }else {
                        new GameApi(((AndroidLauncher) context).gameManager,this).submitContestJoin("WALLET","",orderId,entryFee+"",entryCount+"");
                    }

                }else {
                    new GameApi(((AndroidLauncher) context).gameManager,this).submitCashContestJoin("WALLET","",orderId,entryFee+"",entryCount+"");

                }

                break;
            case R.id.other:
                ((AndroidLauncher) context).startRazorpayCheckout(layout);
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();


    }

    /**
     * Posts the order parameters to ApiEndpoints.paytmChecksumUrl. On an HTTP 200 reply it passes
     * the returned fields to AndroidLauncher.startPaytmPayment. It uses a fresh order id rather
     * than the orderId field, and the callback URL carries that same id. The given LoadingDialog
     * is dismissed on a Throwable or after any reply.
     */
    public void startPaytmPayment(final Layout layout, final LoadingDialog progressDialog){
        PreferenceStore preferenceStore = new PreferenceStore();
        String url = ApiEndpoints.paytmChecksumUrl;
        HashMap parameters = new HashMap();
        String orderIdtemp = "CASH"+ UUID.randomUUID().toString();
        parameters.put("MID","YOUR_PAYTM_MID");
        parameters.put("ORDER_ID",""+orderIdtemp);
        parameters.put("CUST_ID",preferenceStore.getUserId());
        parameters.put("INDUSTRY_TYPE_ID","Retail109");
        parameters.put("CHANNEL_ID","WAP");
        // The amount is the Layout's scale, which onClick set to entryFee.
        parameters.put("TXN_AMOUNT",""+layout.getScale());
        parameters.put("WEBSITE","YOUR_PAYTM_WEBSITE");
        parameters.put("MOBILE_NO","");
        parameters.put("CALLBACK_URL","https://securegw.paytm.in/theia/paytmCallback?ORDER_ID="+orderIdtemp);
        parameters.put("EMAIL","");


        HttpSender httpSender = new HttpSender();
        httpSender.sendPost(new c() {

            // On a Throwable only the loading dialog is closed, and no message is shown.
            @Override
            public void a(Throwable t) {
                progressDialog.dismiss();
            }

            @Override
            public void a(final b_2 httpResponse) {

                // Body and status are copied into an HttpResponse before the status is checked.
                final HttpResponse response = new HttpResponse();
                response.setBody(httpResponse.b());
                response.setStatusCode(httpResponse.c().a());

                // The dismiss is queued with Gdx.app.postRunnable, but the status check below runs
                // straight away on the thread delivering this callback and does not wait for it.
                Gdx.app.postRunnable( new Runnable() {

                    @Override
                    public void run() {
                        progressDialog.dismiss();
                    }
                } );
                // A non-200 reply stops here, with only the queued dismiss.
                if(isSuccessCode(response.getStatusCode())) {
                    submitPaytmForm(response.getBody(),layout);
                }
            }

        }, url, parameters);
    }

    /**
     * Reads the CHECKSUMHASH and ORDER_ID entries from the object built from the reply body. It
     * then hands them, with the Layout, to AndroidLauncher.startPaytmPayment.
     */
    private void submitPaytmForm(String result,Layout layout) {

        n jsonObject = new m().a(result);
        String checksum = jsonObject.e("CHECKSUMHASH");
        String txnId = jsonObject.e("ORDER_ID");

        ((AndroidLauncher) context).startPaytmPayment(layout,checksum,txnId);
    }

    /**
     * Only exactly 200 counts as success, so 201 or 204 return false.
     */
    private boolean isSuccessCode(int code){
        if(code == 200){
            return true;
        }
        return false;
    }

    @Override
    public void onEventOne(int requestCode, String response) {
        // Codes 38, 42 and 46 follow one pattern. On an exact Success text the handler dismisses
        // the loading dialog, updates the current game screen if it has the expected type, then
        // posts to the UI thread to refresh a view and show a success ResponseDialog. Any other
        // text shows a failure dialog. The codes differ only in which screen and view they
        // refresh.
        if(requestCode == 38){
            if(response.matches("Success")){
                progressDialog.dismiss();
                // Coins are refreshed only when CricketMenuScreen is the current screen; other
                // screens are left alone.
                if(((AndroidLauncher)context).gameManager.getScreen() instanceof CricketMenuScreen){
                    ((CricketMenuScreen)((AndroidLauncher)context).gameManager.getScreen()).refreshCoins();
                }
                new Thread() {
                    @Override
                    public void run() {
                        dismiss();
                        ((AndroidLauncher) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ((AndroidLauncher)context).participateDialog.refresh();
                                new ResponseDialog(context,"Success","You have successfully participated.").show();
                            }
                        });


                    }
                }
                        .start();
            }else {
                progressDialog.dismiss();
                new Thread() {
                    @Override
                    public void run() {

                        ((AndroidLauncher) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new ResponseDialog(context,"Failed","Participation failed...").show();
                            }
                        });

                    }
                }
                        .start();
            }
        }
        if(requestCode == 42){
            if(response.matches("Success")){
                progressDialog.dismiss();
                // The wallet text is the cash balance read from AppState.audioManager at this
                // moment.
                if(((AndroidLauncher)context).gameManager.getScreen() instanceof ContestLobby){
                    ((ContestLobby)((AndroidLauncher)context).gameManager.getScreen()).setWallet(""+ AppState.audioManager.getCashBalance());
                }
                new Thread() {
                    @Override
                    public void run() {
                        dismiss();
                        ((AndroidLauncher) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ((AndroidLauncher) context).joinDialog.refresh();
                                new ResponseDialog(context,"Success","You have successfully participated.").show();
                            }
                        });
                    }
                }
                        .start();
            }else {
                progressDialog.dismiss();
                new Thread() {
                    @Override
                    public void run() {

                        ((AndroidLauncher) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new ResponseDialog(context,"Failed","Participation failed...").show();
                            }
                        });

                    }
                }
                        .start();
            }
        }
        if(requestCode == 46){
            if(response.matches("Success")){
                progressDialog.dismiss();
                // Cash, chips and settings are refreshed only when FantasyScreen is current.
                if(((AndroidLauncher)context).gameManager.getScreen() instanceof FantasyScreen){
                    ((FantasyScreen)((AndroidLauncher)context).gameManager.getScreen()).setCashText(""+ AppState.audioManager.getCashBalance());
                    ((FantasyScreen)((AndroidLauncher)context).gameManager.getScreen()).setChipsText(""+ AppState.audioManager.getChipsBalance());
                    ((FantasyScreen)((AndroidLauncher)context).gameManager.getScreen()).refreshSettings();
                }


                new Thread() {
                    @Override
                    public void run() {
                        dismiss();
                        ((AndroidLauncher) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Closes the ContestDialog2 given to the fantasy constructor
                                // before the leaderboard view refreshes.
                                teamDialog.closeAll();
                                ((AndroidLauncher)context).leaderboardView.refresh();
                                new ResponseDialog(context,"Success","You have successfully participated.").show();
                            }
                        });
                    }
                }
                        .start();
            }else {
                progressDialog.dismiss();
                new Thread() {
                    @Override
                    public void run() {

                        ((AndroidLauncher) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new ResponseDialog(context,"Failed","Participation failed...").show();
                            }
                        });

                    }
                }
                        .start();
            }
        }
    }

    @Override
    public void onEventTwo(int requestCode, String response) {
        // Only the three participation codes show a network error. Other codes are ignored and
        // leave any loading dialog open.
        if(requestCode == 38 || requestCode== 42 || requestCode== 46){
            progressDialog.dismiss();
            new Thread() {
                @Override
                public void run() {

                    ((AndroidLauncher) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new ResponseDialog(context,"Network Error","Please check your internet.").show();
                        }
                    });

                }
            }
                    .start();
        }


    }

    @Override
    public void onEventThree(int requestCode, String response) {
        // Same handling as onEventTwo, for the same three codes.
        if(requestCode == 38 || requestCode== 42 || requestCode== 46) {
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
            }
                    .start();
        }

    }

}
