/*
 * Runs the matchmaking screen for one bet: it places the bet when shown, waits for a connection
 * callback, slides in the player and searching cards while a 30-second timer runs, and on a
 * confirmed match spins a wheel and lights four bulbs. Control normally flows show → GameApi bet
 * call → onConnected(true) → startSearch → confirmMatch → startReveal. startMatch later colours
 * the bulbs from spinAngle and, two seconds on, calls stopSearching. All of these share the
 * GameSession, its matchmaker and the joined, matchConfirmed and cancelled flags. Timers run on
 * their own threads and post UI and screen changes through Gdx.app.postRunnable, while failures
 * and timeouts lead back to ContestLobby, mostly through finishMatch.
 */
package best.pro.bulbsmash.lobby;

import best.pro.bulbsmash.MainGame;
import best.pro.bulbsmash.api.Assets;
import best.pro.bulbsmash.api.GameApi;
import best.pro.bulbsmash.api.RemoteImageLoader;
import best.pro.bulbsmash.api.ScreenMetrics;
import best.pro.bulbsmash.api.SoundPlayer;
import best.pro.bulbsmash.api.SoundPlayer2;
import best.pro.bulbsmash.support.drawable.ActorFactory;
import best.pro.bulbsmash.font.DistanceFieldFont;
import best.pro.bulbsmash.font.FontType;
import best.pro.bulbsmash.config.AppState;
import best.pro.bulbsmash.data.BaseScreen;
import best.pro.bulbsmash.model.AvatarSpinner;
import best.pro.bulbsmash.model.DelayedAction;
import best.pro.bulbsmash.model.GameListener;
import best.pro.bulbsmash.model.actor.BulbAnimation;
import best.pro.bulbsmash.model.actor.SpinnerWheel;
import best.pro.bulbsmash.screens.LoadingDialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

public class MatchScreen2 extends BaseScreen {

    /**
     * Header art. When it is null the header shows opponentName in a large label instead. Only the
     * lobby constructors set it, so the MainGame constructors always get the nickname header.
     */
    private TextureRegion avatar;
    private GameSession matchState;
    /**
     * Taken from the session in both constructors and used by the unlock check in startSearch, by
     * stopSearching, by the lag branch of finishMatch and by the "Success" reply in onEventOne.
     */
    private GameListener matchmaker;
    private String opponentName;
    /**
     * variant 1 selects placeBet and the virtual-currency icon, and any other value selects the
     * head-to-head bet and the coin icon. stake is the amount shown under both cards and sent with
     * the bet.
     */
    private int  stake,variant;
    /**
     * isPrivate goes to setTurnLocked, placeHeadToHeadBet and isUnlocked. joined lets startSearch
     * run once per screen. Once matchConfirmed is true, finishMatch does nothing. cancelled is set
     * only by cancel() and is read when the first timeout fires.
     */
    private boolean isPrivate,joined,matchConfirmed,cancelled;
    public boolean finished;

    private Assets assets;
    private ScreenMetrics app;
    private com.badlogic.gdx.graphics.g2d.n uiAtlas,gameAtlas;
    private DistanceFieldFont largeFont,smallFont,titleFont;
    private Label.LabelStyle searchStyle,coinStyle;
    /**
     * Last value given to setSpinAngle. startMatch compares it exactly with 90, 180 and 270, and
     * the reveal task passes it to wheel.stopAt.
     */
    private float spinAngle;
    private BulbAnimation bulbOne,bulbTwo,bulbThree,bulbFour;


    private com.badlogic.gdx.f.a.c.n yellowBulbActor,redBulbActor,purpleBulbActor,blueBulbActor;
    private Table playerCard,searchingCard;
    private Image vsImage,spinnerTitle;
    private SpinnerWheel wheel;
    /**
     * Created in show and dismissed by onConnected(true) and by onEventTwo and onEventThree. Those
     * handlers dereference it, so they need show to have run first.
     */
    private LoadingDialog waitDialog;
    private AvatarSpinner avatarSpinner;
    private Label statusLabel;
    private Music spinSound,spinnerSound;
    /**
     * Kept in fields so that finishMatch can clear the pending flag on whichever of them was
     * created. confirmMatch clears only timeoutTask.
     */
    private DelayedAction timeoutTask,delayTask,revealTask;
    


    public MatchScreen2(ContestLobby lobby, GameSession session, TextureRegion art, int bet) {
      this(lobby,session,art,bet,false);
    }

    
    /**
     * Lobby entry point: variant comes from the lobby mode and the header uses the given art.
     * loadData runs at the end and reads assets, app, the atlases and the label styles assigned in
     * initUi, so those must already be set or the first dereference throws.
     */
    public MatchScreen2(ContestLobby screen, GameSession match, TextureRegion art, int bet, boolean hint) {
      super(screen.getGame(),false);
      variant=screen.getMode();
      this.matchState=match;
      this.matchmaker=match.getMatchmaker();
      this.avatar=art;

      stake=bet;
      isPrivate=hint;
      this.matchState.setTurnLocked(isPrivate);
      joined=false;
      // Both constructors store the bet amount in opponentBulb as well.
      matchState.opponentBulb=bet;


          // loadSound can return null, as the checks show, so each track is set up only when
          // present. Both tracks loop until a stop method or dispose acts on them.
          spinSound = SoundPlayer.loadSound("sounds/sound_spin.mp3");
          if(spinSound!=null) {
            spinSound.setLooping(true);
            spinSound.a(0.7f);
          }

          spinnerSound = SoundPlayer.loadSound("sounds/spinner_sound.mp3");
          if(spinnerSound!=null){
            spinnerSound.setLooping(true);
            spinnerSound.a(0.6f);
          }
          loadData();
    }


    public MatchScreen2(MainGame game, GameSession readiness, String nickname, int bet) {
        this(game,readiness,nickname,bet,false);
    }


    /**
     * MainGame entry point: there is no header art, so the opponent nickname is shown. variant is
     * fixed at 1, so show sends the bet through placeBet with AppState.selectedIndex.
     */
    public MatchScreen2(MainGame game, GameSession readiness, String nickname, int bet, boolean buy) {
        super(game,false);
        
        variant=1;
        matchState=readiness;
        opponentName = nickname;
        matchmaker=readiness.getMatchmaker();
        stake=bet;
        isPrivate=buy;
        joined=false;
        matchState.opponentBulb=bet;



        matchState.setTurnLocked(isPrivate);
          spinSound = SoundPlayer.loadSound("sounds/sound_spin.mp3");
          if(spinSound!=null) {
            spinSound.setLooping(true);
            spinSound.a(0.7f);
          }

          spinnerSound = SoundPlayer.loadSound("sounds/spinner_sound.mp3");
          if(spinnerSound!=null){
            spinnerSound.setLooping(true);
            spinnerSound.a(0.6f);
          }
          loadData();
    }

    // ---------------------------------------------------------
    // Init
    // ---------------------------------------------------------

    @Override
    public void initUi() {
      
      // Fills the metrics, atlases and two label styles that loadData reads. searchStyle (16) is
      // used for "You" and the status text, and coinStyle (14) for the stake numbers.
      app = ScreenMetrics.getInstance();
      assets = Assets.getInstance();
      uiAtlas = assets.uiAtlas;
      gameAtlas = assets.gameAtlas;

      largeFont = DistanceFieldFont.create(FontType.Normal,16f);
      smallFont = DistanceFieldFont.create(FontType.Normal,14f);

      searchStyle = new Label.LabelStyle();
      searchStyle.font = largeFont;
      searchStyle.fontColor = Color.b;

      coinStyle = new Label.LabelStyle();
      coinStyle.font = smallFont;
      coinStyle.fontColor = Color.u;
    }

    @Override
    public void loadData() {

      // Builds the whole layout in one root table: a header, the two cards with the VS image over
      // them, a bulb grid around the wheel, and the hidden spinner title. Cards, VS image,
      // spinner, status label, wheel and bulbs are kept in fields because later flow methods
      // animate them.
      Table root = new Table();
      root.aa();

      // Background
      com.badlogic.gdx.f.a.c.n bg = new com.badlogic.gdx.f.a.c.n(new TextureRegion(assets.backgroundTexture));
      bg.c(app.height);
      bg.b(app.width);

      root.a(bg);

      // ----------------------------------------------------
      // Avatar Header
      // ----------------------------------------------------

          if (avatar == null) {
                // titleFont is created only on this branch, so it stays null whenever header art
                // is given.
                titleFont = DistanceFieldFont.create(FontType.Normal,32f);
                titleFont.withDefaultShadow(Color.e);
                titleFont.withOutline(0.2f, Color.t);

                Label.LabelStyle nickStyle = new Label.LabelStyle();
                nickStyle.font = titleFont;
                nickStyle.fontColor = Color.B;

                Label nickLabel = new Label(opponentName, nickStyle);

                nickLabel.a(Align.center);
                nickLabel.a(true);
                root.e(nickLabel)
                    .a(app.width * 0.8f)
                    .g()
                    .h();
           } else {            
            // Header image
            float headerHeight = app.height * 0.15f;
            // The height is 15% of the screen height and the width scales by the region's r()/s().
            // For example, a height of 1000 with r()=200 and s()=100 gives a header 150 tall and
            // 300 wide.
            float headerWidth = headerHeight * avatar.r()/avatar.s();
              root.e(new Image(avatar))
                  .a(headerWidth)
                  .b(headerHeight)
                  .g()
                  .h();
            
        }

      

      // ----------------------------------------------------
      // Player vs Searching Row
      // ----------------------------------------------------

      TextureRegion userBox =
          uiAtlas.findRegion("user_box");

      TextureAtlas.AtlasRegion usersheet =
          uiAtlas.findRegion("user_green");

      // All card sizes derive from screen width. At 720 wide, avatarSize is 288, pad is 28.8, the
      // picture is 201.6 square and coinSize is 43.2.
      float avatarSize = app.width * 0.4f;

      com.badlogic.gdx.f.a.c.n userFrame =
          ActorFactory.createImage(userBox, avatarSize, avatarSize * userBox.s() / userBox.r());

      // -------- Player Card --------

      float pad = avatarSize * 0.1f;

      playerCard = new Table();
      playerCard.c(pad, pad,pad * 1.2f, pad);

      playerCard.a(userFrame);

      Image you = new Image(usersheet);
      // When a social id is stored, the green placeholder image is handed to RemoteImageLoader
      // with that id's remote picture address. Without an id the placeholder stays.
      if (AppState.UserData.getFacebookId() != null) {
           RemoteImageLoader.loadRegion("https://graph.facebook.com/"+AppState.UserData.getFacebookId()+"/picture?type=normal", you);
      }
      
      playerCard.e(you)
          .a(avatarSize * 0.7f)
          .b(avatarSize * 0.7f)
          .a(Align.top)
          .h();

      Label youLabel = new Label("You", searchStyle);
      youLabel.a(Align.center);
      youLabel.b(true);

      playerCard.e(youLabel)
          .a(avatarSize * 0.7f)
          .g()
          .h();

      // Coin row

      float coinSize = avatarSize * 0.15f;

      // The icon depends on variant. Both coin rows reuse this region and the same stake text, so
      // a stake of 50 shows "50" under each card.
      TextureAtlas.AtlasRegion coinRegion =
          gameAtlas.findRegion(variant==1?"icon_virtual_currency":"coin");

      Table coinRow = new Table();

      coinRow.e(new Image(coinRegion))
          .a(coinSize)
          .b(coinSize)
          .j(coinSize * 0.2f);

      coinRow.e(new Label(stake + "", coinStyle));

      playerCard.e(coinRow);

      // -------- Searching Card --------

      searchingCard = new Table();
      searchingCard.c(pad, pad, pad * 1.2f, pad);
      searchingCard.a(userFrame);

      // Fills the opponent slot until a match is found. startSearch starts it, and the timeout,
      // confirmMatch and finishMatch stop it.
      avatarSpinner = new AvatarSpinner();

      searchingCard.e(avatarSpinner)
          .a(avatarSize * 0.7f)
          .b(avatarSize * 0.7f)
          .a(Align.top)
          .h();

      statusLabel = new Label("Searching...", searchStyle);
      statusLabel.a(Align.center);
      statusLabel.b(true);

      searchingCard.e(statusLabel)
         .a(avatarSize * 0.7f)
          .g()
          .h();

      // Coin row 2

      Table coinRow2 = new Table();

      coinRow2.e(new Image(coinRegion))
          .a(coinSize)
          .b(coinSize)
          .j(coinSize * 0.2f);

      coinRow2.e(new Label(stake + "", coinStyle));

      searchingCard.e(coinRow2);

      // ----------------------------------------------------
      // Player/VS/Searching Row
      // ----------------------------------------------------
      
        Stack stack = new Stack();
        // The Stack layers the two-card row and the VS row in the same cell, with the VS row added
        // last.
        Table playersRow = new Table();
      
      playersRow.e(playerCard)
          .f()
          .a(Align.left)
          .h(app.width * 0.05f);

      playersRow.e(searchingCard)
          .f()
          .a(Align.right)
          .j(app.width * 0.05f);
          
      stack.e(playersRow);

      // VS image

      Table rowVS= new Table();
      
      TextureRegion vs =
          uiAtlas.findRegion("image_vs");

      float vsWidth = app.width * 0.15f;
      float vsHeight = vsWidth * vs.s() / vs.r();

      vsImage = new Image(vs);
      vsImage.e(vsWidth, vsHeight);
      vsImage.f(vsWidth / 2f, vsHeight / 2f); // centred origin

      rowVS.e(vsImage)
          .a(vsWidth)
          .b(vsHeight);
          
      stack.e(rowVS);

      root.e(stack)
          .f()
          .c()
          .h();

     
      // cards and VS image stay transparent until the search starts
      playerCard.b(Actions.b(0));
      searchingCard.b(Actions.b(0));
      vsImage.b(Actions.b(0));


      TextureAtlas.AtlasRegion off = uiAtlas.findRegion("off_bulb");
      TextureRegion yellow = uiAtlas.findRegion("yellow_bulb");
      TextureAtlas.AtlasRegion blue = uiAtlas.findRegion("blue_bulb");
      TextureAtlas.AtlasRegion red = uiAtlas.findRegion("red_bulb");
      TextureAtlas.AtlasRegion purple = uiAtlas.findRegion("purple_bulb");

      // Bulb width is 10% of screen width (72 at 720 wide). Every colour actor and off bulb uses
      // the height derived from the yellow region's s()/r().
      float bulbSize = app.width * 0.1f;
      float bulbHeight = yellow.s() * bulbSize / yellow.r();
      
      yellowBulbActor = ActorFactory.createImage(yellow, bulbSize, bulbHeight);
      blueBulbActor = ActorFactory.createImage(blue, bulbSize, bulbHeight);
      redBulbActor = ActorFactory.createImage(red, bulbSize, bulbHeight);
      purpleBulbActor = ActorFactory.createImage(purple, bulbSize, bulbHeight);


      // Each bulb starts on the off region. startReveal starts their animation and startMatch
      // gives each one a colour actor.
      bulbOne = new BulbAnimation(off,uiAtlas);
      bulbTwo = new BulbAnimation(off,uiAtlas);
      bulbFour= new BulbAnimation(off,uiAtlas);
      bulbThree = new BulbAnimation(off,uiAtlas);


      // ---------------------------------------------------------
      // Bulb Row
      // ---------------------------------------------------------

      Table bulbRow = new Table();

      // ---------- TOP BULBS ----------
      bulbRow.e(bulbOne)
          .a(bulbSize)
          .b(bulbHeight)
          .a(Align.left)
          .f();

      bulbRow.e(bulbTwo)
          .a(bulbSize)
          .b(bulbHeight)
          .a(Align.right)
          .f()
          .h();

      // ---------- WHEEL ----------
      float wheelSize = app.width * 0.55f;

      // The wheel receives this screen and is 55% of screen width (396 at 720 wide), with its
      // origin set to its centre.
      wheel = new SpinnerWheel(uiAtlas, this, wheelSize);

      wheel.e(wheelSize,wheelSize);
      wheel.f(wheelSize / 2f, wheelSize / 2f);

      bulbRow.e(wheel)
          .a(wheelSize)
          .b(wheelSize)
          .b(2)
          .b(0, bulbSize * 1.2f,
              0, bulbSize * 1.2f)
          .h();

      // ---------- BOTTOM BULBS ----------
      bulbRow.e(bulbFour)
          .a(bulbSize)
          .b(bulbHeight)
          .a(Align.left)
          .f();

      // The bottom row puts bulbFour on the left and bulbThree on the right. Going clockwise from
      // the top-left, the order is therefore one, two, three, four, which is the order the slot
      // rotation in startMatch follows.
      bulbRow.e(bulbThree)
          .a(bulbSize)
          .b(bulbHeight)
          .a(Align.right)
          .f()
          .h();

      // ---------- ADD ROW ----------
      root.e(bulbRow)
          .e()
          .h();


      //spinner text
      TextureRegion title = uiAtlas.findRegion("spinner_title");


      // The title is 70% of screen width, with its height scaled by the region's s()/r(). It stays
      // hidden until startMatch.
      float winitle = app.width * 0.7f;
      float hititle = winitle *
      title.s() / title.r();

      spinnerTitle = new Image(title);

      root.e(spinnerTitle)
          .a(winitle)
          .b(hititle);

      spinnerTitle.c(false);// hidden until the match starts
      
      addToRoot(root);
    }

    /**
     * There is no range check. Any value other than exactly 90, 180 or 270 gives the default bulb
     * mapping in startMatch.
     */
    public void setSpinAngle(float angle){
      spinAngle=angle;
    }
    
    

    // ---------------------------------------------------------
    // Animation Flow
    // ---------------------------------------------------------


    public int setupStage() {
        // Returns the bet amount passed in at construction, unchanged.
        return stake;
    }

    /**
     * Sets finished, stops the spinner sound and shows the looping title. It then posts the bulb
     * colouring to the render thread and, after 2000 ms on a separate thread, calls stopSearching.
     */
    public void startMatch(){

     finished=true;
     stopSpinnerSound();
    //spinner text

      spinnerTitle.c(true);//unHide

      spinnerTitle.b(Actions.a(-1, Actions.a(Actions.c(0.2f), Actions.b(0.5f))));// animate forever
     
          Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
              
              // Each 90° step shifts every bulb one slot forward. At the default angle bulbs one
              // to four get slots 10, 20, 30, 40, and at 90 they get 20, 30, 40, 10. The
              // comparison is exact, so 0, 360 or 89.9 all take the else branch.
              if(spinAngle==90) {
                bulbOne.animateAction(bulbForSlot(20));
                bulbTwo.animateAction(bulbForSlot(30));
                bulbThree.animateAction(bulbForSlot(40));
                bulbFour.animateAction(bulbForSlot(10));
              }else if(spinAngle==180){
                bulbOne.animateAction(bulbForSlot(30));
                bulbTwo.animateAction(bulbForSlot(40));
                bulbThree.animateAction(bulbForSlot(10));
                bulbFour.animateAction(bulbForSlot(20));
              }else if(spinAngle==270){
                bulbOne.animateAction(bulbForSlot(40));
                bulbTwo.animateAction(bulbForSlot(10));
                bulbThree.animateAction(bulbForSlot(20));
                bulbFour.animateAction(bulbForSlot(30));
              }else{
                bulbOne.animateAction(bulbForSlot(10));
                bulbTwo.animateAction(bulbForSlot(20));
                bulbThree.animateAction(bulbForSlot(30));
                bulbFour.animateAction(bulbForSlot(40));
              }
            }
        });


      delayTask =new DelayedAction(2000L){
          @Override
          public void execute(){
            stopSearching();
          }
        };
      new Thread(delayTask).start();
    }

    /**
     * Returns one of the four shared colour actors, so two slots with the same colour code get the
     * same actor instance.
     */
    public com.badlogic.gdx.f.a.c.n bulbForSlot(int slot) {
        com.badlogic.gdx.f.a.c.n actor=null;
        // Each slot key (10, 20, 30, 40) must map to an Integer. A missing key unboxes null in the
        // switch and throws. Values outside 0 to 3 show the yellow actor.
        switch ((Integer) matchState.getBulbByScore().get(slot)) {
            case 0:
                actor = yellowBulbActor;
                break;
            case 1:
                actor = blueBulbActor;
                break;
            case 2:
                actor = purpleBulbActor;
                break;
            case 3:
                actor = redBulbActor;
                break;
            default:actor=yellowBulbActor;break;
        }
        return actor;
    }


    // ---------------------------------------------------------
    // Matchmaking server
    // ---------------------------------------------------------

    @Override
    public void show(){
        // Resets matchConfirmed on each show and clears the stored purchase, order and transaction
        // ids. It then opens the wait dialog, which onConnected or an error event dismisses, and
        // sends the bet.
        super.show();
        
        matchConfirmed = false;
        
        AppState.lastPurchaseId=null;
         AppState.lastOrderId=null;
         AppState.lastTransactionId=null;
        
        waitDialog = new LoadingDialog(this,"");
        waitDialog.show(getStage());

    // The platform loader is shown only when a selection index is set (not -1). hideLoader below
    // runs in every case as soon as the bet call returns.
    if(AppState.selectedIndex!=-1){
        getGame().platform.showLoader();
    }
      
      
      // The stake is sent as a decimal string, so 50 becomes "50". Variant 1 passes the selection
      // index, and other variants pass isPrivate.
      if(variant==1){
        GameApi c = new GameApi(getGame(),this);
        c.placeBet("" + stake, AppState.selectedIndex);
      }else{
        GameApi c = new GameApi(getGame(),this);
        c.placeHeadToHeadBet("" + stake, isPrivate);
      }
      
      getGame().platform.hideLoader();
    }

    /**
     * The first true call dismisses the dialog, starts the search and sets joined, and later true
     * calls are ignored. On false it shows a message and posts finishMatch(false), which skips the
     * matchmaker branch and does nothing if the match is already confirmed.
     */
    public void onConnected(boolean connect) {
        if (connect) {
            if(!joined){
                waitDialog.dismiss();
                startSearch();
                joined = true;
            }
        } else {
                SoundPlayer2.showTopMessage("Connection Failed! Check Your internet connection", 1.5f);
                Gdx.app.postRunnable(new Runnable() {
                  @Override
                  public void run() {
                     finishMatch(false);
                  }
                });
        }
    }
    
    /**
     * Only sets the flag and stops nothing. The 30-second timeout reads it and, when it is set,
     * starts a second 30-second wait instead of ending the search.
     */
    public void cancel(){        
        cancelled= true;
    }
    
    /**
     * Starts the spin sound and spinner, then runs three tween timelines on the screen's tween
     * manager for both cards and the VS image. It then either arms the timeout or, when isUnlocked
     * is false, switches straight back to the lobby.
     */
    private void startSearch() {
        
        playSpinSound();
        avatarSpinner.startSpinning();
    //Transitions
      
        a.a.c.n()
            .a(a.a.d.a(playerCard, 9, 0.01f).c(1.0f))
            .a(a.a.d.b(playerCard, 1, 1.0f).c(-app.width * 0.4f).a(a.a.h.x))
            .a(getTweenManager());
        a.a.c.n()
            .a(a.a.d.a(searchingCard, 9, 0.01f).c(1.0f))
            .a(a.a.d.b(searchingCard, 1, 1.0f).c(1.4f * app.width).a(a.a.h.x))
            .a(getTweenManager());
        a.a.c.n()
            .a(a.a.d.a(vsImage, 9, 0.01f).c(1.0f))
            .a(a.a.d.b(vsImage, 2, 1.0f).c(app.height).a(a.a.h.A))
            .a(getTweenManager());

        if (matchmaker.isUnlocked(variant, isPrivate)) {
            // Fires 30000 ms after the search starts, on its own thread. The spinner is stopped
            // from that thread, while the label change and finishMatch(true) are posted to the
            // render thread.
            timeoutTask = new DelayedAction(30000L){
                @Override
                public void execute(){
                    if (cancelled) {
                        startFallbackTimer();
                    } else {
                        avatarSpinner.stopSpinning();

                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                statusLabel.a("Time's Up!");
                                finishMatch(true);
                            }
                        });
                    }
                }
            };
            new Thread(timeoutTask).start();
        } else {
            getGame().setScreen(new ContestLobby(getGame(),variant));
        }
    }

    /**
     * After another 30000 ms it ends the search the same way as the first timeout, whatever
     * cancelled is by then, so a cancelled search ends about 60 s after it started. It replaces
     * timeoutTask, so confirmMatch and finishMatch act on this newer task.
     */
    private void startFallbackTimer(){
        
        timeoutTask = new DelayedAction(30000L){
            @Override
            public void execute(){
        //stop spinner
        avatarSpinner.stopSpinning();

        Gdx.app.postRunnable(new Runnable() {
                                        @Override
                                        public void run() {
                                            statusLabel.a("Time's Up!");
                                            finishMatch(true);
                                        }
                                    });
                    }
                };
                new Thread(timeoutTask).start();
    }
    
    /**
     * True only between confirmMatch and the next show.
     */
    public boolean isMatched(){        
        return matchConfirmed;
    }
    
    /**
     * matchConfirmed is set first, so a timeout that later reaches finishMatch does nothing. It
     * then stops the sound and spinner, clears the timeout's pending flag, passes
     * opponentAvatarUrl to setNickname when present, posts the name label and starts the reveal.
     */
    public void confirmMatch(){        
        matchConfirmed = true;
        stopSpinSound();
        avatarSpinner.stopSpinning();
        finished=true;

        if(timeoutTask!=null){
            timeoutTask.pending = false;
        }
        
        if(matchState.opponentAvatarUrl!=null){
            avatarSpinner.setNickname(matchState.opponentAvatarUrl);
        }
        
        Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                      // A null display name falls back to "Guest" followed by the id, so id 42
                      // shows "Guest42".
                      if(matchState.opponentDisplayName==null){
                          statusLabel.a("Guest"+matchState.opponentId);
                      }else{
                           statusLabel.a(matchState.opponentDisplayName);
                      }                            
                        }
                    });
            startReveal();
    }

    // ---------------------------------------------------------
    // Reveal Animation
    // ---------------------------------------------------------


    private void startReveal() {

        // Starts the four bulb animations, the looping spinner sound and the wheel. After 3000 ms
        // on a separate thread it lowers the spinner volume to 0.3 and stops the wheel at
        // spinAngle, so the angle must be set by then.
        bulbOne.startAnimating();
        bulbTwo.startAnimating();
        bulbFour.startAnimating();
        bulbThree.startAnimating();
        playSpinnerSound();
        wheel.start();

        revealTask = new DelayedAction(3000L) {
            @Override
            public void execute() {
                SoundPlayer.setVolume(spinnerSound, 0.3f);
                wheel.stopAt(spinAngle);
            }
        };
        new Thread(revealTask).start();
    }

    @Override
    public void goBack(){

    }

    /**
     * Called by the 2000 ms delay task that startMatch creates.
     */
    public void stopSearching() {
        matchmaker.start2();
    }
    
    @Override
    public void dispose(){
        // Sets both volumes to 0, then calls b() and c() on each track that loaded.
        super.dispose();
        
        SoundPlayer.setVolume(spinnerSound,0);
        SoundPlayer.setVolume(spinSound,0);

        if(spinnerSound!=null){
            spinnerSound.b();
            spinnerSound.c();
        }

        if(spinSound!=null){
            spinSound.b();
            spinSound.c();
        }

    }

  @Override
  public void onEventOne(int ev, String msg) {

      switch (ev) {
          case 5:
              // String.matches compares the whole string as a regex. Neither literal has special
              // characters, so they behave like equals, and "Success." would fall through to
              // "Server busy".
              if (msg.matches("Success")) {
                    matchState.resetScores();
                  matchmaker.resetGame();
              }else if(msg.matches("Insufficient balance")){
                // The screen switch is posted to the render thread, while the message call runs
                // directly.
                Gdx.app.postRunnable(new Runnable() {
                @Override
                  public void run() {
                    getGame().setScreen(new ContestLobby(getGame(),variant));
                }
              });
                SoundPlayer2.showBottomMessage("Insufficient balance", 2f);
              }else{
                Gdx.app.postRunnable(new Runnable() {
                @Override
                    public void run() {
                        getGame().setScreen(new ContestLobby(getGame(),variant));
                }
                });
                SoundPlayer2.showBottomMessage("Server busy", 2f);
              }
              
          break;

          default:break;
        }
    }

  @Override
  public void onEventTwo(int ev, String msg) {
    // The dialog is dismissed for every event code, but only code 5 returns to the lobby.
    waitDialog.dismiss();
        switch (ev) {
          case 5 :
            Gdx.app.postRunnable(new Runnable() {
                  @Override
                    public void run() {
                        getGame().setScreen(new ContestLobby(getGame(),variant));
                    }
                  });
            SoundPlayer2.showBottomMessage("Please Check Your internet,Try again", 2f); 
          break;
          default:
          break;
        }
    }

    @Override
    public void onEventThree(int ev, String msg) {
      // Same as onEventTwo: the dialog is dismissed for any code and only code 5 returns to the
      // lobby.
      waitDialog.dismiss();
      if (ev == 5){
          Gdx.app.postRunnable(new Runnable() {
             @Override
                public void run() {
                    getGame().setScreen(new ContestLobby(getGame(),variant));
                }
              });
              SoundPlayer2.showBottomMessage("Please Check Your internet,Try again", 2f); 
          }
      
      }
      
      public void playSpinSound(){
          SoundPlayer.play(spinSound);
      }
      
      public void stopSpinSound(){
          // Sets the volume to 0 through SoundPlayer, then calls c() only on a track that loaded.
          SoundPlayer.setVolume(spinSound, 0);
      
      if(spinSound!=null){
          spinSound.c();
          }
      }
      
      
      public void playSpinnerSound(){
          SoundPlayer.play(spinnerSound);
      }
      
      public void stopSpinnerSound(){
          SoundPlayer.setVolume(spinnerSound, 0);
    
    if(spinnerSound!=null){
        spinnerSound.c();
        }
    }
    
    /**
     * Called with lag true from both timeouts and with false from a failed connection. Once a
     * match is confirmed the whole body is skipped.
     */
    public void finishMatch(boolean lag){
        
         if(!matchConfirmed){
            
            if(timeoutTask!=null) {
                timeoutTask.pending = false;
            }
            if(delayTask!=null) {
                delayTask.pending = false;
            }
            if(revealTask!=null) {
                revealTask.pending = false;
            }
            getGame().platform.cancelLoader();
            stopSpinnerSound();
            stopSpinSound();
            avatarSpinner.stopSpinning();
            // On lag the matchmaker gets pause, onShow and onHide, in that order.
            if(lag){
            matchmaker.pause();
            matchmaker.onShow();
            matchmaker.onHide();
            }
         
          // Both the switch to a new ContestLobby with the same variant and matchState.clearScreen
          // run on the render thread.
          Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    getGame().setScreen(new ContestLobby(getGame(),variant));
                    matchState.clearScreen();
                }
            });
         }  
    }
    
    @Override
    public void pause(){
        // Only sets the session flag. Sounds, tweens and timer threads are not stopped here.
        matchState.setFlag(true);
    }

}
