/*
 * Drives the running program through its user-facing jobs with taps, swipes and BACK given in
 * world coordinates, then checks the static state in MyStorage, MyWorld, TextFormatter and
 * BookmarksScreen, read on the render thread. The tests share one program and run in the order of
 * their numbers, so each one first puts the reading screen on a known page and puts back any
 * setting or count it changes. Screen positions here are fixed world points, such as MENU_Y for
 * the buttons of the menu bar.
 */
package brirevan.books.romeoandjulietru;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.audio.Sound;

import java.lang.reflect.Proxy;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** One short test for each job of ../shared/JOBS.md, but the exit confirmation (ExitTest). */
@Order(1)
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class JobsTest {
	static final float MENU_Y = 199.68f;

	@BeforeAll
	static void start() throws Exception {
		App.start();
	}

	/**
	 * A tap in the middle of the page opens the menu; the assertion stops the test early if it did
	 * not.
	 */
	static void openMenu() {
		App.tap(288f, 500f);
		assertEquals(MyWorld.WORLD_MENU_STATE, (int) App.get(() -> MyWorld.state));
	}

	static void openBookmarks() {
		openMenu();
		App.tap(335.232f, MENU_Y);
		assertInstanceOf(BookmarksScreen.class, App.screen());
	}

	static int page() {
		return App.get(() -> MyStorage.currentPageNumber);
	}

	@Test
	@Order(1)
	void startShowsTheSavedPageFormattedIntoPages() {
		assertInstanceOf(GameScreen.class, App.screen());
		assertEquals(0, page());
		// The book must be split into at least six pages and hold more lines than five pages'
		// worth.
		assertTrue(App.get(() -> TextFormatter.pagesCount) >= 6);
		assertTrue(App.get(() -> TextFormatter.lines.size() > 5 * TextFormatter.linesCountPerPage));
	}

	@Test
	@Order(2)
	void tapsAndSwipesTurnPagesInBothFlippingStyles() {
		for (int style = 0; style < 2; style++) {
			App.reading(2);
			int flipping = style;
			App.run(() -> MyStorage.flippingIndex = flipping);
			App.tap(500f, 500f);
			// The tap must start an animation that slides the page more than 100 units to the left
			// before the page number changes.
			App.until(() -> MyWorld.draggedDX < -100f);
			App.until(() -> MyStorage.currentPageNumber == 3);
			App.tap(80f, 500f);
			App.until(() -> MyStorage.currentPageNumber == 2);
			// Swiping right to left goes forward and left to right goes back, in each flipping
			// style.
			App.swipe(450f, 500f, 300f, 500f);
			App.until(() -> MyStorage.currentPageNumber == 3);
			App.swipe(150f, 500f, 300f, 500f);
			App.until(() -> MyStorage.currentPageNumber == 2);
		}
		App.run(() -> MyStorage.flippingIndex = 0);
	}

	@Test
	@Order(3)
	void verticalDragChangesBrightness() {
		App.reading(2);
		App.run(() -> MyStorage.brightness = 1f);
		// A 200-unit drag downwards lowers brightness by 0.2, i.e. 0.001 per world unit.
		App.swipe(288f, 600f, 290f, 400f);
		assertEquals(0.8f, App.get(() -> MyStorage.brightness), 0.01f);
		App.run(() -> MyStorage.brightness = 1f);
	}

	@Test
	@Order(4)
	void menuSlidesInAndGoToPageMovesThroughPages() {
		App.reading(2);
		openMenu();
		// The menu's next-page button; the one at x 192.96 goes back.
		App.tap(383.04f, 112.64f);
		assertEquals(3, page());
		App.tap(192.96f, 112.64f);
		assertEquals(2, page());
		// The slider track starts at x 150.9984 and is 274.0032 long, with page p at p /
		// pagesCount along it; e.g. page 2 of 10 pages puts the knob at 205.8. Dragging past the
		// right end selects page pagesCount.
		float ballX = 150.9984f + 2 * 274.0032f / App.get(() -> TextFormatter.pagesCount);
		App.swipe(ballX, 51.2f, 520f, 51.2f);
		assertEquals((int) App.get(() -> TextFormatter.pagesCount), page());
		App.tap(288f, 500f);
		assertEquals(MyWorld.WORLD_RUNNING_STATE, (int) App.get(() -> MyWorld.state));
	}

	@Test
	@Order(5)
	void soundSwitchesInMenuAndSettingsAndPlaysOnlyWhenOn() {
		App.reading(2);
		AtomicInteger plays = new AtomicInteger();
		// A Sound that only counts play calls and returns 0 for play's long sound id.
		Sound counting = (Sound) Proxy.newProxyInstance(Sound.class.getClassLoader(), new Class<?>[] {Sound.class},
				(proxy, method, args) -> {
					if (method.getName().equals("play")) plays.incrementAndGet();
					return method.getReturnType() == long.class ? 0L : null;
				});
		App.run(() -> {
			Assets.clickSound = counting;
			MyStorage.soundEnabled = true;
		});
		openMenu();
		App.tap(GameScreen.SOUND_CENTER_X, MENU_Y);
		assertFalse(App.get(() -> MyStorage.soundEnabled));
		App.tap(146.304f, MENU_Y);
		assertInstanceOf(SettingsScreen.class, App.screen());
		App.tap(288f, 71.68f);
		assertTrue(App.get(() -> MyStorage.soundEnabled));
		// Exactly one play is counted across the four taps of this test.
		assertEquals(1, plays.get());
		App.back();
	}

	@Test
	@Order(6)
	void dayAndNightSwitchPaperColours() {
		App.reading(2);
		App.run(() -> MyStorage.dayMode = true);
		// Samples the paper near the top left corner; day needs a blue channel above 180 and night
		// one below 100.
		int day = App.pixel(10f, 950f);
		openMenu();
		App.tap(GameScreen.DAY_NIGHT_CENTER_X, MENU_Y);
		assertFalse(App.get(() -> MyStorage.dayMode));
		int night = App.pixel(10f, 950f);
		assertTrue((day & 0xff) > 180 && (night & 0xff) < 100, Integer.toHexString(day) + " " + Integer.toHexString(night));
		App.tap(146.304f, MENU_Y);
		// The day/night switch on the settings screen turns day back on.
		App.tap(506.88f, 71.68f);
		assertTrue(App.get(() -> MyStorage.dayMode));
		App.back();
	}

	@Test
	@Order(7)
	void bookmarkTogglesAndStopsAtTwentyWithAFadingMessage() {
		App.reading(3);
		App.run(() -> BookmarksScreen.bookMarksCount = 0);
		openMenu();
		App.tap(240.768f, MENU_Y);
		assertTrue(App.get(() -> BookmarksScreen.bookMarksCount == 1 && BookmarksScreen.pageIsBookMarked()));
		App.tap(288f, 500f);
		// The bookmark shows at (564, 904) but not further down at (564, 800).
		int mark = App.pixel(564f, 904f);
		assertNotEquals(App.pixel(564f, 800f), mark);
		// While a drag from the bottom right is still held, the bookmark pixel stays unchanged.
		App.down(500f, 50f);
		App.drag(420f, 150f);
		assertEquals(mark, App.pixel(564f, 904f));
		App.up(420f, 150f);
		openMenu();
		App.tap(240.768f, MENU_Y);
		assertEquals(0, (int) App.get(() -> BookmarksScreen.bookMarksCount));
		App.run(() -> {
			// -1 is no page the reader can be on, so the twenty slots reach the limit without
			// marking this page, and the next toggle is refused.
			for (int i = 0; i < 20; i++) BookmarksScreen.bookMarks[i] = -1;
			BookmarksScreen.bookMarksCount = 20;
		});
		App.tap(240.768f, MENU_Y);
		assertEquals(20, (int) App.get(() -> BookmarksScreen.bookMarksCount));
		// App.field reads the timeout off the render thread; it must be positive right after the
		// refused toggle and drop below zero within 600 frames.
		assertTrue((float) App.field(GameScreen.class, "showBookmarkLimitTimeout") > 0f);
		App.until(() -> (float) App.field(GameScreen.class, "showBookmarkLimitTimeout") < 0f);
		App.run(() -> BookmarksScreen.bookMarksCount = 0);
	}

	@Test
	@Order(8)
	void bookmarksScreenOpensDeletesAndReturns() {
		App.run(() -> BookmarksScreen.bookMarksCount = 0);
		for (int page : new int[] {2, 5}) {
			App.reading(page);
			App.run(BookmarksScreen::addBookmark);
		}
		App.reading(1);
		openBookmarks();
		// Rows start at y 881.664 and step down 39.936 each, so this taps the second bookmark,
		// page 5.
		App.tap(288f, 881.664f - 39.936f);
		assertInstanceOf(GameScreen.class, App.screen());
		assertEquals(5, page());
		openBookmarks();
		App.tap(541.44f, 881.664f);
		// The delete button of the first row removes page 2, which moves page 5 up to index 0.
		assertEquals(0, (int) App.get(() -> BookmarksScreen.pageIsBookMarked(5)));
		assertEquals(1, (int) App.get(() -> BookmarksScreen.bookMarksCount));
		// The bottom centre button removes every bookmark; the one at x 69.12 returns to reading.
		App.tap(288f, 71.68f);
		assertEquals(0, (int) App.get(() -> BookmarksScreen.bookMarksCount));
		App.tap(69.12f, 71.68f);
		assertInstanceOf(GameScreen.class, App.screen());
	}

	@Test
	@Order(9)
	void pausePanelResumesStartsOverGoesToTheEndAndQuits() {
		App.reading(3);
		openMenu();
		App.tap(GameScreen.PAUSE_CENTER_X, MENU_Y);
		assertEquals(MyWorld.WORLD_PAUSED_STATE, (int) App.get(() -> MyWorld.state));
		// The pause panel buttons stand 153.6 units apart: resume at 742.4, start over at 588.8,
		// go to the end at 435.2, quit at 281.6.
		App.tap(288f, 742.4f);
		assertEquals(MyWorld.WORLD_RUNNING_STATE, (int) App.get(() -> MyWorld.state));
		assertEquals(3, page());
		openMenu();
		App.tap(GameScreen.PAUSE_CENTER_X, MENU_Y);
		App.tap(288f, 588.8f);
		assertEquals(0, page());
		openMenu();
		App.tap(GameScreen.PAUSE_CENTER_X, MENU_Y);
		App.tap(288f, 435.2f);
		assertEquals((int) App.get(() -> TextFormatter.pagesCount), page());
		openMenu();
		App.tap(GameScreen.PAUSE_CENTER_X, MENU_Y);
		App.tap(288f, 281.6f);
		assertInstanceOf(ConfirmExitScreen.class, App.screen());
		App.back();
	}

	@Test
	@Order(10)
	void settingsChangeFontPaperAndFlippingAndReformatOnLeaving() {
		App.reading(4);
		int pagesBefore = App.get(() -> TextFormatter.pagesCount);
		openMenu();
		App.tap(146.304f, MENU_Y);
		assertInstanceOf(SettingsScreen.class, App.screen());
		// The font slider has 34 steps over the same track; the knob at step 10 is dragged past
		// the right end to the largest size.
		App.swipe(150.9984f + 10 * 274.0032f / 34, 778.24f, 500f, 778.24f);
		assertEquals(SettingsScreen.MAX_FONT_SIZE, (int) App.get(() -> MyStorage.fontShowValueX));
		App.tap(360f, 522.24f);
		assertEquals(2, (int) App.get(() -> MyStorage.styleIndex));
		App.tap(432f, 235.52f);
		assertEquals(1, (int) App.get(() -> MyStorage.flippingIndex));
		App.down(69.12f, 71.68f);
		// Released through App.run rather than App.up, so the wait message can be checked after a
		// single frame, before the reformat ends.
		App.run(() -> ((MyScreen) App.game.getScreen()).touchUp(App.px(69.12f), App.py(71.68f), 0, 0));
		App.frames(1);
		assertTrue((boolean) App.field(SettingsScreen.class, "showWaitMessage"));
		App.until(() -> App.game.getScreen() instanceof GameScreen);
		assertEquals(1, page());
		assertTrue(App.get(() -> TextFormatter.pagesCount) > pagesBefore);
		App.defaults();
	}

	@Test
	@Order(12)
	void settingsPageAndBookmarksAreSavedAndComeBack() throws Exception {
		App.reading(4);
		App.run(() -> {
			MyStorage.soundEnabled = false;
			MyStorage.dayMode = false;
			MyStorage.styleIndex = 3;
			MyStorage.brightness = 0.5f;
			BookmarksScreen.bookMarksCount = 0;
			BookmarksScreen.addBookmark();
		});
		openMenu();
		App.tap(146.304f, MENU_Y);
		App.back();
		App.defaults();
		App.run(() -> MyStorage.currentPageNumber = 0);
		// The values were reset just above, so after the flag is cleared and load runs again, they
		// can only come back from the saved Preferences.
		App.setField(MyStorage.class, "loadDone", false);
		App.run(MyStorage::load);
		assertFalse(App.get(() -> MyStorage.soundEnabled));
		assertFalse(App.get(() -> MyStorage.dayMode));
		assertEquals(3, (int) App.get(() -> MyStorage.styleIndex));
		assertEquals(0.5f, App.get(() -> MyStorage.brightness));
		assertEquals(4, page());
		assertEquals(0, (int) App.get(() -> BookmarksScreen.pageIsBookMarked(4)));
		App.run(() -> {
			MyStorage.currentPageNumber = 6;
			// Pausing must write the current page to disk under cp.
			App.game.pause();
			App.game.resume();
		});
		assertEquals("6", App.savedPreferences().getProperty("cp"));
		App.defaults();
	}

	@Test
	@Order(13)
	void backReturnsFromEveryScreen() {
		App.reading(2);
		App.back();
		assertInstanceOf(ConfirmExitScreen.class, App.screen());
		App.back();
		assertInstanceOf(GameScreen.class, App.screen());
		openMenu();
		App.tap(146.304f, MENU_Y);
		App.back();
		assertInstanceOf(GameScreen.class, App.screen());
		openBookmarks();
		App.back();
		assertInstanceOf(GameScreen.class, App.screen());
	}

	@Test
	@Order(14)
	void adsAreAskedForAndTheOwnBannerOpensItsLink() {
		App.reading(2);
		App.back();
		App.log.clear();
		App.back();
		assertTrue(App.log.contains("showAdmobAd"));
		App.reading(2);
		App.tap(500f, 500f);
		App.until(() -> MyStorage.currentPageNumber == 3);
		assertTrue(App.log.contains("showInterstitialAdmobAd"));
		App.log.clear();
		// With the app's own banner on, the next frames must hide the other ad and not show it
		// again.
		App.run(() -> MyWorld.showMyAd = true);
		App.frames(2);
		assertTrue(App.log.contains("hideAdmobAd"));
		App.log.clear();
		App.frames(3);
		assertFalse(App.log.contains("showAdmobAd"));
		App.openedLinks.clear();
		App.tap(288f, 984f);
		assertEquals("http://bookapps.example/", App.openedLinks.get(0));
		App.run(() -> MyWorld.showMyAd = false);
	}

	@Test
	@Order(15)
	void languageFollowsTheLocale() {
		// Compares against the JVM's default locale, so the expectation holds on Russian and on
		// other systems.
		boolean russian = Locale.getDefault().getLanguage().equals("ru");
		assertEquals(russian, App.get(() -> Assets.languageIsRus));
		assertEquals(russian ? "Да" : "Yes", App.get(() -> Assets.myBundle.get("yesString")));
	}
}
