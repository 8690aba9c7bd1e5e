/*
 * Binds an Array of LevelData contests to fantasy_contest_item rows, each showing two names, two
 * Picasso-loaded logos, a match-type label and a live countdown. getView reuses row views through
 * a FantasyContestHolder kept in the view tag. startTimer replaces that holder's
 * FantasyContestTimer on every bind. When a timer finishes it shows zeros and, for the first
 * expiry only, starts a GameApi fetch with this adapter as the ResponseListener. onEventOne then
 * refreshes the list on the UI thread while the owning ContestDialog3 is still showing.
 */
package best.pro.bulbsmash.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import best.bulbsmash.cash.R;
import best.pro.bulbsmash.AndroidLauncher;
import best.pro.bulbsmash.api.GameApi;
import best.pro.bulbsmash.api.ResponseListener;
import best.pro.bulbsmash.config.AppState;
import best.pro.bulbsmash.data.LevelData;
import best.pro.bulbsmash.dialog.ContestDialog3;
import best.pro.bulbsmash.dialog.TeamSelectionDialog;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.TimeUtils;
import com.squareup.picasso.Picasso;

public class FantasyContestAdapter extends BaseAdapter implements
		ResponseListener {

	private LayoutInflater inflater;

	private Array<LevelData> contests;

	private Context context;

	/**
	 * onEventOne checks isShowing() on this dialog before refreshing, so a null dialog means no
	 * refresh ever happens.
	 */
	private ContestDialog3 dialog;

	/**
	 * Shared by every row's timer. The first onFinish sets it and starts the fetch, and this class
	 * never clears it, so later expiries in the same adapter skip the request.
	 */
	boolean fetchStarted = false;

	public FantasyContestAdapter(Context context,
			Array<LevelData> contests, ContestDialog3 dialog) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.contests = contests;
		this.dialog = dialog;
	}

	@Override
	public int getCount() {
		return contests.b;
	}

	@Override
	public Object getItem(int position) {
		return contests.a(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FantasyContestHolder holder;

		// A null convertView means no row is available for reuse, so the layout is inflated and
		// its views are looked up once and cached in a holder. Reused rows take that holder back
		// from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.fantasy_contest_item, null);
			holder = new FantasyContestHolder();
			holder.team1Name = (TextView) convertView
					.findViewById(R.id.tvTeam1Name);
			holder.team2Name = (TextView) convertView
					.findViewById(R.id.tvTeam2Name);
			holder.timerText = (TextView) convertView
					.findViewById(R.id.tvTimer);
			holder.typeLabel = (TextView) convertView
					.findViewById(R.id.tvTypeOfMatch);
			holder.team1Logo = (ImageView) convertView
					.findViewById(R.id.ivTeam1);
			holder.team2Logo = (ImageView) convertView
					.findViewById(R.id.ivTeam2);

			convertView.setTag(holder);
		} else {
			holder = (FantasyContestHolder) convertView.getTag();
		}

		final LevelData contest = contests.a(position);

		holder.team1Name.setText(contest.getSubtitle());
		holder.team2Name.setText(contest.getLabel());

		// Called on every bind, including reused rows, so the countdown always follows this
		// position's contest rather than the one the view showed before.
		startTimer(holder, contest.getTimestamp());

		Picasso.with(context).load(contest.getIconUrl())
				.into(holder.team1Logo);

		Picasso.with(context).load(contest.getDescription())
				.into(holder.team2Logo);

		// The listener is replaced on every bind so that it captures the contest now shown in this
		// row.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppState.pendingRequestCount = contest.getScore();
				new TeamSelectionDialog(context, contest)
						.show();
			}
		});

		holder.typeLabel.setText(contest.getTag() + " Match");

		return convertView;
	}

	private void startTimer(FantasyContestHolder holder, long startTimestamp) {
		// Cancelling the previous timer stops the old countdown from writing into the same
		// TextView after the row is reused.
		if (holder.countdown != null) {
			holder.countdown.cancel();
		}
		// The countdown ends 30 minutes before the start timestamp.
		long diff = startTimestamp - TimeUtils.b()
				- 1800000L;
		// diff is in milliseconds with 1000 ms ticks. For example, if startTimestamp is 7,200,000
		// ms above TimeUtils.b(), diff is 5,400,000 and the display starts near 01H:30M:00S. A
		// diff of zero or less makes CountDownTimer.start() call onFinish at once.
		holder.countdown = new FantasyContestTimer(diff, 1000, holder);
		holder.countdown.start();
	}

	/**
	 * Digits 0–9 gain a leading zero, e.g. 7 becomes "07". Any other value, including a negative
	 * one, loses the preset "0" and is appended as is, so 12 gives "12" and -3 gives "-3".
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

	@Override
	public void onEventOne(int requestCode, String status) {
		// matches() needs the whole status to match the regex "Success". Any other request code or
		// status is ignored.
		if (requestCode == 44
				&& status.matches("Success")) {
			// The extra thread only posts work to the UI thread. notifyDataSetChanged runs there,
			// as adapter changes must, and only while the dialog is still showing.
			Thread thread = new Thread() {
				@Override
				public void run() {
					((AndroidLauncher) context).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (dialog != null && dialog.isShowing()) {
								notifyDataSetChanged();
							}
						}
					});
				};
			};
			thread.start();

		}
	}

	@Override
	public void onEventThree(int requestNeeded, String description) {

	}

	@Override
	public void onEventTwo(int requestCode, String status) {

	}

	class FantasyContestTimer extends CountDownTimer {

		private FantasyContestHolder holder;

		public FantasyContestTimer(long startTime, long interval,
				FantasyContestHolder holder) {
			super(startTime, interval);
			this.holder = holder;
		}

		@Override
		public void onFinish() {
			// A zero tick leaves the row reading 00H:00M:00S once the countdown ends.
			onTick(0);
			if (!fetchStarted) {
				fetchStarted = true;
				GameApi gameApi = new GameApi(
						((AndroidLauncher) context).gameManager,
						FantasyContestAdapter.this);
				gameApi.fetchFantasyContests();
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {

			// Splits the remaining time into units. For example, 93,784,000 ms gives week 0, day
			// 1, hour 2, minute 3 and second 4, which the day branch shows as 01D:02H:03M.
			long second = (millisUntilFinished / 1000) % 60;
			long minute = (millisUntilFinished / (1000 * 60) % 60);
			long hour = (millisUntilFinished / (1000 * 60 * 60) % 24);
			long day = (millisUntilFinished / (1000 * 60 * 60 * 24) % 7);
			long week = (int) (millisUntilFinished / (1000 * 60 * 60 * 24 * 7));

			// Seconds appear only when less than a day remains. From seven days on, weeks lead the
			// display, e.g. 8 days gives 01W:01D:00H:00M.
			if (week == 0 && day == 0) {
				holder.timerText.setText(twoDigits((int) hour) + "H:"
						+ twoDigits((int) minute) + "M:"
						+ twoDigits((int) second) + "S");
			} else if (week > 0) {
				holder.timerText.setText(twoDigits((int) week) + "W:"
						+ twoDigits((int) day) + "D:" + twoDigits((int) hour)
						+ "H:" + twoDigits((int) minute) + "M");
			} else {
				holder.timerText.setText(twoDigits((int) day) + "D:"
						+ twoDigits((int) hour) + "H:" + twoDigits((int) minute)
						+ "M");
			}
		}

	}

	class FantasyContestHolder {
		private TextView team1Name;
		private TextView team2Name;
		private TextView timerText;
		private TextView typeLabel;
		private ImageView team1Logo;
		private ImageView team2Logo;

		/**
		 * The timer now driving timerText, kept so startTimer can cancel it when the row is bound
		 * again.
		 */
		private CountDownTimer countdown;
	}

}
