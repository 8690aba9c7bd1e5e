/*
 * Builds a scrollable login form over a full-screen background and sends its clicks to network
 * requests, other screens or an on-screen message. The constructor stores game and atlas, then
 * calls buildLayout, which reads metrics; only buildUi assigns metrics, so buildUi has to run
 * before buildLayout. The login and reset clicks each open a LoadingDialog and hand this screen to
 * a new GameApi along with the request. The onEvent callbacks dismiss that shared waitDialog, then
 * show a message or a NetworkErrorScreen; for id 1 with "Success", they record the email login and
 * set up the game's stage.
 */
package best.pro.bulbsmash.screens;

import best.pro.bulbsmash.api.Assets;
import best.pro.bulbsmash.api.GameApi;
import best.pro.bulbsmash.api.PreferenceStore;
import best.pro.bulbsmash.api.ScreenMetrics;
import best.pro.bulbsmash.support.drawable.ActorFactory;
import best.pro.bulbsmash.support.drawable.PatchBuilder;
import best.pro.bulbsmash.font.FontType;
import best.pro.bulbsmash.font.DistanceFieldFont;
import best.pro.bulbsmash.cricket.SplashScreen;
import best.pro.bulbsmash.data.ScrollScreen;
import best.pro.bulbsmash.ui2.ActorEffects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Login screen with email and password fields, a password reset link and a link to registration.
 */
public class LoginScreen extends ScrollScreen {

    /**
     * A new dialog is created by each login or reset click just before its request; every onEvent
     * callback dismisses whichever dialog was stored last.
     */
    private LoadingDialog waitDialog;
    /**
     * A red, wrapped label in the form; showMessage writes reset prompts and server replies to it
     * on the render thread.
     */
    private Label messageLabel;
    /**
     * Assigned in buildUi and read throughout buildLayout, so sizes scale with screen width,
     * height and density.
     */
    private ScreenMetrics metrics;
    private Texture backgroundTexture;
    private SplashScreen game;
    /**
     * Supplies the logo, login and register regions, and is passed on unchanged to RegisterScreen.
     */
    private com.badlogic.gdx.graphics.g2d.n atlas;

    /**
     * Both fields are set before buildLayout runs, because the layout and its click handlers read
     * game and atlas.
     */
    public LoginScreen(SplashScreen game, com.badlogic.gdx.graphics.g2d.n atlas) {
        super(game);
        requestBack(true);

        this.game = game;
        this.atlas = atlas;

        buildLayout();
    }

    @Override
    public void buildUi() {

        // Only fetches the shared metrics and background texture, then adds the background to the
        // root sized to the full screen width and height.
        metrics = ScreenMetrics.getInstance();
        backgroundTexture = Assets.getInstance().backgroundTexture;

        addToRoot(ActorFactory.createImage(backgroundTexture, metrics.width, metrics.height));

    }

    public void buildLayout() {

        // Spacing unit of 5% of screen height. On a 1280-pixel-high screen it is 64, and the cells
        // below use 64, 32 or 16.
        float padding = metrics.height * 0.05f;

        Table rootTable = getContentTable();
        rootTable.w();
        rootTable.aa();

        TextureRegion logoRegion = atlas.findRegion("logo_small");
        float logoWidth = metrics.width * 0.7f;
        // Keeps the logo's aspect ratio at 70% of screen width; the float cast forces float
        // division. On a 720-wide screen a 400x100 region gives 504 by 126.
        float logoHeight = logoRegion.getRegionHeight() * logoWidth / ((float) logoRegion.getRegionWidth());

        rootTable.add(new Image(logoRegion)).a(logoWidth).b(logoHeight).g(padding).i(padding).h();

        Label.LabelStyle style = new Label.LabelStyle();
        style.font = game.largeFont;
        style.fontColor = Color.t;

        Label title = new Label("LOGIN", style);
        rootTable.add(title).i(padding).h();

        // Both field backgrounds come from this one builder; the second chain sets only the fill
        // and shadow colours.
        PatchBuilder builder = new PatchBuilder(10, 10);

        com.badlogic.gdx.f.a.c.j btnNormal = builder
                .setPadding(1)
                .setShadowColor(Color.e)
                .setColor(Color.b)
                .setShadowSize(5)
                .toShadowDrawable();

        // The same four density-scaled values go to both backgrounds, keeping the normal and
        // focused field styles matched.
        btnNormal.a(10f * metrics.density);
        btnNormal.d(10f * metrics.density);
        btnNormal.e(8f * metrics.density);
        btnNormal.f(8f * metrics.density);

        com.badlogic.gdx.f.a.c.j btnPressed = builder
                .setColor(Color.valueOf("050C0F"))
                .setShadowColor(Color.d)
                .toShadowDrawable();

        btnPressed.a(10f * metrics.density);
        btnPressed.d(10f * metrics.density);
        btnPressed.e(8f * metrics.density);
        btnPressed.f(8f * metrics.density);

        // The cursor is 2 wide and the medium font's l() value tall, each divided by density
        // before going to PatchBuilder.
        float fieldHeight = game.mediumFont.l() / metrics.density;
        float fieldWidth = 2 / metrics.density;

        PatchBuilder cursorBuilder = new PatchBuilder(fieldWidth, fieldHeight);
        com.badlogic.gdx.f.a.c.n cursorImage = cursorBuilder.setColor(Color.c).toImage();

        TextField.TextFieldStyle fieldStyle = new TextField.TextFieldStyle();
        fieldStyle.font = game.mediumFont;
        fieldStyle.fontColor = Color.c;
        fieldStyle.background = btnNormal;
        fieldStyle.focusedFontColor = Color.c;
        fieldStyle.focusedBackground = btnPressed;
        fieldStyle.disabledFontColor = Color.f;
        fieldStyle.messageFontColor = Color.f;
        fieldStyle.disabledBackground = btnNormal;
        fieldStyle.cursor = cursorImage;

        final TextField emailField = new TextField("", fieldStyle);
        emailField.setMessageText("Email");
        // Pre-fills a saved email. matches("") is true only for an empty string, so any stored
        // text is kept as it is.
        String restoredEmail = game.game.platform.getSavedEmail();
        if (!restoredEmail.matches("")) {
            emailField.setText(restoredEmail);
        }

        final TextField passField = new TextField("", fieldStyle);
        passField.setMessageText("Password");
        // Masks typing with '*'; the login click still reads the full text.
        passField.setPasswordMode(true);
        passField.setPasswordCharacter('*');

        Table formTable = new Table();

        DistanceFieldFont registerTitle = DistanceFieldFont.create(FontType.Normal, 12);
        Label.LabelStyle registerStyle = new Label.LabelStyle();
        registerStyle.font = registerTitle;
        registerStyle.fontColor = Color.d;

        formTable.add(new Label("Already Registered? Login Here", registerStyle)).f().a(8).h();
        formTable.add(emailField).f().c().i(padding / 2).h();
        formTable.add(passField).f().c().i(padding / 4).h();

        Label.LabelStyle forgetStyle = new Label.LabelStyle();
        forgetStyle.font = game.tinyFont;
        forgetStyle.fontColor = Color.valueOf("3C76B4");

        final Label forgotPassword = new Label("Forget Password?", forgetStyle);
        formTable.add(forgotPassword).a(16).i(padding).h();
        // With an empty email field, only a prompt is shown and no request is made. Otherwise a
        // wait dialog opens and checkEmailRegistered gets the field's current text, with this
        // screen passed to GameApi.
        forgotPassword.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                String email = emailField.getText();
                if (!email.matches("")) {
                    waitDialog = new LoadingDialog(getScreen(), "Please wait..");
                    waitDialog.show(getStage());

                    GameApi api = new GameApi(getGame(), LoginScreen.this);
                    api.checkEmailRegistered(emailField.getText());
                } else {
                    showMessage(messageLabel, "Enter emailId ..");
                }

            }
        });

        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = game.tinyFont;
        labelStyle.fontColor = Color.valueOf("ee1111");

        // Starts empty, so the row takes up no text until showMessage fills it.
        messageLabel = new Label("", labelStyle);
        messageLabel.a(true);
        messageLabel.a(1);

        formTable.add(messageLabel).f().c().i(padding).h();

        TextureRegion buttonRegion = atlas.findRegion("button_green");
        float loginWidth = metrics.width * 0.4f;
        float loginHeight = buttonRegion.getRegionHeight() * loginWidth / ((float) buttonRegion.getRegionWidth());

        com.badlogic.gdx.f.a.c.n btn = ActorFactory.createImage(buttonRegion, loginWidth, loginHeight);
        TextButton.TextButtonStyle loginStyle = new TextButton.TextButtonStyle();
        loginStyle.font = game.largeFont;
        loginStyle.fontColor = Color.valueOf("12361E");
        // Up and down share one image, so the button looks the same when pressed; the shake is its
        // only click feedback.
        loginStyle.up = btn;
        loginStyle.down = btn;

        final TextButton loginButton = new TextButton("LOGIN", loginStyle);
        formTable.add(loginButton);

        rootTable.add(formTable).a(metrics.width * 0.8f).c().h();

        DistanceFieldFont NewUserFont = DistanceFieldFont.create(FontType.Normal, 14);
        Label.LabelStyle newUserStyle = new Label.LabelStyle();
        newUserStyle.font = NewUserFont;
        newUserStyle.fontColor = Color.d;

        Table newUserTable = new Table();
        Label newUser = new Label("New User?", newUserStyle);
        newUserTable.add(newUser).h();

        TextureRegion reg = atlas.findRegion("button_register");
        float regWidth = metrics.width * 0.35f;
        float regHeight = reg.getRegionHeight() * regWidth / ((float) reg.getRegionWidth());

        com.badlogic.gdx.f.a.c.n regButtonNew = ActorFactory.createImage(reg, regWidth, regHeight);

        final ImageButton registerButton = new ImageButton(regButtonNew);
        newUserTable.add(registerButton);

        // The stage is captured before dismiss(), so RegisterScreen can still be shown on it after
        // this screen closes.
        registerButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                ActorEffects.playShake(registerButton, getTweenManager());

                Stage parent = getStage();
                dismiss();
                new RegisterScreen(game, atlas).show(parent);
            }
        });
        rootTable.add(newUserTable).g().a(4).i(metrics.height * 0.05f);

        // Checks network availability first. Without a network, a NetworkErrorScreen opens and no
        // dialog or request is made. With a network, the email and password are sent as typed,
        // even if empty.
        loginButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                ActorEffects.playShake(loginButton, getTweenManager());
                if (game.game.platform.isNetworkAvailable()) {
                    waitDialog = new LoadingDialog(getScreen(), "Please wait..");
                    waitDialog.show(getStage());

                    GameApi api = new GameApi(game.game, LoginScreen.this);
                    api.login(emailField.getText(), passField.getText());
                } else {
                    new NetworkErrorScreen(game).show(getStage());
                }
            }
        });

    }

    @Override
    public void onClose() {

    }

    /**
     * Posts the text change through Gdx.app.postRunnable, so the label is changed on the render
     * thread even when the call comes from a request callback.
     */
    private void showMessage(final Label label, final String text) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                label.a(text);
            }
        });
    }


    /**
     * Logs the message and closes the wait dialog, then branches on id. For id 1, exactly
     * "Success" sets the email-login preference, calls setupStage, sends an app-open event through
     * a GameApi bound to the game, and closes this screen; any other reply goes to the red label.
     * For id 20, the message is shown directly. Any other id does nothing more.
     */
    @Override
    public void onEventOne(int id, final String message) {

        Gdx.app.b("Success callback", message);
        waitDialog.dismiss();

        if (id == 1) {

            if (message.matches("Success")) {
                new PreferenceStore().setEmailLogin(true);

                game.setupStage();
                new GameApi(game.game, game).sendAppOpen(true);
                dismiss();
            } else {
                showMessage(messageLabel, message);
            }
        }

        if (id == 20) {
            showMessage(messageLabel, message);
        }
    }

    /**
     * Whatever the id or message, closes the wait dialog and posts a NetworkErrorScreen onto this
     * screen's stage on the render thread.
     */
    @Override
    public void onEventTwo(int id, String message) {
        waitDialog.dismiss();
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                new NetworkErrorScreen(game).show(getStage());
            }
        });
    }

    /**
     * Handled the same way as onEventTwo: the dialog is closed and a network error screen is
     * posted.
     */
    @Override
    public void onEventThree(int id, String message) {
        waitDialog.dismiss();
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                new NetworkErrorScreen(game).show(getStage());
            }
        });
    }
}
