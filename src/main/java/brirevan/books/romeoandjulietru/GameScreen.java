/*
 * Runs the book reader screen: each render call first runs update, which caps the frame time and
 * hands off to a running, paused or menu handler based on the shared MyWorld.state, then draw,
 * which paints the pages and the overlay for that same state. Each handler reads the last touch
 * event and touch points kept by MyScreen; it either hits one of the button rectangles built in
 * the constructor or passes the touch on to MyWorld. A button press is two steps: touch down only
 * sets btnPushedDown so the button is drawn pressed, and touch up inside the same rectangle runs
 * the action and clears the highlight. Settings live in MyStorage; show and resume load them and
 * force the running state, while pause and hide save them.
 */
package brirevan.books.romeoandjulietru;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Rectangle;

public class GameScreen extends MyScreen {

	private MyWorld.WorldListener worldListener;

	private PagesRenderer renderer;
	private GoToPageSubScreen goToPageScreen;


	/**
	 * Sizes and centers are in the gui camera's units; the drawing code below spans 576 wide and
	 * puts the top edge at 1024.
	 */
	public static final float PAUSE_BG_SIZE_X = 402f;
	public static final float PAUSE_BG_SIZE_Y = 716f;

	public static final float BTNS_SCALE_SIZE = 0.7f;

	/**
	 * The six bottom-bar buttons share center y 199.68 (the bar's fully open position) and size
	 * 92.16, and their x centers step by 94.464: 51.84, 146.304, 240.768, 335.232, 429.696,
	 * 524.16.
	 */
	public static final float DAY_NIGHT_CENTER_Y = 199.68f;
	public static final float DAY_NIGHT_CENTER_X = 524.16f;
	public static final float DAY_NIGHT_SIZE_Y = 92.159996f;
	public static final float DAY_NIGHT_SIZE_X = 92.159996f;


	private static final float SOUND_CENTER_Y = 199.68f;
	public static final float SOUND_CENTER_X = 429.69598f;
	private static final float SOUND_SIZE_Y = 92.159996f;
	private static final float SOUND_SIZE_X = 92.159996f;

	public static final float TEXT_UP = 904f;
	private static final float TEXT_DOWN = 100f;
	/**
	 * Equals TEXT_UP minus TEXT_DOWN: 904 - 100 = 804.
	 */
	public static final float TEXT_HEIGHT = 804f;

	public static final float PAUSE_SIZE_Y = 92.159996f;
	public static final float PAUSE_SIZE_X = 92.159996f;
	public static final float PAUSE_CENTER_X = 51.840004f;
	private static final float PAUSE_CENTER_Y = 199.68f;

	public static final float FINISH_MENU_SIZE_Y = 274.68f;

	private static final float SETTINGS_CENTER_Y = 199.68f;
	private static final float SETTINGS_SIZE_Y = 92.159996f;
	private static final float SETTINGS_CENTER_X = 146.304f;
	private static final float SETTINGS_SIZE_X = 92.159996f;

	private static final float ADD_TO_FAVORITE_CENTER_Y = 199.68f;
	private static final float ADD_TO_FAVORITE_SIZE_Y = 92.159996f;
	private static final float ADD_TO_FAVORITE_CENTER_X = 240.768f;
	private static final float ADD_TO_FAVORITE_SIZE_X = 92.159996f;

	private static final float GO_TO_FAVORITE_CENTER_Y = 199.68f;
	private static final float GO_TO_FAVORITE_SIZE_Y = 92.159996f;
	private static final float GO_TO_FAVORITE_CENTER_X = 335.232f;
	private static final float GO_TO_FAVORITE_SIZE_X = 92.159996f;

	/**
	 * The bar's button row moves between -199.68 (off-screen) and 199.68 (open) at 500 units per
	 * second, so a full slide of 399.36 takes about 0.8 s.
	 */
	private static final float START_MENU_Y = -199.68f;
	private static final float FINISH_MENU_Y = 199.68f;
	private static final float MOVE_MENU_SPEED = 500f;


	/**
	 * The four pause-panel rows are 153.6 apart: 742.4, 588.8, 435.2 and 281.6.
	 */
	public static final float TEXT_CENTER_X = 288f;
	public static final float TEXT_CENTER_Y = 588.8f;
	private static final float TEXT_CENTER_Y_UP = 742.4f;
	public static final float TEXT_CENTER_Y_DOWN = 435.2f;
	private static final float TEXT_CENTER_Y_DOWN_DOWN = 281.6f;

	private static final float MESSAGE_CENTER_X = 288f;
	private static final float MESSAGE_CENTER_Y = 512f;
	public static final float SMALL_SIZE_COEF = 1.0f;
	
	private static final float AD_CENTER_Y = 984.7808f;
	private static final float MY_AD_CENTER_Y = 984.7808f;
	private static final float MY_AD_CENTER_X = 288f;

	/**
	 * The bookmark-limit message stays fully opaque up to 2 s and fades out by 3 s.
	 */
	private static final float SHOW_BOOKMARK_LIMIT_TIMOUT0 = 2f;
	private static final float SHOW_BOOKMARK_LIMIT_TIMOUT1 = 1f + SHOW_BOOKMARK_LIMIT_TIMOUT0;
	/**
	 * A value of 0 or less means the message is hidden, and a positive value is the seconds since
	 * it started. It is static, so every GameScreen shares it, which is why the constructor and
	 * startScreen reset it to -1.
	 */
	private static float showBookmarkLimitTimeout = -1f;
	
	
	/**
	 * Records the last request sent to the ad listener. It starts false, so the first showAd call
	 * really reaches the listener.
	 */
	private boolean adIsShowing = false;
	
	
	private static final int NO_BTN = 0;
	private static final int PAUSE_BTN = 1;
	private static final int SOUND_BTN = 2;
	private static final int RESUME_BTN = 3;
	private static final int NEW_BTN = 4;
	private static final int END_BTN = 5;
	private static final int QUIT_BTN = 6;
	private static final int SETTINGS_BTN = 7;
	private static final int DAY_NIGHT_BTN = 8;
	private static final int ADD_TO_FAVORITE_BTN = 9;
	private static final int GO_TO_FAVORITE_BTN = 10;
	
	
	/**
	 * Holds one of the *_BTN ids from touch down until touch up; the present methods draw the
	 * matching button as pressed.
	 */
	private int btnPushedDown = NO_BTN;

	private Rectangle pauseBounds;
	private Rectangle settingsBounds;
	private Rectangle addToFavoriteBounds;
	private Rectangle goToFavoriteBounds;
	private Rectangle soundBounds;
	private Rectangle dayNightBounds;
	private Rectangle resumeBounds;
	private Rectangle newPlayBounds;
	private Rectangle endBounds;
	private Rectangle quitBounds;
	
	/**
	 * Spans y 938.7008 to 1030.86, centered on 984.7808, across the full 576 width; it does not
	 * depend on the banner image's height.
	 */
	private Rectangle myAdBounds;

	
	
	/**
	 * Assets must be loaded before the world, renderer and hit rectangles are set up. batcher and
	 * guiCam come from MyScreen and are shared with the renderer and the go-to-page control.
	 */
	public GameScreen(Bookbase game) {
		
		this.game = game;
		Assets.load(game);

		worldListener = new MyWorld.WorldListener() {
			@Override
			public void clickSound() {
				Assets.playSound(Assets.clickSound);
			}

			@Override
			public void bookSound() {
				Assets.playSound(Assets.bookSound);
			}

			@Override
			public void bulkSound() {
				Assets.playSound(Assets.bulkSound);
			}
		};

		// World events reach sound playback only through this listener.
		MyWorld.init(worldListener);
		
		renderer = new PagesRenderer(batcher, guiCam);
		goToPageScreen = new GoToPageSubScreen(batcher);

		// Rectangle takes a lower-left corner, so each center is shifted by half the size: the
		// pause button becomes x 5.76, y 153.6, 92.16 square.
		pauseBounds = new Rectangle(PAUSE_CENTER_X - 0.5f*PAUSE_SIZE_X, PAUSE_CENTER_Y - 0.5f*PAUSE_SIZE_Y, PAUSE_SIZE_X, PAUSE_SIZE_Y);
		settingsBounds = new Rectangle(SETTINGS_CENTER_X - 0.5f*SETTINGS_SIZE_X, SETTINGS_CENTER_Y - 0.5f*SETTINGS_SIZE_Y, SETTINGS_SIZE_X, SETTINGS_SIZE_Y);
		addToFavoriteBounds = new Rectangle(ADD_TO_FAVORITE_CENTER_X - 0.5f*ADD_TO_FAVORITE_SIZE_X, ADD_TO_FAVORITE_CENTER_Y - 0.5f*ADD_TO_FAVORITE_SIZE_Y, ADD_TO_FAVORITE_SIZE_X, ADD_TO_FAVORITE_SIZE_Y);
		goToFavoriteBounds = new Rectangle(GO_TO_FAVORITE_CENTER_X - 0.5f*GO_TO_FAVORITE_SIZE_X, GO_TO_FAVORITE_CENTER_Y - 0.5f*GO_TO_FAVORITE_SIZE_Y, GO_TO_FAVORITE_SIZE_X, GO_TO_FAVORITE_SIZE_Y);
		soundBounds = new Rectangle(SOUND_CENTER_X - 0.5f*SOUND_SIZE_X, SOUND_CENTER_Y - 0.5f*SOUND_SIZE_Y, SOUND_SIZE_X, SOUND_SIZE_Y);
		dayNightBounds = new Rectangle(DAY_NIGHT_CENTER_X - 0.5f*DAY_NIGHT_SIZE_X, DAY_NIGHT_CENTER_Y - 0.5f*DAY_NIGHT_SIZE_Y, DAY_NIGHT_SIZE_X, DAY_NIGHT_SIZE_Y);
		
		// Rows are full width and exactly as tall as their spacing, so they touch edge to edge;
		// for example, resume covers y 665.6 to 819.2.
		float menuBtnH = 153.59998f;
		resumeBounds = new Rectangle(0, TEXT_CENTER_Y_UP - menuBtnH / 2f, 576f, menuBtnH);
		newPlayBounds = new Rectangle(0, TEXT_CENTER_Y - menuBtnH / 2f, 576f, menuBtnH);
		endBounds = new Rectangle(0, TEXT_CENTER_Y_DOWN - menuBtnH / 2f, 576f, menuBtnH);
		quitBounds = new Rectangle(0, TEXT_CENTER_Y_DOWN_DOWN - menuBtnH / 2f, 576f, menuBtnH);
		
		myAdBounds = new Rectangle(0, 938.7008f, 576f, 92.159996f);
		
		btnPushedDown = NO_BTN;
		
		showBookmarkLimitTimeout = -1f;
	}



	/**
	 * Caps the step at 0.1 s, so after a long stall the animations advance by at most one tenth of
	 * a second in a frame. A state value that matches no case leaves the frame without updates.
	 */
	public void update(float deltaTime) {
		
		if (deltaTime > 0.1f) deltaTime = 0.1f;

		switch (MyWorld.state) {
		case MyWorld.WORLD_RUNNING_STATE:
			updateRunning(deltaTime);
			break;
		case MyWorld.WORLD_PAUSED_STATE:
			updatePaused();
			break;
		case MyWorld.WORLD_MENU_STATE:
			updateMenu(deltaTime);
			break;
		}
	}
	
	/**
	 * The bookmark timer advances only here, so it freezes while the world is in any other state.
	 */
	private void updateMenu(float deltaTime) {
		MyWorld.updateMenuState(deltaTime);
		
		if (showBookmarkLimitTimeout > 0f) {
			showBookmarkLimitTimeout += deltaTime;
			if (showBookmarkLimitTimeout > SHOW_BOOKMARK_LIMIT_TIMOUT1) {
				showBookmarkLimitTimeout = -1f;
			}
		}
		
		// The go-to-page control gets first claim on every down, drag and up; a touch it takes is
		// cleared and goes no further.
		goToPageScreen.update();
		
		// touch events: 1 - down, 2 - dragged, 3 - up
		if (lastTouch == 1) {
			if (goToPageScreen.touchDown(touchDownPoint.x, touchDownPoint.y)) {
				clearTouchPoint();
			} else if (boundContainTouchDownPoint(pauseBounds)) {
				btnPushedDown = PAUSE_BTN;
			} else if (boundContainTouchDownPoint(settingsBounds)) {
				btnPushedDown = SETTINGS_BTN;
			} else if (boundContainTouchDownPoint(addToFavoriteBounds)) {
				btnPushedDown = ADD_TO_FAVORITE_BTN;
			} else if (boundContainTouchDownPoint(goToFavoriteBounds)) {
				btnPushedDown = GO_TO_FAVORITE_BTN;
			} else if (boundContainTouchDownPoint(soundBounds)) {
				btnPushedDown = SOUND_BTN;
			} else if (boundContainTouchDownPoint(dayNightBounds)) {
				btnPushedDown = DAY_NIGHT_BTN;
			} else {
				MyWorld.touchDown(touchDownPoint.x, touchDownPoint.y);
				clearTouchPoint();
			}
		} else if (lastTouch == 2) {
			// Drags go to the world only when the go-to-page control reports it did not use them.
			if (! goToPageScreen.touchDragged(touchDraggedPoint.x)) {
				MyWorld.touchDragged(touchDraggedPoint.x, touchDraggedPoint.y);
			}
		} else if (lastTouch == 3) {
			// The highlight is cleared on every up, even one that lands away from the pressed
			// button.
			btnPushedDown = NO_BTN;
			if (goToPageScreen.touchUp(touchUpPoint.x, touchUpPoint.y)) {
				clearTouchPoint();
			} else if (boundContainTouchPoint(pauseBounds)) {
				Assets.playSound(Assets.clickSound);
				clearTouchPoint();
				MyWorld.state = MyWorld.WORLD_PAUSED_STATE;
			} else if (boundContainTouchPoint(settingsBounds)) {
				Assets.playSound(Assets.clickSound);
				clearTouchPoint();
				game.setScreen(new SettingsScreen(game), 2, 1);
			} else if (boundContainTouchPoint(addToFavoriteBounds)) {
				Assets.playSound(Assets.clickSound);
				clearTouchPoint();
				// When addBookmark reports failure, the timer starts at 0.01 rather than 0 so that
				// the "greater than 0" checks see the message as active.
				if (! BookmarksScreen.addBookmark()) {
					showBookmarkLimitTimeout = 0.01f;
				}
			} else if (boundContainTouchPoint(goToFavoriteBounds)) {
				Assets.playSound(Assets.clickSound);
				clearTouchPoint();
				game.setScreen(new BookmarksScreen(game), 3, 1);
			} else if (boundContainTouchPoint(soundBounds)) {
				Assets.playSound(Assets.clickSound);
				MyStorage.soundEnabled = ! MyStorage.soundEnabled;
				clearTouchPoint();
			} else if (boundContainTouchPoint(dayNightBounds)) {
				Assets.playSound(Assets.clickSound);
				clearTouchPoint();
				MyStorage.dayMode = ! MyStorage.dayMode;
			} else {
				MyWorld.touchUp(touchUpPoint.x, touchUpPoint.y);
				clearTouchPoint();
			}
		}
	}




	/**
	 * Takes no frame time, since nothing here animates; drags are ignored and only downs and ups
	 * count. On a down, the first matching rectangle wins and the method returns.
	 */
	private void updatePaused() {
		
		if (lastTouch == 1) {
			if (boundContainTouchDownPoint(resumeBounds)) {
				btnPushedDown = RESUME_BTN;
				return;
			}
			if (boundContainTouchDownPoint(newPlayBounds)) {
				btnPushedDown = NEW_BTN;
				return;
			}
			if (boundContainTouchDownPoint(endBounds)) {
				btnPushedDown = END_BTN;
				return;
			}
			if (boundContainTouchDownPoint(quitBounds)) {
				btnPushedDown = QUIT_BTN;
				return;
			}
			if (boundContainTouchDownPoint(soundBounds)) {
				btnPushedDown = SOUND_BTN;
				return;
			}
		}

		// An up that misses every panel row leaves the world paused.
		if (lastTouch == 3) {
			btnPushedDown = NO_BTN;
			if (boundContainTouchPoint(resumeBounds)) {
				Assets.playSound(Assets.clickSound);
				clearTouchPoint();
				MyWorld.state = MyWorld.WORLD_RUNNING_STATE;
				MyWorld.haveToStart = true;
			} else if (boundContainTouchPoint(newPlayBounds)) {
				Assets.playSound(Assets.clickSound);
				clearTouchPoint();
				// The world is reset first, then the page is set, then the page's text is
				// recalculated; recalculating before the page is set would lay out the old page.
				initGameState(0f);
				MyStorage.currentPageNumber = 0;
				MyWorld.recalcTextForCurrentPage();
				MyWorld.state = MyWorld.WORLD_RUNNING_STATE;
				
			} else if (boundContainTouchPoint(endBounds)) {
				Assets.playSound(Assets.clickSound);
				clearTouchPoint();
				initGameState(0f);
				// "End" jumps to TextFormatter.pagesCount, the same bound the formatter reports.
				MyStorage.currentPageNumber = TextFormatter.pagesCount;
				MyWorld.recalcTextForCurrentPage();
				MyWorld.state = MyWorld.WORLD_RUNNING_STATE;
			} else if (boundContainTouchPoint(quitBounds)) {
				Assets.playSound(Assets.clickSound);
				clearTouchPoint();
				game.setScreen(new ConfirmExitScreen(game), 4, 1);
				// Returns right after switching screens so nothing else touches this one.
				return;
			}
		}
		
	}


	/**
	 * The world advances before input is read, so this frame's touch acts on the updated state.
	 */
	private void updateRunning(float deltaTime) {
		
		MyWorld.updateRunningState(deltaTime);
		
		if (lastTouch == 1) {
			// While the own banner is shown, a down inside its area opens a web page instead of
			// reaching the world; any other down is passed through.
			if (MyWorld.showMyAd) {
				if (boundContainTouchDownPoint(myAdBounds)) {
					Assets.playSound(Assets.clickSound);
					clearTouchPoint();
					Gdx.net.openURI("http://bookapps.example/");
				} else {
					MyWorld.touchDown(touchDownPoint.x, touchDownPoint.y);
					clearTouchPoint();
				}
			} else {
				MyWorld.touchDown(touchDownPoint.x, touchDownPoint.y);
				clearTouchPoint();
			}
		} else if (lastTouch == 2) {
			MyWorld.touchDragged(touchDraggedPoint.x, touchDraggedPoint.y);		
		} else if (lastTouch == 3) {
			btnPushedDown = NO_BTN;
			MyWorld.touchUp(touchUpPoint.x, touchUpPoint.y);
			clearTouchPoint();
		}
		
	}

	// menu panel slides down out of view while running
	private void presentRunning() {
		// y = 199.68 - 500*timeMenu, clamped at -199.68. For example, timeMenu 0.4 gives y =
		// -0.32, while 0.8 gives -200.32, which clamps to -199.68. A timeMenu of 0 or less means
		// the bar is already hidden.
		float y = START_MENU_Y;
		if (MyWorld.timeMenu > 0f) {
			y = FINISH_MENU_Y - MOVE_MENU_SPEED*MyWorld.timeMenu;
			if (y < START_MENU_Y) y = START_MENU_Y;
		}
		
		presentMenuBtns(y);
	}


	/**
	 * The panel is 402 by 716 and centered at (288, 512), so the frame's lower-left corner is (87,
	 * 154). The special paper mode swaps in the dark background whatever the style.
	 */
	private void presentPaused() {
        
        batcher.setPaperColor();
        
        
        float x = 288f;
        float y = 512f;
        
        
        if (batcher.drawPaperSpecialMode()){
            batcher.drawCenter(Assets.pauseBGDark3Region, x, y, PAUSE_BG_SIZE_X, PAUSE_BG_SIZE_Y);
        } else {
            batcher.drawCenter(Assets.pauseBGRegion[MyStorage.styleIndex], x, y, PAUSE_BG_SIZE_X, PAUSE_BG_SIZE_Y);
        }
        
        batcher.setColor(MyStorage.brightness, MyStorage.brightness, MyStorage.brightness, 1f);
        
        if (MyStorage.dayMode) { 
            Assets.frameLightNinePatch[MyStorage.styleIndex].draw(batcher, x - 0.5f*PAUSE_BG_SIZE_X, y - 0.5f*PAUSE_BG_SIZE_Y, PAUSE_BG_SIZE_X, PAUSE_BG_SIZE_Y);
        } else {
            Assets.frameDarkNinePatch[MyStorage.styleIndex].draw(batcher, x - 0.5f*PAUSE_BG_SIZE_X, y - 0.5f*PAUSE_BG_SIZE_Y, PAUSE_BG_SIZE_X, PAUSE_BG_SIZE_Y);
        }

        batcher.setColor(MyStorage.brightness, MyStorage.brightness, MyStorage.brightness, 1f);



        // Each large button is drawn pressed only while its id is in btnPushedDown.
        batcher.drawLargeBtn(btnPushedDown == RESUME_BTN, TEXT_CENTER_X, TEXT_CENTER_Y_UP);
        if (btnPushedDown == RESUME_BTN) {
            Assets.resumeAppText.drawWithKHeight(batcher, MyStorage.brightness, 1f, 0.72f, TEXT_CENTER_X, TEXT_CENTER_Y_UP, true);
        } else {
            Assets.resumeAppText.drawWithKHeight(batcher, MyStorage.brightness, 1f, 0.72f, TEXT_CENTER_X, TEXT_CENTER_Y_UP, true);
        }
        
        batcher.drawLargeBtn(btnPushedDown == NEW_BTN, TEXT_CENTER_X, TEXT_CENTER_Y);
        if (btnPushedDown == NEW_BTN) {
            Assets.newAppText.drawWithKHeight(batcher, MyStorage.brightness, 1f, 0.72f, TEXT_CENTER_X, TEXT_CENTER_Y, true);
        } else {
            Assets.newAppText.drawWithKHeight(batcher, MyStorage.brightness, 1f, 0.72f, TEXT_CENTER_X, TEXT_CENTER_Y, true);
        }
        
        batcher.drawLargeBtn(btnPushedDown == END_BTN, TEXT_CENTER_X, TEXT_CENTER_Y_DOWN);
        if (btnPushedDown == END_BTN) {
            Assets.endAppText.drawWithKHeight(batcher, MyStorage.brightness, 1f, 0.72f, TEXT_CENTER_X, TEXT_CENTER_Y_DOWN, true);
        } else {
            Assets.endAppText.drawWithKHeight(batcher, MyStorage.brightness, 1f, 0.72f, TEXT_CENTER_X, TEXT_CENTER_Y_DOWN, true);
        }
        
        batcher.drawLargeBtn(btnPushedDown == QUIT_BTN, TEXT_CENTER_X, TEXT_CENTER_Y_DOWN_DOWN);
        if (btnPushedDown == QUIT_BTN) {
            Assets.quitAppText.drawWithKHeight(batcher, MyStorage.brightness, 1f, 0.72f, TEXT_CENTER_X, TEXT_CENTER_Y_DOWN_DOWN, true);
        } else {
            Assets.quitAppText.drawWithKHeight(batcher, MyStorage.brightness, 1f, 0.72f, TEXT_CENTER_X, TEXT_CENTER_Y_DOWN_DOWN, true);
        }
    }
	
	/**
	 * Resets the world through MyWorld.initState.
	 */
	private void initGameState(float startingPositionTime) {
		MyWorld.initState();
	}

	private void hideAd() {
		// The flag makes this a no-op while already hidden; draw() keeps calling showAd(), so
		// the listener is only called when the state really changes. The flag still flips when no
		// listener is set.
		if (adIsShowing) {
		    if (Bookbase.listener != null) Bookbase.listener.hideAdmobAd();
		    adIsShowing = false;
		}
	}
	
	private void showAd() {
		// Called every frame from draw() while running (with the own banner off) and while paused;
		// the flag keeps the listener call to one per transition.
		if (!adIsShowing) {
		    if (Bookbase.listener != null) Bookbase.listener.showAdmobAd();
		    adIsShowing = true;
		}
	}
	
	// own ad banner at the top of the screen replaces the AdMob banner
	private void presentMyAd() {
        // draw calls this last, so the banner covers the pages and menus. Its center y of 1024
        // minus half its height puts its top edge at 1024 whatever the image height.
        if ((MyWorld.showMyAd) && (MyWorld.state == MyWorld.WORLD_RUNNING_STATE)) {
            
            hideAd();
            
            float myAdH = Assets.myAdRegion.getRegionHeight();
            
            batcher.drawCenter(Assets.myAdRegion, MY_AD_CENTER_X, 1024f - 0.5f*myAdH, 576f, myAdH);
        }
    }

    /**
     * Losing focus saves settings and requests the listener's ad.
     */
    @Override
    public void pause() {
    	stopScreen();
    }

    @Override
    public void resume() {
    	startScreen();
    	btnPushedDown = NO_BTN;
    }

    @Override
    public void hide() {
       stopScreen();
    }

	@Override
	public void show() {
	    startScreen();
	}

    /**
     * Used by both pause and hide, so settings are saved whichever way the screen is left.
     */
    private void stopScreen() {
        MyStorage.save();
        showAd();
    }

    /**
     * Settings are loaded before the state is forced to running, so returning to this screen
     * always lands on the reading view rather than the pause panel or menu bar.
     */
    private void startScreen() {
        btnPushedDown = NO_BTN;
        MyStorage.load();
		
        MyWorld.state = MyWorld.WORLD_RUNNING_STATE;
        showAd();
        showBookmarkLimitTimeout = -1f;

    }

	// menu panel slides up into view
	private void presentMenuState() {
		// y = -199.68 + 500*timeMenu, clamped at 199.68; for example, timeMenu 0.4 gives 0.32. A
		// timeMenu of 0 or less means the bar is fully open.
		float y = FINISH_MENU_Y;
		if (MyWorld.timeMenu > 0f) {
			y = START_MENU_Y + MOVE_MENU_SPEED*MyWorld.timeMenu;
			if (y > FINISH_MENU_Y) y = FINISH_MENU_Y;
		}
		
		presentMenuBtns(y);
		presentBookmarkLimitMessage();
	}

	// message fades out between TIMOUT0 and TIMOUT1
	private void presentBookmarkLimitMessage() {
		// Alpha is 1 until 2 s, then falls in a straight line; at 2.5 s it is 1 - 0.5/1 = 0.5. The
		// clamps keep it within 0 to 1 when the timer has moved past 3 s.
		if (showBookmarkLimitTimeout > 0f) {
			float alpha = 1f;
			if (showBookmarkLimitTimeout > SHOW_BOOKMARK_LIMIT_TIMOUT0) {
				alpha = 1f - (showBookmarkLimitTimeout - SHOW_BOOKMARK_LIMIT_TIMOUT0)/(SHOW_BOOKMARK_LIMIT_TIMOUT1 - SHOW_BOOKMARK_LIMIT_TIMOUT0);
				if (alpha < 0f) alpha = 0f;
				if (alpha > 1f) alpha = 1f;
			}
			
			// The box fades through the batch color, and the color is made opaque again before the
			// text is drawn, because the text takes its alpha as an argument.
			batcher.setColor(MyStorage.brightness, MyStorage.brightness, MyStorage.brightness, alpha);
			batcher.drawBtnNinePatch(false, MESSAGE_CENTER_X, MESSAGE_CENTER_Y, 500f, 100f*Assets.kHeight);
			batcher.setColor(MyStorage.brightness, MyStorage.brightness, MyStorage.brightness, 1f);
			Assets.bookmarksLimitText.drawWithKHeight(batcher, 1f, alpha, 0.45f, MESSAGE_CENTER_X, MESSAGE_CENTER_Y, false);
		}
	}

	/**
	 * y is the button-row center. The background starts at y - 199.68, so the open bar covers 0 to
	 * 274.68, and at y = -199.68 its top is at -124.68, below the screen.
	 */
	private void presentMenuBtns(float y) {
		batcher.setPaperColor();
		
		if (batcher.drawPaperSpecialMode()) {
			batcher.draw(Assets.menuBtnsBGDark3Region, 0f, y - FINISH_MENU_Y, 576f, FINISH_MENU_SIZE_Y);
		} else {
			batcher.draw(Assets.menuBtnsBGRegion[MyStorage.styleIndex], 0f, y - FINISH_MENU_Y, 576f, FINISH_MENU_SIZE_Y);
		}
		
		batcher.setColor(MyStorage.brightness, MyStorage.brightness, MyStorage.brightness, 1f);
		
		float borderW = 560f;
		// The border is centered 8 units below the bar's top edge and moves with it.
		float borderH = Assets.borderLightNinePatch[MyStorage.styleIndex].getTotalHeight();
		if (MyStorage.dayMode) {
			Assets.borderLightNinePatch[MyStorage.styleIndex].draw(batcher, 288f - borderW*0.5f,
					FINISH_MENU_SIZE_Y + y - 8f - FINISH_MENU_Y - borderH*0.5f, borderW, borderH);
		} else {
			Assets.borderDarkNinePatch[MyStorage.styleIndex].draw(batcher, 288f - borderW*0.5f,
					FINISH_MENU_SIZE_Y + y - 8f - FINISH_MENU_Y - borderH*0.5f, borderW, borderH);
		}
		
		batcher.setColor(MyStorage.brightness, MyStorage.brightness, MyStorage.brightness, 1f);
		
		batcher.drawBtn(PAUSE_CENTER_X, y, btnPushedDown == PAUSE_BTN, Assets.exitPictographRegion);
		if (MyStorage.soundEnabled) {
			batcher.drawBtn(SOUND_CENTER_X, y, btnPushedDown == SOUND_BTN, Assets.soundOnPictographRegion);
		} else {
			batcher.drawBtn(SOUND_CENTER_X, y, btnPushedDown == SOUND_BTN, Assets.soundOffPictographRegion);
		}
		batcher.drawBtn(SETTINGS_CENTER_X, y, btnPushedDown == SETTINGS_BTN, Assets.settingsPictographRegion);
		batcher.drawBtn(DAY_NIGHT_CENTER_X, y, btnPushedDown == DAY_NIGHT_BTN, Assets.dayNightPictographRegion);
		batcher.drawBtn(ADD_TO_FAVORITE_CENTER_X, y, btnPushedDown == ADD_TO_FAVORITE_BTN, Assets.addToFavoritePictographRegion);
		batcher.drawBtn(GO_TO_FAVORITE_CENTER_X, y, btnPushedDown == GO_TO_FAVORITE_BTN, Assets.goToFavoritePictographRegion);
		
		// Gets the same offset as the bar, so the go-to-page control slides with it.
		goToPageScreen.draw(y - FINISH_MENU_Y);
	}

	/**
	 * Everything is drawn in one batch: pages first, then the overlay for the state, then the own
	 * banner. Blending is on so the message can fade. In the menu state no ad call is made, so the
	 * listener's ad stays as it last was.
	 */
	public void draw() {
		GL20 gl = Gdx.gl;
		gl.glClearColor(0f, 0f, 0f, 1f);
		gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		guiCam.update();
		batcher.setProjectionMatrix(guiCam.combined);
		
		batcher.begin();
		batcher.setColor(MyStorage.brightness, MyStorage.brightness, MyStorage.brightness, 1f);
		batcher.enableBlending();
		
		renderer.renderPages();
		
		switch (MyWorld.state) {
		case MyWorld.WORLD_RUNNING_STATE:
			if (! MyWorld.showMyAd) showAd();
			presentRunning();
			break;
		case MyWorld.WORLD_PAUSED_STATE:
			showAd();
			presentPaused();
			break;
		case MyWorld.WORLD_MENU_STATE:
			presentMenuState();
			break;
		}
		
		presentMyAd();
		batcher.end();
	}
    

    @Override
    public void dispose() {

    }

    @Override
	public void render(float delta) {
    	update(delta);
    	draw();
	}
    

	@Override
	public boolean keyDown(int keycode) {
		if (keycode == Keys.BACK) {
			game.setScreen(new ConfirmExitScreen(game), 4, 1);
			return true;
		}
		return false;
	}
}
