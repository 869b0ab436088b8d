/*
 * Base for the app's screens, each of which is also its own input processor. Every screen draws
 * with one MySpriteBatch, built by the first screen constructed and shared afterwards, and has its
 * own camera over the 576 x 1024 world. The touch callbacks convert window pixels to world
 * coordinates, keep down, drag and up in separate points and record which came last; subclasses
 * read these in their update and call clearTouchPoint once an event is handled.
 */
package brirevan.books.romeoandjulietru;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;

/**
 * Base of the screens. Touches are stored in the 576 x 1024 world and handled in the screen's
 * update: lastTouch is 1 down, 2 dragged, 3 up, and 0 once the event is consumed.
 */
public abstract class MyScreen implements Screen, InputProcessor {
	/**
	 * Static so that all screens share one batch; nothing in this class disposes it.
	 */
	private static MySpriteBatch sharedBatcher;
	
	protected Bookbase game;
	protected MySpriteBatch batcher;
	protected OrthographicCamera guiCam = new OrthographicCamera(576f, 1024f);
	
	/**
	 * One value serves all three events, so an event not yet handled is overwritten by the next
	 * one, e.g. a down and an up within one frame leave 3.
	 */
	protected int lastTouch = 0;
	protected Vector3 touchDownPoint = new Vector3();
	protected Vector3 touchDraggedPoint = new Vector3();
	protected Vector3 touchUpPoint = new Vector3();
	
	public MyScreen() {
		if (sharedBatcher == null) sharedBatcher = new MySpriteBatch();
		batcher = sharedBatcher;
		guiCam.position.set(288f, 512f, 0f);
	}
	
	protected void clearTouchPoint() {
		lastTouch = 0;
	}
	
	protected boolean boundContainTouchDownPoint(Rectangle bounds) {
		return bounds.contains(touchDownPoint.x, touchDownPoint.y);
	}
	
	protected boolean boundContainTouchPoint(Rectangle bounds) {
		return bounds.contains(touchUpPoint.x, touchUpPoint.y);
	}
	
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// unproject rewrites the point in place, turning window pixels with y pointing down into
		// world coordinates through guiCam.
		guiCam.unproject(touchDownPoint.set(screenX, screenY, 0f));
		lastTouch = 1;
		return true;
	}
	
	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		guiCam.unproject(touchDraggedPoint.set(screenX, screenY, 0f));
		lastTouch = 2;
		return true;
	}
	
	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		guiCam.unproject(touchUpPoint.set(screenX, screenY, 0f));
		lastTouch = 3;
		return true;
	}
	
	/**
	 * Escape, the desktop's BACK, reaches the screen's keyDown as BACK.
	 */
	@Override
	public boolean keyUp(int keycode) {
		// Short-circuit: keyDown runs only for Escape, so other keys return false, and Escape
		// returns whatever the screen's BACK handling returns.
		return keycode == Keys.ESCAPE && keyDown(Keys.BACK);
	}
	
	@Override
	public boolean keyDown(int keycode) {
		return false;
	}
	
	@Override
	public boolean touchCancelled(int screenX, int screenY, int pointer, int button) {
		return false;
	}
	
	@Override
	public boolean keyTyped(char character) {
		return false;
	}
	
	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}
	
	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}
	
	@Override
	public void show() {
	}
	
	@Override
	public void render(float delta) {
	}
	
	@Override
	public void resize(int width, int height) {
	}
	
	@Override
	public void pause() {
	}
	
	@Override
	public void resume() {
	}
	
	@Override
	public void hide() {
	}
	
	@Override
	public void dispose() {
	}
}
