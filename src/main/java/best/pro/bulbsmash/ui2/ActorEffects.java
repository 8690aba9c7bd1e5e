/*
 * Plays the click sound and then runs a short feedback effect on an actor. playShake builds a
 * timeline of two tweens on type 2, the ActorAccessor case that reads E() and writes f(), and
 * starts it on the given manager with an ActorTweenCallback that keeps the actor untouchable until
 * event type 8. pulse adds a nested Actions action instead and leaves touchability alone.
 */
package best.pro.bulbsmash.ui2;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import best.pro.bulbsmash.api.SoundPlayer;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class ActorEffects
{
	public static void playShake( Actor actor, TweenManager events )
	{
		SoundPlayer.playClick();
		actor.setTouchable( Touchable.disabled );
		actor.f( actor.F() / 2, actor.G() / 2 );
		Timeline.n()
				.push( Tween.a( actor, 2, 0.05f ).d( -5f ).n() )
				.push( Tween.a( actor, 2, 0.02f ).d( 5f ).n() )
				.setCallback( new ActorTweenCallback( actor ) )
				.start( events );
	}

	public static void pulse( Actor actor )
	{
		SoundPlayer.playClick();
		actor.b( Actions.a( Actions.a( 0.7f, 0.01f ), Actions
				.a( 1f, 0.01f ) ) );

	}
}
