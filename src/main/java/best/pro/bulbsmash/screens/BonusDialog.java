/*
 * Shows a pending-bonus popup over a scaled background texture. It contains an optional fixed
 * success note, a title, and the getRating() value of AppState.userProfile labelled "BONUS:"
 * beside an icon. Below that are a scrollable message panel and an OK button, with a cancel button
 * placed in a second table of mainContainer. The constructor stores status and message and then
 * calls buildLayout, which relies on the metrics and atlases that buildUi assigns. Every font is
 * created locally inside buildLayout. Both buttons call dismiss: OK first plays a shake on itself,
 * and cancel first plays a click sound.
 */
package best.pro.bulbsmash.screens;

import best.pro.bulbsmash.config.AppState;
import best.pro.bulbsmash.data.BaseScreen;
import best.pro.bulbsmash.data.ScrollScreen;
import best.pro.bulbsmash.ui2.ActorEffects;
import best.pro.bulbsmash.api.Assets;
import best.pro.bulbsmash.api.ScreenMetrics;
import best.pro.bulbsmash.api.SoundPlayer;
import best.pro.bulbsmash.support.drawable.ActorFactory;
import best.pro.bulbsmash.support.drawable.PatchBuilder;
import best.pro.bulbsmash.font.DistanceFieldFont;
import best.pro.bulbsmash.font.FontType;
import com.badlogic.gdx.graphics.b_2;

/***BonusDialog***/
public class BonusDialog extends ScrollScreen
{
    private com.badlogic.gdx.graphics.g2d.n backgroundAtlas, buttonAtlas;
    private ScreenMetrics layout;
    private Assets assets;
    /**
     * message is shown unchanged in the wrapping label. statusNote only decides whether the fixed
     * success line appears; its own text is never displayed.
     */
    private String message, statusNote;
    public BonusDialog(BaseScreen baseScreen, String status, String message)

    {
        super(baseScreen);
        requestBack(true);
        this.message=message;
        this.statusNote=status;
        // Called after message and statusNote are stored, because buildLayout reads both.
        buildLayout();

    }

    @Override
    public void buildUi() {
        assets=Assets.getInstance();
        layout=ScreenMetrics.getInstance();
        backgroundAtlas=assets.backgroundAtlas;
        buttonAtlas=assets.buttonAtlas;

    }

    public void buildLayout(){
        com.badlogic.gdx.f.a.b.n rootTable=getContentTable();
        com.badlogic.gdx.f.a.b.m mainContainer=new com.badlogic.gdx.f.a.b.m();
        rootTable.e(mainContainer);

        float width=layout.width*0.98f;
        com.badlogic.gdx.graphics.m texture=assets.bonusTexture;
        // Background height follows the texture's b() to a() proportion, then scales by 0.7.
        // Screen width 1000 gives width 980; with a() 1000 and b() 800 that gives 784, then 548.8.
        float height=texture.b()*width/texture.a()*0.7f;
        com.badlogic.gdx.f.a.c.n backgroundImage=ActorFactory.createImage(texture, width, height);

        com.badlogic.gdx.f.a.b.n table=new com.badlogic.gdx.f.a.b.n();
        table.c(height*0.03f, width*0.02f, height*0.08f, width*0.02f);
        table.a(backgroundImage);
        table.aa();

        //confirmation label, shown only when a status is given
        if(statusNote!=null&&!statusNote.matches("")) {
            // matches("") is true only for the empty string, so the note appears for any non-null,
            // non-empty status, and its wording stays the same whatever the status says.
            DistanceFieldFont statusFont=DistanceFieldFont.create(FontType.Normal, 12);
            com.badlogic.gdx.f.a.b.h.a_2 statusStyle=new com.badlogic.gdx.f.a.b.h.a_2();
            statusStyle.a=statusFont;
            statusStyle.b=b_2.a("2384f5");
            table.e(new com.badlogic.gdx.f.a.b.h("Cash Added Successfully!", statusStyle)).g(layout.density*4).h();
        }

        //title label
        DistanceFieldFont titleFont=DistanceFieldFont.create(FontType.Normal, 20);
        titleFont.withoutEffects();
        com.badlogic.gdx.f.a.b.h.a_2 titleStyle=new com.badlogic.gdx.f.a.b.h.a_2();
        titleStyle.a=titleFont;
        titleStyle.b=b_2.a("ca495d");
        table.e(new com.badlogic.gdx.f.a.b.h("PENDING BONUS", titleStyle)).g(8*layout.density).i(layout.density*4).h();

        //bonus row
        float bonusAmountFontSize=12;
        DistanceFieldFont amountFont=DistanceFieldFont.create(FontType.Normal, bonusAmountFontSize);
        com.badlogic.gdx.f.a.b.h.a_2 amountFontStyle=new com.badlogic.gdx.f.a.b.h.a_2();
        amountFontStyle.a=amountFont;
        amountFontStyle.b=b_2.a("3bdbff");


        //amount background
        com.badlogic.gdx.graphics.g2d.o amountBackgroundRegion=backgroundAtlas.a("bg_rounded_blue");
        float amountBackgroundHeight=amountFont.k();
        // The rounded background's height is the amount font's k() value, and its width keeps the
        // region's r() to s() proportion so it is not stretched.
        com.badlogic.gdx.f.a.c.n amountBackgroundImage=ActorFactory.createImage(amountBackgroundRegion, amountBackgroundRegion.r()*amountBackgroundHeight/amountBackgroundRegion.s(), amountBackgroundHeight);


        com.badlogic.gdx.f.a.b.h amountTextLabel=new com.badlogic.gdx.f.a.b.h("BONUS:", amountFontStyle);
        com.badlogic.gdx.f.a.b.n amountTable=new com.badlogic.gdx.f.a.b.n();
        amountTable.b(layout.density*4);
        amountTable.a(amountBackgroundImage);
        amountTable.e(amountTextLabel);

        com.badlogic.gdx.graphics.g2d.o coinRegion=backgroundAtlas.a("icon_rupee_blue");
        float coinHeight=amountFont.l();
        float coinWidth=coinRegion.r()*coinHeight/coinRegion.s();
        // The icon keeps its r() to s() proportion at the font's l() height, and 0.3 of its width
        // is passed to h() and j(); a 40-wide icon gets 12 for each.
        amountTable.e(new com.badlogic.gdx.f.a.b.f(coinRegion)).a(coinWidth).b(coinHeight).h(coinWidth*0.3f).j(coinWidth*0.3f);

        // Nothing checks AppState.userProfile for null here, so it must be set before this dialog
        // is built; getRating() is turned into text by concatenation.
        amountTable.e(new com.badlogic.gdx.f.a.b.h("" + AppState.userProfile.getRating(), amountFontStyle));

        table.e(amountTable).h();


        //message
        float messageFontSize=14;
        DistanceFieldFont messageFont=DistanceFieldFont.create(FontType.Normal, messageFontSize);
        com.badlogic.gdx.f.a.b.h.a_2 messageStyle=new com.badlogic.gdx.f.a.b.h.a_2();
        messageStyle.a=messageFont;
        messageStyle.b=b_2.d;
        com.badlogic.gdx.f.a.b.h messageLabel=new com.badlogic.gdx.f.a.b.h( message, messageStyle);
        messageLabel.a(true);
        messageLabel.a(8);

        //parent panel to wrap the message label
        PatchBuilder patchBuilder=new PatchBuilder(20, 20);
        patchBuilder.setColor(b_2.f).setShadowSize(8);
        com.badlogic.gdx.f.a.c.j descriptionImage=patchBuilder.toShadowDrawable();
        com.badlogic.gdx.f.a.b.n messageRootTable=new com.badlogic.gdx.f.a.b.n();
        messageRootTable.b(width*0.05f);
        messageRootTable.a(descriptionImage);


        //mid panel
        com.badlogic.gdx.f.a.b.n congratContainerTable=new com.badlogic.gdx.f.a.b.n();
        // The message is limited to 75% of the dialog width and sits inside a scroll pane, so long
        // text scrolls within the panel instead of growing it.
        congratContainerTable.e(messageLabel).a(width*0.75f).h();

        com.badlogic.gdx.f.a.b.j messageScrollPane=new com.badlogic.gdx.f.a.b.j(congratContainerTable);
        messageScrollPane.b(true, false);

        messageRootTable.e(messageScrollPane);
        // The message panel is fixed at 70% of the background height; a height of 548.8 gives
        // about 384.2.
        table.e(messageRootTable).b(height*0.7f).g(height*0.03f).i(height*0.02f).h();

        //ok button
        float buttonFontSize=16;
        DistanceFieldFont buttonFont=DistanceFieldFont.create(FontType.Normal, buttonFontSize);
        // The OK button's height is 1.5 times the button font's k() value, and the red
        // background's width is scaled from the region's r() to s() proportion to match.
        float buttonHeight=buttonFont.k()*1.5f;
        com.badlogic.gdx.graphics.g2d.o buttonBackgroundRegion= backgroundAtlas.a("background_red_big");
        com.badlogic.gdx.f.a.c.n buttonBackgroundImage= ActorFactory.createImage(buttonBackgroundRegion, buttonBackgroundRegion.r()*buttonHeight/buttonBackgroundRegion.s(), buttonHeight);

        com.badlogic.gdx.f.a.b.p.a_2 okButtonStyle=new com.badlogic.gdx.f.a.b.p.a_2();
        okButtonStyle.m = buttonFont;
        okButtonStyle.n=b_2.c;
        okButtonStyle.o=b_2.d;
        okButtonStyle.a=buttonBackgroundImage;

        com.badlogic.gdx.f.a.b.p okButton=new com.badlogic.gdx.f.a.b.p("OK", okButtonStyle);
        okButton.a(new com.badlogic.gdx.f.a.c.e(){
            @Override
            public void a(com.badlogic.gdx.f.a.f actor, float x, float y) {
                ActorEffects.playShake(okButton, getTweenManager());
                // The shake is started on okButton with the screen's tween manager before dismiss
                // runs.
                dismiss();
            }
        });
        table.e(okButton);

        float horizontalPadding=layout.width*0.01f;


        com.badlogic.gdx.f.a.b.n tableContainer=new com.badlogic.gdx.f.a.b.n();
        // Each padding value is 1% of screen width except the one passed as 0; width 1000 gives
        // 10.
        tableContainer.e(table).b(horizontalPadding, horizontalPadding, 0, horizontalPadding);

        mainContainer.e(tableContainer);

        //cancel button
        com.badlogic.gdx.f.a.b.n buttonsTable=new com.badlogic.gdx.f.a.b.n();
        // The cancel button is square at 12% of the dialog width, e.g. 117.6 when the dialog is
        // 980 wide.
        float buttonWidthHeight=width*0.12f;
        buttonsTable.aa();
        buttonsTable.ad();
        com.badlogic.gdx.graphics.g2d.n.a_2 cancelButtonRegion=buttonAtlas.a("button_cancel_red");
        com.badlogic.gdx.f.a.c.n cancelButtonImage=ActorFactory.createImage(cancelButtonRegion, buttonWidthHeight, buttonWidthHeight);
        com.badlogic.gdx.f.a.b.g cancelButton=new com.badlogic.gdx.f.a.b.g(cancelButtonImage, cancelButtonImage, cancelButtonImage);
        buttonsTable.e(cancelButton).a(buttonWidthHeight).b(buttonWidthHeight);
        mainContainer.e(buttonsTable);

        cancelButton.a(new com.badlogic.gdx.f.a.c.e(){
            @Override
            public void a(com.badlogic.gdx.f.a.f actor, float x, float y) {
                // Unlike OK, cancel plays a click sound and no shake before dismissing.
                SoundPlayer.playClick();
                dismiss();
            }
        });

    }

}
