package best.pro.bulbsmash.api;

import best.pro.bulbsmash.MainGame;

public class SoundPlayer2 {

    /**
     * Null until setGame is called. Every play method dereferences it.
     */
    private static MainGame game;

    public static void setGame(MainGame game) {
        SoundPlayer2.game = game;
    }

    public static void playSound(String name, float volume) {
        game.showTopMessage(name, volume);
    }
    public static void playSound(String name) {
        game.showTopMessage(name, 1);
    }

    /**
     * Music goes to showBottomMessage and sounds go to showTopMessage. Both default to volume 1.
     */
    public static void playMusic(String name) {
        game.showBottomMessage(name, 1);
    }

    public static void playMusic(String name,float volume) {
        game.showBottomMessage(name, volume);
    }
}
