/*
 * Builds a redeem dialog where the user picks an amount, types a mobile number twice and submits a
 * payout, then reacts to server callbacks. buildUi loads fonts and atlases, and buildUi10 lays out
 * a scrollable form. buildUi10 also derives the selectable amounts from three stored tier strings
 * plus an option based on the current balance. The btnPaytm handler validates input before handing
 * this screen to platform.confirmRedeem, and requestPayout sends the withdrawal through GameApi.
 * loadingDialog is shared: the request starters create it, and onEventOne, onEventTwo and
 * onEventThree dismiss it before updating labels, other screens or showing terms.
 */
package best.pro.bulbsmash.screens;

import best.pro.bulbsmash.MainGame;
import best.pro.bulbsmash.api.Assets;
import best.pro.bulbsmash.api.GameApi;
import best.pro.bulbsmash.api.PreferenceStore;
import best.pro.bulbsmash.api.ScreenMetrics;
import best.pro.bulbsmash.api.SoundPlayer;
import best.pro.bulbsmash.api.SoundPlayer2;
import best.pro.bulbsmash.font.DistanceFieldFont;
import best.pro.bulbsmash.font.FontType;
import best.pro.bulbsmash.support.drawable.ActorFactory;
import best.pro.bulbsmash.support.drawable.PatchBuilder;
import best.pro.bulbsmash.config.AppState;
import best.pro.bulbsmash.lobby.ContestLobby;
import best.pro.bulbsmash.data.BaseScreen;
import best.pro.bulbsmash.data.ScrollScreen;
import best.pro.bulbsmash.data.UserProfile;
import best.pro.bulbsmash.cricket.HomeScreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.f.a.b.f;
import com.badlogic.gdx.f.a.b.g;
import com.badlogic.gdx.f.a.b.h;
import com.badlogic.gdx.f.a.b.j;
import com.badlogic.gdx.f.a.b.k;
import com.badlogic.gdx.f.a.b.m;
import com.badlogic.gdx.f.a.b.n;
import com.badlogic.gdx.f.a.b.q;
import com.badlogic.gdx.f.a.c.e;
import com.badlogic.gdx.graphics.b_2;
import com.badlogic.gdx.graphics.g2d.o;

public class RedeemScreen extends ScrollScreen {

    private Assets assets;
    private com.badlogic.gdx.graphics.m camera;
    /**
     * This is the lowest tier minimum shown in the hint. A value of 0 means no tier has been read
     * yet, so the first non-empty tier string sets it and later tiers leave it alone.
     */
    int minimumAmount;
    private com.badlogic.gdx.graphics.g2d.n atlas;
    private com.badlogic.gdx.graphics.g2d.n iconAtlas;
    private ScreenMetrics metrics;
    private DistanceFieldFont titleFont;
    private DistanceFieldFont headingFont;
    private DistanceFieldFont bodyFont;
    private DistanceFieldFont smallFont;
    private LoadingDialog loadingDialog;
    private PreferenceStore userSettings;
    /**
     * This is the shared AppState.audioManager. Its getProgress() is the figure compared against
     * every redeem threshold.
     */
    private UserProfile wallet;
    /**
     * Only the first constructor sets this. When it is null, a successful payout skips the balance
     * update on that screen.
     */
    private ProfileScreen2 previousScreen;
    private h errorLabel;
    private h hintLabel;
    private q mobileField;
    private q confirmField;
    private k<String> amountBox;
    com.badlogic.gdx.utils.Array<String> amountOptions = new com.badlogic.gdx.utils.Array<>();

    public RedeemScreen(ProfileScreen2 prev) {
        super(prev.getScreen());
        previousScreen = prev;
        requestBack(true);
        userSettings = new PreferenceStore();
        wallet = best.pro.bulbsmash.config.AppState.audioManager;
        // buildUi10 reads userSettings and wallet, so both must be assigned before it is called.
        // The same order holds in the other constructor.
        buildUi10();
    }

    public RedeemScreen(BaseScreen base) {
        super(base);
        requestBack(true);
        userSettings = new PreferenceStore();
        wallet = best.pro.bulbsmash.config.AppState.audioManager;
        buildUi10();
    }

    @Override
    public void buildUi() {
        // buildUi10 depends on every field set here, and the constructors call it right after
        // super, so these must already be assigned by then.
        metrics = ScreenMetrics.getInstance();
        assets = Assets.getInstance();
        camera = assets.panelTexture;
        atlas = assets.atlas;
        iconAtlas = assets.iconAtlas;
        titleFont = DistanceFieldFont.create(FontType.Normal, 28);
        titleFont.withOutline(0.35f, b_2.a("fcffff"));
        titleFont.withoutEffects();
        headingFont = DistanceFieldFont.create(FontType.Normal, 20);
        bodyFont = DistanceFieldFont.create(FontType.Normal, 14);
        smallFont = DistanceFieldFont.create(FontType.Normal, 14);
        smallFont.withoutEffects();
    }

    public void buildUi10(){
        n root = getContentTable();
        m dialog = new m();
        root.e(dialog);

        float width =metrics.width;
        // The panel spans the full screen width, and its height follows the b()/a() ratio of the
        // panel image.
        float height = width * camera.b() / camera.a();

        o icon = atlas.a("image_redeem");
        float iconWidth = 0.3f*width;
        // The icon is 30% of the width, with height kept in proportion. For example, width 1000
        // gives iconWidth 300, and an s()/r() ratio of 2 gives iconHeight 600.
        float iconHeight = iconWidth * icon.s() / icon.r();

        com.badlogic.gdx.f.a.c.n scrollBg = ActorFactory.createImage(camera,width,height);


        n scrollRoot = new n();
        // A tenth of the panel height sets the spacing between rows and around the scroll area.
        float padding = height  * 0.1f;
        n scrollWrapper = new n();
        scrollWrapper.c(0.65f*iconHeight).p(padding * 0.70f);
        scrollWrapper.a(scrollBg);


        h.a_2 titleStyle = new h.a_2();
        titleStyle.a = titleFont;
        titleStyle.b = b_2.a("ca495d");
        n row1 = new n();
        h titleLabel = new h("Redeem",titleStyle);

        row1.e(titleLabel).i(padding/2).h();

        smallFont.p().p=true;
        h.a_2 note = new h.a_2();
        note.a = smallFont;
        note.b = b_2.c;
        hintLabel = new h("",note);
        hintLabel.a(true);
        hintLabel.a(1);
        row1.e(hintLabel).a(0.8f*width).i(padding/2).h();

        float rowPad = padding/2;

        PatchBuilder listFieldBgBuilder = new PatchBuilder(20,20);
        listFieldBgBuilder.setColor(b_2.a("f29e21")).setShadowSize(4);
        com.badlogic.gdx.f.a.c.j amountBackgroud = listFieldBgBuilder.toShadowDrawable();
        // The builder is recoloured rather than rebuilt, so noChangeBackground keeps the same size
        // and shadow. It backs the list, the amount row and both phone rows.
        com.badlogic.gdx.f.a.c.j noChangeBackground = listFieldBgBuilder.setColor(b_2.c).toShadowDrawable();


        com.badlogic.gdx.f.a.b.i.a_2 listStyle = new com.badlogic.gdx.f.a.b.i.a_2();
        listStyle.a = bodyFont;
        listStyle.b = b_2.c;
        listStyle.c = b_2.a("f29e21");
        listStyle.f = noChangeBackground;
        listStyle.d = amountBackgroud;

        o arrowIcon = iconAtlas.a("icon_dropdown");
        float iconSize = bodyFont.l();
        float arrowIW = iconSize * arrowIcon.r() / arrowIcon.s();

        j.a_2 listScrollStyle = new j.a_2();

        k.b_2 listBoxStyle = new k.b_2();
        listBoxStyle.a = bodyFont;
        listBoxStyle.b = b_2.a("f29e21");
        listBoxStyle.f = listStyle;
        listBoxStyle.e = new j.a_2();
        listBoxStyle.e = listScrollStyle;

        amountBox = new k<>(listBoxStyle);

        // each tier is stored as "<minimum balance>,<redeem amount>"
        if(!userSettings.getFirstRedeemConfig().matches("")){

            String amountInRupees = userSettings.getFirstRedeemConfig();

            String[] amount = amountInRupees.split(",");
            if(minimumAmount==0){
                minimumAmount = Integer.parseInt(amount[0]);
            }

            if(wallet.getProgress()>=Integer.parseInt(amount[0])){
                // parseInt normalises the amount, so "050" is offered as "50". For example, tiers
                // "100,50" and "500,300" with progress 250 give minimumAmount 100 and the single
                // option "50".
                amountOptions.a(""+Integer.parseInt(amount[1]));

            }
        }

        if(!userSettings.getSecondRedeemConfig().matches("")){

            String amountInRupees = userSettings.getSecondRedeemConfig();

            String[] amount = amountInRupees.split(",");
            if(minimumAmount==0){
                minimumAmount = Integer.parseInt(amount[0]);
            }
            if(wallet.getProgress()>=Integer.parseInt(amount[0])) {
                amountOptions.a("" + Integer.parseInt(amount[1]));


            }

        }

        if(!userSettings.getThirdRedeemConfig().matches("")) {

            String amountInRupees = userSettings.getThirdRedeemConfig();

            String[] amount = amountInRupees.split(",");
            if(minimumAmount==0){
                minimumAmount = Integer.parseInt(amount[0]);
            }
            if(wallet.getProgress()>=Integer.parseInt(amount[0])) {
                amountOptions.a("" + Integer.parseInt(amount[1]));


            }

        }

        hintLabel.a("[GORANGE]*Minimum [THRESHOLD]\u20B9 "+ minimumAmount +"[GORANGE] required to redeem.");


        if(wallet.getProgress()>=200){
            // Subtracting the remainder rounds down to a hundred: progress 537 adds "500". This
            // option is appended after any tier amounts and only once the balance reaches 200.
            float amount = wallet.getProgress() - wallet.getProgress()%100;

            amountOptions.a(""+ (int)amount);
        }
        amountBox.a(amountOptions);
        if (amountOptions.b > 0) {
            // The last option added is preselected, which is the rounded balance whenever the 200
            // check passed.
            amountBox.a(amountOptions.a(amountOptions.b - 1));
        }else {
            // With no options, the box holds a single "0". The btnPaytm handler treats that as
            // below the minimum and never submits it.
            amountBox.a(new String[]{"0"});
            amountBox.a("0");
        }
        m item = new m();
        n itemRow = new n();
        itemRow.g(true);
        itemRow.a(noChangeBackground);
        itemRow.e(amountBox).f(4 * metrics.density).c().f();
        n arrowRow = new n();
        arrowRow.ad().b(4 * metrics.density);
        arrowRow.e(new f(arrowIcon)).a(arrowIW).b(iconSize);

        item.e(itemRow);
        item.e(arrowRow);
        // The arrow layer ignores touches, so it cannot take taps meant for the amount box beside
        // it.
        arrowRow.a(com.badlogic.gdx.scenes.scene2d.Touchable.disabled);

        row1.e(item).a(0.8f*width).i(rowPad).f().c().h();

        h.a_2 euroLabelStyle = new h.a_2();
        euroLabelStyle.a = bodyFont;
        euroLabelStyle.b = b_2.a("f29e21");
        PatchBuilder lineBgbuilder = new PatchBuilder(1, bodyFont.k()/metrics.density);
        lineBgbuilder.setColor(b_2.a("f29e21"));
        com.badlogic.gdx.f.a.c.n lineBg = lineBgbuilder.toImage();

        q.g yourBoxStyle = new q.g();
        yourBoxStyle.a = bodyFont;
        yourBoxStyle.b = b_2.a("f29e21");
        yourBoxStyle.k = b_2.d;
        yourBoxStyle.h = lineBg;
        n row12 = new n();
        row12.a(noChangeBackground);
        row12.e(new h("+91",euroLabelStyle)).f(4 * metrics.density);
        // Both phone fields share one style and the fixed +91 label. Only the typed text is later
        // compared and sent.
        mobileField = new q("",yourBoxStyle);
        mobileField.a("Enter you mobile number.");
        row12.e(mobileField).f().c();

        row1.e(row12).a(0.8f*width).i(rowPad/2).f().c().h();

        n row13 = new n();
        row13.a(noChangeBackground);
        row13.e(new h("+91",euroLabelStyle)).f(4 * metrics.density);
        confirmField = new q("",yourBoxStyle);
        confirmField.a("Re-Enter your mobile nummber.");
        row13.e(confirmField).f().c();

        row1.e(row13).a(0.8f*width).i(rowPad).f().c().h();

        h.a_2 errorStyle = new h.a_2();
        errorStyle.a = smallFont;
        errorStyle.b = b_2.z;
        errorLabel = new h("",errorStyle);
        errorLabel.a(true);
        errorLabel.a(1);
        row1.e(errorLabel).a(0.8f*width).h();

        o icon2 = iconAtlas.a("button_paytm");
        float btnSize = width*0.5f;
        float imageHeight = icon2.s() * btnSize/icon2.r();
        com.badlogic.gdx.f.a.c.n button = ActorFactory.createImage(icon2, btnSize, imageHeight);

        g btnPaytm = new g(button,button);

        row1.e(btnPaytm).g().h();

        btnPaytm.a(new e() {
            @Override
            public void a(com.badlogic.gdx.f.a.f actor, float x, float y) {
                super.a(actor, x, y);


                // Checks run in order: exactly 10 characters (length counts any character, not
                // only digits), then equality with the re-entered text, then an amount other than
                // "0". Only when all three pass is this screen passed to platform.confirmRedeem.
                if(mobileField.r().length() == 10){

                    if(mobileField.r().equals(confirmField.r())){

                        if(!amountBox.b().matches("0")){
                            getGame().platform.confirmRedeem(RedeemScreen.this);
                        }else{

                            // Here the red notice replaces hintLabel's text instead of going to
                            // errorLabel, and its number comes from AppState.maxPlayers.
                            Gdx.app.a(new Runnable() {
                                @Override
                                public void run() {
                                    hintLabel.a("[RED]*Minimum [THRESHOLD]\u20B9" + AppState.maxPlayers+"[RED] required to redeem.");
                                }
                            });

                        }

                    }else {

                        // Both fields are emptied, so after a mismatch the user must type the
                        // number twice again.
                        mobileField.b("");
                        confirmField.b("");

                        showError(errorLabel,"Mobile Number doesn't match. Re-enter mobile number.");

                    }

                }else {

                    showError(errorLabel,"Enter valid mobile number..");

                }

            }
        });

        h.a_2 footStyle = new h.a_2();
        footStyle.a = bodyFont;
        footStyle.b = b_2.f;
        h footer = new h(AppState.userToken,footStyle);
        footer.a(true);
        footer.a(1);
        row1.e(footer).a(0.8f*width);


        j scrollPane = new j(row1);
        scrollPane.b(true,false);
        scrollWrapper.e(scrollPane).b(height).f().c().h();

        h.a_2 termStyle = new h.a_2();
        termStyle.a = DistanceFieldFont.create(FontType.Normal, 16);
        termStyle.b = b_2.g;

        h terms = new h("T&C* Apply",termStyle);
        scrollWrapper.e(terms).i(8*metrics.density);

        terms.a(new e() {
            @Override
            public void a(com.badlogic.gdx.f.a.f actor, float x, float y) {
                super.a(actor, x, y);

                // The dialog stored in loadingDialog stays up until one of the event callbacks
                // dismisses it. Without a network, no request or loading dialog is created.
                if (getGame().platform.isNetworkAvailable()) {
                    loadingDialog = new LoadingDialog(getScreen(), "Please wait...");
                    loadingDialog.show(RedeemScreen.this.getStage());
                    new GameApi(getGame(),RedeemScreen.this).fetchPolicy("REDEEM");
                } else {
                    new NetworkErrorScreen(getScreen()).show(RedeemScreen.this.getStage());
                }

            }
        });

        scrollRoot.e(scrollWrapper).b(0.48f*iconHeight,0f,0f,0f);
        dialog.e(scrollRoot);

        n cancelRow = new n();
        cancelRow.aa().ad();
        com.badlogic.gdx.graphics.g2d.n.a_2 btnc = atlas.a("button_cancel");
        btnSize = width*0.18f;
        cancelRow.c(0.45f*iconHeight,0,0,metrics.width*0.01f);
        com.badlogic.gdx.f.a.c.n button2 = ActorFactory.createImage(btnc, btnSize, btnSize);

        g btnCancel = new g(button2);
        cancelRow.e(btnCancel);
        btnCancel.a(new e() {
            @Override
            public void a(com.badlogic.gdx.f.a.f actor, float x, float y) {
                SoundPlayer.playClick();
                dismiss();
            }
        });

        n rowMarker = new n();
        rowMarker.aa();
        rowMarker.e(new f(icon)).a(iconWidth).b(iconHeight);

        dialog.e(rowMarker);
        dialog.e(cancelRow);

    }

    /**
     * This sends the current mobileField text and the selected amount string. It replaces
     * loadingDialog, which the next event callback dismisses.
     */
    public void requestPayout(){


        loadingDialog = new LoadingDialog(getScreen(), "Please wait..");
        loadingDialog.show(getStage());
        new GameApi(getGame(),this).withdrawPayTmCash(mobileField.r(),amountBox.b(), "PAYTM");

    }


    @Override
    public void onClose() {
        headingFont.c();
        bodyFont.c();
        titleFont.c();
    }

    /**
     * The label update is wrapped in a Runnable and given to Gdx.app.a instead of being applied
     * directly, as every label change made from listeners and callbacks in this class is.
     */
    private void showError(final h errorLabel, final String message){
        Gdx.app.a(new Runnable() {
            @Override
            public void run() {
                errorLabel.a(message);
            }
        });
    }


    @Override
    public void onEventOne(int eventCode, final String message) {

        // Every code starts by dismissing loadingDialog. A callback must therefore only arrive
        // after requestPayout or the terms click has created it, or this fails on null.
        loadingDialog.dismiss();
        if(eventCode==18){

            // matches is a whole-string regex, so only the exact text Success counts. Any other
            // message for code 18 goes to errorLabel.
            if(message.matches("Success")){

                Gdx.app.a(new Runnable() {
                    @Override
                    public void run() {

                        MainGame game = getGame();

                        // Only the current screen of a matching type is refreshed. Progress fills
                        // its cash or wallet text, and rank fills its chips or balance text.
                        if (game.l() instanceof HomeScreen){
                            ((HomeScreen) game.l()).setCashText(AppState.audioManager.getProgress() + "");
                            ((HomeScreen) game.l()).setChipsText(AppState.audioManager.getRank() + "");

                        }
                        if (game.l() instanceof ContestLobby) {
                            ((ContestLobby) game.l()).setWallet(AppState.audioManager.getProgress() + "");
                            ((ContestLobby) game.l()).setBalance(AppState.audioManager.getRank() + "");

                        }

                        if(previousScreen!=null){
                            previousScreen.setBalanceText(AppState.audioManager.getProgress() + "");
                        }

                        // The MessageDialog reads selectedTeamId before the field is cleared, so
                        // swapping these two lines would show an empty message.
                        new MessageDialog(getScreen(), AppState.selectedTeamId).show(getStage());
                        AppState.selectedTeamId = "";
                        dismiss();
                    }
                });

            }else{
                showError(errorLabel,message);
            }

        }

        if(eventCode==27){
            loadingDialog.dismiss();

            // Any message other than exactly "error" is shown as text in a TermsScreen. "error"
            // leaves nothing visible beyond the closed loading dialog.
            if (!message.matches("error")){

                Gdx.app.a(new Runnable() {
                    @Override
                    public void run() {
                        new TermsScreen(getScreen(), message).show(getStage());
                    }
                });

            }
        }


    }

    @Override
    public void onEventTwo(int errorCode, String message) {

        loadingDialog.dismiss();
        // The code and message are ignored: whatever failed, the loading dialog closes and a fixed
        // connection notice is shown with argument 2.
        SoundPlayer2.showBottomMessage("Internet Connection Error.Please try again.", 2);

    }

    @Override
    public void onEventThree(int errorCode, String errorMessage) {

        // As in onEventTwo, the details are discarded and only a fixed timeout notice appears.
        loadingDialog.dismiss();

                SoundPlayer2.showBottomMessage("Request Timed Out!",2);

    }
}
