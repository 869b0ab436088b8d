package brirevan.books.romeoandjulietru;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

/**
 * A point with bounds of the given size centred on it.
 */
public class GameObject {
	public final Vector2 position;
	public final Rectangle bounds;
	
	public GameObject(float x, float y, float width, float height) {
		position = new Vector2(x, y);
		bounds = new Rectangle(x - width / 2, y - height / 2, width, height);
	}
	
	public void setXY(float x, float y) {
		position.set(x, y);
		bounds.setCenter(x, y);
	}
}
