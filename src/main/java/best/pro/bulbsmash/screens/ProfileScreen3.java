/*
 * Builds a settings panel inside the scrolling content table: a title row with a back control,
 * three bulb toggles for notification sound, game sound and vibration, and a column of link
 * buttons plus logout. Toggle values start from a PreferenceStore and are written back to it on
 * every click. saveAndClose writes all three again, pushes notification and vibration to the
 * platform, syncs all three through GameApi and then lets the parent close. Fields metrics,
 * assets, atlas and font are set only in buildUi and buildSettings reads them, so buildUi must run
 * before buildSettings.
 */
package best.pro.bulbsmash.screens;

import best.pro.bulbsmash.api.Assets;
import best.pro.bulbsmash.api.GameApi;
import best.pro.bulbsmash.api.PreferenceStore;
import best.pro.bulbsmash.api.ScreenMetrics;
import best.pro.bulbsmash.api.SoundPlayer;
import best.pro.bulbsmash.support.drawable.ActorFactory;
import best.pro.bulbsmash.support.drawable.PatchBuilder;
import best.pro.bulbsmash.font.DistanceFieldFont;
import best.pro.bulbsmash.font.FontType;
import best.pro.bulbsmash.data.BaseScreen;
import best.pro.bulbsmash.data.ScrollScreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.f.a.b.f;
import com.badlogic.gdx.f.a.b.g;
import com.badlogic.gdx.f.a.b.h;
import com.badlogic.gdx.f.a.b.p;
import com.badlogic.gdx.f.a.c.e;
import com.badlogic.gdx.f.a.c.j;
import com.badlogic.gdx.graphics.b_2;
import com.badlogic.gdx.graphics.g2d.o;

public class ProfileScreen3 extends ScrollScreen
{
	private Assets assets;
	private ScreenMetrics metrics;
	/**
	 * audioSettings is created with the screen and is the only store this screen reads and writes;
	 * the toggles take their starting values from its getters in buildSettings.
	 */
	private PreferenceStore audioSettings = new PreferenceStore();

	private DistanceFieldFont font;
	/**
	 * The toggles are fields so that their click listeners and saveAndClose can read their current
	 * a() value after buildSettings returns.
	 */
	private g notificationToggle;
	private g gameSoundToggle;
	private g vibrationToggle;
	private com.badlogic.gdx.graphics.g2d.n atlas;
	/**
	 * profileAtlas supplies the back, notification, volume and vibration icons, while atlas, taken
	 * from Assets.iconAtlas, supplies the two bulb images.
	 */
	private com.badlogic.gdx.graphics.g2d.n profileAtlas;

	public ProfileScreen3(BaseScreen parentScreen, com.badlogic.gdx.graphics.g2d.n otherAtlas)
	{
		super(parentScreen);

		// A null otherAtlas means this screen uses Assets' profile atlas, loading it from its pack
		// file once; otherwise the caller's atlas is reused.
		if (otherAtlas == null && assets.profileAtlas == null) {
			assets.profileAtlas = new com.badlogic.gdx.graphics.g2d.n(Gdx.files.b("textures/atlas/profile.pack"));
		}
		// When otherAtlas is given, Assets.profileAtlas is neither read nor set.
		profileAtlas = otherAtlas == null ? assets.profileAtlas : otherAtlas;
		requestBack(true);
		// buildSettings runs last, after profileAtlas is chosen, because it looks up every profile
		// icon in it.
		buildSettings();
	}

	@Override
	public void buildUi()
	{
		// Caches the singletons and creates the size-16 font that every label and button style in
		// buildSettings shares; onClose calls c() on this same font.
		metrics = ScreenMetrics.getInstance();
		assets = Assets.getInstance();
		atlas = assets.iconAtlas;
		font = DistanceFieldFont.create(FontType.Normal, 16);
	}

	public void buildSettings()
	{
		// Everything below is added to root in this order: background, title row, separator,
		// toggle block, then the link column.
		com.badlogic.gdx.f.a.b.n root = getContentTable();
		root.Z().d(0.00f);
		root.Z().f(0.00f);
		root.aa();

		// This 10 by 10 builder makes both the root background and the separator image, with
		// setColor changed between the two uses.
		PatchBuilder builder = new PatchBuilder(10, 10);
		builder.setColor(b_2.a("111111"));
		root.a(builder.toImage());

		h.a_2 textStyle = new h.a_2();
		textStyle.a = font;
		textStyle.b = b_2.c;

		com.badlogic.gdx.f.a.b.n titleRow = new com.badlogic.gdx.f.a.b.n();
		titleRow.b(metrics.width * 0.02f);

		o icon = profileAtlas.a("icon_back");
		// Icon height is 8% of the screen width, e.g. 80 for a width of 1000; its width scales
		// that height by the region's s()/r(), so with s()=60 and r()=40 it becomes 120.
		float iconHeight = metrics.width * 0.08f;
		float iconWidth = iconHeight * icon.s() / icon.r();
		com.badlogic.gdx.f.a.c.n iconImage = ActorFactory.createImage(icon,
				iconHeight,
				iconWidth);

		g backButton = new g(
				iconImage,
				iconImage);
		// Back goes through saveAndClose, so leaving by this control stores and syncs the toggles
		// like any other close.
		backButton.a(new e() {
			@Override
			public void a(com.badlogic.gdx.f.a.f event, float x, float y)
			{
				SoundPlayer.playClick();
				saveAndClose();
			}
		});
		titleRow.e(backButton).a(iconHeight).b(iconWidth).a(8);
		titleRow.e(new h("Settings", textStyle)).j(iconHeight / 2).f();

		root.e(titleRow).f().c().h();

		builder.setColor(b_2.a("242424"));
		f separator = new f(builder.toImage());
		root.e(separator).b(iconWidth).c().d().h();

		com.badlogic.gdx.graphics.g2d.n.a_2 bulbYellow = atlas.a("bulb_yellow");
		o bulbOff = atlas.a("bulb_off");
		// Both bulb images take the font's k() as height and scale width by r()/s() of bulb_off;
		// e.g. k()=20 with r()=30 and s()=40 gives a width of 15.
		float defHeight = font.k();
		float defWidth = defHeight * bulbOff.r() / bulbOff.s();
		// defaultDrawable and checkDrawable are single instances handed to all three toggles, so
		// any change to either shows on every toggle.
		com.badlogic.gdx.f.a.c.n defaultDrawable = ActorFactory
				.createImage(
						bulbOff,
						defWidth,
						defHeight);
		com.badlogic.gdx.f.a.c.n checkDrawable = ActorFactory.createImage(
				bulbYellow,
				defWidth,
				defHeight);

		// smallPad is 5% of the screen width, 50 at width 1000, so the contents table gets the
		// values 50, 25, 50, 25 and its cell in root later gets 150, 50, 50, 50.
		float smallPad = metrics.width * 0.05f;
		com.badlogic.gdx.f.a.b.n contents = new com.badlogic.gdx.f.a.b.n();
		contents.Z().a(smallPad, smallPad / 2, smallPad, smallPad / 2);

		float labelHeight = font.k();

		// Each toggle is built with the off bulb twice and the yellow bulb third, then given the
		// stored preference through a(...).
		notificationToggle = new g(
				defaultDrawable,
				defaultDrawable,
				checkDrawable);
		notificationToggle.a(audioSettings.getNotificationSound());

		o iconNoti = profileAtlas.a("icon_notification_sound");
		// Each row icon uses labelHeight as height and r()/s() of its own region for width, so
		// icons of different shapes keep their ratio on one text line.
		float iconNotiWidth = iconNoti.r() * labelHeight / iconNoti.s();

		contents.e(new f(iconNoti)).a(iconNotiWidth).b(labelHeight);
		contents.e(new h("Notification Sound", textStyle)).f().a(8).h(metrics.scale * 4);
		contents.e(notificationToggle).a(defWidth).b(defHeight).h();

		o iconSound = profileAtlas.a("icon_volume");
		float iconSoundWidth = iconSound.r() * labelHeight / iconSound.s();

		contents.e(new f(iconSound)).a(iconSoundWidth).b(labelHeight);
		contents.e(new h("Game Sound", textStyle)).f().a(8).h(metrics.scale * 4);

		gameSoundToggle = new g(
				defaultDrawable,
				defaultDrawable,
				checkDrawable);
		gameSoundToggle.a(audioSettings.getGameSound());
		contents.e(gameSoundToggle).a(defWidth).b(defHeight).h();

		o iconVibration = profileAtlas.a("icon_vibration");
		float iconVibWidth = iconVibration.r() * labelHeight / iconVibration.s();

		contents.e(new f(iconVibration)).a(iconVibWidth).b(labelHeight);
		contents.e(new h("Vibration", textStyle)).f().a(8).h(metrics.scale * 4);

		vibrationToggle = new g(
				defaultDrawable,
				defaultDrawable,
				checkDrawable);
		vibrationToggle.a(audioSettings.getGameVibration());
		contents.e(vibrationToggle).a(defWidth).b(defHeight).h();
		root.e(contents).b(smallPad * 3, smallPad, smallPad, smallPad).f().c().h();
		// contentsTwo holds the five buttons, each 70% of the screen width, 700 at width 1000.
		com.badlogic.gdx.f.a.b.n contentsTwo = new com.badlogic.gdx.f.a.b.n();
		contentsTwo.Z().e(smallPad * 1.5f);
		// A new 20 by 40 builder makes every button pair; setShadowSize(5) is called only here,
		// and later pairs change only the color before each toShadowDrawable call.
		builder = new PatchBuilder(20, 40);
		builder.setColor(b_2.a("3b5998")).setShadowSize(5);
		j facebookUp = builder.toShadowDrawable();
		builder.setColor(b_2.a("233760"));
		j facebookDown = builder.toShadowDrawable();

		// facebookStyle is later reused for the logout button, so both buttons share font, colors
		// and drawables.
		final p.a_2 facebookStyle = new p.a_2();
		facebookStyle.m = font;
		facebookStyle.n = b_2.c;
		facebookStyle.o = b_2.a("3b5998");
		facebookStyle.a = facebookUp;
		facebookStyle.b = facebookDown;

		final p facebook = new p("Like us on facebook", facebookStyle);
		contentsTwo.e(facebook).a(metrics.width * 0.7f).c().g().h();
		facebook.a(new e() {
			@Override
			public void a(com.badlogic.gdx.f.a.f event, float x, float y)
			{
				SoundPlayer.playClick();
				// Every link button checks platform.isNetworkAvailable first; without a network it
				// shows a NetworkErrorScreen on this stage and opens nothing.
				if (getGame().platform.isNetworkAvailable())
					getGame().platform.openUrl("https://social.example/game-page");
				else new NetworkErrorScreen(getScreen()).show(getStage());
			}
		});

		builder.setColor(b_2.a("df4c4c"));
		j termsUp = builder.toShadowDrawable();
		builder.setColor(b_2.a("792f2f"));
		j termsDown = builder.toShadowDrawable();

		p.a_2 termsStyle = new p.a_2();
		termsStyle.m = font;
		termsStyle.n = b_2.c;
		termsStyle.o = b_2.a("df4c4c");
		termsStyle.a = termsUp;
		termsStyle.b = termsDown;

		final p termsLink = new p("Terms & Conditions", termsStyle);
		contentsTwo.e(termsLink).a(metrics.width * 0.7f).c().g().h();
		termsLink.a(new e() {
			@Override
			public void a(com.badlogic.gdx.f.a.f event, float x, float y)
			{
				SoundPlayer.playClick();
				if (getGame().platform.isNetworkAvailable())
					getGame().platform.openUrl("http://game.example/terms/");
				else new NetworkErrorScreen(getScreen()).show(getStage());
			}
		});

		builder.setColor(b_2.a("fe892a"));
		j faqUp = builder.toShadowDrawable();
		builder.setColor(b_2.a("854e22"));
		j faqDown = builder.toShadowDrawable();

		p.a_2 faqStyle = new p.a_2();
		faqStyle.m = font;
		faqStyle.n = b_2.c;
		faqStyle.o = b_2.a("fe892a");
		faqStyle.a = faqUp;
		faqStyle.b = faqDown;

		final p faqLink = new p("FAQs", faqStyle);
		contentsTwo.e(faqLink).a(metrics.width * 0.7f).c().g().h();
		builder.setColor(b_2.a("659D34"));
		j rulesUp = builder.toShadowDrawable();
		builder.setColor(b_2.a("2F4918"));
		j rulesDown = builder.toShadowDrawable();

		p.a_2 rulesStyle = new p.a_2();
		rulesStyle.m = font;
		rulesStyle.n = b_2.c;
		rulesStyle.o = b_2.a("659D34");
		rulesStyle.a = rulesUp;
		rulesStyle.b = rulesDown;
		final p rulesLink = new p("Game Rules", rulesStyle);
		contentsTwo.e(rulesLink).a(metrics.width * 0.7f).c().g().h();

		final p logoutLink = new p("Logout", facebookStyle);
		contentsTwo.e(logoutLink).a(metrics.width * 0.7f).c().g().h();
		root.e(contentsTwo).f().c().g(smallPad * 3);

		// Logout has no network check and calls getGame().logout() without going through
		// saveAndClose, so the platform setters and the GameApi sync are not called on this path.
		logoutLink.a(new e() {
			@Override
			public void a(com.badlogic.gdx.f.a.f event, float x, float y)
			{
				SoundPlayer.playClick();
				getGame().logout();
			}
		});

		faqLink.a(new e() {
			@Override
			public void a(com.badlogic.gdx.f.a.f event, float x, float y)
			{
				SoundPlayer.playClick();
				if (getGame().platform.isNetworkAvailable())
					getGame().platform.openUrl("http://game.example/faq/");
				else new NetworkErrorScreen(getScreen()).show(getStage());
			}
		});

		rulesLink.a(new e() {
			@Override
			public void a(com.badlogic.gdx.f.a.f event, float x, float y)
			{
				SoundPlayer.playClick();
				if (getGame().platform.isNetworkAvailable())
					getGame().platform.openUrl("http://game.example/gamerules/");
				else new NetworkErrorScreen(getScreen()).show(getStage());
			}
		});

		// Each toggle writes its a() value to audioSettings on every click, so the store is
		// current even when the screen closes without saveAndClose; the platform and GameApi
		// copies wait for saveAndClose.
		notificationToggle.a(new e() {
			@Override
			public void a(com.badlogic.gdx.f.a.f event, float x, float y)
			{
				SoundPlayer.playClick();
				audioSettings.setNotificationSound(notificationToggle.a());
			}
		});

		gameSoundToggle.a(new e() {
			@Override
			public void a(com.badlogic.gdx.f.a.f event, float x, float y)
			{
				SoundPlayer.playClick();
				audioSettings.setGameSound(gameSoundToggle.a());
			}
		});

		vibrationToggle.a(new e() {
			@Override
			public void a(com.badlogic.gdx.f.a.f event, float x, float y)
			{
				SoundPlayer.playClick();
				audioSettings.setGameVibration(vibrationToggle.a());
			}
		});
	}

	@Override
	public void saveAndClose()
	{
		// audioSettings is rewritten from the toggles even though each click already did so; only
		// notification and vibration also go to the platform setters.
		audioSettings.setGameSound(gameSoundToggle.a());
		audioSettings.setNotificationSound(notificationToggle.a());
		audioSettings.setGameVibration(vibrationToggle.a());
		getGame().platform.setNotificationSoundEnabled(notificationToggle.a());
		getGame().platform.setVibrationEnabled(vibrationToggle.a());
		// GameApi is built with the game and this screen and gets notification, game sound and
		// vibration in that order; super.saveAndClose runs only after all these calls return.
		new GameApi(getGame(), this).syncSettings(notificationToggle.a(),
				gameSoundToggle.a(), vibrationToggle.a());
		super.saveAndClose();
	}

	@Override
	public void onClose()
	{
		// The parent's onClose runs before font.c(), and the font is the one buildUi created for
		// this screen.
		super.onClose();
		font.c();
	}
}
