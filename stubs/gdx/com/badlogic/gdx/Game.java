// Stand-in for libGDX's Game: an ApplicationListener that hands its calls to the current screen.
package com.badlogic.gdx;

public abstract class Game implements ApplicationListener {
    protected o screen;

    public void setScreen(o screen) {
        if (this.screen != null) this.screen.j();
        this.screen = screen;
        if (screen != null) {
            screen.g();
            screen.resize(Gdx.graphics.b(), Gdx.graphics.c());
        }
    }

    /** setScreen */
    public void a(o screen) {
        setScreen(screen);
    }

    public Screen getScreen() {
        // Casts the held screen to Screen, so a screen that implements only o throws
        // ClassCastException here, where libGDX's getScreen returns the field as is.
        return (Screen) screen;
    }

    /** getScreen */
    public o l() {
        return screen;
    }

    @Override
    public void render() {
        if (screen != null) screen.render(Gdx.graphics.f());
    }

    @Override
    public void resize(int width, int height) {
        if (screen != null) screen.resize(width, height);
    }

    @Override
    public void pause() {
        if (screen != null) screen.h();
    }

    @Override
    public void resume() {
        if (screen != null) screen.i();
    }

    @Override
    public void dispose() {
        if (screen != null) screen.j();
    }
}
