/*
 * Shows the point_rule_dialog layout full-screen; its only control, the cancel image, plays the
 * touch sound and closes it. ContestDialog3 opens it from its info button and once on its first
 * show.
 */
package best.pro.bulbsmash.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import best.bulbsmash.cash.R;
import best.pro.bulbsmash.AndroidLauncher;
import best.pro.bulbsmash.platform.SoundPlayer;

public class PointRuleDialog  extends Dialog implements View.OnClickListener {
    private ImageView cancelButton;
    private Context context;

    /**
     * The context must be the AndroidLauncher activity, because show() casts it to copy the system
     * UI flags.
     */
    public PointRuleDialog(Context context) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.point_rule_dialog);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Keeps the window unfocusable until show() has copied the launcher's system UI
        // visibility.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        lp.dimAmount = 1.0f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        initViews();
    }

    @Override
    public void show() {
        super.show();
        getWindow().getDecorView().setSystemUiVisibility(((AndroidLauncher) context).getWindow().getDecorView().getSystemUiVisibility());
        // Cleared only after the flags are copied, so the dialog can then take input.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    private void initViews() {
        cancelButton= (ImageView) findViewById(R.id.iv_cancel);

        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The sound plays for each click before the id check; iv_cancel is the only registered
        // view.
        SoundPlayer.playSound(context, R.raw.touch);
        switch (view.getId()){
            case R.id.iv_cancel:
                dismiss();
                break;
        }
    }
}
