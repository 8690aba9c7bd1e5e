/*
 * Shows a full-screen message box with a title, a message, and OK and cancel buttons, both of
 * which close it. The one special case is a title matching Verify Mobile No., where OK first asks
 * AndroidLauncher to start its phone login.
 */
package best.pro.bulbsmash.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import best.bulbsmash.cash.R;
import best.pro.bulbsmash.AndroidLauncher;
import best.pro.bulbsmash.platform.SoundPlayer;

public class ResponseDialog extends Dialog implements View.OnClickListener {


    private Context context;
    /**
     * Stored at construction and written into the views in setupViews. The title also decides what
     * OK does.
     */
    private String message, title;
    private TextView messageText, okButton,cancelButton, titleText;

    public ResponseDialog(Context context,String title, String message) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.context = context;
        this.message = message;
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.response_dialog);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // Not focusable while being shown, so the hidden system bars stay hidden
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        lp.dimAmount = 1.0f;
        this.getWindow().setAttributes(lp);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setupViews();

    }

    @Override
    public void show() {

        super.show();

        // Copy the activity's system UI visibility so the navigation bar stays hidden
        this.getWindow().getDecorView().setSystemUiVisibility(((AndroidLauncher) context).getWindow().getDecorView().getSystemUiVisibility());

        // Make the dialog focusable again now that it is shown
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

    }

    private void setupViews() {

        cancelButton = (TextView)findViewById(R.id.tv_cancel);
        okButton = (TextView)findViewById(R.id.tv_ok);
        messageText = (TextView)findViewById(R.id.tv_response);
        titleText = (TextView)findViewById(R.id.tv_title);

        messageText.setText(message);
        titleText.setText(title);

        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

    }


    @Override
    public void onClick(View view) {

        // The touch sound plays on every click before the id is checked.
        SoundPlayer.playSound(context,R.raw.touch);

        switch (view.getId()){
            case R.id.tv_ok:
                // matches is a whole-string regex test, so the trailing dot accepts any one
                // character in that position. Any other title makes OK behave like cancel.
                if(title.matches("Verify Mobile No.")){
                    ((AndroidLauncher) context).startPhoneLogin();
                }
                // Dismisses in both cases, after startPhoneLogin returns when it was called.
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
            default:
                break;
        }

    }
}
