/*
 * A full-screen dialog that shows one player's name and picture, a total of points, and a list of
 * score rows. The total and the rows both come from the shared AppState.notificationList, and the
 * rows are built by ScoreAdapter together with the team account. Everything is filled in once,
 * during onCreate, and only the cancel text closes the dialog.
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
import best.pro.bulbsmash.adapter.ScoreAdapter;
import best.pro.bulbsmash.config.AppState;
import best.pro.bulbsmash.data.Account2;
import best.pro.bulbsmash.data.Bulb;
import best.pro.bulbsmash.platform.SoundPlayer;

import com.squareup.picasso.Picasso;

public class TeamScoreDialog extends Dialog implements android.view.View.OnClickListener {


    private ImageView profileImage,guestImage;
    private TextView cancelText,totalScoreText,nameText;
    private ListView playerList;
    private Context context;
    private Account2 team;
    /**
     * The player supplies the picture source and the name, and the team is passed through to the
     * adapter only.
     */
    private Bulb player;

    public TeamScoreDialog(Context context, Bulb player, Account2 team) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.context = context;
        this.team=team;
        this.player=player;

    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.team_score_dialog);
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

        cancelText=(TextView)findViewById(R.id.tv_cancel);
        profileImage=(ImageView)findViewById(R.id.iv_profile);
        guestImage=(ImageView)findViewById(R.id.iv_guest);
        playerList=(ListView)findViewById(R.id.lv_playerList);
        totalScoreText=(TextView)findViewById(R.id.tv_totalScore);
        nameText=(TextView)findViewById(R.id.tv_name);
        // The value from getColor is used as the image source. If it is null, a guest placeholder
        // is shown instead.
        if(player.getColor()!=null){
            profileImage.setVisibility(View.VISIBLE);
            guestImage.setVisibility(View.GONE);
            Picasso.with(context).load(player.getColor()).into(profileImage);}
        else{   profileImage.setVisibility(View.GONE);
            guestImage.setVisibility(View.VISIBLE);}
        // The points of each entry are added up, so entries of 10, 25 and 5 show "40", and an
        // empty list shows "0".
        int totalScore=0;
        // size is read as a field, not called as a method.
        for(int i=0;i<AppState.notificationList.size;i++){
            totalScore+=AppState.notificationList.get(i).getPoints();
        }
        nameText.setText(player.getLabel());
        totalScoreText.setText(""+totalScore);

        // The adapter reads the same shared list the total was summed from, so the rows match the
        // total shown.
        ScoreAdapter adapter=new ScoreAdapter(context,AppState.notificationList,team);
        playerList.setAdapter(adapter);
        cancelText.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // The touch sound plays for every click, before the id is checked.
        SoundPlayer.playSound(context, R.raw.touch);
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;

        }
    }

}
