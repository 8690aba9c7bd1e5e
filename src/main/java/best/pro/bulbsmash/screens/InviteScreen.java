/*
 * Builds a scrollable invite popup: a background image sized from the screen width, a reward
 * amount and message read from PreferenceStore, an optional messenger row, three share icons, a
 * terms link and a cancel button. buildUi gathers the shared metrics, atlases and three fonts.
 * buildLayout, run from the constructor, reads those fields to assemble the layout, and onClose
 * disposes all six fonts. Tapping the terms link starts a GameApi policy request with this screen
 * as its callback. The result arrives through onEventOne, onEventTwo or onEventThree, and each of
 * these dismisses the loading dialog that the tap created.
 */
package best.pro.bulbsmash.screens;

import best.pro.bulbsmash.api.Assets;
import best.pro.bulbsmash.api.GameApi;
import best.pro.bulbsmash.api.PreferenceStore;
import best.pro.bulbsmash.api.ScreenMetrics;
import best.pro.bulbsmash.api.SoundPlayer;
import best.pro.bulbsmash.api.SoundPlayer2;
import best.pro.bulbsmash.support.drawable.ActorFactory;
import best.pro.bulbsmash.font.DistanceFieldFont;
import best.pro.bulbsmash.font.FontType;
import best.pro.bulbsmash.config.AppState;
import best.pro.bulbsmash.data.BaseScreen;
import best.pro.bulbsmash.data.ScrollScreen;
import best.pro.bulbsmash.ui2.ActorEffects;

import com.badlogic.gdx.Gdx;

public class InviteScreen extends ScrollScreen {

    private com.badlogic.gdx.graphics.g2d.n atlas;
    /**
     * Created only when the terms link is tapped while the network is available; the three event
     * callbacks dismiss it, so they rely on that tap having happened first.
     */
    LoadingDialog loadingDialog;
    private com.badlogic.gdx.graphics.g2d.n iconAtlas;
    private ScreenMetrics metrics;
    private DistanceFieldFont titleFont;
    private DistanceFieldFont bodyFont;
    private DistanceFieldFont smallFont;
    private DistanceFieldFont messengerFont;
    private DistanceFieldFont circleFont;
    private DistanceFieldFont termsFont;
    private Assets assets;
    private com.badlogic.gdx.graphics.m inviteViewport;

    public InviteScreen(BaseScreen parent) {
        super(parent);
        requestBack(true);
        buildLayout();
    }

    /**
     * Fills the metrics, asset and font fields that buildLayout reads. The three fonts made here,
     * plus the three made in buildLayout, are the six that onClose disposes.
     */
    @Override
    public void buildUi() {
        metrics = ScreenMetrics.getInstance();
        assets = Assets.getInstance();

        inviteViewport = assets.viewport;
        atlas = assets.atlas;
        iconAtlas = assets.iconAtlas;
        titleFont = DistanceFieldFont.create(FontType.Normal, 28);
        titleFont.withOutline(0.35f, com.badlogic.gdx.graphics.b_2.a("fcffff"));
        titleFont.withoutEffects();

        bodyFont = DistanceFieldFont.create(FontType.Normal, 14);
        smallFont = DistanceFieldFont.create(FontType.Normal, 10);
    }

    /**
     * Reads metrics, atlas, iconAtlas, inviteViewport and the fonts set by buildUi, so buildUi
     * must already have run. Most sizes below derive from w, which is 90% of the screen width, so
     * the whole popup scales with the device.
     */
    public void buildLayout() {
        // root ui element
        com.badlogic.gdx.f.a.b.n root = getContentTable();

        // Main content container
        com.badlogic.gdx.f.a.b.m content = new com.badlogic.gdx.f.a.b.m();
        root.e(content);

        // Invite image
        float w = metrics.width * .9f;
        // h keeps the ratio inviteViewport.b() / inviteViewport.a() at width w. For example, a
        // screen width of 1000 gives w = 900, a ratio of 1.2 gives h = 1080, and iH below is then
        // 540.
        float h = inviteViewport.b() * w / inviteViewport.a();
        com.badlogic.gdx.f.a.c.n inviteBackground = ActorFactory.createImage(inviteViewport, w, h);

        com.badlogic.gdx.graphics.g2d.o inviteImage = atlas.a("image_invite");
        float iH = h * .5f;
        // iW keeps inviteImage's r() / s() ratio at height iH, so the header image is never
        // stretched.
        float iW = iH * inviteImage.r() / inviteImage.s();

        // Invite ui
        com.badlogic.gdx.f.a.b.n inviteNUI = new com.badlogic.gdx.f.a.b.n();

        // Invite ui container
        com.badlogic.gdx.f.a.b.n invite = new com.badlogic.gdx.f.a.b.n();
        invite.a(inviteBackground);
        invite.aa();
        invite.c(iH * .52f);

        // Reward amount
        com.badlogic.gdx.f.a.b.h.a_2 labelStyle = new com.badlogic.gdx.f.a.b.h.a_2();
        labelStyle.a = titleFont;
        labelStyle.b = com.badlogic.gdx.graphics.b_2.a("ca495d");
        // A new PreferenceStore is created for each read. The stored amount is shown as text after
        // the rupee sign, unparsed, so a non-numeric value still displays here.
        com.badlogic.gdx.f.a.b.h rewardAmount = new com.badlogic.gdx.f.a.b.h("\u20b9 " + new PreferenceStore().getInvitePayTmCash(), labelStyle);
        invite.e(rewardAmount).i(bodyFont.getLineHeight()).h();

        // Invite message
        com.badlogic.gdx.f.a.b.h.a_2 labelStyle2 = new com.badlogic.gdx.f.a.b.h.a_2();
        labelStyle2.a = bodyFont;
        labelStyle2.b = com.badlogic.gdx.graphics.b_2.a("f29e21");
        com.badlogic.gdx.f.a.b.h inviteMessage2 = new com.badlogic.gdx.f.a.b.h(new PreferenceStore().getInviteDisplayText(), labelStyle2);
        inviteMessage2.a(8);
        inviteMessage2.a(true);
        invite.e(inviteMessage2).a(w * .8f).h();

        // Messenger share container
        com.badlogic.gdx.f.a.b.m inviteUI = new com.badlogic.gdx.f.a.b.m();

        com.badlogic.gdx.f.a.b.n payUpto = new com.badlogic.gdx.f.a.b.n();
        com.badlogic.gdx.f.a.b.n bgPayGroup = new com.badlogic.gdx.f.a.b.n();
        bgPayGroup.ab();

        com.badlogic.gdx.graphics.g2d.o bgMessenger = atlas.a("bg_messenger");
        float messengerWidth = w * .8f;
        // The height keeps bg_messenger's s() / r() ratio at 80% of w. That is the same width used
        // for the message label and the row cell further down.
        float messengerHeight = bgMessenger.s() * messengerWidth / bgMessenger.r();

        bgPayGroup.a(ActorFactory.createImage(bgMessenger, messengerWidth, messengerHeight));

        messengerFont = DistanceFieldFont.create(FontType.Normal, 16);

        bgPayGroup.d(w * .01f);
        bgPayGroup.q(w * .01f);

        com.badlogic.gdx.graphics.g2d.o iconMessenger = atlas.a("icon_messenger");
        // The icon height is 80% of the row background height, and its width follows the icon's
        // own r() / s() ratio.
        float mH = messengerHeight * .8f;
        float mW = mH * iconMessenger.r() / iconMessenger.s();

        bgPayGroup.e(new com.badlogic.gdx.f.a.b.f(iconMessenger)).a(mW).b(mH);

        com.badlogic.gdx.f.a.b.h.a_2 style = new com.badlogic.gdx.f.a.b.h.a_2();
        style.a = messengerFont;
        style.b = com.badlogic.gdx.graphics.b_2.c;
        bgPayGroup.e(new com.badlogic.gdx.f.a.b.h("Messenger", style)).h(6 * metrics.density);

        payUpto.e(bgPayGroup).a(messengerWidth).b(messengerHeight);
        inviteUI.e(payUpto);

        com.badlogic.gdx.f.a.b.n circleGroup = new com.badlogic.gdx.f.a.b.n();
        circleGroup.ad();
        com.badlogic.gdx.graphics.g2d.n.a_2 bgCircle = atlas.a("bg_circle");
        // The circle is square, 1.7 times the messenger row height on each side, and the label
        // cell below uses the same size.
        com.badlogic.gdx.f.a.c.n circleImage = ActorFactory.createImage(bgCircle, messengerHeight * 1.7f, messengerHeight * 1.7f);
        com.badlogic.gdx.f.a.b.h.a_2 circleStyle = new com.badlogic.gdx.f.a.b.h.a_2();
        circleStyle.a = circleFont = DistanceFieldFont.create(FontType.Normal, 12);
        circleStyle.b = com.badlogic.gdx.graphics.b_2.c;
        circleStyle.c = circleImage;

        // The stored invite amount times the invite multiplier; for example, "50" with a
        // multiplier of 20 gives 1000. Any exception, such as a stored value that is not numeric,
        // also falls back to 1000.
        int amtinCrores;
        try {
            amtinCrores = Integer.parseInt(new PreferenceStore().getInvitePayTmCash()) * AppState.audioManager.getInviteMultiplier();
            Gdx.app.b("amount in fb", AppState.audioManager.getInviteMultiplier() + "-" + amtinCrores);
        } catch (Exception e) {
            amtinCrores = 1000;
        }

        com.badlogic.gdx.f.a.b.h wingUpto = new com.badlogic.gdx.f.a.b.h("Win Upto\n\u20b9 " + amtinCrores, circleStyle);
        wingUpto.a(true);
        wingUpto.a(1);
        circleGroup.e(wingUpto).a(messengerHeight * 1.7f)
                .b(messengerHeight * 1.7f);

        inviteUI.e(circleGroup);

        // The whole row, background and circle together, carries the share listener rather than
        // the icon alone.
        inviteUI.a(com.badlogic.gdx.scenes.scene2d.Touchable.enabled);
        inviteUI.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                getGame().platform.shareOnMessenger();

            }
        });
        // Add UI
        if (getGame().platform.isMessengerAvailable()) {
            if (AppState.audioManager.getInviteMultiplier() > 0)
                invite.e(inviteUI)
                        .g(10 * metrics.density).i(10 * metrics.density).a(w * .8f).c().h();
        }

        com.badlogic.gdx.f.a.b.n iconGroup = new com.badlogic.gdx.f.a.b.n();
        // buttonW, 15% of the screen width, is the shared height of all three share icons. Each
        // icon's width follows its own r() / s() ratio, so icons of different shapes sit in one
        // row of equal height.
        float iconrowpad = (metrics.width * .15f);
        float buttonW = iconrowpad;
        com.badlogic.gdx.graphics.g2d.o iconFacebook = iconAtlas.a("icon_facebook");
        float iconFbW = iconFacebook.r() * buttonW / iconFacebook.s();

        com.badlogic.gdx.f.a.c.n iconFacebook_draw = ActorFactory.createImage(iconFacebook, iconFbW, buttonW);
        com.badlogic.gdx.f.a.b.g iconFacebook_button = new com.badlogic.gdx.f.a.b.g(iconFacebook_draw, iconFacebook_draw);

        iconGroup.e(iconFacebook_button).a(iconFbW).b(buttonW);


        com.badlogic.gdx.graphics.g2d.o iconWhatsapp = iconAtlas.a("icon_whatsapp");
        float iconWapW = iconWhatsapp.r() * buttonW / iconWhatsapp.s();

        com.badlogic.gdx.f.a.c.n iconWhatsapp_draw = ActorFactory.createImage(iconWhatsapp, iconWapW, buttonW);
        com.badlogic.gdx.f.a.b.g iconWhatsapp_button = new com.badlogic.gdx.f.a.b.g(iconWhatsapp_draw, iconWhatsapp_draw);

        iconGroup.e(iconWhatsapp_button).a(iconWapW).b(buttonW).f();


        com.badlogic.gdx.graphics.g2d.o iconOthers = iconAtlas.a("icon_others");
        float iconOthW = iconOthers.r() * buttonW / iconOthers.s();

        com.badlogic.gdx.f.a.c.n iconOthers_draw = ActorFactory.createImage(iconOthers, iconOthW, buttonW);
        com.badlogic.gdx.f.a.b.g shareOthers_button = new com.badlogic.gdx.f.a.b.g(iconOthers_draw, iconOthers_draw);

        iconGroup.e(shareOthers_button).a(iconOthW).b(buttonW);


        // Each share button first shakes through the screen's tween manager, then calls its own
        // platform share method with argument 0.
        iconFacebook_button.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                ActorEffects.playShake(iconFacebook_button, getTweenManager());
                getGame().platform.shareOnFacebook(0);

            }
        });
        iconWhatsapp_button.a(new com.badlogic.gdx.f.a.c.e() {
            public void a(com.badlogic.gdx.f.a.f event, float x,
                                    float y) {
                ActorEffects.playShake(iconWhatsapp_button, getTweenManager());
                getGame().platform.shareOnWhatsapp(0);

            }
        });
        shareOthers_button.a(new com.badlogic.gdx.f.a.c.e() {
            public void a(com.badlogic.gdx.f.a.f event, float x,
                                    float y) {
                ActorEffects.playShake(shareOthers_button, getTweenManager());
                getGame().platform.shareOnOthers(0);
            }
        });

        invite.e(iconGroup).a(w * .8f).g().h();

        com.badlogic.gdx.f.a.b.h.a_2 termsStyle = new com.badlogic.gdx.f.a.b.h.a_2();
        termsStyle.a = termsFont = DistanceFieldFont.create(FontType.Normal, 16);
        termsStyle.b = com.badlogic.gdx.graphics.b_2.g;
        com.badlogic.gdx.f.a.b.h lab = new com.badlogic.gdx.f.a.b.h("T&C* Apply", termsStyle);
        invite.e(lab).i(w * .09f);
        // With a network, a loading dialog is shown and a GameApi request for the "INVITE" policy
        // starts, with this screen receiving the result events. Without a network, only
        // NetworkErrorScreen is shown and no request is made.
        lab.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                if (getGame().platform.isNetworkAvailable()) {
                    loadingDialog = new LoadingDialog(getScreen(),
                            "Please wait...");
                    loadingDialog.show(getStage());
                    GameApi gameApi = new GameApi(getGame(), InviteScreen.this);
                    gameApi.fetchPolicy("INVITE");
                } else {
                    NetworkErrorScreen networkErrorScreen = new NetworkErrorScreen(
                            getScreen());
                    networkErrorScreen.show(getStage());
                }

            }
        });

        // This offset, like the ones passed to invite and rc, is a fraction of iH, so the spacing
        // scales with the header image height.
        inviteNUI.e(invite).g(iH * .49f);

        content.e(inviteNUI);

        // Invite image section
        com.badlogic.gdx.f.a.b.n inviteUp = new com.badlogic.gdx.f.a.b.n();
        // Touchable.disabled makes the header image ignore hits, so taps reach the actors beneath
        // it.
        inviteUp.a(com.badlogic.gdx.scenes.scene2d.Touchable.disabled);
        inviteUp.aa();
        inviteUp.e(new com.badlogic.gdx.f.a.b.f(inviteImage)).a(iW)
                .b(iH);

        content.e(inviteUp);

        // Cancel button
        com.badlogic.gdx.f.a.b.n rc = new com.badlogic.gdx.f.a.b.n();
        rc.aa().ad();
        com.badlogic.gdx.graphics.g2d.n.a_2 cancelImage = atlas.a("button_cancel");
        float aW = w * .17f;
        rc.c(iH * .45f);
        com.badlogic.gdx.f.a.c.n cancelButton_draw = ActorFactory.createImage(cancelImage, aW, aW);
        com.badlogic.gdx.f.a.b.g cancelButton = new com.badlogic.gdx.f.a.b.g(cancelButton_draw);
        rc.e(cancelButton);
        cancelButton.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                // Plays the click sound, then dismisses the popup.
                SoundPlayer.playClick();
                dismiss();
            }
        });

        content.e(rc);
    }

    @Override
    public void onClose() {
        bodyFont.dispose();
        titleFont.dispose();
        smallFont.dispose();
        messengerFont.dispose();
        circleFont.dispose();
        termsFont.dispose();
    }


    /**
     * Only code 27 is handled; any other code leaves the loading dialog open. String.matches
     * requires the whole text to equal "error", so a response such as "error: 500" still opens
     * TermsScreen with that text.
     */
    @Override
    public void onEventOne(final int eventCode, final String data) {
        // 27: terms response
        if (eventCode == 27) {
            loadingDialog.dismiss();
            if (!data.matches("error")) {
                // TermsScreen is created and shown inside a Runnable handed to Gdx.app rather than
                // directly in this callback.
                Gdx.app.a(new Runnable() {
                    @Override
                    public void run() {

                        TermsScreen tScreen = new TermsScreen(getScreen(),
                                data);
                        tScreen.show(getStage());
                    }
                });

            }
        }
    }

    @Override
    public void onEventTwo(final int eventCode, final String data) {
        // Network-failure callback: it closes the dialog opened by the terms tap and shows a
        // bottom error message.
        loadingDialog.dismiss();
        SoundPlayer2.showBottomMessage("Internet Connection Error.Please try again.", 2);
    }

    @Override
    public void onEventThree(final int eventCode, final String data) {
        // Timeout callback: it closes the same dialog and shows a timed-out message at the bottom.
        loadingDialog.dismiss();
        SoundPlayer2.showBottomMessage("Request Timed Out!", 2);
    }
}
