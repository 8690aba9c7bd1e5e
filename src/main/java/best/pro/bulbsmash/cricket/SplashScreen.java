/*
 * Runs the entry screen that offers social sign-in, register and login buttons plus an age and
 * terms notice, and tries to log in again automatically on show when saved preferences record an
 * earlier login. initUi loads the atlas, metrics and fonts, and loadData reads them to build the
 * layout, so initUi has to run first. Network results come back through the three onEvent methods
 * as numeric types; 4, 8 and 27 each get their own handling. The volatile loginPending flag is
 * shared between the render thread and any background polling threads that startTimeCheckThread
 * creates.
 */
package best.pro.bulbsmash.cricket;

import best.pro.bulbsmash.MainGame;
import best.pro.bulbsmash.api.Assets;
import best.pro.bulbsmash.api.GameApi;
import best.pro.bulbsmash.api.PreferenceStore;
import best.pro.bulbsmash.api.ScreenMetrics;
import best.pro.bulbsmash.api.SoundPlayer2;
import best.pro.bulbsmash.support.drawable.ActorFactory;
import best.pro.bulbsmash.support.drawable.PatchBuilder;
import best.pro.bulbsmash.font.DistanceFieldFont;
import best.pro.bulbsmash.font.FontType;
import best.pro.bulbsmash.config.AppState;
import best.pro.bulbsmash.data.BaseScreen;
import best.pro.bulbsmash.data.Margins;
import best.pro.bulbsmash.ui2.ActorEffects;
import best.pro.bulbsmash.lobby.GameSession;
import best.pro.bulbsmash.screens.LoadingDialog;
import best.pro.bulbsmash.screens.LoginScreen;
import best.pro.bulbsmash.screens.NetworkErrorScreen;
import best.pro.bulbsmash.screens.RegisterScreen;
import best.pro.bulbsmash.screens.TermsScreen;
import best.pro.bulbsmash.ui.widget.SparkProgressWidget;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.f.a.b.f;
import com.badlogic.gdx.f.a.b.g;
import com.badlogic.gdx.f.a.b.h;
import com.badlogic.gdx.f.a.b.s;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.n;
import com.badlogic.gdx.graphics.g2d.o;

public class SplashScreen extends BaseScreen
{

	public DistanceFieldFont smallFont;
	public DistanceFieldFont tinyFont;
	public DistanceFieldFont largeFont;
	public DistanceFieldFont mediumFont;

	private Assets assets;
	private n atlas;
	private com.badlogic.gdx.graphics.m backgroundColor;
	/**
	 * One dialog instance is shared by the terms link, auto-login and the event handlers, so every
	 * path shows and dismisses the same object.
	 */
	private LoadingDialog waitMessage=new LoadingDialog(this,"Please wait..");
	/**
	 * Only initUi sets this, to false; setupStage acts only while it is false.
	 */
	private boolean inputLocked;
	/**
	 * setupStage passes false to this table's c method while the wait dialog is up, and
	 * finishLoading and the end of loadData pass true.
	 */
	private com.badlogic.gdx.f.a.b.n menuTable;
	/**
	 * This screen's own. It is set when its polling thread starts, and cleared by onEventOne
	 * type 8, by hide or by dispose.
	 */
	private volatile boolean loginPending;

	public DistanceFieldFont captionFont;

	private ScreenMetrics metrics;

	public SplashScreen(MainGame game)
	{
		super(game);
	}

	@Override
	public void initUi()
	{
		inputLocked = false;
		assets=Assets.getInstance();
		SparkProgressWidget.durationMillis = 1000L;
		backgroundColor=assets.backgroundColor;
		// This screen owns the atlas and releases it in dispose; the register and login dialogs
		// receive this same instance.
		atlas = new n(Gdx.files.b("textures/atlas/splash.pack"));

		metrics=ScreenMetrics.getInstance();
		smallFont=DistanceFieldFont.create(FontType.Normal, 9);
		tinyFont=DistanceFieldFont.create(FontType.Normal, 10);
		largeFont=DistanceFieldFont.create(FontType.Normal, 18);
		mediumFont=DistanceFieldFont.create(FontType.Normal, 14);
		captionFont=DistanceFieldFont.create(FontType.Normal, 11);
		captionFont.withDefaultShadow(Color.e);
	}

	@Override
	public void loadData()
	{
		com.badlogic.gdx.f.a.b.n root=new com.badlogic.gdx.f.a.b.n();
		root.a(ActorFactory.createImage(backgroundColor, metrics.width, metrics.height));
		float imageWidth, imageHeight;
		o logo =atlas.a("logo_big");
		// Each image keeps its texture's proportions: width is a share of the screen and height is
		// width times s() over r(), e.g. 0.9 of 1080 is 972, and a 400 by 100 region gives 243.
		imageWidth =metrics.width*0.9f;
		imageHeight =imageWidth *logo.s()/logo.r();
		root.e(new f(logo)).a(imageWidth).b(imageHeight).g(metrics.height*0.1f).h();
		o facebookTex =atlas.a("button_facebook");
		imageWidth =metrics.width*0.85f;
		imageHeight =imageWidth *facebookTex.s()/facebookTex.r();
		com.badlogic.gdx.f.a.c.n fbImage = ActorFactory.createImage(facebookTex, imageWidth, imageHeight);
		final com.badlogic.gdx.f.a.b.n facebookBtn =new com.badlogic.gdx.f.a.b.n();
		facebookBtn.Z().d(0);
		facebookBtn.Z().f(0);
		facebookBtn.ac().ab();
		// The two fractions place the caption row relative to the button image's own size, so they
		// stay correct on any screen width.
		facebookBtn.p(imageHeight*0.29f).d(imageWidth*0.26f);
		facebookBtn.a(fbImage);

		h.a_2 captionStyle=new h.a_2();
		captionStyle.a=captionFont;
		captionStyle.b=Color.valueOf("f0f0ff");
		o rs =Assets.getInstance().homeAtlas.a("chips");
		float rs_H =captionFont.getLineHeight();
		// The chips icon matches the caption's line height and keeps its aspect: a line height of
		// 20 with a 60 by 40 region gives a width of 30.
		float rs_W =rs_H*rs.r()/rs.s();
		facebookBtn.e(new h("GET 1,00,000", captionStyle));
		facebookBtn.e(new f(rs)).a(rs_W).b(rs_H).h(rs_H*0.3f).j(rs_H*0.3f);
		facebookBtn.e(new h("+ \u20b9 20 REWARD.", captionStyle));

		o registerPatch =atlas.a("button_register");
		// Each small button is 47% of the large button's width, so the two side by side take 94%
		// of it; both heights use the register region's proportions.
		float buttonWidth =imageWidth*0.47f;
		float buttonHeight =buttonWidth *registerPatch.s()/registerPatch.r();
		com.badlogic.gdx.f.a.c.n registerImage = ActorFactory.createImage(registerPatch, buttonWidth, buttonHeight);
		final g registerButton =new g(registerImage);

		com.badlogic.gdx.f.a.c.n loginTex = ActorFactory.createImage(atlas.a("button_login"), buttonWidth, buttonHeight);
		final g loginButton =new g(loginTex);

		menuTable=new com.badlogic.gdx.f.a.b.n();
		menuTable.e(facebookBtn).a(imageWidth).b(imageHeight).b(2).h();
		menuTable.e(registerButton).a(buttonWidth).b(buttonHeight).a(8).f();
		menuTable.e(loginButton).a(buttonWidth).b(buttonHeight).a(16).f();

		menuTable.Y();
		h.a_2 style=new h.a_2();
		style.a=smallFont;
		style.b=Color.d;

		// Link button
		DistanceFieldFont btnFont=DistanceFieldFont.create(FontType.Normal, 12);
		btnFont.withOutline(0.2f, Color.valueOf("3C76B4"));
		h.a_2 linkStyle = new h.a_2();
		linkStyle.a = btnFont;
		linkStyle.b = Color.valueOf("3C76B4");

		// Message widget
		DistanceFieldFont tFont=DistanceFieldFont.create(FontType.Normal, 14);
		tFont.withOutline(0.2f, Color.valueOf("00ccff"));
		tFont.p().p = true;

		h.a_2 thresholdStyle = new h.a_2();
		thresholdStyle.a = tFont;
		thresholdStyle.b = Color.c;

		// The text ends with "our " because the underlined T&C link added below continues the
		// sentence.
		final h termsWidget = new h(
				"By registering you accept you are [THRESHOLD]18+[WHITE] and agree to our ",thresholdStyle);
		termsWidget.a(true);
		termsWidget.a(1);
		menuTable.e(termsWidget).a(metrics.width * 0.95f).b(
						2).h();

		// "T&C" text with an underline drawn below it
		h w=new h("T&C",linkStyle);
		// The underline is as wide as the T&C label and one unit tall, both divided by the screen
		// scale.
		PatchBuilder pb=new PatchBuilder(w.F()/metrics.scale, 1.0f/metrics.scale);
		pb.setColor(Color.valueOf("3C76B4"));
		f w2=new f(pb.toImage());
		com.badlogic.gdx.f.a.b.e fg=new com.badlogic.gdx.f.a.b.e();
		// Stacks the label over its underline, then the outer group places the asterisk after that
		// stack.
		s vg=new s();
		vg.a(1);
		vg.c(w);
		vg.c(w2);
		fg.c(vg);
		fg.c(new h("*",linkStyle));
		fg.a(com.badlogic.gdx.scenes.scene2d.Touchable.enabled);
		fg.a(new com.badlogic.gdx.f.a.c.e()
		{
			@Override
			public void a(com.badlogic.gdx.f.a.f event, float x, float y)
			{
				// The wait dialog opened here stays up until a handler dismisses it; the type 27
				// cases in the event methods do so.
				if (getGame().platform.isNetworkAvailable())
				{
					waitMessage.show(getStage());
					new GameApi(getGame(), SplashScreen.this).fetchPolicy("LOGIN");
				} else
				{
					new NetworkErrorScreen(SplashScreen.this).show(getStage());
				}
			}
		});
		menuTable.e(fg).b(2);
		root.e(menuTable).g().h();
		root.e(new h("ACME GAMES INC.", style));
		addToRoot(root);

		facebookBtn.a(com.badlogic.gdx.scenes.scene2d.Touchable.enabled);
		facebookBtn.a(new com.badlogic.gdx.f.a.c.e()
		{
			@Override
			public void a(com.badlogic.gdx.f.a.f event, float x, float y)
			{
				ActorEffects.playShake(facebookBtn, getTweenManager());
				if (game.platform.isNetworkAvailable())
				{
					game.signInWithPermissions();
				} else
				{
					new NetworkErrorScreen(SplashScreen.this).show(getStage());
				}
			}
		});

		registerButton.a(new com.badlogic.gdx.f.a.c.e()
		{

			@Override
			public void a(com.badlogic.gdx.f.a.f event, float x, float y)
			{
				ActorEffects.playShake(registerButton, getTweenManager());
				new RegisterScreen(SplashScreen.this, atlas).show(getStage());
			}

		});
		loginButton.a(new com.badlogic.gdx.f.a.c.e()
		{
			@Override
			public void a(com.badlogic.gdx.f.a.f event, float x, float y)
			{
				ActorEffects.playShake(loginButton, getTweenManager());
				new LoginScreen(SplashScreen.this, atlas).show(getStage());
			}
		});
		menuTable.c(true);
	}

	/**
	 * Does nothing unless a social or email login flag is saved. When online, it locks the menu
	 * and sends the app-open call; when offline, it starts polling and shows the network error.
	 */
	private void checkAutoLogin(){
		if((new PreferenceStore().getFbLogin()||new PreferenceStore().getEmailLogin()))
		{
			if(game.platform.isNetworkAvailable())
			{
				Gdx.app.b("Current time call in","isAlreadyLogin");
				setupStage();
				new GameApi(game, this).sendAppOpen(true);
			}else{
				// The flag keeps a second polling thread from starting while one is already
				// running.
				if(!loginPending){
					loginPending=true;
					startTimeCheckThread();
				}
				// The UI changes are posted with postRunnable so that they run on the render
				// thread.
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						finishLoading(true);
						new NetworkErrorScreen(SplashScreen.this).show(getStage());
					}
				});
			}
		}
	}

	public void setupStage(){
		if(!inputLocked){
			menuTable.c(false);
			waitMessage.show(getStage());
		}
	}

	@Override
	public void show()
	{
		super.show();
		checkAutoLogin();
	}

	@Override
	public void hide()
	{
		super.hide();
		// A hidden SplashScreen is never shown again, so its polling thread stops.
		loginPending=false;
	}

	@Override
	public void resume()
	{
		com.badlogic.gdx.graphics.m.a(assets.manager);
	}

	@Override
	public void dispose()
	{
		super.dispose();
		atlas.c();
		// This stops the polling thread, but only at its next loop test, which can be up to 3 s
		// later.
		loginPending=false;
	}

	/**
	 * Left empty, so a goBack call has no effect on this screen.
	 */
	@Override
	public void goBack()
	{

	}

	/**
	 * Limits the type 8 retry of checkAutoLogin to once per screen instance.
	 */
	boolean loginHandled=false;

	@Override
	public void onEventOne(int type, final String message)
	{
		switch (type)
		{
			case 4:
				// matches tests the whole string as a pattern, so only exactly "Success" passes; a
				// null message would throw here.
				if(message.matches("Success")) {
					final PreferenceStore sharedPreferences = new PreferenceStore();
					// A session id of -1 sends the user to HomeScreen. Any other id starts a game
					// session that reuses the wait dialog, now reading "Connecting..".
					if (sharedPreferences.getSessionId() == -1) {
						Gdx.app.b("call app launch","splash");
						waitMessage.dismiss();
						Gdx.app.postRunnable(new Runnable() {
							@Override
							public void run() {
								Gdx.app.b("call app launch","splash call");
								getGame().setScreen(new HomeScreen(getGame()));
							}
						});
						} else{
						waitMessage.setMessage("Connecting..");
						AppState.screenManager = new Margins();
						GameSession session = new GameSession(getGame(), 1);
						session.getMatchmaker().setScreen(waitMessage, true);
						session.getMatchmaker().resetGame();
					}
			}else{
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						finishLoading(true);
						new NetworkErrorScreen(SplashScreen.this).show(getStage());
					}
				});
				return;
			}
			break;

			// Stops polling first, then retries the login check a single time.
			case 8:
				loginPending=false;
				Gdx.app.b("Current time call", "isAlreadyLogin");
				if (!loginHandled) {
					loginHandled = true;
					checkAutoLogin();
				}
				break;

			case 27:
				// Any message other than exactly "error" is taken as the policy text and shown in
				// a TermsScreen; "error" leaves the switch with no action.
				if(!message.matches("error")) {
					waitMessage.dismiss();
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							new TermsScreen(SplashScreen.this, message).show(
											getStage());
						}
					});
					break;
				}


		}
	}

	@Override
	public void onEventTwo(int type, String message)
	{
		switch (type)
		{
			case 8:
				break;
			case 4:
				// Unlike checkAutoLogin, this sets the flag and starts a thread without checking
				// for one already polling, so repeated type 4 calls add threads.
				loginPending=true;
				startTimeCheckThread();
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						finishLoading(true);
						new NetworkErrorScreen(SplashScreen.this).show(getStage());
					}
				});
				break;

			case 27:
				waitMessage.dismiss();
				// Type 27 here only closes the dialog and shows a two-argument bottom message; it
				// does not re-enable the menu.
				SoundPlayer2.showBottomMessage("Internet Connection Error.Please try again.",2f);
				break;
			// Any type other than 8, 4 or 27 ends loading and shows the network error screen.
			default:
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						finishLoading(true);
						new NetworkErrorScreen(SplashScreen.this).show(getStage());
					}
				});
				break;
		}
	}

	@Override
	public void onEventThree(int type, String message)
	{
		// The types are handled the same way as in onEventTwo.
		switch (type)
		{
			case 8:
			break;
			case 4:
				loginPending=true;
				startTimeCheckThread();
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						finishLoading(true);
						new NetworkErrorScreen(SplashScreen.this).show(getStage());
					}
				});
				break;

			case 27:

				waitMessage.dismiss();
				SoundPlayer2.showBottomMessage("Internet Connection Error.Please try again.",2f);
				break;
			default:
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						finishLoading(true);
						new NetworkErrorScreen(SplashScreen.this).show(getStage());
					}
				});
				break;
		}
	}

	/**
	 * Passing true also re-enables the menu; in either case the wait dialog is dismissed.
	 */
	public void finishLoading(boolean b){
		if(b){
			menuTable.c(true);
		}
		waitMessage.dismiss();
	}

	public void startTimeCheckThread() {
		Gdx.app.b("Call Time Api","done");
		// polls every 3 seconds until loginPending is cleared
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Each call starts a new thread, and each one ends only after this screen's
					// loginPending turns false. The first check comes 3 s after the start.
					while (loginPending){
						Thread.sleep(3000L);
						// Each pass where the network is available issues one cash-balance request
						// through a new GameApi.
						if(getGame().platform.isNetworkAvailable()){
							new GameApi(getGame(),SplashScreen.this).fetchCashBalance();
						}
					}
				} catch (Exception e) {
				}
			}
		}).start();
	}
}
