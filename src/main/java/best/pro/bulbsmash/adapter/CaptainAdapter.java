/*
 * Shows a list of Slot players as cards and lets the user pick one captain and one vice-captain by
 * tapping rows. getView draws each recycled row from captainPosition and viceCaptainPosition and
 * installs a click handler on it. That handler changes those two positions, restyles only the
 * tapped row, and reports each change to the CaptainSelectionDialog through onCaptainSelected,
 * onCaptainRemoved, onViceCaptainSelected, onViceCaptainRemoved and setActionImage. Both positions
 * are indexes into players, with -1 meaning nobody holds the role, so they point at the right
 * players only while the list order stays the same.
 */
package best.pro.bulbsmash.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import best.bulbsmash.cash.R;
import best.pro.bulbsmash.data.Slot;
import best.pro.bulbsmash.dialog.CaptainSelectionDialog;

import com.squareup.picasso.Picasso;

public class CaptainAdapter extends BaseAdapter {
    private com.badlogic.gdx.utils.Array<Slot> players;
    private Context context;
    /**
     * Index into players of the captain row, or -1 when none is chosen. It is public, and both
     * getView and the click handler compare row positions against it.
     */
    public int captainPosition = -1;
    /**
     * Index of the vice-captain row, or -1. The click handler resets it to -1 when the
     * vice-captain row is made captain, so the two roles never land on one row through a tap.
     */
    public int viceCaptainPosition = -1;
    private LayoutInflater inflater;
    private CaptainSelectionDialog listener;
    /**
     * Holds the row's child views in the view tag, so a recycled row skips the findViewById
     * lookups.
     */
    static class CaptainViewHolder {
        private TextView nameText;
        private ImageView playerImage;
        private ImageView countryImage;
        private ImageView captainImage;
        private RelativeLayout playerLayout;
    }
    public CaptainAdapter(Context context, com.badlogic.gdx.utils.Array<Slot> players, CaptainSelectionDialog listener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.players = players;
    }
    @Override
    public int getCount() {
        return players.size;
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, boxed, not the Slot; a caller that needs the player must
        // index the list.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        CaptainViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.selection_item, null);
            holder = new CaptainViewHolder();
            holder.nameText = (TextView) view.findViewById(R.id.tv_name);
            holder.captainImage = (ImageView) view.findViewById(R.id.iv_captain);
            holder.playerImage = (ImageView) view.findViewById(R.id.iv_player);
            holder.countryImage = (ImageView)view.findViewById(R.id.iv_country);
            holder.playerLayout = (RelativeLayout)view.findViewById(R.id.rl_player);
            view.setTag(holder);
        } else {
            holder = (CaptainViewHolder) view.getTag();
        }
        final Slot player = players.get(i);
        holder.nameText.setText(player.getName());
        // The image load is skipped and the view cleared when the player has no country image.
        if (player.getCountryImage() != null) {
            Picasso.with(context).load(player.getCountryImage()).into(holder.countryImage);
        } else {
            // Cancelling matters on a recycled row: a load started for the row's previous player
            // could otherwise finish into this view after it was cleared.
            Picasso.with(context).cancelRequest(holder.countryImage);
            holder.countryImage.setImageDrawable(null);
        }
        boolean selected = i == captainPosition || i == viceCaptainPosition;
        // String.matches requires the whole role to match, so only the exact role "all" gets the
        // all-rounder artwork and every other role gets the batsman artwork.
        if (player.getRole().matches("all")) {
            holder.playerImage.setImageResource(selected ? R.drawable.ar_active : R.drawable.ar_normal);
        } else {
            holder.playerImage.setImageResource(selected ? R.drawable.card_thum_batsman_active : R.drawable.card_thum_batsman);
        }
        // For an unselected row the badge is only hidden and keeps its last drawable; the branches
        // below set it just for the captain or vice-captain row.
        holder.captainImage.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        if (i == captainPosition) {
            holder.captainImage.setImageResource(R.drawable.card_thum_c_active);
        } else if (i == viceCaptainPosition) {
            holder.captainImage.setImageResource(R.drawable.vc);
        }
        holder.playerLayout.setBackgroundResource(selected ? R.drawable.card_bg_active : R.drawable.card_bg);
        holder.nameText.setTextColor(Color.parseColor(selected ? "#ffffff" : "#494747"));
        final CaptainViewHolder holder2 = holder;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no captain, a tap makes this row captain, even when it is currently the
                // vice-captain.
                if (captainPosition == -1) {
                    holder2.captainImage.setVisibility(View.VISIBLE);
                    holder2.captainImage.setImageResource(R.drawable.card_thum_c_active);
                    holder2.playerLayout.setBackgroundResource(R.drawable.card_bg_active);
                    if (player.getRole().matches("all")) {
                        holder2.playerImage.setImageResource(R.drawable.ar_active);
                    } else {
                        holder2.playerImage.setImageResource(R.drawable.card_thum_batsman_active);
                    }
                    holder2.nameText.setTextColor(Color.parseColor("#ffffff"));
                    captainPosition = i;
                    listener.onCaptainSelected(i);
                    // If this row was the vice-captain, it loses that role and the dialog gets
                    // onViceCaptainRemoved, and the action image then asks for a vice-captain. If
                    // another row is already vice-captain, both roles are filled and the action
                    // image becomes create_team. Example: vice 3, no captain, tap row 3 gives
                    // captain 3, vice -1 and select_vc.
                    if (viceCaptainPosition == -1 || viceCaptainPosition == captainPosition) {
                        if (viceCaptainPosition != -1) {
                            listener.onViceCaptainRemoved(i);
                        }
                        viceCaptainPosition = -1;

                        listener.setActionImage(R.drawable.select_vc);
                    } else {

                        listener.setActionImage(R.drawable.create_team);

                    }
                } else if (captainPosition == i) {

                    // Tapping the captain row again removes the captaincy and asks for a captain
                    // again with select_c; the vice-captain is kept.
                    holder2.captainImage.setVisibility(View.INVISIBLE);
                    holder2.playerLayout.setBackgroundResource(R.drawable.card_bg);
                    if (player.getRole().matches("all")) {
                        holder2.playerImage.setImageResource(R.drawable.ar_normal);
                    } else {
                        holder2.playerImage.setImageResource(R.drawable.card_thum_batsman);
                    }
                    holder2.nameText.setTextColor(Color.parseColor("#494747"));
                    listener.setActionImage(R.drawable.select_c);
                    captainPosition = -1;
                    listener.onCaptainRemoved(i);
                } else {
                    // A captain exists on another row. A tap on a row while the vice slot is empty
                    // fills it; tapping the current vice-captain frees it; tapping any row while
                    // another row is vice-captain does nothing. Example: captain 2, vice -1; tap
                    // row 5 gives vice 5 and create_team; tap row 5 again gives vice -1 and
                    // select_vc.
                    if (viceCaptainPosition == -1) {
                        holder2.captainImage.setVisibility(View.VISIBLE);
                        holder2.captainImage.setImageResource(R.drawable.vc);
                        holder2.playerLayout.setBackgroundResource(R.drawable.card_bg_active);
                        if (player.getRole().matches("all")) {
                            holder2.playerImage.setImageResource(R.drawable.ar_active);
                        } else {
                            holder2.playerImage.setImageResource(R.drawable.card_thum_batsman_active);
                        }
                        holder2.nameText.setTextColor(Color.parseColor("#ffffff"));
                        listener.setActionImage(R.drawable.create_team);
                        // Only the tapped row is restyled here; other rows show the new positions
                        // only when getView binds them again.
                        viceCaptainPosition = i;
                        listener.onViceCaptainSelected(i);

                    } else if (viceCaptainPosition == i) {
                        holder2.captainImage.setVisibility(View.INVISIBLE);
                        holder2.playerLayout.setBackgroundResource(R.drawable.card_bg);
                        if (player.getRole().matches("all")) {
                            holder2.playerImage.setImageResource(R.drawable.ar_normal);
                        } else {
                            holder2.playerImage.setImageResource(R.drawable.card_thum_batsman);
                        }
                        holder2.nameText.setTextColor(Color.parseColor("#494747"));
                        listener.setActionImage(R.drawable.select_vc);
                        viceCaptainPosition = -1;
                        listener.onViceCaptainRemoved(i);
                    }
                }
            }
        });
        return view;
    }
}
