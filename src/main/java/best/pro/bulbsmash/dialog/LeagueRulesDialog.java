/*
 * Shows a full-screen, scrollable list of rules for one league id. During onCreate it starts a
 * NameListTask for that id when the network is available, and otherwise writes a connection
 * message. showRules turns a rule array into numbered lines in the same text view.
 */
package best.pro.bulbsmash.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import best.bulbsmash.cash.R;
import best.pro.bulbsmash.AndroidLauncher;
import best.pro.bulbsmash.download.NameListTask;
import best.pro.bulbsmash.platform.SoundPlayer;

public class LeagueRulesDialog extends Dialog implements View.OnClickListener {

    private TextView rulesText;
    private ImageView backButton;
    private Context context;
    private String leagueId;

    public LeagueRulesDialog(Context context, String leagueId) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.context = context;
        this.leagueId = leagueId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.league_rules);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // Not focusable while being shown, so the hidden system bars stay hidden
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        lp.dimAmount = 1.0f;
        this.getWindow().setAttributes(lp);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setupViews();
    }

    @Override
    public void show() {

        super.show();

        // Copy the activity's system UI visibility so the navigation bar stays hidden
        this.getWindow().getDecorView().setSystemUiVisibility(((AndroidLauncher) context).getWindow().getDecorView().getSystemUiVisibility());

        // Make the dialog focusable again now that it is shown
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

    }

    private void setupViews() {
        backButton = (ImageView)findViewById(R.id.iv_back);
        rulesText = (TextView)findViewById(R.id.tvRules);
        // Lets the TextView scroll long rule text by itself, without a ScrollView.
        rulesText.setMovementMethod(new ScrollingMovementMethod());
        // Runs inside onCreate, so rulesText is already bound when either branch of fetchRules
        // writes to it.
        fetchRules(leagueId);
        backButton.setOnClickListener(this);
    }

    private void fetchRules(String leagueId) {
        if(SoundPlayer.isNetworkAvailable(context)){
            // The task receives this dialog along with the league id.
            new NameListTask(context,this).execute(new String[]{leagueId});
        }else {
            rulesText.setText("Please check your internet connection.");
        }
    }

    /**
     * Builds one numbered line per rule, starting at 1. For example, {"Stay", "Win"} becomes "1-
     * Stay", a newline, then "2- Win". A null array leaves the current text, and an empty array
     * sets empty text.
     */
    public void showRules(String[] rules){
        if(rules != null){
            String str = "";
            for(int i=0;i<rules.length;i++){
                // matches("") is true only while str is still empty, so only the first entry is
                // written without a leading newline.
                if(str.matches("")){
                    str = (i+1)+"- "+rules[i];

                }else {
                    str = str +"\n" +(i+1)+"- "+rules[i];
                }
            }
            rulesText.setText(str);
        }
    }

    @Override
    public void onClick(View view) {

        SoundPlayer.playSound(context,R.raw.touch);

        // Only the back icon is handled, though every click plays the touch sound first.
        switch (view.getId()){
            case R.id.iv_back:
                dismiss();
                break;
            default:
                break;
        }
    }
}
