package best.pro.bulbsmash.api;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.n;
import com.badlogic.gdx.graphics.g2d.o;
import com.badlogic.gdx.graphics.m;

/**
 * The shared art and sounds. load() (at boot) reads the menus' atlases and textures at once;
 * loadAssets() queues the cricket match's atlases, textures and sounds into manager, which
 * LoadingScreen drives, and onLoaded() runs when they are in. Screens fill in the lazily made
 * atlases and sounds (gameUiAtlas, bettingAtlas, profileAtlas, bodyFactory, breakSound, winSound,
 * loseSound).
 */
public class Assets {
    private static Assets instance;

    public final AssetManager manager = new AssetManager();

    /** The menus' shared atlas, read under each of these names. */
    public n atlas, commonAtlas, uiAtlas, iconAtlas, mainAtlas, buttonAtlas, buttonsAtlas, backgroundAtlas, background;
    public n gameAtlas, homeAtlas, gameUiAtlas, bettingAtlas, profileAtlas;
    public o defaultAvatar;

    /** Full-screen backgrounds. */
    public m backgroundTexture, backgroundColor, texture, goldTexture, silverTexture;
    /** Pop-up panels and headers. */
    public m panel, panelTexture, popupTexture, bonusTexture, camera, viewport, termsBackground, panCardBackground,
            screenSize, deskTexture, shopHeaderTexture;

    public com.badlogic.gdx.b.b_2 breakSound, winSound, loseSound, launchSound, pullSound;
    public BodyFactory bodyFactory;

    public static Assets getInstance() {
        return instance;
    }

    public static void load() {
        instance = new Assets();
    }

    public static void dispose() {
        instance.atlas.c();
        instance.gameAtlas.c();
        instance.homeAtlas.c();
        instance.backgroundTexture.c();
        instance.backgroundColor.c();
        instance.texture.c();
        instance.goldTexture.c();
        instance.silverTexture.c();
        instance.panel.c();
        instance.panCardBackground.c();
        instance.deskTexture.c();
        instance.shopHeaderTexture.c();
        instance.launchSound.c();
        instance.pullSound.c();
        instance.manager.clear();
        instance = null;
    }

    private Assets() {
        atlas = new n(Gdx.files.b("textures/atlas/common.pack"));
        commonAtlas = uiAtlas = iconAtlas = mainAtlas = buttonAtlas = buttonsAtlas = backgroundAtlas = background = atlas;
        defaultAvatar = atlas.a("default_avatar");
        gameAtlas = new n(Gdx.files.b("textures/atlas/game.pack"));
        homeAtlas = new n(Gdx.files.b("textures/atlas/home.atlas"));

        backgroundTexture = image("textures/backgrounds/background.png");
        backgroundColor = image("textures/backgrounds/background_splash.png");
        texture = image("textures/backgrounds/background_profile.png");
        goldTexture = image("textures/backgrounds/match_gold.png");
        silverTexture = image("textures/backgrounds/match_silver.png");

        panel = panelTexture = popupTexture = bonusTexture = camera = viewport = termsBackground = screenSize =
                image("textures/panels/panel.png");
        panCardBackground = image("textures/panels/pan_card.png");
        deskTexture = image("textures/panels/desk.png");
        shopHeaderTexture = image("textures/panels/shop_header.png");

        launchSound = Gdx.audio.a(Gdx.files.b("sounds/launch.mp3"));
        pullSound = Gdx.audio.a(Gdx.files.b("sounds/pull.mp3"));
    }

    private static m image(String path) {
        return new m(Gdx.files.b(path));
    }

    /** Queues what the cricket match takes from manager. */
    public void loadAssets() {
        for (String name : new String[] {"game", "game_back", "croud", "ball", "balloons"}) {
            manager.load("atlas/" + name + ".atlas", n.class);
        }
        manager.load("textures/sky_bg.png", m.class);
        for (String name : new String[] {"ball.mp3", "hit.mp3", "ball_hit_ground.wav", "caught.mp3", "game_over.mp3",
                "run_one.mp3", "run_two.mp3", "run_three.mp3", "run_four.mp3", "run_six.mp3", "out.mp3"}) {
            manager.load("sounds/" + name, com.badlogic.gdx.b.b_2.class);
        }
        manager.load("sounds/crowd_cheer.mp3", com.badlogic.gdx.b.a_2.class);
    }

    /** Called once manager has loaded everything queued. */
    public void onLoaded() {
        Gdx.app.b("Assets", "loaded " + (int) (manager.d() * 100) + "%");
    }
}
