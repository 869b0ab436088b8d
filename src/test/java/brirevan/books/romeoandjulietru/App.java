package brirevan.books.romeoandjulietru;

import brirevan.books.romeoandjulietru.android.AdMobStandIn;
import brirevan.books.romeoandjulietru.desktop.DesktopLauncher;
import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationLogger;
import com.badlogic.gdx.utils.ScreenUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

/**
 * Starts the real program once per test run, as the desktop start does, with the Preferences in
 * target/test-prefs. Steps run on the render thread; touches take world coordinates and reach the
 * current screen in window pixels.
 */
final class App {
	static final File PREFS_DIR = new File("target/test-prefs");
	static final List<String> log = new CopyOnWriteArrayList<>();
	static final List<String> openedLinks = new CopyOnWriteArrayList<>();
	static Bookbase game;
	static Thread thread;

	static synchronized void start() throws Exception {
		if (game != null) return;
		File[] saved = PREFS_DIR.listFiles();
		if (saved != null) for (File f : saved) f.delete();
		Lwjgl3ApplicationConfiguration config = DesktopLauncher.configuration();
		config.setPreferencesConfig(PREFS_DIR.getPath(), FileType.Local);
		game = new Bookbase(new AdMobStandIn());
		thread = new Thread(() -> new Lwjgl3Application(game, config), "app");
		thread.setDaemon(true);
		thread.start();
		long end = System.currentTimeMillis() + 60000;
		while (Gdx.app == null || !(game.getScreen() instanceof GameScreen)) {
			if (System.currentTimeMillis() > end) throw new IllegalStateException("the program did not start");
			Thread.sleep(50);
		}
		run(() -> {
			Gdx.app.setApplicationLogger(new Lwjgl3ApplicationLogger() {
				@Override
				public void log(String tag, String message) {
					log.add(message);
					super.log(tag, message);
				}
			});
			Net net = Gdx.net;
			Gdx.net = (Net) Proxy.newProxyInstance(Net.class.getClassLoader(), new Class<?>[] {Net.class}, (proxy, method, args) -> {
				if (!method.getName().equals("openURI")) return method.invoke(net, args);
				openedLinks.add((String) args[0]);
				return true;
			});
		});
	}

	/** Runs the step at the start of the next frame and waits for it. */
	static <T> T get(Supplier<T> step) {
		CompletableFuture<T> done = new CompletableFuture<>();
		Gdx.app.postRunnable(() -> {
			try {
				done.complete(step.get());
			} catch (Throwable t) {
				done.completeExceptionally(t);
			}
		});
		try {
			return done.get(20, TimeUnit.SECONDS);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static void run(Runnable step) {
		get(() -> {
			step.run();
			return null;
		});
	}

	static void frames(int count) {
		for (int i = 0; i < count; i++) run(() -> {});
	}

	/** Waits, a frame at a time, until the condition holds on the render thread. */
	static void until(BooleanSupplier condition) {
		for (int i = 0; i < 600; i++) {
			if (get(condition::getAsBoolean)) return;
		}
		throw new AssertionError("condition not reached in 600 frames");
	}

	static MyScreen screen() {
		return get(() -> (MyScreen) game.getScreen());
	}

	static int px(float x) {
		return Math.round(x * Gdx.graphics.getWidth() / 576f);
	}

	static int py(float y) {
		return Math.round(Gdx.graphics.getHeight() - y * Gdx.graphics.getHeight() / 1024f);
	}

	static void down(float x, float y) {
		run(() -> ((MyScreen) game.getScreen()).touchDown(px(x), py(y), 0, 0));
	}

	static void drag(float x, float y) {
		run(() -> ((MyScreen) game.getScreen()).touchDragged(px(x), py(y), 0));
	}

	static void up(float x, float y) {
		run(() -> ((MyScreen) game.getScreen()).touchUp(px(x), py(y), 0, 0));
		frames(2);
	}

	static void tap(float x, float y) {
		down(x, y);
		up(x, y);
	}

	static void swipe(float x0, float y0, float x1, float y1) {
		down(x0, y0);
		for (int i = 1; i <= 4; i++) drag(x0 + (x1 - x0) * i / 4, y0 + (y1 - y0) * i / 4);
		up(x1, y1);
	}

	/** BACK as the desktop delivers it: the Escape key, down and up. */
	static void back() {
		run(() -> {
			MyScreen screen = (MyScreen) game.getScreen();
			screen.keyDown(Keys.ESCAPE);
			screen.keyUp(Keys.ESCAPE);
		});
		frames(3);
	}

	/** The reading screen, running, on the given page. */
	static void reading(int page) {
		run(() -> {
			if (!(game.getScreen() instanceof GameScreen)) game.setScreen(new GameScreen(game), 1, 0);
			MyWorld.initState();
			MyWorld.state = MyWorld.WORLD_RUNNING_STATE;
			MyStorage.currentPageNumber = page;
			MyWorld.recalcTextForCurrentPage();
		});
		frames(2);
	}

	/** Settings back at their defaults, no bookmarks, the book formatted again. */
	static void defaults() {
		run(() -> {
			MyStorage.fontShowValueX = MyStorage.BASE_FONT_SIZE;
			MyStorage.styleIndex = 0;
			MyStorage.flippingIndex = 0;
			MyStorage.brightness = 1f;
			MyStorage.soundEnabled = true;
			MyStorage.dayMode = true;
			BookmarksScreen.bookMarksCount = 0;
			Assets.readTextFile();
		});
	}

	/** The colour of a window pixel in the last drawn frame (world coordinates). */
	static int pixel(float x, float y) {
		return get(() -> {
			game.getScreen().render(0f);
			byte[] rgba = ScreenUtils.getFrameBufferPixels(px(x), Gdx.graphics.getHeight() - py(y), 1, 1, false);
			return ((rgba[0] & 0xff) << 16) | ((rgba[1] & 0xff) << 8) | (rgba[2] & 0xff);
		});
	}

	/** What the Preferences hold on disk. */
	static Properties savedPreferences() throws IOException {
		Properties saved = new Properties();
		try (InputStream in = new FileInputStream(new File(PREFS_DIR, "MyPreferencesRomeoAndJulietR"))) {
			saved.loadFromXML(in);
		}
		return saved;
	}

	/** A private static of the program, read where the caller runs. */
	static Object field(Class<?> owner, String name) {
		try {
			Field field = owner.getDeclaredField(name);
			field.setAccessible(true);
			return field.get(null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	static void setField(Class<?> owner, String name, Object value) {
		run(() -> {
			try {
				Field field = owner.getDeclaredField(name);
				field.setAccessible(true);
				field.set(null, value);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		});
	}
}
