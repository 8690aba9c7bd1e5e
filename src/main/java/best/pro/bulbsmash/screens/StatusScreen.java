/*
 * Shows a small popup with a continuously rotating process icon and a battery icon sharing one
 * area, above a single text label. buildUi loads the font, icon atlas and metrics into fields; the
 * constructor stores text first and then calls buildUi2, which reads all of them, and onClose
 * releases the font.
 */
package best.pro.bulbsmash.screens;

import best.pro.bulbsmash.api.Assets;
import best.pro.bulbsmash.api.ScreenMetrics;
import best.pro.bulbsmash.font.DistanceFieldFont;
import best.pro.bulbsmash.font.FontType;
import best.pro.bulbsmash.data.BaseScreen;
import best.pro.bulbsmash.data.ScrollScreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class StatusScreen extends ScrollScreen
{

	private String text;
	private TextureAtlas atlas;
	private Label label;
	private DistanceFieldFont font;
	private Assets assets;
	private ScreenMetrics layout;

	public StatusScreen(BaseScreen parent, String text)
	{
		super(parent);
		this.text = text;
		buildUi2();
	}

	@Override
	public void buildUi()
	{
		font = DistanceFieldFont.create(FontType.Normal, 16f);
		assets = Assets.getInstance();
		atlas = assets.iconAtlas;
		layout = ScreenMetrics.getInstance();
	}

	public void buildUi2()
	{

		Table root = getContentTable();

		Table table = new Table();

		Stack row = new Stack();
		table.e(row).h();
		

		TextureRegion batteryRegion = atlas.findRegion("icon_bat");
		TextureAtlas.AtlasRegion processRegion = atlas.findRegion("icon_process");

		// Icons scale with screen width: a width of 720 gives targetHeight 144 and a battery
		// height of 57.6, with the battery's width following the region's r()/s() ratio.
		float targetHeight = layout.width * 0.2f;
		float iheight = targetHeight * 0.4f;

		float iwidth = iheight * batteryRegion.r() / batteryRegion.s();

		{
			Table cell = new Table();
			// The process icon fills a square cell of targetHeight on each side.
			Image img = new Image(processRegion);
			img.e(targetHeight, targetHeight);
			img.f(targetHeight / 2f, targetHeight / 2f);
			cell.e(img).a(targetHeight).b(targetHeight);

			// endless spinning of the process icon
			Action rotation = Actions.a(-90f, 1f, Interpolation.b);
			// A repeat count of -1 makes the RepeatAction run forever, so the spin never finishes
			// while the screen is shown.
			rotation = Actions.repeat(-1, rotation);
			img.b(rotation);
			row.e(cell);
		}

		{
			// Added second to the Stack, the battery is drawn over the spinner in the same area.
			Table cell = new Table();
			cell.e(new Image(batteryRegion)).a(iwidth).b(iheight);
			row.e(cell);
		}

		Label.LabelStyle style = new Label.LabelStyle();
		style.font = font;
		style.fontColor = Color.u;
		
		label = new Label(this.text, style);

		table.e(label);

		root.e(table);
	}

	@Override
	public void onClose()
	{
		// The base close runs first; the font from buildUi is then disposed and must not be used
		// afterwards.
		super.onClose();
		
		font.dispose();
	}
}
