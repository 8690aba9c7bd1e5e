/*
 * Binds an Array of Bulb players to league_player rows for a leaderboard. What each row shows
 * depends on the filter string and the mine flag given at construction. getView inflates a row
 * only when no reusable view is passed, adjusts text sizes for screen density at that moment, and
 * caches the views in a LeaguePlayerHolder stored as the tag. Every bind then sets the tile
 * backgrounds, currency icon and amount, an optional bracketed stat line, a profile or guest
 * image, a prize badge, and either a medal image or a numeric rank.
 */
package best.pro.bulbsmash.adapter;

import android.content.Context;
import android.graphics.Color;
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
import best.pro.bulbsmash.config.AppState;
import best.pro.bulbsmash.data.Bulb;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.squareup.picasso.Picasso;

public class LeaguePlayerAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private Context context;

	private Array<Bulb> players;

	private int mode;

	/**
	 * Tested with matches(), which treats its argument as a regular expression that must cover the
	 * whole string. It is compared against the AppState type strings and the literals FIGHTERS,
	 * CHALLENGERS and FREE.
	 */
	private String filter;

	/**
	 * Read only in the default filter branch. There, together with AppState.isHeadToHeadVisible,
	 * it decides whether the strike-rate text is shown.
	 */
	private boolean mine;

	public LeaguePlayerAdapter(Context context, Array<Bulb> players, int mode,
			String filter, boolean mine) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.players = players;
		this.mode = mode;
		this.filter = filter;
		this.mine = mine;
	}

	@Override
	public int getCount() {
		return players.b;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the Bulb, so callers of getItem receive an
		// Integer.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LeaguePlayerHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.league_player, null);
			holder = new LeaguePlayerHolder();
			holder.coinText = (TextView) convertView.findViewById(R.id.tv_coin);
			holder.profileImage = (ImageView) convertView
					.findViewById(R.id.iv_profile);
			holder.guestImage = (ImageView) convertView
					.findViewById(R.id.iv_guest);

			holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
			holder.rankText = (TextView) convertView.findViewById(R.id.tv_rank);
			holder.strikeRateText = (TextView) convertView
					.findViewById(R.id.tv_strikeRate);
			holder.prizeText = (TextView) convertView
					.findViewById(R.id.tv_prize);
			holder.rankImage = (ImageView) convertView
					.findViewById(R.id.iv_rank);

			holder.detailsLayout = (RelativeLayout) convertView
					.findViewById(R.id.ll_playerDetails);
			holder.coinImage = (ImageView) convertView
					.findViewById(R.id.iv_coin);
			holder.prizeLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_prize);
			// Runs only when a row is inflated, so the density-based text sizes stay with that
			// view through every later reuse.
			styleForDensity(holder);
			convertView.setTag(holder);
		} else {
			holder = (LeaguePlayerHolder) convertView.getTag();
		}

		Bulb player = players.a(position);

		// Both backgrounds are set in each branch, so a reused row never keeps the other state's
		// look.
		if (player.isLit()) {
			holder.detailsLayout.setBackgroundResource(R.drawable.my_tile);
			holder.prizeLayout.setBackgroundResource(R.drawable.rs_bedge);
		} else {
			holder.detailsLayout.setBackgroundResource(R.drawable.tile);
			holder.prizeLayout.setBackgroundResource(R.drawable.rs_bedge_g);
		}

		holder.nameText.setText(player.getLabel());
		// Set to getMaxChain() first. The prize block below may overwrite it with getGlow() for
		// the contest-style filters.
		holder.prizeText.setText("" + player.getMaxChain());

		// The branches are tried in order and the first whole-string match wins. The cash branch
		// shows getBrightness(), both chips branches show getSize(), and any other filter falls
		// through to the cricket icon with getDelay().
		if (filter.matches(AppState.cashType)) {
			holder.coinImage.setImageResource(R.drawable.cash_league);
			holder.strikeRateText.setVisibility(View.GONE);
			holder.coinText.setText("" + player.getBrightness());
		} else if (filter.matches(AppState.chipsType)) {
			holder.coinImage.setImageResource(R.drawable.chips_league);
			holder.strikeRateText.setVisibility(View.GONE);
			holder.coinText.setText("" + player.getSize());
		} else if (filter.matches(AppState.chipsContestType)) {
			holder.coinImage.setImageResource(R.drawable.chips_league);			
			holder.strikeRateText.setVisibility(View.VISIBLE);
			holder.strikeRateText.setTextColor(Color.parseColor("#63d9f7"));
			holder.strikeRateText.setText("(" + player.getStrength() + "/"
					+ player.getMaxLife() + ")");
			holder.coinText.setText("" + player.getSize());			
		} else {
			holder.coinImage.setImageResource(R.drawable.cricket_league);
			// The strike rate is hidden only when the row is the user's own and
			// AppState.isHeadToHeadVisible is false. Rows that are not mine always show it.
			if (mine && AppState.isHeadToHeadVisible) {
				holder.strikeRateText.setVisibility(View.VISIBLE);
				holder.strikeRateText.setText("(S/R : " + player.getRadius()
						+ ")");
			} else if (!mine) {
				holder.strikeRateText.setVisibility(View.VISIBLE);
				holder.strikeRateText.setText("(S/R : " + player.getRadius()
						+ ")");
			} else {
				holder.strikeRateText.setVisibility(View.GONE);
			}
			holder.coinText.setText("" + player.getDelay());
		}

		// A non-null getColor() is loaded by Picasso into the profile image, with friends_image as
		// the placeholder. A null value shows the guest image instead. Both visibilities are set
		// in each branch so reused rows switch cleanly.
		if (player.getColor() != null) {
			holder.guestImage.setVisibility(View.INVISIBLE);
			holder.profileImage.setVisibility(View.VISIBLE);
			Picasso.with(context)
					.load(player.getColor())
					.placeholder(
							context.getResources().getDrawable(
									R.drawable.friends_image))
					.into(holder.profileImage);
		} else {
			holder.guestImage.setVisibility(View.VISIBLE);
			holder.profileImage.setVisibility(View.INVISIBLE);
		}

		// For FIGHTERS, CHALLENGERS, FREE and the chips-contest filter, the badge shows getGlow()
		// and appears only when it is above zero. For other filters, the badge keeps the
		// getMaxChain() text and appears only when that is above zero. A hidden badge uses
		// INVISIBLE, so it still takes its space.
		if (filter.matches("FIGHTERS")
				|| filter.matches("CHALLENGERS")
				|| filter.matches("FREE")
				|| filter.matches(AppState.chipsContestType)) {

			if (player.getGlow() > 0) {
				holder.prizeLayout.setVisibility(View.VISIBLE);
				holder.prizeText.setText("" + player.getGlow());
			} else {
				holder.prizeLayout.setVisibility(View.INVISIBLE);
			}
		} else {
			if (player.getMaxChain() > 0) {
				holder.prizeLayout.setVisibility(View.VISIBLE);
			} else {
				holder.prizeLayout.setVisibility(View.INVISIBLE);
			}
		}

		// Ranks 1–3 use medal images. A rank of 0 or below also lands here and clears the image.
		if (player.getRank() < 4) {
			holder.rankImage.setVisibility(View.VISIBLE);
			holder.rankText.setVisibility(View.INVISIBLE);
			if (player.getRank() == 1) {
				holder.rankImage.setImageResource(R.drawable.first_rank);
			} else if (player.getRank() == 2) {
				holder.rankImage.setImageResource(R.drawable.second_rank);
			} else if (player.getRank() == 3) {
				holder.rankImage.setImageResource(R.drawable.third_rank);
			} else {
				holder.rankImage.setImageDrawable(null);
			}
		} else {
			holder.rankImage.setVisibility(View.INVISIBLE);
			holder.rankText.setVisibility(View.VISIBLE);
			holder.rankText.setText("" + player.getRank());

			// Ranks above 100 get the smaller size 8 and the rest get 14, e.g. 101 shows at 8 and
			// 100 at 14. The size is set in both cases because views are reused.
			if (player.getRank() > 100)
				holder.rankText.setTextSize(8);
			else
				holder.rankText.setTextSize(14.0f);
		}

		return convertView;
	}

	/**
	 * Reads the display density from the AndroidLauncher window, so the context passed in must be
	 * an AndroidLauncher. XXHIGH keeps the layout's sizes, XHIGH and HIGH shrink the text views,
	 * and any other density is left unchanged.
	 */
	private void styleForDensity(LeaguePlayerHolder holder) {
		DisplayMetrics metrics = new DisplayMetrics();
		((AndroidLauncher) context).getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		int densityDpi = metrics.densityDpi;

		if (densityDpi == DisplayMetrics.DENSITY_XXHIGH) {
			Gdx.app.b("device_type", "xxhd");
		} else if (densityDpi == DisplayMetrics.DENSITY_XHIGH) {
			Gdx.app.b("device_type", "xhd");
			holder.nameText.setTextSize(14f);
			holder.coinText.setTextSize(14f);
			holder.strikeRateText.setTextSize(10f);
			holder.prizeText.setTextSize(12f);
		} else if (densityDpi == DisplayMetrics.DENSITY_HIGH) {
			Gdx.app.b("device_type", "hd");
			holder.nameText.setTextSize(13f);
			holder.strikeRateText.setTextSize(10f);
			holder.coinText.setTextSize(13f);
			holder.prizeText.setTextSize(10f);
		}
	}

	/**
	 * Static, so it holds no reference to the adapter. One instance lives in each inflated row's
	 * tag.
	 */
	static class LeaguePlayerHolder {
		ImageView profileImage;
		TextView nameText;
		TextView rankText;
		TextView strikeRateText;
		ImageView coinImage;
		TextView coinText;
		TextView prizeText;
		ImageView rankImage;
		ImageView guestImage;
		RelativeLayout detailsLayout;
		LinearLayout prizeLayout;
	}
}
