/*
 * Builds a scrollable profile panel for the current player and routes its taps to other screens or
 * to server requests. The layout has a full-screen background, a top card with a circular photo,
 * the name, the wallet balance with an optional bonus row, and a close button. Below it sits a
 * menu of rows, each opening another screen or starting a GameApi call. Calls that start a request
 * first show the hud. The response comes back through onEventOne, onEventTwo or onEventThree, and
 * each of these dismisses the hud before doing anything else. A one-time hint pointing at the
 * rules row is shown the first time the panel is displayed.
 */
package best.pro.bulbsmash.screens;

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
import best.pro.bulbsmash.config.AppState;
import best.pro.bulbsmash.data.BaseScreen;
import best.pro.bulbsmash.data.ScrollScreen;
import best.pro.bulbsmash.data.UserProfile;
import best.pro.bulbsmash.ui2.ActorEffects;
import best.pro.bulbsmash.ui2.HandPointerTutorial;
import best.pro.bulbsmash.ui.BackgroundImage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.f.a.b.f;
import com.badlogic.gdx.f.a.b.g;
import com.badlogic.gdx.f.a.b.h;
import com.badlogic.gdx.f.a.b.m;
import com.badlogic.gdx.f.a.b.n;
import com.badlogic.gdx.f.a.c.e;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.graphics.b_2;
import com.badlogic.gdx.graphics.g2d.o;

/**
 * buildLayout reads assets, screenMetrics, the atlases and the fonts, but the constructor never
 * calls buildUi itself, so buildUi must already have run by the time buildLayout starts.
 */
public class ProfileScreen2 extends ScrollScreen {

	private DistanceFieldFont fontMedium;

	private DistanceFieldFont fontSmall;
	private Assets assets;

	private com.badlogic.gdx.graphics.g2d.n profileAtlas;
	private com.badlogic.gdx.graphics.g2d.n uiAtlas;
	private ScreenMetrics screenMetrics;
	private com.badlogic.gdx.f.a.c.n divider;
	private h balanceLabel;
	private n rulesRow;
	private DistanceFieldFont fontLarge;
	private UserProfile player;
	private PreferenceStore tutorialState;
	private LoadingDialog hud;


	public ProfileScreen2(BaseScreen game) {
		super(game);
		requestBack(true);
		// The profile shown is the shared AppState.audioManager object; its name, photo, balance
		// and bonus are read once, when the layout is built.
		player=AppState.audioManager;
		tutorialState=new PreferenceStore();
		// hud has to exist before any row can start a request, because every event callback
		// dismisses it.
		hud=new LoadingDialog(getScreen());
		buildLayout();
	}

	@Override
	public void buildUi() {
		screenMetrics = ScreenMetrics.getInstance();
		assets = Assets.getInstance();
		// The profile atlas is loaded only once and kept on the shared Assets object, so later
		// screens reuse the same instance.
		if (assets.profileAtlas == null) {
			assets.profileAtlas = new com.badlogic.gdx.graphics.g2d.n(Gdx.files.b("textures/atlas/profile.pack"));
		}
		profileAtlas = assets.profileAtlas;
		uiAtlas = assets.uiAtlas;

		// These three fonts are the ones passed to c() in onClose.
		fontLarge= DistanceFieldFont.create(FontType.Normal,28f);
		fontMedium = DistanceFieldFont.create(FontType.Normal, 20f);
		fontSmall = DistanceFieldFont.create(FontType.Normal, 16f);
	}

	public void buildLayout() {

		n root = getContentTable();

		// ===== MAIN BG =====
		addToRoot(ActorFactory.createImage(assets.texture,
				screenMetrics.width, screenMetrics.height));

		// ===== TOP CARD =====
		m container = new m();

		n card = new n();
		o bgRegion = profileAtlas.a("background_profile");

		float width = screenMetrics.width;
		// This keeps the region's proportions at full screen width: with s() = 200, r() = 400 and
		// width = 1080, imgHeight = 200 * 1080 / 400 = 540.
		float imgHeight = (bgRegion.s() * width) / bgRegion.r();

		card.a(ActorFactory.createImage(
				bgRegion, width, imgHeight));

		// The photo slot is 30% of the screen width, for example 324 on a 1080-wide screen.
		float imageSize = width * 0.3f;

		BackgroundImage bg = new BackgroundImage(MaskManager.getCircleMask());
		// Without a photo URL, bg is added with only its circle mask and no texture is loaded.
		if (player.getPhotoUrl() != null) {
			RemoteImageLoader.loadTexture(player.getPhotoUrl(), bg);
		}
		card.e(bg).b(2).a(imageSize).b(imageSize).h();


		// NAME
		h.a_2 nameStyle = new h.a_2();
		nameStyle.a = fontLarge;
		nameStyle.b = b_2.a("fcfcfc");

		String name;
		// A player without a name is shown as "Guest" followed by the stored user id.
		if(player.getName()==null){
			name="Guest"+ tutorialState.getUserId();
		}else{
			name=player.getName();
		}
		h nameLabel = new h(name, nameStyle);
		card.e(nameLabel).a(1).b(2).h();

		// WALLET VALUE
		o walletRegion = profileAtlas.a("icon_wallet_white");

		// Two wallet icons are used: the green one goes in the card next to the balance, and the
		// white one, walletRegion, is reused later as the "Add Cash" row icon.
		o walletRegion3 = uiAtlas.a("icon_wallet_green");

		float walletHeight = fontMedium.l();
		float walletWidth = (walletRegion.r() * walletHeight)
				/ walletRegion.s();

		float walletHeight2 = fontMedium.l();
		float walletWidth2 = (walletRegion3.r() * walletHeight2)
				/ walletRegion3.s();

		h.a_2 valueStyle = new h.a_2();
		valueStyle.a = fontMedium;
		valueStyle.b = b_2.a("8eef47");

		// The balance is turned into text once here; after that it changes only through
		// setBalanceText when event 14 arrives.
		balanceLabel = new h("" + player.getBalance(), valueStyle);

		n walletRow = new n();
		walletRow.e(new f(walletRegion3))
				.a(walletWidth2).b(walletHeight2)
				.j(0.2f * walletWidth2);
		walletRow.e(balanceLabel);

		// The bonus row is added only when the bonus is above zero; otherwise the wallet row takes
		// the bottom of the card on its own.
		if(AppState.audioManager.getBonus()>0.0f){


			DistanceFieldFont bonusFont = DistanceFieldFont.create( FontType.Normal,12f);

			// Background texture
			o region1 = uiAtlas.a(
					"bg_rounded_blue");

			float height1 = bonusFont.k();
			float width1 = (region1.r() * height1)
					/ region1.s();

			com.badlogic.gdx.f.a.c.n bonusBackground = ActorFactory.createImage(region1, width1, height1);
			h.a_2 buttonTextStyle1 = new h.a_2();
			buttonTextStyle1.a = bonusFont;
			buttonTextStyle1.b = b_2.a("3bdbff");

			n bonusBgRow = new n();

			bonusBgRow.b(4 * screenMetrics.scale);
			bonusBgRow.a(bonusBackground);
			bonusBgRow.e(new h("BONUS:", buttonTextStyle1));

			o region2 = uiAtlas.a(
					"icon_rupee_blue");

			float height2a = bonusFont.l();
			float width2 = (region2.r() * height2a)
					/ region2.s();

			bonusBgRow.e(new f(region2)).a(width2).b(height2a).h(width2*0.3f).j(width2*0.3f);
			bonusBgRow.e(new h(""+ AppState.audioManager.getBonus(), buttonTextStyle1));


			// Add everything to card
			card.e(walletRow).j(8 * screenMetrics.scale);
			card.e(bonusBgRow).h(8 * screenMetrics.scale);
		}else{
			card.e(walletRow).b(2);
		}

		// ===== CLOSE BUTTON =====
		com.badlogic.gdx.graphics.g2d.n.a_2 closeRegion = profileAtlas.a("icon_cancel");
		// The close icon is 7% of the screen width, for example 75.6 on a 1080-wide screen.
		float closeSize = screenMetrics.width * 0.07f;
		com.badlogic.gdx.f.a.c.n closeIcon = new com.badlogic.gdx.f.a.c.n(closeRegion);
		closeIcon.c(closeSize);
		closeIcon.b(closeSize);
		n closeWrapper = new n();
		closeWrapper.aa().ab();

		g closeButton=new g(closeIcon);

		closeWrapper.e(closeButton)
				.f(closeSize * 0.5f)
				.a(closeSize)
				.b(closeSize);

		container.e(card);
		container.e(closeWrapper);


		// Tapping anywhere on the card does the same thing as "My Account": it shows the hud and
		// asks for the profile, and the result arrives in onEventOne with code 9.
		card.a(Touchable.childrenOnly);
		card.a(new e() {
			@Override
			public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
				hud.show(getStage());
				new GameApi(getGame(),ProfileScreen2.this).loadProfile(true);
			}
		});



		root.e(container).h();

		// Click logic
		closeButton.a(new e() {
			@Override
			public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
				SoundPlayer.playClick();
				// The click sound plays before dismiss, so it is still heard as the panel closes.
				dismiss();
			}
		});

		// ===== DIVIDERS =====
		PatchBuilder dividerBuilder = new PatchBuilder(50, 50);
		dividerBuilder.setColor(b_2.a("111111"))
				.setPadding(1)
				.setShadowColor(b_2.a("1d1d1d"));

		com.badlogic.gdx.f.a.c.n d = dividerBuilder.toImage();

		PatchBuilder builder = new PatchBuilder(50, 1f);
		builder.setColor(b_2.a("1d1d1d"));
		divider = builder.toImage();

		// ===== MENU =====
		n menu = new n();
		menu.aa();

		// Row padding and icon size scale with the screen width: on 1080 these are 75.6 and 108.
		float menuPadding = screenMetrics.width * 0.07f;
		float buttonSize = screenMetrics.width * 0.1f;

		menu.a(d);

		o profileIcon = profileAtlas.a("icon_profile");
		o inviteIcon = profileAtlas.a("icon_invite");
		profileAtlas.a("icon_bell");
		o giftIcon = profileAtlas.a("icon_gift");
		o settingIcon = profileAtlas.a("icon_setting");
		o termsIcon = profileAtlas.a("icon_terms");
		o transactionIcon = profileAtlas.a("icon_transaction");

		o rulesIcon = profileAtlas.a("rules_icon");

		h.a_2 itemStyle = new h.a_2();
		itemStyle.a = fontSmall;
		itemStyle.b = b_2.a("e8e8e8");

		n menuItems = createMenuRow(
				profileIcon, buttonSize,
				new h("My Account", itemStyle), menuPadding);
		menuItems.a(Touchable.enabled);
		menuItems.a(new e() {
			@Override
			public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
				ActorEffects.pulse(menuItems);

				hud.show(getStage());
				new GameApi(getGame(),ProfileScreen2.this).loadProfile(true);

			}
		});

		menu.e(menuItems)
				.f().c().h();

		n menuItems2 = createMenuRow(
				walletRegion, buttonSize,
				new h("Add Cash", itemStyle), menuPadding);
		menuItems2.a(Touchable.enabled);
		menuItems2.a(new e() {
			@Override
			public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
				ActorEffects.pulse(menuItems2);
				new AddCashScreen(getScreen()).show(getStage());

			}
		});

		menu.e(menuItems2)
				.f().c().h();


		// rulesRow is kept in a field because the show override points the tutorial hint at it.
		rulesRow = createMenuRow(
				rulesIcon, buttonSize,
				new h("Game Rules", itemStyle), menuPadding);
		rulesRow.a(Touchable.enabled);
		rulesRow.a(new e() {
			@Override
			public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
				ActorEffects.pulse(rulesRow);
				getGame().platform.openUrl("http://game-site.example/gamerules/");
			}
		});

		menu.e(rulesRow)
				.f().c().h();

		n menuItems1 = createMenuRow(
				inviteIcon, buttonSize,
				new h("Invite & Earn", itemStyle), menuPadding);
		menuItems1.a(Touchable.enabled);
		menuItems1.a(new e() {
			@Override
			public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
				ActorEffects.pulse(menuItems1);
				new InviteScreen(getScreen()).show(getStage());

			}
		});

		menu.e(menuItems1)
				.f().c().h();

		n menuItems5 = createMenuRow(
				giftIcon, buttonSize,
				new h("Redeem", itemStyle), menuPadding);
		menuItems5.a(Touchable.enabled);
		menuItems5.a(new e() {
			@Override
			public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
				ActorEffects.pulse(menuItems5);
				new RedeemScreen(ProfileScreen2.this).show(getStage());

			}
		});

		menu.e(menuItems5)
				.f().c().h();

		n transact = createMenuRow(
				transactionIcon, buttonSize,
				new h("Transactions", itemStyle), menuPadding);
		transact.a(Touchable.enabled);
		transact.a(new e() {
			@Override
			public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
				ActorEffects.pulse(transact);
				hud.show(getStage());
				// The account summary request reports back through onEventOne with code 15, which
				// opens AccountSummaryDialog.
				new GameApi(getGame(),ProfileScreen2.this).fetchAccountSummary();

			}
		});

		menu.e(transact)
				.f().c().h();

		n settingMenu = createMenuRow(
				settingIcon, buttonSize,
				new h("Settings", itemStyle), menuPadding);
		settingMenu.a(Touchable.enabled);
		settingMenu.a(new e() {
			@Override
			public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
				ActorEffects.pulse(settingMenu);

				new ProfileScreen3(getScreen(),profileAtlas).show(getStage());

			}
		});

		menu.e(settingMenu)
				.f().c().h();

		// The feedback row is built by hand instead of with createMenuRow, so it gets no divider
		// under it as the last entry.
		n feedbackRow = new n();
		feedbackRow.e(new f(termsIcon))
				.a(buttonSize).b(buttonSize).h(menuPadding);

		feedbackRow.e(new h("Feedback", itemStyle)).a(8).h(menuPadding)
				.f().h();
		menu.e(feedbackRow)
				.f().c();

		feedbackRow.a(Touchable.enabled);
		feedbackRow.a(new e() {
			@Override
			public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
				ActorEffects.pulse(feedbackRow);

				new FeedbackScreen(ProfileScreen2.this).show(getStage());
			}
		});



		root.e(menu).e().b();

	}

	/**
	 * Each row holds the icon as a size-by-size square, the label, and a divider 95% of the screen
	 * width wide. The insets are menuPadding * 0.2 and menuPadding, which is 15.12 and 75.6 when
	 * menuPadding is 75.6.
	 */
	private n createMenuRow(o icon,
												float size,
												h label,float menuPadding) {

		n menuItems2 = new n();

		menuItems2.e(new f(icon))
						.a(size)
						.b(size).b(menuPadding*0.2f,menuPadding,menuPadding*0.2f,0);

		menuItems2.e(label)
				.a(8).b(menuPadding*0.2f,menuPadding,menuPadding*0.2f,0).
				f().h();

		menuItems2.e(new f(divider)).b(2).a(screenMetrics.width * 0.95f).c();

		return menuItems2;
	}

	/**
	 * The hud is dismissed first for every code, including codes this switch does not handle. Code
	 * 9 opens ProfileScreen only when the response is exactly "Success", since matches needs the
	 * whole string to fit the pattern; any other text shows an error message instead.
	 */
	@Override
	public void onEventOne(int profile,String responce) {
		hud.dismiss();

		switch (profile){

			case 9:

				if(responce.matches("Success")){
					Gdx.app.a(new Runnable() {
						@Override
						public void run() {
							new ProfileScreen(getScreen(),profileAtlas).show(getStage());
						}});

				}else{
					SoundPlayer2.showTopMessage("Error in loading profile",1.5f);
				}
				break;


			case 14:
				// Code 14 carries the new balance text, which replaces the label content built in
				// buildLayout.
				setBalanceText(responce);

				break;
			case 15:
				// The dialog is built inside a Runnable handed to Gdx.app instead of directly in
				// this callback, the same way code 9 opens its screen.
				Gdx.app.a(new Runnable() {
					@Override
					public void run() {

						new AccountSummaryDialog(getScreen(),profileAtlas)
								.show(getStage());

					}});

				break;
		}
	}

	/**
	 * Calls the parent first and returns its result unchanged. validate runs before the hint so
	 * the layout of rulesRow is computed before the hint is placed. The flag is then saved through
	 * tutorialState, so later showings skip the hint.
	 */
	@Override
	public com.badlogic.gdx.f.a.b.d a(com.badlogic.gdx.f.a.h stage, com.badlogic.gdx.f.a.a_2 action) {
		com.badlogic.gdx.f.a.b.d dialog= super.a(stage, action);
		validate();
		// point at the rules entry only the first time
		if(!tutorialState.getProfileTutorial()){
			HandPointerTutorial.showHint((com.badlogic.gdx.scenes.scene2d.Stage) stage, rulesRow, "See Game Rules", true);
			tutorialState.setProfileTutorial(true);
		}

		return dialog;
	}

	/**
	 * balance is final so the anonymous Runnable can capture it; the label is changed inside that
	 * Runnable, which is handed to Gdx.app.
	 */
	public void setBalanceText(final String balance){

		Gdx.app.a(new Runnable() {
			@Override
			public void run() {
				balanceLabel.a(balance);
			}});

	}



	/**
	 * This callback and onEventThree only close the hud and show nothing else to the player.
	 */
	@Override
	public void onEventTwo(int profile,String responce) {

		hud.dismiss();
	}

	@Override
	public void onEventThree(int profile,String responce) {
		hud.dismiss();
	}

	@Override
	public void onClose() {
		fontMedium.c();
		fontSmall.c();
		fontLarge.c();
	}
}
