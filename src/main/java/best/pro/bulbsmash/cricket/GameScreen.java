/*
 * Runs one cricket innings. The constructor resets the shared trajectory state and builds a
 * GameManager. loadData lays out the sound, hit and pause buttons and the banner table, and render
 * drives the manager while input is enabled. Hit-button clicks and screen touches both call
 * showOverlay and count hits; once the ball's pitch score reaches 20, a hit count above the limit
 * ends the game. gameOver copies the ball's scores into AppState.activeMatchData on the render
 * thread and opens CricketMenuScreen. loadData reads regions from the atlas that initUi creates,
 * so initUi has to run first.
 */
package best.pro.bulbsmash.cricket;

import best.pro.bulbsmash.MainGame;
import best.pro.bulbsmash.api.Assets;
import best.pro.bulbsmash.font.DistanceFieldFont;
import best.pro.bulbsmash.font.FontType;
import best.pro.bulbsmash.config.AppState;
import best.pro.bulbsmash.data.BaseScreen;
import best.pro.bulbsmash.actors.BallActor;
import best.pro.bulbsmash.game.utils.ScreenLayout;
import best.pro.bulbsmash.game.scene.GameManager;
import best.pro.bulbsmash.game.paths.BallTrajectory;
import best.pro.bulbsmash.game.paths.DropTrajectory;
import best.pro.bulbsmash.game.paths.ShotTrajectory;
import best.pro.bulbsmash.screens.ExitConfirmScreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Timer;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class GameScreen extends BaseScreen
{
	/**
	 * Created in initUi and released in dispose; every region used in loadData comes from it.
	 */
	private TextureAtlas atlas;
	private ImageButton hitButton;
	private ImageButton pauseButton;

	/**
	 * Loaded through gameController in the constructor and played in gameOver.
	 */
	private com.badlogic.gdx.b.b_2 gameOverSound;
	/**
	 * The shared asset manager from Assets, handed to GameManager.
	 */
	private AssetManager config;
	private GameManager gameController;


	/**
	 * Set on touch down and cleared on touch up, so a held touch counts as one hit and further
	 * pointers going down meanwhile are not counted.
	 */
	private boolean touchHeld;
	private Table ballTable;
	private Label titleLabel;
	private Label subtitleLabel;

	/**
	 * When false, render skips gameController.update and taps add no hits; pause, goBack and
	 * gameOver clear it, and unpause or a cancelled exit set it again.
	 */
	private boolean inputEnabled;

	/**
	 * Counts hits from both the hit button and screen touches; it is checked against the hit limit
	 * and stored in the match data at game over.
	 */
	private int hitCount;

	/**
	 * Chooses which AppState flag the constructor sets and whether the menu is given
	 * setResultPending(true) at game over.
	 */
	private boolean skipAd;

	/**
	 * The trajectories are reset here, before GameManager is built. When skipAd is false, a new
	 * game sets isPaymentInProgress and a resume sets isContestResultPending. When skipAd is true, neither
	 * flag is set, and gameOver marks the menu result pending instead.
	 */
	public GameScreen(MainGame mainGame, boolean skipAd, boolean isResume)
	{
		super(mainGame);
		config = Assets.getInstance().manager;
		touchHeld = false;
		ScreenLayout.getInstance();
		BallTrajectory.reset2();
		ShotTrajectory.reset3();
		DropTrajectory.reset4();
		inputEnabled = true;
		hitCount = 0;
		gameController = new GameManager(this, config);
		// The controller must exist before this line because the sound is loaded through it.
		gameOverSound = gameController.loadSound("game_over.mp3");
		this.skipAd = skipAd;
		if(!skipAd){
			if(!isResume) {
				AppState.isPaymentInProgress = true;

			}else{
				AppState.isContestResultPending = true;
			}
		}

	}

	@Override
	public void initUi()
	{
		// Create/load resources
		atlas = new TextureAtlas(Gdx.files.b("atlas/ui.atlas"));


	}

	@Override
	public void loadData()
	{
		TextureRegion btnHitUpRegion = atlas.a("btn_hit_up");
		TextureAtlas.AtlasRegion btnHitDown = atlas.a("btn_hit_down");
		TextureAtlas.AtlasRegion soundOnRegion = atlas.a("btn_sound_on");
		TextureAtlas.AtlasRegion soundOffRegion = atlas.a("btn_sound_off");
		TextureAtlas.AtlasRegion pauseRegion = atlas.a("btn_pause");
		TextureAtlas.AtlasRegion playRegion = atlas.a("btn_play");

		ScreenLayout lm = ScreenLayout.getInstance();
		// Buttons are 10% of the screen height, and buttonRatio scales that by the hit region's
		// r() over s(): a height of 800 gives 80, and r() 120 with s() 60 gives 160.
		float buttonSize = lm.getScreenHeight() * 0.1f;
		float buttonRatio = btnHitUpRegion.r() * buttonSize / btnHitUpRegion.s();
		TextureRegionDrawable imageShapeUp = new TextureRegionDrawable(btnHitUpRegion);
		imageShapeUp.b(buttonRatio);
		imageShapeUp.c(buttonSize);

		TextureRegionDrawable imageShapeDown = new TextureRegionDrawable(btnHitDown);
		imageShapeDown.b(buttonRatio);
		imageShapeDown.c(buttonSize);

		ImageButton.ImageButtonStyle hitButtonStyle = new ImageButton.ImageButtonStyle();

		hitButtonStyle.a = imageShapeUp;
		hitButtonStyle.b = imageShapeDown;
		hitButtonStyle.f = imageShapeDown;

		hitButton = new ImageButton(hitButtonStyle);

		Table submenu = new Table();
		submenu.ac();
		submenu.b(lm.getDensity() * 6);

		TextureRegionDrawable soundImgOn = new TextureRegionDrawable(soundOnRegion);
		soundImgOn.c(buttonRatio);
		soundImgOn.b(buttonRatio);

		TextureRegionDrawable soundImgOff = new TextureRegionDrawable(soundOffRegion);
		soundImgOff.c(buttonRatio);
		soundImgOff.b(buttonRatio);

		ImageButton.ImageButtonStyle style = new ImageButton.ImageButtonStyle();
		style.m = soundImgOn;
		style.n = soundImgOn;
		style.p = soundImgOff;
		style.g = 0;
		style.h = (float) -3 * lm.getDensity();

		final ImageButton soundToggle = new ImageButton(style);

		soundToggle.a(new ClickListener()
		{
			@Override
			public void a(InputEvent event, float x, float y)
			{
				// The sound change is posted with postRunnable so it runs on the render thread.
				if (gameController != null)
				{
					Gdx.app.postRunnable(new Runnable()
					{

						@Override
						public void run()
						{
							// Sound is set to the inverse of soundToggle.a(), read when the
							// runnable runs rather than at click time.
							gameController.setSoundEnabled(!soundToggle.a());
						}
					});

				}
			}
		});

		submenu.e(soundToggle).a(buttonRatio).b(buttonRatio);
		hitButton.a(new ClickListener()
		{
			@Override
			public void a(InputEvent event, float x, float y)
			{
				// Same counting as onTouchDown. Below a pitch score of 20 no number of hits ends
				// the game.
				if (inputEnabled)
				{
					gameController.showOverlay();
					hitCount += 1;
					// Too many hits for the pitches bowled ends the game
					if (gameController.getBall().getPitchScore() >= 20)
					{
						// The int cast truncates the limit: a pitch score of 25 with a ratio of
						// 0.5 gives 12.5, so 12, and the 13th hit ends the game.
						if (hitCount > (int) (gameController.getBall().getPitchScore() * AppState.activeMatchData
								.getHitLimitRatio()))
						{
							AppState.activeMatchData.setHitLimitExceeded(true);
							// gameOver clears inputEnabled at once, so later clicks add no hits.
							gameOver();
						}
						
					}
						
					

				}
			}
		});

		submenu.e(hitButton).a(buttonRatio).b(buttonSize)
				.f();

		TextureRegionDrawable pauseImgOn = new TextureRegionDrawable(pauseRegion);
		pauseImgOn.b(buttonRatio);
		pauseImgOn.c(buttonRatio);

		TextureRegionDrawable pauseImgOff = new TextureRegionDrawable(playRegion);
		pauseImgOff.b(buttonRatio);
		pauseImgOff.c(buttonRatio);

		pauseButton = new ImageButton(pauseImgOn, pauseImgOn, pauseImgOff);
		pauseButton.a(new ClickListener()
		{
			@Override
			public void a(InputEvent event, float x, float y)
			{
				// inputEnabled follows the inverse of pauseButton.a(), so pausing stops
				// gameController.update and hit counting, while updateSwing in render keeps
				// running.
				if (pauseButton.a())
				{
					inputEnabled = false;
				}
				else
				{
					inputEnabled = true;
				}
			}
		});

		submenu.e(pauseButton).a(buttonRatio).b(buttonRatio);

		addToRoot(submenu);

		Table layer = new Table();

		ballTable = new Table();
		TextureAtlas.AtlasRegion circleRegion = atlas.a("circle");
		TextureRegionDrawable circleImage = new TextureRegionDrawable(circleRegion);
		circleImage.b(20.0f);
		circleImage.c(20.0f);
		ballTable.a(circleImage);
		ballTable.e(true);

		Label.LabelStyle titleStyle = new Label.LabelStyle();
		titleStyle.a= DistanceFieldFont
				.create(FontType.Normal, 32.0f);
		titleStyle.b = Color.c;

		Label.LabelStyle subTitleStyle = new Label.LabelStyle();
		subTitleStyle.a= DistanceFieldFont
				.create(FontType.Normal, 12.0f);
		subTitleStyle.b = Color.c;

		titleLabel = new Label("", titleStyle);
		subtitleLabel = new Label("", subTitleStyle);
		
		layer.e(ballTable);
		addToRoot(layer);

		ballTable.b(Actions.b(0.0f));

	}

	@Override
	public void goBack()
	{

		// Input is frozen and the pause button is set with a(true) while the dialog is open;
		// cancel reverses both, and confirm ends the game.
		inputEnabled = false;
		pauseButton.a(true);
		new ExitConfirmScreen(this)
		{
			@Override
			public void onConfirm()
			{
				gameOver();
			}

			@Override
			public void onCancel()
			{
				super.onCancel();
				inputEnabled = true;
				pauseButton.a(false);
			}
		}.show(getStage());
		
	}

	@Override
	public void show()
	{
		super.show();
		// Opening banner, with the innings starting on five wickets.
		showBanner("PLAY", "5 Wickets Remaining");

		// gameController.onIdle runs once, 3 seconds after show.
		Timer.schedule(new Timer.Task()
		{

			@Override
			public void run()
			{
				gameController.onIdle();

			}
		}, 3f);

	}

	/**
	 * The change is posted to the render thread, so callers on other threads can use it.
	 */
	public void setHitButtonEnabled(final boolean value)
	{
		Gdx.app.postRunnable(new Runnable()
		{

			@Override
			public void run()
			{
				hitButton.b(value);

			}
		});
	}

	/**
	 * Only shows the fielding-change banner, posted to the render thread.
	 */
	public void setupStage()
	{
		Gdx.app.postRunnable(new Runnable()
		{

			@Override
			public void run()
			{
				showBanner("FIELDING", "CHANGED");
			}
		});
	}

	/**
	 * isLongHit passes 100 instead of 50 to Gdx.input.d. The banner shows e.g. "3 Wickets
	 * Remaining", or GAME OVER once wicketsLeft is 0 or less.
	 */
	public void showOutMessage(boolean isLongHit, final int wicketsLeft)
	{

		if (isLongHit)
		{
			Gdx.input.d(100);
		}
		else
		{
			Gdx.input.d(50);
		}
		Gdx.app.postRunnable(new Runnable()
		{

			@Override
			public void run()
			{
				if (wicketsLeft > 0)
				{
					showBanner("OUT", String.valueOf(wicketsLeft)
							+ " Wickets Remaining");
				}
				else
				{
					showBanner("GAME", "OVER");
				}
			}
		});
	}

	/**
	 * Rebuilds ballTable for each banner and sizes it as a square 1.4 times the larger label F()
	 * value: F() values of 140 and 90 give 196.
	 */
	private void showBanner(String title, String subTitle)
	{

		ballTable.w();

		titleLabel.a(title);
		subtitleLabel.a(subTitle);
		titleLabel.Z();
		subtitleLabel.Z();

		float maxWidth = titleLabel.F() > subtitleLabel.F() ? titleLabel.F() : subtitleLabel.F();

		ballTable.W().b(maxWidth * 1.4f);
		ballTable.W().c(maxWidth * 1.4f);
		ballTable.g(maxWidth * 1.4f);
		ballTable.h(maxWidth * 1.4f);

		ballTable.e(titleLabel).h();
		ballTable.e(subtitleLabel);
		ballTable.aj();

		ballTable.f(ballTable.F() / 2, ballTable.G() / 2);
		// A new action comes from createBannerAnimation on every call.
		ballTable.b(createBannerAnimation());

	}

	private Action createBannerAnimation()
	{

		return Actions.a(Actions.c(0.01f),
				Actions.b(1f, 1f, 0.2f, Interpolation.N),
				Actions.d(1.5f),
				Actions.b(0f, 0f, 0.2f, Interpolation.M), Actions.b(0.01f));

	}

	@Override
	public boolean onTouchDown(int x, int y, int pointer, int button)
	{
		// Same hit logic as the hit-button listener, with touchHeld added. touchHeld is set even
		// while input is disabled.
		if (!touchHeld && inputEnabled)
		{
			gameController.showOverlay();
			hitCount += 1;
			// Too many hits for the pitches bowled ends the game
			if (gameController.getBall().getPitchScore() >= 20)
			{
				if (hitCount > (int) (gameController.getBall().getPitchScore() * AppState.activeMatchData
						.getHitLimitRatio()))
				{
					AppState.activeMatchData.setHitLimitExceeded(true);
					gameOver();
				}
			}
		}
		touchHeld = true;
		// The event still goes to the base class so stage handling is kept.
		return super.onTouchDown(x, y, pointer, button);
	}

	@Override
	public boolean onTouchUp(int x, int y, int pointer, int button)
	{
		touchHeld = false;
		return super.onTouchUp(x, y, pointer, button);
	}

	/**
	 * inputEnabled is cleared before posting, so render stops updating and taps stop counting
	 * before the posted work runs.
	 */
	public void gameOver()
	{
		this.inputEnabled = false;
		Gdx.app.postRunnable(new Runnable()
		{

			@Override
			public void run()
			{
				showBanner("GAME OVER", "");
				gameController.playSound(gameOverSound, 1.0f);
				gameController.stopCrowd();
				BallActor ball = gameController.getBall();
				AppState.activeMatchData.setPitchScoreText(ball
						.getPitchScoreText());
				AppState.activeMatchData.setHits(ball
						.getHitHistory());
				// Runs scored per 100 pitches, 0 when the pitch score is 0 to avoid dividing by
				// zero: 7 runs over 30 pitches gives 23.333.
				float percentage = ball.getPitchScore() == 0 ? 0f
						: ((float) (ball.getRunScore() * 100) / ball
						.getPitchScore());

				// Locale.US fixes '.' as the decimal separator so Float.valueOf can parse the
				// text: 23.333 becomes "23.33", then 23.33.
				DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
				float formattedScore = Float.valueOf((df.format(percentage)));
				AppState.activeMatchData.setRunPercentage(formattedScore);
				AppState.activeMatchData.setHits(hitCount);
				AppState.activeMatchData.setRunScoreText(ball
						.getRunScoreText());
				AppState.activeMatchData.setOutScoreText(ball
						.getOutScoreText());

				hitButton.c(false);

				final CricketMenuScreen menu = new CricketMenuScreen(getGame());
				// With skipAd the menu is told a result is pending, because the constructor set
				// neither AppState flag.
				if(skipAd){
					menu.setResultPending(true);
				}
				getGame().setScreen(menu);
				
			}
		});

	}

	@Override
	public void resize(int width, int height)
	{
		super.resize(width, height);
		gameController.resize(width, height);
	}

	@Override
	public void render(float delta)
	{
		// Paused or finished games still run updateSwing each frame.
		if (inputEnabled)
		{
			gameController.update(delta);
		}
		gameController.updateSwing(delta);
		super.render(delta);
	}

	@Override
	public void dispose()
	{
		super.dispose();
		// The atlas and the controller's swing resources are released here.
		atlas.c();
		gameController.disposeSwing();
	}

}
