/*
 * Builds a popup that reports how the active match in AppState ended. It shows either a
 * cancellation warning, or the decrypted score with a heading chosen from score, level and ball
 * counts, plus balls, strike rate and an optional ranking. buildUi loads the shared metrics,
 * atlases, background texture and fonts into fields, and each constructor stores its arguments
 * before calling buildUi3, which reads both. The OK button and the cancel icon both close the
 * popup through dismiss, which also asks the platform to refresh after a best-score result. The
 * three event callbacks close the owner dialog, then open a TermsScreen or show a short error
 * message.
 */
package best.pro.bulbsmash.screens;

import best.pro.bulbsmash.api.Assets;
import best.pro.bulbsmash.api.Cipher;
import best.pro.bulbsmash.api.ScreenMetrics;
import best.pro.bulbsmash.api.SoundPlayer;
import best.pro.bulbsmash.api.SoundPlayer2;
import best.pro.bulbsmash.support.drawable.ActorFactory;
import best.pro.bulbsmash.support.drawable.PatchBuilder;
import best.pro.bulbsmash.font.DistanceFieldFont;
import best.pro.bulbsmash.font.FontType;
import best.pro.bulbsmash.config.AppState;
import best.pro.bulbsmash.data.BaseScreen;
import best.pro.bulbsmash.data.ScrollScreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class MatchResultScreen extends ScrollScreen
{

	private ScreenMetrics layout;
	private DistanceFieldFont titleFont;
	private DistanceFieldFont bodyFont;
	private DistanceFieldFont smallFont;
	private Assets assets;
	private com.badlogic.gdx.graphics.m texture;
	private TextureAtlas atlas;
	LoadingDialog owner;
	private TextureAtlas iconAtlas;
	private boolean hideRanking;
	private int rank;
	private int bestScore;
	private boolean isBestScore;

	/**
	 * Leaves hideRanking and isBestScore false and rank and bestScore zero, so the ranking row
	 * shows the match data's own ranking.
	 */
	public MatchResultScreen(BaseScreen parent)
	{
		super(parent);

		requestBack(true);
		buildUi3();
	}

	/**
	 * match is stored as hideRanking; true drops the ranking row from the result view.
	 */
	public MatchResultScreen(BaseScreen parent, boolean match)
	{
		super(parent);

		requestBack(true);
		this.hideRanking = match;
		buildUi3();
	}

	/**
	 * Used for a best-score result: buildUi3 then shows bestScore in place of the decrypted score
	 * and rank in place of the match ranking.
	 */
	public MatchResultScreen(BaseScreen parent, int rank, int bestScore, boolean isBestScore)
	{
		super(parent);

		requestBack(true);
		// These fields must be set before buildUi3 reads them; assigning them afterwards would
		// leave the built labels showing defaults.
		this.rank = rank;
		this.bestScore = bestScore;
		this.isBestScore = isBestScore;
		buildUi3();
	}

	@Override
	public void buildUi()
	{
		layout = ScreenMetrics.getInstance();
		assets = Assets.getInstance();
		
		texture = assets.backgroundTexture;
		atlas = assets.mainAtlas;
		iconAtlas = assets.iconAtlas;
		
		titleFont = DistanceFieldFont.create(FontType.Normal, 28f);
		titleFont.withOutline(0.35f, Color.valueOf("fcffff"));

		titleFont.withoutEffects();
		bodyFont = DistanceFieldFont.create(FontType.Normal, 14f);

		smallFont = DistanceFieldFont.create(FontType.Normal, 10f);
	}

	/**
	 * Depends on the fields buildUi fills (layout, texture, atlas, fonts), so buildUi must have
	 * run first or the first dereference fails.
	 */
	public void buildUi3()
	{

		Table root = getContentTable();

		Stack content = new Stack();
		root.e(content);

		// All sizes derive from 90% of the screen width; e.g. a width of 720 gives targetWidth
		// 648, and targetHeight scales that by the texture's b()/a() ratio.
		float targetWidth = layout.width * 0.9f;
		float targetHeight = targetWidth * texture.b() / texture.a();
		com.badlogic.gdx.f.a.c.n cricketImg = ActorFactory.createImage(texture, targetWidth, targetHeight);

		TextureRegion cricketEdge = atlas.findRegion("cricket_end");
		// The edge image gets half the background's height, e.g. 200 for a targetHeight of 400,
		// and its width keeps the region's r()/s() ratio.
		float edgeheight = targetHeight * 0.5f;
		float edgewidth = (edgeheight * cricketEdge.r()) / cricketEdge.s();

		Table table = new Table();

		Table imgTable = new Table();
		imgTable.a(cricketImg);
		imgTable.aa();

		imgTable.c(edgeheight * 0.52f);

		Label.LabelStyle titleStyle = new Label.LabelStyle();
		titleStyle.font = titleFont;
		titleStyle.fontColor = Color.valueOf("ca495d");

		if (AppState.activeMatchData.isCancelled())
		{

			Label title = new Label("Warning!", titleStyle);
			imgTable.e(title).i(bodyFont.getCapHeight()).h();

			Table textTable = new Table();

			Label.LabelStyle blackstyle = new Label.LabelStyle();
			blackstyle.font = bodyFont;
			blackstyle.fontColor = Color.e;

			Label.LabelStyle redStyle = new Label.LabelStyle();
			redStyle.font = bodyFont;
			redStyle.fontColor = Color.valueOf("ca495d");

			float textWidth = targetWidth * 0.7f;
			addWarningLine(textTable, "Match has been cancelled because you are excessively touching screen.", textWidth, blackstyle, redStyle);
			textTable.Y();

			addWarningLine(textTable, "If you try any trick or play with multiple account, your account would be blocked.", textWidth, blackstyle, redStyle);
			textTable.Y();

			imgTable.e(textTable).h();

		}
		else
		{
			// Throws NumberFormatException if decryption fails, since decryptScore then returns an
			// empty string.
			int score = Integer.parseInt(decryptScore(AppState.activeMatchData.getScore()));
			String status = null;
			// Below the level's maximum and not a best score: e.g. 40 runs against a max of 50
			// with 12 of 12 balls used gives Game Over, 8 of 12 gives Try Again, captioned Current
			// Score; otherwise, e.g. 60 runs, the heading is Congratulations.
			if (score < AppState.activeMatchData.getMaxLevel() && !isBestScore)
			{
				String balls = decryptScore(AppState.activeMatchData.getBalls());
				int ballCount = Integer.parseInt(balls);
				int didNotBat = Integer.parseInt(decryptScore(AppState.activeMatchData.getTotalBalls()));
				if (ballCount == didNotBat)
				{
					status = "Game Over";
				}
				else
				{
					status = "Try Again";
				}
				imgTable.e(new Label(status, titleStyle)).i(bodyFont.getCapHeight()).h();

				status = "Current Score";
			}
			else
			{
				status = "Congratulations";
				imgTable.e(new Label(status, titleStyle)).i(bodyFont.getCapHeight()).h();
				status = "New Best Score";

				// A best-score screen shows the stored bestScore under Your Best Score instead of
				// the score just decrypted.
				if (isBestScore)
				{
					status = "Your Best Score";
					score = bestScore;
				}

			}
			DistanceFieldFont scoreFieldFont = DistanceFieldFont.create(FontType.Normal, 36);

			Label.LabelStyle scoreStyle = new Label.LabelStyle();
			scoreStyle.font = scoreFieldFont;
			scoreStyle.fontColor = Color.valueOf("ca495d");

			Label.LabelStyle redStyle = new Label.LabelStyle();
			redStyle.font = bodyFont;
			redStyle.fontColor = Color.valueOf("ca495d");

			Table scoreTable = new Table();

			Label label = new Label(status, redStyle);
			scoreTable.e(label).b(2).h();

			Label scoreLabel = new Label("" + score, scoreStyle);
			scoreTable.e(scoreLabel).j(layout.density * 4f);
			label = new Label("RUNS", redStyle);
			scoreTable.e(label);
			imgTable.e(scoreTable).h();

			Label.LabelStyle blackstyle = new Label.LabelStyle();
			blackstyle.font = bodyFont;
			blackstyle.fontColor = Color.valueOf("f29e21");

			Table extraTable = new Table();

			// Balls is decrypted like the score but only displayed, so a failed decryption shows
			// an empty value here instead of throwing.
			String label1 = decryptScore(AppState.activeMatchData.getBalls());
			label = new Label("Balls:" + label1, redStyle);
			extraTable.e(label).f().a(8);

			// Strike rate is read as plain text with no decryption.
			label1 = AppState.activeMatchData.getStrikeRate();
			label = new Label("S/R:" + label1, redStyle);
			extraTable.e(label).f().a(16);

			imgTable.e(extraTable).a(targetWidth * 0.8f).c().h();

			com.badlogic.gdx.f.a.c.j rectShadowed = new PatchBuilder(4f, 2f).setColor(Color.valueOf("ca495d")).toShadowDrawable();
			com.badlogic.gdx.f.a.c.j drawable = rectShadowed;
			Image image = new Image(drawable);
			imgTable.e(image).a(targetWidth * 0.7f).c().i(layout.density * 10f).g(layout.density * 4f).h();

			Label.LabelStyle style = blackstyle;
			int ranking = AppState.activeMatchData.getRanking();

			// rank replaces the match data's ranking only for best-score results, and the row is
			// skipped entirely when hideRanking is set.
			if (isBestScore)
			{
				ranking = rank;
			}

			if (!hideRanking)
			{
				Label rating = new Label("Current Ranking :" + ranking, style);
				imgTable.e(rating).h();
			}

		}

		float butHeight = bodyFont.getLineHeight() * 1.2f;
		float butWidth = targetWidth * 0.5f;
		// The builder gets butWidth and butHeight divided by density; e.g. density 2 and butHeight
		// 40 gives 20, with a shadow size of 40 / 6, about 6.67.
		PatchBuilder btnShadowed = new PatchBuilder(butWidth / layout.density, butHeight / layout.density);

		btnShadowed.setColor(Color.valueOf("1963c2")).setShadowSize(butHeight / (layout.density * 3f));
		// Both drawables come from the same builder, so d must be taken before the setColor below
		// changes it; swapping the order would give both drawables the second color.
		com.badlogic.gdx.f.a.c.j d = btnShadowed.toShadowDrawable();
		btnShadowed.setColor(Color.valueOf("154787"));
		com.badlogic.gdx.f.a.c.j d2 = btnShadowed.toShadowDrawable();

		TextButton.TextButtonStyle butStyle = new TextButton.TextButtonStyle();
		butStyle.font = bodyFont;
		butStyle.n = Color.valueOf("f4f4f4");
		butStyle.o = Color.valueOf("d9d9d9");
		butStyle.a = d;
		butStyle.b = d2;
		TextButton btn = new TextButton("OK", butStyle);

		// The OK button closes without a click sound, unlike the cancel icon below.
		btn.a(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				dismiss();

			}
		});
		imgTable.e(btn).g().h();

		table.e(imgTable).g(edgeheight * 0.49f);
		content.e(table);

		// Stack children are drawn in order, so this edge overlays the content; it is untouchable
		// so taps reach the OK button beneath it. The cancel icon, added last, sits on top and
		// stays clickable.
		Table edgeTable = new Table();
		edgeTable.a(Touchable.disabled);
		edgeTable.aa();

		edgeTable.e(new Image(cricketEdge)).a(edgewidth).b(edgeheight);
		content.e(edgeTable);

		Table cancelTable = new Table();
		TextureAtlas.AtlasRegion cancelAtlas = atlas.findRegion("button_cancel");

		cancelTable.aa().ad();
		// The cancel icon is square at 17% of targetWidth, about 110 for 648.
		float cancelSize = targetWidth * 0.17f;

		cancelTable.c(edgeheight * 0.45f);
		com.badlogic.gdx.f.a.c.n icon = ActorFactory.createImage(cancelAtlas, cancelSize, cancelSize);
		com.badlogic.gdx.f.a.b.g cancel = new com.badlogic.gdx.f.a.b.g(icon);
		cancelTable.e(cancel);

		cancel.a(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				SoundPlayer.playClick();
				dismiss();

			}
		});

		content.e(cancelTable);
	}

	/**
	 * Adds one bullet entry to textTable, a "*" cell and then the message label wrapped to
	 * textWidth, both with padding of 8 scaled by density; each call adds two cells.
	 */
	private void addWarningLine(Table textTable, String text, float textWidth, Label.LabelStyle blackstyle, Label.LabelStyle redStyle)
	{
		textTable.e(new Label("*", blackstyle)).a(2).f(8 * layout.density);
		Label label = new Label(text, redStyle);
		label.a(true);
		label.a(8);

		textTable.e(label).a(textWidth).i(8 * layout.density).g(8 * layout.density);
	}

	@Override
	public void onClose()
	{
		// Releases the two fonts built in buildUi; they must not be used after the popup closes.
		bodyFont.dispose();
		titleFont.dispose();
	}

	@Override
	public void dismiss()
	{
		super.dismiss();

		// The platform refresh runs only for best-score results, after the base class has closed
		// the popup.
		if (isBestScore)
		{
			getGame().platform.refresh();
		}

	}

	@Override
	public void onEventOne(int eventId, final String message)
	{
		// Only event 27 is handled here; owner must be set before events arrive, since every
		// callback dismisses it.
		if (eventId == 27)
		{
			owner.dismiss();
			// String.matches compares the whole string as a regex, so only a message exactly equal
			// to error is skipped; any other message opens TermsScreen with it.
			if (!message.matches("error"))
			{
				// postRunnable defers building TermsScreen to the libGDX render thread, where
				// scene2d actors can be created and shown.
				Gdx.app.postRunnable(new Runnable()
				{
					@Override
					public void run()
					{
						TermsScreen screen = new TermsScreen(getScreen(), message);
						screen.show(getStage());
					}
				});
			}
		}
	}

	@Override
	public void onEventTwo(int eventId, String message)
	{
		// Ignores eventId and message: any call closes the owner dialog and shows a two-second
		// connection error.
		owner.dismiss();
		float duration = 2.0f;
		SoundPlayer2.showBottomMessage("Internet Connection Error.Please try again.", duration);
	}

	@Override
	public void onEventThree(int eventId, String message)
	{
		// Same pattern as onEventTwo, with a timeout message.
		owner.dismiss();

		float duration = 2.0f;
		SoundPlayer2.showBottomMessage("Request Timed Out!", duration);
	}

	/**
	 * Decrypts one encrypted match field with a new Cipher and a fixed key; any exception leaves
	 * the result empty, so callers that parse it as an int fail, while callers that display it
	 * show nothing.
	 */
	private String decryptScore(String scoreStr)
	{
		String decrypted_score = "";
		Cipher cipher;
		try
		{
			cipher = new Cipher();
			decrypted_score = cipher.decrypt(scoreStr, "CIPHER_KEY_PLACEHOLDER");
		}
		catch (Exception e)
		{
			// a value that cannot be decrypted yields an empty string
		}
		return decrypted_score;
	}
}
