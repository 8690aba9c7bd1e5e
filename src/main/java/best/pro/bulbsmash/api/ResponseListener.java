package best.pro.bulbsmash.api;

/** Callbacks of a GameApi request: success, connection error, time-out. */
public interface ResponseListener {
    void onEventOne(int requestCode, String body);

    void onEventTwo(int requestCode, String body);

    void onEventThree(int requestCode, String body);
}
