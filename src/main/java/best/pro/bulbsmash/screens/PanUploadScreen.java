/*
 * Collects three text fields and a chosen file, checks them, and asks the platform to upload them
 * while a LoadingDialog is shown. The platform reports back through onEventOne, onEventTwo and
 * onEventThree, with code 35 for file selection and 36 for the verification request. A code-35
 * result updates fileSelected and the status label on the render thread. A code-36 result closes
 * the loading dialog and then records a pending state in AppState, reports to the ProfileScreen
 * listener, or shows a bottom message. onShow must supply the listener before a code-36 result
 * arrives, and loadingDialog exists only after Submit passed every check.
 */
package best.pro.bulbsmash.screens;

import best.pro.bulbsmash.api.Assets;
import best.pro.bulbsmash.api.ScreenMetrics;
import best.pro.bulbsmash.api.SoundPlayer;
import best.pro.bulbsmash.api.SoundPlayer2;
import best.pro.bulbsmash.api.Validator;
import best.pro.bulbsmash.support.drawable.ActorFactory;
import best.pro.bulbsmash.support.drawable.PatchBuilder;
import best.pro.bulbsmash.font.DistanceFieldFont;
import best.pro.bulbsmash.font.FontType;
import best.pro.bulbsmash.config.AppState;
import best.pro.bulbsmash.data.BaseScreen;
import best.pro.bulbsmash.data.ScrollScreen;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

public class PanUploadScreen extends ScrollScreen {

    private TextureAtlas textureAtlas;
    private ScreenMetrics dimens;
    private Assets assets;
    private DistanceFieldFont titleFont, buttonFont, labelFont;
    private Label statusLabel;
    /**
     * Set to true only by a successful code-35 event and never reset here; Submit refuses to
     * upload until it is true.
     */
    private boolean fileSelected;
    /**
     * The ProfileScreen from onShow; the code-36 handlers call showPending or showFailed on it.
     */
    private ProfileScreen listener;
    /**
     * Created anew on each Submit that passes every check, and dismissed by whichever code-36
     * handler runs.
     */
    private LoadingDialog loadingDialog;
    /**
     * Snapshot of the third field's value taken at submit time; it is what gets written to
     * AppState on success, even if the field is edited meanwhile.
     */
    private String panNumber;
    private Texture backgroundTexture;

    public PanUploadScreen(BaseScreen game) {
		super(game);

        requestBack(true);

        buildContent();
	}

    public void onShow(ProfileScreen profileScreen) {
        listener = profileScreen;
    }

	@Override
	public void buildUi() {

        dimens = ScreenMetrics.getInstance();
        assets = Assets.getInstance();
        backgroundTexture = assets.panCardBackground;

        textureAtlas = assets.mainAtlas;

        titleFont = DistanceFieldFont.create(FontType.Normal, 28f);
        titleFont.withOutline(0.35f, Color.valueOf("fcffff"));

        buttonFont = DistanceFieldFont.create(FontType.Normal, 20f);
        labelFont = DistanceFieldFont.create(FontType.Normal, 14f);
	}

    public void buildContent() {

        // Root table
        Table table = getContentTable();

        Stack cont = new Stack();
        table.e(cont);

        // The background is 90% of the screen width (972 on a 1080 px screen), and h scales w by
        // the texture's b() over a().
        float w = dimens.width*0.9f, h = (w*backgroundTexture.b())/backgroundTexture.a();

        TextureRegion region = textureAtlas.a("image_card");

        // The card image is half the background width, and its height scales by the region's s()
        // over r().
        float w1 = w*0.5f, h1 = (w1*region.s())/region.r();

        com.badlogic.gdx.f.a.c.n bgImage = ActorFactory.createImage(backgroundTexture, w, h);

        Table table1 = new Table();

        // Padding starts at 10% of the background height for the title and is halved below it, so
        // the fields and buttons use 5%.
        float pad = h*0.1f;

        Table subTable = new Table();
        subTable.c(h1*0.65f).p(pad);
        subTable.a(bgImage);

        Label.LabelStyle style1 = new Label.LabelStyle();
        style1.font = titleFont;
        style1.fontColor = Color.valueOf("ca495d");

        Label label = new Label("PAN Card Upload", style1);
        subTable.e(label).i(pad).h();

        pad/=2f;

        Label.LabelStyle style2 = new Label.LabelStyle();
        style2.font = labelFont;
        style2.fontColor = Color.valueOf("f29e21");

        final DistanceFieldFont font = DistanceFieldFont.create(FontType.Normal, 14f);

        PatchBuilder builder = new PatchBuilder(20, 20);
        builder.setColor(Color.valueOf("f29e21")).setShadowSize(4);
        builder.setColor(Color.c);
        com.badlogic.gdx.f.a.c.j textFieldBackground = builder.toShadowDrawable();

        // The cursor patch is 1 wide, and its second size divides the font's pixel measure by
        // dimens.density, the same conversion the button sizes get below.
        builder = new PatchBuilder(1f, font.k()/dimens.density);
        builder.setColor(Color.valueOf("f29e21"));

        com.badlogic.gdx.f.a.c.n cursorImage = builder.toImage();
        TextField.TextFieldStyle style = new TextField.TextFieldStyle();
        style.a = font;
        style.b = Color.valueOf("f29e21");
        style.k = Color.d;
        style.h = cursorImage;
        style.e = textFieldBackground;

        // The three fields share one style. By the bottom messages, the first must hold a first
        // name and the second a last name.
        final TextField nameTextField = new TextField("", style);
        nameTextField.a("First Name");

        subTable.e(nameTextField).a(w*0.7f).i(pad).h();

        final TextField panTextField = new TextField("", style);
        panTextField.a("Last Name");

        subTable.e(panTextField).a(w*0.7f).i(pad).h();

        final TextField dobTextField = new TextField("", style);
        dobTextField.a("PAN Number");

        subTable.e(dobTextField).a(w*0.7f).i(pad).h();

        float buttonWidth = (w*0.5f);
        float btnH = titleFont.l();

        builder = new PatchBuilder(buttonWidth/dimens.density, btnH/dimens.density);
        builder.setColor(Color.valueOf("5ec24e")).setShadowSize(btnH/(dimens.density*3f));
        builder.setColor(Color.d);

        com.badlogic.gdx.f.a.c.j drawable1 = builder.toShadowDrawable();
        // drawable2 reuses the same builder after one more color change, so it keeps the size and
        // shadow of drawable1 and differs only in that color.
        com.badlogic.gdx.f.a.c.j drawable2 = builder.setColor(Color.e).toShadowDrawable();

        TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle();

        buttonStyle.m = labelFont;
        buttonStyle.n = Color.valueOf("f4f4f4");
        buttonStyle.o = Color.valueOf("d9d9d9");

        buttonStyle.a = drawable1;
        buttonStyle.b = drawable2;

        Table imageTable = new Table();
        final TextButton button3 = new TextButton("Choose File", buttonStyle);

        imageTable.e(button3);

        // This only asks the platform to open a chooser; the outcome comes back later as event 35
        // or error 35.
        button3.a(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundPlayer.playClick();
                getGame().platform.chooseFile();
            }
        });

        imageTable.e(new Label("", style2));

        subTable.e(imageTable).h();

        // The prompt stays until a code-35 success or failure replaces it.
        statusLabel = new Label("Select a photo.", style2);
        statusLabel.a(true);
        statusLabel.a(Align.center);
        subTable.e(statusLabel).a(w*0.75f).i(pad*2).h();

        // The Submit drawables reuse the builder sized for the Choose File button, so both buttons
        // have the same patch size and differ only in color.
        builder.setColor(Color.valueOf("1963c2"));
        drawable1 = builder.toShadowDrawable();
        builder.setColor(Color.valueOf("154787"));
        drawable2 = builder.toShadowDrawable();

        buttonStyle = new TextButton.TextButtonStyle();

        buttonStyle.m = buttonFont;
        buttonStyle.n = Color.valueOf("f4f4f4");
        buttonStyle.o = Color.valueOf("d9d9d9");

        buttonStyle.a = drawable1;
        buttonStyle.b = drawable2;

        TextButton button4 = new TextButton("Submit", buttonStyle);
        subTable.e(button4).g();

        button4.a(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundPlayer.playClick();

                // Checks run in a fixed order, and the first failure shows its bottom message and
                // stops the rest. The order is: first field non-empty, second field non-empty,
                // Validator.isValid on the third and second fields, a file chosen, then the
                // network. matches("") is true only for an exact empty string, so a field holding
                // spaces passes. For example, filled fields with no file give "Select file...".
                if(!nameTextField.r().matches(""))
                {
                    if(!panTextField.r().matches(""))
                    {
                        if(Validator.isValid(dobTextField.r(), panTextField.r()))
                        {
                            if(fileSelected)
                            {
                                if(getGame().platform.isNetworkAvailable())
                                {
                                    // The dialog is shown before the upload call so it is visible
                                    // while the request runs; the reference is kept for the
                                    // code-36 handlers to dismiss.
                                    loadingDialog = new LoadingDialog(getScreen());
                                    loadingDialog.show(getStage());

                                    panNumber = dobTextField.r();

                                    getGame().platform.uploadPanCard(nameTextField.r(), panTextField.r(), dobTextField.r());
                                }
                                else
                                {
                                    // Without a network, only the error screen is shown; nothing
                                    // is uploaded and no loading dialog is created.
                                    new NetworkErrorScreen(getScreen()).show(getStage());
                                }
                            }
                            else
                                SoundPlayer2.showBottomMessage("Select file...");
                        }
                        else
                            SoundPlayer2.showBottomMessage("Enter valid PAN number..");
                    }
                    else
                        SoundPlayer2.showBottomMessage("Enter last name..");
                }
                else
                    SoundPlayer2.showBottomMessage("Enter first name..");

            }
        });

        // The form gets a top inset of 0.48 of the card image height and side and bottom insets of
        // 4% of the screen width.
        table1.e(subTable).b(0.48f*h1, dimens.width*0.04f, dimens.width*0.04f, dimens.width*0.04f);

        cont.e(table1);

        Table bt = new Table();
        bt.aa().ad();

        TextureAtlas.AtlasRegion atlasRegion = textureAtlas.a("button_cancel");
        // The cancel button is a square 18% of the background width, about 175 px for a 972 px
        // background.
        float imageW = (w*0.18f);

        bt.c(0.4f*h1, imageW*0.3f, imageW*0.3f, imageW*0.3f);

        com.badlogic.gdx.f.a.c.n img = ActorFactory.createImage(atlasRegion, imageW, imageW);

        final ImageButton button = new ImageButton(img);
        bt.e(button);

        button.a(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundPlayer.playClick();
                dismiss();
            }
        });

        table1 = new Table();
        table1.aa();
        table1.e(new Image(region)).a(w1).b(h1);

        cont.e(table1);
        cont.e(bt);

	}

    // 35: photo selection, 36: PAN verification request
    @Override
    public void onEventOne(int i, final String msg) {
        // A successful selection is applied on the render thread via postRunnable, so it is safe
        // to call from a platform thread; msg is not used here.
        if(i == 35)
        {
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    fileSelected = true;
                    statusLabel.a("Successfully selected..");
                }
            });


        }
        // Code 36 runs in order: close the loading dialog, mark the state PENDING with the PAN
        // number captured at submit, close this screen, then pass msg to the listener.
        if(i == 36)
        {
            loadingDialog.dismiss();

            AppState.UserData.setPanStatus("PENDING");
            AppState.UserData.setPanNumber(panNumber);

            dismiss();
            listener.showPending(msg);
        }
    }

    @Override
    public void onEventThree(int err_code, String message) {
        // This failure path closes both dialogs and shows only a bottom message; the listener is
        // not told.
        if(err_code == 36)
        {
            loadingDialog.dismiss();
            dismiss();
            SoundPlayer2.showBottomMessage("Verification failed. Please after sometime..");
        }
    }

    @Override
    public void onEventTwo(int err_code, final String message)
    {
        // Only the label changes; fileSelected keeps any earlier success, so a later failed pick
        // does not block Submit.
        if(err_code == 35)
        {
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    statusLabel.a("Failed...");
                }
            });
        }

        if(err_code == 36)
        {
            // A non-empty message closes this screen and goes to showFailed. An empty one closes
            // only the loading dialog, so the form stays open for another try.
            if(!message.matches(""))
            {
                loadingDialog.dismiss();
                dismiss();
                listener.showFailed(message);
            }
            else
            {
                loadingDialog.dismiss();
                SoundPlayer2.showBottomMessage("Verification failed. Please after sometime..");
            }
        }
    }

    @Override
    public void onClose() {
        buttonFont.c();
        labelFont.c();
        titleFont.c();
    }
}
