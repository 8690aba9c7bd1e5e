/*
 * Builds a chip shop screen: a header image with a title, a bordered list with one clickable row
 * per entry of AppState.contestList, a chip-head image and a cancel button. Each row picks a chip
 * image and price font from the entry's amount and opens a PaymentScreen for that entry when
 * tapped. buildUi loads the shop atlas and five fonts that buildShop and buildChipRow read, so it
 * must run before buildShop; onClose calls c() on those six objects. saveAndClose also reaches
 * platform.onShopClosed when setPendingRefresh(true) was called earlier.
 */
package best.pro.bulbsmash.screens;

import best.pro.bulbsmash.api.Assets;
import best.pro.bulbsmash.api.ScreenMetrics;
import best.pro.bulbsmash.api.SoundPlayer;
import best.pro.bulbsmash.support.drawable.ActorFactory;
import best.pro.bulbsmash.support.drawable.PatchBuilder;
import best.pro.bulbsmash.font.DistanceFieldFont;
import best.pro.bulbsmash.font.FontType;
import best.pro.bulbsmash.config.AppState;
import best.pro.bulbsmash.data.BaseScreen;
import best.pro.bulbsmash.data.Layout;
import best.pro.bulbsmash.data.ScrollScreen;
import best.pro.bulbsmash.ui2.ActorEffects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.f.a.b.f;
import com.badlogic.gdx.f.a.b.g;
import com.badlogic.gdx.f.a.b.h;
import com.badlogic.gdx.f.a.b.m;
import com.badlogic.gdx.f.a.c.e;
import com.badlogic.gdx.f.a.c.j;
import com.badlogic.gdx.graphics.b_2;
import com.badlogic.gdx.graphics.g2d.o;

public class ShopScreen3 extends ScrollScreen
{
	/**
	 * shopAtlas is created by this screen; uiAtlas, iconAtlas and chipTexture come from the shared
	 * Assets.
	 */
	private com.badlogic.gdx.graphics.g2d.n shopAtlas;
	private com.badlogic.gdx.graphics.g2d.n uiAtlas;
	private com.badlogic.gdx.graphics.g2d.n iconAtlas;

	private DistanceFieldFont priceFont;
	private DistanceFieldFont smallFont;
	private DistanceFieldFont titleFont;
	private DistanceFieldFont bodyFont;
	private DistanceFieldFont captionFont;
	private h.a_2 cyanLabelStyle;
	private h.a_2 whiteLabelStyle;


	/**
	 * itemBackground and priceBackground are built once in buildShop, and the same instances are
	 * set on every row.
	 */
	private com.badlogic.gdx.f.a.c.n itemBackground;
	private com.badlogic.gdx.f.a.c.n priceBackground;
	private o rupeeIcon;
	private float rupeeWidth;
	/**
	 * rupeeWidth and labelHeight are rewritten by each buildChipRow call and hold the last row's
	 * values afterwards.
	 */
	private float labelHeight;
	private ScreenMetrics metrics;
	private Assets assets;
	private com.badlogic.gdx.graphics.m chipTexture;

	/**
	 * pendingRefresh stays false unless setPendingRefresh changes it, and only saveAndClose reads
	 * it.
	 */
	private boolean pendingRefresh;

	public ShopScreen3(BaseScreen parentScreen)
	{
		super(parentScreen);
		requestBack(true);
		buildShop();
	}

	public void setPendingRefresh(boolean pendingRefresh)
	{
		this.pendingRefresh = pendingRefresh;
	}

	@Override
	public void buildUi()
	{
		metrics = ScreenMetrics.getInstance();
		assets = Assets.getInstance();
		// A fresh atlas is loaded from the pack on each buildUi call, and onClose calls c() on it.
		shopAtlas = new com.badlogic.gdx.graphics.g2d.n(Gdx.files.b("textures/atlas/shop.pack"));
		chipTexture = assets.shopHeaderTexture;
		uiAtlas = assets.uiAtlas;
		iconAtlas = assets.iconAtlas;
		priceFont = DistanceFieldFont.create(FontType.Normal, 28);
		priceFont.withOutline(0.35f, b_2.a("fcffff"));
		priceFont.withoutEffects();
		smallFont = DistanceFieldFont.create(FontType.Normal, 20);
		smallFont.withoutEffects();
		titleFont = DistanceFieldFont.create(FontType.Normal, 28);
		titleFont.withoutEffects();
		bodyFont = DistanceFieldFont.create(FontType.Normal, 16);
		bodyFont.withoutEffects();

		captionFont = DistanceFieldFont.create(FontType.Normal, 12);
		captionFont.withoutEffects();
	}

	public void buildShop()
	{
		com.badlogic.gdx.f.a.b.n root = getContentTable();

		m table = new m();
		root.e(table);

		float width = metrics.width;
		// The header image spans the full width with height scaled by chipTexture's b()/a(); e.g.
		// width 1000 with a()=500 and b()=200 gives 400, so the 0.25 factor below yields 100 and
		// padding is 40.
		float height = chipTexture.b() * width / chipTexture.a();
		o chipsHead = shopAtlas.a("chips_head");
		float chipsHeadWidth = width * 0.45f;
		float chipsHeadHeight = chipsHeadWidth * chipsHead.s() / chipsHead.r();
		com.badlogic.gdx.f.a.c.n chipImage = ActorFactory
				.createImage(
						chipTexture,
						width,
						height
						);
		float res = 0.25f;
		chipImage.f(res * height);
		chipImage.e(res * height);

		com.badlogic.gdx.f.a.b.n headTable = new com.badlogic.gdx.f.a.b.n();
		float padding = height * 0.1f;

		com.badlogic.gdx.f.a.b.n reTable = new com.badlogic.gdx.f.a.b.n();
		reTable.aa();
		reTable.c(chipsHeadHeight * 0.55f).p(padding * 2.5f);
		reTable.a(chipImage);

		h.a_2 buyTextStyle = new h.a_2();
		buyTextStyle.a = priceFont;
		buyTextStyle.b = b_2.a("ca495d");

		reTable.e(new h("Buy Chips", buyTextStyle)).i(padding / 2).h();

		whiteLabelStyle = new h.a_2();
		whiteLabelStyle.a = bodyFont;
		whiteLabelStyle.b = b_2.c;

		cyanLabelStyle = new h.a_2();
		cyanLabelStyle.a = bodyFont;
		cyanLabelStyle.b = b_2.a("20d7ff");

		o backitem = shopAtlas.a("background_item");
		// Item background width is 83% of the screen, 830 at width 1000, with height from its
		// s()/r(); the price background takes that same height and its own r()/s() for width, so
		// both match in a row.
		float tWidt = width * 0.83f;
		float tHeig = backitem.s() * tWidt / backitem.r();
		itemBackground = ActorFactory.createImage(backitem, tWidt, tHeig);

		o backprice = shopAtlas.a("background_price");
		float totWidth = backprice.r() * tHeig / backprice.s();
		priceBackground = ActorFactory.createImage(backprice, totWidth, tHeig);
		priceBackground.a(totWidth * 0.1f);
		rupeeIcon = iconAtlas.a("icon_rupee_white");

		PatchBuilder builder = new PatchBuilder(10, 10);
		builder.setColor(b_2.a("f29e21")).setShadowSize(4);
		j tableBackground = builder.toShadowDrawable();

		com.badlogic.gdx.f.a.b.n mainTable = new com.badlogic.gdx.f.a.b.n();
		mainTable.a(tableBackground);
		mainTable.b(width * 0.01f);

		// the last row gets no bottom padding and no row break
		for (int i = 0; i < AppState.contestList.b; i++)
		{
			if (i == AppState.contestList.b - 1)
				mainTable.e(buildChipRow((Layout) AppState.contestList.a(i), tWidt)).a(tWidt).c();
			else
				mainTable.e(buildChipRow((Layout) AppState.contestList.a(i), tWidt)).a(tWidt).c().i(tHeig * 0.2f).h();
		}

		reTable.e(mainTable);
		headTable.e(reTable).b(chipsHeadHeight * 0.48f, 0, 0, 0);
		table.e(headTable);

		com.badlogic.gdx.f.a.b.n cancelTable = new com.badlogic.gdx.f.a.b.n();
		cancelTable.aa().ad();
		com.badlogic.gdx.graphics.g2d.n.a_2 cancelbutton = uiAtlas.a("button_cancel");
		// The cancel image is square at 18% of the screen width, and tapping it plays a click and
		// goes through saveAndClose.
		float size = width * 0.18f;
		cancelTable.c(chipsHeadHeight * 0.45f);
		com.badlogic.gdx.f.a.c.n cancel = ActorFactory.createImage(cancelbutton, size, size);
		g cancelButton = new g(cancel);
		cancelTable.e(cancelButton);
		cancelButton.a(new e() {
			@Override
			public void a(com.badlogic.gdx.f.a.f event, float x, float y)
			{
				SoundPlayer.playClick();
				saveAndClose();
			}
		});
		com.badlogic.gdx.f.a.b.n headTable2 = new com.badlogic.gdx.f.a.b.n();
		headTable2.aa();
		headTable2.e(new f(chipsHead)).a(chipsHeadWidth).b(chipsHeadHeight);
		table.e(headTable2);
		table.e(cancelTable);
	}

	private com.badlogic.gdx.f.a.b.n buildChipRow(final Layout info, final float width)
	{
		final com.badlogic.gdx.f.a.b.n row = new com.badlogic.gdx.f.a.b.n();
		row.a(itemBackground);
		row.d(4 * metrics.scale);
		o chipIcon;
		final float amount = info.getAmount();
		// the chip stack image grows with the pack amount
		if (amount <= 10)
		{
			chipIcon = shopAtlas.a("chips_x");
		}
		else
			if (amount > 10 && amount <= 50)
			{
				chipIcon = shopAtlas.a("chips_l");
			}
			else
			{
				chipIcon = shopAtlas.a("chips_c");
			}
		// The chip image is 20% of the row width, with height from its region's s()/r().
		float chipWidth = width * 0.20f;
		float chipHeight = chipWidth * chipIcon.s() / chipIcon.r();
		row.e(new f(chipIcon))
		.a(chipWidth)
		.b(chipHeight);
		com.badlogic.gdx.f.a.b.n labelRow = new com.badlogic.gdx.f.a.b.n();
		h.a_2 textStyle = new h.a_2();
		textStyle.a = captionFont;
		textStyle.b = b_2.a("00f0ff");
		labelRow.e(new h(info.getTitle(), textStyle)).h();
		h.a_2 textStyle3 = new h.a_2();
		textStyle3.a = captionFont;
		textStyle3.b = b_2.t;
		// The subtitle label is added only for a non-null, non-empty subtitle; otherwise labelRow
		// holds just the title.
		if (info.getSubtitle() != null && !info.getSubtitle().isEmpty())
			labelRow.e(new h(info.getSubtitle(), textStyle3));
		row.e(labelRow).f();
		com.badlogic.gdx.f.a.b.n innerRow = new com.badlogic.gdx.f.a.b.n();
		innerRow.a(priceBackground);

		h.a_2 textStyle2 = new h.a_2();
		// Amounts below 100 use the size-28 titleFont and larger ones the size-20 smallFont, e.g.
		// 99 gets 28 and 100 gets 20; labelHeight takes that font's l() and the rupee width
		// follows from it.
		textStyle2.a = amount < 100 ? titleFont : smallFont;
		textStyle2.b = b_2.t;
		labelHeight = textStyle2.a.l();
		rupeeWidth = labelHeight * rupeeIcon.r() / rupeeIcon.s();

		innerRow.e(new h("BUY", whiteLabelStyle)).b(2).h();
		innerRow
		.e(new f(rupeeIcon))
		.a(rupeeWidth)
		.b(labelHeight)
		.j(rupeeWidth * 0.3f);
		// amount is a float, so this label reads 25.0 for an amount of 25.
		innerRow.e(new h("" + amount, textStyle2));
		row.e(innerRow).g().d();
		// Touchable.enabled lets the row itself, not only its children, receive the click that the
		// listener below handles.
		row.a(com.badlogic.gdx.scenes.scene2d.Touchable.enabled);
		// icon copies chipIcon because chipIcon is assigned in several branches and so cannot be
		// captured by the anonymous listener.
		final o icon = chipIcon;
		row.a(new e() {
			@Override
			public void a(com.badlogic.gdx.f.a.f event, float x, float y)
			{
				// A tap pulses the row, then opens a PaymentScreen with this screen, the row's
				// chip image and its Layout entry on this screen's stage.
				ActorEffects.pulse(row);
				new PaymentScreen(ShopScreen3.this, icon, info).show(ShopScreen3.this.getStage());
			}
		});
		return row;
	}

	@Override
	public void saveAndClose()
	{
		// The parent's saveAndClose runs first; with pendingRefresh set, a Runnable that calls
		// platform.onShopClosed is then handed to Gdx.app instead of being called here.
		super.saveAndClose();
		if (pendingRefresh)
			Gdx.app.a(new Runnable() {
				@Override
				public void run()
				{
					getGame().platform.onShopClosed();
				}
			});
	}

	@Override
	public void onClose()
	{
		// Only the objects buildUi created get c(); the atlases and texture taken from Assets are
		// left alone.
		shopAtlas.c();
		priceFont.c();
		smallFont.c();
		titleFont.c();
		bodyFont.c();
		captionFont.c();
	}
}
