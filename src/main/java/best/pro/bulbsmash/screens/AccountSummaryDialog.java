/*
 * Builds a full-screen account statement. It has a top bar with a back button, a title and the
 * balance from AppState.userProfile, then a fixed header row, then a scrollable list with one row
 * per entry in AppState.leagueList. The constructor stores the icon atlas and the profile, then
 * calls buildLayout. buildLayout reads the metrics, assets, fonts, row style and divider image
 * that buildUi assigns, so buildUi must have run before it. Each row is appended by
 * addTransactionRow, and every row reuses the same rowLabelStyle and dividerImage. onClose calls
 * c() on the two fonts built in buildUi after the superclass close.
 */
package best.pro.bulbsmash.screens;

import best.pro.bulbsmash.config.AppState;
import best.pro.bulbsmash.data.BaseScreen;
import best.pro.bulbsmash.data.Labels;
import best.pro.bulbsmash.data.ScrollScreen;
import best.pro.bulbsmash.data.UserProfile;
import best.pro.bulbsmash.ui2.ActorEffects;
import best.pro.bulbsmash.api.Assets;
import best.pro.bulbsmash.api.ScreenMetrics;
import best.pro.bulbsmash.support.drawable.ActorFactory;
import best.pro.bulbsmash.support.drawable.PatchBuilder;
import best.pro.bulbsmash.font.DistanceFieldFont;
import best.pro.bulbsmash.font.FontType;
import com.badlogic.gdx.graphics.b_2;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Keeps the fonts, row style and divider that buildUi builds once, so every transaction row added
 * later shares these instances instead of building its own.
 */
public class AccountSummaryDialog extends ScrollScreen {

    private Assets assets;
    private ScreenMetrics layout;
    private DistanceFieldFont headerFont, bodyFont;
    private com.badlogic.gdx.f.a.b.h.a_2 rowLabelStyle;
    private com.badlogic.gdx.f.a.c.n dividerImage;
    private com.badlogic.gdx.graphics.g2d.n walletAtlas, iconAtlas;

    private UserProfile wallet;
    public AccountSummaryDialog(BaseScreen baseScreen, com.badlogic.gdx.graphics.g2d.n atlas) {
        super(baseScreen);
        this.iconAtlas = atlas;
        // wallet may be null; buildLayout then shows "--" in place of a balance rather than
        // calling getBalance.
        wallet= AppState.userProfile;
        requestBack(true);
        // Runs after super(...) and the two assignments above, because buildLayout reads iconAtlas
        // for the back icon and wallet for the balance.
        buildLayout();
    }

    @Override
    public void buildUi() {
        layout = ScreenMetrics.getInstance();
        assets = Assets.getInstance();

        walletAtlas = assets.backgroundAtlas;

        headerFont = DistanceFieldFont.create(FontType.Normal, 16);
        bodyFont = DistanceFieldFont.create(FontType.Normal, 12);

        this.rowLabelStyle = new com.badlogic.gdx.f.a.b.h.a_2();
        rowLabelStyle.a = bodyFont;
        rowLabelStyle.b = b_2.a("656565");

        // Divider thickness is 2 divided by density, so it stays thin on dense screens; density 2
        // gives 1.0.
        PatchBuilder dividerBuilder = new PatchBuilder(1, 2.0f / layout.density);
        dividerBuilder.setColor(b_2.a("656565"));
        dividerImage = dividerBuilder.toImage();
    }

    public void buildLayout(){

        com.badlogic.gdx.f.a.b.n rootTable=getContentTable();
        rootTable.Z().d(0);
        rootTable.Z().f(0);
        rootTable.aa();

        // background
        PatchBuilder bgPatchBuilder = new PatchBuilder(10, 10);
        bgPatchBuilder.setColor(b_2.a("111111"));
        rootTable.a(bgPatchBuilder.toImage());

        // title
        com.badlogic.gdx.f.a.b.h.a_2 titleStyle = new com.badlogic.gdx.f.a.b.h.a_2();
        titleStyle.a = headerFont;
        titleStyle.b = b_2.c;

        // top bar
        com.badlogic.gdx.f.a.b.n topBarTable = new com.badlogic.gdx.f.a.b.n();
        topBarTable.b(layout.width * 0.02f);

        com.badlogic.gdx.graphics.g2d.o backgroundRegion=iconAtlas.a("icon_back");
        // The back icon width is 8% of screen width, and its height keeps the region's s() to r()
        // proportion: screen width 1000 with r() 64 and s() 48 gives 80 by 60.
        float width=layout.width*0.08f, height=backgroundRegion.s()*width/backgroundRegion.r();
        com.badlogic.gdx.f.a.c.n backgroundImage = ActorFactory.createImage(backgroundRegion, width, height);

        com.badlogic.gdx.f.a.b.g backButton = new com.badlogic.gdx.f.a.b.g(backgroundImage, backgroundImage);
        backButton.a(new com.badlogic.gdx.f.a.c.e(){
            @Override
            public void a(com.badlogic.gdx.f.a.f actor, float x, float y) {
                ActorEffects.playShake(backButton, getTweenManager());
                dismiss();
            }
        });

        topBarTable.e(backButton).a(width).b(height).a(8);
        topBarTable.e(new com.badlogic.gdx.f.a.b.h("Account Summary", titleStyle)).f();

        //wallet
        com.badlogic.gdx.graphics.g2d.o currencyRegion = walletAtlas.a("icon_wallet_green");
        float amountHeight = headerFont.l();
        // The wallet icon takes its height from the header font's l() value and scales its width
        // by the region's r() to s() proportion: r() 40, s() 20 and l() 30 give 60 by 30.
        float amountWidth = (currencyRegion.r() * amountHeight) / currencyRegion.s();

        // currency label
        topBarTable.e(new com.badlogic.gdx.f.a.b.f(currencyRegion)).f(layout.density * 4.0f).a(amountWidth).b(amountHeight);

        // wallet money
        com.badlogic.gdx.f.a.b.h.a_2 amountStyle = new com.badlogic.gdx.f.a.b.h.a_2();
        amountStyle.a = headerFont;
        amountStyle.b = b_2.a("8bff26");
        // The balance is turned into text by string concatenation of getBalance(); a null profile
        // shows "--".
        topBarTable.e(new com.badlogic.gdx.f.a.b.h(wallet!=null?
                ""+wallet.getBalance():
                "--", amountStyle));

        rootTable.e(topBarTable).f().c().h();

        // creating divider
        bgPatchBuilder.setColor(b_2.a("303030"));
        com.badlogic.gdx.f.a.c.n listBackground = bgPatchBuilder.toImage();
        rootTable.e(new com.badlogic.gdx.f.a.b.f(listBackground)).f().c().b(layout.height * 0.08f).d().h();

        // creating the header row
        bgPatchBuilder.setColor(b_2.a("242424"));
        com.badlogic.gdx.f.a.b.n headerTable = new com.badlogic.gdx.f.a.b.n();
        headerTable.c(layout.density * 4.0f, 0, layout.density * 4.0f, 0);
        headerTable.a(bgPatchBuilder.toImage());

        com.badlogic.gdx.f.a.b.h.a_2 headerStyle = new com.badlogic.gdx.f.a.b.h.a_2();
        headerStyle.a = headerFont;
        headerStyle.b = b_2.a("656565");

        // date
        com.badlogic.gdx.f.a.b.h dateColumnLabel = new com.badlogic.gdx.f.a.b.h("Date", headerStyle);
        dateColumnLabel.a(1);
        // Column widths are 20%, 55% and 20% of screen width, e.g. 200, 550 and 200 for width
        // 1000. addTransactionRow gives the description the same 55%, so row text sits under these
        // headers.
        headerTable.e(dateColumnLabel).a(layout.width * 0.2f).f();

        // description
        com.badlogic.gdx.f.a.b.h taskColumnLabel = new com.badlogic.gdx.f.a.b.h("Description", headerStyle);
        taskColumnLabel.a(1);
        headerTable.e(taskColumnLabel).a(layout.width * 0.55f).a(1);

        // amount
        com.badlogic.gdx.f.a.b.h amountColumnLabel = new com.badlogic.gdx.f.a.b.h("Amount", headerStyle);
        amountColumnLabel.a(1);
        headerTable.e(amountColumnLabel).a(layout.width * 0.2f).f();

        rootTable.e(headerTable).f().c().h();



        com.badlogic.gdx.f.a.b.n itemsTable = new com.badlogic.gdx.f.a.b.n();
        itemsTable.c(8.0f * layout.density);
        // The quoted literal holds a newline, so the date appears on one line and "at" plus a
        // 12-hour time with an AM/PM marker appears on a second line.
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("dd/MM/yy'\nat 'hh:mm aa");
        // Times are formatted in the zone with ID "IST" rather than the device's default zone.
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("IST"));

        // When the list is null or fails the b>0 check, no rows are added and the scroll pane
        // holds an empty table under the headers.
        if(AppState.leagueList!=null && AppState.leagueList.b>0){
            for(Labels item:AppState.leagueList){

                // Each entry's description must be a decimal epoch-millisecond string; a
                // non-numeric one makes Long.parseLong throw NumberFormatException, which ends the
                // layout build. Title fills the description column and caption fills the amount
                // column.
                addTransactionRow(itemsTable,simpleDateFormat.format(new Date(Long.parseLong(item.getDescription()))),item.getTitle(),item.getCaption());

            }

        }
        com.badlogic.gdx.f.a.b.j itemsScrollPane = new com.badlogic.gdx.f.a.b.j(itemsTable);
        itemsScrollPane.b(true, false);

        rootTable.e(itemsScrollPane).f().c();
    }

    /**
     * Appends one row of date, description and amount labels, followed by a divider cell. It
     * depends on rowLabelStyle, dividerImage and layout already being set by buildUi.
     */
    private void addTransactionRow(com.badlogic.gdx.f.a.b.n table, String date, String desc, String amount) {

        //date
        com.badlogic.gdx.f.a.b.h dateLabel = new com.badlogic.gdx.f.a.b.h(date, rowLabelStyle);
        dateLabel.a(1);
        table.e(dateLabel).f().a(2);

        // description
        com.badlogic.gdx.f.a.b.h descriptionLabel = new com.badlogic.gdx.f.a.b.h(desc, rowLabelStyle);
        descriptionLabel.a(true);
        descriptionLabel.a(1);
        // Only the description label gets a(true) and a fixed 55% width, matching the header
        // column above it.
        table.e(descriptionLabel).a(1).a(layout.width * 0.55f);

        // amount
        com.badlogic.gdx.f.a.b.h amountLabel = new com.badlogic.gdx.f.a.b.h("\u20b9 " + amount, rowLabelStyle);
        amountLabel.a(2);
        table.e(amountLabel).a(2).f().h();



        // divider
        table.e(new com.badlogic.gdx.f.a.b.f(dividerImage)).a(layout.width * 0.97f).g(layout.density * 8.0f)
                .i(layout.density * 8.0f).b(3).c().h();
    }
    @Override
    public void onClose() {
        super.onClose();

        // Runs after the superclass close; these are the two fonts created in buildUi, while the
        // title style reuses headerFont.
        headerFont.c();
        bodyFont.c();
    }

}
