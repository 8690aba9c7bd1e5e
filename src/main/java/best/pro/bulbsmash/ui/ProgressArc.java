/*
 * Draws part of a texture region as four-vertex quads that fan out from the centre of a unit
 * square mapped onto the given rectangle. setProgress turns progress into an angle measured from
 * 90. buildArc walks the square's four quarters in turn, and addSegment emits one quad per
 * quarter, stopping at the quarter whose edges the line from the centre to the end point reaches.
 * draw then submits only the floats written by the last rebuild.
 */
package best.pro.bulbsmash.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.o;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

public class ProgressArc {
	
	private o region;
	private float currentAngle, startAngle;
	private boolean clockwise;
	private float progress;
	/**
	 * Each quad has four vertices of five floats (x, y, colour, u, v), and there are at most four
	 * quads, so 4 × 4 × 5 = 80 floats is the most buildArc can write.
	 */
	private float[] vertices;
	private int floatIndex = 0;
	private float u, v, u2, v2, v_range, u_range;
	/**
	 * The points run around the unit square, starting and ending at the top middle. Even indices
	 * are edge midpoints, so each group of three consecutive points from an even index spans one
	 * quarter.
	 */
	public static final Vector2[] CORNERS = new Vector2[]{
			new Vector2(0.5f, 1f),
			new Vector2(1f, 1f),
			new Vector2(1f, 0.5f),
			new Vector2(1f, 0f),
			new Vector2(0.5f, 0f),
			new Vector2(0f, 0f),
			new Vector2(0f, 0.5f),
			new Vector2(0f, 1f),
			new Vector2(0.5f, 1f)
	};
	private float originX,originY,width,height;
	private Vector2 center, endPoint;
	
	public ProgressArc(o region, float x, float y, float width, float height, boolean clockwise) {
		this.region = region;
		originX = x;
		originY = y;
		this.width = width;
		this.height = height;
		this.u = region.l();
		this.v = region.m();
		this.u2 = region.n();
		this.v2 = region.o();
		u_range = u2 - u;
		v_range = v2 - v;
		progress = 0f;
		vertices = new float[80];
		this.clockwise = clockwise;
		startAngle = 90;
	}
	
	public void setProgress(float p) {
		progress = p;
		buildArc();
	}
	
	private void buildArc() {
		// Resetting floatIndex makes each rebuild overwrite from the start, so draw never mixes in
		// floats from an earlier progress.
		floatIndex = 0;
		boolean added = false;
		int cornerIndex = 0;
		if (clockwise) {
			// The modulo drops whole turns. Clockwise, progress 0.25 and progress 1.25 both give
			// 90 - 90 = 0; anticlockwise, 0.25 gives 180.
			currentAngle = startAngle - (progress * 360) % 360;
		} else {
			currentAngle = startAngle + (progress * 360) % 360;
		}
		
		this.endPoint = new Vector2(MathUtils.d(currentAngle) + 0.5f, MathUtils.c(currentAngle) + 0.5f);
		if (progress >= 1f) {
			// A zero-length line meets no edge, so every segment is filled.
			this.endPoint = new Vector2(0.5f, 0.5f);
		}
		
		// Walks the square's edges in steps of two corners until the segment containing the end point is reached
		if (clockwise) {
			cornerIndex = 0;
			// Java evaluates the arguments left to right, so the two post-increments advance two
			// places per step. The visits are 0-1-2, 2-3-4, 4-5-6 and 6-7-8, each quarter starting
			// at the previous one's last point, and the loop ends at index 8 after at most four
			// quads.
			while (!added && cornerIndex < CORNERS.length - 1) {
				added = addSegment(CORNERS[cornerIndex++], CORNERS[cornerIndex++], CORNERS[cornerIndex], endPoint);
			}
		} else {
			// Mirrors the clockwise walk: 8-7-6, 6-5-4, 4-3-2 and 2-1-0, ending when the index
			// reaches 0.
			cornerIndex = 8;
			while (!added && cornerIndex > 0) {
				added = addSegment(CORNERS[cornerIndex--], CORNERS[cornerIndex--], CORNERS[cornerIndex], endPoint);
			}
		}
		
	}
	
	
	private boolean addSegment(Vector2 c1, Vector2 c2, Vector2 c3, Vector2 endPoint) {
		Vector2 intersection = new Vector2();
		center = new Vector2(0.5f, 0.5f);
		float color = Color.c.b();
		addVertex(center, color);
		addVertex(c1, color);
		// If Intersector.a reports a hit on the c1–c2 edge, the hit point fills both remaining
		// slots and the quad collapses to the triangle centre, c1, hit. A hit on c2–c3 gives
		// centre, c1, c2, hit. Otherwise the whole quarter is emitted, and false tells buildArc to
		// continue.
		if (Intersector.a(center, endPoint, c1, c2, intersection)) {
			addVertex(intersection, color);
			addVertex(intersection, color);
		} else if (Intersector.a(center, endPoint, c2, c3, intersection)) {
			addVertex(c2, color);
			addVertex(intersection, color);
		} else {
			addVertex(c2, color);
			addVertex(c3, color);
			return false;
		}
		
		return true;
	}
	
	
	private void addVertex(Vector2 vertex, float color) {
		// The vertical texture coordinate is flipped with 1 - y. The unit point (1, 0) becomes
		// position (originX + width, originY) with texture coordinate (u2, v2).
		addVertex(originX + vertex.d * width, originY + vertex.e * height, color, 
			u + u_range * vertex.d, v + v_range * (1f - vertex.e)
		);
	}

	// Stores the vertex rotated by 60 degrees around the centre of the area
	private void addVertex(float x, float y, float color, float u, float v) {
		float centerX = originX + width / 2;
		float centerY = originY + height / 2;
		float dx = x - centerX;
		float dy = y - centerY;
		float cos60 = MathUtils.d(60);
		float sin60 = MathUtils.c(60);
		
		vertices[floatIndex++] = centerX + (cos60 * dx - sin60 * dy);
		vertices[floatIndex++] = centerY + (sin60 * dx + cos60 * dy);
		vertices[floatIndex++] = color;
		vertices[floatIndex++] = u;
		vertices[floatIndex++] = v;
	}
	
	
	public void draw(Batch batch) {
		// floatIndex starts at 0, so drawing before any setProgress submits nothing.
		batch.draw(region.k(), vertices, 0, floatIndex);
	}
}
