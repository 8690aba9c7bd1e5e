/*
 * Builds a scrolling profile screen with a header (back button and circular avatar), an optional
 * row of friends, and a detail table. The table holds name, mobile and card-status rows, a
 * transaction message line, a Transactions button and a social link button. buildUi creates the
 * fonts and four shared styles, and buildLayout, which the constructor calls, reads them together
 * with sizes, so buildUi must have run before the constructor reaches buildLayout. Clicking
 * Transactions shows a LoadingDialog and starts fetchAccountSummary; each of onEventOne,
 * onEventTwo and onEventThree dismisses that dialog, and onEventOne with flag 15 opens an
 * AccountSummaryDialog. showPending and showFailed later rewrite the status, detail and
 * transaction labels in place.
 */
package best.pro.bulbsmash.screens;

import best.pro.bulbsmash.config.AppState;
import best.pro.bulbsmash.data.BaseScreen;
import best.pro.bulbsmash.data.Credentials;
import best.pro.bulbsmash.data.ScrollScreen;
import best.pro.bulbsmash.data.UserProfile;
import best.pro.bulbsmash.ui2.ActorEffects;
import best.pro.bulbsmash.api.Assets;
import best.pro.bulbsmash.api.GameApi;
import best.pro.bulbsmash.api.PreferenceStore;
import best.pro.bulbsmash.api.RemoteImageLoader;
import best.pro.bulbsmash.api.ScreenMetrics;
import best.pro.bulbsmash.api.SoundPlayer;
import best.pro.bulbsmash.api.SoundPlayer2;
import best.pro.bulbsmash.support.drawable.ActorFactory;
import best.pro.bulbsmash.support.drawable.PatchBuilder;
import best.pro.bulbsmash.font.DistanceFieldFont;
import best.pro.bulbsmash.font.FontType;
import best.pro.bulbsmash.mask.MaskManager;
import best.pro.bulbsmash.ui.BackgroundImage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.b_2;

/**
 * The constructor copies AppState.currentProfile into session once, but the card-status code, its
 * click listener and showPending read AppState.currentProfile directly each time, so the two can
 * differ if AppState is reassigned while the screen is open.
 */
public class ProfileScreen
        extends ScrollScreen{
    //Context
    private PreferenceStore layoutHelper = new PreferenceStore();

    //User
    private UserProfile session;

    //Assets
    private com.badlogic.gdx.graphics.g2d.n atlas;
    private Assets assets;

    //Size
    private ScreenMetrics sizes;

    //Font
    private DistanceFieldFont titleFont;
    private DistanceFieldFont bodyFont;
    private DistanceFieldFont captionFont;
    private DistanceFieldFont labelFont;

    //Styles
    private com.badlogic.gdx.f.a.b.h.a_2 friendNameStyle;
    private com.badlogic.gdx.f.a.b.h.a_2 labelStyle;
    private com.badlogic.gdx.f.a.b.h.a_2 verifyStyle;
    private com.badlogic.gdx.f.a.b.h.a_2 statusStyle;
    private com.badlogic.gdx.f.a.b.h.a_2 verifiedStyle;

    /**
     * Kept as fields so showPending and showFailed can rewrite them after the layout exists; they
     * stay null until buildLayout runs.
     */
    private com.badlogic.gdx.f.a.b.h transactionLabel;
    private com.badlogic.gdx.f.a.b.h statusLabel;
    private com.badlogic.gdx.f.a.b.h detailLabel;

    //Dialog
    private LoadingDialog loader;

    /**
     * Order matters: session and atlas must be assigned before buildLayout, which reads both. The
     * LoadingDialog is built against previousScreen rather than this screen.
     */
    public ProfileScreen(BaseScreen previousScreen,
                         com.badlogic.gdx.graphics.g2d.n atlas) {
        super(previousScreen);
        session = AppState.currentProfile;
        this.atlas = atlas;
        this.loader = new LoadingDialog(previousScreen);
        requestBack(true);
        buildLayout();
    }

    /**
     * Builds a new atlas from the profile pack file and delegates; that atlas is held only in the
     * atlas field and is later handed to AccountSummaryDialog.
     */
    public ProfileScreen(BaseScreen parent) {
        this(parent,
                new com.badlogic.gdx.graphics.g2d.n(
                        Gdx.files.b("textures/atlas/profile.pack")));
    }
    /**
     * Creates fonts at sizes 28, 12, 10 and 16 and the styles that buildLayout and
     * createVerifyBadge reference. Only verifyStyle gets a background; verifiedStyle sets just a
     * font and a colour.
     */
    @Override
    public void buildUi() {
        sizes = ScreenMetrics.getInstance();
        assets = Assets.getInstance();
        titleFont = DistanceFieldFont.create(FontType.Normal, 28f);
        titleFont.withShadow(0.5f, 0.5f, b_2.f);
        bodyFont = DistanceFieldFont.create(FontType.Normal, 12f);
        captionFont = DistanceFieldFont.create(FontType.Normal, 10f);
        labelFont = DistanceFieldFont.create(FontType.Normal, 16f);
        friendNameStyle = new com.badlogic.gdx.f.a.b.h.a_2();
        friendNameStyle.a = captionFont;
        friendNameStyle.b = b_2.a("ffffef");
        labelStyle = new com.badlogic.gdx.f.a.b.h.a_2();
        labelStyle.a = labelFont;
        labelStyle.b = b_2.c;
        // This local shadows the atlas field, so the badge backgrounds come from the shared Assets
        // atlas rather than from the atlas given to the constructor.
        com.badlogic.gdx.graphics.g2d.n atlas = assets.atlas;
        com.badlogic.gdx.graphics.g2d.n.a_2 verifyRegion = atlas
                .a("background_red");
        // Badge size follows the body font: if bodyFont.l() returns 15, desiredHeight is 30, the
        // first two inset calls below get 15 and the last two get 5.
        float desiredHeight = bodyFont.l() * 2f;
        com.badlogic.gdx.f.a.c.n verifyBackground = ActorFactory
                .createImage(
                        verifyRegion,
                        desiredHeight,
                        desiredHeight);
        verifyBackground.a(desiredHeight / 2);
        verifyBackground.d(desiredHeight / 2);
        verifyBackground.e(desiredHeight / 6f);
        verifyBackground.f(desiredHeight / 6f);
        com.badlogic.gdx.f.a.c.n verifiedBackground = ActorFactory
                .createImage(
                        atlas.a("background_green"),
                        desiredHeight, desiredHeight);
        verifiedBackground.a(desiredHeight / 2);
        verifiedBackground.d(desiredHeight / 2);
        verifiedBackground.e(desiredHeight / 6f);
        verifiedBackground.f(desiredHeight / 6f);
        verifyStyle = new com.badlogic.gdx.f.a.b.h.a_2();
        verifyStyle.a = bodyFont;
        verifyStyle.b = b_2.c;
        verifyStyle.c = verifyBackground;
        verifiedStyle = new com.badlogic.gdx.f.a.b.h.a_2();
        verifiedStyle.a = bodyFont;
        verifiedStyle.b = b_2.a("5ec24e");
    }

    /**
     * Builds the whole content table top to bottom from session, AppState and this.atlas. It
     * relies on buildUi having set sizes, the fonts and the styles, and it assigns statusStyle,
     * statusLabel, detailLabel and transactionLabel for later use by showPending and showFailed.
     */
    public void buildLayout() {
        com.badlogic.gdx.f.a.b.n root = getContentTable();
        root.Z().d(0f);
        root.Z().f(0f);
        root.aa();
        // One builder is recoloured before each later toImage call, so every background takes the
        // colour set just before it is made.
        PatchBuilder patchBuilder = new PatchBuilder(10f, 10f);
        patchBuilder
                .setColor(b_2.a("3c579e"));
        com.badlogic.gdx.f.a.c.n userBackgroundPatch = patchBuilder.toImage();
        userBackgroundPatch.c(sizes.margin);
        userBackgroundPatch.b(sizes.unit);
        root.a(userBackgroundPatch);
        com.badlogic.gdx.f.a.b.n userTable = new com.badlogic.gdx.f.a.b.n();
        com.badlogic.gdx.graphics.g2d.o backRegion = atlas
                .a("icon_back");
        // The back icon is 8% of sizes.unit wide, and its height keeps the region's proportion:
        // with unit 1000 the width is 80, and a region whose s() and r() return 60 and 40 gives a
        // height of 120.
        float desiredWidth = sizes.unit *
                0.08f;
        float desiredHeight = (desiredWidth * backRegion.s())
                / backRegion.r();
        com.badlogic.gdx.f.a.c.n backImage = ActorFactory
                .createImage(backRegion, desiredWidth,
                        desiredHeight);
        com.badlogic.gdx.f.a.b.g backButton = new com.badlogic.gdx.f.a.b.g(
                backImage,
                backImage);
        backButton.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void a(com.badlogic.gdx.f.a.f event,
                          float x,
                          float y) {
                SoundPlayer.playClick();
                dismiss();
            }
        });
        userTable.e(backButton)
                .a(desiredWidth)
                .b(desiredHeight)
                .f()
                .a(8)
                .h();
        BackgroundImage avatar = new BackgroundImage(
                MaskManager.getCircleMask());
        // The avatar is requested only when a picture URL exists; otherwise the masked image stays
        // without a loaded texture.
        if (session.getPictureUrl() != null) {
            RemoteImageLoader.loadTexture(
                    session.getPictureUrl(),
                    avatar);
        }
        userTable.e(avatar)
                .a(sizes.unit * 0.40f)
                .b(sizes.unit * 0.40f);
        root.e(userTable)
                .f(sizes.unit * 0.03f)
                .f()
                .c()
                .h(); 
        // The friends block is added only when the friend collection is non-null and its b field
        // is positive, so an absent or empty list adds no row at all.
        if(session.getFriends()!=null){
            if (session.getFriends().b > 0) {
                patchBuilder.setColor(b_2.a("30467f"));
                com.badlogic.gdx.f.a.c.n friendBackground = patchBuilder
                        .toImage();
                com.badlogic.gdx.f.a.b.n friendTable = new com.badlogic.gdx.f.a.b.n();
                friendTable.b(sizes.unit * 0.01f);
                friendTable.a(friendBackground);
                com.badlogic.gdx.f.a.b.h.a_2 friendsLabelStyle = new com.badlogic.gdx.f.a.b.h.a_2();
                friendsLabelStyle.a = labelFont;
                friendsLabelStyle.b = b_2.a("9ab0ea");
                com.badlogic.gdx.f.a.b.h friendsLabel = new com.badlogic.gdx.f.a.b.h(
                        "Facebook Friends",
                        friendsLabelStyle);
                friendTable.e(friendsLabel).h();
                com.badlogic.gdx.f.a.b.n friendsTable = new com.badlogic.gdx.f.a.b.n();
                // Each friend column is 15% of sizes.unit, with spacing of a tenth of that: unit
                // 1000 gives 150 and 15.
                float columnWidth = sizes.unit *
                        0.15f;
                float avatarSpacing = columnWidth * 0.1f;
                for (Credentials friend: session.getFriends()) {
                    friendsTable.e(createFriendRow(friend,columnWidth,avatarSpacing))
                            .f(avatarSpacing);
                }
                com.badlogic.gdx.f.a.b.j friendScroller = new com.badlogic.gdx.f.a.b.j(friendsTable);
                friendScroller.b(false, true);
                friendTable.e(friendScroller)
                        .f()
                        .c();
                root.e(friendTable)
                        .f()
                        .c()
                        .h();
            }
        }
        //User Details
        com.badlogic.gdx.f.a.b.n userDetailTable = new com.badlogic.gdx.f.a.b.n();
        userDetailTable.aa();
        patchBuilder
                .setColor(b_2.a("202020"));
        userDetailTable.a(patchBuilder.toImage());
        // Row height and padding for the whole detail table derive from labelFont.l(); every row
        // icon and the wallet icon scale from this value.
        float detailPadding = labelFont
                .l();
        userDetailTable.Z().d(detailPadding);
        userDetailTable
                .c(detailPadding,
                        detailPadding / 2f,
                        detailPadding,
                        detailPadding / 2f);
        com.badlogic.gdx.graphics.g2d.o nameRegion = atlas
                .a("icon_letter");
        // The icon width keeps the region's proportion at a height of detailPadding: with
        // detailPadding 20 and r() and s() returning 30 and 20, the width is 30. The mobile and
        // card icons below use the same formula.
        float nameWidth = (detailPadding
                * nameRegion.r()) /
                nameRegion.s();
        userDetailTable
                .e(new com.badlogic.gdx.f.a.b.f(nameRegion))
                .a(nameWidth)
                .b(detailPadding);
        com.badlogic.gdx.f.a.b.h nameLabel = new com.badlogic.gdx.f.a.b.h(
                session.getLastName(),
                labelStyle);
        nameLabel.b(true);
        userDetailTable.e(nameLabel)
                .a(sizes.unit * 0.50f)
                .a(8)
                .f();
        // Badge text and style are fixed here from isMuted(). The listener below re-reads
        // isMuted() at click time, so a Verify badge does nothing once the flag has become true.
        com.badlogic.gdx.f.a.b.h nameStateLabel = createVerifyBadge(
                session.isMuted());
        userDetailTable.e(nameStateLabel)
                .a(16)
                .h();
        nameStateLabel
                .a(new com.badlogic.gdx.f.a.c.e() {
                    @Override
                    public void a(com.badlogic.gdx.f.a.f event,
                                  float x,
                                  float y) {
                        // Only the unverified state acts. The screen is dismissed before the
                        // platform verification for the last name starts.
                        if(!session.isMuted()) {
                            dismiss();
                            getGame().platform
                                    .verifyName(session
                                            .getLastName());
                        }
                    }
                });
        com.badlogic.gdx.graphics.g2d.o emailRegion = atlas
                .a("icon_mobile");
        float emailWidth = (detailPadding
                * emailRegion.r()) /
                emailRegion.s();
        userDetailTable
                .e(new com.badlogic.gdx.f.a.b.f(emailRegion))
                .a(emailWidth)
                .b(detailPadding);
        com.badlogic.gdx.f.a.b.h emailLabel = new com.badlogic.gdx.f.a.b.h(
                session.getMsisdn(),
                labelStyle);
        emailLabel.b(true);
        userDetailTable.e(emailLabel)
                .a(sizes.unit * 0.50f)
                .a(8)
                .f();
        // Same pattern as the name row, driven by isOnline() and leading to verifyEmail().
        com.badlogic.gdx.f.a.b.h emailStateLabel = createVerifyBadge(
               session.isOnline());

        userDetailTable.e(emailStateLabel)
                .a(16)
                .h();
        emailStateLabel
                .a(new com.badlogic.gdx.f.a.c.e() {
                    @Override
                    public void a(com.badlogic.gdx.f.a.f event,
                                  float x,
                                  float y) {
                        if(!session.isOnline()) {
                            dismiss();
                            getGame().platform.verifyEmail();
                        }
                    }
                });
        com.badlogic.gdx.graphics.g2d.o cardRegion = atlas
                .a("icon_card");
        float cardWidth = (detailPadding
                * cardRegion.r()) /
                cardRegion.s();
        userDetailTable
                .e(new com.badlogic.gdx.f.a.b.f(cardRegion))
                .a(cardWidth)
                .b(detailPadding);
        // Chooses the colour, status text and detail text from the bio value. matches() tests the
        // whole string, so only exactly VERIFIED or PENDING take those branches; null means
        // nothing was uploaded, and any other value is shown as Failed.
        PatchBuilder bioPatch;
        String status;
        String motto;
        if(AppState.currentProfile.getBio() == null){
            bioPatch = new PatchBuilder(4f,4f)
                    .setColor(b_2.d);
            status = "Upload";
            motto = "Upload your PAN Card";
        }else {
            if (AppState.currentProfile.getBio().matches("VERIFIED")) {
                bioPatch = new PatchBuilder(4f, 4f)
                        .setColor(b_2.n);
                status = "Verified";
                motto = AppState.currentProfile.getTimezone();
            }else if(AppState.currentProfile.getBio().matches("PENDING")){
                bioPatch = new PatchBuilder(4f, 4f)
                        .setColor(b_2.v);
                status = "Pending";
                motto = AppState.currentProfile.getTimezone();
            }else{
                bioPatch = new PatchBuilder(4f, 4f)
                        .setColor(b_2.z);
                status = "Failed";
                motto = "Upload Again";
            }
        }
        com.badlogic.gdx.f.a.c.n bulbPatch = bioPatch
                .toImage();
        // The status badge insets scale with sizes.scale: scale 2 gives 16 on the first two calls
        // and 8 on the last two. showPending and showFailed repeat these same values.
        bulbPatch.a(8f *
                sizes.scale);
        bulbPatch.d(8f *
                sizes.scale);
        bulbPatch.e(sizes.scale *
                4f);
        bulbPatch.f(sizes.scale *
                4f);
        // Kept as a field because showPending and showFailed replace its third field with a new
        // patch.
        statusStyle = new com.badlogic.gdx.f.a.b.h.a_2();
        statusStyle.a = bodyFont;
        statusStyle.b = b_2.c;
        statusStyle.c = bulbPatch;
        detailLabel = new com.badlogic.gdx.f.a.b.h(
                motto,
                labelStyle);
        userDetailTable.e(detailLabel)
                .a(sizes.unit * 0.50f)
                .a(8)
                .f();
        statusLabel = new com.badlogic.gdx.f.a.b.h(
                status,
                statusStyle);
        userDetailTable.e(statusLabel)
                .a(16).h();
        // Opens the upload screen only when no bio exists or the bio is exactly FAILED. onShow
        // receives this screen before show() places the upload screen on this screen's stage.
        statusLabel.a(new com.badlogic.gdx.f.a.c.e(){
            @Override
            public void a(com.badlogic.gdx.f.a.f event,
                          float x,
                          float y){
                if(AppState.currentProfile.getBio() == null){
                    PanUploadScreen panUpload = new PanUploadScreen(getScreen());
                    panUpload.onShow(ProfileScreen.this);
                    panUpload.show(ProfileScreen.this.getStage());
                }else{
                    if(AppState.currentProfile.getBio().matches("FAILED")){
                        PanUploadScreen panUpload = new PanUploadScreen(getScreen());
                        panUpload.onShow(ProfileScreen.this);
                        panUpload.show(ProfileScreen.this.getStage());
                    }
                }
            }
        });
        patchBuilder = new PatchBuilder(20f, 20f);
        patchBuilder
                .setColor(b_2.a("f29e21"))
                .setShadowSize(4f);
        com.badlogic.gdx.f.a.c.j walletBackground = patchBuilder
                .toShadowDrawable();
        com.badlogic.gdx.graphics.g2d.o walletRegion = atlas
                .a("icon_transaction");
        float walletHeight = detailPadding * 0.95f;
        float walletWidth = (walletHeight
                * walletRegion.r()) /
                walletRegion.s();
        DistanceFieldFont walletFont = DistanceFieldFont.create(
                FontType.Normal,
                10f);
        com.badlogic.gdx.f.a.b.h.a_2 walletStyle = new com.badlogic.gdx.f.a.b.h.a_2();
        walletStyle.a = walletFont;
        walletStyle.b = b_2.z;
        // Starts with empty text so the message row exists even when there is nothing to show.
        transactionLabel = new com.badlogic.gdx.f.a.b.h(
                "",
                walletStyle);
        // A non-empty AppState.selectedMatchId is shown once as the message and then cleared, so
        // rebuilding the screen does not show it again. The label built here replaces the empty
        // one before either is added to the table.
        if(!AppState.selectedMatchId.matches("")){
            transactionLabel = new com.badlogic.gdx.f.a.b.h(
                    AppState.selectedMatchId,
                    walletStyle);
            AppState.selectedMatchId = "";
            transactionLabel.a(true);
            transactionLabel.a(1);
        }
        userDetailTable
                .e(transactionLabel)
                .a(sizes.unit * 0.8f)
                .b(3)
                .g()
                .h();

        // Declared final because the click listener below passes it to the shake effect.
        final com.badlogic.gdx.f.a.b.n walletTable = new com.badlogic.gdx.f.a.b.n();
        walletTable.a(walletBackground);
        walletTable.e(new com.badlogic.gdx.f.a.b.f(walletRegion))
                .a(walletWidth)
                .b(walletHeight);

        com.badlogic.gdx.f.a.b.h.a_2 walletLabelStyle = new com.badlogic.gdx.f.a.b.h.a_2();
        walletLabelStyle.a = labelFont;
        walletLabelStyle.b = b_2.c;
        walletTable.e(new com.badlogic.gdx.f.a.b.h("Transactions", walletLabelStyle))
                .f(sizes.scale * 4f);
        walletTable.a(com.badlogic.gdx.scenes.scene2d.Touchable.enabled);
        walletTable
                .a(new com.badlogic.gdx.f.a.c.e() {

                    @Override
                    public void a(com.badlogic.gdx.f.a.f event,
                                  float x,
                                  float y) {
                        // Shakes the button, shows the loader, then starts the account-summary
                        // request. The loader stays up until one of the onEvent methods dismisses
                        // it.
                        ActorEffects.playShake(
                                walletTable,
                                getTweenManager());
                        loader.show(ProfileScreen.this.getStage());
                        new GameApi(getGame(),ProfileScreen.this).fetchAccountSummary();
                    }
                });

        // faceTop and faceBottom come from one builder with the same size and shadow but different
        // colours, and fill the button style's a and b fields.
        patchBuilder = new PatchBuilder(20f, 40f);
        patchBuilder
                .setColor(b_2.a("3b5998"))
                .setShadowSize(5f);
        com.badlogic.gdx.f.a.c.j faceTop = patchBuilder
                .toShadowDrawable();
        patchBuilder.setColor(b_2.a("233760"));
        com.badlogic.gdx.f.a.c.j faceBottom = patchBuilder
                .toShadowDrawable();
        com.badlogic.gdx.f.a.b.p.a_2 faceStyle = new com.badlogic.gdx.f.a.b.p.a_2();
        faceStyle.m = labelFont;
        faceStyle.n = b_2.c;
        faceStyle.o = b_2.a("3b5998");
        faceStyle.a = faceTop;
        faceStyle.b = faceBottom;
        com.badlogic.gdx.f.a.b.p faceButton = new com.badlogic.gdx.f.a.b.p(
                "Like us on facebook",
                faceStyle);
        userDetailTable
                .e(faceButton)
                .a(sizes.unit * 0.70f)
                .b(3)
                .c()
                .g()
                .h();
        faceButton
                .a(new com.badlogic.gdx.f.a.c.e() {
                    @Override
                    public void a(com.badlogic.gdx.f.a.f event,
                                  float x,
                                  float y) {
                        SoundPlayer.playClick();
                        // Without a network, the link is not opened and a NetworkErrorScreen is
                        // shown on this stage instead.
                        if(getGame().platform.isNetworkAvailable()){
                            getGame().platform.openUrl("https://www.facebook.com/example-page/?modal=composer");
                        }else{
                            new NetworkErrorScreen(getScreen()).show(ProfileScreen.this.getStage());
                        }
                    }
                });
        root.e(userDetailTable).e().b();

    }

    /**
     * Returns a new label on each call: Verified in verifiedStyle when true, otherwise Verify in
     * verifyStyle, the only one of the two with a background.
     */
    private com.badlogic.gdx.f.a.b.h createVerifyBadge(boolean isVerified) {
        if (isVerified) {
            return new com.badlogic.gdx.f.a.b.h("Verified", verifiedStyle);
        } else {
            return new com.badlogic.gdx.f.a.b.h("Verify", verifyStyle);
        }
    }

    /**
     * Builds one friend column: a circular avatar loaded from getRefreshToken(), followed by
     * getAccessToken() as text in friendNameStyle, given 1.5 times the column width (225 for a
     * width of 150).
     */
    private com.badlogic.gdx.f.a.b.n createFriendRow(Credentials profile,
                                                     float width,
                                                     float padding) {
        com.badlogic.gdx.f.a.b.n row = new com.badlogic.gdx.f.a.b.n();
        BackgroundImage avatar = new BackgroundImage(
                MaskManager.getCircleMask());
        RemoteImageLoader.loadTexture(
                profile.getRefreshToken(),
                avatar);
        row.e(avatar).a(width).b(width)
                .f(padding).h();
        com.badlogic.gdx.f.a.b.h name = new com.badlogic.gdx.f.a.b.h(
                profile.getAccessToken(),
                friendNameStyle);
        name.b(true);
        name.a(1);
        row.e(name).a(1.5f * width);
        return row;
    }
    /**
     * Dismisses the loader for every flag; only flag 15 opens the AccountSummaryDialog. The dialog
     * is built with this screen's atlas inside a Runnable handed to Gdx.app, rather than directly
     * inside this callback.
     */
    @Override
    public void onEventOne(int flag, String responseJSON) {
        loader.dismiss();
        switch (flag){
            case 15:
                Gdx.app
                        .a(new Runnable() {
                            @Override
                            public void run() {
                                AccountSummaryDialog dialog = new AccountSummaryDialog(
                                        getScreen(),
                                        atlas);
                                dialog.show(getStage());
                            }
                        });
                break;
            default:
                break;
        }
    }

    /**
     * Failure callbacks show a two-second top message and dismiss the loader, so neither
     * onEventTwo nor onEventThree leaves it on screen.
     */
    @Override
    public void onEventTwo(int flag, String responseJSON) {
        SoundPlayer2.showTopMessage("Internet Connection Error.Please try again.", 2.0f);
        loader.dismiss();
    }

    @Override
    public void onEventThree(int flag, String responseJSON){
        SoundPlayer2.showTopMessage("Request Timed Out!", 2.0f);
        loader.dismiss();
    }

    /**
     * Requires buildLayout to have run, since it writes transactionLabel, statusLabel, detailLabel
     * and statusStyle. The update runs in a Runnable passed to Gdx.app, as in onEventOne. The
     * message takes the colour used for Verified in buildLayout, the badge takes the Pending
     * colour, and the detail text is re-read from AppState.currentProfile.getTimezone().
     */
    public void showPending(final String message){
        Gdx.app.a(new Runnable(){
            @Override
            public void run() {
                // Sets field b on the object that transactionLabel.b() returns, before the text
                // changes.
                transactionLabel.b().b =
                        b_2.n;
                transactionLabel.a(message);
                transactionLabel.a(true);
                transactionLabel.a(1);
                PatchBuilder patchBuilder = new PatchBuilder(4f, 4f);
                com.badlogic.gdx.f.a.c.n bulbPatch = patchBuilder
                        .setColor(b_2.v)
                        .toImage();
                bulbPatch.a(8f *
                        sizes.scale);
                bulbPatch.d(8f *
                        sizes.scale);
                bulbPatch.e(sizes.scale *
                        4f);
                bulbPatch.f(sizes.scale *
                        4f);
                statusLabel.a("Pending");
                detailLabel.a(AppState.currentProfile.getTimezone());
                // Places the new patch into statusStyle, the style statusLabel was created with,
                // replacing the patch set in buildLayout.
                statusStyle.c = bulbPatch;
            }
        });
    }

    /**
     * Mirrors showPending for a failed upload: the message and the badge both take the Failed
     * colour, and the detail text is fixed to Upload Again, matching the last branch in
     * buildLayout. It does not touch AppState, so a tap on the status badge still follows the
     * stored bio.
     */
    public void showFailed(final String message){
        Gdx.app.a(new Runnable(){
            @Override
            public void run() {
                transactionLabel.b().b =
                        b_2.z;
                transactionLabel.a(message);
                transactionLabel.a(true);
                transactionLabel.a(1);
                PatchBuilder patchBuilder = new PatchBuilder(4f, 4f);
                com.badlogic.gdx.f.a.c.n bulbPatch = patchBuilder
                        .setColor(b_2.z)
                        .toImage();
                bulbPatch.a(8f *
                        sizes.scale);
                bulbPatch.d(8f *
                        sizes.scale);
                bulbPatch.e(sizes.scale *
                        4f);
                bulbPatch.f(sizes.scale *
                        4f);
                statusLabel.a("Failed");
                detailLabel.a("Upload Again");
                statusStyle.c = bulbPatch;
            }
        });
    }
}
