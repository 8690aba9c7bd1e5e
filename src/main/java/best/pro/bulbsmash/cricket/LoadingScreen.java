/*
 * Loads the shared assets while showing a logo and a progress label. The constructor starts
 * loading and builds the stage. Each render frame draws the stage and shows the manager's progress
 * as a whole percent. When the manager reports it is finished, render calls onLoaded and switches
 * to SplashScreen.
 */
package best.pro.bulbsmash.cricket;

import best.pro.bulbsmash.MainGame;
import best.pro.bulbsmash.api.Assets;
import best.pro.bulbsmash.api.ScreenMetrics;
import best.pro.bulbsmash.font.DistanceFieldFont;
import best.pro.bulbsmash.font.FontType;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class LoadingScreen implements Screen
{
	private Stage stage;
	private MainGame game;
	private Assets settings;
	private Texture logoTexture;
	private DistanceFieldFont font;
	private Label loadingLabel;

	public LoadingScreen(MainGame mainGame)
	{
		game = mainGame;
		settings = Assets.getInstance();
		// Loading starts here, so render only has to poll the manager.
		settings.loadAssets();

		ScreenMetrics metrics = ScreenMetrics.getInstance();

		com.badlogic.gdx.utils.c.a_2 viewport =
				new com.badlogic.gdx.utils.c.a_2(metrics.width, metrics.height);
		viewport.a(0, 0, metrics.width, metrics.height);
		stage = new Stage(viewport);

		com.badlogic.gdx.f.a.b.m table = new com.badlogic.gdx.f.a.b.m();

		table.g(true);
		stage.b(table);

		Table submenu = new Table();

		logoTexture = new Texture(
				Gdx.files.b("textures/logo_big.png"));

		float buttonSize = metrics.width * 0.8f;
		// The logo is 80% of the screen width, and its other size is scaled by b() over a(): a
		// width of 480 gives 384, and b() 100 with a() 200 gives 192.
		float buttonRatio = buttonSize * logoTexture.b() / logoTexture.a();

		Image image = new Image(logoTexture);
		submenu.e(image).a(buttonSize).b(buttonRatio).g().h();

		Label.LabelStyle style = new Label.LabelStyle();
		font = DistanceFieldFont.create(FontType.Normal, 12);
		style.a = font;
		style.b = Color.u;
		loadingLabel = new Label("", style);

		submenu.e(loadingLabel);

		table.e(submenu);
	}

	@Override
	public void g()
	{

	}

	@Override
	public void render(float delta)
	{
		stage.b();
		stage.a();

		// manager.d() is scaled and truncated: 0.456 becomes 45, shown as "Loading...45" with no
		// space.
		int percent = (int) (settings.manager.d() * 100f);
		loadingLabel.a("Loading..." + percent);

		// The manager is polled every frame; onLoaded runs before the screen switch.
		if (settings.manager.a())
		{
			settings.onLoaded();
			game.setScreen(new SplashScreen(game));
		}

	}

	@Override
	public void resize(int width, int height)
	{

	}

	@Override
	public void h()
	{

	}

	@Override
	public void i()
	{
		// Let managed textures reload through the asset manager
		Texture.setAssetManager(settings.manager);
		settings.manager.a();
	}

	@Override
	public void j()
	{

	}

	@Override
	public void k()
	{
		// The logo texture and the stage are created in the constructor and released here.
		logoTexture.c();
		stage.c();
	}

}
