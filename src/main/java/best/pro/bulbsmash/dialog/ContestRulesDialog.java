/*
 * Shows one contest's header image and its rules in a fullscreen dialog whose only control is the
 * back button. setupViews builds the Array for RulesAdapter from contest.getItems() plus one extra
 * Tile at column 0, row 0, whose label is contest.getVersion(). The window stays unfocusable from
 * onCreate until show() has copied the launcher's system UI visibility. show() requires context to
 * be an AndroidLauncher.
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

import best.bulbsmash.cash.R;
import best.pro.bulbsmash.AndroidLauncher;
import best.pro.bulbsmash.adapter.RulesAdapter;
import best.pro.bulbsmash.data.PlayerProfile;
import best.pro.bulbsmash.data.Tile;
import best.pro.bulbsmash.platform.SoundPlayer;

import com.badlogic.gdx.utils.Array;
import com.squareup.picasso.Picasso;

public class ContestRulesDialog extends Dialog implements View.OnClickListener {

    private ImageView backButton;
    private ImageView contestImage;
    private ListView rulesList;
    private Context context;
    private PlayerProfile contest;

    public ContestRulesDialog(Context context, PlayerProfile contest) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.context = context;
        this.contest = contest;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.contest_rules);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        lp.dimAmount = 1f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        setupViews();
    }
    @Override
    public void show() {
        super.show();
        getWindow().getDecorView().setSystemUiVisibility(((AndroidLauncher) context).getWindow().getDecorView().getSystemUiVisibility());
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    private void setupViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        contestImage = (ImageView) findViewById(R.id.iv_contest);
        rulesList = (ListView) findViewById(R.id.lv_rulesList);
        Picasso.with(context).load(contest.getLabel()).into(contestImage);
        Array<Tile> rules = new Array<Tile>();
        rules.a(contest.getItems());
        // The version is built as a Tile at column 0, row 0, so it goes through the same
        // RulesAdapter as the rule items.
        Tile version = new Tile();
        version.setColumn(0);
        version.setRow(0);
        version.setLabel(contest.getVersion());
        rules.a(version);
        RulesAdapter adapter = new RulesAdapter(context, rules);
        rulesList.setAdapter(adapter);
        backButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // The touch sound plays for every click, before the id is checked.
        SoundPlayer.playSound(context, R.raw.touch);
        switch (view.getId()) {
            case R.id.iv_back:
                dismiss();
                break;
        }
    }
}
