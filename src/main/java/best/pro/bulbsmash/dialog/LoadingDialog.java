/*
 * Full-screen loading overlay that cannot be cancelled with the back key. An outer image spins
 * continuously, and one of two inner images is shown depending on the constructor flag. Callers
 * show it before a request and must dismiss it themselves when the request answers.
 */
package best.pro.bulbsmash.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import best.bulbsmash.cash.R;
import best.pro.bulbsmash.AndroidLauncher;

public class LoadingDialog extends Dialog{

    private Context context;
    private ImageView outerSpinner,innerSpinner,secondInnerSpinner;
    /**
     * true shows ivInner and false shows ivInner1, and the other one is set to GONE.
     */
    private boolean useFirstInner;
    private TextView messageText;

    public LoadingDialog(Context context,boolean useFirstInner) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.context = context;
        this.useFirstInner = useFirstInner;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.progress_dialog);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // Not focusable while being shown, so the hidden system bars stay hidden
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        lp.dimAmount = 1.0f;
        this.getWindow().setAttributes(lp);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // The back key does not close it, so every path that shows it needs a matching dismiss.
        this.setCancelable(false);
        setupViews();

    }

    private void setupViews() {
        outerSpinner = (ImageView)findViewById(R.id.ivOuter);
        innerSpinner = (ImageView)findViewById(R.id.ivInner);
        secondInnerSpinner = (ImageView)findViewById(R.id.ivInner1);
        messageText = (TextView)findViewById(R.id.tvMessage);

        if(useFirstInner){
            innerSpinner.setVisibility(View.VISIBLE);
            secondInnerSpinner.setVisibility(View.GONE);
        }else {
            innerSpinner.setVisibility(View.GONE);
            secondInnerSpinner.setVisibility(View.VISIBLE);

        }

        // Only the outer image rotates, and the inner images stay still.
        startRotation(outerSpinner);

    }

    /**
     * One full turn about the image centre takes 30000 ms at constant speed, which is 12 degrees
     * per second. The turn repeats indefinitely.
     */
    void startRotation(ImageView loadingImage) {
        final RotateAnimation rotateAnim = new RotateAnimation(0.0f, 360.0f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setRepeatCount(RotateAnimation.INFINITE);
        final LinearInterpolator interpolator = new LinearInterpolator();
        rotateAnim.setInterpolator(interpolator);
        rotateAnim.setDuration(30000);
        loadingImage.startAnimation(rotateAnim);
    }

    @Override
    public void show() {

        super.show();

        // Copy the activity's system UI visibility so the navigation bar stays hidden
        this.getWindow().getDecorView().setSystemUiVisibility(((AndroidLauncher) context).getWindow().getDecorView().getSystemUiVisibility());

        // Make the dialog focusable again now that it is shown
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

    }
}
