/*
 * A full-screen dialog that shows a league list for one of the types AppState.cashType, chipsType
 * or cricketType, and lets the user switch between them with three icons. onCreate inflates the
 * layout and sets up the window. initViews then binds the views, highlights the icon for the
 * constructor's type and calls loadLeague. loadLeague starts a LeagueTask that is given this
 * dialog, and showLeague renders a result as either error text or the list, plus a header filled
 * by bindLeagueInfo. selectedType is shared state: it is written by the constructor, onClick and
 * loadLeague, and read by bindLeagueInfo to pick the icon and value shown.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import best.bulbsmash.cash.R;
import best.pro.bulbsmash.AndroidLauncher;
import best.pro.bulbsmash.adapter.LeaguePlayerAdapter;
import best.pro.bulbsmash.config.AppState;
import best.pro.bulbsmash.data.Bulb;
import best.pro.bulbsmash.data.Stage;
import best.pro.bulbsmash.download.LeagueTask;
import best.pro.bulbsmash.platform.SoundPlayer;

import com.badlogic.gdx.utils.Array;
import com.squareup.picasso.Picasso;

public class LeagueResultDialog extends Dialog implements android.view.View.OnClickListener
{
	private Context context;
	private ImageView backButton;
	private ListView leagueList;
	private ProgressBar progressBar;
	/**
	 * Holds the last non-null Stage passed to showLeague; bindLeagueInfo reads it, so it must be
	 * set before that call.
	 */
	private Stage league;
	
	private RelativeLayout infoLayout;
	ImageView profileImage, coinImage;
	TextView nameText, strikeRateText, rankText, prizeText, coinText, timerText, errorText;
	LinearLayout prizeLayout;
	
	/**
	 * The type currently shown; compared with String.matches, so each AppState type string is
	 * treated as a regular expression.
	 */
	String selectedType = "";
	private ImageView coinsIcon,cashIcon,cricketCashIcon;
	
	public LeagueResultDialog(Context context,String type)
	{
		// The context must be an AndroidLauncher, because show() casts it to copy that activity's
		// system UI flags.
		super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		
		this.context = context;
		selectedType = type;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.league_result);
        
        WindowManager.LayoutParams winParams = getWindow().getAttributes();
		// The window starts unfocusable so it can be shown without taking focus; show() clears the
		// flag only after copying the launcher's system UI visibility.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		// A dim amount of 1 darkens whatever is behind the dialog fully.
		winParams.dimAmount = 1f;
		getWindow().setAttributes(winParams);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		// Colour 0 is fully transparent ARGB, so only the inflated layout is drawn.
		getWindow().setBackgroundDrawable(new ColorDrawable(0)); 
		initViews();
	}

	@Override
	public void show() 
	{
		super.show();
		
		// Copy the launcher's system UI visibility so the navigation bar stays hidden
	    getWindow().getDecorView().setSystemUiVisibility(((AndroidLauncher)context).getWindow().getDecorView().getSystemUiVisibility());

	   	// Make the dialog focusable again
	   	getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
	}

	private void initViews()
	{
		backButton = (ImageView) findViewById(R.id.iv_back);
		coinsIcon = (ImageView) findViewById(R.id.ivCoins);
		cricketCashIcon = (ImageView) findViewById(R.id.ivCricketCash);
		cashIcon = (ImageView) findViewById(R.id.ivCash);
		leagueList = (ListView) findViewById(R.id.lv_leagueDataList);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		
		infoLayout = (RelativeLayout) findViewById(R.id.rl_info);
		profileImage = (ImageView) findViewById(R.id.iv_profile);
		coinImage = (ImageView) findViewById(R.id.iv_coin);
		strikeRateText = (TextView) findViewById(R.id.tv_strikeRate);
		nameText = (TextView) findViewById(R.id.tv_name);
		rankText = (TextView) findViewById(R.id.tv_rank);
		prizeText = (TextView) findViewById(R.id.tv_prize);
		coinText = (TextView) findViewById(R.id.tv_coin);
		timerText = (TextView) findViewById(R.id.tv_timer);
		errorText = (TextView) findViewById(R.id.tvErrorMessage);
		prizeLayout = (LinearLayout) findViewById(R.id.ll_prize);
		
		backButton.setOnClickListener(this);
		coinsIcon.setOnClickListener(this);
		cashIcon.setOnClickListener(this);
		cricketCashIcon.setOnClickListener(this);
		
		// If the type matches none of the three, no icon is highlighted, but loadLeague still runs
		// with that type.
		if(selectedType.matches(AppState.cashType))
		{
			cashIcon.setImageResource(R.drawable.cash_selected);
			coinsIcon.setImageResource(R.drawable.chip_not_selected);
			cricketCashIcon.setImageResource(R.drawable.cricket_not_selected);
			
		}else if(selectedType.matches(AppState.chipsType))
		{
			cashIcon.setImageResource(R.drawable.cash_not_selected);
			coinsIcon.setImageResource(R.drawable.chip_selected);
			cricketCashIcon.setImageResource(R.drawable.cricket_not_selected);
		}else if(selectedType.matches(AppState.cricketType))
		{
			cashIcon.setImageResource(R.drawable.cash_not_selected);
			coinsIcon.setImageResource(R.drawable.chip_not_selected);
			cricketCashIcon.setImageResource(R.drawable.cricket_selected);
		}
		
		loadLeague(selectedType);
	}

	@Override
	public void onClick(View v)
	{
		// The touch sound plays for every click, including ids that fall through to default.
		SoundPlayer.playSound(context, R.raw.touch);
		switch(v.getId())
		{
		case R.id.iv_back:
			
			dismiss();
			break;
			
		case R.id.ivCoins:
			// Each tab case sets all three icons so that exactly one shows as selected, then
			// reloads that type.
			selectedType = AppState.chipsType;
			cashIcon.setImageResource(R.drawable.cash_not_selected);
			coinsIcon.setImageResource(R.drawable.chip_selected);
			cricketCashIcon.setImageResource(R.drawable.cricket_not_selected);
			loadLeague(AppState.chipsType);
			break;
		case R.id.ivCash:
			selectedType = AppState.cashType;
			cricketCashIcon.setImageResource(R.drawable.cricket_not_selected);
			cashIcon.setImageResource(R.drawable.cash_selected);
			coinsIcon.setImageResource(R.drawable.chip_not_selected);
			loadLeague(AppState.cashType);
			break;
		case R.id.ivCricketCash:
			selectedType = AppState.cricketType;
			cricketCashIcon.setImageResource(R.drawable.cricket_selected);
			cashIcon.setImageResource(R.drawable.cash_not_selected);
			coinsIcon.setImageResource(R.drawable.chip_not_selected);
			loadLeague(AppState.cricketType);
			break;
		default:
			break;
		}
		
	}
	
	private void loadLeague(String type)
	{
		boolean isOnline = SoundPlayer.isNetworkAvailable(context);
		
		// When online, the spinner replaces the list and error text until showLeague is called
		// with the result.
		if(isOnline)
		{
			errorText.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			leagueList.setVisibility(View.INVISIBLE);
			selectedType = type;
			leagueList = (ListView) findViewById(R.id.lv_leagueDataList);
			// The second argument is passed as the literal "-1"; the callback target is this
			// dialog.
			new LeagueTask(context, this).execute(type,"-1");
		}else
		{
			// When offline, no task starts, the header is removed from layout and only the error
			// text stays visible.
			progressBar.setVisibility(View.INVISIBLE);
			leagueList.setVisibility(View.INVISIBLE);
			infoLayout.setVisibility(View.GONE);
			errorText.setVisibility(View.VISIBLE);
			errorText.setText("Please check your internet connection.");
		}
	}
	
	/**
	 * message must be non-null because matches is called on it before league is checked. A message
	 * of exactly "204" wins even if league is non-null, and the list keeps the visibility
	 * loadLeague left, which is invisible.
	 */
	public void showLeague(Stage league,String message)
	{
		if(message.matches("204"))
		{
			progressBar.setVisibility(View.INVISIBLE);
			infoLayout.setVisibility(View.GONE);
			errorText.setVisibility(View.VISIBLE);
			errorText.setText("No user...");
		}else
		if(league != null)
		{
			this.league = league;
			
			errorText.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
			leagueList.setVisibility(View.VISIBLE);
			// The header shows only above three entries: a total of 3 hides it, while 4 shows it
			// and binds it.
			if(league.getBulbTotal() > 3)
			{
				infoLayout.setVisibility(View.VISIBLE);
				
				bindLeagueInfo();
			}else
			{
				infoLayout.setVisibility(View.GONE);
			}
			
			Array<Bulb> bulbs = league.getBulbs();
			
			// A new adapter is built on each result, so switching tabs replaces the previous list
			// contents.
			LeaguePlayerAdapter adapter = new LeaguePlayerAdapter(context, bulbs, league.getBulbTotal(),league.getName(),true);
			leagueList.setAdapter(adapter);
		}else
		{
			progressBar.setVisibility(View.INVISIBLE);
			leagueList.setVisibility(View.INVISIBLE);
			infoLayout.setVisibility(View.GONE);
			errorText.setVisibility(View.VISIBLE);
			// matches("") is true only for an empty message, which gets the connection text; any
			// other message is shown as given.
			if(message.matches(""))
			{
				errorText.setText("Please check your internet connection.");
			}else
			{
				errorText.setText(message);
			}
		}
	}
	
	private void bindLeagueInfo()
	{
		// The icon path is loaded through Picasso with the default image as placeholder; with no
		// path, the default is set directly.
		if(league.getIconPath()!=null)
		{
			Picasso.with(context).load(league.getIconPath())
			.placeholder(context.getResources().getDrawable(R.drawable.friends_image)).into(profileImage);
			
		}else
		{
			profileImage.setImageResource(R.drawable.friends_image);
		}
		
		// Each type puts a different Stage value in coinText: getSpeed for cash, getIndex for
		// chips, getTimeLimit otherwise.
		if(selectedType.matches(AppState.cashType))
		{
			coinImage.setImageResource(R.drawable.cash_league);
			strikeRateText.setVisibility(View.GONE);
			coinText.setText(""+league.getSpeed());
		}else if(selectedType.matches(AppState.chipsType))
		{
			coinImage.setImageResource(R.drawable.chips_league);
			strikeRateText.setVisibility(View.GONE);
			coinText.setText(""+league.getIndex());			
		}else
		{
			coinImage.setImageResource(R.drawable.cricket_league);
			if(AppState.isHeadToHeadVisible){
				strikeRateText.setVisibility(View.VISIBLE);
				strikeRateText.setText("(S/R : "+league.getGravity()+")");
			}
			coinText.setText(""+league.getTimeLimit());
		}
		
		nameText.setText(league.getDescription());
		
		// INVISIBLE rather than GONE keeps the prize area's space, so the layout does not shift
		// when getAttempts is 0 or less.
		if(league.getAttempts() > 0)
		{
			prizeLayout.setVisibility(View.VISIBLE);
			prizeText.setText(""+league.getAttempts());
		}else
		{
			prizeLayout.setVisibility(View.INVISIBLE);
		}
		
		rankText.setText(""+league.getBulbTotal());
		// Totals above 100 get the smaller size: 101 uses 8sp, while 100 uses 14sp.
		if(league.getBulbTotal() > 100)
		{
			rankText.setTextSize(8f);
		}else
		{
			rankText.setTextSize(14f);
		}
	}
}
