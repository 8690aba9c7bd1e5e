// Stand-in for libGDX's scene2d ButtonGroup (obfuscated f.a.b.b_2): keeps between min and max of its buttons checked.
package com.badlogic.gdx.f.a.b;

import java.util.ArrayList;
import java.util.List;

public class b_2<T extends a> {
    private final List<T> buttons = new ArrayList<>();
    private final List<T> checked = new ArrayList<>();
    private int minCheckCount = 1, maxCheckCount = 1;

    public b_2() {
    }

    @SafeVarargs
    public b_2(T... buttons) {
        for (T button : buttons) a(button);
    }

    /** add */
    public void a(T button) {
        button.buttonGroup = null;
        boolean wasChecked = button.isChecked() || buttons.size() < minCheckCount;
        button.setChecked(false);
        button.buttonGroup = this;
        buttons.add(button);
        button.setChecked(wasChecked);
    }

    public void remove(T button) {
        button.buttonGroup = null;
        buttons.remove(button);
        checked.remove(button);
    }

    /** setMaxCheckCount */
    public void b(int max) {
        maxCheckCount = max;
    }

    /** setMinCheckCount */
    public void a(int min) {
        minCheckCount = min;
    }

    public List<T> getButtons() {
        return buttons;
    }

    public T getChecked() {
        return checked.isEmpty() ? null : checked.get(0);
    }

    public int getCheckedIndex() {
        return checked.isEmpty() ? -1 : buttons.indexOf(checked.get(0));
    }

    /** Decides whether the button may change to the new checked state; unchecks the oldest one when the max is reached. */
    @SuppressWarnings("unchecked")
    boolean canCheck(a button, boolean newState) {
        if (!newState) {
            if (checked.size() <= minCheckCount) return false;
            checked.remove(button);
            return true;
        }
        if (maxCheckCount != -1 && checked.size() >= maxCheckCount) {
            if (maxCheckCount != 1) return false;
            a old = checked.remove(0);
            old.buttonGroup = null;
            old.setChecked(false);
            old.buttonGroup = this;
        }
        checked.add((T) button);
        return true;
    }
}
