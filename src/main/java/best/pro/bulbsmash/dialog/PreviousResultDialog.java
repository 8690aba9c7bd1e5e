package best.pro.bulbsmash.dialog;

import android.content.Context;

/**
 * The previous-results table opened from a league dialog's history button: LeagueResultDialog for
 * the given league type ("cash", "chips" or "cricket").
 */
public class PreviousResultDialog extends LeagueResultDialog {

    public PreviousResultDialog(Context context, String leagueType) {
        super(context, leagueType);
    }
}
