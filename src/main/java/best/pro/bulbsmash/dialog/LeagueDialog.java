/*
 * Shows the leaderboard for one contest. On creation it loads the contest icon, sizes the text for
 * the screen density, and, when the network is up, starts a countdown and runs ContestLeagueTask
 * with the contest id, the past flag and contest.getHits(). The public showLeague renders a Stage:
 * a "204" message, a list of players through LeaguePlayerAdapter, or an error text. When the
 * league's getBulbTotal is above 4, a separate info panel is filled from the Stage and hidden or
 * shown as that position scrolls in and out of view. The countdown writes timerText once a second
 * until dismiss() cancels it.
 */
package best.pro.bulbsmash.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import best.bulbsmash.cash.R;
import best.pro.bulbsmash.AndroidLauncher;
import best.pro.bulbsmash.adapter.LeaguePlayerAdapter;
import best.pro.bulbsmash.api.ResponseListener;
import best.pro.bulbsmash.data.Bulb;
import best.pro.bulbsmash.data.SessionData;
import best.pro.bulbsmash.data.Stage;
import best.pro.bulbsmash.download.ContestLeagueTask;
import best.pro.bulbsmash.platform.SoundPlayer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.TimeUtils;
import com.squareup.picasso.Picasso;

public class LeagueDialog extends Dialog implements OnClickListener, ResponseListener {
	/**
	 * Stays null for past contests. Otherwise each loadLeague replaces it through startCountdown.
	 */
	CountdownTimer countdown;
	private Context context;
	private long startTime;
	private boolean isPast;
	private SessionData contest;
	private Stage league;
	private int contestId;
	private ListView listView;
	private TextView rankText, timerText, strikeRateText;
	TextView coinText, nameText, prizeText, errorText;
	private LinearLayout prizeLayout;
	private ImageView backButton;
	ImageView contestImage,profileImage,coinImage;
	private FrameLayout infoLayout;
	private String contestKey = "";
	private ProgressBar progressBar;

	public LeagueDialog(Context _context,String _key,SessionData _contest,boolean _isPast) {
		super(_context,android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		context = _context;
		contestKey = _key;
		contest = _contest;
		// contest.getScore() becomes the id sent as the first ContestLeagueTask argument.
		contestId = contest.getScore();
		// A past contest skips the countdown and shows a zero timer instead.
		isPast = _isPast;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.contest_league);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Cleared again in show() after the launcher's system UI visibility is copied.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		lp.dimAmount = 1f;
		getWindow().setAttributes(lp);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		initViews();
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.iv_back);
		contestImage = (ImageView) findViewById(R.id.iv_contest);
		listView = (ListView) findViewById(R.id.lv_leagueDataList);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		infoLayout = (FrameLayout) findViewById(R.id.fl_info);
		profileImage = (ImageView) findViewById(R.id.iv_profile);
		coinImage = (ImageView)findViewById(R.id.iv_coin);
		nameText = (TextView) findViewById(R.id.tv_name);
		strikeRateText = (TextView) findViewById(R.id.tv_strikeRate);
		rankText = (TextView) findViewById(R.id.tv_rank);
		prizeText = (TextView) findViewById(R.id.tv_prize);
		coinText = (TextView) findViewById(R.id.tv_coin);
		timerText = (TextView) findViewById(R.id.tv_timer);
		prizeLayout = (LinearLayout) findViewById(R.id.ll_prize);
		errorText = (TextView) findViewById(R.id.tvErrorMessage);
		// set contest icon
		Picasso.with(context)
			.load(contest.getTheme())
			.into(contestImage);
		backButton.setOnClickListener(this);
		// Runs before loadLeague, so the text sizes are set before any data arrives.
		applyDensityText();
		loadLeague(contestKey);
	}

	private void startCountdown(){
		if(!isPast){
            // Cancelling first keeps a repeated load from leaving two timers writing timerText.
            if(countdown!=null){
                countdown.cancel();
            }
			startTime = contest.getStartedAt();
			// The result is in milliseconds. For example, startedAt 1000, TimeUtils.b() 400 and duration
			// 3000 give 3600 ms.
			Long timerTime = startTime - TimeUtils.b() + contest.getDuration();
			// A 1000 ms interval gives one onTick per second.
			countdown = new CountdownTimer(timerTime, 1000);
	        countdown.start();
		} else {
			timerText.setText("00h:00m:00s");
		}
	}

	@Override
	public void onClick(View _view) {
		SoundPlayer.playSound(context, R.raw.touch);
		switch (_view.getId()) {
			case R.id.iv_back:
				this.dismiss();
				break;
			default:
				break;
		}
	}

	private void loadLeague(String key) {
		// When offline, neither the countdown nor the task starts; only the connection message is
		// shown.
		if(SoundPlayer.isNetworkAvailable(context)){
			// Only the spinner shows until showLeague replaces it with the list or an error.
			progressBar.setVisibility(View.VISIBLE);
			listView.setVisibility(View.INVISIBLE);
			errorText.setVisibility(View.INVISIBLE);
			contestKey = key;
			startCountdown();
			listView = (ListView) findViewById(R.id.lv_leagueDataList);
			// All three arguments are passed as strings. The past flag becomes "true" or "false".
			new ContestLeagueTask(context, LeagueDialog.this)
				.execute(""+contestId,""+isPast,""+contest.getHits());
		} else {
			progressBar.setVisibility(View.INVISIBLE);
			listView.setVisibility(View.INVISIBLE);
			errorText.setVisibility(View.VISIBLE);
			errorText.setText("Please Check your internet connection.");
		}
	}

	public void showLeague(final Stage league,final String message){
		// A "204" message is checked before the league, so it wins even when a league is passed.
		// listView keeps the INVISIBLE state set by loadLeague.
		if(message.matches("204")) {
			progressBar.setVisibility(View.INVISIBLE);
			errorText.setVisibility(View.VISIBLE);
			errorText.setText("No user...");
		}
		else if(league!=null){
			this.league = league;
			progressBar.setVisibility(View.INVISIBLE);
			errorText.setVisibility(View.INVISIBLE);
			listView.setVisibility(View.VISIBLE);
			// The info panel appears only above 4. For example, a total of 5 binds and shows it,
			// while 4 hides it.
			if(league.getBulbTotal()>4){
				infoLayout.setVisibility(View.VISIBLE);
				bindLeagueInfo();
			} else {
				infoLayout.setVisibility(View.GONE);
			}
			listView.setOnScrollListener(new AbsListView.OnScrollListener() {
				
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					
				}
				
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					int firstVisibleItemPosition = listView.getFirstVisiblePosition();
					int lastVisibleItemPosition = listView.getLastVisiblePosition();

					if(league.getBulbTotal()>0){
						if((league.getBulbTotal()-1) >= firstVisibleItemPosition && (league.getBulbTotal()-1) <= lastVisibleItemPosition){
							infoLayout.setVisibility(View.GONE);
						} else if((league.getBulbTotal()-1) > firstVisibleItemPosition){
							infoLayout.setVisibility(View.VISIBLE);
						}
					}
				}
			});
			Array<Bulb> players = league.getBulbs();
			// The adapter receives the players, getBulbTotal, the league name and false.
			LeaguePlayerAdapter leagueAdapter = new LeaguePlayerAdapter(context,players,league.getBulbTotal(),league.getName(),false);
			listView.setAdapter(leagueAdapter);
		} else {
			progressBar.setVisibility(View.INVISIBLE);
			listView.setVisibility(View.INVISIBLE);
			errorText.setVisibility(View.VISIBLE);
			// An empty message is treated as a connection failure. Any other text is shown as it
			// is.
			if(message.matches("")){
				errorText.setText("Please Check your internet connection.");
			} else {
				errorText.setText(message);
			}
		}
	}

	/**
	 * Reads this.league, so it must run after showLeague stores the league.
	 */
	private void bindLeagueInfo(){
		// Without an icon path the default picture is shown. With one, Picasso loads it and uses
		// the same picture as the placeholder.
		if(league.getIconPath()!=null){
			Picasso.with(context)
				.load(league.getIconPath())
				.placeholder(context.getResources().getDrawable(R.drawable.friends_image))
				.into(profileImage);
		} else {
			profileImage.setImageResource(R.drawable.friends_image);
		}
		coinImage.setImageResource(R.drawable.cricket_league);
		strikeRateText.setVisibility(View.VISIBLE);
		strikeRateText.setText("(S/R : "+league.getGravity()+")");
		coinText.setText(""+league.getTimeLimit());
		nameText.setText(league.getDescription());
		// INVISIBLE rather than GONE keeps the prize row's space in the layout when getSpawnDelay
		// is zero or less.
		if(league.getSpawnDelay()>0){
			prizeLayout.setVisibility(View.VISIBLE);
			prizeText.setText(""+league.getSpawnDelay());
		} else { 
			prizeLayout.setVisibility(View.INVISIBLE);
		}
		rankText.setText(""+league.getBulbTotal());
		// Large values get smaller text so they fit: a total of 150 uses 8 and 42 uses 14. Both
		// sizes are in sp.
		if(league.getBulbTotal()>100){
			rankText.setTextSize(8);
		} else {
			rankText.setTextSize(14);
		}
	}

	/**
	 * An inner class, so every tick writes to this dialog's timerText.
	 */
	class CountdownTimer extends CountDownTimer {
         
        public CountdownTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        @Override
        public void onFinish() {
        }
 
        @Override
        public void onTick(long b) {
        	String _time = "";
        	long mSec = b;
            long seconds = mSec / 1000;
            int mSeconds_s = (int) seconds % 60;
            int minutes_s = (int) (mSec / (1000 * 60) % 60);
            int hours_s = (int) (mSec / (1000 * 60 * 60) % 24);
            int days_s = (int) (mSec / (1000 * 60 * 60 * 24));

            if(days_s==0){
            	_time = padTime(hours_s) + "h:" + padTime(minutes_s)+ "m:" + padTime(mSeconds_s) + "s";
            } else{
            	_time = padTime(days_s) + "d:" + padTime(hours_s)+ "h:" + padTime(minutes_s)+ "m";
            }
            
			timerText.setText(_time);
        }
    }

    /**
     * Values 0 to 9 keep the leading "0", so 7 becomes "07". Any other value drops it, so 12
     * becomes "12" and -5 becomes "-5".
     */
    private String padTime(int i){
    	StringBuffer sb = new StringBuffer();
		sb.append("0");
		switch(i){
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9: sb.append(i);break;
            default: sb.delete(0, 1);sb.append(i);break;
        } 
        return sb.toString();
    }

    /**
     * Only exact densityDpi values of 320 and 240 change text sizes. 480 only calls Gdx.app.b with
     * a device_type tag, and every other density keeps the layout sizes.
     */
    private void applyDensityText(){
		DisplayMetrics displayMetrics = new DisplayMetrics();
		((AndroidLauncher)context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int density = displayMetrics.densityDpi;
		if (density == 480) {
			Gdx.app.b("device_type", "xxhd");
		} else if (density == 320) {
			Gdx.app.b("device_type", "xhd");
			timerText.setTextSize(17);
			nameText.setTextSize(14);
			coinText.setTextSize(14);
			prizeText.setTextSize(12);
		} else if (density == 240) {
			Gdx.app.b("device_type", "hd");
			timerText.setTextSize(16);
			nameText.setTextSize(13);
			coinText.setTextSize(13);
			prizeText.setTextSize(10);
		}
	}

	/**
	 * All three ResponseListener callbacks are empty, so nothing that arrives through them changes
	 * this dialog.
	 */
	@Override
	public void onEventOne(int status, String message) {
		
	}

	@Override
	public void onEventTwo(int status, String message) {
		
	}

	@Override
	public void onEventThree(int status, String message) {
		
	}

    @Override
    public void show() {
        super.show();
        // Copies the launcher's system UI visibility while the window is still unfocusable from
        // onCreate.
        this.getWindow().getDecorView().setSystemUiVisibility(((AndroidLauncher)context).getWindow().getDecorView().getSystemUiVisibility());
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Stops the ticks, so the timer no longer writes to a dialog that has been dismissed.
        if(countdown!=null){
			countdown.cancel();
		}
        if(context instanceof AndroidLauncher) {
        	((AndroidLauncher) context).onWindowFocusChanged(true);
        }
    }
}
