/*
 * Lists Prefs score entries for a match, each row showing name, points, a team image and a captain
 * or vice-captain badge. Tapping the detail arrow expands or collapses a breakdown of runs, fours,
 * sixes, fifties and centuries, and getView sets the opening state from score.isExpanded(). The
 * team image URL comes from the Account2 match info: getDisplayName() when the entry's team id
 * equals getBestStreak(), getBio() otherwise.
 */
package best.pro.bulbsmash.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import best.bulbsmash.cash.R;
import best.pro.bulbsmash.data.Account2;
import best.pro.bulbsmash.data.Prefs;

import com.squareup.picasso.Picasso;

public class ScoreAdapter extends BaseAdapter {
    private com.badlogic.gdx.utils.Array<Prefs> scores;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Match info shared by all rows; used only for the team id comparison and the two image URLs.
     */
    private Account2 matchInfo;

    static class ScoreViewHolder {
        private TextView nameText;
        private TextView scoreText;
        private TextView sixCountText;
        private TextView fourCountText;
        private TextView oneText;
        private TextView fiftyText;
        private TextView centuryText;
        private TextView sixText;
        private TextView fourText;
        private ImageView teamImage;
        private ImageView captainImage;
        private ImageView detailImage;
        private LinearLayout headLayout;
        private LinearLayout scoreDetailsLayout;
    }
    public ScoreAdapter(Context context, com.badlogic.gdx.utils.Array<Prefs> scores, Account2 matchInfo) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.scores = scores;
        this.matchInfo = matchInfo;
    }
    @Override
    public int getCount() {
        return scores.size;
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, boxed, not the Prefs entry.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ScoreViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.tam_player_item, null);
            holder = new ScoreViewHolder();
            holder.nameText = (TextView) view.findViewById(R.id.tv_name);
            holder.scoreText = (TextView) view.findViewById(R.id.tv_score);
            holder.teamImage = (ImageView) view.findViewById(R.id.iv_team1);
            holder.detailImage = (ImageView) view.findViewById(R.id.iv_detail);
            holder.captainImage = (ImageView) view.findViewById(R.id.iv_captain);
            holder.headLayout = (LinearLayout) view.findViewById(R.id.ll_head);
            holder.scoreDetailsLayout = (LinearLayout) view.findViewById(R.id.ll_scoreDetails);
            holder.oneText = (TextView) view.findViewById(R.id.tvOne);
            holder.fourText = (TextView) view.findViewById(R.id.tvFour);
            holder.fourCountText = (TextView) view.findViewById(R.id.tvFourCount);
            holder.sixText = (TextView) view.findViewById(R.id.tvSix);
            holder.sixCountText = (TextView) view.findViewById(R.id.tvSixCount);
            holder.fiftyText = (TextView) view.findViewById(R.id.tvFifty);
            holder.centuryText = (TextView) view.findViewById(R.id.tvCentury);
            view.setTag(holder);
        } else {
            holder = (ScoreViewHolder) view.getTag();
        }
        final Prefs score = scores.get(i);
        holder.nameText.setText(score.getName());

        holder.scoreText.setText("" + score.getPoints());
        // Chooses between the two image URLs by comparing the entry's team id with
        // getBestStreak().
        if (score.getTeamId() == matchInfo.getBestStreak()) {
            Picasso.with(context).load(matchInfo.getDisplayName()).into(holder.teamImage);
        } else
            Picasso.with(context).load(matchInfo.getBio()).into(holder.teamImage);
        // Captain takes precedence when both flags are set. With neither flag set, the badge is
        // GONE, so the row closes the gap.
        if (score.isCaptain()) {
            holder.captainImage.setVisibility(View.VISIBLE);
            holder.captainImage.setImageResource(R.drawable.card_thum_c_active);
        } else if (score.isViceCaptain()) {
            holder.captainImage.setVisibility(View.VISIBLE);
            holder.captainImage.setImageResource(R.drawable.vc);
        } else {
            holder.captainImage.setVisibility(View.GONE);
        }
        final ScoreViewHolder holder2 = holder;
        // The listener is replaced on every bind, so the captured score and holder2 match the row
        // now shown. The toggle goes by the current visibility of the details layout, not by
        // score.isExpanded(), and writes nothing back to the score, so the next bind of this row
        // restores whatever isExpanded() returns.
        holder.detailImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (holder2.scoreDetailsLayout.getVisibility() == View.VISIBLE) {
                    holder2.detailImage.setImageResource(R.drawable.drop_down);
                    holder2.headLayout.setVisibility(View.GONE);
                    holder2.scoreDetailsLayout.setVisibility(View.GONE);
                } else {
                    holder2.detailImage.setImageResource(R.drawable.drop_up);
                    holder2.headLayout.setVisibility(View.VISIBLE);
                    holder2.scoreDetailsLayout.setVisibility(View.VISIBLE);
                    // Without details, every field shows "-". With details, a zero count shows "-"
                    // and a nonzero count shows its number. For fours and sixes, a zero also
                    // blanks the label next to the count, while a nonzero sets it to "8x" or
                    // "12x". Example: getFours() of 0 gives "-" with an empty label, while 3 gives
                    // "8x" and "3".
                    if (score.hasScoreDetails()) {
                        if (score.getRuns() == 0) {
                            holder2.oneText.setText("-");
                        } else {
                            holder2.oneText.setText(score.getRuns() + "");
                        }
                        if (score.getFours() == 0) {
                            holder2.fourCountText.setText("-");
                            holder2.fourText.setText("");
                        } else {
                            holder2.fourText.setText("8x");
                            holder2.fourCountText.setText(score.getFours() + "");
                        }
                        if (score.getSixes() == 0) {
                            holder2.sixCountText.setText("-");
                            holder2.sixText.setText("");
                        } else {
                            holder2.sixText.setText("12x");
                            holder2.sixCountText.setText(score.getSixes() + "");
                        }
                        if (score.getFifties() == 0) {
                            holder2.fiftyText.setText("-");
                        } else {
                            holder2.fiftyText.setText(score.getFifties() + "");
                        }
                        if (score.getCenturies() == 0) {
                            holder2.centuryText.setText("-");
                        } else {
                            holder2.centuryText.setText(score.getCenturies() + "");
                        }
                    } else {
                        holder2.oneText.setText("-");
                        holder2.centuryText.setText("-");
                        holder2.fiftyText.setText("-");
                        holder2.fourCountText.setText("-");
                        holder2.fourText.setText("");
                        holder2.sixCountText.setText("-");
                        holder2.sixText.setText("");
                    }
                }
            }
        });

        // Expanded rows are filled straight from the getters with the same dash rule as the click
        // handler; hasScoreDetails() is not consulted on this path.
        if (score.isExpanded()) {
            holder.detailImage.setImageResource(R.drawable.drop_up);
            holder.headLayout.setVisibility(View.VISIBLE);
            holder.scoreDetailsLayout.setVisibility(View.VISIBLE);
            if (score.getRuns() == 0) {
                holder.oneText.setText("-");
            } else {
                holder.oneText.setText(score.getRuns() + "");
            }
            if (score.getFours() == 0) {
                holder.fourCountText.setText("-");
                holder.fourText.setText("");
            } else {
                holder.fourText.setText("8x");
                holder.fourCountText.setText(score.getFours() + "");
            }
            if (score.getSixes() == 0) {
                holder.sixCountText.setText("-");
                holder.sixText.setText("");
            } else {
                holder.sixText.setText("12x");
                holder.sixCountText.setText(score.getSixes() + "");
            }
            if (score.getFifties() == 0) {
                holder.fiftyText.setText("-");
            } else {
                holder.fiftyText.setText(score.getFifties() + "");
            }
            if (score.getCenturies() == 0) {
                holder.centuryText.setText("-");
            } else {
                holder.centuryText.setText(score.getCenturies() + "");
            }
        } else {
            // Collapsed rows only hide the layouts; the detail texts keep what an earlier row put
            // in them until the next expand fills them again.
            holder.detailImage.setImageResource(R.drawable.drop_down);
            holder.headLayout.setVisibility(View.GONE);
            holder.scoreDetailsLayout.setVisibility(View.GONE);
        }
        return view;
    }
}
