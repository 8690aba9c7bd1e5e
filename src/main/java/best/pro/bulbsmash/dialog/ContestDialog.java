/*
 * Shows a full-screen list of contests with two tabs, current and previous, backed by a
 * ContestAdapter over AppState.matchList. Tapping the tab that is not active swaps the tab images,
 * opens a LoadingDialog and asks GameApi for that tab's contests. The status 37 reply closes the
 * loading dialog and either repopulates the list or shows a per-tab message, always on the UI
 * thread. show() and dismiss() register and clear this dialog as the launcher's participateDialog
 * and copy the launcher's system UI visibility onto this window.
 */
package best.pro.bulbsmash.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import best.bulbsmash.cash.R;
import best.pro.bulbsmash.AndroidLauncher;
import best.pro.bulbsmash.adapter.ContestAdapter;
import best.pro.bulbsmash.api.GameApi;
import best.pro.bulbsmash.api.ResponseListener;
import best.pro.bulbsmash.cricket.GameScreen;
import best.pro.bulbsmash.config.AppState;
import best.pro.bulbsmash.platform.SoundPlayer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;

public class ContestDialog extends Dialog implements OnClickListener,ResponseListener{
	private ImageView backButton,previousButton,currentButton;
	private ListView contestList;
	private Context context;
	private ContestAdapter adapter;
	private TextView errorText;
	/**
	 * Replaced before each fetch, and every callback dismisses the current instance, so a fetch
	 * must create it before its reply arrives.
	 */
	public LoadingDialog loadingDialog;
	/**
	 * onClick keeps these two flags opposite, and the current tab starts selected.
	 * previousSelected is passed to fetchContests and setContests and picks which empty-list
	 * message is shown.
	 */
	boolean currentSelected = true,previousSelected;
	
	public ContestDialog(Context _context) {
		super(_context,android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		context = _context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.contest_new);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// The window stays unfocusable until show() has copied the launcher's system UI
		// visibility. onCreate runs inside super.show(), so show() clears the flag afterwards.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		lp.dimAmount = 1f;
		getWindow().setAttributes(lp);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		initViews();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// adapter is created in initViews from onCreate, so this relies on the dialog having been
		// created before it stops.
		adapter.cancelTimers();
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.iv_back);
		currentButton = (ImageView) findViewById(R.id.ivCurrent);
		previousButton = (ImageView) findViewById(R.id.ivPrevious);
		errorText = (TextView) findViewById(R.id.tv_error);
		backButton.setOnClickListener(this);
		currentButton.setOnClickListener(this);
		previousButton.setOnClickListener(this);
		contestList = (ListView) findViewById(R.id.lv_contestList);
		errorText.setVisibility(View.GONE);
		contestList.setVisibility(View.VISIBLE);
		// The adapter starts with whatever AppState.matchList holds now. Later replies swap its
		// content through setContests rather than building a new adapter.
		adapter = new ContestAdapter(context,AppState.matchList,this);
		contestList.setAdapter(adapter);
		// -1 means there is no pending id. Any other value is used directly as the list position
		// to scroll to.
		if(AppState.pendingCallbackId!=-1){
			contestList.setSelection(AppState.pendingCallbackId);
		}
	}

	/** Fetches the active tab's contests again (after a purchase); the reply (37) redraws the list. */
	public void refresh(){
		loadingDialog = new LoadingDialog(context, true);
		loadingDialog.show();
		// context must be the AndroidLauncher activity for this cast. previousSelected makes the
		// refetch target the tab that is showing.
		new GameApi(((AndroidLauncher) context).gameManager, this).fetchContests(previousSelected);
	}

	/**
	 * Reads AppState.matchList as it is at call time. When matches.b is above zero, the list is
	 * shown and handed to the adapter with the tab flag. Otherwise the list is hidden and the
	 * active tab's message is shown. Any exception, such as a null list, is swallowed and leaves
	 * the views as they were.
	 */
	public void refreshContests(){
		Array matches;
		try {
			matches = AppState.matchList;
			if(matches.b>0){
				contestList.setVisibility(View.VISIBLE);
				errorText.setVisibility(View.GONE);
				contestList.invalidate();
				adapter.setContests(matches,previousSelected);
			} else {
				contestList.setVisibility(View.GONE);
				errorText.setVisibility(View.VISIBLE);
				if(!previousSelected){
					errorText.setText("No contest available.");
				} else {
					errorText.setText("You had not participated in \nany contest yesterday.");
				}
			}
		} catch(Exception e){}
	}

	@Override
	public void onClick(View _view) {
		// The touch sound plays on every click, even a tap on the tab that is already active.
		SoundPlayer.playSound(context, R.raw.touch);
		switch (_view.getId()) {
			case R.id.iv_back:
				this.dismiss();
				break;
			case R.id.ivCurrent:
				// Tapping the active tab does nothing more, so it cannot start a second fetch.
				if(!currentSelected){
					currentSelected = true;
					previousSelected = false;
					// Restores the list and hides any earlier empty message while the new fetch
					// loads.
					contestList.setVisibility(View.VISIBLE);
					errorText.setVisibility(View.GONE);
					currentButton.setImageResource(R.drawable.current_select);
					previousButton.setImageResource(R.drawable.previous_deselect);
					loadingDialog = new LoadingDialog(context, true);
					loadingDialog.show();
					new GameApi(((AndroidLauncher) context).gameManager, this).fetchContests(false);
				}
				break;
			case R.id.ivPrevious:
				if(!previousSelected){
					currentSelected = false;
					previousSelected = true;
					contestList.setVisibility(View.VISIBLE);
					errorText.setVisibility(View.GONE);
					currentButton.setImageResource(R.drawable.current_deselect);
					previousButton.setImageResource(R.drawable.previous_select);
					loadingDialog = new LoadingDialog(context, true);
					loadingDialog.show();
					new GameApi(((AndroidLauncher) context).gameManager, this).fetchContests(true);
				}
				break;
        default:break;
		}
	}

	@Override
	public void onEventOne(int status, String message) {
		// Status 39 with exactly "Success" closes both dialogs; any other status 39 closes only the
		// loading dialog. The screen change is posted with postRunnable so it runs on the libGDX
		// render thread.
		if(status==39 && message.matches("Success")){
			loadingDialog.dismiss();
			dismiss();
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
					((AndroidLauncher)context).gameManager.setScreen(new GameScreen(((AndroidLauncher)context).gameManager,false,true));
				}
			});
		} else if(status==39){
			loadingDialog.dismiss();
		}
		// Status 37 is the reply to fetchContests. The loading dialog closes whether or not it
		// succeeded.
		if(status==37){
			loadingDialog.dismiss();
			if(message.matches("Success")){
				// The extra Thread only posts to runOnUiThread, so all view changes run on the
				// Android main thread.
				new Thread(){
					public void run(){
						((AndroidLauncher)context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								refreshContests();
							}
						});
					}
				}.start();
			} else {
				new Thread(){
					public void run(){
						((AndroidLauncher)context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// For "error", errorText keeps whatever text it already had. Any
								// other failure shows the message for the active tab.
								if(message.matches("error")){
									contestList.setVisibility(View.GONE);
									errorText.setVisibility(View.VISIBLE);
								} else {
									contestList.setVisibility(View.GONE);
									errorText.setVisibility(View.VISIBLE);
									if(!previousSelected){
										errorText.setText("No contest available.");
									} else {
										errorText.setText("You had not participated in \nany contest yesterday.");
									}
								}
							}
						});
					}
				}.start();
			}
		}
	}

	@Override
	public void onEventTwo(int status, String message) {
		// Status and message are ignored here; the only effect is closing the loading dialog.
		loadingDialog.dismiss();
	}

	@Override
	public void onEventThree(int status, String message) {
		loadingDialog.dismiss();
	}

    @Override
    public void show() {
        // The first call runs onCreate, so the views and window exist before the lines below.
        super.show();
        ((AndroidLauncher)context).participateDialog = this;
        this.getWindow().getDecorView().setSystemUiVisibility(((AndroidLauncher)context).getWindow().getDecorView().getSystemUiVisibility());
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /**
     * Repeats show()'s window steps without showing the dialog: mark the window unfocusable, copy
     * the launcher's current system UI visibility, then clear the flag.
     */
    public void applyFullscreen() {
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        this.getWindow().getDecorView().setSystemUiVisibility(((AndroidLauncher)context).getWindow().getDecorView().getSystemUiVisibility());
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        ((AndroidLauncher)context).participateDialog = null;
        if(context instanceof AndroidLauncher) {
        	((AndroidLauncher) context).onWindowFocusChanged(true);
        }
    }
}
