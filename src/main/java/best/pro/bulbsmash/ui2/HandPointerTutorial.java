/*
 * Shows one shared hand pointer image and label next to a target actor as a tutorial hint.
 * showHint creates the single instance on first use; placeHint then computes the position and
 * posts the actor setup to the render thread. When the hand's action sequence ends, hideHint posts
 * a reset of both actors and clears the label text. Every hint reuses the same image and label,
 * and dispose calls c() on the texture and drops the instance, so the next hint builds a fresh
 * one.
 */
package best.pro.bulbsmash.ui2;

import best.pro.bulbsmash.api.ScreenMetrics;
import best.pro.bulbsmash.font.DistanceFieldFont;
import best.pro.bulbsmash.font.FontType;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class HandPointerTutorial
{
	/**
	 * Loaded when the single instance is built, so the first hint needs a GL context.
	 */
	private Texture handTexture = new Texture( Gdx.files.b( "textures/hand_pointer.png" ) );
	private Image handImage = new Image( handTexture );
	private Label label;

	private static HandPointerTutorial instance;

	private static void ensureInstance()
	{
		if ( instance == null )
			instance = new HandPointerTutorial();
	}

	private HandPointerTutorial()
	{
		// The image width is 15% of the screen width, for example 150 on a screen 1000 wide, and
		// the height is scaled by handTexture.b() over a().
		float size = ScreenMetrics.getInstance().width * 0.15f;
		handImage.e( size, size * handTexture.b() / handTexture.a() );
		DistanceFieldFont font = DistanceFieldFont.create( FontType.Normal, 16 );
		font.withOutline( 0.3f, Color.c );
		Label.LabelStyle style = new Label.LabelStyle();
		style.a = font;
		style.b = Color.c;
		label = new Label( "", style );
	}

	private void placeHint( final Stage parent, Actor where, final String text, boolean above )
	{
		// With above set, the point starts from D() and E() with G() added to its e component;
		// otherwise where.c converts the point.
		Vector2 pos;
		if ( above )
		{
			pos = new Vector2( where.D(), where.E() );
			pos.e += where.G();
		} else
			pos = where.c( new Vector2( where.D(), where.E() ) );
		float whereW = where.F();
		float whereH = where.G();
		final float x = pos.d + whereW / 2;
		final float y = pos.e + whereH / 2;
		// The hand is centred on x and placed at pos.e minus its own G().
		handImage.c( x - handImage.F() / 2, pos.e - handImage.G() );
		Runnable r = new Runnable()
		{
			@Override
			public void run()
			{
				handImage.u();
				handImage.t();
				label.u();
				label.t();
				label.a( text );
				label.Z();
				// keep the label from leaving the screen on the left
				if ( x - label.F() / 2 < 0 )
					label.e( 0 );
				else
					label.e( x - label.F() / 2 );
				// The label sits at the hand image's E() minus the label's own G().
				label.f( handImage.E() - label.G() );
				parent.b( handImage );
				parent.b( label );
				// After Actions.c(0.2f), three repeats of the paired Actions.c steps and
				// Actions.b(0.1f), the final run action calls hideHint, which posts its own reset
				// runnable.
				handImage.b( Actions.a( Actions.c( 0.2f ), Actions.repeat( 3, Actions.a( Actions.c( 0.2f, 0.2f, 0.5f,
																						Interpolation.J ), Actions.c( -0.2f, -0.2f, 0.5f, Interpolation.F ) ) ),
																			Actions.b( 0.1f ),
																	Actions.run( new Runnable()
																	{
																		@Override
																		public void run()
																		{
																			hideHint();
																		}
																	} ) ) );
			}
		};
		// The setup runs later on the render thread, so the text and position take effect only
		// after this method returns.
		Gdx.app.postRunnable( r );
	}

	private void hideHint()
	{
		Gdx.app.postRunnable( new Runnable()
		{
			@Override
			public void run()
			{
				handImage.t();
				handImage.u();
				label.a( "" );
				label.t();
				label.u();
			}
		} );
	}

	/**
	 * Places the hint with above set to false.
	 */
	public static void show( Stage parent, Actor where, String text )
	{
		showHint( parent, where, text, false );
	}

	public static void showHint( Stage parent, Actor where, String text, boolean above )
	{
		ensureInstance();
		instance.placeHint( parent, where, text, above );
	}

	public static void dispose()
	{
		// With no instance this only clears the field; the next showHint loads the texture again.
		if ( instance != null )
			instance.handTexture.c();
		instance = null;
	}
}
