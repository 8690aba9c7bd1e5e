/*
 * When run, sleeps delay milliseconds and then calls execute once, unless pending was set false in
 * the meantime; a failed sleep is printed and the check still follows.
 */
package best.pro.bulbsmash.model;

public abstract class DelayedAction implements Runnable{
    long delay;
    public boolean pending = true;
    public DelayedAction(long delay){
        this.delay = delay;
    }
    @Override
    public void run() {
        try {
            Thread.sleep(delay);
        }catch (Exception e){
            e.printStackTrace();
        }
        if(pending){
            execute();
            pending = false;
        }
    }
    public abstract void execute();
}
