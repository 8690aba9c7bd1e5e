/*
 * Shows a confirmation popup over the popup texture. It has a title, a caption inside a shadowed
 * scrollable panel, one action button with a caller-supplied label, and a separate cancel button.
 * The constructor stores the three strings, then buildLayout reads them together with the metrics,
 * atlases and three fonts that buildUi assigns. The action button opens AddCashScreen only when
 * its label is exactly ADD CASH, and it dismisses this dialog for every label. Cancel plays a
 * click and dismisses.
 */
package best.pro.bulbsmash.screens;

import best.pro.bulbsmash.data.BaseScreen;
import best.pro.bulbsmash.data.ScrollScreen;
import best.pro.bulbsmash.api.Assets;
import best.pro.bulbsmash.api.ScreenMetrics;
import best.pro.bulbsmash.api.SoundPlayer;
import best.pro.bulbsmash.support.drawable.ActorFactory;
import best.pro.bulbsmash.support.drawable.PatchBuilder;
import best.pro.bulbsmash.font.DistanceFieldFont;
import best.pro.bulbsmash.font.FontType;
import com.badlogic.gdx.graphics.b_2;

public class ConfirmDialog extends ScrollScreen {

    /**
     * subtitle holds the constructor's captionText argument; buttonLabel is both the action
     * button's text and the value checked in its click handler.
     */
    private String title, subtitle, buttonLabel;
    private Assets assets;
    private ScreenMetrics layout;
    private DistanceFieldFont titleFont, captionFont, bodyFont;
    private com.badlogic.gdx.graphics.g2d.n buttonAtlas, backgroundAtlas;
    private com.badlogic.gdx.graphics.m texture;
    public ConfirmDialog(BaseScreen baseScreen,  String title, String captionText, String buttonLabel) {
        super(baseScreen);
        requestBack(true);
        this.title=title;
        this.subtitle=captionText;
        this.buttonLabel=buttonLabel;
        // Runs after the three strings are stored, because buildLayout reads all of them.
        buildLayout();
    }

    @Override
    public void buildUi() {
        layout=ScreenMetrics.getInstance();
        assets=Assets.getInstance();
        texture=assets.popupTexture;
        buttonAtlas=assets.buttonAtlas;
        backgroundAtlas=assets.backgroundAtlas;
        // Title, caption and button text use sizes 26, 14 and 16, and each has withoutEffects
        // applied.
        titleFont=DistanceFieldFont.create(FontType.Normal, 26);
        titleFont.withoutEffects();
        captionFont=DistanceFieldFont.create(FontType.Normal, 14);
        captionFont.withoutEffects();
        bodyFont=DistanceFieldFont.create(FontType.Normal, 16);
        bodyFont.withoutEffects();

    }

    public void buildLayout(){

        com.badlogic.gdx.f.a.b.n rootTable=getContentTable();
        com.badlogic.gdx.f.a.b.m mainContainer=new com.badlogic.gdx.f.a.b.m();
        rootTable.e(mainContainer);

        float width=layout.width*0.95f;
        // Screen width 1000 gives a dialog width of 950; with texture a() 1000 and b() 600 that is
        // 570, then 399 after the 0.7 factor.
        float height=texture.b()*width/texture.a()*0.7f;
        com.badlogic.gdx.f.a.c.n backgroundImage=ActorFactory.createImage(texture, width, height);

        com.badlogic.gdx.f.a.b.n confirmTable=new com.badlogic.gdx.f.a.b.n(), buttonsTable=new com.badlogic.gdx.f.a.b.n();
        buttonsTable.aa();
        buttonsTable.a(backgroundImage);
        // Three values are 7% of the dialog width and the third is 8% of its height, e.g. 66.5 and
        // 31.92 for 950 by 399.
        buttonsTable.c(width*1.0f*0.07f, width*1.0f*0.07f, height*0.08f, width*0.07f);
        com.badlogic.gdx.f.a.b.h.a_2 titleStyle=new com.badlogic.gdx.f.a.b.h.a_2();
        titleStyle.a=titleFont;
        titleStyle.b= b_2.a("9e012d");
        buttonsTable.e(new com.badlogic.gdx.f.a.b.h(title, titleStyle)).h();

        com.badlogic.gdx.f.a.b.h.a_2 captionStyle=new com.badlogic.gdx.f.a.b.h.a_2();
        captionStyle.a=captionFont;
        captionStyle.b= b_2.c;

        //caption label
        com.badlogic.gdx.f.a.b.h subTitleLabel=new com.badlogic.gdx.f.a.b.h(subtitle, captionStyle);
        subTitleLabel.a(true);
        subTitleLabel.a(1);


        // The same subTitleLabel instance is passed to e() here on buttonsTable and again on
        // container below.
        buttonsTable.e(subTitleLabel).a(1).e().a(width * 1.0f * 0.82f).h();

        //description panel
        PatchBuilder patchBuilder=new PatchBuilder(20, 20);
        patchBuilder.setColor( b_2.f).setShadowSize(8);
        com.badlogic.gdx.f.a.c.j descriptionImage=patchBuilder.toShadowDrawable();
        com.badlogic.gdx.f.a.b.n topTable=new com.badlogic.gdx.f.a.b.n();
        topTable.b(width*1.0f*0.05f);
        topTable.a(descriptionImage);

        com.badlogic.gdx.f.a.b.n container=new com.badlogic.gdx.f.a.b.n();
        // Inside the scroll pane the caption is held to 75% of the dialog width, and the panel
        // around it is fixed at 60% of the background height, e.g. 239.4.
        container.e(subTitleLabel).a(width*1.0f*0.75f).h();
        com.badlogic.gdx.f.a.b.j confirmScrollPane=new com.badlogic.gdx.f.a.b.j(container);
        confirmScrollPane.b(true, false);
        topTable.e(confirmScrollPane);

        buttonsTable.e(topTable).b(height * 1.0f*0.6f).d().g(height * 1.0f * 0.03f)
                .i(height*1.0f*0.02f).h();

        //action button
        com.badlogic.gdx.graphics.g2d.n.a_2 buttonRegion= backgroundAtlas.a("background_green");
        // The action button background is square at 1.5 times the body font's k() value, and half
        // that size is passed to a() and d().
        float size=bodyFont.k()*1.5f;
        com.badlogic.gdx.f.a.c.n buttonBackgroundImage=ActorFactory.createImage(buttonRegion, size, size);
        buttonBackgroundImage.a(size/2.0f);
        buttonBackgroundImage.d(size/2.0f);

        com.badlogic.gdx.f.a.b.p.a_2 actionButtonStyle=new com.badlogic.gdx.f.a.b.p.a_2();
        actionButtonStyle.m=bodyFont;
        actionButtonStyle.n=b_2.c;
        actionButtonStyle.o=b_2.d;
        actionButtonStyle.a=buttonBackgroundImage;
        actionButtonStyle.b=buttonBackgroundImage;

        com.badlogic.gdx.f.a.b.p actionButton=new com.badlogic.gdx.f.a.b.p(buttonLabel, actionButtonStyle);
        buttonsTable.e(actionButton).g().a(4);
        actionButton.a(new com.badlogic.gdx.f.a.c.e(){
            @Override
            public void a(com.badlogic.gdx.f.a.f actor, float x, float y) {
                super.a(actor, x, y);
                SoundPlayer.playClick();
                // the deposit screen opens only for the add-cash action
                if (buttonLabel.matches("ADD CASH")) {
                    // matches needs the whole label to fit the pattern, and "ADD CASH" has no
                    // special characters, so only that exact label reaches here. buttonLabel must
                    // therefore be non-null.
                    new AddCashScreen(getScreen()).show(getStage());
                }
                // Runs for every label; for ADD CASH it runs after the deposit screen has been
                // shown on the same stage.
                dismiss();
            }
        });

        // The cancel button is 18% of the dialog width, e.g. 171 for 950, and 5% of that (8.55) is
        // passed to f() on the cell holding buttonsTable.
        float backButtonWidthHeight=width*0.18f;
        confirmTable.e(buttonsTable).f(backButtonWidthHeight*0.05f);
        mainContainer.e(confirmTable);

        // add back button
        com.badlogic.gdx.f.a.b.n convertTable=new com.badlogic.gdx.f.a.b.n();
        convertTable.aa();
        convertTable.ad();

        com.badlogic.gdx.graphics.g2d.n.a_2 backButtonRegion= buttonAtlas.a("button_cancel");
        com.badlogic.gdx.f.a.c.n backButtonImage= ActorFactory.createImage(backButtonRegion, backButtonWidthHeight, backButtonWidthHeight);
        com.badlogic.gdx.f.a.b.g backButton=new com.badlogic.gdx.f.a.b.g(backButtonImage);

        convertTable.e(backButton);

        backButton.a(new com.badlogic.gdx.f.a.c.e(){
            @Override
            public void a(com.badlogic.gdx.f.a.f actor, float x, float y) {
                SoundPlayer.playClick();
                // Cancel only closes this dialog and never opens another screen, whatever
                // buttonLabel is.
                dismiss();
            }
        });

        mainContainer.e(convertTable);

    }
    @Override
    public void onShow(com.badlogic.gdx.f.a.a_2 event) {
        super.onShow(event);
    }
}
