/*
 * Keeps an actor untouchable while a tween runs: the constructor disables touch, and onEvent logs
 * each event type and enables touch again on type 8.
 */
package best.pro.bulbsmash.ui2;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public class ActorTweenCallback implements TweenCallback
{

	private Actor actor;

	public ActorTweenCallback( Actor actor )
	{
		this.actor = actor;
		actor.setTouchable( Touchable.disabled );
	}

	@Override
	public void onEvent( int type, BaseTween<?> source )
	{
		Gdx.app.a( "TWEEN CALLBACK", type + "" );
		// 8: the tween has completed
		if ( type == 8 )
			actor.setTouchable( Touchable.enabled );
	}

}
