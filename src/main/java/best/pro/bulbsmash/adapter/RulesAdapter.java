/*
 * Fills a list from Tile rules, each row being either a prize band or a line of free text. A
 * nonzero getRankTo() selects the prize layout with rank and prize, and zero selects the details
 * text.
 */
package best.pro.bulbsmash.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import best.bulbsmash.cash.R;
import best.pro.bulbsmash.data.Tile;

public class RulesAdapter extends BaseAdapter {
    private com.badlogic.gdx.utils.Array<Tile> rules;
    private Context context;
    private LayoutInflater inflater;
     static class RulesViewHolder {
        private TextView detailsText;
        private TextView prizeText;
        private TextView rankText;
    }
    public RulesAdapter(Context context, com.badlogic.gdx.utils.Array<Tile> rules) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.rules = rules;
    }
    @Override
    public int getCount() {
        return rules.size;
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, boxed, not the Tile.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        RulesViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.rules_item, null);
            holder = new RulesViewHolder();
            view.setTag(holder);
            holder.detailsText = (TextView) view.findViewById(R.id.tv_details);
            holder.rankText = (TextView) view.findViewById(R.id.tv_rank);
            holder.prizeText = (TextView) view.findViewById(R.id.tv_prize);
        } else {
            holder = (RulesViewHolder) view.getTag();
        }
        final Tile rule = rules.get(i);

        // Each branch sets the visibility of all three views, so a recycled row last drawn in the
        // other layout shows nothing stale.
        if (rule.getRankTo() != 0) {
            holder.rankText.setVisibility(View.VISIBLE);
            holder.prizeText.setVisibility(View.VISIBLE);
            holder.detailsText.setVisibility(View.GONE);
            // The prize is shown after the rupee sign and a space.
            holder.prizeText.setText("\u20b9 " + rule.getPrize());
            // Example: ranks 1 to 1 show "1", while ranks 2 to 5 show "2 to 5".
            if (rule.getRankTo() == rule.getRankFrom()) {
                holder.rankText.setText("" + rule.getRankTo());
            } else {
                holder.rankText.setText(rule.getRankFrom() + " to " + rule.getRankTo());
            }

        } else {
            // A zero rank end marks a text-only rule, so the rank and prize views are removed from
            // the layout.
            holder.detailsText.setVisibility(View.VISIBLE);
            holder.rankText.setVisibility(View.GONE);
            holder.prizeText.setVisibility(View.GONE);
            holder.detailsText.setText(rule.getDetails());
        }
        return view;
    }
}
