/*
 * Keeps the reader's settings, page position, screen IDs and bookmarks in static fields and moves
 * them to and from libGDX Preferences under short keys. load fills the fields once, then rebuilds
 * the current page text; save writes them back and flushes. Every method swallows any Throwable,
 * so a failure leaves fields or stored values partly updated without notice.
 */
package brirevan.books.romeoandjulietru;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class MyStorage {
	
	public static final int BASE_FONT_SIZE						= 16;
	public static final int ORIENTATION_PORTRAIT				= 0;
	public static final int ORIENTATION_LANDSCAPE				= 1;
	
	private static final String preferencesStr					= "MyPreferencesRomeoAndJulietR";
	public static int fontShowValueX							= BASE_FONT_SIZE;
	public static int styleIndex								= 1;
	public static int flippingIndex								= 0;
	public static boolean soundEnabled							= true;
	public static boolean dayMode								= false;
	public static int orientation								= ORIENTATION_PORTRAIT;
	public static int currentPageNumber							= 0;
	public static float brightness								= 1.0f;
	private static Preferences prefs							= null;
	
	public static int currentScreenID							= 0;
	public static int previousScreenID							= 0;
	
	private static boolean loadDone								= false;
	
	/**
	 * The defaults here differ from the field initializers (dayMode true, styleIndex 0), so fields
	 * can change even when nothing is stored. loadDone is set even after an exception, so a failed
	 * load is not retried.
	 */
	public static void load() {
		if (loadDone == false) {
			try {
				if (prefs == null) prefs = Gdx.app.getPreferences(preferencesStr);
				soundEnabled = prefs.getBoolean("soen", true);
				dayMode = prefs.getBoolean("dm", true);
				orientation = prefs.getInteger("or", ORIENTATION_PORTRAIT);
				currentPageNumber = prefs.getInteger("cp", 0);
				brightness = prefs.getFloat("br", 1.0f);
				fontShowValueX = prefs.getInteger("bSVX", BASE_FONT_SIZE);
				styleIndex = prefs.getInteger("si", 0);
				flippingIndex = prefs.getInteger("fi", 0);				
				currentScreenID = prefs.getInteger("csID", 0);
				previousScreenID = prefs.getInteger("psID", 0);
				// Text is read and the page recomputed only after the page number and font size
				// are restored.
				loadBookmarks();
				Assets.readTextFile();
				MyWorld.recalcTextForCurrentPage();
				
			} catch (Throwable t) {}
			
			loadDone = true;
		}
	}
	
	private static void loadBookmarks() {
		String bm = "bm";
		// Bookmark slots with no stored key keep their current value.
		if (prefs.contains(bm)) {
			BookmarksScreen.bookMarksCount = prefs.getInteger(bm, 0);
			for (int i = 0; i < BookmarksScreen.bookMarksCount; i++) {
				String bms = bm + "_" + i;
				if (prefs.contains(bms)) {
					BookmarksScreen.bookMarks[i] = prefs.getInteger(bms, 0);
				}
			}
		}
	}

	
	/**
	 * Keys beyond the count of an earlier, larger save stay stored; loadBookmarks ignores them
	 * because it stops at the stored count.
	 */
	private static void saveBookmarks() {
		String bm = "bm";
		prefs.putInteger(bm, BookmarksScreen.bookMarksCount);
		for (int i = 0; i < BookmarksScreen.bookMarksCount; i++) {
			String bms = bm + "_" + i;
			prefs.putInteger(bms, BookmarksScreen.bookMarks[i]);
			
		}
	}

	
	public static void save() {
		try {
			if (prefs == null) prefs = Gdx.app.getPreferences(preferencesStr);
			prefs.putBoolean("soen", soundEnabled);
			prefs.putBoolean("dm", dayMode);
			prefs.putInteger("or", orientation);
			prefs.putInteger("cp", currentPageNumber);
			prefs.putFloat("br", brightness);
			prefs.putInteger("bSVX", fontShowValueX);
			prefs.putInteger("si", styleIndex);
			prefs.putInteger("fi", flippingIndex);
			
			// Screen IDs are taken from Bookbase at save time rather than from these fields.
			currentScreenID							= Bookbase.currentScreenID;
			previousScreenID						= Bookbase.previousScreenID;
			prefs.putInteger("csID", currentScreenID);
			prefs.putInteger("psID", previousScreenID);
			
			saveBookmarks();
			
			prefs.flush();						
			
		} catch (Throwable t) {}
	}
	
	/**
	 * Erases only the stored data; the static fields and loadDone keep their values.
	 */
	public static void clearAll() {
		try {
			if (prefs == null) prefs = Gdx.app.getPreferences(preferencesStr);
			prefs.clear();
			prefs.flush();
		}
		catch (Throwable t) {}
	}
}
