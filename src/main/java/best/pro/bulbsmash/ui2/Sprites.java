/*
 * Holds an actor that draws one sprite and that the tween accessor's type 13 can drive. draw keeps
 * the first three components of the batch colour, uses R().L as the fourth and then restores the
 * saved colour. advance sets time from its argument, passes point through points and moves the
 * actor with c.
 */
package best.pro.bulbsmash.ui2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.o;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.j;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class Sprites
{

	/**
	 * An inner class, not a static nested one, so creating one needs a Sprites instance.
	 */
	public class AnimatedSpriteActor extends Actor
	{

		private o	sprite;
		private Vector2	point;
		private float					time;
		private j<Vector2>	points;

		@Override
		public void draw( Batch batch, float parentAlpha )
		{
			Color color = batch.d();
			batch.setColor( color.I, color.J, color.K, R().L );
			batch.draw( sprite, D(), E(), M(), N(), F(), G(), O(), P(), Q() );
			batch.setColor( color );
		}

		public void advance( float delta )
		{
			// time is replaced rather than added to; Gdx.graphics.f() is added only between the
			// points.b and points.a calls, and that sum is what getTime returns.
			time = delta;
			points.b( point, time );
			time += Gdx.graphics.f();
			points.a( point, time );
			c( point.d, point.e );
		}

		public float getTime()
		{
			return time;
		}
	}

}
