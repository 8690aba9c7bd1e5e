/*
 * Full-screen dialog that shows the contests for one match: the header shows the match's two
 * labels and two images, and the list is filled from AppState.myContests. The constructor only
 * stores its arguments, and onCreate sets up the window and calls bindViews. bindViews builds the
 * adapter from a comma-separated rank string and the last unlocked and last visible ranks taken
 * from the contests passed in. loadContests re-reads AppState.myContests later to swap between the
 * list and an error message. Server results come back through the ResponseListener methods, which
 * all dismiss loadingDialog, a public field this class never assigns, so it has to be set before
 * any request is answered.
 */
package best.pro.bulbsmash.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import best.pro.bulbsmash.DoodleActivity;
import best.pro.bulbsmash.adapter.ContestListAdapter;
import best.pro.bulbsmash.api.ResponseListener;
import best.pro.bulbsmash.config.AppState;
import best.pro.bulbsmash.data.LevelData;
import best.pro.bulbsmash.data.Slot;
import best.pro.bulbsmash.platform.SoundPlayer;

import com.badlogic.gdx.utils.Array;
import com.squareup.picasso.Picasso;

public class ContestDialog2 extends Dialog implements View.OnClickListener, ResponseListener {

    /*
    Data / state
     */
    public LoadingDialog loadingDialog;
    boolean active = true;
    /**
     * Picks the empty-list message in loadContests and is passed to the adapter on refresh; it is
     * false unless set from outside.
     */
    boolean yesterdayOnly;
    private Context context;
    private LevelData match;
    private Array<Slot> contests;
    /**
     * Both dialogs are held only so that closeAll can dismiss them together with this one.
     */
    private TeamSelectionDialog outerDialog;
    private CaptainSelectionDialog innerDialog;

    /*
    UI views
     */
    private ImageView backIcon, infoIcon, team1Image, team2Image;
    private TextView errorText, team1Text, team2Text;
    private ListView contestList;
    private ContestListAdapter contestAdapter;

    public ContestDialog2(Context context, Array<Slot> contests, LevelData match,
                          TeamSelectionDialog outerDialog, CaptainSelectionDialog innerDialog) {
        // The fullscreen no-title theme makes the dialog cover the whole launcher window.
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.context = context;
        this.match = match;
        this.contests = contests;
        this.outerDialog = outerDialog;
        this.innerDialog = innerDialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fantasy_contest);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // The window stays non-focusable from here until show has copied the launcher's system UI
        // flags, and show then clears this flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        // A dim amount of 1 fully darkens whatever is behind, while the transparent background set
        // below lets only the layout's own drawing show.
        lp.dimAmount = 1f;
        this.getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        bindViews();
    }

    private void bindViews() {
        /*
        Bind views
         */
        backIcon = (ImageView) findViewById(R.id.iv_back);
        infoIcon = (ImageView) findViewById(R.id.iv_info);
        errorText = (TextView) findViewById(R.id.tv_error);
        team1Text = (TextView) findViewById(R.id.tv_team1);
        team2Text = (TextView) findViewById(R.id.tv_team2);
        team1Image = (ImageView) findViewById(R.id.iv_team1);
        team2Image = (ImageView) findViewById(R.id.iv_team2);

        /*
        Assign click listeners
         */
        backIcon.setOnClickListener(this);
        infoIcon.setOnClickListener(this);

        /*
        Set list and details
         */
        contestList = (ListView) findViewById(R.id.lv_contestList);
        errorText.setVisibility(View.GONE);
        contestList.setVisibility(View.VISIBLE);
        // The subtitle goes to the first team label and the label goes to the second; each image
        // is loaded only when its URL is non-null.
        team1Text.setText(match.getSubtitle());
        team2Text.setText(match.getLabel());

        if (match.getIconUrl() != null) {
            Picasso.with(context).load(match.getIconUrl()).into(team1Image);
        }
        if (match.getDescription() != null) {
            Picasso.with(context).load(match.getDescription()).into(team2Image);
        }

        /*
        Find ranks of contest list
         */
        String ranks = "";
        int unlockedRank = 0;
        int visibleRank = 0;
        // Example: contests with ranks 1, 2 and 3, where only the first two are unlocked and all
        // are visible, give ranks "1,2,3", unlockedRank 2 and visibleRank 3, because a later match
        // overwrites an earlier one; each stays 0 when nothing matches.
        for (int i = 0; i < contests.b; i++) {
            // matches("") is a full regex match, so it is true only while ranks is still empty,
            // which keeps a leading comma out of the list.
            ranks = ranks.matches("") ? "" + contests.a(i).getRank() : ranks + "," + contests.a(i).getRank();
            if (contests.a(i).isUnlocked()) {
                unlockedRank = contests.a(i).getRank();
            }
            if (contests.a(i).isVisible()) {
                visibleRank = contests.a(i).getRank();
            }
        }

        // The list rows come from AppState.myContests and not from the contests argument, which
        // only feeds the rank values.
        contestAdapter = new ContestListAdapter(context, AppState.myContests, this, match.getTimestamp(), ranks, unlockedRank, visibleRank);
        contestList.setAdapter(contestAdapter);
    }

    public void loadContests() {
        try {
            Array myContests = AppState.myContests;
            // An empty AppState.myContests hides the list and shows a message chosen by
            // yesterdayOnly; any exception in this refresh is swallowed.
            if (myContests.b > 0) {
                contestList.setVisibility(View.VISIBLE);
                errorText.setVisibility(View.GONE);
                contestList.invalidate();
                contestAdapter.updateContests(myContests, yesterdayOnly);
            } else {
                contestList.setVisibility(View.GONE);
                errorText.setVisibility(View.VISIBLE);
                if (!yesterdayOnly) {
                    errorText.setText("No contest available.");
                } else {
                    errorText.setText("You had not participated in \nany contest yesterday.");
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View view) {
        SoundPlayer.playSound(context, R.raw.touch);
        // The touch sound plays for every click before the view id is checked.
        switch (view.getId()) {
            case R.id.iv_back:
                dismiss();
                break;
            case R.id.iv_info:
                Dialog dialog = new PointRuleDialog(context);
                dialog.show();
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        ((AndroidLauncher) context).contestView = this;
        this.getWindow().getDecorView()
                .setSystemUiVisibility(((AndroidLauncher) context).getWindow().getDecorView().getSystemUiVisibility());
        // The decor view now has the same system UI visibility as the launcher, so the window can
        // take focus without changing the system bars.
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    @Override
    public void dismiss() {
        // Clears the launcher's participateDialog reference and then reports focus back to the
        // launcher.
        super.dismiss();
        ((AndroidLauncher) context).participateDialog = null;
        if (context instanceof AndroidLauncher) {
            ((AndroidLauncher) context).onWindowFocusChanged(true);
        }
    }

    /*
    Server callbacks
     */

    @Override
    public void onEventOne(int requestType, String response) {

        // Request 39 closes the loading dialog, and on an exact "Success" it starts DoodleActivity
        // with the active match's game URL and contest flags passed as strings.
        if (requestType == 39) {
            loadingDialog.dismiss();
            if (response.matches("Success")) {
                Intent intent = new Intent(context, DoodleActivity.class);
                intent.putExtra("url", AppState.activeMatchData.getGameUrl());
                intent.putExtra("isPractice", "false");
                intent.putExtra("isContest", "true");
                context.startActivity(intent);
            }
        }

        if (requestType == 37) {
            loadingDialog.dismiss();
            if (response.matches("Success")) {
                // The worker thread only posts loadContests to the launcher's UI thread, so the
                // views change on the main thread.
                new Thread() {
                    @Override
                    public void run() {
                        ((AndroidLauncher) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ContestDialog2.this.loadContests();
                            }
                        });
                    }
                }.start();
            } else {
                new Thread() {
                    @Override
                    public void run() {
                        ((AndroidLauncher) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // An "error" reply shows whatever text errorText already holds,
                                // and any other failure reply shows the yesterday message.
                                if (response.matches("error")) {
                                    contestList.setVisibility(View.GONE);
                                    errorText.setVisibility(View.VISIBLE);
                                } else {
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
    }

    @Override
    public void onEventThree(int requestType, String response) {
        // Every onEventThree and onEventTwo reply only closes the loading dialog, whatever the
        // request type.
        loadingDialog.dismiss();
    }

    @Override
    public void onEventTwo(int requestType, String response) {
        loadingDialog.dismiss();
    }

    /*
    Custom methods
     */

    public void closeAll() {
        // Dismisses the outer and inner selection dialogs first and this dialog last.
        outerDialog.dismiss();
        innerDialog.dismiss();
        dismiss();
    }
}
