/*
 * Extends the libGDX SpriteBatch with drawing helpers for the reader's screens: the paper
 * background, two-layer and nine-patch buttons, centered and rotated regions, lines and centered
 * numbers. Tints come from the shared settings in MyStorage (dayMode, brightness, styleIndex), so
 * those should be loaded before drawing. styleIndex must index the four-row color tables and the
 * per-style Assets arrays. Most helpers multiply heights by Assets.kHeight but leave widths alone,
 * so images stretch only vertically. Several methods leave the batch color changed after they
 * return, which tints later draws.
 */
package brirevan.books.romeoandjulietru;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

public class MySpriteBatch extends SpriteBatch {
	
	/**
	 * Nominal button sizes in screen units; drawSmallBtn and drawLargeBtn multiply only the height
	 * by Assets.kHeight.
	 */
	public static final float BTN_LARGE_SIZE_X			= 300.0f;
	public static final float BTN_LARGE_SIZE_Y			= 100.0f;
	public static final float BTN_SMALL_SIZE_X			= 100.0f;
	public static final float BTN_SMALL_SIZE_Y			= 100.0f;
	
	/**
	 * Size factors for the button base (layer 0) and the pictograph (layer 1). The pushed pair has
	 * the same values, so pushing swaps the base image but not its size.
	 */
	private static final float BTN_LAYER0_COEF			= 0.8f;
	private static final float BTN_LAYER1_COEF			= 0.7f;
	private static final float BTN_PUSHED_LAYER0_COEF	= 0.8f;
	private static final float BTN_PUSHED_LAYER1_COEF	= 0.7f;
	
	/**
	 * A quad is 4 vertices of 5 floats each (x, y, packed color, u, v), the layout SpriteBatch
	 * expects, so 20 floats.
	 */
	private static final int SPRITE_SIZE				= 4 * 5;
	private static final int VERTEX_SIZE				= 5;
	
	/**
	 * Scratch buffers shared by all instances: digits holds one number's decimal digits, and
	 * vertices holds the quad returned by getVerticesWithKHeight, which the next call overwrites.
	 */
	private static int digits[] = new int[10];
	private static float vertices[] = new float[SPRITE_SIZE];
	
	/**
	 * Tint tables indexed [styleIndex][channel], one RGBA row per style index 0 to 3; drawBtn
	 * multiplies RGB by brightness and uses alpha as is.
	 */
	private static final float[][] BTN_LIGHT_LAYER0_COLOR = {	{1.0f, 1.0f, 1.0f, 1.0f},
																{1.0f, 1.0f, 1.0f, 1.0f},
																{1.0f, 1.0f, 1.0f, 1.0f},
																{1.0f, 1.0f, 1.0f, 1.0f}};

	private static final float[][] BTN_DARK_LAYER0_COLOR = {	{1.0f, 1.0f, 1.0f, 1.0f},
																{1.0f, 1.0f, 1.0f, 1.0f},
																{1.0f, 1.0f, 1.0f, 1.0f},
																{1.0f, 1.0f, 1.0f, 1.0f}};

	/**
	 * Only the day pictograph tint varies by style; e.g. style 0 draws the pictograph at (0.45,
	 * 0.42, 0.4) times brightness.
	 */
	public static final float[][] BTN_LIGHT_LAYER1_COLOR = {	{0.45f, 0.42f, 0.4f, 1.0f},
																{1.0f, 1.0f, 1.0f, 1.0f},
																{0.2f, 0.2f, 0.2f, 1.0f},
																{0.3f, 0.3f, 0.4f, 1.0f}};

	public static final float[][] BTN_DARK_LAYER1_COLOR = {	{1.0f, 1.0f, 1.0f, 1.0f},
															{1.0f, 1.0f, 1.0f, 1.0f},
															{1.0f, 1.0f, 1.0f, 1.0f},
															{1.0f, 1.0f, 1.0f, 1.0f}};

	public void drawBackgroundPaper() {
		drawBackgroundPaper(0);
	}

	/**
	 * Night mode multiplies brightness by the style's dark paper color from PagesRenderer, while
	 * day mode uses plain gray at brightness. The color stays set after return.
	 */
	public void setPaperColor() {
		if (MyStorage.dayMode) {
			setColor(MyStorage.brightness, MyStorage.brightness, MyStorage.brightness, 1.0f);
		} else {
			setColor(	MyStorage.brightness * PagesRenderer.PAPER_COLOR_DARK[MyStorage.styleIndex][0],
						MyStorage.brightness * PagesRenderer.PAPER_COLOR_DARK[MyStorage.styleIndex][1],
						MyStorage.brightness * PagesRenderer.PAPER_COLOR_DARK[MyStorage.styleIndex][2],
						1.0f);
		}
	}

	/**
	 * True only at night with style 3, which uses its own paper texture instead of paperRegion[3].
	 */
	public boolean drawPaperSpecialMode() {
		return ((!MyStorage.dayMode) && (MyStorage.styleIndex == 3));
	}

	/**
	 * Sets the paper tint first, then draws a 576 x 1024 sheet with its lower left corner at (dx,
	 * 0), leaving that tint on the batch.
	 */
	public void drawBackgroundPaper(float dx) {
		setPaperColor();
		if (drawPaperSpecialMode()) {
			draw(Assets.paperDark3Region, dx, 0.0f, 576.0f, 1024.0f);
		} else {
			draw(Assets.paperRegion[MyStorage.styleIndex], dx, 0.0f, 576.0f, 1024.0f);
		}
	}

	public void drawBtn(float x, float y, boolean pushedDown, TextureRegion[] pictographRegion) {
		drawBtn(x, y, pushedDown, pictographRegion, 1.0f);
	}

	/**
	 * Draws the base image, then the style's pictograph on top of it at a smaller factor, both
	 * centered on (x, y) and height-stretched by kHeight; e.g. scale 1 draws the base at 0.8 and
	 * the pictograph at 0.7 of their region sizes. pushedDown and dayMode choose the base region
	 * and the tint pair.
	 */
	public void drawBtn(float x, float y, boolean pushedDown, TextureRegion[] pictographRegion, float scale) {
		if (pushedDown) {
			if (MyStorage.dayMode) {
				setColor(	MyStorage.brightness * BTN_LIGHT_LAYER0_COLOR[MyStorage.styleIndex][0],
							MyStorage.brightness * BTN_LIGHT_LAYER0_COLOR[MyStorage.styleIndex][1],
							MyStorage.brightness * BTN_LIGHT_LAYER0_COLOR[MyStorage.styleIndex][2],
							BTN_LIGHT_LAYER0_COLOR[MyStorage.styleIndex][3]);
				drawCenterWithKHeightResize(Assets.btnLightPushedLayer0Region[MyStorage.styleIndex], x, y, BTN_PUSHED_LAYER0_COEF * scale);
				setColor(	MyStorage.brightness * BTN_LIGHT_LAYER1_COLOR[MyStorage.styleIndex][0],
							MyStorage.brightness * BTN_LIGHT_LAYER1_COLOR[MyStorage.styleIndex][1],
							MyStorage.brightness * BTN_LIGHT_LAYER1_COLOR[MyStorage.styleIndex][2],
							BTN_LIGHT_LAYER1_COLOR[MyStorage.styleIndex][3]);
			} else {
				setColor(	MyStorage.brightness * BTN_DARK_LAYER0_COLOR[MyStorage.styleIndex][0],
							MyStorage.brightness * BTN_DARK_LAYER0_COLOR[MyStorage.styleIndex][1],
							MyStorage.brightness * BTN_DARK_LAYER0_COLOR[MyStorage.styleIndex][2],
							BTN_DARK_LAYER0_COLOR[MyStorage.styleIndex][3]);
				drawCenterWithKHeightResize(Assets.btnDarkPushedLayer0Region[MyStorage.styleIndex], x, y, BTN_PUSHED_LAYER0_COEF * scale);
				setColor(	MyStorage.brightness * BTN_DARK_LAYER1_COLOR[MyStorage.styleIndex][0],
							MyStorage.brightness * BTN_DARK_LAYER1_COLOR[MyStorage.styleIndex][1],
							MyStorage.brightness * BTN_DARK_LAYER1_COLOR[MyStorage.styleIndex][2],
							BTN_DARK_LAYER1_COLOR[MyStorage.styleIndex][3]);
			}
			// Shared by both pushed branches; the pictograph is drawn with the layer 1 tint set
			// just above.
			drawCenterWithKHeightResize(pictographRegion[MyStorage.styleIndex], x, y, BTN_PUSHED_LAYER1_COEF * scale);
		} else {
			if (MyStorage.dayMode) {
				setColor(	MyStorage.brightness * BTN_LIGHT_LAYER0_COLOR[MyStorage.styleIndex][0],
							MyStorage.brightness * BTN_LIGHT_LAYER0_COLOR[MyStorage.styleIndex][1],
							MyStorage.brightness * BTN_LIGHT_LAYER0_COLOR[MyStorage.styleIndex][2],
							BTN_LIGHT_LAYER0_COLOR[MyStorage.styleIndex][3]);
				drawCenterWithKHeightResize(Assets.btnLightLayer0Region[MyStorage.styleIndex], x, y, BTN_LAYER0_COEF * scale);
				setColor(	MyStorage.brightness * BTN_LIGHT_LAYER1_COLOR[MyStorage.styleIndex][0],
							MyStorage.brightness * BTN_LIGHT_LAYER1_COLOR[MyStorage.styleIndex][1],
							MyStorage.brightness * BTN_LIGHT_LAYER1_COLOR[MyStorage.styleIndex][2],
							BTN_LIGHT_LAYER1_COLOR[MyStorage.styleIndex][3]);
			} else {
				setColor(	MyStorage.brightness * BTN_DARK_LAYER0_COLOR[MyStorage.styleIndex][0],
							MyStorage.brightness * BTN_DARK_LAYER0_COLOR[MyStorage.styleIndex][1],
							MyStorage.brightness * BTN_DARK_LAYER0_COLOR[MyStorage.styleIndex][2],
							BTN_DARK_LAYER0_COLOR[MyStorage.styleIndex][3]);
				drawCenterWithKHeightResize(Assets.btnDarkLayer0Region[MyStorage.styleIndex], x, y, BTN_LAYER0_COEF * scale);
				setColor(	MyStorage.brightness * BTN_DARK_LAYER1_COLOR[MyStorage.styleIndex][0],
							MyStorage.brightness * BTN_DARK_LAYER1_COLOR[MyStorage.styleIndex][1],
							MyStorage.brightness * BTN_DARK_LAYER1_COLOR[MyStorage.styleIndex][2],
							BTN_DARK_LAYER1_COLOR[MyStorage.styleIndex][3]);
			}
			drawCenterWithKHeightResize(pictographRegion[MyStorage.styleIndex], x, y, BTN_LAYER1_COEF * scale);
		}
		// Restores the neutral brightness gray so later draws are not colored by the pictograph
		// tint.
		setColor(MyStorage.brightness, MyStorage.brightness, MyStorage.brightness, 1.0f);
	}

	/**
	 * Centers a w x h nine patch on (x, y) by moving its lower left corner back by half the size.
	 * pushed and dayMode choose one of four per-style patches, and no color is set here.
	 */
	public void drawBtnNinePatch(boolean pushed, float x, float y, float w, float h) {
		if (pushed) {
			if (MyStorage.dayMode) {
				Assets.btnLightPushedNinePatch[MyStorage.styleIndex].draw(this, x - 0.5f * w, y - 0.5f * h, w, h);
			} else {
				Assets.btnDarkPushedNinePatch[MyStorage.styleIndex].draw(this, x - 0.5f * w, y - 0.5f * h, w, h);
			}
		}
		else {
			if (MyStorage.dayMode) {
				Assets.btnLightNinePatch[MyStorage.styleIndex].draw(this, x - 0.5f * w, y - 0.5f * h, w, h);
			} else {
				Assets.btnDarkNinePatch[MyStorage.styleIndex].draw(this, x - 0.5f * w, y - 0.5f * h, w, h);
			}
		}
	}

	public void drawSmallBtn(boolean pushed, float x, float y) {
		// Width stays 100 while height becomes 100 * kHeight; e.g. kHeight 1.2 gives a 100 x 120
		// patch.
		drawBtnNinePatch(pushed, x, y, BTN_SMALL_SIZE_X, BTN_SMALL_SIZE_Y * Assets.kHeight);
	}

	public void drawLargeBtn(boolean pushed, float x, float y) {
		drawBtnNinePatch(pushed, x, y, BTN_LARGE_SIZE_X, BTN_LARGE_SIZE_Y * Assets.kHeight);
	}

	public void drawCenterWithKHeight(TextureRegion tr, float xCenter, float yCenter) {
		// Uses the region's pixel size with only the height multiplied by kHeight, then centers
		// it.
		drawCenter(tr, xCenter, yCenter, tr.getRegionWidth(), tr.getRegionHeight() * Assets.kHeight);
	}

	public void drawCenterWithKHeight(TextureRegion tr, float xCenter, float yCenter, float angle) {
		drawCenter(tr, xCenter, yCenter, angle, tr.getRegionWidth(), tr.getRegionHeight() * Assets.kHeight);
	}

	public void drawCenterWithKHeightResize(TextureRegion tr, float xCenter, float yCenter, float sizeCoef) {
		// sizeCoef scales both sides after the kHeight stretch; e.g. a 100 x 50 region with
		// kHeight 1.2 and sizeCoef 0.5 becomes 50 x 30.
		drawCenter(tr, xCenter, yCenter, tr.getRegionWidth() * sizeCoef, tr.getRegionHeight() * Assets.kHeight * sizeCoef);
	}

	public void drawCenterWithKHeightResize(TextureRegion tr, float xCenter, float yCenter, float angle, float sizeCoef) {
		drawCenter(tr, xCenter, yCenter, angle, tr.getRegionWidth() * sizeCoef, tr.getRegionHeight() * Assets.kHeight * sizeCoef);
	}

	/**
	 * Passes the lower left corner of the sprite's unscaled box around (xCenter, yCenter).
	 * getVerticesWithKHeight stretches and rotates about the sprite's origin, so the result stays
	 * centered only when that origin is the sprite's center.
	 */
	public void drawCenterWithKHeight(Sprite spr, float xCenter, float yCenter, float angle) {
		super.draw(spr.getTexture(), getVerticesWithKHeight(spr, xCenter - spr.getWidth() * 0.5f, yCenter - spr.getHeight() * 0.5f, 1.0f, 1.0f, angle), 0, SPRITE_SIZE);
	}

	public void drawCenterWithKHeight(Sprite spr, float xCenter, float yCenter, float angle, float sizeCoef) {
		super.draw(spr.getTexture(), getVerticesWithKHeight(spr, xCenter - spr.getWidth() * 0.5f, yCenter - spr.getHeight() * 0.5f, sizeCoef, sizeCoef, angle), 0, SPRITE_SIZE);
	}
	
	/**
	 * Rebuilds the four corner positions the way Sprite does, but multiplies each corner's
	 * vertical offset from the origin by kHeight after rotating. A rotated sprite is therefore
	 * stretched along the screen's vertical axis, not its own. Example without rotation: a 20 x 20
	 * sprite with origin (10, 10), x = y = 0 and kHeight 1.5 gives worldOrigin (10, 10), x from 0
	 * to 20 and y from -5 to 25.
	 */
	private float[] getVerticesWithKHeight(Sprite sprite, float x, float y, float scaleX, float scaleY, float rotation) {
		float[] spriteVertices = sprite.getVertices();
		// Copying first keeps the sprite's color and texture coordinates; only x and y of each
		// vertex are replaced below.
		System.arraycopy(spriteVertices, 0, vertices, 0, SPRITE_SIZE);
        float localX = -sprite.getOriginX();
        float localY = -sprite.getOriginY();
        float localX2W = localX + sprite.getWidth();
        float localY2H = localY + sprite.getHeight();
        // (x, y) is the unscaled lower left corner, so the pivot lands at (x + originX, y +
        // originY).
        final float worldOriginX = x - localX;
        final float worldOriginY = y - localY;
        // Scaling is about the origin and happens before rotation.
        if (scaleX != 1.0f || scaleY != 1.0f) {
        	localX *= scaleX;
        	localY *= scaleY;
        	localX2W *= scaleX;
        	localY2H *= scaleY;
        }
        if (rotation != 0.0f) {
        	final float cos = MathUtils.cosDeg(rotation);
        	final float sin = MathUtils.sinDeg(rotation);
        	final float localXCos = localX * cos;
        	final float localXSin = localX * sin;
        	final float localYCos = localY * cos;
        	final float localYSin = localY * sin;
        	final float localX2WCos = localX2W * cos;
        	final float localX2WSin = localX2W * sin;
        	final float localY2HCos = localY2H * cos;
        	final float localY2HSin = localY2H * sin;
        	// Corners run lower left, upper left, upper right, lower right, the same order as in
        	// the unrotated branch.
        	final float x1 = localXCos - localYSin + worldOriginX;
        	final float y1 = (localYCos + localXSin) * Assets.kHeight + worldOriginY;
        	vertices[0] = x1;
        	vertices[1] = y1;
        	final float x2 = localXCos - localY2HSin + worldOriginX;
        	final float y2 = (localY2HCos + localXSin) * Assets.kHeight + worldOriginY;
        	vertices[VERTEX_SIZE] = x2;
        	vertices[VERTEX_SIZE + 1] = y2;
        	final float x3 = localX2WCos - localY2HSin + worldOriginX;
        	final float y3 = (localY2HCos + localX2WSin) * Assets.kHeight + worldOriginY;
        	vertices[VERTEX_SIZE * 2] = x3;
        	vertices[VERTEX_SIZE * 2 + 1] = y3;
        	// The fourth corner completes the parallelogram: x4 = x1 + (x3 - x2), and likewise for
        	// y.
        	vertices[VERTEX_SIZE * 3] = x3 - x2 + x1;
        	vertices[VERTEX_SIZE * 3 + 1] = y3 - (y2 - y1);
        } else {
        	final float x1 = localX + worldOriginX;
        	final float y1 = localY * Assets.kHeight + worldOriginY;
        	final float x2W = localX2W + worldOriginX;
        	final float y2H = localY2H * Assets.kHeight + worldOriginY;
        	vertices[0] = x1;
        	vertices[1] = y1;
        	vertices[VERTEX_SIZE] = x1;
        	vertices[VERTEX_SIZE + 1] = y2H;
        	vertices[VERTEX_SIZE * 2] = x2W;
        	vertices[VERTEX_SIZE * 2 + 1] = y2H;
        	vertices[VERTEX_SIZE * 3] = x2W;
        	vertices[VERTEX_SIZE * 3 + 1] = y1;
        }
		return vertices;
	}

	public void drawCenter(TextureRegion tr, float xCenter, float yCenter) {
		// Natural region size, with no kHeight stretch.
		super.draw(tr, xCenter - tr.getRegionWidth() * 0.5f, yCenter - tr.getRegionHeight() * 0.5f);
	}

	public void drawCenter(TextureRegion tr, float xCenter, float yCenter, float w, float h) {
		super.draw(tr, xCenter - w * 0.5f, yCenter - h * 0.5f, w, h);
	}

	public void drawCenter(TextureRegion tr, float xCenter, float yCenter, float angle) {
		drawCenter(tr, xCenter, yCenter, angle, tr.getRegionWidth(), tr.getRegionHeight());
	}

	public void drawCenter(TextureRegion tr, float xCenter, float yCenter, float angle, float w, float h) {
		// Rotates by angle degrees about the region's center, since the origin is (w/2, h/2)
		// relative to its corner.
		super.draw(tr, xCenter - 0.5f * w, yCenter - 0.5f * h, 0.5f * w, 0.5f * h, w, h, 1.0f, 1.0f, angle);
	}

	/**
	 * Stretches region into a bar whose length is the distance between the points and whose
	 * thickness is depth. The bar is centered on their midpoint and turned to their direction;
	 * e.g. (0, 0) to (10, 0) gives v = (-10, 0), angle 180, length 10, center (5, 0).
	 */
	public void drawLine(float depth, float x1, float y1, float x2, float y2, TextureRegion region) {
		Vector2 v1 = new Vector2(x1, y1);
		Vector2 v2 = new Vector2(x2, y2);
		// sub changes v1 in place and returns it, so v is v1, pointing from the second point to
		// the first.
		Vector2 v = v1.sub(v2);
		float centerX = (x1 + x2) * 0.5f;
		float centerY = (y1 + y2) * 0.5f;
		drawCenter(region, centerX, centerY, v.angle(), v.len(), depth);
	}

	public void drawDigitsCenter(float xCenter, float yCenter, float scale, int n) {
		drawDigitsCenter(xCenter, yCenter, 1.0f, scale, n);
	}

	/**
	 * Draws n in decimal, most significant digit first, centered horizontally on xCenter.
	 */
	public void drawDigitsCenter(float xCenter, float yCenter, float alpha, float scale, int n) {
		int length = 0;
		int i;
		// Ten passes cover every positive int. Digits are stored least significant first, and
		// length counts the passes where the remaining value was still positive, which is the
		// digit count.
		for (i = 0; i < 10; i++) {
			if (n > 0) length++;
			digits[i] = n % 10;
			n /= 10;
		}
		// n = 0 leaves length 0, so a single digit, digits[0] = 0, is drawn.
		if (length == 0) length = 1;
		if (length > 1) {
			float wAll = 0f;
			for (i = 0; i < length; i++) {
				wAll += Assets.digitText[digits[i]].getWidth();
			}
			wAll *= scale;		
			// Positions are glyph centers, as the single-digit branch shows, so the first glyph's
			// center sits half its width right of the left edge xCenter - wAll / 2. E.g. 42 with
			// glyphs 10 wide and scale 1: wAll = 20, '4' at xCenter - 5, '2' at xCenter + 5.
			float startX = xCenter - (wAll - Assets.digitText[digits[length - 1]].getWidth() * scale) * 0.5f;
			for (i = 0; i < length; i++) {
				Assets.digitText[digits[length - i - 1]].draw(this, alpha, scale, startX, yCenter);
				if (i < length - 1) {
					// Advances by half the current glyph plus half the next, so glyphs of uneven
					// width still abut.
					startX += scale * (0.5f) * (Assets.digitText[digits[length - i - 1]].getWidth() + 
							Assets.digitText[digits[length - i - 2]].getWidth());
				}
			}
		}
		else {
			Assets.digitText[digits[0]].draw(this, alpha, scale, xCenter, yCenter);
		}
	}
}
