package best.pro.bulbsmash.api;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the shapes of a physics body editor file ({"rigidBodies": [{name, origin {x, y},
 * polygons [[{x, y}...]], circles [{cx, cy, r}]}]}, in units of the image width) and attaches
 * them to bodies at a given scale, relative to each shape's origin.
 */
public class BodyFactory {
    private final Map<String, JSONObject> bodies = new HashMap<>();

    public BodyFactory(FileHandle file) {
        try {
            JSONArray list = new JSONObject(file.readString()).getJSONArray("rigidBodies");
            for (int i = 0; i < list.length(); i++) {
                JSONObject body = list.getJSONObject(i);
                bodies.put(body.getString("name"), body);
            }
        } catch (JSONException e) {
            throw new RuntimeException("Bad fixture file " + file.path(), e);
        }
    }

    /** Adds one fixture per polygon and circle of the named shape, scaled, to the body. */
    public void attachFixture(Body body, String name, FixtureDef fixtureDef, float scale) {
        try {
            JSONObject model = model(name);
            Vector2 origin = getOrigin(name, scale);
            JSONArray polygons = model.optJSONArray("polygons");
            for (int i = 0; polygons != null && i < polygons.length(); i++) {
                JSONArray points = polygons.getJSONArray(i);
                Vector2[] vertices = new Vector2[points.length()];
                for (int j = 0; j < vertices.length; j++) {
                    JSONObject p = points.getJSONObject(j);
                    vertices[j] = new Vector2((float) p.getDouble("x") * scale - origin.d, (float) p.getDouble("y") * scale - origin.e);
                }
                PolygonShape shape = new PolygonShape();
                shape.set(vertices);
                fixtureDef.shape = shape;
                body.createFixture(fixtureDef);
                shape.a();
            }
            JSONArray circles = model.optJSONArray("circles");
            for (int i = 0; circles != null && i < circles.length(); i++) {
                JSONObject c = circles.getJSONObject(i);
                CircleShape shape = new CircleShape();
                shape.setPosition(new Vector2((float) c.getDouble("cx") * scale - origin.d, (float) c.getDouble("cy") * scale - origin.e));
                shape.a((float) c.getDouble("r") * scale);
                fixtureDef.shape = shape;
                body.createFixture(fixtureDef);
                shape.a();
            }
        } catch (JSONException e) {
            throw new RuntimeException("Bad shape " + name, e);
        }
    }

    /** The shape's origin at the given scale (a shared vector: copy it to keep it). */
    public Vector2 getOrigin(String name, float scale) {
        JSONObject origin = model(name).optJSONObject("origin");
        if (origin == null) return new Vector2();
        return new Vector2((float) origin.optDouble("x", 0) * scale, (float) origin.optDouble("y", 0) * scale);
    }

    private JSONObject model(String name) {
        JSONObject model = bodies.get(name);
        if (model == null) throw new RuntimeException("Name '" + name + "' was not found.");
        return model;
    }
}
