/*
 * Fills a ListView with one contest row per PlayerProfile. A row layout is inflated only when the
 * ListView offers no view to reuse, and its child views are cached in a ChipsViewHolder that is
 * also recorded in holders. Each getView call rebinds the labels, the fill bar, the button style
 * chosen by the profile's name and three click listeners. It then restarts that holder's
 * one-second ChipsTimer, cancelling any earlier one. The hideTimers and timerFinished flags on the
 * adapter are read by every timer, so only the first timer to expire asks GameApi for a fresh
 * chips contest list, and cancelTimers stops every timer started so far.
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
import best.pro.bulbsmash.MainGame;
import best.pro.bulbsmash.config.AppState;
import best.pro.bulbsmash.dialog.ContestLeagueDialog;
import best.pro.bulbsmash.dialog.ContestListDialog;
import best.pro.bulbsmash.dialog.ContestRulesDialog;
import best.pro.bulbsmash.dialog.LoadingDialog;
import best.pro.bulbsmash.dialog.PurchaseDialog;
import best.pro.bulbsmash.dialog.ShareDialog2;
import best.pro.bulbsmash.lobby.GameSession;
import best.pro.bulbsmash.lobby.MatchScreen2;
import best.pro.bulbsmash.data.PlayerProfile;
import best.pro.bulbsmash.platform.SoundPlayer;
import best.pro.bulbsmash.api.GameApi;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.TimeUtils;
import com.squareup.picasso.Picasso;

/**
 * Adapter that binds each PlayerProfile in contests to one contest row of a ContestListDialog.
 * Every row runs its own one-second countdown timer until the list closes.
 */
public class ChipsContestAdapter extends BaseAdapter {

    /**
     * Used for inflation, Picasso, sounds and dialogs, and cast to AndroidLauncher to reach
     * gameManager in click handlers and onFinish, so it must be an AndroidLauncher by the time
     * those run.
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * Rows are read by index from this Array and getCount returns its size, so it has to be
     * non-null before the ListView asks for a count.
     */
    private Array<PlayerProfile> contests;
    /**
     * Owning dialog: handed to ShareDialog2 and GameApi, given the loading dialog, and dismissed
     * before a paid contest match is started.
     */
    private ContestListDialog screen;
    /**
     * False until setContests sets it; while true every timer label shows zeros, but the timers
     * still run and onFinish still fires.
     */
    private boolean hideTimers;
    /**
     * Shared by every row's timer: the first onFinish sets it and requests a refresh, and no later
     * finish requests another, since setContests does not reset it.
     */
    boolean timerFinished = false;
    /** Every row's holder, so that the list's close can stop their timers. */
    private Array<ChipsViewHolder> holders = new Array<>();




    public ChipsContestAdapter(Context context, Array<PlayerProfile> contests, ContestListDialog screen) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.contests = contests;
        this.screen = screen;

    }

    /**
     * notifyDataSetChanged makes the ListView call getView again for visible rows, which restarts
     * each row's timer against its new contest.
     */
    public void setContests(Array<PlayerProfile> contests, boolean hideTimers) {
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
        ChipsViewHolder holder;
        // A null convertView means a brand-new row; a recycled row already carries its holder as
        // the view tag.
        if (convertView == null) {

            // Inflate a new view item for the ListView
            convertView = inflater.inflate(R.layout.chips_contest_item, null);

            holder = new ChipsViewHolder();
            // holders grows only here, so it counts rows ever inflated rather than contests, and a
            // recycled view keeps its one holder and timer slot.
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
            holder.remainingGame = (TextView) convertView.findViewById(R.id.tv_remainingGame);
            holder.prize = (TextView) convertView.findViewById(R.id.prize);
            holder.userImage = (ImageView) convertView.findViewById(R.id.user_image);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
            holder.userInfoLayout = (RelativeLayout) convertView.findViewById(R.id.fighters_contest_below);
            holder.rowLayout = (LinearLayout) convertView.findViewById(R.id.ll_row);
            holder.timerLayout = (LinearLayout) convertView.findViewById(R.id.ll_timer);
            holder.remainingGameLayout = (LinearLayout) convertView.findViewById(R.id.remainingGame);
            holder.image = (ImageView) convertView.findViewById(R.id.imageView);

        } else {
            holder = (ChipsViewHolder) convertView.getTag();
        }
        final PlayerProfile contest = contests.get(position);
        // startTimer first cancels this holder's old timer, so a recycled row never has two timers
        // writing the same label.
        startTimer(holder, contest);

        // Level is shown as the prize behind a rupee sign, lives as the winner count and speed as
        // the total player count.
        holder.totalPrize.setText("\u20b9 " + contest.getLevel());
        holder.totalWinner.setText(contest.getLives() + "");
        holder.totalFighters.setText(contest.getSpeed() + " Players");
        // Free spots are speed minus maxHealth, e.g. speed 50 and maxHealth 20 gives "Only 30
        // Spots Left".
        holder.spotsLeft.setText("Only "+ (contest.getSpeed() - contest.getMaxHealth())+" Spots Left");
        // A non-null iconPath shows the user block; the else branch hides both layouts so a
        // recycled row does not keep another contest's user details.
        if (contest.getIconPath() != null) {
            holder.remainingGameLayout.setVisibility(View.VISIBLE);
            holder.userInfoLayout.setVisibility(View.VISIBLE);
            holder.userName.setText(contest.getIconPath());
            holder.userScore.setText(contest.getCoins() + "");
            // Shown as losses over wins, e.g. 3 and 5 give "3/5".
            holder.remainingGame.setText(contest.getLosses() + "/" + contest.getWins());
            // soundPath is used as the user image URL, with the default drawable as the
            // placeholder while Picasso loads; without it the default drawable is set directly.
            if (contest.getSoundPath() != null) {
                Picasso.with(context)
                        .load(contest.getSoundPath())
                        .placeholder(context.getResources().getDrawable(R.drawable.friends_image))
                        .into(holder.userImage);

            } else {
                holder.userImage.setImageResource(R.drawable.friends_image);
            }

            holder.ranking.setText(contest.getRank() + "");

            // Only a positive gems value shows the prize label; zero or less hides it.
            if (contest.getGems() > 0) {
                holder.prize.setVisibility(View.VISIBLE);
                holder.prize.setText("\u20b9 " + contest.getGems() );
            } else {
                holder.prize.setVisibility(View.GONE);
            }
        } else {
            holder.remainingGameLayout.setVisibility(View.GONE);
            holder.userInfoLayout.setVisibility(View.GONE);

        }


        // Fill percent is maxHealth over speed in float, truncated, e.g. 20 of 50 gives 40. With
        // speed 0 the division yields NaN or infinity, which the int cast turns into 0 or
        // Integer.MAX_VALUE.
        float progress = contest.getMaxHealth();
        float maxProgress = contest.getSpeed();
        float percentage = (progress / maxProgress) * 100;
        int integerValue = (int) percentage;
        holder.progressBar.setProgress(integerValue);

        // matches treats its argument as a regex over the whole string; "ENTER" and "PLAYED" have
        // no metacharacters, so this is exact equality. Each branch sets every styled view, so
        // recycled rows lose the previous style. The entry fee is truncated, e.g. volume 25.9
        // shows "₹ 25".
        if (contest.getName().matches("ENTER")) {
            holder.multiButton.setText("Entry Fee: ");
            holder.multiButtonFee.setText("\u20b9 " + (int) contest.getVolume());
            holder.entryLayout.setBackgroundResource(R.drawable.roundedrectangleblue);
            holder.rowLayout.setBackgroundResource(R.drawable.fighters_contest_bg);
            holder.timerLayout.setBackgroundResource(R.drawable.fighters_contest_bg);
        }else if (contest.getName().matches("PLAYED")) {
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
        // onTick checks the same flag, so the zero label set here is not overwritten by the timer
        // just started.
        if(hideTimers){
            holder.timer.setText("00H:00M:00S");
        }

        // getLabel is loaded as the URL of the contest image.
        Picasso.with(context)
                .load(contest.getLabel())
                .into(holder.image);

        // A new listener is set on every bind, capturing this row's contest and position and
        // replacing the one left by a recycled view.
        holder.entryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SoundPlayer.playSound(context, R.raw.touch);

                // Dispatch is by name: ENTER buys in, PARTICIPATED plays or shares, and every
                // other name, PLAYED included, opens the league dialog.
                if (contest.getName().matches("ENTER")) {
                    new PurchaseDialog(context, contest).show();
                } else if (contest.getName().matches("PARTICIPATED")) {

                    // At least 10000 chips are needed to play; with 9999 the click instead fetches
                    // the chips products.
                    if(AppState.audioManager.getChipsBalance() >= 10000) {
                        // The boolean passed to ShareDialog2 tells whether a user profile is
                        // present.
                        if(contest.getAuthor() != null && contest.getAuthor().matches("FREE")){
                            if(AppState.audioManager.getUserProfile() != null){

                                new ShareDialog2(context, screen, position, contest, true).show();

                            }else{
                                new ShareDialog2(context, screen, position, contest, false).show();
                            }
                        }else {
                            // postRunnable queues the block for the libGDX render thread, where
                            // the game objects are built. screen.dismiss below runs at once on the
                            // UI thread, before the block runs.
                            Gdx.app.postRunnable(new Runnable() {
                                @Override
                                public void run() {

                                    // AppState is filled in before the GameSession and
                                    // MatchScreen2 are created: the row position, the contest id
                                    // and the tutorial flag.
                                    AppState.pendingCallbackId = position;
                                    AppState.selectedIndex = contest.getContestId();
                                    AppState.isTutorialCompleted=true;
                                    MainGame game = ((AndroidLauncher)context).gameManager;
                                    GameSession battle = new GameSession(game, 1);
                                    // The screen title puts the contest's author and the word
                                    // CONTEST on two lines.
                                    battle.setBulbListener(new MatchScreen2(game, battle, contest.getAuthor()+"\nCONTEST", 10000));

                                }
                            });
                            screen.dismiss();
                        }
                    }
                    else{
                        // The loading dialog is shown and stored on the screen before the product
                        // request starts.
                        screen.loadingDialog = new LoadingDialog(context, false);
                        screen.loadingDialog.show();
                       new GameApi(((AndroidLauncher) context).gameManager, screen).fetchProducts("CHIPS");
                    }
                }
                else {
                    new ContestLeagueDialog(context, "", contest, hideTimers).show();
                }
            }
        });
        holder.rules.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playSound(context, R.raw.touch);
                new ContestRulesDialog(context, contest).show();
            }
        });

        // Tapping the user block opens the league dialog whatever the contest's name.
        holder.userInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ContestLeagueDialog(context, "", contest, hideTimers).show();
            }
        });

        return convertView;
    }

    /**
     * Remaining time is createdTime plus updatedTime minus now. For example, createdTime
     * 1,000,000, updatedTime 3,600,000 and now 1,600,000 give 3,000,000 ms, or 50 minutes. A zero
     * or negative result makes Android's CountDownTimer call onFinish without ticking, so an
     * expired contest shows zeros at once.
     */
    private void startTimer(ChipsViewHolder holder, PlayerProfile contest) {

            // Create and start the timer for the timer TextView
            if (holder.countDownTimer != null) {
                holder.countDownTimer.cancel();
            }

            Long endTime = contest.getCreatedTime() - TimeUtils.millis() + contest.getUpdatedTime();
            holder.countDownTimer = new ChipsTimer(endTime, 1000, holder);
            holder.countDownTimer.start();


    }

    /** Cancels every row's countdown; the list calls this when it closes. */
    public void cancelTimers() {
        // Only holders whose timer was started have something to cancel.
        for (ChipsViewHolder holder : holders) {
            if (holder.countDownTimer != null) holder.countDownTimer.cancel();
        }
    }

    /**
     * A non-static inner class, so each timer reads the adapter's hideTimers, timerFinished,
     * context and padTime.
     */
    class ChipsTimer extends CountDownTimer {

        private ChipsViewHolder holder;

        public ChipsTimer(long millisInFuture, long countDownInterval, ChipsViewHolder holder) {
            super(millisInFuture, countDownInterval);
            this.holder = holder;
        }

        /**
         * Called about once per second. Example: 3,725,000 ms shows "01H:02M:05S", and 90,061,000
         * ms shows "01D:01H:01M", dropping seconds once a day or more remains.
         */
        @Override
        public void onTick(long millisUntilFinished) {

            // Split the remaining time into days, hours, minutes and seconds
            int seconds = (int) (millisUntilFinished / 1000) % 60;
            int minutes = (int) ((millisUntilFinished / (1000 * 60)) % 60);
            int hours = (int) ((millisUntilFinished / (1000 * 60 * 60)) % 24);
            // Days do not wrap, so 8 days left shows as 08D.
            int days = (int) (millisUntilFinished / (1000 * 60 * 60 * 24));

            // hideTimers is read on every tick, so a change takes effect on the next tick even
            // before the row is rebound.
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
     * Makes at least two digits: 0 to 9 keep the leading "0" and anything else removes it, e.g. 7
     * gives "07", 42 gives "42", 100 gives "100" and -3 gives "-3".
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
     * One per inflated row, stored as the row's tag; the cached views avoid repeated findViewById
     * calls on rebinds.
     */
    class ChipsViewHolder {
        private TextView totalWinner;
        private TextView totalPrize;
        private TextView timer;
        private TextView spotsLeft;
        private TextView totalFighters;
        private TextView userName;
        private TextView prize;
        private TextView userScore;
        private TextView ranking;
        private TextView remainingGame;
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
        private LinearLayout remainingGameLayout;

        /**
         * Null until the first startTimer; it lets startTimer and cancelTimers reach this row's
         * running timer.
         */
        private ChipsTimer countDownTimer;
    }
}
