/*
 * Holds one text as two TextActor copies, one for day mode and one for night, so each can keep its
 * own colour. Every size query and draw forwards to the copy that matches MyStorage.dayMode at
 * call time. setColors and updateText change both copies together, so they always show the same
 * text.
 */
package brirevan.books.romeoandjulietru;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class TextActors extends Image
{
	public TextActor textActorLight;
	public TextActor textActorDark;
	
	public TextActors(BitmapFont bitmapFont, String text)
	{
		textActorLight = new TextActor(bitmapFont, text);
		textActorDark = new TextActor(bitmapFont, text);
	}
	
	/**
	 * The reported size follows the current mode, so it can change when day/night is toggled.
	 */
	public float getWidth()
	{
		return MyStorage.dayMode ? textActorLight.getWidth() : textActorDark.getWidth();
	}
	
	public float getHeight()
	{
		return MyStorage.dayMode ? textActorLight.getHeight() : textActorDark.getHeight();
	}
	
	public void setColors(float lightR, float lightG, float lightB, float lightA,
						  float darkR, float darkG, float darkB, float darkA)
	{
		textActorLight.setColor(lightR, lightG, lightB, lightA);	
		textActorDark.setColor(darkR, darkG, darkB, darkA);
	}
	
	/**
	 * Fills in a row alpha of 1 and goes to the five-argument overload, not the one that takes
	 * brightness.
	 */
	public void draw(Batch batch, float scale, float centerX, float centerY)
	{
		draw(batch, 1.0f, scale, centerX, centerY);		
	}
	
	/**
	 * Forwards with both brightness and row alpha fixed at 1.
	 */
	public void draw(Batch batch, float scale, float centerX, float centerY, boolean recalcMatrix)
	{
		draw(batch, 1.0f, 1.0f, scale, centerX, centerY, recalcMatrix);		
	}
	
	public void draw(Batch batch, float rowAlpha, float scale, float centerX, float centerY)
	{
		// Brightness is fixed at 1 here; only the row alpha is passed through.
		if(MyStorage.dayMode)	
			textActorLight.draw(batch, 1.0f, rowAlpha, scale, centerX, centerY);
		else
			textActorDark.draw(batch, 1.0f, rowAlpha, scale, centerX, centerY);
	}
	
	public void draw(Batch batch, float rowBrightness, float rowAlpha, float scale, float centerX, float centerY, boolean recalcMatrix)
	{
		if(MyStorage.dayMode)	
			textActorLight.draw(batch,  rowBrightness, rowAlpha, scale, centerX, centerY, recalcMatrix);
		else
			textActorDark.draw(batch,  rowBrightness, rowAlpha, scale, centerX, centerY, recalcMatrix);
	}
	
	public void drawWithKHeight(Batch batch, float rowBrightness, float rowAlpha, float scale, float centerX, float centerY, boolean recalcMatrix)
	{
		if(MyStorage.dayMode)	
			textActorLight.drawWithKHeight(batch,  rowBrightness, rowAlpha, scale, centerX, centerY, recalcMatrix);
		else
			textActorDark.drawWithKHeight(batch,  rowBrightness, rowAlpha, scale, centerX, centerY, recalcMatrix);
	}
	
	public void updateText(String text)
	{
		textActorLight.updateText(text);
		textActorDark.updateText(text);
	}
}
