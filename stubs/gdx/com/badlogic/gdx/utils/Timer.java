// Stand-in for libGDX's Timer: scheduled tasks run on the main thread from the frames (Timer.update).
package com.badlogic.gdx.utils;

import java.util.ArrayList;
import java.util.List;

public class Timer {
    private static final List<Task> tasks = new ArrayList<>();

    public abstract static class Task implements Runnable {
        float delay, interval;
        int repeatCount;

        public void cancel() {
            synchronized (tasks) {
                tasks.remove(this);
            }
        }

        public boolean isScheduled() {
            synchronized (tasks) {
                return tasks.contains(this);
            }
        }
    }

    public static Task schedule(Task task, float delaySeconds) {
        return schedule(task, delaySeconds, 0, 0);
    }

    public static Task schedule(Task task, float delaySeconds, float intervalSeconds, int repeatCount) {
        synchronized (tasks) {
            task.delay = delaySeconds;
            task.interval = intervalSeconds;
            task.repeatCount = repeatCount;
            if (!tasks.contains(task)) tasks.add(task);
        }
        return task;
    }

    /** Called once a frame by the backend: runs the tasks that are due. */
    public static void update(float delta) {
        List<Task> due = new ArrayList<>();
        synchronized (tasks) {
            for (Task t : new ArrayList<>(tasks)) {
                t.delay -= delta;
                if (t.delay > 0) continue;
                due.add(t);
                if (t.repeatCount == 0) tasks.remove(t);
                else {
                    if (t.repeatCount > 0) t.repeatCount--;
                    t.delay += t.interval;
                }
            }
        }
        for (Task t : due) t.run();
    }
}
