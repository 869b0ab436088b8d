/*
 * Checks, through the running program, the rules the user jobs rest on: how TextFormatter breaks,
 * types and counts lines and pages, how justification spaces out lines, how bookmarks map to
 * pages, which touches turn pages or open the menu, how drags set brightness and how the sliders
 * map their ends.
 */
package brirevan.books.romeoandjulietru;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;

/** The rules that the jobs rest on, through the running program. */
@Order(2)
class RulesTest {
	@BeforeAll
	static void start() throws Exception {
		App.start();
	}

	/**
	 * Runs even after a failed assertion, so one test's changes do not reach the next.
	 */
	@AfterEach
	void defaults() {
		App.reading(1);
		App.defaults();
	}

	@Test
	void formatterBreaksAndTypesLinesAndCountsPagesByCeiling() {
		App.run(() -> {
			MyStorage.fontShowValueX = 32;
			// Room for exactly three four-letter words with their spaces at font size 32.
			float width = 3 * (TextFormatter.getLength(" ") + TextFormatter.getLength("aaaa"));
			TextFormatter.format("aaaa aaaa aaaa aaaa aaaa\n\n— aaaa aaaa aaaa", width);
			// Five words at three per line break as 3 and 2; the blank line stays an empty line;
			// the dash counts as a word, so the dialogue line holds it and two words.
			assertEquals(Arrays.asList("aaaa aaaa aaaa", "aaaa aaaa", "", "— aaaa aaaa", "aaaa"), TextFormatter.lines);
			assertEquals(Arrays.asList(TextFormatter.TYPE_FIRST, TextFormatter.TYPE_LAST, TextFormatter.TYPE_LAST,
					TextFormatter.TYPE_OTHER, TextFormatter.TYPE_LAST), TextFormatter.lineType);
			// Running word count at each line's end: 3, 5, 5, then 8 because the dash is counted,
			// then 9.
			assertEquals(Arrays.asList(3, 5, 5, 8, 9), TextFormatter.worldNumber);
			assertEquals(1, TextFormatter.pagesCount);
			int perPage = TextFormatter.linesCountPerPage;
			assertEquals((int) (804f / TextFormatter.lineHeight) + 1, perPage);
			TextFormatter.format("a\n".repeat(2 * perPage), width);
			// Pages round up: two full pages give 2, and one line more gives 3.
			assertEquals(2, TextFormatter.pagesCount);
			TextFormatter.format("a\n".repeat(2 * perPage + 1), width);
			assertEquals(3, TextFormatter.pagesCount);
		});
	}

	@Test
	void justificationFillsFirstMiddleAndDialogueLinesAndPadsTheLast() {
		App.run(() -> {
			TextFormatter.format("Первое слово абзаца и ещё немного слов для строки".repeat(3) + "\n"
					+ "— Реплика героя, в которой тоже хватает разных слов на несколько строк".repeat(2), Assets.MAX_STRING_LENGTH);
			// A copy, since recalcTextForCurrentPage rewrites the lines of the list in place.
			List<String> before = new ArrayList<>(TextFormatter.lines);
			MyStorage.currentPageNumber = 1;
			MyWorld.recalcTextForCurrentPage();
			float scale = Assets.TEXT_SCALE[MyStorage.fontShowValueX];
			float space = TextFormatter.getLength(" ") * scale;
			List<Integer> types = new ArrayList<>();
			for (int i = 0; i < before.size(); i++) {
				String line = TextFormatter.lines.get(i);
				int type = TextFormatter.lineType.get(i);
				types.add(type);
				float width = TextFormatter.getLength(line) * scale;
				// Every justified or padded line ends within one space of the full width.
				assertTrue(width > Assets.MAX_STRING_LENGTH - space && width <= Assets.MAX_STRING_LENGTH, line);
				if (type == TextFormatter.TYPE_LAST) {
					assertTrue(line.startsWith(before.get(i)) && line.substring(before.get(i).length()).isBlank());
					continue;
				}
				// Lines that are not last keep their words and order; only spaces are added.
				assertArrayEquals(before.get(i).split(" "), line.trim().split(" +"));
				String[] gaps = line.trim().split("[^ ]+");
				int first = line.startsWith("—") ? 2 : 1;
				if (first == 2) assertEquals(" ", gaps[1]);
				// Gaps never widen from left to right and shrink by at most one space, e.g. 3, 3,
				// 2, 2; on dialogue lines the gap after the dash stays single and is skipped.
				for (int g = first + 1; g < gaps.length; g++) {
					int step = gaps[g - 1].length() - gaps[g].length();
					assertTrue(step == 0 || step == 1, line);
				}
			}
			assertTrue(types.containsAll(Arrays.asList(TextFormatter.TYPE_FIRST, TextFormatter.TYPE_OTHER, TextFormatter.TYPE_LAST)));
			// A line's worth of one letter after " слово " must leave the first line as the
			// leading space and the word, with nothing added.
			TextFormatter.format(" слово " + "ж".repeat((int) (Assets.MAX_STRING_LENGTH / scale / TextFormatter.getLength("ж"))), Assets.MAX_STRING_LENGTH);
			MyWorld.recalcTextForCurrentPage();
			assertEquals(" слово", TextFormatter.lines.get(0));
		});
	}

	@Test
	void bookmarksFindTheirPagesAtTheStartAndOnFirstMiddleAndLastPages() {
		int last = App.get(() -> TextFormatter.pagesCount);
		int[] pages = {0, 1, last / 2, last};
		for (int page : pages) {
			App.reading(page);
			App.run(BookmarksScreen::addBookmark);
		}
		for (int i = 0; i < pages.length; i++) {
			int page = pages[i];
			// pageIsBookMarked gives the index in the order added, and -1 for an unmarked page.
			assertEquals(i, (int) App.get(() -> BookmarksScreen.pageIsBookMarked(page)));
		}
		assertEquals(-1, (int) App.get(() -> BookmarksScreen.pageIsBookMarked(last / 2 + 1)));
		for (int i = 0; i < pages.length; i++) {
			// Opens the list directly and taps row i, which sits i row heights below the first.
			App.run(() -> App.game.setScreen(new BookmarksScreen(App.game), 3, 1));
			App.tap(288f, 881.664f - i * 39.936f);
			assertInstanceOf(GameScreen.class, App.screen());
			assertEquals(pages[i], (int) App.get(() -> MyStorage.currentPageNumber));
		}
	}

	@Test
	void tapZonesAndSwipeThresholds() {
		App.reading(2);
		App.tap(100f, 500f);
		App.until(() -> MyStorage.currentPageNumber == 1);
		App.tap(288f, 500f);
		assertEquals(MyWorld.WORLD_MENU_STATE, (int) App.get(() -> MyWorld.state));
		// With the menu open, a tap on the right only closes it and leaves the page as it was.
		App.tap(500f, 500f);
		assertEquals(MyWorld.WORLD_RUNNING_STATE, (int) App.get(() -> MyWorld.state));
		assertEquals(1, (int) App.get(() -> MyStorage.currentPageNumber));
		// A 30-unit swipe in the middle still opens the menu.
		App.swipe(300f, 500f, 270f, 500f);
		assertEquals(MyWorld.WORLD_MENU_STATE, (int) App.get(() -> MyWorld.state));
		App.tap(288f, 500f);
		// 60 units is too short to turn a page; the 120-unit swipe below turns it.
		App.swipe(400f, 500f, 340f, 500f);
		App.frames(60);
		assertEquals(1, (int) App.get(() -> MyStorage.currentPageNumber));
		assertEquals(MyWorld.WORLD_RUNNING_STATE, (int) App.get(() -> MyWorld.state));
		App.swipe(400f, 500f, 280f, 500f);
		App.until(() -> MyStorage.currentPageNumber == 2);
		App.reading(0);
		// Nothing goes back from page 0 or forward from the last page.
		App.tap(100f, 500f);
		App.swipe(200f, 500f, 400f, 500f);
		App.frames(60);
		assertEquals(0, (int) App.get(() -> MyStorage.currentPageNumber));
		int last = App.get(() -> TextFormatter.pagesCount);
		App.reading(last);
		App.tap(500f, 500f);
		App.frames(60);
		assertEquals(last, (int) App.get(() -> MyStorage.currentPageNumber));
	}

	@Test
	void brightnessFollowsMostlyVerticalDragsWithinItsBounds() {
		App.reading(2);
		App.swipe(288f, 900f, 290f, 100f);
		// 800 units down lowers 1 to 0.2; a second drag stops at the floor of 0.05, and upwards
		// likewise to 0.85 and then the ceiling of 1.
		assertEquals(0.2f, App.get(() -> MyStorage.brightness), 0.01f);
		App.swipe(288f, 900f, 290f, 100f);
		assertEquals(0.05f, App.get(() -> MyStorage.brightness));
		App.swipe(288f, 100f, 290f, 900f);
		assertEquals(0.85f, App.get(() -> MyStorage.brightness), 0.01f);
		App.swipe(288f, 100f, 290f, 900f);
		assertEquals(1f, App.get(() -> MyStorage.brightness));
		// A drag that first moves sideways does not change brightness, even when it then moves
		// down.
		App.down(250f, 600f);
		App.drag(310f, 600f);
		App.drag(310f, 400f);
		App.up(310f, 400f);
		assertEquals(1f, App.get(() -> MyStorage.brightness));
	}

	@Test
	void slidersMapBothEndsAndSettingsKeepTheFontSize() {
		App.reading(2);
		int last = App.get(() -> TextFormatter.pagesCount);
		App.tap(288f, 500f);
		// From the knob at page 2 past the left end gives page 0; from the track start past the
		// right end gives the last page.
		App.swipe(150.9984f + 2 * 274.0032f / last, 51.2f, 0f, 51.2f);
		assertEquals(0, (int) App.get(() -> MyStorage.currentPageNumber));
		App.swipe(150.9984f, 51.2f, 576f, 51.2f);
		assertEquals(last, (int) App.get(() -> MyStorage.currentPageNumber));
		App.run(() -> {
			MyStorage.fontShowValueX = 14;
			App.game.setScreen(new SettingsScreen(App.game), 2, 1);
		});
		assertEquals(14, (int) App.get(() -> MyStorage.fontShowValueX));
		// The font slider runs from 6 to 40 over 34 steps, so size 14 sits at step 8.
		App.swipe(150.9984f + 8 * 274.0032f / 34, 778.24f, 0f, 778.24f);
		assertEquals(6, (int) App.get(() -> MyStorage.fontShowValueX));
		App.swipe(150.9984f, 778.24f, 576f, 778.24f);
		assertEquals(40, (int) App.get(() -> MyStorage.fontShowValueX));
	}
}
