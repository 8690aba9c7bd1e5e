/*
 * Shows the rules of one contest passed in as Account2. Its image is loaded from getAvatarUrl with
 * Picasso, the title is fixed text, and the list shows the Tile entries from getFriends together
 * with one extra Tile built from getPhone, drawn by RulesAdapter. The back image plays the touch
 * sound and dismisses the dialog.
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
import best.pro.bulbsmash.adapter.RulesAdapter;
import best.pro.bulbsmash.data.Account2;
import best.pro.bulbsmash.data.Tile;
import best.pro.bulbsmash.platform.SoundPlayer;

import com.badlogic.gdx.utils.Array;
import com.squareup.picasso.Picasso;

public class ContestRulesDialog2 extends Dialog implements View.OnClickListener {
    private ImageView backButton, contestImage;
    private TextView titleText;
    private ListView rulesList;
    private Context context;
    /**
     * The source of the image URL, the rule entries and the extra entry's text; it is read once,
     * in populateRules.
     */
    private Account2 contest;

    public ContestRulesDialog2(Context context, Account2 contest) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.context = context;
        this.contest = contest;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.contest_rules);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // As in the other dialogs, the window stays unfocusable until show() has copied the
        // launcher's system UI flags, and is cleared there.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        lp.dimAmount = 1.0f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Must run after setContentView because it looks up views in this layout.
        populateRules();
    }

    @Override
    public void show() {
        super.show();
        getWindow().getDecorView().setSystemUiVisibility(((AndroidLauncher) context).getWindow().getDecorView().getSystemUiVisibility());
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    private void populateRules() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        contestImage = (ImageView) findViewById(R.id.iv_contest);
        titleText = (TextView) findViewById(R.id.tv_title);
        rulesList = (ListView) findViewById(R.id.lv_rulesList);

        // Picasso loads the image asynchronously and sets it on contestImage when ready, so the
        // dialog opens without waiting for it.
        Picasso.with(context).load(contest.getAvatarUrl()).into(contestImage);
        titleText.setText("Fantasy Cricket 11 Rules");

        // contest rules followed by one extra entry holding the contest text
        Array<Tile> rules = new Array<>();
        rules.a(contest.getFriends());
        Tile tile = new Tile();
        // Type 0 and value 0 are fixed for this extra entry; only its text comes from the contest.
        tile.setType(0);
        tile.setValue(0);
        tile.setText(contest.getPhone());
        rules.a(tile);
        // The adapter receives the array holding both the contest's entries and the extra Tile.
        RulesAdapter ruleAdapter = new RulesAdapter(context, rules);
        rulesList.setAdapter(ruleAdapter);

        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        SoundPlayer.playSound(context, R.raw.touch);
        // Only the back image is registered, so iv_back is the only case.
        switch (view.getId()) {
            case R.id.iv_back:
                dismiss();
                break;
        }
    }
}
