/*
 * Builds a registration form with name, email, password, confirm-password and referral fields,
 * checks them when REGISTER is clicked and sends them through GameApi with this screen as the
 * receiver. The checks run in a fixed order, and the text for the first failure reaches
 * messageLabel through showMessage. A "Success" result for request 0 stores the email-login
 * preference, prepares the game's stage, sends an app-open call and dismisses the screen. Any
 * other result text is shown as the message. The other two callbacks open a NetworkErrorScreen
 * while the form stays.
 */
package best.pro.bulbsmash.screens;

import best.pro.bulbsmash.data.ScrollScreen;
import best.pro.bulbsmash.cricket.SplashScreen;
import best.pro.bulbsmash.api.GameApi;
import best.pro.bulbsmash.api.PreferenceStore;
import best.pro.bulbsmash.api.ScreenMetrics;
import best.pro.bulbsmash.api.Validator;
import best.pro.bulbsmash.support.drawable.ActorFactory;
import best.pro.bulbsmash.support.drawable.PatchBuilder;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.f.a.b.f;
import com.badlogic.gdx.f.a.b.h;
import com.badlogic.gdx.f.a.b.h.a_2;
import com.badlogic.gdx.f.a.b.n;
import com.badlogic.gdx.f.a.b.p;
import com.badlogic.gdx.f.a.b.q;
import com.badlogic.gdx.f.a.b.s;
import com.badlogic.gdx.f.a.c.e;
import com.badlogic.gdx.f.a.c.j;
import com.badlogic.gdx.graphics.b_2;
import com.badlogic.gdx.graphics.g2d.o;

public class RegisterScreen extends ScrollScreen {

    private com.badlogic.gdx.graphics.m background;
    private ScreenMetrics metrics;
    private SplashScreen game;
    private com.badlogic.gdx.graphics.g2d.n atlas;
    /**
     * Shared by buildLayout, which creates it, and by showMessage, which changes its text from
     * click handlers and callbacks.
     */
    private h messageLabel;

    public RegisterScreen(SplashScreen game, com.badlogic.gdx.graphics.g2d.n atlas) {
        super(game);
        requestBack(true);
        this.game = game;
        this.atlas = atlas;
        // buildLayout reads game and atlas, so both are assigned first; it also needs metrics from
        // buildUi, which this constructor does not call.
        buildLayout();
    }

    @Override
    public void buildUi() {
        metrics = ScreenMetrics.getInstance();
        // Each run of buildUi loads its own texture from this file; the image covers the full
        // metrics width and height and goes to addToRoot rather than into the content table.
        background = new com.badlogic.gdx.graphics.m(Gdx.files.b("textures/backgrounds/background_blur.png"));
        com.badlogic.gdx.f.a.c.n backgroundImage = new com.badlogic.gdx.f.a.c.n(new o(background));
        backgroundImage.b(metrics.width);
        backgroundImage.c(metrics.height);
        addToRoot(backgroundImage);
    }

    public void buildLayout() {

        // With metrics.height 1600 the gap is 80, and the fields below are spaced by 40.
        float gapSize = metrics.height * 0.05f;

        n rootTable = getContentTable();
        rootTable.w();
        rootTable.aa();

        o logoRegion = atlas.a("logo_small");
        float logoWidth = metrics.width * 0.7f;
        // The width is 70% of the screen; with width 1000 and a region whose s() is 100 and r() is
        // 350, the height is 700 * 100 / 350 = 200.
        float logoHeight = logoRegion.s() * logoWidth/logoRegion.r();

        rootTable.e(new f(logoRegion)).a(logoWidth).b(logoHeight).g(gapSize).i(gapSize).h();

        a_2 titleStyle = new a_2();
        titleStyle.a = game.largeFont;
        titleStyle.b = b_2.t;
        h titleLabel = new h("REGISTER", titleStyle);
        rootTable.e(titleLabel).i(gapSize).h();

        PatchBuilder fieldBuilder = new PatchBuilder(10f, 10f);
        fieldBuilder.setPadding(1).setShadowColor(b_2.e).setColor(b_2.b).setShadowSize(5f);

        j fieldBackground = fieldBuilder.toShadowDrawable();
        fieldBackground.a(10 * metrics.scale);
        fieldBackground.d(10 * metrics.scale);
        fieldBackground.e(8 * metrics.scale);
        fieldBackground.f(8 * metrics.scale);

        // The builder is reused: only the fill and shadow colors change, so the focused drawable
        // keeps padding 1 and shadow size 5; it must be built after fieldBackground.
        fieldBuilder.setColor(b_2.a("050C0F")).setShadowColor(b_2.d);
        j fieldFocusedBackground = fieldBuilder.toShadowDrawable();
        fieldFocusedBackground.a(10 * metrics.scale);
        fieldFocusedBackground.d(10 * metrics.scale);
        fieldFocusedBackground.e(8 * metrics.scale);
        fieldFocusedBackground.f(8 * metrics.scale);

        float fieldCursorWidth = 2 / metrics.scale;
        float fieldCursorHeight = game.mediumFont.getLineHeight()/metrics.scale;

        PatchBuilder fieldCursorBuilder = new PatchBuilder(fieldCursorWidth, fieldCursorHeight);
        fieldCursorBuilder.setColor(b_2.c);
        com.badlogic.gdx.f.a.c.n fieldCursorImage = fieldCursorBuilder.toImage();

        // All five fields share this one style object, so a change here restyles each of them.
        q.g fieldStyle = new q.g();
        fieldStyle.a = game.mediumFont;
        fieldStyle.b = b_2.c;
        fieldStyle.e = fieldBackground;
        fieldStyle.c = b_2.c;
        fieldStyle.f = fieldFocusedBackground;
        fieldStyle.d = b_2.f;
        fieldStyle.k = b_2.f;
        fieldStyle.g = fieldBackground;
        fieldStyle.h = fieldCursorImage;

        final q nameField = new q("", fieldStyle);
        nameField.a("Enter your name");

        final q emailField = new q("", fieldStyle);
        emailField.a("Email");

        // A saved email fills in the field only when it is non-empty.
        String emailString = game.game.platform.getSavedEmail();

        if(!emailString.matches(""))
            emailField.b(emailString);

        final q passwordField = new q("", fieldStyle);
        passwordField.a("Password");
        // Both password fields show '*' for each typed character.
        passwordField.f(true);
        passwordField.b('*');

        final q confirmPasswordField = new q("", fieldStyle);
        confirmPasswordField.a("Confirm Password");
        confirmPasswordField.f(true);
        confirmPasswordField.b('*');

        final q referralField = new q("", fieldStyle);
        referralField.a("Referral Code");

        a_2 hintStyle = new a_2();
        hintStyle.a = game.mediumFont;
        hintStyle.b = b_2.y;
        // Starts empty, wraps, is centered and sits last in the fields table, where showMessage
        // writes validation and server text.
        messageLabel = new h("", hintStyle);
        messageLabel.a(true);
        // centered text
        messageLabel.a(1);


        n textFieldsTable = new n();
        textFieldsTable.e(nameField).f().c().i(gapSize/2).h();
        textFieldsTable.e(emailField).f().c().i(gapSize/2).h();
        textFieldsTable.e(passwordField).f().c().i(gapSize/2).h();
        textFieldsTable.e(confirmPasswordField).f().c().i(gapSize/2).h();
        textFieldsTable.e(referralField).f().c().i(gapSize/2).h();
        textFieldsTable.e(messageLabel).f().c();

        // The fields table is 80% of the screen width.
        rootTable.e(textFieldsTable).a(metrics.width * 0.8f).c().h();

        n registerButtonsTable = new n();

        o buttonRegion = atlas.a("button_green");
        float buttonWidth = metrics.width * 0.4f;
        // With screen width 1000 the button is 400 wide; a region with s() 80 and r() 200 gives
        // 400 * 80 / 200 = 160.
        float buttonHeight = buttonRegion.s() * buttonWidth/buttonRegion.r();
        com.badlogic.gdx.f.a.c.n buttonImage = ActorFactory.createImage(buttonRegion, buttonWidth, buttonHeight);

        p.a_2 buttonStyle = new p.a_2();
        buttonStyle.m = game.largeFont;
        buttonStyle.n = b_2.a("12361E");
        buttonStyle.a = buttonImage;
        // The same image serves both states, so pressing the button does not change its look.
        buttonStyle.b = buttonImage;

        final p registerButton = new p("REGISTER", buttonStyle);
        registerButtonsTable.e(registerButton).i(gapSize * 2).h();
        registerButton.a(new e() {

            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {

                // Checks run as name, email, password match, password strength and then network.
                // For example, passwords "abc" and "abd" report the mismatch even though "abc"
                // would also fail the strength check.
                if(Validator.isValidUsername(nameField.r())) {
                    if(Validator.isValidEmail(emailField.r())) {
                        if(passwordField.r().equals(confirmPasswordField.r())) {
                            if(Validator.isValidPassword(passwordField.r())) {
                                // Reached only after all four local checks pass; without a network
                                // a NetworkErrorScreen opens instead of a message.
                                if (game.game.platform.isNetworkAvailable())
                                    new GameApi(game.game, RegisterScreen.this).register(emailField.r(), nameField.r(), passwordField.r(), referralField.r());
                                else
                                    new NetworkErrorScreen(game).show(getStage());

                            }else{
                                showMessage("Password length must be between 8 to 15. It must contain one number and one letter.");
                            }
                        }else{
                            showMessage("Password and confirm password not match. Please Re-enter.");
                        }
                    }else{
                        showMessage("Enter valid emailId.");
                    }
                }else{
                    showMessage("Username only contains letters.");
                }

            }
        });

        a_2 labelStyle = new a_2();
        labelStyle.a = game.smallFont;
        labelStyle.b = b_2.d;

        a_2 linkLabelStyle = new a_2();
        linkLabelStyle.a = game.tinyFont;
        linkLabelStyle.b = b_2.a("3C76B4");

        com.badlogic.gdx.f.a.b.e termsContainer = new com.badlogic.gdx.f.a.b.e();
        termsContainer.c(new h("By registering you accept you are 18+ and agree to our ", labelStyle));

        h termsConditionsLabel = new h("T&C", linkLabelStyle);

        // The bar under "T&C" takes its width from the label's F() measure divided by scale and is
        // 1 / scale tall, sized like the other PatchBuilder inputs.
        PatchBuilder linkLabelBuilder = new PatchBuilder(termsConditionsLabel.F()/metrics.scale, 1 / metrics.scale);
        linkLabelBuilder.setColor(b_2.a("3C76B4"));
        com.badlogic.gdx.f.a.c.n linkSeparatorImage = linkLabelBuilder.toImage();

        f linkSeparator = new f(linkSeparatorImage);

        // Holds the "T&C" label and its thin bar; termsContainer then lines up the lead-in text,
        // this group and a trailing "*".
        s termsContainer2 = new s();

        termsContainer2.a(1);
        termsContainer2.c(termsConditionsLabel);
        termsContainer2.c(linkSeparator);

        termsContainer.c(termsContainer2);
        termsContainer.c(new h("*", linkLabelStyle));

        registerButtonsTable.e(termsContainer);

        // The button-and-terms table is added last, after the logo, the title and the fields.
        rootTable.e(registerButtonsTable).g().a(4);
    }

    private void showMessage(final String message) {
        // Click handlers and onEventOne reach the label only through this Runnable handed to
        // Gdx.app, not by setting it directly.
        Gdx.app.a (new Runnable() {
            @Override
            public void run() {
                messageLabel.a(message);
            }
        });
    }

    @Override
    public void onEventOne(int request, String result) {
        // Every success callback is logged with its result, whatever the request id.
        Gdx.app.b("Success callback", result);

        switch (request) {
            // Only request 0 is handled; other ids only produce the log line above.
            case 0:
                // A whole-string match, so any other reply, such as an error sentence from the
                // server, is shown as is in messageLabel.
                if (result.matches("Success")) {
                    (new PreferenceStore()).setEmailLogin(true);

                    game.setupStage();
                    // The new GameApi gets game, not this screen, as its receiver, so the app-open
                    // call does not report back to this form.
                    GameApi gameApi = new GameApi(game.game, game);
                    gameApi.sendAppOpen(true);

                    // Runs only after the stage setup and the app-open call have been started.
                    dismiss();
                }else{
                    showMessage(result);
                }
                break;
        }
    }

    @Override
    public void onEventTwo(int request, String error) {
        // The screen is not dismissed, so the typed values stay for another try; the request id is
        // ignored.
        new NetworkErrorScreen(game).show(getStage());
    }

    @Override
    public void onEventThree(int request, String error) {
        // Behaves exactly like onEventTwo.
        new NetworkErrorScreen(game).show(getStage());
    }

    @Override
    public void onClose() {

    }

}
