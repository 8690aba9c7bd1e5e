/*
 * Shows a contest's rules in a list. After loading the contest icon with Picasso, it builds an
 * Array of Tile from contest.getEvents() plus one extra Tile labelled with contest.getPlatform(),
 * and gives it to RulesAdapter. The back button plays the touch sound and closes the dialog.
 */
package best.pro.bulbsmash.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

import best.bulbsmash.cash.R;
import best.pro.bulbsmash.AndroidLauncher;
import best.pro.bulbsmash.adapter.RulesAdapter;
import best.pro.bulbsmash.data.SessionData;
import best.pro.bulbsmash.data.Tile;
import best.pro.bulbsmash.platform.SoundPlayer;

import com.badlogic.gdx.utils.Array;
import com.squareup.picasso.Picasso;

public class RulesDialog extends Dialog implements OnClickListener {
	private Context context;
	private ListView rulesList;
	private ImageView backButton,contestImage;
	private SessionData contest;

	public RulesDialog(Context _context,SessionData _contest) {
		super(_context,android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		context = _context;
		contest = _contest;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.contest_rules);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// onCreate runs inside super.show(), so show() clears this flag once the launcher's system
		// UI visibility has been copied.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		lp.dimAmount = 1f;
		getWindow().setAttributes(lp);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		initViews();
	}

    @Override
    public void show() {
        super.show();
        // Copies the launcher's system UI visibility so this window matches the screen behind it.
        this.getWindow().getDecorView().setSystemUiVisibility(((AndroidLauncher)context).getWindow().getDecorView().getSystemUiVisibility());
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.iv_back);
		contestImage = (ImageView) findViewById(R.id.iv_contest);
		rulesList = (ListView) findViewById(R.id.lv_rulesList);
		Picasso.with(context)
			.load(contest.getTheme())
			.into(contestImage);
		Array<Tile> rules = new  Array<Tile>();
		rules.a(contest.getEvents());
		// The extra Tile uses column 0 and row 0 and carries the platform text as its label. It is
		// passed to rules.a after the events.
		Tile bonus = new Tile();
		bonus.setColumn(0);
		bonus.setRow(0);
		bonus.setLabel(contest.getPlatform());
		rules.a(bonus);
		RulesAdapter adapter = new RulesAdapter(context, rules);
		rulesList.setAdapter(adapter);
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View _view) {
		SoundPlayer.playSound(context, R.raw.touch);
		switch (_view.getId()) {
			// The touch sound above plays for every click, including the back button that closes
			// the dialog.
			case R.id.iv_back:this.dismiss(); break;
	        default:break;
		}
	}
}
