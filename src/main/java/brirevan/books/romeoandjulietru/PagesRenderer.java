/*
 * Draws the visible book page each frame, including a page-turn effect driven by drag state from
 * MyWorld and settings from MyStorage. renderPages is the entry point. In flipping mode 0 it draws
 * the page underneath, masks the turned-over area in the depth buffer while drawing the current
 * page, then draws the back of the lifted paper as a mirrored textured rectangle or triangle with
 * outlines. In mode 1 it slides two whole pages side by side by the drag offset. The shape methods
 * share one scratch vertex array and some color fields, and the batch must already be begun on
 * entry; the masking step ends and restarts it, and it is left begun.
 */
package brirevan.books.romeoandjulietru;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.NumberUtils;

public class PagesRenderer {
    /**
     * Four corners of five floats each (x, y, packed color, u, v), the SpriteBatch layout that the
     * X1..V4 indices address.
     */
    private static final int SPRITE_SIZE = 20;
    private static final int VERTEX_SIZE = 5;
    private static final float LINE_DEPTH = 3f;

    private MySpriteBatch batcher;
    private Camera guiCam;

    /**
     * renderPages expects this batch to be between begin and end, because renderPaperUp calls end
     * before anything else.
     */
    public PagesRenderer (MySpriteBatch batcher, Camera guiCam) {
        this.batcher = batcher;
        this.guiCam = guiCam;
    }

    /**
     * Outlines the left and right edges of the lifted rectangle, from rectCorner0.y to
     * rectCorner1.y, using the dark region when the batch reports the special paper mode and the
     * style's paper region otherwise.
     */
    private void render2VerticaLines () {
        batcher.setPaperColor();
        if (batcher.drawPaperSpecialMode()) {
            batcher.drawLine(LINE_DEPTH, MyWorld.rectCorner0.x, MyWorld.rectCorner0.y, MyWorld.rectCorner0.x, MyWorld.rectCorner1.y, Assets.paperDark3Region);
            batcher.drawLine(LINE_DEPTH, MyWorld.rectCorner1.x, MyWorld.rectCorner0.y, MyWorld.rectCorner1.x, MyWorld.rectCorner1.y, Assets.paperDark3Region);
        } else {
            batcher.drawLine(LINE_DEPTH, MyWorld.rectCorner0.x, MyWorld.rectCorner0.y, MyWorld.rectCorner0.x, MyWorld.rectCorner1.y, Assets.paperRegion[MyStorage.styleIndex]);
            batcher.drawLine(LINE_DEPTH, MyWorld.rectCorner1.x, MyWorld.rectCorner0.y, MyWorld.rectCorner1.x, MyWorld.rectCorner1.y, Assets.paperRegion[MyStorage.styleIndex]);
        }
        // Resets the tint to a plain brightness gray so later draws don't inherit the paper color.
        batcher.setColor(MyStorage.brightness, MyStorage.brightness, MyStorage.brightness, 1f);
    }

    /**
     * Outlines all three edges of the triangle formed by the dragged corner and its two
     * neighbours, with the same region choice and tint reset as the rectangle outline.
     */
    private void rende3Lines () {
        batcher.setPaperColor();
        if (batcher.drawPaperSpecialMode()) {
            batcher.drawLine(LINE_DEPTH, MyWorld.pointDraggedCorner.x, MyWorld.pointDraggedCorner.y, MyWorld.pointDraggedCorner2.x, MyWorld.pointDraggedCorner2.y, Assets.paperDark3Region);
            batcher.drawLine(LINE_DEPTH, MyWorld.pointDraggedCorner.x, MyWorld.pointDraggedCorner.y, MyWorld.pointDraggedCorner3.x, MyWorld.pointDraggedCorner3.y, Assets.paperDark3Region);
            batcher.drawLine(LINE_DEPTH, MyWorld.pointDraggedCorner2.x, MyWorld.pointDraggedCorner2.y, MyWorld.pointDraggedCorner3.x, MyWorld.pointDraggedCorner3.y, Assets.paperDark3Region);
        } else {
            batcher.drawLine(LINE_DEPTH, MyWorld.pointDraggedCorner.x, MyWorld.pointDraggedCorner.y, MyWorld.pointDraggedCorner2.x, MyWorld.pointDraggedCorner2.y, Assets.paperRegion[MyStorage.styleIndex]);
            batcher.drawLine(LINE_DEPTH, MyWorld.pointDraggedCorner.x, MyWorld.pointDraggedCorner.y, MyWorld.pointDraggedCorner3.x, MyWorld.pointDraggedCorner3.y, Assets.paperRegion[MyStorage.styleIndex]);
            batcher.drawLine(LINE_DEPTH, MyWorld.pointDraggedCorner2.x, MyWorld.pointDraggedCorner2.y, MyWorld.pointDraggedCorner3.x, MyWorld.pointDraggedCorner3.y, Assets.paperRegion[MyStorage.styleIndex]);
        }
        batcher.setColor(MyStorage.brightness, MyStorage.brightness, MyStorage.brightness, 1f);
    }

    /**
     * Scratch quad reused by both shape renderers; each call first overwrites it by copying a
     * sprite's vertices.
     */
    private float[] vertices = new float[SPRITE_SIZE];

    /**
     * tmpColorFloat holds the sprite's original packed color between setVerticesPaperColor and
     * restoreVerticesColor, so nothing may change it in between.
     */
    private float tmpColorFloat = 0;
    private float tmpColorFloat2 = 0;
    private int tmpColorInt = 0;
    private Color colorTmp = new Color();
    /**
     * Night-mode RGB multipliers, one row per style, so styleIndex must be 0 to 3; the last row
     * leaves only brightness in effect.
     */
    public static final float[][] PAPER_COLOR_DARK = {
            new float[]{0.23f, 0.26f, 0.3f},
            new float[]{0.20f, 0.22f, 0.26f},
            new float[]{0.13f, 0.28f, 0.43f},
            new float[]{1f, 1f, 1f}
    };

    private void setVerticesPaperColor () {
        // This reads the sprite's packed color from the first vertex, so it must run after the
        // arraycopy. The original is kept in tmpColorFloat so that restoreVerticesColor can put it
        // back.
        tmpColorFloat = vertices[SpriteBatch.C1];
        tmpColorInt = NumberUtils.floatToIntColor(tmpColorFloat);
        Color.rgba8888ToColor(colorTmp, tmpColorInt);

        // Day mode scales by brightness alone, while night mode also multiplies each channel by
        // the style's dark tint; for example, style 0 at brightness 0.5 gives red 0.115, green
        // 0.13 and blue 0.15 times the original.
        if (MyStorage.dayMode)
            colorTmp.mul(MyStorage.brightness, MyStorage.brightness, MyStorage.brightness, 1f);
        else
            colorTmp.mul(PAPER_COLOR_DARK[MyStorage.styleIndex][0] * MyStorage.brightness, PAPER_COLOR_DARK[MyStorage.styleIndex][1] * MyStorage.brightness, PAPER_COLOR_DARK[MyStorage.styleIndex][2] * MyStorage.brightness, 1f);
        tmpColorFloat2 = colorTmp.toFloatBits();

        // All four corners get the same color, so the paper is tinted evenly.
        vertices[SpriteBatch.C1] = tmpColorFloat2;
        vertices[SpriteBatch.C2] = tmpColorFloat2;
        vertices[SpriteBatch.C3] = tmpColorFloat2;
        vertices[SpriteBatch.C4] = tmpColorFloat2;
    }

    /**
     * Writes the saved original color back into all four corner slots.
     */
    private void restoreVerticesColor () {
        vertices[SpriteBatch.C1] = tmpColorFloat;
        vertices[SpriteBatch.C2] = tmpColorFloat;
        vertices[SpriteBatch.C3] = tmpColorFloat;
        vertices[SpriteBatch.C4] = tmpColorFloat;
    }

    /**
     * Draws the back of a page lifted as a full-height strip between rectCorner0.x and
     * rectCorner1.x.
     */
    private void renderVerticaRectangle () {
        if (batcher.drawPaperSpecialMode())
            System.arraycopy(Assets.paperDark3Sprite.getVertices(), 0, vertices, 0, SPRITE_SIZE);
        else
            System.arraycopy(Assets.paperSprite[MyStorage.styleIndex].getVertices(), 0, vertices, 0, SPRITE_SIZE);
        // The corners go bottom-left, top-left, top-right, bottom-right, which is the corner order
        // SpriteBatch uses.
        vertices[SpriteBatch.X1] = MyWorld.rectCorner0.x;
        vertices[SpriteBatch.Y1] = MyWorld.rectCorner0.y;

        vertices[SpriteBatch.X2] = MyWorld.rectCorner0.x;
        vertices[SpriteBatch.Y2] = MyWorld.rectCorner1.y;

        vertices[SpriteBatch.X3] = MyWorld.rectCorner1.x;
        vertices[SpriteBatch.Y3] = MyWorld.rectCorner1.y;

        vertices[SpriteBatch.X4] = MyWorld.rectCorner1.x;
        vertices[SpriteBatch.Y4] = MyWorld.rectCorner0.y;

        // The strip width as a fraction of the texture width; a 288-unit strip on a 1024-wide
        // texture gives 0.28125.
        float dU = (MyWorld.rectCorner1.x - MyWorld.rectCorner0.x) / Assets.paperSprite[MyStorage.styleIndex].getTexture().getWidth();

        float uRight;
        if (batcher.drawPaperSpecialMode())
            uRight = Assets.paperDark3Sprite.getU2();
        else
            uRight = Assets.paperSprite[MyStorage.styleIndex].getU2();

        // U runs from uRight on the left edge down to uRight - dU on the right edge, so the paper
        // appears mirrored like the reverse side of a sheet; with U2 = 1 and dU = 0.28125 the
        // right edge samples 0.71875. V is 1 along rectCorner0.y and 0 along rectCorner1.y.
        vertices[SpriteBatch.U1] = uRight;
        vertices[SpriteBatch.V1] = 1f;
        vertices[SpriteBatch.U2] = uRight;
        vertices[SpriteBatch.V2] = 0f;
        vertices[SpriteBatch.U3] = uRight - dU;
        vertices[SpriteBatch.V3] = 0f;
        vertices[SpriteBatch.U4] = uRight - dU;
        vertices[SpriteBatch.V4] = 1f;
        // The color must be set after the UVs and before draw, and restored right after it.
        setVerticesPaperColor();
        if (batcher.drawPaperSpecialMode())
            batcher.draw(Assets.paperDark3Sprite.getTexture(), vertices, 0, SPRITE_SIZE);
        else
            batcher.draw(Assets.paperSprite[MyStorage.styleIndex].getTexture(), vertices, 0, SPRITE_SIZE);
        restoreVerticesColor();
    }

    private static Vector2 tmpVector = new Vector2();

    /**
     * Draws the back of a page whose corner is folded over, as a quad whose first two corners
     * share one point.
     */
    private void renderTriangle () {
        if (batcher.drawPaperSpecialMode())
            System.arraycopy(Assets.paperDark3Sprite.getVertices(), 0, vertices, 0, SPRITE_SIZE);
        else
            System.arraycopy(Assets.paperSprite[MyStorage.styleIndex].getVertices(), 0, vertices, 0, SPRITE_SIZE);
        vertices[SpriteBatch.X1] = MyWorld.pointDraggedCorner2.x;
        vertices[SpriteBatch.Y1] = MyWorld.pointDraggedCorner2.y;

        // first two vertices coincide to form a triangle
        vertices[SpriteBatch.X2] = vertices[SpriteBatch.X1];
        vertices[SpriteBatch.Y2] = vertices[SpriteBatch.Y1];

        vertices[SpriteBatch.X3] = MyWorld.pointDraggedCorner3.x;
        vertices[SpriteBatch.Y3] = MyWorld.pointDraggedCorner3.y;

        vertices[SpriteBatch.X4] = MyWorld.pointDraggedCorner.x;
        vertices[SpriteBatch.Y4] = MyWorld.pointDraggedCorner.y;

        // The distance from the dragged corner to pointDraggedCorner2 decides how much texture
        // width the fold covers along that edge.
        tmpVector.set(MyWorld.pointDraggedCorner);
        tmpVector.sub(MyWorld.pointDraggedCorner2);
        float dxD = tmpVector.len();

        // For example, a 300-unit edge on a 1024-wide texture gives about 0.293.
        float dU = dxD / Assets.paperSprite[MyStorage.styleIndex].getTexture().getWidth();

        tmpVector.set(MyWorld.pointDraggedCorner);
        tmpVector.sub(MyWorld.pointDraggedCorner3);
        float dyD = tmpVector.len();

        // Same idea along the other edge, over a fixed 1024: a corner3 that is 512 units from the
        // dragged corner gets v = 0.5.
        float dV = dyD / 1024f;

        float uRight;
        if (batcher.drawPaperSpecialMode())
            uRight = Assets.paperDark3Sprite.getU2();
        else
            uRight = Assets.paperSprite[MyStorage.styleIndex].getU2();

        // The dragged corner maps to (uRight, 1), pointDraggedCorner2 sits dU to the left of it at
        // v = 1 and dV lower at the shared point, and pointDraggedCorner3 sits dV lower at uRight.
        vertices[SpriteBatch.U1] = uRight - dU;
        vertices[SpriteBatch.V1] = 1f;
        vertices[SpriteBatch.U2] = uRight - dU;
        vertices[SpriteBatch.V2] = 1f - dV;
        vertices[SpriteBatch.U3] = uRight;
        vertices[SpriteBatch.V3] = 1f - dV;
        vertices[SpriteBatch.U4] = uRight;
        vertices[SpriteBatch.V4] = 1f;
        setVerticesPaperColor();
        if (batcher.drawPaperSpecialMode())
            batcher.draw(Assets.paperDark3Sprite.getTexture(), vertices, 0, SPRITE_SIZE);
        else
            batcher.draw(Assets.paperSprite[MyStorage.styleIndex].getTexture(), vertices, 0, SPRITE_SIZE);
        restoreVerticesColor();
    }

    /**
     * Used only to write the depth mask in renderPaperUp, never to draw visible color.
     */
    private ShapeRenderer shapeRenderer = new ShapeRenderer();

    /**
     * Draws the current page only outside the lifted area. The mask shape is the fold triangle, or
     * the full-height band from rectCorner1.x to the 576 page width.
     */
    private void renderPaperUp (int currentPageNumber, boolean triangle) {
        // mask the flipped area in the depth buffer, then draw the page outside of it
        batcher.end();
        // Clearing depth to 1 with GL_LESS lets the mask shape pass and store its depth, while
        // color writes stay off so it leaves no pixels.
        Gdx.gl.glClearDepthf(1f);
        Gdx.gl.glClear(GL20.GL_DEPTH_BUFFER_BIT);
        Gdx.gl.glDepthFunc(GL20.GL_LESS);
        Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);
        Gdx.gl.glColorMask(false, false, false, false); // disable color writes.
        shapeRenderer.setProjectionMatrix(guiCam.combined);
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        if (triangle) {
            shapeRenderer.triangle(MyWorld.pointDraggedCorner2.x, MyWorld.pointDraggedCorner2.y, MyWorld.pointDraggedCorner3.x, MyWorld.pointDraggedCorner3.y,
                    MyWorld.pointDraggedCorner3.x, MyWorld.pointDraggedCorner2.y);
        } else {
            shapeRenderer.rect(MyWorld.rectCorner1.x, 0, 576f - MyWorld.rectCorner1.x, 1024f);
        }

        shapeRenderer.end();
        Gdx.gl.glColorMask(true, true, true, true);
        Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);
        // With GL_NOTEQUAL, batch pixels at the mask's stored depth are rejected, so the page
        // drawn next appears only where the depth is still cleared.
        Gdx.gl.glDepthFunc(GL20.GL_NOTEQUAL);
        batcher.begin();

        // The caller passes one page lower, so the cover shows here when the stored page is 1
        // during a rightward drag or 0 otherwise; for example, dragging left on page 0 lifts the
        // cover over page 1.
        if (MyStorage.currentPageNumber == (MyWorld.draggedDX > 0 ? 1 : 0))
            batcher.draw(Assets.coverRegion, 0, 0, 576f, 1024f);
        else
            drawPaper(0);
        renderTextPage(currentPageNumber, 0);
        // The bookmark is checked for currentPageNumber + 1, matching renderNoFlipping's
        // numbering.
        drawBookmark(0, currentPageNumber + 1);
        batcher.end();
        // Depth testing is turned off before restarting the batch so the outlines and paper back
        // drawn afterwards are not masked.
        Gdx.gl.glDisable(GL20.GL_DEPTH_TEST);
        batcher.begin();
    }

    /**
     * Draws one formatted line, centered at TEXT_CENTER_X shifted by dx, through the shared
     * tmpText object, which is refilled for each line.
     */
    private void renderTextString (int lineNumber, float dx, float y) {
        Assets.tmpText.updateText(TextFormatter.lines.get(lineNumber));
        Assets.tmpText.drawWithKHeight(batcher, MyStorage.brightness, 1f, Assets.TEXT_SCALE[MyStorage.fontShowValueX], GameScreen.TEXT_CENTER_X + dx,
                y, true);
    }

    private static final float PAGE_NUMBER_CENTER_Y = 56.32f;

    /**
     * Shows the 1-based number between two minus signs placed 80 scaled units each side; at a text
     * scale of 1 the scale is 0.8 and the signs sit 64 units away. A negative page, used for the
     * cover, shows nothing.
     */
    private void presentPageNumber (int pageNumber, float dx) {
        if (pageNumber >= 0) {
            float scale = Assets.TEXT_SCALE[MyStorage.fontShowValueX] * 0.8f;
            batcher.drawDigitsCenter(GameScreen.TEXT_CENTER_X + dx, PAGE_NUMBER_CENTER_Y, scale, pageNumber + 1);
            Assets.minusText.drawWithKHeight(batcher, MyStorage.brightness, 1f, scale, GameScreen.TEXT_CENTER_X + dx - 80f * scale,
                    PAGE_NUMBER_CENTER_Y, true);
            Assets.minusText
                    .drawWithKHeight(batcher, MyStorage.brightness, 1f, scale, GameScreen.TEXT_CENTER_X + dx + 80f * scale, PAGE_NUMBER_CENTER_Y, true);
        }
    }

    private void renderTextPage (int pageNumber, float dx) {
        if (pageNumber >= 0 && pageNumber < TextFormatter.pagesCount) {
            int startIndex = pageNumber * TextFormatter.linesCountPerPage;
            int finishIndex = (pageNumber + 1) * TextFormatter.linesCountPerPage;
            if (finishIndex > TextFormatter.lines.size())
                finishIndex = TextFormatter.lines.size();

            for (int i = startIndex; i < finishIndex; i++)
                renderTextString(i, dx, GameScreen.TEXT_UP - TextFormatter.lineHeight * (i - startIndex));

            presentPageNumber(pageNumber, dx);
        }
    }

    private void drawPaper (float dx) {
        batcher.drawBackgroundPaper(dx);
        batcher.setColor(MyStorage.brightness, MyStorage.brightness, MyStorage.brightness, 1);
    }

    /**
     * A page counts as bookmarked when the lookup returns a non-negative value. The mark is placed
     * at x 564.48 plus dx so it moves with its page.
     */
    private void drawBookmark (float dx, int pageNumber) {
        if (BookmarksScreen.pageIsBookMarked(pageNumber) >= 0)
            batcher.drawCenter(Assets.bookmarkRegion[MyStorage.styleIndex], 564.48f + dx,
                    GameScreen.TEXT_UP, Assets.bookmarkRegion[MyStorage.styleIndex].getRegionWidth() * 0.5f,
                    Assets.bookmarkRegion[MyStorage.styleIndex].getRegionHeight() * 1.0f);
    }

    /**
     * Whole-page index 0 is the cover; index n shows text page n - 1, so the two numbering schemes
     * differ by one.
     */
    private void renderNoFlipping (int page, float dx) {
        if (page == 0)
            batcher.draw(Assets.coverRegion, dx, 0, 576f, 1024f);
        else
            drawPaper(dx);
        renderTextPage(page - 1, dx);
        drawBookmark(dx, page);
    }

    /**
     * Picks one of three layouts from flippingIndex and the drag state; if none applies, the page
     * is drawn unshifted.
     */
    public void renderPages () {
        boolean renderDone = false;
        int page = MyStorage.currentPageNumber;

        if (MyStorage.flippingIndex == 0) {
            // A rightward drag past the threshold brings back the previous page, so the page pair
            // is shifted down by one; the cover at 0 stays.
            if (MyWorld.draggedDX > MyWorld.SMALL_TOUCH_SIZE && page > 0)
                page--;

            if ((MyWorld.draggedDX > MyWorld.SMALL_TOUCH_SIZE || MyWorld.draggedDX < -MyWorld.SMALL_TOUCH_SIZE)) {
                // Negative rectCorner coordinates rule out the rectangle case; the triangle case
                // also needs the dragged corner inside the 576 by 1024 page.
                if (MyWorld.rectCorner0.x >= 0 && MyWorld.rectCorner0.y >= 0 && MyWorld.rectCorner1.x >= 0 && MyWorld.rectCorner1.y >= 0) {
                    // Order matters: first the next page fully, then the current page outside the
                    // mask, then the outlines and the paper back on top. From page 5 dragging
                    // left, this draws text pages 5, then 4.
                    renderNoFlipping(page + 1, 0);
                    renderPaperUp(page - 1, false);
                    render2VerticaLines();
                    renderVerticaRectangle();
                    renderDone = true;
                } else if (MyWorld.pointDraggedCorner.x >= 0 && MyWorld.pointDraggedCorner.x <= 576f && MyWorld.pointDraggedCorner.y >= 0
                        && MyWorld.pointDraggedCorner.y <= 1024f) {
                    renderNoFlipping(page + 1, 0);
                    renderPaperUp(page - 1, true);
                    rende3Lines();
                    renderTriangle();
                    renderDone = true;
                }
            }
        }

        // Slide mode: the current page moves by the raw drag, and its neighbour is placed one page
        // width away using the clamped dx. A 200-unit right drag puts the previous page at -376,
        // so its right edge meets the current page.
        if (MyStorage.flippingIndex == 1) {
            float dx = MyWorld.draggedDX;
            if (MyWorld.draggedDX > 0) {
                if (dx > 576f)
                    dx = 576f;
                renderNoFlipping(page, MyWorld.draggedDX);
                renderNoFlipping(page - 1, -576f + dx);
                renderDone = true;
            }
            if (MyWorld.draggedDX < 0) {
                if (dx < -576f)
                    dx = -576f;
                renderNoFlipping(page, MyWorld.draggedDX);
                renderNoFlipping(page + 1, 576f + dx);
                renderDone = true;
            }
        }

        // This also covers a drag at or under the threshold, and a mode 0 drag where neither shape
        // is valid; after a rightward drag in that case, page is already one lower.
        if (!renderDone)
            renderNoFlipping(page, 0);
    }
}
