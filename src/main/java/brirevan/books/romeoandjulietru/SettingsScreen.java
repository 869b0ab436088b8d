/*
 * Runs the reader's settings screen: a slider for text size, pickers for paper style and
 * page-flipping animation, and buttons for going back, sound and day/night mode, all reading and
 * writing the shared MyStorage values. Each frame, render calls update, which acts on the
 * inherited touch state in lastTouch, and then draw, which paints every control from MyStorage.
 * show and resume record the text size on entry. hide and pause compare it on exit and, if it
 * changed, re-read the book text and reset to page 1 before saving. The back button and back key
 * only set a flag, and the switch to GameScreen happens on a later update.
 */
package brirevan.books.romeoandjulietru;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Rectangle;

public class SettingsScreen extends MyScreen
{
	private static final int MIN_FONT_SIZE = 6;
	public static final int MAX_FONT_SIZE = 40;
	/**
	 * The slider covers 34 font steps, from size 6 to size 40.
	 */
	private static final int DELTA_FONT_SIZE = MAX_FONT_SIZE - MIN_FONT_SIZE;
	public static final int STYLES_COUNT = 4;
	private static final float PAPER_SCALE = 0.15f;
	private static final float FLIPPING_SCALE = 0.15f;
	
	/**
	 * Codes stored in btnPushedDown so that draw can show the pressed state of the button under
	 * the finger.
	 */
	private static final int NO_BTN = 0;
	private static final int STRELKA_BTN = 1;
	private static final int SOUND_BTN = 2;
	private static final int DAY_NIGHT_BTN = 3;

	private static final float SPEED_CENTER_Y_1 = 890.88f;
	private static final float SPEED_CENTER_Y_2 = 834.56f; 
	private static final float BALL_CENTER_Y = 778.24f; 
	private static final float LINE_DEPTH = 3;
	private static final float LINE_CENTER_X = 288f;
	private static final float LINE_CENTER_Y = BALL_CENTER_Y;
	
	/**
	 * Slider ends for sizes 6 and 40; the span is 274.0032, so one size step is about 8.0589
	 * units.
	 */
	private static final float BALL_MIN_X = 150.9984f;
	private static final float BALL_MAX_X = 425.0016f;
	
	private static final float PAPER_TEXT_CENTER_X = 288f;
	private static final float PAPER_TEXT_CENTER_Y = 645.12f;
	
	private static final float FLIPPING_TEXT_CENTER_X = 288f;
	private static final float FLIPPING_TEXT_CENTER_Y = 358.4f;
	
	private static final float[] PAPER_PICTURE_CENTER_X = new float[]{ 72f, 216f, 360f, 504f };
	private static final float PAPER_PICTURE_CENTER_Y = 522.24f; 
	
	private static final float[] FLIPPING_PICTURE_CENTER_X = new float[]{ 144f, 432f };
	private static final float FLIPPING_PICTURE_CENTER_Y = 235.52f; 
	
	public static final float STRELKA_SIZE_X = 78.336006f;
	private static final float STRELKA_SIZE_Y = 78.336006f;
	public static final float STRELKA_CENTER_X = 69.119995f; 
	public static final float STRELKA_CENTER_Y = 71.68f;
	
	private static final float SOUND_SIZE_X = 92.159996f;
	private static final float SOUND_SIZE_Y = 92.159996f;
	private static final float SOUND_CENTER_X = 288.0f; 
	private static final float SOUND_CENTER_Y = 71.68f;
	
	private static final float DAY_NIGHT_CENTER_X = 506.88f; 
	
	private static final float MESSAGE_CENTER_X = 288f;
	private static final float MESSAGE_CENTER_Y = 512f;
	
	/**
	 * Static, so its value is shared by every instance; it gives the ball its starting X.
	 */
	private static float ballCenterX = LINE_CENTER_X;
	
	/**
	 * These three are static and shared by every instance; both the constructor and startScreen
	 * reset them, and time drives the flipping demo animations.
	 */
	private static boolean showWaitMessage = false;
	private static boolean haveToGoToGameScreen = false;
	private static float time = 0;
	
	private Rectangle[] paperBounds;
	private Rectangle[] flippingBounds;
	
	private Rectangle strelkaBounds;
	private Rectangle soundBounds;
	private Rectangle dayNightBounds;
	
	private GameObject ball = null;
	private boolean ballIsTouched = false;
	
	private int btnPushedDown = NO_BTN;
	
	/**
	 * Font size at the moment the screen was shown; stopScreen and the back button compare against
	 * it to detect a size change.
	 */
	private int fontShowValueXBefore;

	public SettingsScreen(Bookbase game)
	{
		super();
		this.game = game;
		
		// Hit boxes use the same 86.4 by 153.6 size that presentPaper and presentFlipping draw the
		// pictures with, so both must change together.
		paperBounds = new Rectangle[PAPER_PICTURE_CENTER_X.length];
		flippingBounds = new Rectangle[FLIPPING_PICTURE_CENTER_X.length];
		
		strelkaBounds 	= new Rectangle(STRELKA_CENTER_X - STRELKA_SIZE_X * 0.5f, STRELKA_CENTER_Y - STRELKA_SIZE_Y * 0.5f, STRELKA_SIZE_X, STRELKA_SIZE_Y);
		soundBounds 	= new Rectangle(SOUND_CENTER_X - SOUND_SIZE_X * 0.5f, SOUND_CENTER_Y - SOUND_SIZE_Y * 0.5f, SOUND_SIZE_X, SOUND_SIZE_Y);
		// The day/night button reuses the sound button's size and Y.
		dayNightBounds 	= new Rectangle(DAY_NIGHT_CENTER_X - SOUND_SIZE_X * 0.5f, SOUND_CENTER_Y - SOUND_SIZE_Y * 0.5f, SOUND_SIZE_X, SOUND_SIZE_Y);
		
		float w = 86.4f;
		float h = 153.6f;
			
		for(int i = 0; i < paperBounds.length; i++)
			paperBounds[i] = new Rectangle(PAPER_PICTURE_CENTER_X[i] - w * 0.5f, PAPER_PICTURE_CENTER_Y - h * 0.5f, w, h);
		
		for(int i = 0; i < flippingBounds.length; i++)
			flippingBounds[i] = new Rectangle(FLIPPING_PICTURE_CENTER_X[i] - w * 0.5f, FLIPPING_PICTURE_CENTER_Y - h * 0.5f, w, h);
		
		// ballCenterX must be computed before the ball is built from it, and the ball must exist
		// before calcfontShowValueX reads its position.
		calcBallCenterX();	
			
		// The ball's touch area is twice the size of the light ball region for the current style.
		ball = new GameObject(ballCenterX, BALL_CENTER_Y, 2 * Assets.ballForSettingsLightRegion[MyStorage.styleIndex].getRegionWidth(), 2 * Assets.ballForSettingsLightRegion[MyStorage.styleIndex].getRegionHeight());
		
		// Re-deriving the size from the ball's position keeps MyStorage.fontShowValueX within
		// 6..40.
		calcfontShowValueX();

		ballIsTouched = false;
		btnPushedDown = NO_BTN;
		showWaitMessage = false;
		haveToGoToGameScreen = false;
		time = 0;
	}

	/**
	 * Maps a font size linearly onto the slider: size 23 gives 150.9984 + 17 * 274.0032 / 34 =
	 * 288, the centre of the line, while 6 and 40 give the two ends.
	 */
	private void calcBallCenterX()
	{
		ballCenterX = BALL_MIN_X + (MyStorage.fontShowValueX - MIN_FONT_SIZE) * (BALL_MAX_X - BALL_MIN_X)/DELTA_FONT_SIZE;
	}

	// lastTouch: 1 - touch down, 2 - dragged, 3 - touch up
	public void update(float deltaTime)
	{
		time += deltaTime;

		if(haveToGoToGameScreen)
		{
			game.setScreen(new GameScreen(game), 1, 2);
		}
		
		// On touch down, the three buttons only record the press, and their action waits for
		// release. Each hit returns, so the first match wins and the ball is tested only when
		// nothing above was hit.
		if(lastTouch == 1)
		{
			if(boundContainTouchDownPoint(strelkaBounds))
			{
				btnPushedDown = STRELKA_BTN;
				return;		
			}
			if(boundContainTouchDownPoint(soundBounds))
			{
				btnPushedDown = SOUND_BTN;
				return;
			}
			if(boundContainTouchDownPoint(dayNightBounds))
			{
				btnPushedDown = DAY_NIGHT_BTN;
				return;
			}
			
			// Paper and flipping choices take effect at once on touch down, not on release.
			for(int i = 0; i < STYLES_COUNT; i++)
			if(boundContainTouchDownPoint(paperBounds[i]))
			{
				Assets.playSound(Assets.clickSound);
				clearTouchPoint();
				MyStorage.styleIndex = i;
				return;		
			}
			
			if(boundContainTouchDownPoint(flippingBounds[0]))
			{
				Assets.playSound(Assets.clickSound);
				clearTouchPoint();
				MyStorage.flippingIndex = 0;
				return;		
			}
			
			if(boundContainTouchDownPoint(flippingBounds[1]))
			{
				Assets.playSound(Assets.clickSound);
				clearTouchPoint();
				MyStorage.flippingIndex = 1;
				return;		
			}
		}		
		
		// A button fires only if the touch both started and ended inside it, so sliding off
		// cancels it. btnPushedDown is cleared first so the button draws released in either case.
		if(lastTouch == 3)
		{
			btnPushedDown = NO_BTN;
			if(boundContainTouchDownPoint(strelkaBounds) && boundContainTouchPoint(strelkaBounds))
			{
				Assets.playSound(Assets.clickSound);
				clearTouchPoint();
				// The wait message appears only when the size changed, and it is drawn by this
				// frame's draw before a later update switches screens.
				if(MyStorage.fontShowValueX != fontShowValueXBefore)
					showWaitMessage = true;
				haveToGoToGameScreen = true;
				return;
			}
			if(boundContainTouchDownPoint(soundBounds) && boundContainTouchPoint(soundBounds))
			{
				Assets.playSound(Assets.clickSound);
				clearTouchPoint();
				MyStorage.soundEnabled = !MyStorage.soundEnabled;
				return;
			}
			if(boundContainTouchDownPoint(dayNightBounds) && boundContainTouchPoint(dayNightBounds))
			{
				Assets.playSound(Assets.clickSound);
				clearTouchPoint();
				MyStorage.dayMode = !MyStorage.dayMode;
				return;
			}
		}
	
		
		// Reached only when no branch above returned. A touch down on the ball snaps it to the
		// finger's X and starts a drag; later drag events move it until release clears
		// ballIsTouched.
		if(lastTouch == 1 && boundContainTouchDownPoint(ball.bounds))
		{
			Assets.playSound(Assets.clickSound);
			ballSetX(touchDownPoint.x);
			ballIsTouched = true;
			clearTouchPoint();
		}
		else
		{
			if(lastTouch == 2 && ballIsTouched)
			{
				ballSetX(touchDraggedPoint.x);
			}
			if(lastTouch == 3)
			{
				ballIsTouched = false;
				clearTouchPoint();
			}
		}
	}

	/**
	 * Clamps the X to the slider and then recomputes the size, so MyStorage.fontShowValueX follows
	 * the ball live while it is dragged.
	 */
	private void ballSetX(float x)
	{
		if(x < BALL_MIN_X)
			x = BALL_MIN_X;
		if(x > BALL_MAX_X)
			x = BALL_MAX_X;
			
		ball.setXY(x, BALL_CENTER_Y);
		
		calcfontShowValueX();
	}

	private void calcfontShowValueX()
	{
		// The cast truncates toward zero, so a position between steps rounds down to the lower
		// size. The 0.001 keeps a ball placed by calcBallCenterX() on its own step despite float
		// rounding.
		MyStorage.fontShowValueX = (int)((ball.position.x - BALL_MIN_X) * DELTA_FONT_SIZE / (BALL_MAX_X - BALL_MIN_X) + 0.001f) + MIN_FONT_SIZE;
		// Example: a ball at X 300 gives 149.0016 * 34 / 274.0032 ≈ 18.489, which truncates to 18,
		// plus 6 = 24. These clamps keep the result in 6..40 even for a ball outside the slider.
		if(MyStorage.fontShowValueX < MIN_FONT_SIZE)
			MyStorage.fontShowValueX = MIN_FONT_SIZE;
		if(MyStorage.fontShowValueX > MAX_FONT_SIZE)
			MyStorage.fontShowValueX = MAX_FONT_SIZE;
	}

	/**
	 * The size number is drawn at TEXT_SCALE for that size, so it previews the chosen size. This
	 * indexes TEXT_SCALE by sizes up to 40, so the array needs at least 41 entries.
	 */
	private void presentFontSize()
	{		
		Assets.fontSizeText.drawWithKHeight(batcher, MyStorage.brightness, 1, 1, LINE_CENTER_X, SPEED_CENTER_Y_1, false);
		
		batcher.drawDigitsCenter(LINE_CENTER_X, SPEED_CENTER_Y_2, Assets.TEXT_SCALE[MyStorage.fontShowValueX], MyStorage.fontShowValueX);
		
		if(MyStorage.dayMode)
		{
			batcher.drawCenterWithKHeight(Assets.settingsLineLightRegion[MyStorage.styleIndex], LINE_CENTER_X, BALL_CENTER_Y);
			batcher.drawCenterWithKHeight(Assets.ballForSettingsLightRegion[MyStorage.styleIndex], ball.position.x, BALL_CENTER_Y);
		}
		else
		{
			batcher.drawCenterWithKHeight(Assets.settingsLineDarkRegion[MyStorage.styleIndex], LINE_CENTER_X, BALL_CENTER_Y);
			batcher.drawCenterWithKHeight(Assets.ballForSettingsDarkRegion[MyStorage.styleIndex], ball.position.x, BALL_CENTER_Y);
		}
	}
	
	

	private void presentPaper()
	{	
		Assets.paperText.drawWithKHeight(batcher, MyStorage.brightness, 1, 1, PAPER_TEXT_CENTER_X, PAPER_TEXT_CENTER_Y, false);
		
		// The frame is yellow: half brightness in day mode and full brightness at night.
		if(MyStorage.dayMode)
			batcher.setColor(0.5f * MyStorage.brightness, 0.5f * MyStorage.brightness, 0, 1);
		else
			batcher.setColor(MyStorage.brightness, MyStorage.brightness, 0, 1);
		
		
		float w = 86.4f;
		float h = 153.6f;
		
		// The frame reaches 0.05 * 153.6 = 7.68 beyond each side of the picture, and 0.55 * 153.6
		// = 84.48 above and below the centre, against a picture half-height of 76.8.
		float resizeX = 0.05f;
		float resizeY = 0.55f;
		batcher.drawLine(LINE_DEPTH, PAPER_PICTURE_CENTER_X[MyStorage.styleIndex] - (w * 0.5f + resizeX * h), PAPER_PICTURE_CENTER_Y + h * resizeY,
				PAPER_PICTURE_CENTER_X[MyStorage.styleIndex] + (w * 0.5f + resizeX * h), PAPER_PICTURE_CENTER_Y + h * resizeY, Assets.whiteRegion);
		batcher.drawLine(LINE_DEPTH, PAPER_PICTURE_CENTER_X[MyStorage.styleIndex] - (w * 0.5f + resizeX * h), PAPER_PICTURE_CENTER_Y - h * resizeY,
				PAPER_PICTURE_CENTER_X[MyStorage.styleIndex] + (w * 0.5f + resizeX * h), PAPER_PICTURE_CENTER_Y - h * resizeY, Assets.whiteRegion);
		batcher.drawLine(LINE_DEPTH, PAPER_PICTURE_CENTER_X[MyStorage.styleIndex] - (w * 0.5f + resizeX * h), PAPER_PICTURE_CENTER_Y - h * resizeY,
				PAPER_PICTURE_CENTER_X[MyStorage.styleIndex] - (w * 0.5f + resizeX * h), PAPER_PICTURE_CENTER_Y + h * resizeY, Assets.whiteRegion);
		batcher.drawLine(LINE_DEPTH, PAPER_PICTURE_CENTER_X[MyStorage.styleIndex] + (w * 0.5f + resizeX * h), PAPER_PICTURE_CENTER_Y - h * resizeY,
				PAPER_PICTURE_CENTER_X[MyStorage.styleIndex] + (w * 0.5f + resizeX * h), PAPER_PICTURE_CENTER_Y + h * resizeY, Assets.whiteRegion);
		
		batcher.setColor(MyStorage.brightness, MyStorage.brightness, MyStorage.brightness, 1);
		
		// STYLES_COUNT must match the four entries of PAPER_PICTURE_CENTER_X and paperBounds.
		for(int i = 0; i < STYLES_COUNT; i++)
		{
			// At night, each sample is tinted with its own PAPER_COLOR_DARK row, and style 3 uses
			// a separate dark texture.
			if(MyStorage.dayMode)
				batcher.setColor(MyStorage.brightness , MyStorage.brightness, MyStorage.brightness, 1);
			else
				batcher.setColor(MyStorage.brightness * PagesRenderer.PAPER_COLOR_DARK[i][0], 
						         MyStorage.brightness * PagesRenderer.PAPER_COLOR_DARK[i][1], 
						         MyStorage.brightness * PagesRenderer.PAPER_COLOR_DARK[i][2], 1);
			
			if(MyStorage.dayMode || i != 3)
				batcher.drawCenter(Assets.paperRegion[i], PAPER_PICTURE_CENTER_X[i], PAPER_PICTURE_CENTER_Y, w, h);
			else
				batcher.drawCenter(Assets.paperDark3Region, PAPER_PICTURE_CENTER_X[i], PAPER_PICTURE_CENTER_Y, w, h);	
			
			Assets.abcText.drawWithKHeight(batcher, MyStorage.brightness,1,1, PAPER_PICTURE_CENTER_X[i], PAPER_PICTURE_CENTER_Y, false);
			
		}

		// Leaves the batch at the plain brightness tint that later draws expect.
		batcher.setColor(MyStorage.brightness, MyStorage.brightness, MyStorage.brightness, 1);	
	}

	private void presentFlipping()
	{	
		Assets.flippingText.drawWithKHeight(batcher, MyStorage.brightness, 1, 1, FLIPPING_TEXT_CENTER_X, FLIPPING_TEXT_CENTER_Y, false);
		
		float w = 86.4f;
		float h = 153.6f;
		
		float resizeX = 0.05f;
		float resizeY = 0.55f;
		
		batcher.setColor(MyStorage.brightness, MyStorage.brightness, 0, 1);
		// The horizontal edges are lengthened by 1.5, half of LINE_DEPTH, so they reach over the
		// ends of the vertical edges.
		batcher.drawLine(LINE_DEPTH, FLIPPING_PICTURE_CENTER_X[MyStorage.flippingIndex] - (w * 0.5f + resizeX * h) - 1.5f, FLIPPING_PICTURE_CENTER_Y + h * resizeY,
				FLIPPING_PICTURE_CENTER_X[MyStorage.flippingIndex] + (w * 0.5f + resizeX * h) + 1.5f, FLIPPING_PICTURE_CENTER_Y + h * resizeY, Assets.whiteRegion);
		batcher.drawLine(LINE_DEPTH, FLIPPING_PICTURE_CENTER_X[MyStorage.flippingIndex] - (w * 0.5f + resizeX * h) - 1.5f, FLIPPING_PICTURE_CENTER_Y - h * resizeY,
				FLIPPING_PICTURE_CENTER_X[MyStorage.flippingIndex] + (w * 0.5f + resizeX * h) + 1.5f, FLIPPING_PICTURE_CENTER_Y - h * resizeY, Assets.whiteRegion);
		batcher.drawLine(LINE_DEPTH, FLIPPING_PICTURE_CENTER_X[MyStorage.flippingIndex] - (w * 0.5f + resizeX * h), FLIPPING_PICTURE_CENTER_Y - h * resizeY,
				FLIPPING_PICTURE_CENTER_X[MyStorage.flippingIndex] - (w * 0.5f + resizeX * h), FLIPPING_PICTURE_CENTER_Y + h * resizeY, Assets.whiteRegion);
		batcher.drawLine(LINE_DEPTH, FLIPPING_PICTURE_CENTER_X[MyStorage.flippingIndex] + (w * 0.5f + resizeX * h), FLIPPING_PICTURE_CENTER_Y - h * resizeY,
				FLIPPING_PICTURE_CENTER_X[MyStorage.flippingIndex] + (w * 0.5f + resizeX * h), FLIPPING_PICTURE_CENTER_Y + h * resizeY, Assets.whiteRegion);
		
		// The demo animations take the style's layer-1 button colour, with alpha taken straight
		// from the table.
		if(MyStorage.dayMode)
			batcher.setColor(MyStorage.brightness * MySpriteBatch.BTN_LIGHT_LAYER1_COLOR[MyStorage.styleIndex][0], 
							MyStorage.brightness * MySpriteBatch.BTN_LIGHT_LAYER1_COLOR[MyStorage.styleIndex][1],
							MyStorage.brightness * MySpriteBatch.BTN_LIGHT_LAYER1_COLOR[MyStorage.styleIndex][2],
							MySpriteBatch.BTN_LIGHT_LAYER1_COLOR[MyStorage.styleIndex][3]);
		else	
			batcher.setColor(MyStorage.brightness * MySpriteBatch.BTN_DARK_LAYER1_COLOR[MyStorage.styleIndex][0], 
   						MyStorage.brightness * MySpriteBatch.BTN_DARK_LAYER1_COLOR[MyStorage.styleIndex][1],
   						MyStorage.brightness * MySpriteBatch.BTN_DARK_LAYER1_COLOR[MyStorage.styleIndex][2],
   						MySpriteBatch.BTN_DARK_LAYER1_COLOR[MyStorage.styleIndex][3]);
		
		
		// Multiplying by 0.3 slows the looping animations. Slot 0 shows the corner flip and slot 1
		// the side flip, matching the flippingIndex values the taps set.
		batcher.drawCenterWithKHeightResize(Assets.corner_animation.getKeyFrame(time * 0.3f, true), FLIPPING_PICTURE_CENTER_X[0], FLIPPING_PICTURE_CENTER_Y, 0, 1);
		batcher.drawCenterWithKHeightResize(Assets.side_animation.getKeyFrame(time * 0.3f, true), FLIPPING_PICTURE_CENTER_X[1], FLIPPING_PICTURE_CENTER_Y, 0, 1);
		
			
		batcher.setColor(MyStorage.brightness, MyStorage.brightness, MyStorage.brightness, 1);
	}
	
	/**
	 * Draws a 500 by 100 box centred at 288, 512 with the notice text at scale 0.45, but only
	 * while showWaitMessage is set.
	 */
	private void presentWaitMessage()
	{
		if(showWaitMessage)
		{
			float w = 500;
			float h = 100;
			Assets.underBtnNinePatch[MyStorage.styleIndex].draw(batcher, MESSAGE_CENTER_X - w/2, MESSAGE_CENTER_Y - h/2, w, h);
			batcher.drawBtnNinePatch(false, MESSAGE_CENTER_X, MESSAGE_CENTER_Y, w, h);
			Assets.waitFormattingText.drawWithKHeight(batcher, MyStorage.brightness, 1, 0.45f, MESSAGE_CENTER_X, MESSAGE_CENTER_Y, false);
		}
	}

	/**
	 * Clears to black and draws everything in one batch; the wait message is drawn last so it sits
	 * over the other controls.
	 */
	public void draw()
	{
		GL20 gl = Gdx.gl;
		gl.glClearColor(0, 0, 0, 1);
		gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
				
		guiCam.update();
		batcher.setProjectionMatrix(guiCam.combined);
		
				
		batcher.begin();
		
			batcher.drawBackgroundPaper();
			batcher.setColor(MyStorage.brightness, MyStorage.brightness, MyStorage.brightness, 1);
			batcher.enableBlending();
			
			presentFontSize();
		
			presentPaper();
			presentFlipping();
			batcher.drawBtn(STRELKA_CENTER_X, STRELKA_CENTER_Y, btnPushedDown == STRELKA_BTN, Assets.stepBackPictographRegion);
			if(MyStorage.soundEnabled)
				batcher.drawBtn(SOUND_CENTER_X, SOUND_CENTER_Y, btnPushedDown == SOUND_BTN, Assets.soundOnPictographRegion);	
			else
				batcher.drawBtn(SOUND_CENTER_X, SOUND_CENTER_Y, btnPushedDown == SOUND_BTN, Assets.soundOffPictographRegion);
			
			batcher.drawBtn(DAY_NIGHT_CENTER_X, SOUND_CENTER_Y, btnPushedDown == DAY_NIGHT_BTN, Assets.dayNightPictographRegion);
			
			presentWaitMessage();
			
		batcher.end();	
	}

	@Override
	public void dispose()
	{
	}

	@Override
	public void render(float delta)
	{
		// Input is handled before drawing, so each frame shows the state after that frame's
		// touches.
		update(delta);
		draw();	
	}

	@Override
	public void pause()
	{	
		stopScreen();
	}

	@Override
	public void resume()
	{
		startScreen();
		btnPushedDown = NO_BTN;
	}

	@Override
	public void hide()
	{	
		stopScreen();
	}

	@Override
	public void show()
	{
		startScreen();
	}

	/**
	 * A changed font size means the pages must be laid out again, so the text is re-read, the page
	 * is reset to 1 and the current page is recomputed. Settings are saved in every case.
	 */
	private void stopScreen()
	{
		if(MyStorage.fontShowValueX != fontShowValueXBefore)
		{
			showWaitMessage = true;
			Assets.readTextFile();
			MyStorage.currentPageNumber = 1;
			MyWorld.recalcTextForCurrentPage();
		}		
		
		MyStorage.save();
	}

	/**
	 * Records the size on entry, clears press, drag, message and transition state, and recomputes
	 * ballCenterX from the stored size.
	 */
	private void startScreen()
	{
		fontShowValueXBefore = MyStorage.fontShowValueX;
		btnPushedDown = NO_BTN;
		ballIsTouched = false;
		calcBallCenterX();
		showWaitMessage = false;
		haveToGoToGameScreen = false;
		time = 0;
	}

	@Override
	public boolean keyDown(int keycode)
	{
		// The back key goes to the game screen like the back arrow, but it does not set
		// showWaitMessage; the switch happens on the next update.
		if(keycode == Keys.BACK)
		{
			haveToGoToGameScreen = true;
			return true;
		}
		return false;
	}
}
