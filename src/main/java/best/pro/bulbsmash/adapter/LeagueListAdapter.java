/*
 * Shows leaderboard entries (Bulb) for one contest as rows with name, coins, an optional prize
 * badge, a profile or guest image, and a medal or rank number. Tapping a row, when allowed, stores
 * that entry as selectedLeague and shows joinDialog. It then asks GameApi.fetchContestLeaderboard
 * for the entry's scores, with this adapter as the listener. Replies tagged 48 dismiss joinDialog
 * and open TeamScoreDialog for selectedLeague with the contest, or show an error dialog.
 * selectedLeague and joinDialog therefore have to be set by a tap before any reply arrives.
 */
package best.pro.bulbsmash.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import best.bulbsmash.cash.R;
import best.pro.bulbsmash.AndroidLauncher;
import best.pro.bulbsmash.api.GameApi;
import best.pro.bulbsmash.api.PreferenceStore;
import best.pro.bulbsmash.api.ResponseListener;
import best.pro.bulbsmash.data.Account2;
import best.pro.bulbsmash.data.Bulb;
import best.pro.bulbsmash.dialog.LeagueDialog2;
import best.pro.bulbsmash.dialog.LoadingDialog;
import best.pro.bulbsmash.dialog.ResponseDialog;
import best.pro.bulbsmash.dialog.TeamScoreDialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.squareup.picasso.Picasso;

public class LeagueListAdapter extends BaseAdapter implements ResponseListener {
    private LeagueDialog2 listener;
    private Context context;
    private LayoutInflater inflater;
    private Array<Bulb> leagues;
    /**
     * Created anew on each allowed tap. The callbacks dismiss it, so they rely on a tap having
     * assigned it first.
     */
    private LoadingDialog joinDialog;
    private int contestId;
    private String contestKey;
    /**
     * When true, taps on other players' rows open their scores even while the dialog's timer is
     * still running.
     */
    private boolean joinAllowed;
    private Account2 contest;
    /**
     * Set on each allowed tap and read by the success callback. A second tap before the reply
     * comes back replaces it.
     */
    private Bulb selectedLeague;

    /**
     * oppenentId and opponentName are stored as contestId and contestKey.
     */
    public LeagueListAdapter(final Context context, Array<Bulb> leagues,
                             int oppenentId, String opponentName, Account2 contest, boolean joinAllowed,
                             LeagueDialog2 leagueDialog) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.leagues = leagues;
        this.contestId = oppenentId;
        this.contestKey = opponentName;
        this.joinAllowed = joinAllowed;
        this.contest = contest;
        this.listener = leagueDialog;
    }

    @Override
    public int getCount() {
        return this.leagues.b;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself as an Integer, not the Bulb.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LeagueViewHolder holder = null;
        // Text sizes are adjusted for screen density only here, once per inflated row. Recycled
        // rows keep the sizes they were given then.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fantasy_contest_league_item, null);
            holder = new LeagueViewHolder();
            holder.coinText = (TextView) convertView.findViewById(R.id.tv_coin);
            holder.profileImage = (ImageView) convertView.findViewById(R.id.iv_profile);
            holder.guestImage = (ImageView) convertView.findViewById(R.id.iv_guest);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.rankText = (TextView) convertView.findViewById(R.id.tv_rank);
            holder.prizeText = (TextView) convertView.findViewById(R.id.tv_prize);
            holder.rankImage = (ImageView) convertView.findViewById(R.id.iv_rank);
            holder.playerDetailsLayout = (RelativeLayout) convertView.findViewById(R.id.ll_playerDetails);
            holder.coinImage = (ImageView) convertView.findViewById(R.id.iv_coin);
            holder.prizeLayout = (LinearLayout) convertView.findViewById(R.id.ll_prize);
            applyDensityTextSize(holder);
            convertView.setTag(holder);
        } else {
            holder = (LeagueViewHolder) convertView.getTag();
        }
        final Bulb league = leagues.a(position);
        // isLit chooses between the highlighted and the plain tile and badge backgrounds. Both
        // branches set both views because rows are recycled.
        if (league.isLit()) {
            holder.playerDetailsLayout.setBackgroundResource(R.drawable.my_tile);
            holder.prizeLayout.setBackgroundResource(R.drawable.rs_bedge);
        } else {
            holder.playerDetailsLayout.setBackgroundResource(R.drawable.tile);
            holder.prizeLayout.setBackgroundResource(R.drawable.rs_bedge_g);
        }
        holder.nameText.setText(league.getLabel());
        // This value is replaced by getGlow when getGlow is positive. Otherwise the prize layout
        // is hidden, so this value is never visible.
        holder.prizeText.setText(league.getMaxChain() + "");
        holder.coinText.setText(league.getDelay() + "");

        // A non-null getColor is loaded as the profile image and the guest icon is hidden. A null
        // getColor shows the guest icon instead.
        if (league.getColor() != null) {
            holder.guestImage.setVisibility(View.INVISIBLE);
            holder.profileImage.setVisibility(View.VISIBLE);
            Picasso.with(context).load(league.getColor()).placeholder(context.getResources().getDrawable(R.drawable.friends_image)).into(holder.profileImage);
        } else {
            holder.guestImage.setVisibility(View.VISIBLE);
            holder.profileImage.setVisibility(View.INVISIBLE);
        }

        if (league.getGlow() > 0) {
            holder.prizeLayout.setVisibility(View.VISIBLE);
            holder.prizeText.setText(league.getGlow() + "");
        } else {
            holder.prizeLayout.setVisibility(View.INVISIBLE);
        }
        // Ranks below 4 show the medal image instead of text. Ranks 1, 2 and 3 map to the first,
        // second and third medals; other ranks below 4 leave the image empty.
        if (league.getChainCount() < 4) {
            holder.rankImage.setVisibility(View.VISIBLE);
            holder.rankText.setVisibility(View.INVISIBLE);
            if (league.getChainCount() == 1)
                holder.rankImage.setImageResource(R.drawable.first_rank);
            else if (league.getChainCount() == 2)
                holder.rankImage.setImageResource(R.drawable.second_rank);
            else if (league.getChainCount() == 3)
                holder.rankImage.setImageResource(R.drawable.third_rank);
            else
                holder.rankImage.setImageDrawable(null);
        } else {
            holder.rankImage.setVisibility(View.INVISIBLE);
            holder.rankText.setVisibility(View.VISIBLE);
            holder.rankText.setText(league.getChainCount() + "");
            // Rank 250 gets 8 sp and rank 42 gets 14 sp. Both branches set the size because a
            // recycled view may carry the smaller one.
            if (league.getChainCount() > 100) {
                holder.rankText.setTextSize(8.f);
            } else {
                holder.rankText.setTextSize(14.f);
            }
        }
        // The listener is replaced on every bind and captures this row's entry.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The instruction is shown only when all three hold: the dialog's timer has not
                // finished, the stored user id does not fully match the entry's getCreatedAt as
                // text, and joining is not allowed. So the user's own row always opens, and other
                // rows open once the timer finishes or when joinAllowed is true.
                if (!listener.timerFinished && (!new PreferenceStore().getUserId().matches("" + league.getCreatedAt())) && !joinAllowed) {
                    listener.showInstruction();
                } else {
                    // selectedLeague and joinDialog are set before the request starts, so the
                    // callbacks can find both.
                    selectedLeague = league;
                    listener.hideInstruction();
                    joinDialog = new LoadingDialog(context, true);
                    joinDialog.show();
                    // Sends the entry's getCreatedAt and the contest's getTrophies, getDraws and
                    // getStreak, all converted to strings.
                    new GameApi(((AndroidLauncher) context).gameManager, LeagueListAdapter.this).fetchContestLeaderboard("" + league.getCreatedAt(), "" + contest.getTrophies(), "" + contest.getDraws(), "" + contest.getStreak());
                }
            }
        });
        return convertView;
    }

    /**
     * At extra-extra-high density this only logs and keeps the layout's sizes. At extra-high it
     * sets 14, 14 and 12 sp, and at high it sets 13, 13 and 10 sp. Any other density is left
     * unchanged.
     */
    private void applyDensityTextSize(LeagueViewHolder holder) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((AndroidLauncher) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int densityDpi = displayMetrics.densityDpi;
        if (densityDpi == DisplayMetrics.DENSITY_XXHIGH) {
            Gdx.app.b("device_type", "xxhd");
        } else if (densityDpi == DisplayMetrics.DENSITY_XHIGH) {
            Gdx.app.b("device_type", "xhd");
            holder.nameText.setTextSize(14);
            holder.coinText.setTextSize(14);
            holder.prizeText.setTextSize(12);
        } else if (densityDpi == DisplayMetrics.DENSITY_HIGH) {
            Gdx.app.b("device_type", "hd");
            holder.nameText.setTextSize(13);
            holder.coinText.setTextSize(13);
            holder.prizeText.setTextSize(10);
        }
    }

    @Override
    public void onEventOne(int id, String response) {
        // Only replies tagged 48 are handled, here and in the two callbacks below. Any reply other
        // than exactly "Success" shows the server-busy dialog.
        if (id == 48) {
            if (response.matches("Success")) {
                joinDialog.dismiss();
                // The thread only hands the dialog to the main thread through runOnUiThread.
                new Thread() {
                    @Override
                    public void run() {
                        ((AndroidLauncher) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new TeamScoreDialog(context, selectedLeague, contest).show();
                            }
                        });
                    }
                }.start();
            } else {
                joinDialog.dismiss();
                new Thread() {
                    @Override
                    public void run() {
                        ((AndroidLauncher) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new ResponseDialog(context, "Failed", "Server busy....").show();
                            }
                        });
                    }
                }.start();
            }
        }
    }

    @Override
    public void onEventTwo(int id, String message) {
        // Behaves the same as onEventThree: it dismisses joinDialog and shows the network error
        // dialog.
        if (id == 48) {
            joinDialog.dismiss();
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
        if (id == 48) {
            joinDialog.dismiss();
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
     * Stored in the row view's tag so a recycled row can reach its views again.
     */
    static class LeagueViewHolder {
        ImageView profileImage, rankImage;
        TextView nameText, coinText, prizeText, rankText;
        ImageView coinImage, guestImage;
        RelativeLayout playerDetailsLayout;
        LinearLayout prizeLayout;
    }
}
