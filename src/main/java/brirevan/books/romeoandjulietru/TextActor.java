/*
 * Draws one line of text centred on a point, in a base colour dimmed by a brightness factor and
 * faded by an alpha. Each draw sets the font's scale, lays the text out at that scale, draws it
 * and resets the scale to 1, so getWidth and getHeight measure at scale 1.
 */
package brirevan.books.romeoandjulietru;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;

/**
 * A text in one colour, drawn centred on a point. The font is shared, so its scale is put back to
 * 1 after each draw.
 */
public class TextActor {
	private BitmapFont font;
	private String text;
	/**
	 * A copy, so that setColor never changes the Color.WHITE constant.
	 */
	private Color color = new Color(Color.WHITE);
	private GlyphLayout layout = new GlyphLayout();
	private GlyphLayout scaledLayout = new GlyphLayout();
	
	public TextActor(BitmapFont font, String text) {
		this.font = font;
		updateText(text);
	}
	
	public void updateText(String text) {
		this.text = text;
	}
	
	public float getWidth() {
		layout.setText(font, text);
		return layout.width;
	}
	
	public float getHeight() {
		layout.setText(font, text);
		return layout.height;
	}
	
	public void setColor(float r, float g, float b, float a) {
		color.set(r, g, b, a);
	}
	
	public void draw(Batch batch, float brightness, float alpha, float scale, float centerX, float centerY) {
		draw(batch, brightness, alpha, scale, scale, centerX, centerY);
	}
	
	public void draw(Batch batch, float brightness, float alpha, float scale, float centerX, float centerY, boolean recalcMatrix) {
		draw(batch, brightness, alpha, scale, scale, centerX, centerY);
	}
	
	/**
	 * Only the height follows kHeight, e.g. scale 1.2 with kHeight 1.1 gives scaleX 1.2 and scaleY
	 * 1.32.
	 */
	public void drawWithKHeight(Batch batch, float brightness, float alpha, float scale, float centerX, float centerY, boolean recalcMatrix) {
		draw(batch, brightness, alpha, scale, scale * Assets.kHeight, centerX, centerY);
	}
	
	private void draw(Batch batch, float brightness, float alpha, float scaleX, float scaleY, float centerX, float centerY) {
		font.getData().setScale(scaleX, scaleY);
		font.setColor(color.r * brightness, color.g * brightness, color.b * brightness, color.a * alpha);
		scaledLayout.setText(font, text);
		// font.draw takes y as the top of the text, so x moves left by half the width and y up by
		// half the height, e.g. a width of 100 centred at 288 starts at 238.
		font.draw(batch, scaledLayout, centerX - scaledLayout.width * 0.5f, centerY + scaledLayout.height * 0.5f);
		font.getData().setScale(1f);
	}
}
