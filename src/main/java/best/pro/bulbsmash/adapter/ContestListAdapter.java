/*
 * Binds each contest in the list to a row that shows its prize, player and spot counts, fill
 * progress, entry fee or free join, an optional user detail area, and a countdown. Tapping a row's
 * entry area routes paid contests to PurchaseDialog and free ones to ShareDialog2. Before either
 * dialog opens, the team name and captain positions given at construction are copied onto that
 * contest. Results of join requests tagged 46 come back through the ResponseListener callbacks.
 * These callbacks dismiss loadingDialog, post a dialog to the UI thread, and on success reload
 * contests and refresh the leaderboard. Every row timer counts toward the same startTime and reads
 * the adapter's shared expired flag.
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
import best.pro.bulbsmash.api.ResponseListener;
import best.pro.bulbsmash.config.AppState;
import best.pro.bulbsmash.data.Account2;
import best.pro.bulbsmash.dialog.ContestDialog2;
import best.pro.bulbsmash.dialog.ContestRulesDialog2;
import best.pro.bulbsmash.dialog.LoadingDialog;
import best.pro.bulbsmash.dialog.PurchaseDialog;
import best.pro.bulbsmash.dialog.ResponseDialog;
import best.pro.bulbsmash.dialog.ShareDialog2;
import best.pro.bulbsmash.platform.SoundPlayer;
import best.pro.bulbsmash.lobby.ContestLobby;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.TimeUtils;
import com.squareup.picasso.Picasso;

/**
 * Lists contests from an Array of Account2 and also handles the result of join requests tagged 46.
 * The callbacks dismiss loadingDialog, so it must be assigned before such a request completes.
 */
public class ContestListAdapter extends BaseAdapter implements ResponseListener {
    /**
     * Shared by all row timers: the first ContestCountdownTimer to finish sets it to true, and
     * nothing in this class sets it back.
     */
    boolean finished = false;
    public LoadingDialog loadingDialog;
    private Context context;
    private LayoutInflater inflater;
    private ContestDialog2 listener;
    private com.badlogic.gdx.utils.Array<Account2> contests;
    /**
     * Every row's countdown is computed from this single value, so all rows show the same
     * remaining time.
     */
    private long startTime;
    /**
     * Stays false until updateContests passes true. Each bind and each timer tick reads it, and
     * when it is true they show zeros.
     */
    private boolean expired;
    /**
     * The team name and the two positions below are written onto a contest only when its entry
     * area is tapped, not when the row is bound.
     */
    private String teamName;
    private int captainPosition, viceCaptainPosition;

    public ContestListAdapter(Context context, com.badlogic.gdx.utils.Array<Account2> contests, ContestDialog2 listener, long startTime, String teamName, int captainPosition, int viceCaptainPosition) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.contests = contests;
        this.listener = listener;
        this.startTime = startTime;
        this.captainPosition = captainPosition;
        this.viceCaptainPosition = viceCaptainPosition;
        this.teamName = teamName;
    }

    /**
     * Swaps in the new list and sets the expired flag. notifyDataSetChanged then makes visible
     * rows bind again, but row timers that are already running are not restarted.
     */
    public void updateContests(final Array<Account2> contests, boolean completed) {
        this.contests = contests;
        this.expired = completed;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.contests.b;
    }

    /**
     * Returns the position itself as an Integer, not the Account2 at that position.
     */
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
        ContestViewHolder holder = null;
        // Only a freshly inflated row gets a holder and a timer. A recycled row keeps the
        // countdown it started when first inflated, which still shows the right time because every
        // timer targets the same startTime.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.contest_item, null);
            holder = new ContestViewHolder();
            convertView.setTag(holder);
            holder.totalPrizeText = (TextView) convertView.findViewById(R.id.total_winning_prize);
            holder.winnerCount = (TextView) convertView.findViewById(R.id.total_winner);
            holder.timerText = (TextView) convertView.findViewById(R.id.Timer);
            holder.spotsLeftText = (TextView) convertView.findViewById(R.id.Spot_left);
            holder.fighterCount = (TextView) convertView.findViewById(R.id.totel_fighter);
            holder.entryLayout = (LinearLayout) convertView.findViewById(R.id.ll_ef);
            holder.entryButton = (TextView) convertView.findViewById(R.id.Multi_button);
            holder.entryFeeText = (TextView) convertView.findViewById(R.id.Multi_button_fee);
            holder.ruleButton = (Button) convertView.findViewById(R.id.rule);
            holder.userName = (TextView) convertView.findViewById(R.id.User_name);
            holder.userScoreText = (TextView) convertView.findViewById(R.id.User_Score);
            holder.rankingText = (TextView) convertView.findViewById(R.id.ranking);
            holder.prizeText = (TextView) convertView.findViewById(R.id.prize);
            holder.userImage = (ImageView) convertView.findViewById(R.id.user_image);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
            holder.detailsLayout = (RelativeLayout) convertView.findViewById(R.id.fighters_contest_below);
            holder.rowLayout = (LinearLayout) convertView.findViewById(R.id.ll_row);
            holder.timerLayout = (LinearLayout) convertView.findViewById(R.id.ll_timer);
            holder.contestImage = (ImageView) convertView.findViewById(R.id.imageView);
            startTimer(holder);
        } else {
            holder = (ContestViewHolder) convertView.getTag();
        }
        final Account2 contest = contests.a(position);
        holder.totalPrizeText.setText("₹ " + contest.getLevel());
        holder.winnerCount.setText(contest.getXp() + "");
        holder.fighterCount.setText(contest.getRank() + " Players");
        // Spots left is getRank minus getCoins. For example, getRank 100 and getCoins 40 give
        // "Only 60 Spots Left".
        holder.spotsLeftText.setText("Only " + (contest.getRank() - contest.getCoins()) + " Spots Left");
        // Both visibility states are set here because a recycled row may still show the previous
        // contest's details.
        if (contest.getCountry() != null) {
            holder.detailsLayout.setVisibility(View.VISIBLE);
            holder.userName.setText(contest.getCountry());
            holder.userScoreText.setText(contest.getGems() + " (S/R: " + contest.getSfxVolume() + ")");
            if (contest.getCity() != null) {
                Picasso.with(context).load(contest.getCity()).placeholder(context.getResources().getDrawable(R.drawable.friends_image)).into(holder.userImage);
            } else {
                holder.userImage.setImageResource(R.drawable.friends_image);
            }
            holder.rankingText.setText("" + contest.getStars());
            // The prize line appears only for a positive getLives. Zero or a negative value hides
            // it.
            if (contest.getLives() > 0) {
                holder.prizeText.setVisibility(View.VISIBLE);
                holder.prizeText.setText("₹ " + contest.getLives());
            } else {
                holder.prizeText.setVisibility(View.GONE);
            }
        } else {
            holder.detailsLayout.setVisibility(View.GONE);
        }
        // The ratio is taken in float and then truncated. For example, 40 of 100 gives 40, and 1
        // of 3 gives 33.
        int progress = (int) (((float) contest.getCoins() / (float) contest.getRank()) * 100.f);
        holder.progressBar.setProgress(progress);

        // String.matches is a full regular-expression match, so only the exact text "FREE" counts
        // as free. For a paid contest, getMusicVolume is shown truncated to an int, so 49.9 shows
        // as 49.
        if (!contest.getEmail().matches("FREE")) {
            holder.entryButton.setText("Entry Fee: ");
            holder.entryFeeText.setText("₹ " + (int) contest.getMusicVolume());
            holder.entryLayout.setBackgroundResource(R.drawable.roundedrectangleblue);
            holder.rowLayout.setBackgroundResource(R.drawable.fighters_contest_bg);
            holder.timerLayout.setBackgroundResource(R.drawable.fighters_contest_bg);
        } else {
            holder.entryButton.setText("Join");
            holder.entryFeeText.setText("");
            holder.entryLayout.setBackgroundResource(R.drawable.roundedrectangleblue);
            holder.rowLayout.setBackgroundResource(R.drawable.fighters_contest_bg);
            holder.timerLayout.setBackgroundResource(R.drawable.fighters_contest_bg);
        }

        // When not expired, the timer text is left untouched here and is written only by the row's
        // own countdown ticks.
        if (expired) {
            holder.timerText.setText(String.format("00H:00M:00S"));
        }
        Picasso.with(context).load(contest.getAvatarUrl()).into(holder.contestImage);
        // A new listener is attached on every bind and captures this position's contest, replacing
        // the one a recycled row had.
        holder.entryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundPlayer.playSound(context, R.raw.touch);
                if (!contest.getEmail().matches("FREE")) {
                    // On the paid path, AppState.pendingCallbackId is reset to -1 before
                    // PurchaseDialog opens with the ContestDialog2 listener.
                    AppState.pendingCallbackId = -1;
                    contest.setLocale(teamName);
                    contest.setWins(captainPosition);
                    contest.setLosses(viceCaptainPosition);
                    Gdx.app.b("captain--viceCaptain position", captainPosition + "-" + viceCaptainPosition);
                    new PurchaseDialog(context, listener, contest).show();
                } else {
                    // On the free path, ShareDialog2 receives this adapter, whose callbacks handle
                    // id 46. The final flag is true only when getLinkedAccount returns non-null.
                    contest.setLocale(teamName);
                    contest.setWins(captainPosition);
                    contest.setLosses(viceCaptainPosition);
                    if (AppState.audioManager.getLinkedAccount() != null)
                        new ShareDialog2(context, ContestListAdapter.this, position, contest, true).show();
                    else
                        new ShareDialog2(context, ContestListAdapter.this, position, contest, false).show();
                }
            }
        });
        holder.ruleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundPlayer.playSound(context, R.raw.touch);
                new ContestRulesDialog2(context, contest).show();
            }
        });
        // The empty listener makes the details area clickable, so taps there are consumed and
        // trigger nothing.
        holder.detailsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        return convertView;
    }

    private void startTimer(ContestViewHolder holder) {
        if (holder.timer != null)
            holder.timer.cancel();

        // counts down to 30 minutes before the start time
        Long waitTime = startTime - TimeUtils.b() - 1800000;
        // For example, if startTime exceeds the value of TimeUtils.b() by 7,200,000 ms, the timer
        // runs for 5,400,000 ms and begins near 01H:30M:00S. A zero or negative duration makes
        // CountDownTimer go straight to onFinish, so the text keeps whatever it already shows.
        holder.timer = new ContestCountdownTimer(waitTime, 1000, holder);
        holder.timer.start();
    }

    // zero-pads single-digit values
    private String padTime(int number) {
        StringBuffer text = new StringBuffer();
        text.append("0");
        // Values 0 to 9 keep the leading "0", so 7 gives "07". Any other value loses it, so 12
        // gives "12", -3 gives "-3", and 120 days gives "120".
        switch (number) {
            case 0:
                text.append(number);
                break;
            case 1:
                text.append(number);
                break;
            case 2:
                text.append(number);
                break;
            case 3:
                text.append(number);
                break;
            case 4:
                text.append(number);
                break;
            case 5:
                text.append(number);
                break;
            case 6:
                text.append(number);
                break;
            case 7:
                text.append(number);
                break;
            case 8:
                text.append(number);
                break;
            case 9:
                text.append(number);
                break;
            default:
                text.delete(0, 1);
                text.append(number);
        }
        return text.toString();
    }

    @Override
    public void onEventOne(int id, String response) {
        // Any other id is ignored, as in the two callbacks below.
        if (id == 46) {
            // Success requires the response to be exactly "Success", because matches compares the
            // whole string.
            if (response.matches("Success")) {
                loadingDialog.dismiss();
                // The wallet text is updated only while the current screen is a ContestLobby. This
                // call runs on whichever thread delivered the callback.
                if (((AndroidLauncher) context).gameManager.getScreen() instanceof ContestLobby) {
                    ((ContestLobby) ((AndroidLauncher) context).gameManager.getScreen()).setWallet(
                            AppState.audioManager.getWalletBalance() + "");
                }
                // The extra thread exists only to post back through runOnUiThread. Reloading
                // contests, refreshing the leaderboard and then showing the success dialog all
                // happen on the main thread, in that order.
                new Thread() {
                    @Override
                    public void run() {
                        ((AndroidLauncher) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.loadContests();
                                ((AndroidLauncher) context).leaderboardView.refresh();
                                new ResponseDialog(context, "Success", "You have successfully join.").show();
                            }
                        });
                    }
                }.start();
            } else {
                loadingDialog.dismiss();
                new Thread() {
                    @Override
                    public void run() {
                        ((AndroidLauncher) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new ResponseDialog(context, "Failed", "Participation failed...").show();
                            }
                        });
                    }
                }.start();
            }
        }
    }

    @Override
    public void onEventTwo(int id, String message) {
        // Behaves the same as onEventThree: for id 46 it dismisses the loading dialog and shows
        // the same network error dialog.
        if (id == 46) {
            loadingDialog.dismiss();
            new Thread() {
                @Override
                public void run() {
                    ((AndroidLauncher) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new ResponseDialog(context, "Network Error", "Please check your internet.").show();
                        }
                    });
                }
            }.start();
        }
    }

    @Override
    public void onEventThree(int id, String message) {
        if (id == 46) {
            loadingDialog.dismiss();
            new Thread() {
                @Override
                public void run() {
                    ((AndroidLauncher) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new ResponseDialog(context, "Network Error", "Please check your internet.").show();
                        }
                    });
                }
            }.start();
        }
    }

    /**
     * An inner, non-static class, so each tick reads the adapter's expired flag and onFinish
     * writes the adapter's finished flag.
     */
    class ContestCountdownTimer extends CountDownTimer {
        private ContestViewHolder holder;

        public ContestCountdownTimer(long millisInFuture, long countDownInterval, ContestViewHolder holder) {
            super(millisInFuture, countDownInterval);
            this.holder = holder;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // For example, 93,784,000 ms splits into 1 day, 2 h, 3 min and 4 s, shown as
            // "01D:02H:03M". Days are not wrapped, so 8 days shows as 08D.
            int sec = (int) (millisUntilFinished / 1000) % 60;
            int min = (int) ((millisUntilFinished / (1000 * 60)) % 60);
            int hr = (int) ((millisUntilFinished / (1000 * 60 * 60)) % 24);
            int d = (int) (millisUntilFinished / (1000 * 60 * 60 * 24));
            // The flag is checked on every tick, so after updateContests(..., true) a running
            // countdown switches to zeros by its next tick.
            if (!expired) {
                if (d == 0) {
                    holder.timerText.setText(String.format(padTime(hr) + "H:" + padTime(min) + "M:" + padTime(sec) + "S"));
                } else {
                    holder.timerText.setText(String.format(padTime(d) + "D:" + padTime(hr) + "H:" + padTime(min) + "M"));
                }
            } else {
                holder.timerText.setText(String.format("00H:00M:00S"));
            }
        }

        @Override
        public void onFinish() {
            if (!finished) {
                finished = true;
            }
        }
    }

    /**
     * Kept in the row view's tag. Its timer field ties exactly one countdown to each inflated row.
     */
    static class ContestViewHolder {
        ProgressBar progressBar;
        ImageView userImage;
        ImageView contestImage;
        TextView totalPrizeText, userName, winnerCount, entryButton, prizeText, rankingText, entryFeeText, userScoreText, fighterCount, timerText, spotsLeftText;
        RelativeLayout detailsLayout;
        LinearLayout entryLayout, rowLayout, timerLayout;
        Button ruleButton;
        private ContestCountdownTimer timer;
    }
}
