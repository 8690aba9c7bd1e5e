/*
 * Actor that draws its texture between the mask layer's begin and end calls, starting from the
 * background texture held by the shared Assets instance.
 */
package best.pro.bulbsmash.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.f.a.b.t;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import best.pro.bulbsmash.api.Assets;
import best.pro.bulbsmash.mask.MaskLayer;

public class BackgroundImage extends t {
	
	private Texture texture;
	private MaskLayer renderer;
	
	public BackgroundImage(MaskLayer maskRenderer) {
		this.texture = Assets.getInstance().backgroundTexture;
		this.renderer = maskRenderer;
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		c_();
		renderer.begin(batch);
		batch.draw(texture, D(), E(), F(), G());
		renderer.end(batch);
	}
	
	public void setTexture(final Texture texture) {
		// The swap is posted to the application's runnable queue rather than done directly.
		// setTexture can therefore be called from another thread, and a draw already under way
		// keeps the old texture.
		Gdx.app.postRunnable(new Runnable() {
			
			@Override
			public void run() {
				BackgroundImage.this.texture = texture;
				
			}
		});
	}

}
