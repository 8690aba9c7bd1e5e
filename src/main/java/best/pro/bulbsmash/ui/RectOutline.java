/*
 * Drawable that keeps a cached array of up to twelve textured vertices for a rectangle and sends
 * the first cornerCount quads to the batch. drawRect turns negative sizes into mirror factors.
 * updateRect regenerates positions and texture coordinates only when dirty or when a compared
 * input differs. putVertex and putVertexUv place each vertex and map it into the region's texture
 * range. Which layout is built depends on the signs of rcos and rsin, computed from angle 270 plus
 * rotation, and on which wall distance is shorter.
 */
package best.pro.bulbsmash.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.o;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class RectOutline implements Drawable {
	
	private Texture texture;
	private float regionU, regionV, regionU2, regionV2, uSpan, vSpan, regionWidth, regionHeight;
	/**
	 * Twelve vertices of five values each (x, y, packed colour, u, v). draw passes cornerCount *
	 * 20 floats, one four-vertex quad per count, so three quads at most.
	 */
	private final float[] vertices = new float[60];
	/**
	 * Starting true makes the first drawRect build the vertices even if every compared value
	 * happens to equal its initial one.
	 */
	private boolean dirty = true;
	private int cornerCount = 0;
	private float angle = 270f;
	private float flipX = 1f, flipY = 1f;
	private float red = 0, green = 0, blue = 0, alpha = 0;
	private float rotation = 0, scale = 0;
	private float cachedX, cachedY, cachedRotation;
	private float offsetX, offsetY;
	
	public RectOutline(o region) {
		this.texture = region.k();
		regionU = region.l();
		regionV = region.m();
		regionU2 = region.n();
		regionV2 = region.o();
		uSpan = regionU2 - regionU;
		vSpan = regionV2 - regionV;
		regionWidth = region.r();
		regionHeight = region.s();
		// The colour goes into slot 2 of each vertex, which putVertexUv never writes, so rebuilds
		// keep it until setColor or setColorBits runs again.
		setColor(Color.c);
	}
	
	public void setColorBits(float color) {
		// For i from 0 to 11, i*5+2 covers indices 2, 7, … 57, the colour slot of every vertex.
		for (int i = 0; i < 12; i++) vertices[i*5+2] = color;
	}
	
	public void setColor(Color tint) {
		setColorBits(tint.b());
	}
	
	private final void putVertex(float[] vertices, int index, float x, float y) {
		putVertexUv(vertices, index, x, y, 
				regionU + uSpan  * ((x - cachedX) / regionWidth),
				regionV + vSpan * (1f - ((y - cachedY) / regionHeight))
		);
	}
	
	private final void putVertexUv(float[] vertices, int index, float x, float y, float u, float v) {
		// Mirroring happens about cachedX plus offsetX. With flipX -1, cachedX 10 and offsetX 0, x
		// = 110 is stored as -90, so a negative width draws leftwards from x.
		vertices[index] = cachedX + offsetX + ((x - cachedX - offsetX) * flipX);
		vertices[index + 1] = cachedY + offsetY + ((y- cachedY - offsetY) * flipY);
		vertices[index + 3] = u;
		vertices[index + 4] = v;
	}
	
	// Rebuilds the vertex data when position, size, rotation or region changed
	protected void updateRect(float x, float y, float w, float h, float rotation, float u, float v, float u2, float v2) {
		if (dirty || cachedX != x || cachedY != y || regionWidth != w || cachedRotation != rotation || regionHeight != h ||
				regionU != u || regionV2 != v2 || regionU2 != u2 || regionV2 != v2
		) {
			// The cache is assigned before any putVertex call because putVertex reads cachedX,
			// cachedY, regionWidth and regionHeight. From here on, regionWidth and regionHeight
			// hold the drawn size, not the sizes read from the region in the constructor.
			cachedX = x;
			cachedY = y;
			regionWidth = w;
			regionHeight = h;
			cachedRotation = rotation;
			regionU = u;
			regionV = v;
			regionU2 = u2;
			regionV2 = v2;
			
			float halfW = w * 0.5f;
			float halfH = h * 0.5f;
			float max_x = x + w;
			float max_y = y + h;
			float cx = x + halfW;
			float cy = y + halfH;
			float rcos = MathUtils.d(angle + rotation);
			float rsin = MathUtils.c(angle + rotation);
			// These are the multipliers of (rcos, rsin) at which the offset from the centre
			// reaches halfW or halfH. A zero component gets 1E08, so that side cannot win
			// min_wall. With halfW 50, halfH 30, rcos 0.5 and rsin 0.8, s_wall is 100 and t_wall
			// 37.5, giving (wx, wy) = (18.75, 30).
			float s_wall = rcos != 0 ? Math.abs(halfW / rcos) : 1E08f;
			float t_wall = rsin != 0 ? Math.abs(halfH / rsin) : 1E08f;
			float min_wall = Math.min(s_wall, t_wall);
			float wx = min_wall * rcos;
			float wy = min_wall * rsin;
			
			// Slot 5 (bottom middle) is set before branching and is part of every layout.
			putVertex(vertices, 5, x + halfW, y);
			
			// Each branch fills only the floats its cornerCount draws. With rcos >= 0, the
			// two-quad cases write floats 0 to 39 and the three-quad case all 60. With rcos < 0,
			// the one-quad cases write 0 to 19 and the two-quad case 0 to 39.
			if (rcos >= 0) {
				putVertex(vertices, 15, x, max_y);
				putVertex(vertices, 0, cx, max_y);
				putVertex(vertices, 10, x, y);
				putVertex(vertices, 30, cx, cy);
				putVertex(vertices, 35, cx, max_y);
				if (s_wall < t_wall) {
					putVertex(vertices, 20, max_x, max_y);
					putVertex(vertices, 25, max_x, cy + wy);
					cornerCount = 2;
				} else if (rsin > 0) {
					putVertex(vertices, 25, cx + wx, max_y);
					putVertex(vertices, 20, cx + 0.5f * wx, max_y);
					cornerCount = 2;
				} else {
					putVertex(vertices, 20, max_x, max_y);
					putVertex(vertices, 25, max_x, y);
					putVertex(vertices, 55, cx, cy);
					putVertex(vertices, 40, max_x, y);
					putVertex(vertices, 50, cx + wx, y);
					putVertex(vertices, 45, cx + 0.5f * wx, y);
					cornerCount = 3;
				}
			} else {
				putVertex(vertices, 0, x + halfW, y + halfH);
				if (s_wall < t_wall) {
					putVertex(vertices, 10, x, y);
					putVertex(vertices, 15, x, cy + wy);
					cornerCount = 1;	
				} else if (rsin < 0) {
					putVertex(vertices, 15, cx + wx, y);
					putVertex(vertices, 10, cx + 0.5f * wx, y);
					cornerCount = 1;	
				} else {
					putVertex(vertices, 15, x, max_y);
					putVertex(vertices, 10, x, y);
					putVertex(vertices, 25, cx, cy);
					putVertex(vertices, 30, x, max_y);
					putVertex(vertices, 35, cx + 0.5f * wx, max_y);
					putVertex(vertices, 20, cx + wx, max_y);
					cornerCount = 2;
				}	
			}
			// dirty is set back to true only when the flip factor changes; otherwise later rebuilds
			// depend on the value comparisons.
			dirty = false;
		}
	}

	@Override
	public void draw(Batch batch, float x, float y, float width, float height) {
		// Uses cachedRotation, so it repeats the rotation of the last drawRect call, or 0 before
		// any.
		drawRect(batch, x, y, width, height, cachedRotation);
	}
	
	public void drawRect(Batch batch, float x, float y, float width, float height, float rotation) {
		float newFlipX = width < 0 ? -1f : 1f;
		float newFlipY = height < 0 ? -1f : 1f;
		// flipX and flipY are not among the values updateRect compares, so a change in mirroring
		// has to force the rebuild here.
		if (newFlipX != flipX || newFlipY != flipY) dirty = true;
		flipX = newFlipX;
		flipY = newFlipY;
		if (width < 0) {
			width = -width;
		}
		if (height < 0) {
			height = -height;
		}
		// The current region range is passed back in, so the texture-range comparisons in
		// updateRect see no change on this path.
		updateRect(x, y, width, height, rotation, regionU, regionV, regionU2, regionV2);
		batch.draw(texture, vertices, 0, cornerCount * 20);
	}

	/**
	 * The colour getters return fields that start at 0 and are separate from the vertex colour set
	 * by setColor.
	 */
	@Override
	public float a() {
		return red;
	}

	@Override
	public float b() {
		return green;
	}

	@Override
	public float c() {
		return blue;
	}

	@Override
	public float d() {
		return alpha;
	}

	@Override
	public float e() {
		return rotation;
	}

	@Override
	public void b(float degrees) {
		this.rotation = degrees;
	}

	@Override
	public float f() {
		return scale;
	}

	@Override
	public void c(float scale) {
		this.scale = scale;
	}

}
