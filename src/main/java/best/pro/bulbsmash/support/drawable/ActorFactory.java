/*
 * Creates sized n instances: the Texture overload wraps the whole texture in a TextureRegion and
 * delegates, then width goes to b and height to c.
 */
package best.pro.bulbsmash.support.drawable;

import com.badlogic.gdx.f.a.c.n;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class ActorFactory {

    public static n createImage(Texture texture, float width, float height) {
        return createImage(new TextureRegion(texture), width, height);
    }

    public static n createImage(TextureRegion region, float width, float height) {
        n image = new n(region);
        image.b(width);
        image.c(height);

        return image;
    }
}
