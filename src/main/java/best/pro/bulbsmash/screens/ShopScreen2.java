/*
 * Builds a pop-up screen from values held in AppState: a desk background, a title, an avatar
 * fetched remotely when a URL is set, a message, an action button and an optional cancel button.
 * buildUi loads the fonts and an atlas and picks up shared textures from Assets, and buildLayout,
 * called by the constructor, reads those fields, so they must be set before it runs. The action
 * button's handler dispatches on AppState.action and AppState.target to league pages, other
 * screens, an APK update, a cricket cash request or an external link. Replies to the cricket
 * request are handled in the onEvent callbacks, and onClose frees what buildUi created.
 */
package best.pro.bulbsmash.screens;

import best.pro.bulbsmash.api.Assets;
import best.pro.bulbsmash.api.GameApi;
import best.pro.bulbsmash.api.RemoteImageLoader;
import best.pro.bulbsmash.api.ScreenMetrics;
import best.pro.bulbsmash.api.SoundPlayer;
import best.pro.bulbsmash.api.SoundPlayer2;
import best.pro.bulbsmash.support.drawable.ActorFactory;
import best.pro.bulbsmash.font.DistanceFieldFont;
import best.pro.bulbsmash.font.FontType;
import best.pro.bulbsmash.config.AppState;
import best.pro.bulbsmash.cricket.CricketMenuScreen;
import best.pro.bulbsmash.data.BaseScreen;
import best.pro.bulbsmash.data.ScrollScreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.f.a.b.f;
import com.badlogic.gdx.f.a.b.g;
import com.badlogic.gdx.f.a.b.h;
import com.badlogic.gdx.f.a.b.m;
import com.badlogic.gdx.f.a.b.n;
import com.badlogic.gdx.f.a.b.p;
import com.badlogic.gdx.f.a.c.e;
import com.badlogic.gdx.graphics.b_2;

public class ShopScreen2 extends ScrollScreen {

    private Assets as;
    /**
     * Loaded by this screen itself, unlike the atlases taken from Assets, so onClose is
     * responsible for it.
     */
    private com.badlogic.gdx.graphics.g2d.n shopAtlas;
    private ScreenMetrics metrics;
    private DistanceFieldFont headerFont, subHeaderFont, contentFont;
    private com.badlogic.gdx.graphics.m deskView;
    private com.badlogic.gdx.graphics.g2d.n buttonsAtalas, backgroundAtlas;
    /**
     * Assigned only when the CRICKET_CASH target is clicked, so it stays null until then.
     */
    private StatusScreen loadingDialog;
    public ShopScreen2(BaseScreen parent) {
        super(parent);
        requestBack(false);
        buildLayout();
    }

    @Override
    public void buildUi() {
        metrics = ScreenMetrics.getInstance();
        as = Assets.getInstance();
        shopAtlas = new com.badlogic.gdx.graphics.g2d.n(Gdx.files.b("textures/atlas/shop.pack"));
        deskView = as.deskTexture;
        buttonsAtalas = as.buttonsAtlas;
        backgroundAtlas = as.backgroundAtlas;
        //Fonts
        headerFont = DistanceFieldFont.create(FontType.Normal, 26f);
        headerFont.withoutEffects();
        subHeaderFont = DistanceFieldFont.create(FontType.Normal, 14f);
        subHeaderFont.withoutEffects();
        contentFont = DistanceFieldFont.create(FontType.Normal, 16f);
        contentFont.withoutEffects();
    }

    /**
     * Reads metrics, deskView and the fonts, so buildUi must have assigned them before this runs.
     */
    public void buildLayout() {
        n root = getContentTable();
        m mainTable = new m();
        root.e(mainTable);
        // The desk takes 95% of the screen width, and height is deskView.b() scaled by the same
        // factor that takes deskView.a() to width; with metrics.width 400, width is 380, and if
        // a() were 760 and b() 600, height would be 300.
        float width = metrics.width * 0.95f, height = deskView.b() * width / deskView.a();
        n contain2 = new n();
        n contain_1 = new n();
        com.badlogic.gdx.f.a.c.n bg_image = ActorFactory.createImage(deskView, width, height);
        contain_1.aa();
        contain_1.a(bg_image);
        contain_1.c(width * 0.07f, width * 0.07f, height * 0.08f, width * 0.07f);

        //Non-bordered label
        h.a_2 style = new h.a_2();
        style.a = headerFont;
        style.b = b_2.a("9e012d");
        contain_1.e(new h(AppState.title, style)).h();
        //Avatar image
        float icoSize = width * 0.5f;
        f avatar = new f(as.defaultAvatar);
        contain_1.e(avatar).a(icoSize).b(icoSize).h();
        // An empty regex matches only the empty string, so the remote load runs whenever imageUrl
        // is non-empty, and the default avatar shows otherwise.
        if(!AppState.imageUrl.matches("")) {
            RemoteImageLoader.loadRegion(AppState.imageUrl, avatar);
        }
        h.a_2 subStyle = new h.a_2();
        subStyle.a = subHeaderFont;
        subStyle.b = b_2.a("f29e21");
        h subLabel = new h(AppState.message, subStyle);
        subLabel.a(true);
        subLabel.a(1);
        contain_1.e(subLabel).a(width * 0.82f).h();

        //Pay button
        com.badlogic.gdx.graphics.g2d.n.a_2 greenBack = backgroundAtlas.a("background_green");
        float buttonSize = contentFont.k() * 2;
        com.badlogic.gdx.f.a.c.n buttonImage = ActorFactory.createImage(greenBack, buttonSize, buttonSize);
        buttonImage.a(buttonSize / 2f);
        buttonImage.d(buttonSize / 2f);
        p.a_2 button_style = new p.a_2();
        button_style.m = contentFont;
        button_style.n = b_2.c;
        button_style.o = b_2.d;
        button_style.a = buttonImage;
        button_style.b = buttonImage;
        p payButton = new p(AppState.buttonText, button_style);
        contain_1.e(payButton).g().a(4).g(height * 0.10f);
        payButton.a(new e(){
            @Override
            public void a(com.badlogic.gdx.f.a.f actor, float x, float y) {
                super.a(actor, x, y);
                SoundPlayer.playClick();
                // Every pattern here has no regex metacharacters, so each matches call works as an
                // exact equality test.
                if(AppState.action.matches("APP")){
                    // Every APP target except CRICKET_CASH dismisses this screen at once, and an
                    // unrecognised target does nothing.
                    if(AppState.target.matches("CHIPS_LEAGUE")){
                        // CHIPS targets pass chipsLeagueId while CASH targets pass leagueId.
                        getGame().platform.openLeague(AppState.chipsLeagueId);
                        ShopScreen2.this.dismiss();
                    }

                   else if(AppState.target.matches("CASH_LEAGUE")){
                        getGame().platform.openLeague(AppState.leagueId);
                        ShopScreen2.this.dismiss();
                    }
                   else if(AppState.target.matches("CASH_PREVIOUS_LEAGUE")){
                        getGame().platform.openPreviousLeague(AppState.leagueId);
                        ShopScreen2.this.dismiss();
                    }
                    else if(AppState.target.matches("CHIPS_PREVIOUS_LEAGUE")){
                        getGame().platform.openPreviousLeague(AppState.chipsLeagueId);
                        ShopScreen2.this.dismiss();
                    }
                   else if(AppState.target.matches("REDEEM")){
                        new RedeemScreen(getScreen()).show(ShopScreen2.this.getStage());
                        ShopScreen2.this.dismiss();
                    }
                    else if(AppState.target.matches("INVITE")){
                        new InviteScreen(getScreen()).show(ShopScreen2.this.getStage());
                        ShopScreen2.this.dismiss();
                    }
                   else  if(AppState.target.matches("ADD_CASH")){
                        new AddCashScreen(getScreen()).show(ShopScreen2.this.getStage());
                        ShopScreen2.this.dismiss();
                    }
                    else if(AppState.target.matches("CRICKET_CASH")){
                        // This screen stays open and passes itself to GameApi, and the onEvent
                        // methods below dismiss this dialog.
                        loadingDialog = new StatusScreen(getScreen(), "Please wait..");
                        loadingDialog.show(ShopScreen2.this.getStage());
                        GameApi ge = new GameApi(getGame(), ShopScreen2.this);
                        ge.requestCashCricket();
                    }
                }else if(AppState.action.matches("DOWNLOAD_APK")){
                    // A download starts only at 0%, so at 45% clicking just shows "45% updating.."
                    // and watches the run already under way.
                    if(AppState.downloadProgress!=100){
                        if (AppState.downloadProgress == 0) {
                            getGame().platform.downloadUpdate(true);
                        }
                        final LoadingDialog dialog = new LoadingDialog(getScreen(), AppState.downloadProgress + "% updating..");
                        dialog.show(getScreen().getStage());
                        // Polls the download progress until it completes
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    while (AppState.downloadProgress != 100) {
                                        Thread.sleep(500);
                                        dialog.setMessage(AppState.downloadProgress + "% updating..");
                                    }
                                    dialog.dismiss();
                                }catch (Exception e1){
                                }
                            }
                        }).start();
                    }else{
                        // At 100% no dialog is shown and downloadUpdate(true) is called directly.
                        getGame().platform.downloadUpdate(true);
                    }
                }else {
                    // Any other action opens AppState.link; without a network the error screen is
                    // shown and this screen stays open so the user can retry.
                    if(getGame().platform.isNetworkAvailable()){
                        getGame().platform.openUrl(AppState.link);
                        ShopScreen2.this.dismiss();
                    }else {
                        new NetworkErrorScreen(getScreen()).show(ShopScreen2.this.getStage());
                    }
                }
            }
        });
        // With width 380 the cancel button is 68.4 units square and contain2 is given 13.68, a
        // fifth of that size.
        float cancelSize = width * 0.18f;
        contain2.e(contain_1).f(cancelSize * 0.2f);
        mainTable.e(contain2);
        //cancel
        if(AppState.showCancel.matches("true")) {
            n opts = new n();
            opts.aa().ad();
            com.badlogic.gdx.f.a.c.n cancel = ActorFactory.createImage(buttonsAtalas.a("button_cancel"), cancelSize, cancelSize);
            g cancelButton = new g(cancel);
            opts.e(cancelButton);
            cancelButton.a(new e() {
                @Override
                public void a(com.badlogic.gdx.f.a.f actor, float x, float y) {
                    SoundPlayer.playClick();
                    // Clearing action before dismissing means a later read of AppState.action does
                    // not see this screen's action.
                    AppState.action = "";
                    ShopScreen2.this.dismiss();
                }
            });
            mainTable.e(opts);
        }
    }

    @Override
    public void onEventOne(int event, String message) {
        // Only event 30 is handled; it closes the wait dialog and switches to CricketMenuScreen on
        // "Success", leaving this screen as is for any other message.
        if(event==30) {
            loadingDialog.dismiss();
            if (message.matches("Success")) {
                // The screen switch is wrapped in a Runnable handed to Gdx.app rather than done
                // here.
                Gdx.app.a(new Runnable() {
                    @Override
                    public void run() {
                        getGame().a(new CricketMenuScreen(getGame()));
                    }
                });
            }
        }
    }

    @Override
    public void onEventTwo(int event, String message) {
        // The null check covers calls that come before any cricket request created the dialog.
        if (loadingDialog != null)
            loadingDialog.dismiss();
        SoundPlayer2.showBottomMessage("Please Check Your \nInternet");
    }

    @Override
    public void onEventThree(int event, String message) {
        if (loadingDialog != null)
            loadingDialog.dismiss();
        SoundPlayer2.showBottomMessage("Please Check Your \nInternet");
    }

    @Override
    public void a(com.badlogic.gdx.f.a.a_2 previous) {
        super.a(previous);
        // Runs after the superclass handling, so AppState.action is cleared however this screen
        // leaves.
        AppState.action = "";
    }

    @Override
    public void onClose() {
        // Only the atlas and the three fonts created in buildUi are handled here; deskView and the
        // button and background atlases belong to Assets and are left alone.
        shopAtlas.c();
        headerFont.c();
        subHeaderFont.c();
        contentFont.c();
    }
}
