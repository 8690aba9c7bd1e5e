/*
 * Binds an Array of Account2 contest entries to participate_contest_itm rows. Each row shows prize
 * pool, winner count, players, spots left, a fill progress bar, banner, team logos and scores, and
 * either a countdown or an end date. getView caches the row's views in a ParticipateContestHolder
 * on the tag and re-applies every field and click listener on each call. startCountdown cancels
 * the holder's previous ParticipateContestTimer before deciding what to show. The isPast flag,
 * fixed at construction, switches the timer area between a live countdown and a dd-MM-yyyy date.
 */
package best.pro.bulbsmash.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import best.bulbsmash.cash.R;
import best.pro.bulbsmash.data.Account2;
import best.pro.bulbsmash.dialog.ContestDialog3;
import best.pro.bulbsmash.dialog.ContestRulesDialog2;
import best.pro.bulbsmash.dialog.LeagueDialog2;
import best.pro.bulbsmash.platform.SoundPlayer;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.TimeUtils;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ParticipateContestAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private Array<Account2> contests;

	/**
	 * Checked by every timer's onFinish. While it is false, an expiring timer may write Live Now.
	 */
	boolean finished = false;

	private Context context;

	/**
	 * The timers write Live Now only while this dialog is non-null and showing.
	 */
	private ContestDialog3 dialog;

	/**
	 * Fixed at construction. True shows each row's end time as a date and starts no countdown;
	 * false counts down to it. It is also handed to LeagueDialog2 on clicks.
	 */
	private boolean isPast;

	public ParticipateContestAdapter(Context context,
			Array<Account2> contests, ContestDialog3 contestDialog, boolean isPast) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.contests = contests;
		this.dialog = contestDialog;
		this.isPast = isPast;
	}

	@Override
	public int getCount() {
		return contests.b;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the Account2 entry.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int index, View convertview, ViewGroup parent) {
		ParticipateContestHolder holder;
		if (convertview == null) {
			convertview = inflater
					.inflate(R.layout.participate_contest_itm, null);
			holder = new ParticipateContestHolder();
			// Setting the tag before the lookups is harmless, because the lookups below fill in
			// this same holder object.
			convertview.setTag(holder);

			holder.prizeText = (TextView) convertview
					.findViewById(R.id.total_winning_prize);
			holder.winnerCountText = (TextView) convertview
					.findViewById(R.id.total_winner);
			holder.timerText = (TextView) convertview
					.findViewById(R.id.Timer);
			holder.team1Name = (TextView) convertview
					.findViewById(R.id.tv_team1);
			holder.team2Name = (TextView) convertview
					.findViewById(R.id.tv_team2);
			holder.team1Logo = (ImageView) convertview
					.findViewById(R.id.iv_team1);
			holder.team2Logo = (ImageView) convertview
					.findViewById(R.id.iv_team2);
			holder.team1Score = (TextView) convertview
					.findViewById(R.id.tv_team1Score);
			holder.team2Score = (TextView) convertview
					.findViewById(R.id.tv_team2Score);
			holder.spotsLeftText = (TextView) convertview
					.findViewById(R.id.Spot_left);
			holder.playersText = (TextView) convertview
					.findViewById(R.id.totel_fighter);
			holder.footerLayout = (LinearLayout) convertview
					.findViewById(R.id.ll_ef);
			holder.leaderboardButton = (TextView) convertview
					.findViewById(R.id.Multi_button);
			holder.feeText = (TextView) convertview
					.findViewById(R.id.Multi_button_fee);
			holder.rulesButton = (Button) convertview
					.findViewById(R.id.rule);
			holder.userNameText = (TextView) convertview
					.findViewById(R.id.User_name);
			holder.userScoreText= (TextView) convertview
					.findViewById(R.id.User_Score);
			holder.rankText = (TextView) convertview
					.findViewById(R.id.ranking);
			holder.userPrizeText= (TextView) convertview
					.findViewById(R.id.prize);
			holder.userImage = (ImageView) convertview
					.findViewById(R.id.user_image);
			holder.progressBar = (ProgressBar) convertview
					.findViewById(R.id.progressBar);
			holder.belowLayout = (RelativeLayout) convertview
					.findViewById(R.id.fighters_contest_below);
			holder.scoreLayout = (RelativeLayout) convertview
					.findViewById(R.id.rl_score);
			holder.rowLayout = (LinearLayout) convertview
					.findViewById(R.id.ll_row);
			holder.timerLayout = (LinearLayout) convertview
					.findViewById(R.id.ll_timer);
			holder.bannerImage = (ImageView) convertview
					.findViewById(R.id.imageView);

		} else {
			holder = (ParticipateContestHolder) convertview.getTag();
		}
		
		final Account2 contest = contests.a(index);
		
		// Labels come from getters as named: getLevel() supplies the amount after the rupee sign,
		// getXp() the winner count, and getRank() the player total.
		holder.prizeText.setText("₹ " + contest.getLevel());
		holder.winnerCountText.setText(""	+ contest.getXp());
		holder.playersText.setText(contest.getRank()
				+ " Players");
		
		startCountdown(holder, contest.getLastLogin());
		// Spots left is getRank() minus getCoins(), e.g. 40 and 30 give "Only 10 Spots Left".
		holder.spotsLeftText.setText("Only "
				+ (contest.getRank()-contest.getCoins())
				+ " Spots Left");
		
		// A non-null getCountry() shows the lower user panel and fills its name, score, logos,
		// team names, picture and rank. A null value hides the whole panel with GONE.
		if(contest.getCountry()!=null){
			holder.belowLayout.setVisibility(View.VISIBLE);
			holder.userNameText.setText(contest.getCountry());
			holder.userScoreText.setText(""+contest.getGems());
			if(contest.getDisplayName()!=null)
				Picasso.with(context).load(contest.getDisplayName()).into(holder.team1Logo);
			if(contest.getBio()!=null)
				Picasso.with(context).load(contest.getBio()).into(holder.team2Logo);
			holder.team1Name.setText(contest.getWebsite());
			holder.team2Name.setText(contest.getSignature());
			// Without a getCity() URL the picture is reset to friends_image, so a reused row does
			// not keep another user's photo.
			if(contest.getCity()!=null)
				Picasso.with(context).load(contest.getCity()).placeholder(context.getResources().getDrawable(R.drawable.friends_image)).into(holder.userImage);
			else
				holder.userImage.setImageResource(R.drawable.friends_image);
			holder.rankText.setText(""+contest.getStars());
			// The user's prize line appears only when getLives() is above zero; otherwise GONE
			// removes its space.
			if(contest.getLives() > 0){
				holder.userPrizeText.setVisibility(View.VISIBLE);
				holder.userPrizeText.setText("₹ "+contest.getLives());
			}else{
				holder.userPrizeText.setVisibility(View.GONE);
			}
		}else{
			holder.belowLayout.setVisibility(View.GONE);
		}
		
		// The float cast keeps the fraction, e.g. 30 of 40 gives 75, where integer division would
		// yield 0 for any partly filled contest. If getRank() is 0, the division gives Infinity or
		// NaN, which the int cast turns into Integer.MAX_VALUE for positive getCoins() or 0 for
		// zero.
		int progress = (int) ((float) contest.getCoins()
				/ contest.getRank() * 100);
		holder.progressBar.setProgress(progress);
		
		// The footer label, empty fee and backgrounds are the same for every row and are
		// re-applied on each bind.
		holder.leaderboardButton.setText("Leaderboard");
		holder.feeText.setText("");
		holder.footerLayout
		.setBackgroundResource(R.drawable.rounded_rectangle_orange);

		holder.rowLayout.setBackgroundResource(R.drawable.challengers_contest_bg);
		holder.timerLayout
				.setBackgroundResource(R.drawable.challengers_contest_bg);
		
		// The score strip is hidden only when both getStatus() and getMood() are null. Otherwise,
		// each non-null value is written to its team score.
		if(contest.getStatus() == null && contest.getMood() == null){
			holder.scoreLayout.setVisibility(View.GONE);
		}else{
			holder.scoreLayout.setVisibility(View.VISIBLE);
			if(contest.getStatus() != null)
				holder.team1Score.setText(contest.getStatus());
			if(contest.getMood() != null)
				holder.team2Score.setText(contest.getMood());
		}
		Picasso.with(context).load(contest.getAvatarUrl()).into(holder.bannerImage);
		
		// Listeners are set again on every bind so they capture the entry now in this row. The
		// footer and rules taps play the touch sound first, while the lower panel opens the same
		// LeagueDialog2 without it.
		holder.footerLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {				
				SoundPlayer.playSound(context, R.raw.touch);				
				new LeagueDialog2(context, "",
						contest, isPast)
						.show();
			}
		});

		holder.rulesButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {				
				SoundPlayer.playSound(context, R.raw.touch);				
				new ContestRulesDialog2(context,
						contest)
						.show();
			}
		});
		
		holder.belowLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				new LeagueDialog2(context, "",
						contest, isPast)
						.show();
			}
		});

		return convertview;
	}

	/**
	 * endTime is treated as epoch milliseconds, as the Date constructor expects.
	 */
	private void startCountdown(ParticipateContestHolder holder, long endTime) {

		if(holder.countdown != null) {
			holder.countdown.cancel();
		}

		// For live lists, a diff above 10,000 ms starts a countdown with 1 s ticks. At 10,000 ms
		// or less, including any time already passed, Live Now shows at once, e.g. 9,000 ms left
		// gives Live Now.
		Long diff = endTime - TimeUtils.b();
		if(!isPast){
			if (diff > 10000) {

				holder.countdown = new ParticipateContestTimer(diff, 1000, holder);
				holder.countdown.start();
			} else {
				holder.timerText.setText("Live Now");
			}
		}else{
			Date date = new Date(endTime);
			// Past lists show the end day as dd-MM-yyyy in the device's default time zone instead
			// of a countdown.
			SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
			String dateText = df.format(date);
			holder.timerText.setText(dateText);
		}
	}

	/**
	 * Digits 0–9 gain a leading zero, e.g. 5 becomes "05". Anything else, including a negative
	 * value, loses the preset "0" and is appended unchanged.
	 */
	private String twoDigits(int number) {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("0");
		switch (number) {
		case 0:
			stringBuffer.append(number);
			break;
		case 1:
			stringBuffer.append(number);
			break;
		case 2:
			stringBuffer.append(number);
			break;
		case 3:
			stringBuffer.append(number);
			break;
		case 4:
			stringBuffer.append(number);
			break;
		case 5:
			stringBuffer.append(number);
			break;
		case 6:
			stringBuffer.append(number);
			break;
		case 7:
			stringBuffer.append(number);
			break;
		case 8:
			stringBuffer.append(number);
			break;
		case 9:
			stringBuffer.append(number);
			break;
		default:
			stringBuffer.delete(0, 1);
			stringBuffer.append(number);
			break;
		}
		return stringBuffer.toString();
	}

	class ParticipateContestTimer extends CountDownTimer {

		private ParticipateContestHolder holder;

		public ParticipateContestTimer(long startTime, long interval, ParticipateContestHolder holder) {
			super(startTime, interval);
			this.holder = holder;
		}

		@Override
		public void onFinish() {
			// Live Now is written only if finished is false and the dialog is showing. A timer
			// that expires after the dialog closes leaves the text at its last tick.
			if (!finished && dialog != null && dialog.isShowing()) {
				holder.timerText.setText("Live Now");
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {

			// For example, 3,723,000 ms gives hour 1, minute 2 and second 3, shown as 01H:02M:03S.
			// Once a day or more remains, seconds are dropped, and from seven days on, weeks lead.
			long second = (millisUntilFinished / 1000) % 60;
			long minute = (millisUntilFinished / (1000 * 60) % 60);
			long hour = (millisUntilFinished / (1000 * 60 * 60) % 24);
			long day = (millisUntilFinished / (1000 * 60 * 60 * 24) % 7);
			long week = (int) (millisUntilFinished / (1000 * 60 * 60 * 24 * 7));
			
			if(!isPast){
				if(week == 0 && day == 0) {
					holder.timerText.setText(twoDigits((int) hour)+"H:"+
							twoDigits((int) minute)+"M:"+twoDigits((int) second)+"S");
				} else if(week > 0) {
					holder.timerText.setText(twoDigits((int) week)+"W:"+twoDigits((int) day)+
							"D:"+twoDigits((int) hour)+"H:"+ twoDigits((int) minute)+"M");
				} else {
					holder.timerText.setText(twoDigits((int) day)+"D:"+twoDigits((int) hour)+
							"H:"+ twoDigits((int) minute)+"M");
				}
			}else{
				holder.timerText.setText("00H:00M:00S");
			}
		}
	}

	class ParticipateContestHolder {
		private TextView prizeText;
		private TextView winnerCountText;
		private TextView timerText;
		private TextView team1Name;
		private TextView team2Name;
		private TextView team1Score;
		private TextView team2Score;
		private TextView spotsLeftText;
		private TextView playersText;
		private TextView leaderboardButton;
		private TextView feeText;
		private LinearLayout footerLayout;
		private Button rulesButton;
		private RelativeLayout belowLayout;

		private TextView userNameText;
		private TextView userScoreText;
		private TextView rankText; 
		private TextView userPrizeText;
		private ImageView userImage;
		private ProgressBar progressBar;
		private LinearLayout rowLayout;
		private LinearLayout timerLayout;
		private RelativeLayout scoreLayout;
		private ImageView bannerImage;
		
		private ImageView team1Logo;
		private ImageView team2Logo;

		/**
		 * Kept so startCountdown can cancel it before a reused row starts a new timer.
		 */
		private ParticipateContestTimer countdown;
	}
}
