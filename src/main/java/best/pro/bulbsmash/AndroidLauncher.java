/*
 * Hosts the libGDX game as an Android Activity and serves the game's Platform calls by moving UI
 * work onto the Android main thread with runOnUiThread and server work onto the render thread with
 * Gdx.app.postRunnable. Payments start in startPaytmPayment or startRazorpayCheckout, and both
 * gateways end in completePayment or paymentFailed. completePayment submits the order to the
 * server through GameApi and then refreshes whichever screen or dialog shows a balance. Sign-in,
 * phone verification and the PAN upload send their replies to ResponseListener objects: an inline
 * one, the current screen, or the topmost stage actor that listens. The timers list and the loader
 * are touched only inside UI-thread runnables or CountDownTimer callbacks.
 */
package best.pro.bulbsmash;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Patterns;

import best.bulbsmash.cash.R;

import best.pro.bulbsmash.api.ActionCallback;
import best.pro.bulbsmash.api.GameApi;
import best.pro.bulbsmash.api.PreferenceStore;
import best.pro.bulbsmash.api.ResponseListener;
import best.pro.bulbsmash.api.TimerCallback;
import best.pro.bulbsmash.config.AppState;
import best.pro.bulbsmash.cricket.CricketMenuScreen;
import best.pro.bulbsmash.data.BaseScreen;
import best.pro.bulbsmash.data.Layout;
import best.pro.bulbsmash.dialog.ContestDialog;
import best.pro.bulbsmash.dialog.ContestDialog2;
import best.pro.bulbsmash.dialog.ContestDialog3;
import best.pro.bulbsmash.dialog.ContestListDialog;
import best.pro.bulbsmash.dialog.LeagueDialog3;
import best.pro.bulbsmash.dialog.LeagueResultDialog;
import best.pro.bulbsmash.dialog.LoadingDialog;
import best.pro.bulbsmash.dialog.ResponseDialog;
import best.pro.bulbsmash.dialog.ShareDialog2;
import best.pro.bulbsmash.download.ApkUpdateTask;
import best.pro.bulbsmash.platform.SoundPlayer;
import best.pro.bulbsmash.screens.RedeemScreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.facebook.FacebookCallback;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitCallback;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's Activity and the game's Platform: hosts the libGDX game (MainGame), opens the Android
 * dialogs the game asks for on the UI thread, runs its timers, and bridges payments (Paytm,
 * Razorpay), Facebook and phone sign-in, sharing and the APK update.
 */
public class AndroidLauncher extends AndroidApplication implements Platform, PaymentResultListener {

    /** Request code of the file chooser, as PanUploadScreen reads it. */
    public static final int FILE_CHOSEN = 35;
    /**
     * Key id handed to every Razorpay Checkout before it opens.
     */
    public static final String RAZORPAY_KEY = "YOUR_RAZORPAY_KEY";

    /**
     * Created in onCreate before initialize, so every Platform call and listener lookup below
     * finds it set.
     */
    public MainGame gameManager;
    /**
     * Dialog references that refresh() and completePayment check with isShowing() before
     * refreshing, so a dismissed or never-opened dialog is skipped instead of reused.
     */
    public ContestDialog participateDialog;
    public ContestListDialog joinDialog;
    public ContestDialog2 contestView;
    public ContestDialog3 leaderboardView;
    /**
     * Receives onShareResult from onResume and onVerified from the phone verification, each only
     * while it is non-null (and, for onVerified, showing).
     */
    public ShareDialog2 resultPopup;
    /** Set when a share leaves the app; the next resume reports the share to resultPopup. */
    public long lastTimestamp;
    /** The file picked for the PAN card upload, and who hears about it (the PAN screen). */
    public Uri chosenFile;
    public ResponseListener fileListener;

    private LoadingDialog loader;
    /**
     * Live countdowns, kept so cancelAll can stop them; each add, remove and clear runs on the UI
     * thread, so the list needs no locking.
     */
    private final List<CountDownTimer> timers = new ArrayList<>();
    /**
     * Razorpay answers through onPaymentSuccess on the activity without the order, so the order
     * and its id wait here; a second checkout before the first answers overwrites both.
     */
    private Layout pendingOrder;
    private String pendingOrderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the launching intent carries no such extra.
        AppState.screenName = getIntent().getStringExtra("screenName");
        // Registered before the game starts, so a login requested by the game always has its
        // result routed to facebookSignedIn.
        LoginManager.getInstance().registerCallback(new FacebookCallback<LoginResult>() {
            public void onSuccess(LoginResult result) {
                facebookSignedIn(result);
            }

            public void onCancel() {
                message("Facebook login cancelled.");
            }
        });
        gameManager = new MainGame(this);
        initialize(gameManager, new AndroidApplicationConfiguration());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, later getIntent() calls would still return the intent that first
        // created the activity.
        setIntent(intent);
        AppState.screenName = intent.getStringExtra("screenName");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from a share that ShareDialog2 started: the share counts as done.
        if (lastTimestamp != 0 && resultPopup != null) {
            // Cleared before reporting, so a later resume without a new share does not report it
            // again.
            lastTimestamp = 0;
            resultPopup.onShareResult(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the PAN file chooser is handled here, and only while someone is waiting for the
        // file.
        if (requestCode != FILE_CHOSEN || fileListener == null) return;
        // A cancelled pick or missing data leaves chosenFile null and is reported through
        // onEventTwo with an empty body; a picked image is reported through onEventOne with its
        // URI string.
        chosenFile = resultCode == RESULT_OK && data != null ? data.getData() : null;
        if (chosenFile != null) fileListener.onEventOne(FILE_CHOSEN, chosenFile.toString());
        else fileListener.onEventTwo(FILE_CHOSEN, "");
    }

    /** Shows the text in a message dialog, on the UI thread. */
    private void message(final String text) {
        runOnUiThread(new Runnable() {
            public void run() {
                new ResponseDialog(AndroidLauncher.this, "Message", text).show();
            }
        });
    }

    private ResponseListener currentListener() {
        // Null when the current screen is not a ResponseListener; callers pass that null straight
        // to GameApi.
        return gameManager.getScreen() instanceof ResponseListener ? (ResponseListener) gameManager.getScreen() : null;
    }

    /** The topmost popup of the current screen that hears server replies, else the screen itself. */
    private ResponseListener topListener() {
        if (gameManager.getScreen() instanceof BaseScreen) {
            List<Actor> actors = ((BaseScreen) gameManager.getScreen()).getStage().getActors();
            // Stage actors are drawn in list order, so walking from the end finds the popup drawn
            // on top first.
            for (int i = actors.size() - 1; i >= 0; i--) {
                if (actors.get(i) instanceof ResponseListener) return (ResponseListener) actors.get(i);
            }
        }
        return currentListener();
    }

    // Device and session

    public boolean isNetworkAvailable() {
        return SoundPlayer.isNetworkAvailable(this);
    }

    /** The device's first account that is an email address, or "". */
    public String getSavedEmail() {
        // Takes the accounts in the order AccountManager returns them and stops at the first one
        // whose name matches the email pattern.
        for (Account account : AccountManager.get(this).getAccounts()) {
            if (Patterns.EMAIL_ADDRESS.matcher(account.name).matches()) return account.name;
        }
        return "";
    }

    public void signInWithPermissions() {
        runOnUiThread(new Runnable() {
            public void run() {
                LoginManager.getInstance().logInWithReadPermissions(AndroidLauncher.this, Arrays.asList("public_profile", "email"));
            }
        });
    }

    /** Logs the Facebook identity in on the game server, then reports the app open to the screen. */
    private void facebookSignedIn(final LoginResult result) {
        // GameApi calls and showTopMessage go through the game thread, so the Facebook callback
        // hands its work there.
        Gdx.app.postRunnable(new Runnable() {
            public void run() {
                new GameApi(gameManager, new ResponseListener() {
                    public void onEventOne(int requestCode, String body) {
                        // matches() needs the whole body to equal the regex, so "Success" passes
                        // while "Success!" or " Success" counts as an error message.
                        if (!body.matches("Success")) {
                            gameManager.showTopMessage(body, 2f);
                            return;
                        }
                        // The login is remembered in storage for later sessions and in AppState
                        // for the running one.
                        new PreferenceStore().setFbLogin(true);
                        AppState.isFbLoggedIn = true;
                        // Reports the app open to the current screen, which may be null when that
                        // screen does not listen for replies.
                        new GameApi(gameManager, currentListener()).sendAppOpen(true);
                    }

                    public void onEventTwo(int requestCode, String body) {
                        gameManager.showTopMessage("Internet Connection Error", 2f);
                    }

                    public void onEventThree(int requestCode, String body) {
                        gameManager.showTopMessage("Request Timed Out!", 2f);
                    }
                }).fbLogin(result.getUserId(), result.getName(), result.getEmail() == null ? "" : result.getEmail());
            }
        });
    }

    public void logout() {
        LoginManager.getInstance().logOut();
        // Signs out of both Facebook login and the phone sign-in.
        AccountKit.logOut();
        AppState.isFbLoggedIn = false;
    }

    /** Reopens the contest list of the screen the game shows (after a fetch or a finished game). */
    public void refresh() {
        // Evaluated on the caller's thread at call time, so the choice follows the screen shown
        // when refresh was asked for, not when the runnable runs.
        final boolean cricket = gameManager.getScreen() instanceof CricketMenuScreen;
        runOnUiThread(new Runnable() {
            public void run() {
                if (cricket) {
                    // An open dialog only reloads its contests; otherwise a fresh dialog is shown,
                    // which does its own loading.
                    if (participateDialog != null && participateDialog.isShowing()) participateDialog.refreshContests();
                    else new ContestDialog(AndroidLauncher.this).show();
                } else {
                    if (joinDialog != null && joinDialog.isShowing()) joinDialog.refreshContests();
                    else new ContestListDialog(AndroidLauncher.this).show();
                }
            }
        });
    }

    /** Counts down on the UI thread's looper; the handle's onComplete() cancels the countdown. */
    public ActionCallback scheduleTimer(final long millisInFuture, final long interval, final TimerCallback callback) {
        // A one-slot array lets the returned handle reach the timer that the UI-thread runnable
        // creates later; the slot stays null until that runnable has run.
        final CountDownTimer[] timer = new CountDownTimer[1];
        runOnUiThread(new Runnable() {
            public void run() {
                timer[0] = new CountDownTimer(millisInFuture, interval) {
                    public void onTick(long millisUntilFinished) {
                        callback.onTick(millisUntilFinished);
                    }

                    public void onFinish() {
                        // A finished timer leaves the list by itself; cancelled ones are removed
                        // by onComplete or cancelAll.
                        timers.remove(this);
                        callback.onFinish();
                    }
                };
                timers.add(timer[0]);
                timer[0].start();
            }
        });
        return new ActionCallback() {
            public void onComplete() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        // If the handle is used before the timer exists, there is nothing to
                        // cancel and the call does nothing.
                        if (timer[0] == null) return;
                        timer[0].cancel();
                        timers.remove(timer[0]);
                    }
                });
            }
        };
    }

    public void cancelAll() {
        runOnUiThread(new Runnable() {
            public void run() {
                // CountDownTimer.cancel does not call onFinish, so nothing removes from the list
                // while this loop runs.
                for (CountDownTimer timer : timers) timer.cancel();
                timers.clear();
            }
        });
    }

    public void showLoader() {
        runOnUiThread(new Runnable() {
            public void run() {
                // One loader is created and reused; hideLoader keeps it for the next show.
                if (loader == null) loader = new LoadingDialog(AndroidLauncher.this, false);
                loader.show();
            }
        });
    }

    public void hideLoader() {
        runOnUiThread(new Runnable() {
            public void run() {
                if (loader != null) loader.hide();
            }
        });
    }

    public void cancelLoader() {
        runOnUiThread(new Runnable() {
            public void run() {
                // Unlike hideLoader, this drops the dialog, so the next showLoader builds a new
                // one.
                if (loader != null) loader.dismiss();
                loader = null;
            }
        });
    }

    // Android dialogs and pages

    public void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);
    }

    private String leagueType(String leagueId) {
        // An empty id is always cash; only an id equal to AppState.chipsLeagueId gives the chips
        // type, so with chipsLeagueId "7" the id "7" opens chips and "8" opens cash.
        return !leagueId.isEmpty() && leagueId.equals(AppState.chipsLeagueId) ? AppState.chipsType : AppState.cashType;
    }

    public void openLeague(String leagueId) {
        runOnUiThread(new Runnable() {
            public void run() {
                new LeagueDialog3(AndroidLauncher.this, leagueType(leagueId)).show();
            }
        });
    }

    public void openPreviousLeague(String leagueId) {
        runOnUiThread(new Runnable() {
            public void run() {
                new LeagueResultDialog(AndroidLauncher.this, leagueType(leagueId)).show();
            }
        });
    }

    public void openLeaderboard(String type) {
        runOnUiThread(new Runnable() {
            public void run() {
                new LeagueDialog3(AndroidLauncher.this, type).show();
            }
        });
    }

    /** Page 1: share (or verify) to unlock more practice games. */
    public void openPage(int page) {
        runOnUiThread(new Runnable() {
            public void run() {
                new ShareDialog2(AndroidLauncher.this, page).show();
            }
        });
    }

    /** The league table of that type (cricket from the cricket menu). */
    public void openPage(String type) {
        openLeaderboard(type);
    }

    /** The chips shop closed after a purchase: the contests with the new balance, fetched afresh once shown. */
    public void onShopClosed() {
        runOnUiThread(new Runnable() {
            public void run() {
                ContestListDialog dialog = new ContestListDialog(AndroidLauncher.this);
                dialog.show();
                // refresh() follows show(), so the list is fetched again with the balance after
                // the purchase.
                dialog.refresh();
            }
        });
    }

    /** The fantasy cricket hub, opened on its schedule. */
    public void openCashCricket() {
        runOnUiThread(new Runnable() {
            public void run() {
                new ContestDialog3(AndroidLauncher.this, AppState.scheduleTabKey).show();
            }
        });
    }

    /** The league table of the type given (the lobby's league card: chips in mode 1, else cash). */
    public void openGame(String type) {
        openLeaderboard(type);
    }

    public void downloadUpdate(boolean start) {
        // Passing false does nothing; true downloads the APK from AppState.link.
        if (start) new ApkUpdateTask(this).execute(AppState.link, "true");
    }

    // Payments

    /** Called by PurchaseDialog once its checksum is made. */
    public void startPaytmPayment(final Layout order, final String checksum, final String orderId) {
        // The Paytm SDK is started from the UI thread; its transaction callback calls
        // completePayment or paymentFailed.
        runOnUiThread(new Runnable() {
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put("ORDER_ID", orderId);
                params.put("CUST_ID", new PreferenceStore().getUserId());
                // The amount Paytm charges is the order's getScale() as a decimal string, while
                // completePayment records getPrice() as the fee.
                params.put("TXN_AMOUNT", "" + order.getScale());
                params.put("CHECKSUMHASH", checksum);
                PaytmPGService service = PaytmPGService.getProductionService();
                service.initialize(new PaytmOrder(params));
                service.startPaymentTransaction(new PaytmPaymentTransactionCallback() {
                    public void onTransactionResponse(Bundle response) {
                        // Only STATUS "TXN_SUCCESS" counts as paid; any other status, including a
                        // missing one, goes to paymentFailed with RESPMSG.
                        if ("TXN_SUCCESS".equals(response.getString("STATUS"))) {
                            completePayment(order, "PAYTM", response.getString("TXNID"), orderId);
                        } else {
                            paymentFailed(response.getString("RESPMSG"));
                        }
                    }
                });
            }
        });
    }

    /** Called by PurchaseDialog's "other" option; startPayment does the same for the game. */
    public void startRazorpayCheckout(final Layout order) {
        runOnUiThread(new Runnable() {
            public void run() {
                pendingOrder = order;
                // The order id is "CASH" plus the current time in milliseconds, and the same id is
                // later sent to the server in completePayment.
                pendingOrderId = "CASH" + System.currentTimeMillis();
                JSONObject options = new JSONObject();
                try {
                    options.put("name", getString(R.string.app_name));
                    options.put("currency", "INR");
                    // Razorpay takes the amount in paise, so a price of 49.5 gives
                    // Math.round(4950.0) = 4950.
                    options.put("amount", Math.round(orderAmount(order) * 100));
                    options.put("order_id", pendingOrderId);
                } catch (org.json.JSONException ignored) {
                }
                Checkout checkout = new Checkout();
                checkout.setKeyID(RAZORPAY_KEY);
                checkout.open(AndroidLauncher.this, options);
            }
        });
    }

    public void startPayment(Layout order) {
        startRazorpayCheckout(order);
    }

    public void onPaymentSuccess(String paymentId) {
        // Uses the order stored by the last startRazorpayCheckout; paymentFailed clears it.
        completePayment(pendingOrder, "RAZORPAY", paymentId, pendingOrderId);
    }

    public void onPaymentError(int code, String response) {
        paymentFailed(response);
    }

    private static float orderAmount(Layout order) {
        return order.getPrice();
    }

    /** The gateway answered unpaid: nothing is bought, the user is told so. */
    private void paymentFailed(String reason) {
        // Both gateways fail through here, and clearing the order means a late success from
        // Razorpay finds no order to submit.
        pendingOrder = null;
        runOnUiThread(new Runnable() {
            public void run() {
                // A null or empty reason is replaced by a generic text.
                new ResponseDialog(AndroidLauncher.this, "Payment Failed", reason == null || reason.isEmpty() ? "Payment not completed." : reason).show();
            }
        });
    }

    /** The gateway answered paid: the order is submitted to the game server with its payment id. */
    private void completePayment(final Layout order, final String mode, final String paymentId, final String orderId) {
        final ResponseListener listener = new ResponseListener() {
            public void onEventOne(int requestCode, String body) {
                // The result dialog is shown either way; only an exact "Success" body goes on to
                // refresh the balances, and any other body is shown as the failure text.
                boolean ok = body.matches("Success");
                runOnUiThread(new Runnable() {
                    public void run() {
                        new ResponseDialog(AndroidLauncher.this, ok ? "Success" : "Failed", ok ? "Your payment was successful." : body).show();
                    }
                });
                if (!ok) return;
                // On the game thread, as the wallet purchase of PaymentScreen refreshes them.
                Object screen = gameManager.getScreen();
                // Each balance-showing screen type gets its own refresh; a screen of none of these
                // types is left unchanged.
                if (screen instanceof best.pro.bulbsmash.cricket.HomeScreen) ((best.pro.bulbsmash.cricket.HomeScreen) screen).refreshSettings();
                if (screen instanceof CricketMenuScreen) ((CricketMenuScreen) screen).refreshCoins();
                if (screen instanceof best.pro.bulbsmash.lobby.ContestLobby) {
                    ((best.pro.bulbsmash.lobby.ContestLobby) screen).setBalance("" + AppState.audioManager.getChips());
                    ((best.pro.bulbsmash.lobby.ContestLobby) screen).setWallet("" + AppState.audioManager.getCash());
                }
                // The Android dialogs are refreshed on the UI thread, and each only if it is
                // showing.
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (participateDialog != null && participateDialog.isShowing()) participateDialog.refresh();
                        if (joinDialog != null && joinDialog.isShowing()) joinDialog.refresh();
                        if (leaderboardView != null && leaderboardView.isShowing()) leaderboardView.refresh();
                    }
                });
            }

            public void onEventTwo(int requestCode, String body) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        new ResponseDialog(AndroidLauncher.this, "Network Error", "Please check your internet.").show();
                    }
                });
            }

            public void onEventThree(int requestCode, String body) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        new ResponseDialog(AndroidLauncher.this, "Network Error", "Request Timed Out!").show();
                    }
                });
            }
        };
        GameApi api = new GameApi(gameManager, listener);
        // The fee is the float price as Java prints it, so 10 becomes "10.0".
        String fee = "" + orderAmount(order);
        String title = order.getTitle() == null ? "" : order.getTitle();
        // The title is checked before the type, so an order titled "CRICKET_CONTEST" joins the
        // contest even when its type is "ADD_CASH"; an order matching none of the four cases is
        // treated as a store purchase by its id.
        if (title.equals("FANTASY_CONTEST")) {
            // The team fields travel as strings: the note, the depth, the hint, the subtitle and
            // the caption, in that order.
            api.submitFantasyTeam(mode, paymentId, orderId, fee, order.getNote(), "" + order.getDepth(), order.getHint(), "" + order.getSubtitle(), "" + order.getCaption());
        } else if (title.equals("CRICKET_CONTEST")) {
            api.submitContestJoin(mode, paymentId, orderId, fee, order.getNote());
        } else if (title.equals("CHIPS_CONTEST")) {
            api.submitCashContestJoin(mode, paymentId, orderId, fee, order.getNote());
        } else if ("ADD_CASH".equals(order.getType())) {
            api.submitInAppPurchase(mode, paymentId, orderId, fee);
        } else {
            api.submitStorePurchase(mode, paymentId, "" + order.getId(), orderId, fee, "Home");
        }
    }

    /**
     * A screen opened from a league table (add cash, league report, participation payment) closed
     * or paid: the league table of that type opens again, with the new state.
     */
    public void notifyPurchase(String type) {
        openLeaderboard(type);
    }

    /** Redeem asks for a share first; the share's result calls RedeemScreen.requestPayout. */
    public void confirmRedeem(RedeemScreen screen) {
        runOnUiThread(new Runnable() {
            public void run() {
                // The share dialog is built around the RedeemScreen so its share result can reach
                // that screen.
                new ShareDialog2(AndroidLauncher.this, screen).show();
            }
        });
    }

    /** Verifies a phone number (sign-in stand-in), links it on the server and tells resultPopup. */
    public void startPhoneLogin() {
        // Each outcome ends in exactly one user-visible reaction: a message dialog, or onVerified
        // on resultPopup.
        AccountKit.logInWithPhone(new AccountKitCallback() {
            public void onSuccess(final String phoneNumber) {
                // verifyMobile goes through GameApi, so the request is made from the game thread.
                Gdx.app.postRunnable(new Runnable() {
                    public void run() {
                        new GameApi(gameManager, new ResponseListener() {
                            public void onEventOne(int requestCode, String body) {
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        // Runs on the UI thread because both message dialogs and
                                        // resultPopup are Android views.
                                        if (!body.matches("Success")) message(body);
                                        else if (resultPopup != null && resultPopup.isShowing()) resultPopup.onVerified();
                                    }
                                });
                            }

                            public void onEventTwo(int requestCode, String body) {
                                message("Internet Connection Error");
                            }

                            public void onEventThree(int requestCode, String body) {
                                message("Request Timed Out!");
                            }
                        }).verifyMobile(phoneNumber);
                    }
                });
            }

            public void onError(String reason) {
                message(reason);
            }
        });
    }

    // Settings (the game's PreferenceStore keeps them; SoundSettings reads them back)

    public void setNotificationSoundEnabled(boolean enabled) {
        // Each setting writes straight through a new PreferenceStore; nothing is cached here.
        new PreferenceStore().setNotificationSound(enabled);
    }

    public void setVibrationEnabled(boolean enabled) {
        new PreferenceStore().setGameVibration(enabled);
    }

    // Profile

    /** The mobile badge of the profile: verify the phone number. */
    public void verifyEmail() {
        // The profile's mobile badge runs the phone verification.
        startPhoneLogin();
    }

    /** The email badge of the profile: sign in with Facebook, whose email the server then takes as verified. */
    public void verifyName(String email) {
        // The profile's email badge runs the Facebook sign-in.
        signInWithPermissions();
    }

    /** Picks an image for the PAN card; the result reaches the current popup as code 35. */
    public void chooseFile() {
        // The listener is captured before the chooser opens, so onActivityResult reports to the
        // popup that was on top at that moment, even if the stage changes meanwhile.
        fileListener = topListener();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Select PAN card"), FILE_CHOSEN);
    }

    /** The reply goes to the screen that chose the file (its loading overlay is on top by now). */
    public void uploadPanCard(final String firstName, final String lastName, final String panNumber) {
        // Falls back to the current topmost listener when no file was ever chosen.
        final ResponseListener listener = fileListener != null ? fileListener : topListener();
        Gdx.app.postRunnable(new Runnable() {
            public void run() {
                // When no file was chosen, an empty string is sent as the file.
                new GameApi(gameManager, listener).uploadPanCard(firstName, lastName, panNumber, chosenFile == null ? "" : chosenFile.toString());
            }
        });
    }

    // Sharing

    private String inviteText() {
        return new PreferenceStore().getInviteText();
    }

    public boolean isMessengerAvailable() {
        // True when the Messenger package "com.facebook.orca" is installed.
        return SoundPlayer.isAppInstalled(this, "com.facebook.orca");
    }

    public void shareOnFacebook(int kind) {
        // Each share method passes its own target code to SoundPlayer.shareText: 1 here, 2 for
        // Messenger, 0 for WhatsApp and -1 for other apps, always with the stored invite text.
        SoundPlayer.shareText(this, inviteText(), 1);
    }

    public void shareOnMessenger() {
        SoundPlayer.shareText(this, inviteText(), 2);
    }

    public void shareOnWhatsapp(int kind) {
        SoundPlayer.shareText(this, inviteText(), 0);
    }

    public void shareOnOthers(int kind) {
        // The -1 code goes with the share to other apps.
        SoundPlayer.shareText(this, inviteText(), -1);
    }
}
