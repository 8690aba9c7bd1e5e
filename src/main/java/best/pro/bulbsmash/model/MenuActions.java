/*
 * Declares the actions a menu can trigger, such as play, retry, share and quit. It also has hooks
 * for passing name and score maps, setting status text and messages, enabling controls, and
 * showing or hiding.
 */
package best.pro.bulbsmash.model;

import java.util.HashMap;

public interface MenuActions {
    void onBack();

    void onResult(HashMap<String, Object> scores);

    void onNext();

    void onExit();

    void onPlay();

    void onMenu();

    void onQuit();

    void onRetry();

    void onShare();

    void onReset();

    void onSound();

    void onHelp();

    String getStatus();

    String getHeading();

    void onSubmit(HashMap<String, String> names, HashMap<String, Object> scores);

    void onScores(HashMap<String, String> names, HashMap<String, Object> scores);

    void setMessage(String msg);

    void setEnabled(boolean change);

    void showMessage(String msg);

    void show();

    void hide();
}
