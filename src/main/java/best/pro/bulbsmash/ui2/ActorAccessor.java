/*
 * Maps integer tween types to Actor values for the tween engine. getValues reads one or two floats
 * into returnValues and returns how many it wrote, and setValues writes the same slots back. The
 * two switches must stay paired case by case, so that a tween reads and writes the same quantity.
 */
package best.pro.bulbsmash.ui2;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Tween types 10 to 12 address the actor's centre, 13 the time of an {@link Sprites.AnimatedSpriteActor}.
 */
public class ActorAccessor implements TweenAccessor<Actor>
{
	@Override
	public int getValues( Actor target, int tweenType, float[] returnValues )
	{
		// Type 7 and unknown types write nothing and return 0.
		switch( tweenType )
		{
			case 1:
				returnValues[0] = target.D();
				return 1;
			case 2:
				returnValues[0] = target.E();
				return 1;
			case 3:
				returnValues[0] = target.D();
				returnValues[1] = target.E();
				return 2;
			case 4:
				returnValues[0] = target.O();
				return 1;
			case 5:
				returnValues[0] = target.P();
				return 1;
			case 6:
				returnValues[0] = target.O();
				returnValues[1] = target.P();
				return 2;
			case 8:
				returnValues[0] = target.Q();
				return 1;
			case 9:
				returnValues[0] = target.R().L;
				return 1;
			// Adds half of F() to D(): with D() at 100 and F() at 40 this reads 120, and setValues
			// subtracts the same half, so writing 120 calls e with 100.
			case 10:
				returnValues[0] = target.D() + target.F() / 2;
				return 1;
			case 11:
				returnValues[0] = target.E() + target.G() / 2;
				return 1;
			case 12:
				returnValues[0] = target.D() + target.F() / 2;
				returnValues[1] = target.E() + target.G() / 2;
				return 2;
			// Actors of other classes read as 0 here, and setValues ignores writes to them.
			case 13:
				if ( target instanceof Sprites.AnimatedSpriteActor )
				{
					Sprites.AnimatedSpriteActor sprite = (Sprites.AnimatedSpriteActor) target;
					returnValues[0] = sprite.getTime();
				} else
					returnValues[0] = 0;
				return 1;
		}
		return 0;
	}

	@Override
	public void setValues( Actor target, int tweenType, float[] newValues )
	{
		switch( tweenType )
		{
			case 1:
				target.e( newValues[0] );
				break;
			case 2:
				target.f( newValues[0] );
				break;
			case 3:
				target.e( newValues[0] );
				target.f( newValues[1] );
				break;
			case 4:
				target.k( newValues[0] );
				break;
			case 5:
				target.l( newValues[0] );
				break;
			case 6:
				target.k( newValues[0] );
				target.l( newValues[1] );
				break;
			case 8:
				target.n( newValues[0] );
				break;
			case 9:
				// Changes the Color returned by R() and passes it back through setColor.
				Color color = target.R();
				color.L = newValues[0];
				target.setColor( color );
				break;
			case 10:
				target.e( newValues[0] - target.F() / 2 );
				break;
			case 11:
				target.f( newValues[0] - target.G() / 2 );
				break;
			case 12:
				target.e( newValues[0] - target.F() / 2 );
				target.f( newValues[1] - target.G() / 2 );
				break;
			case 13:
				if ( target instanceof Sprites.AnimatedSpriteActor )
				{
					Sprites.AnimatedSpriteActor sprite = (Sprites.AnimatedSpriteActor) target;
					// advance adds Gdx.graphics.f() to the value, so a later getTime differs from
					// what was written by that amount.
					sprite.advance( newValues[0] );
				}
				break;
		}
	}
}
