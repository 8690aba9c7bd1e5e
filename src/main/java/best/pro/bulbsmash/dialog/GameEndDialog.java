/*
 * Builds the end-of-game summary from AppState.activeMatchData, whose score, best score and ball
 * counts are stored encrypted and are decrypted and parsed to ints before use. A removed match
 * shows only the warning layout. Otherwise the score layout shows the higher of score and best
 * score, a title chosen by comparing that score with minScore and balls played with total balls,
 * and the balls, strike rate and the ranking given to the constructor. Every button only plays the
 * touch sound and dismisses.
 */
package best.pro.bulbsmash.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import best.bulbsmash.cash.R;
import best.pro.bulbsmash.AndroidLauncher;
import best.pro.bulbsmash.api.Cipher;
import best.pro.bulbsmash.config.AppState;
import best.pro.bulbsmash.platform.SoundPlayer;

public class GameEndDialog extends Dialog {
    private TextView titleText, scoreText, ballsText, strikeText, rankingText, okButton,okButton2,cancelButton, currentScoreText;
    private Context context;
    private RelativeLayout warningLayout, scoreLayout;
    /**
     * Both come from the constructor: currentRanking is only displayed, and minScore is the score
     * needed for the success title.
     */
    private int currentRanking=0,minScore;

    public GameEndDialog(Context context, int currentRanking, int minScore) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.context = context;
        this.currentRanking = currentRanking;
        this.minScore  = minScore;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.game_end_dialog);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // As in the other dialogs, the window stays unfocusable until show() has copied the
        // launcher's system UI flags.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        lp.dimAmount = 1.0f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        initViews();
    }

    private void initViews() {
        scoreLayout = (RelativeLayout) findViewById(R.id.rl_score);
        warningLayout = (RelativeLayout) findViewById(R.id.rl_warning);
        titleText = (TextView) findViewById(R.id.tv_title);
        scoreText = (TextView) findViewById(R.id.tv_score);
        ballsText = (TextView) findViewById(R.id.tv_balls);
        rankingText = (TextView) findViewById(R.id.tv_ranking);
        strikeText = (TextView) findViewById(R.id.tv_strike);
        okButton = (TextView) findViewById(R.id.tv_ok);
        okButton2 = (TextView) findViewById(R.id.tv_ok1);
        cancelButton = (TextView) findViewById(R.id.tv_cancel);
        currentScoreText = (TextView) findViewById(R.id.tv_currentScoreText);
        // Worked case: a stored score of 40 and best of 55 give 55; a score of 70 and best of 55
        // give 70; equal values take the else branch and show the score.
        int score=0;
        // show the higher of the two stored scores
        if (Integer.parseInt(decryptValue(AppState.activeMatchData.getScore())) < Integer.parseInt(decryptValue(AppState.activeMatchData.getBestScore())))
            score = Integer.parseInt(decryptValue(AppState.activeMatchData.getBestScore()));
        else
            score = Integer.parseInt(decryptValue(AppState.activeMatchData.getScore()));
        // show the warning instead of the score
        if (AppState.activeMatchData.isRemoved()){
            warningLayout.setVisibility(View.VISIBLE);
            scoreLayout.setVisibility(View.GONE);
        }
        // otherwise show the score summary
        else {
            warningLayout.setVisibility(View.GONE);
            scoreLayout.setVisibility(View.VISIBLE);
            // The threshold is inclusive: with minScore 50, a shown score of 50 gets
            // "Congratulations".
            if ((score>=minScore)) {
                titleText.setText("Congratulations");
                currentScoreText.setText("Your Score");
            }
            else{
                // Below minScore, a finished innings gives "Game Over" and an unfinished one "Try
                // Again"; for example, 12 of 12 balls gives "Game Over" and 8 of 12 gives "Try
                // Again".
                titleText.setText((Integer.parseInt(decryptValue(AppState.activeMatchData.getBallsPlayed())) == Integer.parseInt(decryptValue(AppState.activeMatchData.getTotalBalls()))) ? "Game Over" : "Try Again");
                currentScoreText.setText("Current Score");
            }
            // The decrypted count is parsed and appended, giving text such as "Balls:12".
            ballsText.setText("Balls:" + Integer.parseInt(decryptValue(AppState.activeMatchData.getBallsPlayed())));
            // The strike rate is shown as returned, without decryption or parsing.
            strikeText.setText("S/R:" + AppState.activeMatchData.getStrikeRate());
            rankingText.setText("Current Ranking :" + currentRanking);
            // Concatenating with "" turns the int into text; passing the int alone would make
            // setText treat it as a string resource id.
            scoreText.setText(score+"");

        }

        // All three buttons have the same effect: the touch sound, then dismiss.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playSound(context, R.raw.touch);
                dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playSound(context, R.raw.touch);
                dismiss();
            }
        });

        okButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playSound(context, R.raw.touch);
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        getWindow().getDecorView().setSystemUiVisibility(((AndroidLauncher) context).getWindow().getDecorView().getSystemUiVisibility());
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    @Override
    public void dismiss() {
        // Only delegates to Dialog.dismiss.
        super.dismiss();

    }

    /**
     * Decrypts a stored value.
     * Returns an empty string if decryption fails.
     */
    private String decryptValue(String inputValue) {
        // Returned unchanged when decryption throws, because the catch block leaves the initial
        // value in place.
        String deCryptValue = "";
        try {
            Cipher cipher = new Cipher();
            // Decrypts with a fixed key string. Every value in initViews passes through here
            // before Integer.parseInt, which throws NumberFormatException on an empty string, so a
            // failed decryption surfaces at the parse.
            deCryptValue = cipher.decrypt(inputValue, "DECRYPTION_KEY_PLACEHOLDER");
        } catch (Exception e) {
        }
        return deCryptValue;
    }

}
