/*
 * Shows a purchase list built from AppState.contestList. Each contest gets one row with its game
 * count, name, optional footer and rupee price, placed with a cricket picture and a cancel button.
 * buildUi loads a dedicated shop atlas, five fonts and a divider. buildScreen, run from the
 * constructor, first makes the pieces every row shares (price box, row background), then calls
 * buildItemRow once per contest. Tapping a row pulses it and opens a PaymentScreen for that
 * contest. The cancel button or event code 21 dismisses the screen, and onClose handles the shop
 * atlas.
 */
package best.pro.bulbsmash.screens;

import best.pro.bulbsmash.ui2.ActorEffects;
import best.pro.bulbsmash.config.AppState;
import best.pro.bulbsmash.data.BaseScreen;
import best.pro.bulbsmash.data.Layout;
import best.pro.bulbsmash.data.ScrollScreen;
import best.pro.bulbsmash.api.Assets;
import best.pro.bulbsmash.api.ScreenMetrics;
import best.pro.bulbsmash.api.SoundPlayer;
import best.pro.bulbsmash.support.drawable.ActorFactory;
import best.pro.bulbsmash.support.drawable.PatchBuilder;
import best.pro.bulbsmash.font.FontType;
import best.pro.bulbsmash.font.DistanceFieldFont;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class ShopScreen extends ScrollScreen {

    private TextureAtlas atlas;
    private TextureAtlas iconAtlas;
    private Assets assets;

    /**
     * This atlas is loaded from its own file in buildUi, unlike atlas and iconAtlas, which come
     * from Assets. onClose acts only on this one.
     */
    private TextureAtlas shopAtlas;

    private ScreenMetrics metrics;
    private DistanceFieldFont titleFont;
    private DistanceFieldFont priceFont;
    private DistanceFieldFont mediumFont;
    private DistanceFieldFont smallFont;
    private DistanceFieldFont tinyFont;

    private com.badlogic.gdx.f.a.b.h.a_2 selectedStyle;
    private com.badlogic.gdx.f.a.b.h.a_2 normalStyle;

    /**
     * The price box is built once in buildScreen and added to every row's price group, so all rows
     * share this single instance.
     */
    private com.badlogic.gdx.f.a.c.n priceBox;
    private com.badlogic.gdx.f.a.c.j itemBackground;

    private TextureRegion rupeeIcon;
    /**
     * These are overwritten by each buildItemRow call, so after buildScreen they hold the last
     * row's values.
     */
    private float iconWidth;
    private float iconHeight;

    private TextureRegion cricketImage;
    private com.badlogic.gdx.f.a.c.n dividerImage;

    private com.badlogic.gdx.graphics.m viewport;

    /**
     * buildScreen relies on the fields assigned in buildUi, so those must be set before the
     * constructor calls it.
     */
    public ShopScreen(BaseScreen lastScreen) {
        super(lastScreen);
        requestBack(true);
        buildScreen();
    }

    @Override
    public void buildUi() {
        metrics = ScreenMetrics.getInstance();
        assets = Assets.getInstance();

        // The shop atlas is read from textures/atlas/shop.pack each time a ShopScreen is built. It
        // supplies the row and price backgrounds.
        shopAtlas = new TextureAtlas(Gdx.files.b("textures/atlas/shop.pack"));

        viewport = assets.viewport;
        atlas = assets.atlas;
        iconAtlas = assets.iconAtlas;

        titleFont = DistanceFieldFont.create(FontType.Normal,28);
        titleFont.withOutline(0.35f,Color.valueOf("fcffff"));
        titleFont.withoutEffects();

        priceFont = DistanceFieldFont.create(FontType.Normal, 20);
        priceFont.withoutEffects();

        mediumFont = DistanceFieldFont.create(FontType.Normal, 28);
        mediumFont.withoutEffects();

        smallFont = DistanceFieldFont.create(FontType.Normal,16);
        smallFont.withoutEffects();

        tinyFont = DistanceFieldFont.create(FontType.Normal,12);
        tinyFont.withoutEffects();

        // This single 2x2 divider, in the same colour as the titles, is placed in every row
        // between the game count and the name.
        dividerImage = new PatchBuilder(2, 2).setColor(Color.valueOf("ca495d")).toImage();
    }

    public void buildScreen() {
        // Each entry is cast to Layout in the loop below. An empty list leaves the item table with
        // no rows.
        final com.badlogic.gdx.utils.Array contests = AppState.contestList;

        com.badlogic.gdx.f.a.b.n root = getContentTable();

        com.badlogic.gdx.f.a.b.m rootStack = new com.badlogic.gdx.f.a.b.m();
        root.e(rootStack);

        float width = metrics.width;
        // Height keeps the viewport's b()/a() proportion. For width 1080 and a ratio of 1.2,
        // height is 1296 and padding is 129.6.
        float height = width * viewport.b() / viewport.a();

        cricketImage = atlas.findRegion("cricket_shop");
        float cricketHeight;
        float cricketWidth;

        // The cricket picture is 45% of the width, and its height comes from the region's s()/r().
        // For example, 1080 wide gives 486, and s()/r() = 0.5 makes it 243 tall. That height then
        // drives the content (0.55), bottom (0.48) and buttonsGroup (0.45) offsets.
        cricketWidth = width * 0.45f;
        cricketHeight = cricketWidth * cricketImage.s() / cricketImage.r();

        com.badlogic.gdx.f.a.c.n patch = ActorFactory.createImage(viewport, width, height);
        patch.f(0.25f * height);
        patch.e(0.25f * height);

        com.badlogic.gdx.f.a.b.n bottom = new com.badlogic.gdx.f.a.b.n();

        float padding = height * 0.1f;
        com.badlogic.gdx.f.a.b.n content = new com.badlogic.gdx.f.a.b.n();
        content.aa();
        content.c(0.55f * cricketHeight).p(2.5f * padding);
        content.a(patch);
        com.badlogic.gdx.f.a.b.h.a_2 labelStyle = new com.badlogic.gdx.f.a.b.h.a_2();
        labelStyle.a = titleFont;
        labelStyle.b = Color.valueOf("ca495d");
        content.e(new com.badlogic.gdx.f.a.b.h("Purchase", labelStyle)).i(padding / 2).h();

        normalStyle = new com.badlogic.gdx.f.a.b.h.a_2();
        normalStyle.a = smallFont;
        normalStyle.b = Color.c;

        selectedStyle = new com.badlogic.gdx.f.a.b.h.a_2();
        selectedStyle.a = smallFont;
        selectedStyle.b = Color.valueOf("20d7ff");

        TextureRegion itemRegion = shopAtlas.findRegion("background_item");
        // Rows are 83% of the width, and row height follows the item region's s()/r(). The price
        // box is then sized from that row height using the price region's r()/s(), so both share
        // itemHeight.
        float itemWidth = width * 0.83f;
        float itemHeight = itemWidth * itemRegion.s() / itemRegion.r();

        TextureRegion priceRegion = shopAtlas.findRegion("background_price");
        float priceWidth = itemHeight * priceRegion.r() / priceRegion.s();
        priceBox = ActorFactory.createImage(priceRegion, priceWidth, itemHeight);
        priceBox.a(priceWidth * 0.1f);

        rupeeIcon = iconAtlas.findRegion("icon_rupee_white");

        // This one 10x10 drawable with a 4-unit shadow becomes the background of every row.
        PatchBuilder builder = new PatchBuilder(10 , 10);
        builder.setColor(Color.valueOf("f3dbb9")).setShadowSize(4);
        itemBackground = builder.toShadowDrawable();
        com.badlogic.gdx.f.a.b.n items = new com.badlogic.gdx.f.a.b.n();
        items.b(0.01f * width);

        // Every row but the last gets the extra i(itemHeight * 0.2f).h() calls, so that spacing
        // falls only between rows. With 3 contests, rows 0 and 1 get it and row 2 does not.
        for (int i = 0; i < contests.b; i++) {
            if (i == contests.b - 1) {
                items.e(buildItemRow((Layout) contests.a(i),itemWidth)).a(itemWidth).c();
            } else {
                items.e(buildItemRow((Layout) contests.a(i),itemWidth)).a(itemWidth).c().i(itemHeight * 0.2f).h();
            }
        }
        com.badlogic.gdx.f.a.b.j itemTable = new com.badlogic.gdx.f.a.b.j(items);
        itemTable.b(true, false);

        content.e(itemTable).b(0.65f * height);

        bottom.e(content).b(0.48f * cricketHeight, 0, 0, 0);
        rootStack.e(bottom);
        com.badlogic.gdx.f.a.b.n buttonsGroup = new com.badlogic.gdx.f.a.b.n();
        buttonsGroup.aa().ad();

        TextureAtlas.AtlasRegion cancel = atlas.findRegion("button_cancel");

        float buttonDim = width * 0.18f;
        buttonsGroup.c(0.45f * cricketHeight);

        // The cancel button is a square 18% of the screen width.
        com.badlogic.gdx.f.a.c.n cb = ActorFactory.createImage(cancel, buttonDim, buttonDim);
        com.badlogic.gdx.f.a.b.g cancelButton = new com.badlogic.gdx.f.a.b.g(cb);

        buttonsGroup.e(cancelButton);

        cancelButton.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                SoundPlayer.playClick();
                dismiss();
            }
        });

        // The cricket picture is added to rootStack after bottom and before buttonsGroup.
        com.badlogic.gdx.f.a.b.n topZone = new com.badlogic.gdx.f.a.b.n();
        topZone.aa();
        topZone.e(new com.badlogic.gdx.f.a.b.f(cricketImage)).a(cricketWidth).b(cricketHeight);

        rootStack.e(topZone);
        rootStack.e(buttonsGroup);
    }


    /**
     * Builds one tappable row for a contest from shared fields (itemBackground, dividerImage,
     * priceBox, rupeeIcon and the fonts), so buildUi and the earlier buildScreen steps must have
     * run. Parts are added in this order: game count over "GAMES", the divider, the name with an
     * optional footer, then the rupee price.
     */
    private com.badlogic.gdx.f.a.b.n buildItemRow(final Layout items, float width) {
        final com.badlogic.gdx.f.a.b.n row = new com.badlogic.gdx.f.a.b.n();
        row.a(itemBackground);
        row.d(4 * metrics.scale);

        // getScale supplies the price, while getHeight supplies the number shown above "GAMES".
        // The price is a float turned into text, so 49 shows as "49.0".
        float price = items.getScale();
        com.badlogic.gdx.f.a.b.h.a_2 priceLabelStyle = new com.badlogic.gdx.f.a.b.h.a_2();
        priceLabelStyle.a = priceFont;
        priceLabelStyle.b = Color.valueOf("ca495d");


        com.badlogic.gdx.f.a.b.h.a_2 priceValueStyle = new com.badlogic.gdx.f.a.b.h.a_2();
        priceValueStyle.a = mediumFont;
        priceValueStyle.b = Color.valueOf("ca495d");

        com.badlogic.gdx.f.a.b.n priceBlock = new com.badlogic.gdx.f.a.b.n();
        priceBlock.e(new com.badlogic.gdx.f.a.b.h(items.getHeight() + "", priceValueStyle)).h();
        priceBlock.e(new com.badlogic.gdx.f.a.b.h("GAMES", priceLabelStyle));
        row.e(priceBlock);

        row.e(new com.badlogic.gdx.f.a.b.f(dividerImage)).g().d().f(4 * metrics.scale);
        com.badlogic.gdx.f.a.b.n nameFooter = new com.badlogic.gdx.f.a.b.n();

        com.badlogic.gdx.f.a.b.h.a_2 contestNameStyle = new com.badlogic.gdx.f.a.b.h.a_2();
        contestNameStyle.a = tinyFont;
        contestNameStyle.b = Color.valueOf("00f0ff");
        nameFooter.e(new com.badlogic.gdx.f.a.b.h(items.getHeader(), contestNameStyle)).h();

        com.badlogic.gdx.f.a.b.h.a_2 contestFooterStyle = new com.badlogic.gdx.f.a.b.h.a_2();
        contestFooterStyle.a = tinyFont;
        contestFooterStyle.b = Color.t;

        // Without a footer, nameFooter holds only the contest name.
        if (items.getFooter() != null && !items.getFooter().isEmpty())
            nameFooter.e(new com.badlogic.gdx.f.a.b.h(items.getFooter(), contestFooterStyle));

        row.e(nameFooter).f();
        com.badlogic.gdx.f.a.b.n priceGroup = new com.badlogic.gdx.f.a.b.n();
        priceGroup.a(priceBox);

        com.badlogic.gdx.f.a.b.h.a_2 itemsPriceStyle = new com.badlogic.gdx.f.a.b.h.a_2();
        // Prices under 100 use the 28-size mediumFont and the rest the 20-size priceFont, so 49
        // gets 28 and 150 gets 20. The rupee icon is sized from the chosen font, so it matches the
        // digits.
        itemsPriceStyle.a = price < 100 ? mediumFont : priceFont;
        itemsPriceStyle.b = Color.c;

        iconHeight = itemsPriceStyle.a.l();
        iconWidth = iconHeight * rupeeIcon.r() / rupeeIcon.s();

        priceGroup.e(new com.badlogic.gdx.f.a.b.f(rupeeIcon)).a(iconWidth).b(iconHeight).j(iconWidth * 0.3f);
        priceGroup.e(new com.badlogic.gdx.f.a.b.h(price + "", itemsPriceStyle));
        // 16 aligns the price group to the right
        row.e(priceGroup).e().d().a(16);
        row.a(com.badlogic.gdx.scenes.scene2d.Touchable.enabled);
        row.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                ActorEffects.pulse(row);

                // items is the final Layout captured for this row, so each row opens payment for
                // its own contest, with this screen passed as the one behind.
                PaymentScreen paymentScreen = new PaymentScreen(ShopScreen.this, cricketImage, items);
                paymentScreen.show(getStage());
            }
        });

        return row;
    }

    @Override
    public void onEventOne(final int i, final String message) {
        // postRunnable defers the check and dismiss to the libGDX render thread. Only code 21
        // acts, and other codes and message are ignored.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                if (i == 21) {
                    dismiss();
                }
            }
        });
    }

    @Override
    public void onClose() {
        // Only the shop atlas made in buildUi is handled here. The fonts and divider created there
        // are not touched.
        shopAtlas.c();
    }
}
