// Stand-in for libGDX's Net: real HTTP with HttpURLConnection on a worker thread, the listener called back there.
package com.badlogic.gdx;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class Net {
    private final ExecutorService workers = Executors.newCachedThreadPool(new ThreadFactory() {
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "gdx-net");
            t.setDaemon(true);
            return t;
        }
    });

    public static class HttpRequest {
        final String method;
        String url, content;
        int timeOut;
        boolean followRedirects = true;

        public HttpRequest(String method) {
            this.method = method;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /** setUrl */
        public void a(String url) {
            setUrl(url);
        }

        public void setTimeOut(int millis) {
            timeOut = millis;
        }

        /** setContent */
        public void b(String content) {
            this.content = content;
        }

        /** setFollowRedirects */
        public void a(boolean follow) {
            followRedirects = follow;
        }
    }

    public static class HttpStatus {
        private final int code;

        public HttpStatus(int code) {
            this.code = code;
        }

        public int getStatusCode() {
            return code;
        }

        /** getStatusCode */
        public int a() {
            return code;
        }
    }

    public interface HttpResponse extends com.badlogic.gdx.m.b_2 {
        byte[] getResult();

        HttpStatus getStatus();
    }

    public interface HttpResponseListener {
        void handleHttpResponse(HttpResponse response);

        void failed(Throwable t);

        /**
         * This is never called here, because this stub has no cancelHttpRequest, while libGDX
         * calls it when a request is cancelled.
         */
        default void cancelled() {
        }
    }

    public void sendHttpRequest(HttpRequest request, HttpResponseListener listener) {
        workers.execute(new Runnable() {
            public void run() {
                HttpResponse response;
                try {
                    response = send(request);
                } catch (Throwable t) {
                    if (listener != null) listener.failed(t);
                    return;
                }
                if (listener != null) listener.handleHttpResponse(response);
            }
        });
    }

    private static HttpResponse send(HttpRequest request) throws Exception {
        boolean get = "GET".equals(request.method) || "HEAD".equals(request.method) || "DELETE".equals(request.method);
        String url = request.url;
        if (get && request.content != null && !request.content.isEmpty())
            url += (url.contains("?") ? "&" : "?") + request.content;
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(request.method);
        c.setInstanceFollowRedirects(request.followRedirects);
        c.setConnectTimeout(request.timeOut);
        c.setReadTimeout(request.timeOut);
        if (!get && request.content != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(request.content.getBytes(StandardCharsets.UTF_8));
            }
        }
        // Here the whole body is read and the connection is closed before the listener runs, while
        // libGDX hands the listener a response that still reads from the open connection.
        int code = c.getResponseCode();
        InputStream in = code >= 400 ? c.getErrorStream() : c.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (in != null) {
            try (InputStream is = in) {
                is.transferTo(body);
            }
        }
        c.disconnect();
        byte[] bytes = body.toByteArray();
        HttpStatus status = new HttpStatus(code);
        return new HttpResponse() {
            public byte[] getResult() {
                return bytes;
            }

            public HttpStatus getStatus() {
                return status;
            }

            public String b() {
                return new String(bytes, StandardCharsets.UTF_8);
            }

            public HttpStatus c() {
                return status;
            }
        };
    }
}
