/*
 * Shows a full-screen dialog where the user picks a captain and a vice captain from the given
 * player slots. CaptainAdapter fills the grid and keeps captainPosition and viceCaptainPosition,
 * where -1 means not set. The selection callbacks below record each choice on the Slot's unlocked
 * and visible flags. Once both positions are set, the create-team click shows a LoadingDialog and
 * calls GameApi.fetchMatchContests. A Success reply to request code 45 opens ContestDialog2, and
 * each ResponseListener callback dismisses the loading dialog.
 */
package best.pro.bulbsmash.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import best.bulbsmash.cash.R;
import best.pro.bulbsmash.AndroidLauncher;
import best.pro.bulbsmash.adapter.CaptainAdapter;
import best.pro.bulbsmash.api.GameApi;
import best.pro.bulbsmash.api.ResponseListener;
import best.pro.bulbsmash.data.LevelData;
import best.pro.bulbsmash.data.Slot;
import best.pro.bulbsmash.platform.SoundPlayer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.squareup.picasso.Picasso;

public class CaptainSelectionDialog extends Dialog implements View.OnClickListener,ResponseListener {

    private ImageView ruleImage,backButton, infoButton,team1Image,team2Image;
    private TextView team1Name,team2Name,instructionText,backText,createTeamButton;
    private Context context;
    private LevelData teamInfo;
    /**
     * The same Array object the caller passed in, so flags set here land on the caller's Slot
     * objects and are handed on to ContestDialog2.
     */
    private Array<Slot> players;
    private GridView playerGrid;
    private CaptainAdapter captainAdapter;
    /**
     * Kept only to pass on to ContestDialog2.
     */
    private TeamSelectionDialog parentScreen;
    private LoadingDialog progressDialog;


    /**
     * Only stores its arguments, because views are bound later in onCreate. context must be an
     * AndroidLauncher, since show() and the click handlers cast it.
     */
    public CaptainSelectionDialog(Context context, TeamSelectionDialog parentScreen, Array<Slot> players, LevelData teamInfo) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.context = context;
        this.teamInfo = teamInfo;
        this.players = players;
        this.parentScreen = parentScreen;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this order is required.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.captain_selection);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // Not focusable while being shown, so the hidden system bars stay hidden
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        // Full dim behind the dialog. The transparent ColorDrawable(0) set below means only the
        // layout's own views draw over the darkened, blurred activity.
        lp.dimAmount = 1.0f;
        this.getWindow().setAttributes(lp);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setupViews();
    }

    @Override
    public void show() {

        // On first display super.show() runs onCreate, so the not-focusable flag is already set
        // when the window appears.
        super.show();

        // Copy the activity's system UI visibility so the navigation bar stays hidden
        this.getWindow().getDecorView().setSystemUiVisibility(((AndroidLauncher) context).getWindow().getDecorView().getSystemUiVisibility());

        // Make the dialog focusable again now that it is shown
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

    }

    private void setupViews() {
        backButton = (ImageView)findViewById(R.id.iv_back);
        infoButton = (ImageView)findViewById(R.id.iv_info);
        team1Name = (TextView)findViewById(R.id.tv_team1);
        team2Name = (TextView)findViewById(R.id.tv_team2);
        team1Image = (ImageView)findViewById(R.id.iv_team1);
        team2Image = (ImageView)findViewById(R.id.iv_team2);
        instructionText = (TextView)findViewById(R.id.tv_instruction);
        ruleImage = (ImageView)findViewById(R.id.iv_rule);
        playerGrid = (GridView)findViewById(R.id.grid);
        backText = (TextView)findViewById(R.id.tv_back);
        createTeamButton = (TextView)findViewById(R.id.tv_createTeam);

        // Each team image loads only when its URL is non-null, and the second team's image URL is
        // taken from getDescription.
        if(teamInfo.getIconUrl() != null) {
            Picasso.with(context).load(teamInfo.getIconUrl()).into(team1Image);
        }
        if(teamInfo.getDescription() != null) {
            Picasso.with(context).load(teamInfo.getDescription()).into(team2Image);
        }
        team1Name.setText(teamInfo.getSubtitle());
        team2Name.setText(teamInfo.getLabel());

        backButton.setOnClickListener(this);
        infoButton.setOnClickListener(this);
        createTeamButton.setOnClickListener(this);
        backText.setOnClickListener(this);

        // Must run after playerGrid is bound above.
        setupAdapter();
    }

    private void setupAdapter() {

        // The adapter receives this dialog, and its captainPosition and viceCaptainPosition fields
        // are read back in onClick.
        captainAdapter = new CaptainAdapter(context,players, this);
        playerGrid.setAdapter(captainAdapter);
    }

    /**
     * Marks the Slot from players.a(i) as captain by setting its unlocked flag and logs its rank.
     * onCaptainRemoved clears the same flag.
     */
    public void onCaptainSelected(int i){
        Gdx.app.b("Position captain",players.a(i).getRank()+"");
        players.a(i).setUnlocked(true);

    }

    public void onCaptainRemoved(int i){
        players.a(i).setUnlocked(false);
    }

    /**
     * The vice captain choice is kept on the visible flag rather than the unlocked flag used for
     * the captain.
     */
    public void onViceCaptainSelected(int i){
        Gdx.app.b("Position  vice captain",players.a(i).getRank()+"");
        players.a(i).setVisible(true);
    }

    public void onViceCaptainRemoved(int i){
        players.a(i).setVisible(false);
    }

    /**
     * Replaces the rule image with the given drawable resource id.
     */
    public void setActionImage(int res) {
        ruleImage.setImageResource(res);
    }
    @Override
    public void onClick(View view) {

        // The touch sound plays for every click, including ids that fall through to default.
        SoundPlayer.playSound(context,R.raw.touch);

        switch (view.getId()){
            case R.id.iv_back:
                dismiss();
                break;
            case R.id.iv_info:
                new PointRuleDialog(context).show();
                break;
            case R.id.tv_back:
                dismiss();
                break;
            case R.id.tv_createTeam:
                // Both positions must differ from -1 to send the request, and this loading dialog
                // is the one the ResponseListener callbacks dismiss. If either position is still
                // -1, only the instruction text is shown and no request is made.
                if(captainAdapter.viceCaptainPosition !=-1 && captainAdapter.captainPosition !=-1){
                    instructionText.setVisibility(View.GONE);

                    progressDialog = new LoadingDialog(context,true);
                    progressDialog.show();
                    Gdx.app.b("Position captain",captainAdapter.captainPosition+"---"+ captainAdapter.viceCaptainPosition);
                    new GameApi(((AndroidLauncher) context).gameManager,this).fetchMatchContests();
                }
                else if(captainAdapter.captainPosition == -1){
                    instructionText.setVisibility(View.VISIBLE);
                }
                else {
                    instructionText.setVisibility(View.VISIBLE);

                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onEventOne(int requestCode, String response) {
        // Only request code 45 is handled here. matches tests the whole string, so the reply must
        // be exactly Success. Any other code leaves the loading dialog up.
        if(requestCode == 45){
            if(response.matches("Success")){
                progressDialog.dismiss();
                // The new thread only posts back to the UI thread, where ContestDialog2 is built
                // and shown with this dialog's data.
                new Thread() {
                    @Override
                    public void run() {

                        ((AndroidLauncher) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ContestDialog2 contestDialog2 = new ContestDialog2(context,players,teamInfo,parentScreen,CaptainSelectionDialog.this);
                                contestDialog2.show();
                            }
                        });

                    }
                }
                        .start();

            }else {
                progressDialog.dismiss();

            }
        }
    }

    @Override
    public void onEventTwo(int requestCode, String response) {
        // Dismisses for any request code.
        progressDialog.dismiss();
    }

    @Override
    public void onEventThree(int requestCode, String response) {
        progressDialog.dismiss();
    }
}
