/*
 * A full-screen picker that splits a LevelData's reward and unlock slots into a batsmen list and
 * an all-rounder list by role, and shows one list at a time in a grid. The batsmen list is shown
 * first. Tapping a tab restyles the tabs and the rule banner and swaps the list on the same
 * adapter. The adapter gets this dialog as a reference, and the public setters and the two
 * selection methods update the counters and show or hide the next bar. Next passes the shared
 * selectedPlayers array on to CaptainSelectionDialog.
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import best.bulbsmash.cash.R;
import best.pro.bulbsmash.AndroidLauncher;
import best.pro.bulbsmash.adapter.PlayerSelectAdapter;
import best.pro.bulbsmash.data.LevelData;
import best.pro.bulbsmash.data.Slot;
import best.pro.bulbsmash.platform.SoundPlayer;

import com.badlogic.gdx.utils.Array;
import com.squareup.picasso.Picasso;

public class TeamSelectionDialog extends Dialog implements android.view.View.OnClickListener {

    /**
     * Created empty in setupViews, so it is null until onCreate has run. The same array object is
     * handed to CaptainSelectionDialog.
     */
    public com.badlogic.gdx.utils.Array<Slot> selectedPlayers;
    private ImageView backButton, team1Flag, team2Flag, infoButton;
    private TextView batsCountText, allCountText, team1Name, team2Name, ruleText, nextText;
    private GridView playerGrid;
    private RelativeLayout batsmenTab, allRounderTab;
    private LinearLayout nextLayout;
    private PlayerSelectAdapter playerAdapter;
    private Context context;
    private LevelData teamData;
    /**
     * Both lists are rebuilt by filterPlayers and stay null until it runs.
     */
    public Array<Slot> batsmenList, allRounderList;

    public TeamSelectionDialog(Context context, LevelData teamData) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.context = context;
        this.teamData = teamData;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.team_selection);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        params.dimAmount = 1f;
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setupViews();
    }

    public void show() {
        super.show();
        // Take over the launcher's system UI flags so the dialog stays immersive, then allow focus again
        getWindow().getDecorView().setSystemUiVisibility(((AndroidLauncher) context).getWindow().getDecorView().getSystemUiVisibility());
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    private void setupViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        infoButton = (ImageView) findViewById(R.id.iv_info);
        team1Name = (TextView) findViewById(R.id.tv_team1);
        team2Name = (TextView) findViewById(R.id.tv_team2);
        team1Flag = (ImageView) findViewById(R.id.iv_team1);
        team2Flag = (ImageView) findViewById(R.id.iv_team2);
        allRounderTab = (RelativeLayout) findViewById(R.id.rl_allRounder);
        batsmenTab = (RelativeLayout) findViewById(R.id.rl_batsmen);
        team1Name.setText(teamData.getSubtitle());
        team2Name.setText(teamData.getLabel());
        allCountText = (TextView) findViewById(R.id.tv_allCount);
        batsCountText = (TextView) findViewById(R.id.tv_batsCount);
        playerGrid = (GridView) findViewById(R.id.grid);
        ruleText = (TextView) findViewById(R.id.tv_rule);
        nextText = (TextView) findViewById(R.id.tv_next);
        nextLayout = (LinearLayout) findViewById(R.id.ll_next);
        selectedPlayers = new com.badlogic.gdx.utils.Array<Slot>();
        // Each flag image loads only when its source is not null. Otherwise the layout's default
        // image stays.
        if (teamData.getIconUrl() != null)
            Picasso.with(context).load(teamData.getIconUrl()).into(team1Flag);
        if (teamData.getDescription() != null)
            Picasso.with(context).load(teamData.getDescription()).into(team2Flag);
        // filterPlayers must run before setGridAdapter, because batsmenList is null until then.
        filterPlayers();
        setGridAdapter(batsmenList);
        backButton.setOnClickListener(this);
        infoButton.setOnClickListener(this);
        allRounderTab.setOnClickListener(this);
        batsmenTab.setOnClickListener(this);
        nextText.setOnClickListener(this);

    }

    /**
     * Sets the background of the rule text, not of a tab.
     */
    public void setTabBackground(int id) {
        ruleText.setBackgroundResource(id);
    }

    public void setBatsmanCountText(String text) {
        batsCountText.setText(text);
    }

    public void setOtherCountText(String text) {
        allCountText.setText(text);
    }

    /**
     * Selected tab text is #ffba01 and unselected tab text is #494747. switchToBatsmen uses the
     * same colours the other way round.
     */
    public void switchToAllRounders() {
        setTabBackground(R.drawable.heading);
        allRounderTab.setBackgroundResource(R.drawable.all_active);

        allCountText.setTextColor(Color.parseColor("#ffba01"));
        batsCountText.setTextColor(Color.parseColor("#494747"));
        // This replaces the heading set by setTabBackground just above, so the all-rounder tab
        // ends with the ar_rule banner.
        ruleText.setBackgroundResource(R.drawable.ar_rule);
        batsmenTab.setBackgroundResource(R.drawable.bats_normal);

    }

    /**
     * Ends with the heading banner, the active batsmen drawable and the highlight colour on the
     * batsmen count.
     */
    public void switchToBatsmen() {
        setTabBackground(R.drawable.heading);
        allRounderTab.setBackgroundResource(R.drawable.all_normal);
        batsCountText.setTextColor(Color.parseColor("#ffba01"));
        allCountText.setTextColor(Color.parseColor("#494747"));
        ruleText.setBackgroundResource(R.drawable.heading);
        batsmenTab.setBackgroundResource(R.drawable.bats_active);
    }

    /**
     * Rebuilds both lists from scratch, with rewards first and then unlocks. A slot whose role is anything
     * other than "bat", "wkbat" or "all" goes into neither list.
     */
    private void filterPlayers() {

        // A slot whose role is null throws a NullPointerException at the matches call.
        Array<Slot> reward = teamData.getRewards();

        allRounderList = new Array<Slot>();
        batsmenList = new Array<Slot>();
        for (int i = 0; i < reward.size; i++) {

            // String.matches needs the whole role to match, so only the exact roles "bat" and
            // "wkbat" count. A role such as "batsman" does not.
            if (reward.get(i).getRole().matches("bat") || reward.get(i).getRole().matches("wkbat"))
                batsmenList.add(reward.get(i));
            // A slot goes into at most one list, because no role can match "all" and also "bat" or
            // "wkbat" exactly.
            if (reward.get(i).getRole().matches("all"))
                allRounderList.add(reward.get(i));
        }

        // Unlock slots use the same role rules and are added after all the reward slots.
        Array<Slot> unlock = teamData.getUnlocks();
        // Each slot is checked once, and the same slot object appearing in both arrays would be
        // listed twice.
        for (int i = 0; i < unlock.size; i++) {

            if (unlock.get(i).getRole().matches("bat") || unlock.get(i).getRole().matches("wkbat"))
                batsmenList.add(unlock.get(i));
            if (unlock.get(i).getRole().matches("all"))
                allRounderList.add(unlock.get(i));
        }
    }

    /**
     * Called once during setup. Tab changes go through setPlayers on this adapter instead of
     * building a new one.
     */
    private void setGridAdapter(Array<Slot> players) {
        playerAdapter = new PlayerSelectAdapter(context, players, this);
        playerGrid.setAdapter(playerAdapter);
    }

    /**
     * Needs playerAdapter from setGridAdapter, so it must not be called before onCreate.
     */
    public void setPlayers(Array<Slot> players) {
        playerAdapter.setPlayers(players);
    }

    /**
     * Shows the bar that holds the next text, so moving on to captain selection becomes possible.
     */
    public void onSelectionComplete() {
        nextLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the next bar again, so next cannot be tapped until onSelectionComplete shows it.
     */
    public void onPlayerDeselected() {
        nextLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        SoundPlayer.playSound(context, R.raw.touch);
        switch (v.getId()) {
            case R.id.iv_back:
                dismiss();
                break;
            case R.id.iv_info:
                // The rule dialog opens on top, and this dialog stays open behind it.
                PointRuleDialog pointRuleDialog = new PointRuleDialog(context);
                pointRuleDialog.show();

                break;
            case R.id.rl_batsmen:
                switchToBatsmen();
                // The tab styling is switched first, and then the grid gets the batsmen list.
                setPlayers(batsmenList);
                break;
            case R.id.rl_allRounder:
                switchToAllRounders();
                setPlayers(allRounderList);
                break;
            case R.id.tv_next:
                // Passes this dialog and the current selection on, and this dialog stays open
                // behind the captain dialog.
                CaptainSelectionDialog captainSelectionDialog = new CaptainSelectionDialog(context, this, selectedPlayers, teamData);
                captainSelectionDialog.show();
                break;
        }
    }
}
