/*
 * Starts the app in a desktop window; configuration() is public so that other starts can reuse the
 * same window settings.
 */
package brirevan.books.romeoandjulietru.desktop;

import brirevan.books.romeoandjulietru.Bookbase;
import brirevan.books.romeoandjulietru.android.AdMobStandIn;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

public class DesktopLauncher {
	public static void main(String[] arg) {
		new Lwjgl3Application(new Bookbase(new AdMobStandIn()), configuration());
	}

	/**
	 * A window of the 576 x 1024 world's shape that fits a 1280 x 1024 screen.
	 */
	public static Lwjgl3ApplicationConfiguration configuration() {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Romeo and Juliet");
		// 540 / 960 equals 576 / 1024, so the world scales by 0.9375 on both axes.
		config.setWindowedMode(540, 960);
		config.setForegroundFPS(60);
		return config;
	}
}
