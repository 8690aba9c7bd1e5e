/*
 * Fills a ListView with one contest row per SessionData. A contest_item layout is inflated only
 * when no view can be reused, and its child views are cached in a ContestViewHolder kept in
 * holders. getView rebinds every row from its session (prize, players, free spots, fill bar,
 * optional user block, button style picked by the nickname and click listeners), then restarts the
 * holder's one-second ContestTimer. A tap on a PARTICIPATED row records the row position in
 * AppState.pendingCallbackId and requests contest details, while ENTER and other taps set that id
 * to -1 before opening their dialog. All timers read the adapter's hideTimers and timerFinished
 * flags, and cancelTimers stops every timer created so far.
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
import best.pro.bulbsmash.AndroidLauncher;
import best.pro.bulbsmash.config.AppState;
import best.pro.bulbsmash.dialog.ContestDialog;
import best.pro.bulbsmash.dialog.LeagueDialog;
import best.pro.bulbsmash.dialog.LoadingDialog;
import best.pro.bulbsmash.dialog.PurchaseDialog;
import best.pro.bulbsmash.dialog.RulesDialog;
import best.pro.bulbsmash.dialog.ShareDialog2;
import best.pro.bulbsmash.data.SessionData;
import best.pro.bulbsmash.platform.SoundPlayer;
import best.pro.bulbsmash.api.GameApi;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.TimeUtils;
import com.squareup.picasso.Picasso;

/**
 * Adapter that binds each SessionData in contests to one contest row of a ContestDialog. Every row
 * runs its own one-second countdown until the list closes.
 */
public class ContestAdapter extends BaseAdapter {

    /**
     * Must be an AndroidLauncher when a click or timer finish runs, since those cast it to reach
     * gameManager.
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * getCount and getView index straight into this Array, so it must be set before the ListView
     * binds.
     */
    private Array<SessionData> contests;
    /**
     * Owning dialog: given to ShareDialog2 and GameApi, and receives the loading dialog shown
     * while details load.
     */
    private ContestDialog screen;
    /**
     * False until setContests; when true, rows and every tick show zeros, yet timers keep running
     * and still reach onFinish.
     */
    private boolean hideTimers;
    /**
     * One flag for all rows: after the first onFinish sets it, no other timer triggers a refresh,
     * and setContests leaves it set.
     */
    boolean timerFinished = false;
    /** Every row's holder, so that the list's close can stop their timers. */
    private Array<ContestViewHolder> holders = new Array<>();




    public ContestAdapter(Context context, Array<SessionData> contests, ContestDialog screen) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.contests = contests;
        this.screen = screen;

    }

    /**
     * notifyDataSetChanged triggers getView for visible rows, which restarts their timers with the
     * new sessions.
     */
    public void setContests(Array<SessionData> contests, boolean hideTimers) {
        this.contests = contests;
        this.hideTimers = hideTimers;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return contests.size;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ContestViewHolder holder;
        if (convertView == null) {

            // Inflate a new view item for the ListView
            convertView = inflater.inflate(R.layout.contest_item, null);

            holder = new ContestViewHolder();
            // Added only when a view is inflated, so this counts rows created, and each recycled
            // view keeps its single holder.
            holders.add(holder);
            convertView.setTag(holder);

            // Look up the row's views once and cache them in the holder
            holder.totalPrize = (TextView) convertView.findViewById(R.id.total_winning_prize);
            holder.totalWinner = (TextView) convertView.findViewById(R.id.total_winner);
            holder.timer = (TextView) convertView.findViewById(R.id.Timer);
            holder.spotsLeft = (TextView) convertView.findViewById(R.id.Spot_left);
            holder.totalFighters = (TextView) convertView.findViewById(R.id.totel_fighter);
            holder.entryLayout = (LinearLayout) convertView.findViewById(R.id.ll_ef);
            holder.multiButton = (TextView) convertView.findViewById(R.id.Multi_button);
            holder.multiButtonFee = (TextView) convertView.findViewById(R.id.Multi_button_fee);
            holder.rules = (Button) convertView.findViewById(R.id.rule);
            holder.userName = (TextView) convertView.findViewById(R.id.User_name);
            holder.userScore = (TextView) convertView.findViewById(R.id.User_Score);
            holder.ranking = (TextView) convertView.findViewById(R.id.ranking);
            holder.prize = (TextView) convertView.findViewById(R.id.prize);
            holder.userImage = (ImageView) convertView.findViewById(R.id.user_image);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
            holder.userInfoLayout = (RelativeLayout) convertView.findViewById(R.id.fighters_contest_below);
            holder.rowLayout = (LinearLayout) convertView.findViewById(R.id.ll_row);
            holder.timerLayout = (LinearLayout) convertView.findViewById(R.id.ll_timer);
            holder.image = (ImageView) convertView.findViewById(R.id.imageView);

        } else {
            holder = (ContestViewHolder) convertView.getTag();
        }
        final SessionData session = contests.get(position);
        // Cancels the holder's previous timer before starting one for this session, so a reused
        // row is driven by one timer only.
        startTimer(holder, session);

        // Misses are shown as the prize, combo as the winner count and bonus as the total player
        // count.
        holder.totalPrize.setText("\u20b9 " + session.getMisses());
        holder.totalWinner.setText(session.getCombo() + "");
        holder.totalFighters.setText(session.getBonus() + " Players");
        // Free spots are bonus minus maxCombo, e.g. 50 and 20 give "Only 30 Spots Left".
        holder.spotsLeft.setText("Only "+ (session.getBonus() - session.getMaxCombo())+" Spots Left");
        // A null language hides the user block so a recycled row does not show another session's
        // player.
        if (session.getLanguage() != null) {
            holder.userInfoLayout.setVisibility(View.VISIBLE);
            holder.userName.setText(session.getLanguage());
            // Joins time and efficiency, e.g. 120 and 1.5 give "120 (S/R: 1.5)".
            holder.userScore.setText(session.getTime() + " (S/R: "+ session.getEfficiency()+")");
            // mapName is loaded as the user image URL; without it the default drawable is set
            // directly.
            if (session.getMapName() != null) {
                Picasso.with(context)
                        .load(session.getMapName())
                        .placeholder(context.getResources().getDrawable(R.drawable.friends_image))
                        .into(holder.userImage);

            } else {
                holder.userImage.setImageResource(R.drawable.friends_image);
            }

            holder.ranking.setText(session.getEndedAt() + "");

            // The prize label is visible only when hits is positive.
            if (session.getHits() > 0) {
                holder.prize.setVisibility(View.VISIBLE);
                holder.prize.setText("\u20b9 " + session.getHits() );
            } else {
                holder.prize.setVisibility(View.GONE);
            }
        } else {
            holder.userInfoLayout.setVisibility(View.GONE);

        }


        // Fill percent is maxCombo over bonus in float, truncated, e.g. 20 of 50 gives 40. A bonus
        // of 0 gives NaN or infinity, cast to 0 or Integer.MAX_VALUE.
        float progress = session.getMaxCombo();
        float maxProgress = session.getBonus();
        float percentage = (progress / maxProgress) * 100;
        int integerValue = (int) percentage;
        holder.progressBar.setProgress(integerValue);

        // matches is a whole-string regex match, exact here because the patterns have no
        // metacharacters. The entry fee from getBulbs is truncated to an int, and each branch
        // resets every styled view.
        if (session.getNickname().matches("ENTER")) {
            holder.multiButton.setText("Entry Fee: ");
            holder.multiButtonFee.setText("\u20b9 " + (int) session.getBulbs());
            holder.entryLayout.setBackgroundResource(R.drawable.roundedrectangleblue);
            holder.rowLayout.setBackgroundResource(R.drawable.fighters_contest_bg);
            holder.timerLayout.setBackgroundResource(R.drawable.fighters_contest_bg);
        }else if (session.getNickname().matches("PLAYED")) {
            holder.multiButton.setText("Leaderboard");
            holder.multiButtonFee.setText("");
            holder.entryLayout.setBackgroundResource(R.drawable.rounded_rectangle_orange);
            holder.rowLayout.setBackgroundResource(R.drawable.challengers_contest_bg);
            holder.timerLayout.setBackgroundResource(R.drawable.challengers_contest_bg);

        }  else {
            holder.multiButton.setText("Play Now");
            holder.multiButtonFee.setText("");
            holder.entryLayout.setBackgroundResource(R.drawable.rounded_rectangle);
            holder.rowLayout.setBackgroundResource(R.drawable.free_contest_bg);
            holder.timerLayout.setBackgroundResource(R.drawable.free_contest_bg);

        }
        // onTick tests the same flag, so this zero label survives the timer started above.
        if(hideTimers){
            holder.timer.setText("00H:00M:00S");
        }

        Picasso.with(context)
                .load(session.getTheme())
                .into(holder.image);

        // Rebuilt on every bind so the listener captures this row's session and position.
        holder.entryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SoundPlayer.playSound(context, R.raw.touch);

                if (session.getNickname().matches("ENTER")) {
                    // -1 marks that no row is waiting on a detail request.
                    AppState.pendingCallbackId = -1;
                    new PurchaseDialog(context, session).show();
                } else if (session.getNickname().matches("PARTICIPATED")) {
                    // The flag passed to ShareDialog2 reports whether a user profile exists.
                    if(session.getAuthor() != null && session.getAuthor().matches("FREE")){
                        if(AppState.audioManager.getUserProfile() != null){
                            new ShareDialog2(context, screen, position, session, true).show();

                        }else{
                            new ShareDialog2(context, screen, position, session, false).show();
                        }
                    }else {
                            // The row position is stored before the detail request so the result
                            // can be matched to this row, and getScore is passed as a string. An
                            // exception thrown while showing the dialog or starting the request is
                            // caught and not propagated.
                            try {
                            AppState.pendingCallbackId = position;
                            screen.loadingDialog = new LoadingDialog(context, true);
                            screen.loadingDialog.show();
                            new GameApi(((AndroidLauncher)context ).gameManager, screen).fetchContestDetail("" + session.getScore());
                            }catch (Exception e){

                            }
                    }
                } else {
                    AppState.pendingCallbackId = -1;
                    new LeagueDialog(context, "", session, hideTimers).show();

                }
            }
        });
        holder.rules.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playSound(context, R.raw.touch);
                new RulesDialog(context, session).show();
            }
        });

        // Tapping the user block opens the league dialog for any nickname.
        holder.userInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new LeagueDialog(context, "", session, hideTimers).show();

            }
        });


        return convertView;
    }

    /**
     * Remaining ms are startedAt plus duration minus now, e.g. 1,000,000 plus 3,600,000 minus
     * 1,600,000 gives 3,000,000, or 50 minutes. A result of zero or less makes CountDownTimer go
     * straight to onFinish.
     */
    private void startTimer(ContestViewHolder holder, SessionData session) {

            // Create and start the timer for the timer TextView
            if (holder.countDownTimer != null) {
                holder.countDownTimer.cancel();
            }

            Long endTime = session.getStartedAt() - TimeUtils.millis() + session.getDuration();
            holder.countDownTimer = new ContestTimer(endTime, 1000, holder);
            holder.countDownTimer.start();


    }

    /** Cancels every row's countdown; the list calls this when it closes. */
    public void cancelTimers() {
        for (ContestViewHolder holder : holders) {
            if (holder.countDownTimer != null) holder.countDownTimer.cancel();
        }
    }

    /**
     * An inner class, so it reads the adapter's flags, context and padTime directly.
     */
    class ContestTimer extends CountDownTimer {

        private ContestViewHolder holder;

        public ContestTimer(long millisInFuture, long countDownInterval, ContestViewHolder holder) {
            super(millisInFuture, countDownInterval);
            this.holder = holder;
        }

        /**
         * Example: 3,725,000 ms shows "01H:02M:05S"; from one day on, the format switches to days,
         * hours and minutes.
         */
        @Override
        public void onTick(long millisUntilFinished) {

            // Split the remaining time into days, hours, minutes and seconds
            int seconds = (int) (millisUntilFinished / 1000) % 60;
            int minutes = (int) ((millisUntilFinished / (1000 * 60)) % 60);
            int hours = (int) ((millisUntilFinished / (1000 * 60 * 60)) % 24);
            // Days are not wrapped, so 8 days left shows as 08D.
            int days = (int) (millisUntilFinished / (1000 * 60 * 60 * 24));

            if(!hideTimers){
                if(days == 0) {
                    // Update the TextView with the remaining time
                    holder.timer.setText(padTime(hours) + "H:" + padTime(minutes) + "M:" + padTime(seconds) + "S");
                }else{
                    holder.timer.setText(padTime(days) + "D:" + padTime(hours) + "H:" + padTime(minutes) + "M");
                }
            }else{
                holder.timer.setText("00H:00M:00S");
            }

        }

        /**
         * Every finish zeroes the label, but only the first one adapter-wide asks GameApi for
         * chips contests, with no screen attached.
         */
        @Override
        public void onFinish() {
            holder.timer.setText("00H:00M:00S");
            if (!timerFinished) {
                timerFinished = true;

                new GameApi(((AndroidLauncher) context).gameManager, null).fetchChipsContests(false);


            }
        }

    }

    /**
     * 0 to 9 keep the leading "0" and any other value drops it, so 5 gives "05", 59 gives "59" and
     * -2 gives "-2".
     */
    private String padTime(int time) {
        // Use a StringBuffer to build the formatted time string
        StringBuffer timeStr = new StringBuffer();

        // Add a leading zero if the time is a single digit
        timeStr.append("0");

        switch (time) {
            case 0:
                timeStr.append(time);
                break;
            case 1:
                timeStr.append(time);
                break;
            case 2:
                timeStr.append(time);
                break;
            case 3:
                timeStr.append(time);
                break;
            case 4:
                timeStr.append(time);
                break;
            case 5:
                timeStr.append(time);
                break;
            case 6:
                timeStr.append(time);
                break;
            case 7:
                timeStr.append(time);
                break;
            case 8:
                timeStr.append(time);
                break;
            case 9:
                timeStr.append(time);
                break;
            default:
                timeStr.delete(0, 1);
                timeStr.append(time);
                break;
        }
        return timeStr.toString();
    }


    /**
     * One holder per inflated row, kept as the view tag so rebinds skip findViewById.
     */
    class ContestViewHolder {
        private TextView totalWinner;
        private TextView totalPrize;
        private TextView timer;
        private TextView spotsLeft;
        private TextView totalFighters;
        private TextView userName;
        private TextView prize;
        private TextView userScore;
        private TextView ranking;
        private TextView multiButton;
        private TextView multiButtonFee;
        private Button rules;
        private LinearLayout entryLayout;

        private ProgressBar progressBar;
        private ImageView image;
        private RelativeLayout userInfoLayout;
        private ImageView userImage;
        private LinearLayout rowLayout;
        private LinearLayout timerLayout;

        /**
         * Stays null until startTimer first runs for this row.
         */
        private ContestTimer countDownTimer;
    }
}
