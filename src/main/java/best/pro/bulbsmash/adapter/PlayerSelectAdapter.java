/*
 * Shows a player list for choosing a team of five, with the shared picks kept in the
 * TeamSelectionDialog's selectedPlayers. On each bind, getView marks a row as picked when a player
 * with the same id is already in that list. Its click handler adds or removes the player and
 * updates the batsman and other counters, shown as text such as "2/4". The handler also makes the
 * five include at least one batsman ("bat" or "wkbat") and one all-rounder ("all"). When a needed
 * role is missing, the dialog is told to switch to the batsmen or all-rounder list and the rows
 * are replaced through setPlayers. Five picks covering both roles lead to onSelectionComplete on
 * the dialog.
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
import best.pro.bulbsmash.dialog.TeamSelectionDialog;

import com.squareup.picasso.Picasso;

public class PlayerSelectAdapter extends BaseAdapter {
    private com.badlogic.gdx.utils.Array<Slot> players;
    private Context context;
    private LayoutInflater inflater;
    private TeamSelectionDialog team;
    /**
     * Running counts of picks made through this adapter: batsmanCount for roles "bat" and "wkbat",
     * otherCount for every other role. setPlayers does not reset them, so they carry across list
     * switches.
     */
    private int batsmanCount, otherCount;
    /**
     * Picked flag for each row position of the current list. getView rewrites it from
     * selectedPlayers on every bind, and the click handler reads it to choose between picking and
     * unpicking.
     */
    private boolean[] selected;

    static class PlayerViewHolder {
        private TextView nameText;
        private ImageView checkImage;
        private ImageView playerImage;
        private ImageView countryImage;
        private RelativeLayout playerLayout;

    }

    public PlayerSelectAdapter(Context context, com.badlogic.gdx.utils.Array<Slot> players, TeamSelectionDialog team) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.players = players;

        // Sized to the list, so it has to be reallocated whenever the list changes, as setPlayers
        // does.
        selected = new boolean[players.size];

        this.team = team;
    }

    /**
     * Replaces the rows, as the click handler does when it moves to the batsmen or all-rounder
     * list, and redraws them. Picks survive in team.selectedPlayers and are marked again by id in
     * getView.
     */
    public void setPlayers(com.badlogic.gdx.utils.Array<Slot> players) {
        this.players = players;
        selected = new boolean[players.size];
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return players.size;
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, boxed, not the Slot.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        PlayerViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.selection_item, null);
            holder = new PlayerViewHolder();
            holder.nameText = (TextView) view.findViewById(R.id.tv_name);
            holder.checkImage = (ImageView) view.findViewById(R.id.iv_check);
            holder.playerImage = (ImageView) view.findViewById(R.id.iv_player);
            holder.countryImage = (ImageView) view.findViewById(R.id.iv_country);
            holder.playerLayout = (RelativeLayout) view.findViewById(R.id.rl_player);
            view.setTag(holder);
        } else {
            holder = (PlayerViewHolder) view.getTag();
        }

        final Slot player = players.get(i);
        holder.nameText.setText(player.getName());

        boolean found = false;
        // Matching by id rather than by object lets a player picked from one list still show as
        // picked when the same id appears in another list. The scan runs over the whole pick list
        // for every bound row.
        for (int c = 0; c < team.selectedPlayers.size; c++) {
            if (team.selectedPlayers.get(c).getId() == player.getId())
                found = true;
        }
        // Every bind refreshes both counter texts on the dialog; for example, one batsman picked
        // shows "1/4".
        team.setBatsmanCountText(batsmanCount + "/4");
        team.setOtherCountText(otherCount + "/4");
        if (found) {
            selected[i] = true;
            holder.checkImage.setVisibility(View.VISIBLE);
            if (player.getRole().matches("all")) {
                holder.playerImage.setImageResource(R.drawable.ar_active);
            } else {
                holder.playerImage.setImageResource(R.drawable.card_thum_batsman_active);
            }
            holder.playerLayout.setBackgroundResource(R.drawable.card_bg_active);
            holder.nameText.setTextColor(Color.parseColor("#ffffff"));
            holder.checkImage.setImageResource(R.drawable.picked);

        } else {
            selected[i] = false;
            if (player.getRole().matches("all")) {
                holder.playerImage.setImageResource(R.drawable.ar_normal);
            } else {
                holder.playerImage.setImageResource(R.drawable.card_thum_batsman);
            }
            holder.playerLayout.setBackgroundResource(R.drawable.card_bg);
            holder.nameText.setTextColor(Color.parseColor("#494747"));
            holder.checkImage.setVisibility(View.GONE);
        }
        // Cancelling keeps a load started for a recycled row's previous player from landing in
        // this view after it was cleared.
        if (player.getCountryImage() != null) {
            Picasso.with(context).load(player.getCountryImage()).into(holder.countryImage);
        } else {
            Picasso.with(context).cancelRequest(holder.countryImage);
            holder.countryImage.setImageDrawable(null);
        }
        final PlayerViewHolder holder2 = holder;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Unpicking restyles the row and notifies the dialog through onPlayerDeselected.
                // It then removes the entry with the same id from selectedPlayers and lowers the
                // matching counter.
                if (selected[i]) {
                    selected[i] = false;
                    if (player.getRole().matches("all")) {
                        holder2.playerImage.setImageResource(R.drawable.ar_normal);
                    } else {
                        holder2.playerImage.setImageResource(R.drawable.card_thum_batsman);
                    }

                    holder2.playerLayout.setBackgroundResource(R.drawable.card_bg);
                    holder2.nameText.setTextColor(Color.parseColor("#494747"));
                    holder2.checkImage.setVisibility(View.GONE);
                    team.onPlayerDeselected();

                    for (int c = 0; c < team.selectedPlayers.size; c++) {
                        if (team.selectedPlayers.get(c).getId() == player.getId()) {
                            // Uses the same role split as picking, so picking and then unpicking
                            // one player leaves both counters where they were.
                            if (player.getRole().matches("bat") || player.getRole().matches("wkbat")) {
                                batsmanCount--;
                                team.setBatsmanCountText(batsmanCount + "/4");
                            } else {
                                otherCount--;
                                team.setOtherCountText(otherCount + "/4");
                            }
                            team.selectedPlayers.removeIndex(c);

                        }
                    }
                } else {

                    // Below four picks, a player of any role is accepted.
                    if (team.selectedPlayers.size < 4) {

                        selected[i] = true;
                        holder2.checkImage.setVisibility(View.VISIBLE);
                        if (player.getRole().matches("all")) {
                            holder2.playerImage.setImageResource(R.drawable.ar_active);
                        } else {
                            holder2.playerImage.setImageResource(R.drawable.card_thum_batsman_active);
                        }
                        holder2.playerLayout.setBackgroundResource(R.drawable.card_bg_active);
                        holder2.checkImage.setImageResource(R.drawable.picked);
                        holder2.nameText.setTextColor(Color.parseColor("#ffffff"));
                        if (player.getRole().matches("bat") || player.getRole().matches("wkbat")) {
                            batsmanCount++;
                            team.setBatsmanCountText(batsmanCount + "/4");
                        } else {
                            otherCount++;
                            team.setOtherCountText(otherCount + "/4");
                        }

                        team.selectedPlayers.add(player);

                        // With four picks, make sure both a batsman and an all-rounder can still be chosen
                        if (team.selectedPlayers.size == 4) {


                            // Roles other than "bat", "wkbat" and "all" set neither flag. The
                            // batsman check comes first, so when both roles are missing only the
                            // batsmen list is shown for now. Example: four all-rounders picked
                            // makes hasBatsman false, which leads to switchToBatsmen.
                            boolean hasBatsman = false, hasAllRounder = false;
                            for (int j = 0; j < team.selectedPlayers.size; j++) {

                                if (team.selectedPlayers.get(j).getRole().matches("bat") || team.selectedPlayers.get(j).getRole().matches("wkbat")) {
                                    hasBatsman = true;
                                } else if (team.selectedPlayers.get(j).getRole().matches("all")) {
                                    hasAllRounder = true;
                                }
                            }

                            if (!hasBatsman) {
                                team.switchToBatsmen();
                               setPlayers(team.batsmenList);
                            } else if (!hasAllRounder) {
                                team.switchToAllRounders();
                                setPlayers(team.allRounderList);
                            }

                        }
                    } else if (team.selectedPlayers.size == 4) {

                        // At exactly four picks, the fifth may be of any role only if the four
                        // already include both a batsman and an all-rounder.
                        boolean hasBatsman = false, hasAllRounder = false;
                        for (int j = 0; j < team.selectedPlayers.size; j++) {

                            if (team.selectedPlayers.get(j).getRole().matches("bat") || team.selectedPlayers.get(j).getRole().matches("wkbat")) {
                                hasBatsman = true;
                            } else if (team.selectedPlayers.get(j).getRole().matches("all")) {
                                hasAllRounder = true;

                            }
                        }

                        // Example: two batsmen and two all-rounders picked, so whichever row is
                        // tapped becomes the fifth pick.
                        if (hasAllRounder && hasBatsman) {
                            selected[i] = true;
                            holder2.checkImage.setVisibility(View.VISIBLE);

                            if (player.getRole().matches("all")) {
                                holder2.playerImage.setImageResource(R.drawable.ar_active);
                            } else {
                                holder2.playerImage.setImageResource(R.drawable.card_thum_batsman_active);
                            }
                            holder2.playerLayout.setBackgroundResource(R.drawable.card_bg_active);
                            holder2.nameText.setTextColor(Color.parseColor("#ffffff"));
                            holder2.checkImage.setImageResource(R.drawable.picked);

                            if (player.getRole().matches("bat") || player.getRole().matches("wkbat")) {
                                batsmanCount++;
                                team.setBatsmanCountText(batsmanCount + "/4");
                            } else {
                                otherCount++;
                                team.setOtherCountText(otherCount + "/4");
                            }

                            team.selectedPlayers.add(player);

                        } else {
                            // Otherwise a tap counts only if it supplies a missing role. A tap on
                            // another role switches the dialog to the list holding the missing
                            // role and picks nothing. Example: four batsmen picked, tap a fifth
                            // batsman, and the list becomes allRounderList with nothing added.
                            if (!hasBatsman) {
                                if (player.getRole().matches("bat") || player.getRole().matches("wkbat")) {

                                    selected[i] = true;
                                    holder2.checkImage.setVisibility(View.VISIBLE);

                                    if (player.getRole().matches("all")) {
                                        holder2.playerImage.setImageResource(R.drawable.ar_active);
                                    } else {
                                        holder2.playerImage.setImageResource(R.drawable.card_thum_batsman_active);
                                    }
                                    holder2.playerLayout.setBackgroundResource(R.drawable.card_bg_active);
                                    holder2.checkImage.setImageResource(R.drawable.picked);
                                    holder2.nameText.setTextColor(Color.parseColor("#ffffff"));
                                    team.selectedPlayers.add(player);
                                    batsmanCount++;
                                    team.setBatsmanCountText(batsmanCount + "/4");
                                } else {
                                    team.switchToBatsmen();
                                    setPlayers(team.batsmenList);
                                }
                            }
                            // This check runs after the batsman check rather than in place of it.
                            // When both roles were missing, a batsman tap is picked above and this
                            // block then switches to the all-rounder list.
                            if (!hasAllRounder) {
                                if (player.getRole().matches("all")) {
                                    selected[i] = true;
                                    holder2.checkImage.setVisibility(View.VISIBLE);


                                    if (player.getRole().matches("all")) {
                                        holder2.playerImage.setImageResource(R.drawable.ar_active);
                                    } else {
                                        holder2.playerImage.setImageResource(R.drawable.card_thum_batsman_active);
                                    }

                                    holder2.playerLayout.setBackgroundResource(R.drawable.card_bg_active);
                                    holder2.checkImage.setImageResource(R.drawable.picked);
                                    holder2.nameText.setTextColor(Color.parseColor("#ffffff"));
                                    team.selectedPlayers.add(player);
                                    otherCount++;
                                    team.setOtherCountText(otherCount + "/4");
                                } else {
                                    team.switchToAllRounders();
                                    setPlayers(team.allRounderList);
                                }
                            }
                        }
                    }

                    // Runs after every tap on an unpicked row, even when nothing was added. With
                    // five picks covering both roles the selection is complete. At five picks, a
                    // further tap on an unpicked row adds nothing, because neither branch above
                    // applies, but this check still runs and calls onSelectionComplete again.
                    if (team.selectedPlayers.size == 5) {

                        boolean hasBatsman = false, hasAllRounder = false;
                        for (int j = 0; j < team.selectedPlayers.size; j++) {

                            if (team.selectedPlayers.get(j).getRole().matches("bat") || team.selectedPlayers.get(j).getRole().matches("wkbat")) {
                                hasBatsman = true;
                            } else if (team.selectedPlayers.get(j).getRole().matches("all")) {
                                hasAllRounder = true;

                            }
                        }

                        if (hasAllRounder && hasBatsman) {
                            team.onSelectionComplete();
                        } else {

                            // Both checks can run. When both roles are missing, the all-rounder
                            // switch runs last, so its list is the one left shown.
                            if (!hasBatsman) {
                                team.switchToBatsmen();
                                setPlayers(team.batsmenList);
                            }
                            if (!hasAllRounder) {
                                team.switchToAllRounders();
                                setPlayers(team.allRounderList);

                            }
                        }
                    }
                }
            }
        });
        return view;
    }
}
