// Stand-in for libGDX's Android backend AndroidApplication: an Activity that sets Gdx.*, creates the listener and renders frames from the main looper.
package com.badlogic.gdx.backends.android;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Timer;
import java.util.ArrayList;
import java.util.List;

public class AndroidApplication extends android.app.Activity implements Application {
    static final long FRAME_MILLIS = 16;

    protected ApplicationListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Runnable> runnables = new ArrayList<>();
    private final Graphics graphics = new Graphics();
    private long lastFrame;
    private boolean running;
    /**
     * Here frames, and the runnables they run, go on the main thread about 16 ms after each frame
     * ends, while libGDX runs them on its own GL render thread.
     */
    private final Runnable frame = new Runnable() {
        public void run() {
            if (!running) return;
            renderFrame();
            handler.postDelayed(this, FRAME_MILLIS);
        }
    };

    public void initialize(ApplicationListener listener, AndroidApplicationConfiguration config) {
        this.listener = listener;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        graphics.width = metrics.widthPixels;
        graphics.height = metrics.heightPixels;
        graphics.density = metrics.density;
        Gdx.app = this;
        Gdx.graphics = graphics;
        Gdx.files = new Files(getAssets());
        Gdx.input = new Input(this);
        Gdx.net = new Net();
        Gdx.audio = new Audio();
        android.view.View view = new android.view.View(this);
        // Like libGDX's input handler, the view takes every touch, so the moves and the lift of a
        // gesture whose press no processor handled still reach the processors.
        view.setOnTouchListener(new android.view.View.OnTouchListener() {
            public boolean onTouch(android.view.View v, MotionEvent event) {
                touch(event);
                return true;
            }
        });
        setContentView(view);
        listener.create();
        listener.resize(graphics.width, graphics.height);
        startFrames();
    }

    private void startFrames() {
        if (running) return;
        running = true;
        lastFrame = SystemClock.uptimeMillis();
        handler.postDelayed(frame, FRAME_MILLIS);
    }

    /** One frame: the posted runnables, the timers, then render(). */
    void renderFrame() {
        long now = SystemClock.uptimeMillis();
        graphics.deltaTime = (now - lastFrame) / 1000f;
        lastFrame = now;
        List<Runnable> due;
        synchronized (runnables) {
            due = new ArrayList<>(runnables);
            runnables.clear();
        }
        for (Runnable r : due) r.run();
        Timer.update(graphics.deltaTime);
        listener.render();
    }

    @Override
    public void postRunnable(Runnable runnable) {
        synchronized (runnables) {
            runnables.add(runnable);
        }
    }

    @Override
    public void b(String tag, String message) {
        Log.i(tag, message);
    }

    @Override
    public Preferences getPreferences(String name) {
        return new AndroidPreferences(getSharedPreferences(name, MODE_PRIVATE));
    }

    @Override
    public ApplicationType e() {
        return ApplicationType.Android;
    }

    @Override
    public void g() {
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (listener != null && running) {
            running = false;
            handler.removeCallbacks(frame);
            listener.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (listener != null && !running) {
            listener.resume();
            startFrames();
        }
    }

    @Override
    protected void onDestroy() {
        if (listener != null) {
            running = false;
            handler.removeCallbacks(frame);
            listener.dispose();
            listener = null;
        }
        super.onDestroy();
    }

    /** Touches on the game's view go to the input processor, in display pixels (as Gdx.graphics) with y down. */
    boolean touch(MotionEvent event) {
        InputProcessor processor = Gdx.input == null ? null : Gdx.input.getInputProcessor();
        if (processor == null) return false;
        int index = event.getActionIndex(), pointer = event.getPointerId(index);
        // Raw coordinates are measured from the screen, not from the view as in libGDX, so they
        // differ by the view's offset on the screen.
        int x = (int) event.getRawX(index), y = (int) event.getRawY(index);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                return processor.touchDown(x, y, pointer, 0);
            case MotionEvent.ACTION_MOVE:
                boolean handled = false;
                for (int i = 0; i < event.getPointerCount(); i++)
                    handled |= processor.touchDragged((int) event.getRawX(i), (int) event.getRawY(i), event.getPointerId(i));
                return handled;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                return processor.touchUp(x, y, pointer, 0);
            default:
                return false;
        }
    }

    @Override
    public void onBackPressed() {
        // Here Back always reaches the processor and never closes the activity, while libGDX
        // finishes the activity unless the back key is caught.
        InputProcessor processor = Gdx.input == null ? null : Gdx.input.getInputProcessor();
        if (processor != null) {
            processor.keyDown(Input.Keys.BACK);
            processor.keyUp(Input.Keys.BACK);
        }
    }
}
