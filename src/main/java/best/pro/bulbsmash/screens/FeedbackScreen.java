/*
 * Collects a message and posts it through GameApi.sendFeedback, passing itself as the
 * ResponseListener. The reply comes back through onEventOne, onEventTwo or onEventThree, and each
 * of them dismisses the wait dialog shown before sending. The fonts are made in buildUi, which
 * ScrollScreen's constructor calls before this constructor's body runs buildLayout, so the layout
 * always finds them. onClose hands them back.
 */
package best.pro.bulbsmash.screens;

import best.pro.bulbsmash.api.Assets;
import best.pro.bulbsmash.api.GameApi;
import best.pro.bulbsmash.api.ScreenMetrics;
import best.pro.bulbsmash.api.SoundPlayer;
import best.pro.bulbsmash.api.SoundPlayer2;
import best.pro.bulbsmash.data.ScrollScreen;
import best.pro.bulbsmash.font.DistanceFieldFont;
import best.pro.bulbsmash.font.FontType;
import best.pro.bulbsmash.support.drawable.ActorFactory;
import best.pro.bulbsmash.support.drawable.PatchBuilder;

import com.badlogic.gdx.f.a.b.h;
import com.badlogic.gdx.f.a.b.n;
import com.badlogic.gdx.f.a.b.p;
import com.badlogic.gdx.f.a.b.q;
import com.badlogic.gdx.f.a.c.e;
import com.badlogic.gdx.graphics.b_2;
import com.badlogic.gdx.graphics.m;

/**
 * Feedback panel opened from the profile hub: the player types a message and SEND posts it to
 * the server (feedbackPath); CLOSE or the back key leaves.
 */
public class FeedbackScreen extends ScrollScreen {
    /**
     * These fields must keep no initializers. buildUi assigns them from inside the super
     * constructor, and an initializer would run afterwards and overwrite them with null.
     */
    private DistanceFieldFont titleFont, bodyFont;
    private LoadingDialog waitDialog;

    public FeedbackScreen(ScrollScreen parent) {
        super(parent.getScreen());
        // Lets the back key close the panel through saveAndClose, which here is a plain dismiss.
        requestBack(true);
        buildLayout();
    }

    @Override
    public void buildUi() {
        titleFont = DistanceFieldFont.create(FontType.Normal, 24);
        bodyFont = DistanceFieldFont.create(FontType.Normal, 16);
        bodyFont.withoutEffects();
    }

    private void buildLayout() {
        ScreenMetrics metrics = ScreenMetrics.getInstance();
        m panelTexture = Assets.getInstance().panel;
        // Width is 95% of the screen width. Padding is 8% of the panel height top and bottom and
        // 7% of its width at the sides, so a 1000-wide screen gives width 950 and side padding
        // 66.5.
        float width = metrics.width * 0.95f;
        float height = panelTexture.b() * width / panelTexture.a();
        n panel = new n();
        panel.a(ActorFactory.createImage(panelTexture, width, height));
        panel.c(height * 0.08f, width * 0.07f, height * 0.08f, width * 0.07f);
        getContentTable().e(panel);

        h.a_2 titleStyle = new h.a_2();
        titleStyle.a = titleFont;
        titleStyle.b = b_2.c;
        panel.e(new h("FEEDBACK", titleStyle)).h();

        PatchBuilder fieldBuilder = new PatchBuilder(10f, 10f);
        fieldBuilder.setColor(b_2.c);
        q.g fieldStyle = new q.g();
        fieldStyle.a = bodyFont;
        fieldStyle.b = b_2.b;
        fieldStyle.k = b_2.e;
        fieldStyle.e = fieldBuilder.toShadowDrawable();
        // Final so the SEND handler can read its text.
        final q messageField = new q("", fieldStyle);
        messageField.a("Tell us what you think");
        panel.e(messageField).a(width * 0.8f).g(height * 0.05f).h();

        p.a_2 buttonStyle = new p.a_2();
        buttonStyle.m = bodyFont;
        buttonStyle.n = b_2.c;
        buttonStyle.a = ActorFactory.createImage(Assets.getInstance().atlas.a("button_green"), width * 0.3f, height * 0.15f);
        buttonStyle.b = buttonStyle.a;
        p sendButton = new p("SEND", buttonStyle);
        p closeButton = new p("CLOSE", buttonStyle);
        n buttons = new n();
        buttons.e(sendButton).j(width * 0.05f);
        buttons.e(closeButton);
        panel.e(buttons).g(height * 0.05f).h();

        sendButton.a(new e() {
            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                SoundPlayer.playClick();
                String message = messageField.r().trim();
                // A message that is empty or only spaces sends nothing and shows no note.
                if (message.isEmpty()) return;
                // Shown before the request so every callback has a dialog to dismiss.
                waitDialog = new LoadingDialog(getScreen(), "Please wait..");
                waitDialog.show(getStage());
                new GameApi(getGame(), FeedbackScreen.this).sendFeedback(message);
            }
        });
        closeButton.a(new e() {
            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                SoundPlayer.playClick();
                // dismiss goes through ScrollScreen's hide path, which unregisters the panel and
                // runs onClose.
                dismiss();
            }
        });
    }

    @Override
    public void onEventOne(int requestCode, String body) {
        waitDialog.dismiss();
        SoundPlayer2.showBottomMessage("Thank you for your feedback", 2f);
        // Only success closes the panel. The two failure callbacks leave it open with the typed
        // text for another try.
        dismiss();
    }

    @Override
    public void onEventTwo(int requestCode, String body) {
        waitDialog.dismiss();
        SoundPlayer2.showBottomMessage("Internet Connection Error.Please try again.", 2f);
    }

    @Override
    public void onEventThree(int requestCode, String body) {
        waitDialog.dismiss();
        SoundPlayer2.showBottomMessage("Request Timed Out!", 2f);
    }

    @Override
    public void onClose() {
        // ScrollScreen runs onClose only while the panel is still registered, so a second dismiss
        // does not reach these calls again.
        titleFont.c();
        bodyFont.c();
    }
}
