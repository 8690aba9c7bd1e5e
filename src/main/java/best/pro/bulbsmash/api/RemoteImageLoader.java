/*
 * Downloads images over HTTP and attaches them to UI targets. Each load method wraps the request
 * in an AsyncTask on the shared single-thread executor. The task only sends the request through
 * Gdx.net and returns. On a 200 response, the listener has the render thread decode the body into
 * a Pixmap, upload it as a Texture and hand the result to the target. A null url or target skips
 * the load, and other statuses or failures leave the target unchanged.
 */
package best.pro.bulbsmash.api;

import best.pro.bulbsmash.ui.BackgroundImage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.f.a.b.f;
import com.badlogic.gdx.f.a.c.n;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.async.AsyncExecutor;
import com.badlogic.gdx.utils.async.AsyncTask;

public class RemoteImageLoader {

    /**
     * With one thread, tasks dispatch their requests one at a time in submission order; the
     * responses arrive later through Gdx.net listener callbacks, not on this thread.
     */
    public static AsyncExecutor requestQueue = new AsyncExecutor(1);

    public static void loadRegion(final String url, final f region) {
        if(url != null && region != null) {
            AsyncTask task = new AsyncTask() {
                @Override
                public Object call() {
                    // Returns the region passed in, not the downloaded image, which arrives later
                    // through the listener.
                    return run();
                }

                public f run() {
                    Net.HttpRequest request = new Net.HttpRequest("GET");
                    request.setUrl(url);
                    request.a(true);

                    Net.HttpResponseListener listener = new Net.HttpResponseListener() {
                        @Override
                        public void handleHttpResponse(Net.HttpResponse response) {
                            if(response.getStatus().getStatusCode() == 200) {
                                // The body is read here inside the listener and captured, since
                                // the posted runnable runs later on the render thread.
                                final byte[] bytes = response.getResult();
                                // Texture creation needs the GL context, so decoding and upload
                                // are deferred to the render thread via postRunnable.
                                Gdx.app.postRunnable(new Runnable() {
                                    @Override
                                    public void run() {
                                        Pixmap texturePixmap = new Pixmap(bytes, 0, bytes.length);
                                        Texture texture = new Texture(texturePixmap);
                                        // The Texture has already been built from the Pixmap's
                                        // pixels, so the Pixmap can be freed right away.
                                        texturePixmap.dispose();
                                        n image = new n(new TextureRegion(texture));
                                        region.b(image);
                                    }
                                });

                            }
                        }

                        @Override
                        public void failed(Throwable throwable) {

                        }
                    };
                    Gdx.net.sendHttpRequest(request, listener);

                    return region;
                }
            };

            requestQueue.submit(task);
        }
    }

    public static void loadTexture(final String url, final BackgroundImage backgroundImage) {
        if(url != null && backgroundImage != null) {
            AsyncTask task = new AsyncTask() {
                @Override
                public Object call() {
                    return run();
                }

                public BackgroundImage run() {
                    Net.HttpRequest request = new Net.HttpRequest("GET");
                    request.setUrl(url);
                    request.a(true);

                    Net.HttpResponseListener listener = new Net.HttpResponseListener() {
                        @Override
                        public void handleHttpResponse(Net.HttpResponse response) {
                            if(response.getStatus().getStatusCode() == 200) {
                                final byte[] bytes = response.getResult();
                                Gdx.app.postRunnable(new Runnable() {
                                    @Override
                                    public void run() {
                                        Pixmap texturePixmap = new Pixmap(bytes, 0, bytes.length);
                                        Texture texture = new Texture(texturePixmap);
                                        // Unlike loadRegion, the Texture itself is passed to the
                                        // target, with no TextureRegion or n wrapper.
                                        backgroundImage.setTexture(texture);
                                        texturePixmap.dispose();
                                    }
                                });

                            }
                        }

                        @Override
                        public void failed(Throwable throwable) {

                        }
                    };
                    Gdx.net.sendHttpRequest(request, listener);

                    return backgroundImage;
                }
            };

            requestQueue.submit(task);
        }
    }
}
