/*
 * Runs a go-to-page control: a minus and a plus button step the page number held in MyStorage, and
 * a ball dragged along a line sets it in proportion, from 0 up to TextFormatter.pagesCount. Each
 * page change calls MyWorld.recalcTextForCurrentPage. update places the ball from the page number,
 * and draw renders the buttons, a "current / total" readout, the line and the ball, with every Y
 * moved by the caller's shift. Touch bounds are kept in unshifted coordinates.
 */
package brirevan.books.romeoandjulietru;

import com.badlogic.gdx.math.Rectangle;

//this class is simmilar to settings. It contains line wih ball and "-" "+" buttons
public class GoToPageSubScreen {

	// real coordinates are subHeight + delta
	private static final float MINUS_CENTER_X = 192.96f;

	// real coordinates are subHeight + delta
	private static final float MINUS_CENTER_Y = 112.64f;

	private static final float MINUS_SIZE_X = 78.336006f;

	private static final float MINUS_SIZE_Y = 78.336006f;

	private static final float PLUS_CENTER_X = 383.03998f;

	// real coordinates are subHeight + delta
	private static final float PLUS_CENTER_Y = 112.64f;

	private static final float PLUS_SIZE_X = 78.336006f;

	private static final float PLUS_SIZE_Y = 78.336006f;

	// /! already shifted down to subHeight
	private static final float LINE_CENTER_X = 288.0f;

	// real coordinates are subHeight + delta
	private static final float LINE_CENTER_Y = 51.2f;

	// /! already shifted down to subHeight
	private static final float SPEED_CENTER_X = 288.0f;

	// real coordinates are subHeight + delta
	private static final float SPEED_CENTER_Y_2 = 112.64f;

	// /! already shifted down to subHeight
	private static final float BALL_CENTER_Y = LINE_CENTER_Y;

	// let's make border ballCenter's coord. move laying entirely inside line
	private static final float BALL_MIN_X = 150.9984f;

	/**
	 * With BALL_MIN_X this gives a travel of 274.0032 units for the ball's center.
	 */
	private static final float BALL_MAX_X = 425.0016f;

	/**
	 * Static, so all instances share it; the constructor resets it to the line center.
	 */
	private static float ballCenterX = LINE_CENTER_X;

	private GameObject ball = null;
	private boolean ballIsTouched = false;

	private MySpriteBatch batcher;
	private Rectangle minusBounds;
	private Rectangle plusBounds;

	/**
	 * Picks which button draw shows as pressed; it stays set until touchUp.
	 */
	private int btnPushedDown = NO_BTN;
	private static final int NO_BTN = 0;
	private static final int MINUS_BTN = 1;
	private static final int PLUS_BTN = 2;

	/**
	 * Both button rectangles are centered on their constants, and the ball is sized from the light
	 * ball region of the current style.
	 */
	public GoToPageSubScreen(MySpriteBatch batcher) {
		this.batcher = batcher;

		minusBounds = new Rectangle(MINUS_CENTER_X - MINUS_SIZE_X / 2.0f,
				MINUS_CENTER_Y - MINUS_SIZE_Y / 2.0f, MINUS_SIZE_X,
				MINUS_SIZE_Y);
		plusBounds = new Rectangle(PLUS_CENTER_X - PLUS_SIZE_X / 2.0f,
				PLUS_CENTER_Y - PLUS_SIZE_Y / 2.0f, PLUS_SIZE_X, PLUS_SIZE_Y);

		ballCenterX = LINE_CENTER_X;

		ball = new GameObject(ballCenterX, BALL_CENTER_Y,
				Assets.ballForSettingsLightRegion[MyStorage.styleIndex]
						.getRegionWidth(),
				Assets.ballForSettingsLightRegion[MyStorage.styleIndex]
						.getRegionHeight());
		ballIsTouched = false;

		btnPushedDown = NO_BTN;
	}

	public void update() {

		// The computed position is clamped to the line ends before the ball is moved there.
		calcBallCenterX();

		if (ballCenterX < BALL_MIN_X) {
			ballCenterX = BALL_MIN_X;
		}
		if (ballCenterX > BALL_MAX_X) {
			ballCenterX = BALL_MAX_X;
		}
		ball.setXY(ballCenterX, BALL_CENTER_Y);
	}

	// where ball has to be
	private void calcBallCenterX() {
		// Example: with 10 pages, page 5 gives 150.9984 + 5 * 274.0032 / 10 = 288.0, which is the
		// line center.
		ballCenterX = BALL_MIN_X
				+ MyStorage.currentPageNumber * (BALL_MAX_X - BALL_MIN_X)
						/ TextFormatter.pagesCount;
	}

	public boolean touchDown(float x, float y) {
		boolean touchProcessed = true;

		if (minusBounds.contains(x, y)) {
			// The button shows as pressed even when the page is already at its limit and nothing
			// changes.
			btnPushedDown = MINUS_BTN;
			if (MyStorage.currentPageNumber > 0) {
				Assets.playSound(Assets.clickSound);
				MyStorage.currentPageNumber--;
				MyWorld.recalcTextForCurrentPage();
				update();
			}
		} else if (plusBounds.contains(x, y)) {
			btnPushedDown = PLUS_BTN;
			// Plus can raise the page up to pagesCount itself, the same upper bound that
			// calcShowValueX clamps to.
			if (MyStorage.currentPageNumber < TextFormatter.pagesCount) {
				Assets.playSound(Assets.clickSound);
				MyStorage.currentPageNumber++;
				MyWorld.recalcTextForCurrentPage();
				// Moves the ball to match the new page.
				update();
			}
		} else if (ball.bounds.contains(x, y)) {
			Assets.playSound(Assets.clickSound);
			ballSetX(x);
			// Later drags move the ball only while this flag is set.
			ballIsTouched = true;
		}

		else {
			touchProcessed = false;
		}

		return touchProcessed;
	}

	public boolean touchDragged(float x) {
		boolean touchProcessed = false;

		if (ballIsTouched) {
			ballSetX(x);
			touchProcessed = true;
		}
		return touchProcessed;
	}

	public boolean touchUp(float x, float y) {
		boolean touchProcessed = false;

		// Any release ends a button press and a drag.
		btnPushedDown = NO_BTN;
		ballIsTouched = false;

		// A release counts as handled only over a button, not over the ball.
		if (minusBounds.contains(x, y) || plusBounds.contains(x, y)) {
			touchProcessed = true;
		}
		return touchProcessed;

	}

	private void ballSetX(float x) {
		if (x < BALL_MIN_X) {
			x = BALL_MIN_X;
		}
		if (x > BALL_MAX_X) {
			x = BALL_MAX_X;
		}
		ball.setXY(x, BALL_CENTER_Y);
		// Turns the new ball position back into a page number, so dragging changes the page at
		// once.
		calcShowValueX();
	}

	private void calcShowValueX() {
		// The fraction of travel is scaled to pages and truncated. Example: 10 pages, x = 200
		// gives 49.0016 * 10 / 274.0032 ≈ 1.79, so page 1.
		MyStorage.currentPageNumber = (int) ((ball.position.x - BALL_MIN_X)
				* TextFormatter.pagesCount / (BALL_MAX_X - BALL_MIN_X));
		if (MyStorage.currentPageNumber < 0) {
			MyStorage.currentPageNumber = 0;
		}

		if (MyStorage.currentPageNumber > TextFormatter.pagesCount) {
			MyStorage.currentPageNumber = TextFormatter.pagesCount;
		}
		MyWorld.recalcTextForCurrentPage();
	}

	public void draw(float shiftDownOnDy) {

		// Every drawn Y adds shiftDownOnDy, while the touch rectangles stay unshifted.
		batcher.drawBtn(PLUS_CENTER_X, MINUS_CENTER_Y + shiftDownOnDy,
				PLUS_BTN == btnPushedDown,
				Assets.plusPictographRegion,
				0.5f);

		batcher.drawBtn(MINUS_CENTER_X, MINUS_CENTER_Y + shiftDownOnDy,
				MINUS_BTN == btnPushedDown,
				Assets.minusPictographRegion,
				0.5f);

		// show currentPageNumber
		batcher.drawDigitsCenter(
				SPEED_CENTER_X - 37.0f,
				SPEED_CENTER_Y_2 + shiftDownOnDy,
				Assets.TEXT_SCALE[MyStorage.BASE_FONT_SIZE],
				MyStorage.currentPageNumber);

		// show slash '/'
		Assets.slashText.drawWithKHeight(batcher, MyStorage.brightness, 1.0f,
				1.0f, SPEED_CENTER_X, SPEED_CENTER_Y_2 + shiftDownOnDy, true/*
																		 * with
																		 * Cool
																		 * Part
																		 */);

		// show whole text page number
		batcher.drawDigitsCenter(
				SPEED_CENTER_X + 37.0f,
				SPEED_CENTER_Y_2 + shiftDownOnDy,
				Assets.TEXT_SCALE[MyStorage.BASE_FONT_SIZE],
				TextFormatter.pagesCount);

		// draw light (without Cool Part) and dark regions
		if (MyStorage.dayMode) {
			// Day mode draws the light line and ball regions, otherwise the dark ones, each
			// indexed by the current style.
			batcher.drawCenterWithKHeight(
					Assets.settingsLineLightRegion[MyStorage.styleIndex],
					LINE_CENTER_X,
					LINE_CENTER_Y + shiftDownOnDy);

			batcher.drawCenterWithKHeight(
					Assets.ballForSettingsLightRegion[MyStorage.styleIndex],
					ball.position.x,
					BALL_CENTER_Y + shiftDownOnDy);
		} else {
			batcher.drawCenterWithKHeight(
					Assets.settingsLineDarkRegion[MyStorage.styleIndex],
					LINE_CENTER_X,
					LINE_CENTER_Y + shiftDownOnDy);
			batcher.drawCenterWithKHeight(
					Assets.ballForSettingsDarkRegion[MyStorage.styleIndex],
					ball.position.x,
					BALL_CENTER_Y + shiftDownOnDy);
		}

	}
}
