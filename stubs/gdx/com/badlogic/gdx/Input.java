// Stand-in for libGDX's Input: the input processor and vibration.
package com.badlogic.gdx;

public class Input {
    public static class Keys {
        public static final int BACK = 4;
    }

    private InputProcessor processor;
    private final android.content.Context context;

    public Input(android.content.Context context) {
        this.context = context;
    }

    /** setInputProcessor */
    public void a(InputProcessor processor) {
        this.processor = processor;
    }

    public InputProcessor getInputProcessor() {
        return processor;
    }

    /** vibrate(milliseconds) */
    public void d(int milliseconds) {
        // With a null context this does nothing, where libGDX's Android input always calls the
        // system vibrator.
        android.os.Vibrator vibrator = context == null ? null
                : (android.os.Vibrator) context.getSystemService(android.content.Context.VIBRATOR_SERVICE);
        if (vibrator != null) vibrator.vibrate(milliseconds);
    }
}
