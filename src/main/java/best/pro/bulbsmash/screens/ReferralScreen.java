/*
 * Shows a form where the player types a referral code and sends it through GameApi, then reports
 * the outcome and closes. buildUi picks up the shared ScreenMetrics and Assets instances and
 * creates three fonts that this screen owns and disposes in onClose. buildLayout reads those
 * fields, so buildUi must already have run when the constructor calls buildLayout. A Submit click
 * with text opens a LoadingDialog and passes this screen to GameApi. The onEvent handlers later
 * show a bottom message, close that dialog and dismiss the screen.
 */
package best.pro.bulbsmash.screens;

import best.pro.bulbsmash.data.BaseScreen;
import best.pro.bulbsmash.data.ScrollScreen;
import best.pro.bulbsmash.ui2.ActorEffects;
import best.pro.bulbsmash.api.Assets;
import best.pro.bulbsmash.api.GameApi;
import best.pro.bulbsmash.api.ScreenMetrics;
import best.pro.bulbsmash.api.SoundPlayer2;
import best.pro.bulbsmash.support.drawable.ActorFactory;
import best.pro.bulbsmash.support.drawable.PatchBuilder;
import best.pro.bulbsmash.font.DistanceFieldFont;
import best.pro.bulbsmash.font.FontType;

import com.badlogic.gdx.f.a.b.f;
import com.badlogic.gdx.f.a.b.g;
import com.badlogic.gdx.f.a.b.h;
import com.badlogic.gdx.f.a.b.h.a_2;
import com.badlogic.gdx.f.a.b.m;
import com.badlogic.gdx.f.a.b.n;
import com.badlogic.gdx.f.a.b.p;
import com.badlogic.gdx.f.a.b.q;
import com.badlogic.gdx.f.a.c.e;
import com.badlogic.gdx.f.a.c.j;
import com.badlogic.gdx.graphics.b_2;
import com.badlogic.gdx.graphics.g2d.o;

public class ReferralScreen extends ScrollScreen {

    /**
     * Created on each non-empty submit and dismissed by the onEvent handlers below.
     */
    private LoadingDialog loadingDialog;
    private com.badlogic.gdx.graphics.m background;
    private com.badlogic.gdx.graphics.g2d.n atlas;
    private ScreenMetrics metrics;
    private Assets assets;
    /**
     * Created in buildUi and disposed in onClose, unlike the shared metrics and assets instances,
     * which this screen only reads.
     */
    private DistanceFieldFont titleFont, codeFont, hintFont;

    public ReferralScreen(BaseScreen game) {
        super(game);
        requestBack(true);
        // Reads metrics, background, atlas and the fonts that buildUi assigns; the constructor
        // itself never calls buildUi.
        buildLayout();
    }

    @Override
    public void buildUi() {
        metrics = ScreenMetrics.getInstance();
        assets = Assets.getInstance();
        background = assets.backgroundTexture;
        atlas = assets.atlas;

        titleFont = DistanceFieldFont.create(FontType.Normal, 28f);
        titleFont.withOutline(0.35f, b_2.a("fcffff"));
        codeFont = DistanceFieldFont.create(FontType.Normal, 20f);
        hintFont = DistanceFieldFont.create(FontType.Normal, 14f);

    }

    public void buildLayout() {
        n rootTable = getContentTable();
        m contentTable = new m();
        rootTable.e(contentTable);

        // With metrics.width 1000, contentWidth is 900, and contentHeight scales the texture's b()
        // measure by 900 over its a() measure, so the image keeps the texture's own proportion.
        float contentWidth = metrics.width * 0.9f;
        float contentHeight = background.b() * contentWidth / background.a();

        o imageRegion = atlas.a("image_referral");
        // With contentWidth 900, imageWidth is 540; a region with s() 200 and r() 300 then gives
        // imageHeight 540 * 200 / 300 = 360.
        float imageWidth = contentWidth * 0.6f;
        float imageHeight = imageRegion.s() * imageWidth/imageRegion.r();

        com.badlogic.gdx.f.a.c.n backgroundImage = ActorFactory.createImage(background, contentWidth, contentHeight);

        n backgroundContainer = new n();

        // With contentHeight 600 this is 60, and half of it (30) is used below the field and the
        // hint.
        float formPadding = contentHeight * 0.1f;

        n formTable = new n();
        // The form uses 0.52 of the header image height here, and backgroundContainer uses the
        // other 0.48, so with imageHeight 360 these are 187.2 and 172.8, together the full height.
        formTable.c(imageHeight * 0.52f).p(formPadding);
        formTable.a(backgroundImage);

        a_2 titleStyle = new a_2();
        titleStyle.a = titleFont;
        titleStyle.b = b_2.a("ca495d");

        h titleLabel = new h("Referral Code", titleStyle);
        formTable.e(titleLabel).i(formPadding).h();

        PatchBuilder fieldBuilder = new PatchBuilder(10f, 10f);
        fieldBuilder.setColor(b_2.a("f9f9f9"));
        fieldBuilder.setShadowSize(3f);

        // One drawable fills three style slots below, so the field looks the same focused or not;
        // its four insets grow with metrics.scale, e.g. 20 and 16 at scale 2.
        j fieldBackground = fieldBuilder.toShadowDrawable();
        fieldBackground.a(10 * metrics.scale);
        fieldBackground.d(10 * metrics.scale);
        fieldBackground.e(8 * metrics.scale);
        fieldBackground.f(8 * metrics.scale);

        // Sizes handed to PatchBuilder are divided by metrics.scale, while the drawable insets
        // above are multiplied by it; at scale 2 the cursor is built 1 unit wide.
        float fieldCursorWidth = 2 / metrics.scale;
        float fieldCursorHeight = codeFont.getLineHeight()/metrics.scale;

        PatchBuilder fieldCursorBuilder = new PatchBuilder(fieldCursorWidth, fieldCursorHeight);
        fieldCursorBuilder.setColor(b_2.a("f39e21"));
        com.badlogic.gdx.f.a.c.n fieldCursorImage = fieldCursorBuilder.toImage();

        q.g fieldStyle = new q.g();
        fieldStyle.a = codeFont;
        fieldStyle.b = b_2.a("f39e21");
        fieldStyle.e = fieldBackground;
        fieldStyle.c = b_2.a("f39e21");
        fieldStyle.f = fieldBackground;
        fieldStyle.d = b_2.d;
        fieldStyle.k = b_2.e;
        fieldStyle.g = fieldBackground;
        fieldStyle.h = fieldCursorImage;

        final q codeField = new q("", fieldStyle);
        codeField.a("Code");

        formTable.e(codeField).a(metrics.width * 0.6f).c().i(formPadding / 2).h();

        a_2 hintStyle = new a_2();
        hintStyle.a = hintFont;
        hintStyle.b = b_2.a("f39e21");

        h codeInfoLabel = new h("If you have referral code, please enter here.", hintStyle);
        codeInfoLabel.a(true);
        // centered text
        codeInfoLabel.a(1);
        formTable.e(codeInfoLabel).a(contentWidth * 0.75f).i(formPadding / 2).h();

        // Worked through with contentWidth 900, scale 2 and line height 40: the builder gets 225
        // by 20, with shadow size 40 / 6 ≈ 6.67.
        float submitButtonHeight = titleFont.getLineHeight();

        PatchBuilder buttonBuilder = new PatchBuilder(contentWidth * 0.5f / metrics.scale, submitButtonHeight/metrics.scale);
        buttonBuilder.setColor(b_2.a("1963c2")).setShadowSize(submitButtonHeight / (3 * metrics.scale));
        j submitButtonUp = buttonBuilder.toShadowDrawable();

        // The builder is reused, so changing only the color gives a pressed drawable with the same
        // size and shadow as the up one; this must come after the first toShadowDrawable call.
        buttonBuilder.setColor(b_2.a("154787"));
        j submitButtonDown = buttonBuilder.toShadowDrawable();

        p.a_2 buttonStyle = new p.a_2();
        buttonStyle.m = hintFont;
        buttonStyle.n = b_2.a("f4f4f4");
        buttonStyle.o = b_2.a("d9d9d9");
        buttonStyle.a = submitButtonUp;
        buttonStyle.b = submitButtonDown;

        final p submitButton = new p("Submit", buttonStyle);
        formTable.e(submitButton).g();
        submitButton.a(new e() {

            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                // Runs on every click, including one with a blank field.
                ActorEffects.playShake(submitButton, getTweenManager());

                // String.matches with an empty pattern accepts only the empty string, so any typed
                // text, even spaces, is sent unchanged.
                if(!codeField.r().matches("")) {
                    loadingDialog = new LoadingDialog(getScreen(), "Please wait..");
                    loadingDialog.show(getStage());
                    // The screen passes itself, and its onEvent handlers close the loading dialog
                    // opened just above.
                    new GameApi(getGame(), ReferralScreen.this).submitReferral(codeField.r());
                }else {
                    SoundPlayer2.showBottomMessage("Enter Referral..");
                }

            }
        });

        // The container uses the 0.48 share of imageHeight on one side and 4% of screen width on
        // the other three.
        backgroundContainer.e(formTable).b(imageHeight * 0.48f, metrics.width * 0.04f, metrics.width * 0.04f, metrics.width * 0.04f);
        contentTable.e(backgroundContainer);

        n closeButtonTable = new n();
        closeButtonTable.aa().ad();
        com.badlogic.gdx.graphics.g2d.n.a_2 closeButtonRegion = atlas.a("button_cancel");
        // With contentWidth 900 the button is 162 square, and 0.3 of that (48.6) is used on three
        // sides.
        float closeButtonSize = contentWidth * 0.18f;
        closeButtonTable.c(imageHeight * 0.48f, closeButtonSize * 0.3f, closeButtonSize * 0.3f, closeButtonSize * 0.3f);
        com.badlogic.gdx.f.a.c.n closeButtonImage = ActorFactory.createImage(closeButtonRegion, closeButtonSize, closeButtonSize);
        g closeButton = new g(closeButtonImage);
        closeButtonTable.e(closeButton);
        closeButton.a(new e() {
            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                super.a(event, x, y);
                // Closes the screen without sending any request.
                dismiss();
            }
        });

        n headerTable = new n();
        headerTable.aa();

        f referralImage = new f(imageRegion);
        headerTable.e(referralImage).a(imageWidth).b(imageHeight);

        // Added after the form container and before the close-button table, so all three sit in
        // contentTable in that order.
        contentTable.e(headerTable);

        contentTable.e(closeButtonTable);
    }

    @Override
    public void onClose() {
        codeFont.dispose();
        hintFont.dispose();
        titleFont.dispose();
    }

    @Override
    public void onEventOne(int iApi, String callbackString) {
        // Only request id 3 is handled here; for any other id the loading dialog stays open and
        // the screen remains.
        if (iApi == 3) {
            // A whole-string regex match, so only exactly "Success" counts; any other text, even
            // one that contains it, is reported as failure.
            if (callbackString.matches("Success")) {
                SoundPlayer2.showBottomMessage("Successfully done", 2f);
            } else {
                SoundPlayer2.showBottomMessage("failed..", 2f);
            }
            // The dialog is closed before the screen so neither stays behind after the result.
            loadingDialog.dismiss();
            dismiss();
        }
    }

    @Override
    public void onEventTwo(int iApi, String callbackString) {
        // Request id is ignored: every call shows a failure, closes the dialog and dismisses the
        // screen.
        SoundPlayer2.showBottomMessage("failed..", 2f);
        loadingDialog.dismiss();

        dismiss();
    }

    @Override
    public void onEventThree(int iApi, String callbackString) {
        // Behaves exactly like onEventTwo.
        SoundPlayer2.showBottomMessage("failed..", 2f);
        loadingDialog.dismiss();

        dismiss();
    }
}
