/*
 * Shows a payment sheet for one Layout entry and starts a purchase by one of three routes: Paytm
 * through GameApi, a wallet debit through GameApi, or the platform's own payment flow. buildUi
 * fetches the shared assets, metrics and loading dialog. buildLayout, run from every constructor,
 * builds the sheet from those fields and attaches a click listener to each option. GameApi reports
 * back through onEventOne, onEventTwo or onEventThree, which hide the loading dialog. On success
 * they refresh the balance labels of whichever HomeScreen, ContestLobby or CricketMenuScreen is
 * current, then close this sheet and any ShopScreen or ShopScreen3 it was opened from.
 */
package best.pro.bulbsmash.screens;

import best.pro.bulbsmash.MainGame;
import best.pro.bulbsmash.config.AppState;
import best.pro.bulbsmash.lobby.ContestLobby;
import best.pro.bulbsmash.data.BaseScreen;
import best.pro.bulbsmash.data.Layout;
import best.pro.bulbsmash.data.ScrollScreen;
import best.pro.bulbsmash.data.UserProfile;
import best.pro.bulbsmash.ui2.ActorEffects;
import best.pro.bulbsmash.cricket.CricketMenuScreen;
import best.pro.bulbsmash.cricket.HomeScreen;
import best.pro.bulbsmash.api.Assets;
import best.pro.bulbsmash.api.GameApi;
import best.pro.bulbsmash.api.PreferenceStore;
import best.pro.bulbsmash.api.ScreenMetrics;
import best.pro.bulbsmash.api.SoundPlayer;
import best.pro.bulbsmash.api.SoundPlayer2;
import best.pro.bulbsmash.font.DistanceFieldFont;
import best.pro.bulbsmash.font.FontType;
import best.pro.bulbsmash.support.drawable.ActorFactory;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.UUID;

public class PaymentScreen extends ScrollScreen {

    private Assets assets;
    private ScreenMetrics display;
    private TextureAtlas atlas,commonAtlas;
    private UserProfile player;
    /**
     * The wallet click handler replaces this dialog with a new one on each tap, so the callbacks
     * always dismiss the dialog that was shown most recently.
     */
    private LoadingDialog mLoadingDialog;
    /**
     * isWallet is set only by enableWalletOnly. It sends wallet payments for entries that are not
     * PARTICIPATE through submitInAppPurchase instead of submitStorePurchase.
     */
    private boolean isPurchased,isWallet;
    private TextureRegion icon;
    private Layout entry;
    /**
     * Each of these two fields is set only by the matching constructor and is otherwise null. On
     * request code 17 with "Success", each one that is non-null is dismissed, so the shop closes
     * together with this sheet.
     */
    private ShopScreen gameScreen;
    private ShopScreen3 menuScreen;

    /**
     * This constructor keeps no parent shop reference, so a successful purchase closes only this
     * sheet.
     */
    public PaymentScreen(BaseScreen screen, TextureRegion icon, Layout retainedEntry) {
        super(screen);
        this.icon = icon;
        this.entry = retainedEntry;
        requestBack( true );
        // buildLayout reads assets, display, atlas and commonAtlas, which are set in buildUi, so
        // buildUi must already have run by this point.
        buildLayout();
    }

    public PaymentScreen(ShopScreen screen,TextureRegion icon, Layout retainedEntry) {
        // The shop's own screen goes to the superclass, and the shop itself is kept so it can be
        // closed after payment.
        super(screen.getScreen());
        this.icon = icon;
        this.entry = retainedEntry;
        gameScreen = screen;
        requestBack( true );
        buildLayout();
    }public PaymentScreen(ShopScreen3 screen, TextureRegion icon, Layout retainedEntry) {
        super(screen.getScreen());
        menuScreen = screen;
        this.icon = icon;
        this.entry = retainedEntry;
        requestBack( true );
        buildLayout();
    }

    public PaymentScreen(BaseScreen screen, Layout retainedEntry) {
        // When no icon is passed, this falls back to the "icon_participate" atlas region, which is
        // fetched directly from the Assets singleton.
        this(screen, Assets.getInstance().atlas.findRegion("icon_participate"), retainedEntry);
    }

    @Override
    public void buildUi() {
        display = ScreenMetrics.getInstance();
        assets = Assets.getInstance();
        atlas = assets.atlas;
        commonAtlas = assets.commonAtlas;
        player = AppState.audioManager;
        // This is the dialog the Paytm route shows. The wallet route shows its own new dialog
        // instead.
        mLoadingDialog = new LoadingDialog(getScreen(),"Please Wait...");
    }

    @SuppressWarnings("UnnecessaryLocalVariable")
    public void buildLayout() {
        Table root = getContentTable();
        com.badlogic.gdx.f.a.b.m dialog = new com.badlogic.gdx.f.a.b.m();
        root.e(dialog);

        /** Holder **/
        com.badlogic.gdx.graphics.m texture = assets.texture;
        float imageWidth = 0.98f * display.unit;
        // The card image is 98% of display.unit wide, and its height follows the texture's
        // proportions. With a unit of 1000, imageWidth is 980.
        float imageHeight = (imageWidth * texture.b()) / texture.a();
        com.badlogic.gdx.f.a.c.n image = ActorFactory.createImage(texture, imageWidth, imageHeight);

        float headerWidth = 0.5f * imageWidth;
        // The header icon is half the card width, for example 490 when imageWidth is 980, and its
        // height keeps the icon region's proportions.
        float headerHeight = (headerWidth * icon.s()) / icon.r();

        Table holder = new Table();
        holder.aa();
        holder.a(image);
        // The side inset is 10% of the card width and the vertical inset is 10% of the card
        // height. In the 980 example the side inset is 98.
        float inset = 0.1f * imageWidth;
        float headerYinset = imageHeight * 0.1f;
        holder.c(0.6f * headerHeight, inset, headerYinset, inset);

        DistanceFieldFont headerFont;
        // String.matches uses a regex, and "PARTICIPATE" has no metacharacters, so this is an
        // exact whole-string equality test. Any other type, including a different case, takes the
        // else branch. A null type would throw.
        if (entry.getType().matches("PARTICIPATE")) {
            headerFont = DistanceFieldFont.create(FontType.Normal, 18f);
        } else {
            headerFont = DistanceFieldFont.create(FontType.Normal, 25f);
        }
        headerFont.withoutEffects();
        Label.LabelStyle headerStyle = new Label.LabelStyle();
        headerStyle.font = headerFont;
        headerStyle.fontColor = Color.valueOf("ca495d");
        if (entry.getType().matches("PARTICIPATE")){
            holder.e(new Label("ENTRY IN CHIPS LEAGUE",headerStyle)).h();
        } else {
            holder.e(new Label(entry.getTitle(), headerStyle)).g().h();
        }


        int moneySize = 20;


        Table prizeTable = new Table();
        TextureRegion rupeeIcon = atlas.findRegion("icon_rupee");

        DistanceFieldFont price = DistanceFieldFont.create(FontType.Normal, moneySize);
        float rupeeHeight = price.getLineHeight();
        // Here the size is derived from the height, the price font's line height, rather than from
        // a width. That is why the region ratio is the inverse of the one used in the other
        // scalings: it keeps the rupee icon as tall as the price text.
        float rupeeWidth = (rupeeHeight * rupeeIcon.r()) / rupeeIcon.s();
        prizeTable.e(new Image(rupeeIcon)).a(rupeeWidth).b(rupeeHeight).j(0.3f * rupeeWidth);
        Label.LabelStyle moneyStyle = new Label.LabelStyle();
        moneyStyle.font = price;
        moneyStyle.fontColor = Color.valueOf("ea6c23");
        // The price is concatenated onto an empty string to turn the number into label text.
        prizeTable.e(new Label(""+entry.getPrice(), moneyStyle));
        holder.e(prizeTable).h();

        if (entry.getType().matches("PARTICIPATE")){
            DistanceFieldFont desc = DistanceFieldFont.create(FontType.Normal, 14f);
            Label.LabelStyle style = new Label.LabelStyle();
            style.font = desc;
            style.fontColor = Color.f;

            Label.LabelStyle content = new Label.LabelStyle();
            content.font = desc;
            content.fontColor = Color.e;
            Table infoTable = new Table();
            infoTable.e(new Label("*",style)).a(2).j(4f * display.spacing);
            infoTable.e(createLabel(content,"Participate to improve your ranking in Chips League.")).a(0.75f * imageWidth).h();
            infoTable.e(new Label("*",style)).a(2).j(4f * display.spacing);
            // The maximum prize is read from a new PreferenceStore once, when the layout is built.
            // The text does not change while the sheet stays open.
            infoTable.e(createLabel(content,"Higher chance to win ₹ "+new PreferenceStore().getChipsLeagueMaxPrize())).a(0.75f * imageWidth).h();
            infoTable.e(new Label("*",style)).a(2).j(4f * display.spacing);
            infoTable.e(createLabel(content,"Your older score would be zero if you re-participate.")).a(0.75f * imageWidth);
            holder.e(infoTable).g().h();
        } else {
            DistanceFieldFont headerDesc = DistanceFieldFont.create(FontType.Normal, 16f);
            headerDesc.withoutEffects();
            Label.LabelStyle headerDescStyle = new Label.LabelStyle();
            headerDescStyle.font = headerDesc;
            headerDescStyle.fontColor = Color.valueOf("ea6c23");
            holder.e(new Label(entry.getDescription(), headerDescStyle)).g().h();
        }


        DistanceFieldFont paymentSelectTxt = DistanceFieldFont.create(FontType.Normal, 16f);
        Label.LabelStyle selectStyle = new Label.LabelStyle();
        selectStyle.font = paymentSelectTxt;
        selectStyle.fontColor = Color.valueOf("ca495d");

        DistanceFieldFont paymentTxtType = DistanceFieldFont.create(FontType.Normal, 18.0f);
        TextureRegion button = atlas.findRegion("button_white");
        float buttonWidth = 0.8f * imageWidth;
        // Each option button is 80% of the card width, with its height following the region's
        // proportions. Icons are then 80% of that height and the option spacing is 20% of it. For
        // imageWidth 980, buttonWidth is 784.
        float buttonHeight = (buttonWidth * button.s()) / button.r();
        com.badlogic.gdx.f.a.c.n btn =
                ActorFactory.createImage(button, buttonWidth, buttonHeight);

        float iconHeight = 0.8f * buttonHeight;
        float optionsYinset = 0.2f * buttonHeight;
        Table paymentOpt = new Table();
        paymentOpt.d(optionsYinset).q(optionsYinset);
        paymentOpt.a(btn);
        TextureAtlas.AtlasRegion paytm = atlas.findRegion("icon_paytm_square");
        Label.LabelStyle paytmStyle = new Label.LabelStyle();
        paytmStyle.font = paymentTxtType;
        paytmStyle.fontColor = Color.valueOf("00bbf2");
        paymentOpt.e(new Image(paytm)).a(iconHeight).b(iconHeight).j(optionsYinset);
        paymentOpt.e(new Label("Paytm", paytmStyle)).a(8).f();
        paymentOpt.e(new Label("Pay", paytmStyle));

        com.badlogic.gdx.f.a.c.n button1 = ActorFactory.createImage(atlas.findRegion("button_green"), buttonWidth, buttonHeight);
        Label.LabelStyle walletStyle = new Label.LabelStyle();
        walletStyle.font = paymentTxtType;
        walletStyle.fontColor = Color.c;
        final Table walletOpt = new Table();
        walletOpt.a(button1);
        walletOpt.d(optionsYinset).q(optionsYinset);
        TextureAtlas.AtlasRegion walletImage = atlas.findRegion("icon_wallet_white");
        walletOpt.e(new Image(walletImage)).a(iconHeight).b(iconHeight).j(optionsYinset);
        walletOpt.e(new Label("Wallet", walletStyle)).a(8).f();
        walletOpt.e(new Label("Pay", walletStyle));

        com.badlogic.gdx.f.a.c.n button2 = ActorFactory.createImage(atlas.findRegion("button_blue"), buttonWidth, buttonHeight);
        final Table otherOpt = new Table();
        otherOpt.a(button2);
        otherOpt.d(optionsYinset).q(optionsYinset);
        TextureAtlas.AtlasRegion otherIcon = atlas.findRegion("icon_wallet");
        otherOpt.e(new Image(otherIcon)).a(iconHeight).b(iconHeight).j(optionsYinset);
        Table otherTxt = new Table();
        otherTxt.e(new Label("Others", walletStyle)).a(8).h();
        DistanceFieldFont descTxt = DistanceFieldFont.create(FontType.Normal, 10.0f);
        Label.LabelStyle descTxtStyle = new Label.LabelStyle();
        descTxtStyle.font = descTxt;
        descTxtStyle.fontColor = Color.e;
        otherTxt.e(new Label("Cards,Wallet,Netbanking", descTxtStyle)).a(8);
        otherOpt.e(otherTxt).a(8).f();
        otherOpt.e(new Label("Pay", walletStyle));

        Table table = new Table();
        // The options are stacked in this order under the prompt: Paytm, Wallet, Others.
        table.e(new Label("Pick a Payment Option:", selectStyle)).i(0.8f * optionsYinset).h();
        table.e(paymentOpt).i(optionsYinset).h();
        table.e(walletOpt).i(optionsYinset).h();
        table.e(otherOpt);

        paymentOpt.setTouchable(Touchable.enabled);
        paymentOpt.a(new ClickListener() {
            @Override
            public void clicked(InputEvent actor, float x, float y) {
                // The loading dialog is shown before the Paytm request starts. GameApi receives
                // both the dialog and this screen, and results come back through the onEvent
                // methods.
                ActorEffects.pulse( paymentOpt );
                mLoadingDialog.show(getStage());
                new GameApi(getGame(),PaymentScreen.this).startPaytmPayment(entry,mLoadingDialog,PaymentScreen.this);
            }
        });

        walletOpt.setTouchable(Touchable.enabled);
        walletOpt.a(new ClickListener() {
            @Override
            public void clicked(InputEvent actor, float x, float y) {
                 ActorEffects.pulse( walletOpt );
                // The cash balance is checked on the client at tap time. When it is too low, only
                // a sound plays and no request is sent.
                if (AppState.audioManager.getCash() >= entry.getPrice()){
                    // Each wallet tap creates a new dialog and stores it in mLoadingDialog. From
                    // then on, every later callback dismisses this one.
                    mLoadingDialog = new LoadingDialog(getScreen(),"Please wait..");
                    mLoadingDialog.show(getStage());
                    // The order id is "CASH" plus a random UUID string, 40 characters in total,
                    // and a new one is generated on each tap. Repeated taps therefore submit
                    // distinct order ids.
                    String orderId = "CASH"+ UUID.randomUUID().toString();
                    // isWallet is read at tap time, so calling enableWalletOnly after construction
                    // still changes the route. PARTICIPATE entries always use submitInAppPurchase.
                    if (isWallet || entry.getType().matches("PARTICIPATE")) {
                        new GameApi(getGame(), PaymentScreen.this).submitInAppPurchase("WALLET", "",orderId, ""+entry.getPrice());
                    } else {
                        // Store purchases also send the entry id and a fixed "Home" argument,
                        // which submitInAppPurchase does not receive.
                        new GameApi(getGame(), PaymentScreen.this).submitStorePurchase("WALLET", "", "" + entry.getId(), orderId, "" + entry.getPrice(), "Home");
                    }
                } else {
                    SoundPlayer2.showTopMessage("you have less balance..");
                }
            }
        });

        otherOpt.setTouchable(Touchable.enabled);
        otherOpt.a(new ClickListener() {
            @Override
            public void clicked(InputEvent actor, float x, float y) {
                 ActorEffects.pulse( otherOpt );
                 // The Others route passes the entry to the platform payment flow. No loading
                 // dialog is shown and no callback is wired up here.
                 getGame().platform.startPayment(entry);
            }
        });

        holder.e(table).a(4).g();

        Table holderHolder = new Table();
        holderHolder.e(holder).b(0.4f * headerHeight, display.unit * 0.01f, 0f, display.unit * 0.01f);


        Table scoreIconTable = new Table();
        scoreIconTable.aa();
        scoreIconTable.e(new Image(icon)).a(headerWidth).b(headerHeight);
        // With touch disabled, the header icon and its children ignore touch events, so it does
        // not capture taps in the area it covers.
        scoreIconTable.setTouchable(Touchable.disabled);


        Table bar = new Table();
        bar.aa().ad();
        TextureAtlas.AtlasRegion close = commonAtlas.findRegion("button_cancel");
        // The close button is a square 18% of the card width, for example 176.4 when imageWidth is
        // 980.
        float buttonSize = imageWidth * 0.18f;
        bar.c(headerHeight * 0.35f,0f,0f,0f);
        com.badlogic.gdx.f.a.c.n button3 = ActorFactory.createImage(close, buttonSize, buttonSize);
        com.badlogic.gdx.f.a.b.g backButton = new com.badlogic.gdx.f.a.b.g(button3);
        bar.e(backButton);

        backButton.a(new ClickListener() {
            @Override
            public void clicked(InputEvent actor, float x, float y) {
                // The click sound plays before the sheet is dismissed.
                SoundPlayer.playClick();
                if (isPurchased){
                    isPurchased = false;
                    getGame().platform.notifyPurchase(AppState.cashType);
                }
                dismiss();
            }

        });

        dialog.e(holderHolder);
        dialog.e(scoreIconTable);
        dialog.e(bar);
    }



    /**
     * createLabel builds the text for the PARTICIPATE info bullets, and every bullet uses the same
     * style.
     */
    private Label createLabel(Label.LabelStyle content, String content1) {
        Label desc = new Label(content1,content);
        desc.a(true);
        desc.a(8);
        return desc;
    }

    /**
     * enableWalletOnly only switches the route of later wallet taps. The layout and the visible
     * options stay the same.
     */
    public void enableWalletOnly() {
        isWallet = true;
    }

    @Override
    public void onEventOne(int requestCode, String content) {
        // The dialog is hidden first for every request code, including codes that fall to the
        // default case.
        mLoadingDialog.dismiss();
        // result codes reported back by GameApi
        switch (requestCode){
            case 17:
                // The content must equal "Success" exactly. Null content would throw a
                // NullPointerException here, after the dialog has already been dismissed.
                if (content.matches("Success")) {
                    // postRunnable runs the screen changes on the rendering thread on a later
                    // frame. The success message below therefore appears before the sheet and the
                    // shops close.
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            if (menuScreen != null) {
                                menuScreen.dismiss();
                            }
                            if (gameScreen != null){
                                gameScreen.dismiss();
                            }
                            MainGame game = getGame();
                            // The three instanceof checks are independent. Only the one that
                            // matches the current screen refreshes anything, and any other screen
                            // type gets no balance refresh.
                            if (game.getCurrentScreen() instanceof HomeScreen){
                                ((HomeScreen)game.getCurrentScreen()).setChipsText(""+ AppState.audioManager.getChips());
                                ((HomeScreen)game.getCurrentScreen()).setCashText(""+ AppState.audioManager.getCash());
                                ((HomeScreen)game.getCurrentScreen()).refreshSettings();
                            }
                            if (game.getCurrentScreen() instanceof ContestLobby){
                                ((ContestLobby)game.getCurrentScreen()).setBalance(""+ AppState.audioManager.getChips());
                                ((ContestLobby)game.getCurrentScreen()).setWallet(""+ AppState.audioManager.getCash());
                                ((ContestLobby)game.getCurrentScreen()).refreshPlayPanel();
                            }
                            if (game.getCurrentScreen() instanceof CricketMenuScreen){
                                ((CricketMenuScreen)game.getCurrentScreen()).refreshCoins();
                                ((CricketMenuScreen)game.getCurrentScreen()).refreshCoins();
                            }
                            // This sheet is dismissed last, after the parent shops have been
                            // closed and the balances refreshed.
                            dismiss();
                        }
                    });
                    SoundPlayer2.showBottomMessage("purchase Successful..",2f);
                } else {
                    // On failure only a message is shown. The sheet stays open, so another payment
                    // option can be tried.
                    SoundPlayer2.showBottomMessage("purchase failed..");
                }
                break;
            // Code 19 refreshes balances whatever the content is, notifies the platform with
            // AppState.chipsType and then closes the sheet, all inside the posted runnable.
            case 19:
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // This dismisses the dialog a second time, since it was already dismissed
                        // at the top of onEventOne.
                        mLoadingDialog.dismiss();
                        MainGame game = getGame();
                        if (game.getCurrentScreen() instanceof HomeScreen){
                            ((HomeScreen)game.getCurrentScreen()).setChipsText(""+ AppState.audioManager.getChips());
                            ((HomeScreen)game.getCurrentScreen()).setCashText(""+ AppState.audioManager.getCash());
                            ((HomeScreen)game.getCurrentScreen()).refreshSettings();
                            ((HomeScreen)game.getCurrentScreen()).refreshSettings();
                        }
                        if (game.getCurrentScreen() instanceof ContestLobby){
                            ((ContestLobby)game.getCurrentScreen()).setBalance(""+ AppState.audioManager.getChips());
                            ((ContestLobby)game.getCurrentScreen()).setWallet(""+ AppState.audioManager.getCash());
                            ((ContestLobby)game.getCurrentScreen()).refreshPlayPanel();
                            ((ContestLobby)game.getCurrentScreen()).refreshPlayPanel();
                        }
                        game.platform.notifyPurchase(AppState.chipsType);
                        dismiss();
                    }
                });

                break;
            case 21:
                // Code 21 closes the sheet at once on the calling thread, with no balance refresh
                // and no message.
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onEventTwo(int requestCode, String content) {
        // The request code and content are ignored. The dialog is hidden and a generic retry
        // message is shown, and the sheet stays open.
        mLoadingDialog.dismiss();
        SoundPlayer2.showTopMessage("Please try after some time..");
    }

    @Override
    public void onEventThree(int errorCode, String error) {
        // onEventThree does the same as onEventTwo, and errorCode and error are not shown to the
        // user.
        mLoadingDialog.dismiss();
        SoundPlayer2.showTopMessage("Please try after some time..");
    }
}
