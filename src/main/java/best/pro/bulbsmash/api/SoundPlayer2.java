package best.pro.bulbsmash.api;

import best.pro.bulbsmash.MainGame;

public class SoundPlayer2 {

    /**
     * Null until setGame is called. Every show method dereferences it.
     */
    private static MainGame game;

    public static void setGame(MainGame game) {
        SoundPlayer2.game = game;
    }

    public static void showTopMessage(String name, float seconds) {
        game.showTopMessage(name, seconds);
    }
    public static void showTopMessage(String name) {
        game.showTopMessage(name, 1);
    }

    /**
     * Both show their message for 1 second by default.
     */
    public static void showBottomMessage(String name) {
        game.showBottomMessage(name, 1);
    }

    public static void showBottomMessage(String name,float seconds) {
        game.showBottomMessage(name, seconds);
    }
}
