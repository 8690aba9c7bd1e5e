/*
 * Declares the callbacks a host supplies to the game: lifecycle events (pause, resume, show, hide,
 * back, restart), music and vibration settings, screen switching with a LoadingDialog, per-level
 * unlock checks, and key-based storage through saveFlag, putBoolean, putString and loadState.
 */
package best.pro.bulbsmash.model;

import best.pro.bulbsmash.screens.LoadingDialog;

import java.util.HashMap;

public interface GameListener {

    void resetGame();

    void start2();

    void pause();

    void resume();

    void setScore(int finalScore);

    void setTime(long finalTime);

    void setMusic(boolean mute);

    void setVibration(boolean on);

    void onResume();

    void onHide();

    void onShow();

    void onBack();

    void onRestart();

    boolean isPlaying();

    void setScreen(LoadingDialog screen, boolean direction);

    LoadingDialog getCurrentScreen();

    void reconnect();

    boolean isUnlocked(int level, boolean color);

    void saveFlag(String key, boolean flag);

    void loadState(HashMap<String, Object> result);

    void putBoolean(String key, boolean flag);

    void putString(String key, String localPlayer);
}
