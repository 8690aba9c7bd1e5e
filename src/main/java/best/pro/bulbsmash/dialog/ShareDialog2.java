/*
 * A full-screen dialog that holds back a free contest, a practice game or a redeem until the user
 * either shares the app or verifies a phone number. Each of the five constructors sets the title,
 * image and texts and stores at most one target to act on later, and shareMode decides whether the
 * main button shares or starts phone login. Results come back through onShareResult or onVerified,
 * which set the verified and shared flags and restyle the dialog. Once both flags are true, the
 * next tap of the button runs the action for whichever target was stored. onCreate must have run
 * before any of the methods that touch views.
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
import android.widget.TextView;

import best.bulbsmash.cash.R;
import best.pro.bulbsmash.AndroidLauncher;
import best.pro.bulbsmash.MainGame;
import best.pro.bulbsmash.adapter.ContestListAdapter;
import best.pro.bulbsmash.api.GameApi;
import best.pro.bulbsmash.api.PreferenceStore;
import best.pro.bulbsmash.config.AppState;
import best.pro.bulbsmash.cricket.GameScreen;
import best.pro.bulbsmash.data.Account2;
import best.pro.bulbsmash.data.PlayerProfile;
import best.pro.bulbsmash.data.SessionData;
import best.pro.bulbsmash.lobby.GameSession;
import best.pro.bulbsmash.lobby.MatchScreen2;
import best.pro.bulbsmash.platform.SoundPlayer;
import best.pro.bulbsmash.screens.RedeemScreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.TimeUtils;

public class ShareDialog2 extends Dialog implements android.view.View.OnClickListener {

    /**
     * Each constructor fills at most one of these four targets. onClick checks matchCallback, then
     * contestCallback, then walletCallback, and then mode. redeemCallback is read only in
     * onShareResult.
     */
    private ContestListDialog contestCallback;
    private ContestDialog matchCallback;
    private RedeemScreen redeemCallback;
    private ContestListAdapter walletCallback;
    private ImageView cancelButton, headImage;
    private Context context;
    private TextView shareButton, titleView, detailsView;
    /**
     * The button runs its action only when both flags are true. A share tap sets shared before the
     * share result arrives, and onShareResult then sets verified. onVerified sets both flags at
     * once.
     */
    private boolean verified, shared;
    /**
     * detailsText fills the body while the user still has to share or verify, and messageText
     * replaces it after success. The redeem constructor leaves messageText empty because that path
     * dismisses the dialog instead of showing it.
     */
    private String messageText = "", detailsText, titleText;
    /**
     * When true, the button shares the app. When false, it is restyled as "Verify Now" and starts
     * phone login.
     */
    private boolean shareMode;
    private PlayerProfile contest;
    private SessionData matchInfo;
    private Account2 user;
    /**
     * Only the practice constructor sets mode, and the other constructors leave it at 0.
     * contestIndex is copied into AppState.pendingCallbackId when a match or contest is played.
     */
    int contestIndex, mode, imageRes;

    /**
     * Sets no target, so after a share the button falls through to the mode check, and only mode 1
     * does anything.
     */
    public ShareDialog2(Context context, int mode) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.context = context;
        titleText = "Share & Practice";
        imageRes = R.drawable.practice_game;
        messageText = "Now, you can start practice cricket cash.";
        detailsText = "Please share this app with one of your whatsapp group or friend to practice cricket cash.";
        this.mode = mode;
        shareMode = true;

    }

    /**
     * The wallet variant. sharable chooses between the share wording and the verify wording, and
     * the user profile supplies the fields for the wallet request.
     */
    public ShareDialog2(Context context, ContestListAdapter contestDialog, int contestIndex, Account2 userProfile, boolean sharable) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.context = context;

        imageRes = R.drawable.freecontest;
        if (sharable) {
            titleText = "Share & Play";
            messageText = "Now, you can play Free cricket11 contest.";
            detailsText = "Please share this app with one of your whatsapp group or friend to play free contest.";
        } else {
            titleText = "Verify Mobile No.";
            messageText = "Now, you can play Free cricket11 contest.";
            detailsText = "Please verify your mobile number to play free contest.";
        }
        shareMode = sharable;
        walletCallback = contestDialog;
        user = userProfile;
        this.contestIndex = contestIndex;


    }

    /**
     * The contest variant. The PlayerProfile supplies the contest id and the author name used when
     * play starts.
     */
    public ShareDialog2(Context context, ContestListDialog contestDialog, int contestIndex, PlayerProfile contest, boolean shareMode) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.context = context;

        imageRes = R.drawable.freecontest;
        if (shareMode) {
            titleText = "Share & Play";
            messageText = "Now, you can play Free chips contest.";
            detailsText = "Please share this app with one of your whatsapp group or friend to play free contest.";
        } else {
            titleText = "Verify Mobile No.";
            messageText = "Now, you can play Free chips contest.";
            detailsText = "Please verify your mobile number to play free contest.";
        }
        this.shareMode = shareMode;
        this.contest = contest;
        contestCallback = contestDialog;
        this.contestIndex = contestIndex;
    }

    /**
     * The match variant. currentMatch's score is sent as the id for the contest detail request.
     */
    public ShareDialog2(Context context, ContestDialog leaderboard, int contestIndex, SessionData currentMatch, boolean shareContest) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.context = context;

        imageRes = R.drawable.freecontest;
        if (shareContest) {
            titleText = "Share & Play";
            messageText = "Now, you can play Free cricket contest.";
            detailsText = "Please share this app with one of your whatsapp group or friend to play free contest.";
        } else {
            titleText = "Verify Mobile No.";
            messageText = "Now, you can play Free cricket contest.";
            detailsText = "Please verify your mobile number to play free contest.";
        }
        shareMode = shareContest;
        this.shareMode = shareContest;
        matchInfo = currentMatch;
        matchCallback = leaderboard;
        this.contestIndex = contestIndex;
    }

    /**
     * The redeem variant is always in share mode, and a successful share dismisses the dialog and
     * asks the screen for a payout.
     */
    public ShareDialog2(Context context, RedeemScreen callback) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.context = context;
        shareMode = true;
        titleText = "Share & Redeem";
        messageText = "";
        imageRes = R.drawable.redeem;
        detailsText = "Please share this app with one of your whatsapp group or friend to redeem.";
        redeemCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.share_dialog);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The window stays unfocusable until show has copied the launcher's system UI flags, and
        // show then clears this flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        // A dim amount of 1 fully darkens whatever is behind the dialog.
        params.dimAmount = 1f;
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        // A transparent window background lets only the layout's own drawables show.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The views exist only after setContentView, so setDetailsText, onShareResult and
        // onVerified must not run before this point.
        setupViews();

    }

    public void show() {
        // On first use super.show runs onCreate, so the views exist before the launcher stores
        // this dialog as resultPopup, replacing any dialog stored earlier.
        super.show();
        ((AndroidLauncher) context).resultPopup = this;
        // Take over the launcher's system UI flags so the dialog stays immersive, then allow focus again
        getWindow().getDecorView().setSystemUiVisibility(((AndroidLauncher) context).getWindow().getDecorView().getSystemUiVisibility());
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    private void setupViews() {

        titleView = (TextView) findViewById(R.id.title_of_share);
        detailsView = (TextView) findViewById(R.id.share_details);
        cancelButton = (ImageView) findViewById(R.id.iv_cancel);
        shareButton = (TextView) findViewById(R.id.btn_share);
        headImage = (ImageView) findViewById(R.id.iv_head);

        headImage.setImageResource(imageRes);
        detailsView.setText(detailsText);

        // Only the verify style is set here, and the share style comes from the layout.
        if (!shareMode) {
            shareButton.setText("Verify Now");
            shareButton.setBackgroundResource(R.drawable.roundedrectangleblue);
        }
        titleView.setText(titleText);

        cancelButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    /**
     * A result is ignored unless it reports success and a share tap has already set shared.
     * Without a redeem target, it sets verified and switches the button to "Play Now". With one,
     * it closes the dialog and queues the payout on the libGDX thread.
     */
    public void onShareResult(boolean success) {
        if (success && shared) {
            if (redeemCallback == null) {
                verified = success;
                titleView.setText("Thanks for Sharing");
                detailsView.setText(messageText);
                shareButton.setText("Play Now");
                shareButton.setBackgroundResource(R.drawable.rounded_rectangle);

            } else {
                dismiss();
                Gdx.app.postRunnable(new Runnable() {
                    public void run() {
                        redeemCallback.requestPayout();
                    }
                });
            }
        }
    }

    /**
     * Sets both flags without any checks, so the next button tap runs the stored action.
     */
    public void onVerified() {
        verified = true;
        shared = true;
        titleView.setText("Thanks for Verifying");
        detailsView.setText(messageText);
        shareButton.setText("Play Now");
        shareButton.setBackgroundResource(R.drawable.rounded_rectangle);
    }

    /**
     * Replaces only the body text, and it needs the views created in onCreate.
     */
    public void setDetailsText(String message) {
        detailsView.setText(message);
    }

    @Override
    public void onClick(View v) {
        // The touch sound plays for every click, before the id is checked.
        SoundPlayer.playSound(context, R.raw.touch);
        switch (v.getId()) {
            case R.id.iv_cancel:
                dismiss();
                break;
            case R.id.btn_share:
                // The action stays locked until both flags are true, so a false verified flag, for
                // example, keeps the button sharing or verifying.
                if (!verified || !shared) {
                    if (shareMode) {
                        // With no network or without the package named here, the tap does nothing
                        // and both flags stay unchanged.
                        if (SoundPlayer.isNetworkAvailable(context) && SoundPlayer.isAppInstalled(context, "com.whatsapp")) {
                            // shared is set before the share is sent, which is what lets a later
                            // onShareResult be accepted.
                            shared = true;
                            ((AndroidLauncher) context).lastTimestamp = TimeUtils.b();
                            // The invite text comes from PreferenceStore and is passed to
                            // shareText with 0 as its third argument.
                            String url = new PreferenceStore().getInviteText();
                            SoundPlayer.shareText(context, url, 0);
                        }
                    } else {
                        ((AndroidLauncher) context).startPhoneLogin();
                    }
                } else {
                    // Only the first target that is not null is used, in the order match, contest,
                    // wallet, and then mode 1.
                    if (matchCallback != null) {
                        AppState.pendingCallbackId = contestIndex;
                        matchCallback.loadingDialog = new LoadingDialog(context, true);
                        matchCallback.loadingDialog.show();
                        // The match score is turned into a string, so a score of 42 is sent as
                        // "42".
                        new GameApi(((AndroidLauncher) context).gameManager, matchCallback).fetchContestDetail(matchInfo.getScore() + "");

                        dismiss();
                    } else if (contestCallback != null) {

                        // This work runs on the libGDX thread and reads contestIndex and contest
                        // only when it runs.
                        Gdx.app.postRunnable(new Runnable() {
                            public void run() {
                                AppState.pendingCallbackId = contestIndex;
                                AppState.selectedIndex = contest.getContestId();
                                AppState.isTutorialCompleted = true;
                                MainGame game = ((AndroidLauncher) context).gameManager;
                                GameSession session = new GameSession(game, 1);
                                // The label is the author plus a line break and "CONTEST", so an
                                // author "Abc" shows as "Abc\nCONTEST".
                                session.setBulbListener(new MatchScreen2(game, session, contest.getAuthor() + "\n" + "CONTEST", 10000));
                            }
                        });

                        // Both dialogs close straight away on the UI thread, whether or not the
                        // posted runnable has run yet.
                        contestCallback.dismiss();
                        dismiss();

                    } else if (walletCallback != null) {

                        // The loading dialog is stored on the wallet adapter, and this branch does
                        // not dismiss the share dialog.
                        walletCallback.loadingDialog = new LoadingDialog(context, true);
                        walletCallback.loadingDialog.show();
                        // The numbers become strings by concatenation, in this order: "WALLET", an
                        // empty string, the time value, "0", trophies, the pending request count,
                        // locale, wins and losses.
                        new GameApi(((AndroidLauncher) context).gameManager, walletCallback).submitFantasyTeam("WALLET", "", "" + (TimeUtils.b()), "0", "" + user.getTrophies(), "" + AppState.pendingRequestCount, user.getLocale(), "" + user.getWins(), "" + user.getLosses());

                    } else if (mode == 1) {
                        // The dialog closes first, and the new GameScreen is then set on the
                        // libGDX thread with the flags true and false.
                        dismiss();
                        Gdx.app.postRunnable(new Runnable() {
                            public void run() {
                                MainGame game = ((AndroidLauncher) context).gameManager;
                                game.setScreen(new GameScreen(game, true,false));
                            }
                        });


                    }
                }

        }
    }


}
