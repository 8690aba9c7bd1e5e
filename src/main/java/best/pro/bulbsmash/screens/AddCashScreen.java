/*
 * Builds the add-cash dialog. It shows the wallet balance (plus a bonus row when one exists), an
 * amount field, an optional promo code with an Apply button, two payment choices, a Proceed
 * button, a note, a terms link and a close button. buildUi loads the shared assets and fonts that
 * buildLayout reads, so buildUi must have run before buildLayout. Apply and Proceed check the
 * typed amount and then start requests through GameApi or the platform. The replies come back
 * through onEventOne, onEventTwo and onEventThree, which close loadingDialog and then update
 * statusLabel, AppState or open a TermsScreen.
 */
package best.pro.bulbsmash.screens;

import best.pro.bulbsmash.data.BaseScreen;
import best.pro.bulbsmash.data.Layout;
import best.pro.bulbsmash.data.ScrollScreen;
import best.pro.bulbsmash.ui2.ActorEffects;
import best.pro.bulbsmash.config.AppState;
import best.pro.bulbsmash.api.Assets;
import best.pro.bulbsmash.api.GameApi;
import best.pro.bulbsmash.api.PreferenceStore;
import best.pro.bulbsmash.api.ScreenMetrics;
import best.pro.bulbsmash.api.SoundPlayer;
import best.pro.bulbsmash.api.SoundPlayer2;
import best.pro.bulbsmash.support.drawable.ActorFactory;
import best.pro.bulbsmash.support.drawable.PatchBuilder;
import best.pro.bulbsmash.font.DistanceFieldFont;
import best.pro.bulbsmash.font.FontType;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.f.a.b.f;
import com.badlogic.gdx.f.a.b.g;
import com.badlogic.gdx.f.a.b.h;
import com.badlogic.gdx.f.a.b.m;
import com.badlogic.gdx.f.a.b.n;
import com.badlogic.gdx.f.a.b.p;
import com.badlogic.gdx.f.a.b.q;
import com.badlogic.gdx.graphics.b_2;
import com.badlogic.gdx.graphics.g2d.o;

/**
 * The amount checks compare against AppState.maxPlayers, which is used here as the minimum add
 * amount.
 */
public class AddCashScreen extends ScrollScreen {

    private com.badlogic.gdx.graphics.m cam;

    private com.badlogic.gdx.graphics.g2d.n uiAtlas;
    private com.badlogic.gdx.graphics.g2d.n iconAtlas;

    private Assets assets;
    private ScreenMetrics layout;

    private DistanceFieldFont titleFont;
    private DistanceFieldFont bodyFont;
    private DistanceFieldFont smallFont;
    private DistanceFieldFont labelFont;


    /**
     * Shared by the Apply handler, the terms link and the event callbacks. Each request that
     * should be answered through the callbacks must assign it first, because the callbacks dismiss
     * whatever it holds.
     */
    private LoadingDialog loadingDialog;
    private com.badlogic.gdx.f.a.b.h statusLabel;
    private com.badlogic.gdx.f.a.b.q promoField;

    /**
     * Clears AppState.currentLeagueId before the form is built. A successful promo reply or the
     * first-add prefill may set it again later.
     */
    public AddCashScreen(BaseScreen parent) {
        super(parent);
        this.requestBack(true);
        AppState.currentLeagueId="";
        buildLayout();
    }

    /**
     * Stays false until requestExit is called. The close button then notifies the platform once
     * and resets it.
     */
    private boolean exitPending;

    public void requestExit() {
        exitPending = true;
    }


    @Override
    public void buildUi() {

        layout = ScreenMetrics.getInstance();
        assets = Assets.getInstance();

        cam = assets.camera;
        uiAtlas = assets.uiAtlas;
        iconAtlas = assets.iconAtlas;

        titleFont = DistanceFieldFont.create(FontType.Normal, 28);
        titleFont.a(b_2.f);

        bodyFont = DistanceFieldFont.create(FontType.Normal, 16);

        labelFont = DistanceFieldFont.create(FontType.Normal, 20);
        smallFont = DistanceFieldFont.create(FontType.Normal, 10);
    }

    /**
     * Builds all actors and wires their listeners in one pass. All later behaviour runs from the
     * listeners and callbacks registered here.
     */
    public void buildLayout() {

        n root = getContentTable();

        m dialogTable = new m();
        root.e(dialogTable);

        //Background Image
        float mulFactor = 0.95f;
        // Every size below derives from this width. For example, a layout.width of 720 gives width
        // 684, leftPadding 47.88 and pileWidth 342.
        float width = layout.width * mulFactor;
        float leftPadding = width * 0.07f;
        // Keeps the background's proportions by scaling width with the ratio cam.b() / cam.a().
        float height = width * cam.b() / cam.a();
        com.badlogic.gdx.f.a.c.n bgImage = ActorFactory.createImage(cam, width, height);

        //Currency Pile Image
        com.badlogic.gdx.graphics.g2d.o currencyPile = uiAtlas.a("image_currency_pile");
        float pileWidth = width * 0.5f;
        // pileHeight follows the region's s()/r() ratio, so the pile image keeps its shape at half
        // the dialog width.
        float pileHeight = pileWidth * currencyPile.s() / currencyPile.r();

        n dialogBody = new n();

        //Form
        n form = new n();
        form.a(bgImage);
        // The first of the four values scales with pileHeight, and the remaining three use
        // leftPadding.
        form.c(pileHeight * 0.62f, leftPadding, leftPadding, leftPadding);
        form.aa();

        h.a_2 titleStyle = new h.a_2();
        titleStyle.a = titleFont;
        titleStyle.b = b_2.a("ca495d");
        form.e(new h("ADD CASH", titleStyle)).b(2).h();

        h.a_2 sectionLabelStyle = new h.a_2();
        sectionLabelStyle.a = bodyFont;
        sectionLabelStyle.b = b_2.z;

        com.badlogic.gdx.f.a.b.n walletStack = new com.badlogic.gdx.f.a.b.n();
        com.badlogic.gdx.graphics.g2d.o walletIcon = iconAtlas.a("icon_wallet_green");

        float myIconHeight = labelFont.l();
        // The wallet icon's height is labelFont.l(), and its width is derived from the region's
        // r():s() ratio so it isn't stretched.
        float myIconWidth = walletIcon.r() * myIconHeight / walletIcon.s();
        walletStack.e(new f(walletIcon)).a(myIconWidth).b(myIconHeight).j(myIconWidth * .2f);

        h.a_2 myBalTextStyle = new h.a_2();
        myBalTextStyle.a = labelFont;
        myBalTextStyle.b = b_2.a("81f724");
        walletStack.e(new h("" + AppState.audioManager.f(), myBalTextStyle)).a(4);

        // The bonus row is built only when AppState.audioManager.A() is positive. Otherwise
        // walletStack is added to the form alone.
        if (AppState.audioManager.A() > 0) {
            // This local shadows the smallFont field inside this block, so the bonus texts use
            // size 12 rather than the field's size 10.
            DistanceFieldFont smallFont = DistanceFieldFont.create(FontType.Normal, 12);
            com.badlogic.gdx.graphics.g2d.o BONUS_LABEL_BG = iconAtlas.a("bg_rounded_blue");

            float BONUS_LABEL_BG_HEIGHT = smallFont.k();
            float BONUS_LABEL_BG_WIDTH = BONUS_LABEL_BG.r() * BONUS_LABEL_BG_HEIGHT / BONUS_LABEL_BG.s();
            com.badlogic.gdx.f.a.c.n BONUS_LABEL_BG_IMAGE = ActorFactory.createImage(BONUS_LABEL_BG, BONUS_LABEL_BG_WIDTH, BONUS_LABEL_BG_HEIGHT);

            h.a_2 BONUS_LABEL_TEXT_STTLE = new h.a_2();
            BONUS_LABEL_TEXT_STTLE.a = smallFont;
            BONUS_LABEL_TEXT_STTLE.b = b_2.a("3bdbff");

            com.badlogic.gdx.f.a.b.n BONUS_STACK=new com.badlogic.gdx.f.a.b.n();
            BONUS_STACK.b(4f*layout.scale);
            BONUS_STACK.a(BONUS_LABEL_BG_IMAGE);
            BONUS_STACK.e(new h("BONUS:", BONUS_LABEL_TEXT_STTLE));

            o icon_rupee_blue = iconAtlas.a("icon_rupee_blue");
            float h = smallFont.l();
            // Same ratio rule as the wallet icon, using smallFont.l() as the height.
            float w = icon_rupee_blue.r() * h / icon_rupee_blue.s();
            BONUS_STACK.e(new f(icon_rupee_blue)).a(w).b(h).h(w*.3f).j(w*.3f);
            BONUS_STACK.e(new h("" + AppState.audioManager.A(), BONUS_LABEL_TEXT_STTLE));

            n BONUS_ROW=new n();
            BONUS_ROW.e(walletStack).j(4f*layout.scale);
            BONUS_ROW.e(BONUS_STACK).h(4f*layout.scale);
            form.e(BONUS_ROW).i(leftPadding / 2f).h();
        } else
            form.e(walletStack).i(leftPadding / 2).h();

        h.a_2 thresholdTextStyle = new h.a_2();

        thresholdTextStyle.a = bodyFont;
        thresholdTextStyle.b = b_2.a("e99109");

        com.badlogic.gdx.graphics.g2d.o iconRupee = iconAtlas.a("icon_rupee");
        float iconRh = labelFont.l();
        float iconRw = iconRupee.r() * iconRh / iconRupee.s();

        h.a_2 textNotesStyle = new h.a_2();
        textNotesStyle.a = smallFont;
        textNotesStyle.b = b_2.a("484848");

        // The same inputBg is reused later as the promo field background and as the note's
        // background.
        PatchBuilder bg = new PatchBuilder(10, 10);
        bg.setColor(b_2.a("e8e8e8"));
        com.badlogic.gdx.f.a.c.n inputBg = bg.toImage();
        inputBg.e(4f * layout.scale);
        inputBg.f(4f * layout.scale);
        inputBg.a(4f * layout.scale);
        inputBg.d(4f * layout.scale);

        com.badlogic.gdx.graphics.g2d.n.a_2 checkUnslected = iconAtlas.a("radio_back");
        com.badlogic.gdx.graphics.g2d.n.a_2 checkSelected = iconAtlas.a("radio_active");
        float cs = labelFont.l() * 1.2f;
        com.badlogic.gdx.f.a.c.n unselected = ActorFactory.createImage(checkUnslected, cs, cs);
        com.badlogic.gdx.f.a.c.n selected = ActorFactory.createImage(checkSelected, cs, cs);
        g.a_2 checkBoxStyle = new g.a_2();
        checkBoxStyle.a = unselected;
        checkBoxStyle.b = unselected;
        checkBoxStyle.p = selected;

        // Dividing by layout.scale here offsets the scaling that PatchBuilder output receives
        // elsewhere. At scale 2, for example, cw is 1.
        float cw = 2f / layout.scale;
        float ch = labelFont.l() / layout.scale;
        PatchBuilder cursorBuilder = new PatchBuilder(cw, ch);
        cursorBuilder.setColor(b_2.a("e99109"));
        com.badlogic.gdx.f.a.c.n cursor = cursorBuilder.toImage();
        q.g fieldStyle = new q.g();
        fieldStyle.a = labelFont;
        fieldStyle.b = b_2.a("e99109");
        fieldStyle.h = cursor;

        smallFont.p().p = true;

        h.a_2 style = new h.a_2();
        style.a = smallFont;
        style.b = b_2.e;

        // The minimum amount is read from AppState.maxPlayers once, at build time. Both buttons
        // later replace this text with a red warning when the amount check fails.
        final h thresholdText = new h("Minimum add amount [THRESHOLD] \u20B9" + AppState.maxPlayers + "[GRAY]", style);
        thresholdText.a(8);
        thresholdText.a(true);
        form.e(thresholdText).a(width * 0.8f).g(8f * layout.scale).h(leftPadding / 2f).a(8).h();

        n amountStack = new n();
        amountStack.a(inputBg);
        amountStack.e(new f(iconRupee)).a(iconRw).b(iconRh).j(iconRw * 0.5f);
        // The amount starts empty and is only read when Apply or Proceed is tapped.
        final q amountField = new q("", fieldStyle);
        amountField.a("Enter Amount");
        amountStack.e(amountField).a(0.5f * width);
        form.e(amountStack).h(leftPadding / 2f).a(8).h();

        //ROW 2
        n promoStack = new n();
        // This stack holds the promo row: the "(Optional)" caption, promoField, the Apply button
        // and statusLabel.
        promoStack.e(new h("(Optional)", style)).b(2).a(8).h();
        //Promo code TextField
        PatchBuilder promoPatch = new PatchBuilder(cw, ch);
        promoPatch.setColor(b_2.b);
        com.badlogic.gdx.f.a.c.n ic = promoPatch.toImage();
        q.g fieldStyle1 = new q.g();
        fieldStyle1.a = DistanceFieldFont.create(FontType.Normal, 12);
        fieldStyle1.b = b_2.b;
        fieldStyle1.e = inputBg;
        fieldStyle1.h = ic;
        promoField = new q("", fieldStyle1);
        promoField.a("Enter Promo Code");
        promoStack.e(promoField).a(0.4f * width).c().j(leftPadding);

        // The four shadow drawables all share titleFont's height. Only patchG2 is used here, as
        // part of the Apply button style.
        float height1 = titleFont.l();
        PatchBuilder builder = new PatchBuilder(10, 10);
        builder.setColor(b_2.a("54911c")).setShadowSize(4f);
        com.badlogic.gdx.f.a.c.j patchG1 = builder.toShadowDrawable();
        patchG1.b(width * 0.3f);
        patchG1.c(height1);
        builder.setColor(b_2.a("437515"));
        com.badlogic.gdx.f.a.c.j patchG2 = builder.toShadowDrawable();
        patchG2.b(width * 0.30f);
        patchG2.c(height1);

        builder.setColor(b_2.a("1963c2"));
        com.badlogic.gdx.f.a.c.j patchB = builder.toShadowDrawable();
        builder.setColor(b_2.a("104891"));
        com.badlogic.gdx.f.a.c.j patchB2 = builder.toShadowDrawable();
        patchB.b(width * 0.3f);
        patchB.c(height1);
        patchB2.b(width * .30f);
        patchB2.c(height1);

        com.badlogic.gdx.graphics.g2d.n.a_2 b1 = iconAtlas.a("button_green");
        com.badlogic.gdx.graphics.g2d.n.a_2 b2 = iconAtlas.a("button_blue");
        com.badlogic.gdx.graphics.g2d.n.a_2 base = iconAtlas.a("button_white");

        // The button images use labelFont.k() as their base size. b2Image, which backs Proceed, is
        // 1.2 times as tall.
        float bh = labelFont.k();
        com.badlogic.gdx.f.a.c.n b2Image = ActorFactory.createImage(b2, bh, bh * 1.2f);
        b2Image.a(bh / 2);
        b2Image.d(bh / 2);
        com.badlogic.gdx.f.a.c.n b1Image = ActorFactory.createImage(b1, bh, bh);
        b1Image.a(bh / 2);
        b1Image.d(bh / 2);
        com.badlogic.gdx.f.a.c.n baseImage = ActorFactory.createImage(base, bh, bh);
        baseImage.a(bh / 2);
        baseImage.d(bh / 2);

        p.a_2 proceedStyle = new p.a_2();
        proceedStyle.m = labelFont;
        proceedStyle.n = b_2.a("f4f4f4");
        proceedStyle.o = b_2.a("d9d9d9");
        proceedStyle.a = b2Image;

        p.a_2 paytmBtnStlye = new p.a_2();
        paytmBtnStlye.m = bodyFont;
        paytmBtnStlye.n = b_2.a("f4f4f4");
        paytmBtnStlye.o = b_2.a("d9d9d9");
        paytmBtnStlye.a = b1Image;
        paytmBtnStlye.b = patchG2;
        paytmBtnStlye.f = baseImage;
        paytmBtnStlye.s = b_2.d;
        // Despite its variable name, this is the "Apply" button for the promo code.
        p paytmButton = new p("Apply", paytmBtnStlye);


        final p finalPaytmButton = paytmButton;
        promoStack.e(paytmButton).h();
        //Status Label - Player success or error message to Ui
        h.a_2 sty3 = new h.a_2();
        sty3.a = smallFont;
        sty3.b = b_2.z;
        statusLabel = new h("", sty3);
        statusLabel.a(true);
        statusLabel.a(8);
        promoStack.e(statusLabel).a(0.75f * width).b(2).a(8);

        // Prefills the form for a first add. It runs only if the stored flag matches exactly
        // "true", AppState.audioManager.C() is 0 and f() is under 10. In that case the amount
        // becomes "100" and the stored referral code fills promoField and
        // AppState.currentLeagueId.
        if (new PreferenceStore().getIsGenuineAndNew().matches("true") == true
                && AppState.audioManager.C() == 0.0f && AppState.audioManager.f() < 10) {
            amountField.b("100");
            promoField.b(new PreferenceStore().getFirstAddCashReferralCode());
            AppState.currentLeagueId = new PreferenceStore().getFirstAddCashReferralCode();
            finalPaytmButton.b(true);
        }

        // Apply runs its checks in order: shake the button, parse the amount, require a non-empty
        // promo code, then require a valid amount.
        paytmButton.a(new com.badlogic.gdx.f.a.c.e() {
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                ActorEffects.playShake(finalPaytmButton, getTweenManager());
                int amount = 0;
                Boolean validateAmount = false;
                try {
                    // Integer.parseInt rejects decimals and blanks. Input such as "150.5" throws,
                    // leaves amount at 0 and validateAmount false, and so shows the red minimum
                    // warning.
                    amount = Integer.parseInt(amountField.r());
                    if (amount >= AppState.maxPlayers)
                        validateAmount = true;

                } catch (Exception e2) {
                }
                // matches("") is true only for an empty string, so any typed promo code passes
                // this check, spaces included.
                if (!promoField.r().matches("")) {

                    if (validateAmount) {
                        loadingDialog = new LoadingDialog(AddCashScreen.this.getScreen(), "verifying...");
                        loadingDialog.show(AddCashScreen.this.getStage());
                        // The amount is sent as text together with the promo code. The reply is
                        // expected through onEventOne while loadingDialog stays open.
                        new GameApi(getGame(), AddCashScreen.this).applyPromoCode("" + amount, promoField.r());

                    } else {
                        thresholdText.a("[RED]Minimum add amount [THRESHOLD] \u20B9" + AppState.maxPlayers + "[RED]");
                    }

                } else {

                    setStatus(statusLabel, "Enter promo code..");
                }

            }
        });

        // Adds the finished promo row to the form.
        form.e(promoStack).f(leftPadding / 2f).f().a(8).h();

        //ROW 3
        com.badlogic.gdx.f.a.b.b_2 checkGroup = new com.badlogic.gdx.f.a.b.b_2<g>();
        // Both payment checkboxes are added to checkGroup. The tap handlers below also set the two
        // boxes directly, one true and one false.
        checkGroup.b(1);
        checkGroup.a(1);


        n paymentStack = new n();

        g paytmCheckbox = new g(checkBoxStyle);
        g otherCheckbox = new g(checkBoxStyle);
        checkGroup.a(paytmCheckbox);
        checkGroup.a(otherCheckbox);

        paymentStack.e(paytmCheckbox).j(leftPadding / 6f);
        com.badlogic.gdx.graphics.g2d.o paytmlogo = iconAtlas.a("icon_paytm");
        float ph = labelFont.k() * 0.7f;
        float pw = paytmlogo.r() * ph / paytmlogo.s();
        f paytmImage = new f(paytmlogo);
        paytmImage.a(com.badlogic.gdx.scenes.scene2d.Touchable.enabled);
        // Tapping the logo selects paytmCheckbox and clears otherCheckbox, so the logo works like
        // its checkbox.
        paytmImage.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                SoundPlayer.playClick();
                paytmCheckbox.a(true);
                otherCheckbox.a(false);
            }
        });
        paymentStack.e(paytmImage).a(pw).b(ph).f().a(8);
        paymentStack.e(otherCheckbox).j(leftPadding / 6f);

        final com.badlogic.gdx.graphics.g2d.o walletlogo = iconAtlas.a("icon_wallet");
        float pw89 = walletlogo.r() * ph / walletlogo.s();
        paymentStack.e(new f(walletlogo)).a(pw89).b(ph).j(leftPadding / 3f);

        final com.badlogic.gdx.f.a.b.n otherLogoStack = new com.badlogic.gdx.f.a.b.n();
        otherLogoStack.e(new h("Others", thresholdTextStyle)).a(8).h();

        h.a_2 SMALL_BLACK_BOLD = new h.a_2();
        SMALL_BLACK_BOLD.a = smallFont;
        SMALL_BLACK_BOLD.b = b_2.a("e99109");
        otherLogoStack.e(new h("Cards, Wallets, Net Banking", SMALL_BLACK_BOLD));
        otherLogoStack.a(com.badlogic.gdx.scenes.scene2d.Touchable.enabled);
        // Mirrors the logo handler: tapping the "Others" text selects otherCheckbox and clears
        // paytmCheckbox.
        otherLogoStack.a(new com.badlogic.gdx.f.a.c.e() {
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                SoundPlayer.playClick();
                paytmCheckbox.a(false);
                otherCheckbox.a(true);
            }
        });
        paymentStack.e(otherLogoStack);

        form.e(paymentStack).f(leftPadding / 2f).f().c().h();

        // Proceed is added below the payment row, and its listener is attached further down.
        final p pCA = new p("Proceed", proceedStyle);
        form.e(pCA).f(leftPadding / 3f).a(layout.width * 0.4f).c().e().h();

        final com.badlogic.gdx.f.a.b.n tempStack = new com.badlogic.gdx.f.a.b.n();

        //Background
        tempStack.a(inputBg);
        tempStack.e(new h("Note : ", textNotesStyle)).a(2);
        final com.badlogic.gdx.f.a.b.h noteText = new h("We do not allow our players from Telangana, Orissa and Assam to pay Cash Games. Please do not proceed if you are trying to Add Cash from these locations.",
                textNotesStyle);
        noteText.a(true);
        noteText.a(8);
        tempStack.e(noteText).f().c();

        form.e(tempStack).g(20f * layout.scale).i(layout.scale).a(layout.width * 0.8f).c().h();

        // These two listeners only play the click sound. Selection on direct checkbox taps is left
        // to the checkboxes and checkGroup.
        paytmCheckbox.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                SoundPlayer.playClick();

            }
        });

        otherCheckbox.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                SoundPlayer.playClick();

            }
        });

        // Proceed accepts a decimal amount between AppState.maxPlayers and 5000, inclusive. For
        // example, with a minimum of 50, "49.9" and "5000.1" fail while "50" and "5000" pass.
        pCA.a(new com.badlogic.gdx.f.a.c.e() {
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                ActorEffects.playShake(pCA, getTweenManager());
                float amount = 0;
                Boolean validateAmount = false;
                try {
                    amount = Float.parseFloat(amountField.r());
                    if (amount >= AppState.maxPlayers && amount <= 5000)
                        validateAmount = true;
                } catch (Exception e2) {

                }
                if (validateAmount) {
                    // The payment path depends on paytmCheckbox.a(). Any other state, including
                    // neither box chosen, goes to platform.startPayment.
                    if (paytmCheckbox.a()) {
                        // This dialog is local and is handed to startPaytmPayment. It is not
                        // stored in loadingDialog, so the event callbacks don't dismiss it.
                        LoadingDialog dialog = new LoadingDialog(AddCashScreen.this.getScreen(), "Please wait..");
                        dialog.show(AddCashScreen.this.getStage());
                        Layout requestParams = new Layout();
                        requestParams.setType("ADD_CASH");
                        requestParams.setAmount(amount);
                        new GameApi(getGame(), AddCashScreen.this).startPaytmPayment(requestParams, dialog, AddCashScreen.this);

                    } else {
                        Layout requestParams = new Layout();
                        requestParams.setType("ADD_CASH");
                        requestParams.setAmount(amount);
                        getGame().platform.startPayment(requestParams);
                    }
                    // The screen dismisses right after either payment request starts, without
                    // waiting for a reply.
                    AddCashScreen.this.dismiss();

                } else {
                    // Shown only when parsing failed or the amount was out of range. It replaces
                    // the threshold text with both limits in red.
                    thresholdText.a("[RED]Minimum add amount [THRESHOLD] \u20B9" + AppState.maxPlayers + "[RED]" + " & Maximum add amount [THRESHOLD] \u20B95000[RED]");
                }
            }
        });

        // Terms and Conditions
        {
            // The terms link is a tappable text that first checks network availability before
            // requesting the policy.
            h.a_2 style4 = new h.a_2();
            style4.a = DistanceFieldFont.create(FontType.Normal, 16);
            style4.b = b_2.g;
            final h p = new h("Terms and Conditions Apply*", style4);

            form.e(p).i(4f * layout.scale);
            p.a(new com.badlogic.gdx.f.a.c.e() {
                @Override
                public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                    super.a(event, x, y);
                    // With a network, it opens loadingDialog and requests the "ADDCASH" policy.
                    // Without one, it shows NetworkErrorScreen and sends no request.
                    if (getGame().platform.isNetworkAvailable()) {
                        loadingDialog = new LoadingDialog(AddCashScreen.this.getScreen(), "Please wait...");
                        loadingDialog.show(AddCashScreen.this.getStage());
                        GameApi apiManager = new GameApi(getGame(), AddCashScreen.this);
                        apiManager.fetchPolicy("ADDCASH");
                    } else {
                        new NetworkErrorScreen(AddCashScreen.this.getScreen()).show(AddCashScreen.this.getStage());
                    }
                }
            });

        }
        // dialogBody holds the form. Its top spacing of 0.4 × pileHeight is tied to the pile
        // image, which is added as its own row next.
        dialogBody.e(form).g(0.4f * pileHeight);

        dialogTable.e(dialogBody);

        //Currency Pile Sub Stack
        n pile = new n();
        // The pile image has touch disabled, so it doesn't take touches aimed at the actors it
        // covers.
        pile.a(com.badlogic.gdx.scenes.scene2d.Touchable.disabled);
        pile.aa();
        pile.e(new f(currencyPile)).a(pileWidth).b(pileHeight);
        dialogTable.e(pile);

        //Close Button
        n closeStack = new n();
        // The close button's offset is 0.38 × pileHeight. Together with the form's 0.62 factor,
        // this adds up to the pile's full height.
        closeStack.aa().ad();
        closeStack.c(pileHeight * 0.38f);
        com.badlogic.gdx.graphics.g2d.n.a_2 closeImg = uiAtlas.a("button_cancel_red");

        float bw = width * 0.12f;
        final com.badlogic.gdx.f.a.c.n buttonImage2 = ActorFactory.createImage(closeImg, bw, bw);
        g btnBack = new g(buttonImage2, buttonImage2, buttonImage2);
        closeStack.e(btnBack);

        dialogTable.e(closeStack);

        btnBack.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                SoundPlayer.playClick();

                // The purchase notice with AppState.cashType is sent only when requestExit was
                // called, and at most once per call. The screen is dismissed either way.
                if (exitPending) {
                    exitPending = false;
                    getGame().platform.notifyPurchase(AppState.cashType);
                }
                AddCashScreen.this.dismiss();
            }
        });

    }

    /**
     * Calls c() on bodyFont and titleFont when the screen closes.
     */
    @Override
    public void onClose() {

        bodyFont.c();
        titleFont.c();
    }

    /**
     * Shorthand for setStatusAndColor that keeps statusLabel's current colour.
     */
    private void setStatus(final h statusLabel, String status) {
        setStatusAndColor(statusLabel, status, false);
    }

    /**
     * Wraps the text change in a Runnable handed to Gdx.app.a rather than changing the label in
     * place. When c is true it also sets the label style's colour b to b_2.n.
     */
    private void setStatusAndColor(final h statusLabel, final String status, final boolean c) {
        final h temp = statusLabel;
        Gdx.app.a(new Runnable() {
            @Override
            public void run() {
                temp.a(status);
                if (c)
                    temp.b().b = b_2.n;

            }
        });
    }

    /**
     * Only event ids 22 and 27 are handled; any other id is ignored. Both close loadingDialog
     * first.
     */
    @Override
    public void onEventOne(int eventId, String response) {
        if (eventId == 22) {
            loadingDialog.dismiss();
            // matches with a plain word is a full match, so only the exact text "Success" counts.
            // On success, the promo code is stored in AppState.currentLeagueId,
            // AppState.selectedLeagueType is shown in statusLabel and then cleared. Any other
            // reply is shown as the status instead.
            if (response.matches("Success")) {

                AppState.currentLeagueId = promoField.r();
                setStatusAndColor(statusLabel, AppState.selectedLeagueType, true);
                AppState.selectedLeagueType = "";
            } else
                setStatus(statusLabel, response);
        }
        // Any reply other than exactly "error" is treated as page text and opened in a
        // TermsScreen, which is shown through a Runnable.
        if (eventId == 27) {
            loadingDialog.dismiss();
            if (!response.matches("error")) {
                Gdx.app.a(new Runnable() {
                    @Override
                    public void run() {
                        new TermsScreen(getScreen(), response).show(getStage());
                    }
                });
            }

        }
    }

    /**
     * Called for a failed request. It closes loadingDialog and shows a two-second top message
     * asking the user to retry.
     */
    @Override
    public void onEventTwo(int eventId, String message) {
        loadingDialog.dismiss();
        SoundPlayer2.showTopMessage("Internet Connection Error.Please try again.",2f);
    }

    /**
     * Same as onEventTwo but with a timeout message, and eventId and message are not used.
     */
    @Override
    public void onEventThree(int eventId, String message) {
        loadingDialog.dismiss();
        SoundPlayer2.showTopMessage("Request Timed Out!",2f);
    }

}
