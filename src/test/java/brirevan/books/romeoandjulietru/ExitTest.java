/*
 * Walks the exit confirmation from end to end: No returns to reading, the site button and the logo
 * each open the link, and Yes saves the page and stops the app thread.
 */
package brirevan.books.romeoandjulietru;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Gdx;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;

/** The exit confirmation; its Yes ends the program, so this class runs last. */
@Order(3)
class ExitTest {
	@BeforeAll
	static void start() throws Exception {
		App.start();
	}

	@Test
	void noReturnsSiteAndLogoOpenTheSiteYesSavesAndExits() throws Exception {
		App.reading(3);
		App.back();
		assertInstanceOf(ConfirmExitScreen.class, App.screen());
		App.tap(432f, 706.56f);
		assertInstanceOf(GameScreen.class, App.screen());
		App.back();
		App.openedLinks.clear();
		App.tap(288f, 87.04f);
		App.tap(288f, 481.28f);
		// Two taps must give exactly two opened links.
		assertEquals(2, App.openedLinks.stream().filter("http://books.example/"::equals).count());
		App.run(() -> MyStorage.currentPageNumber = 7);
		App.down(144f, 706.56f);
		// Posted directly instead of through App.up, whose extra frames would wait in vain once
		// the program has exited.
		Gdx.app.postRunnable(() -> ((MyScreen) App.game.getScreen()).touchUp(App.px(144f), App.py(706.56f), 0, 0));
		App.thread.join(20000);
		assertFalse(App.thread.isAlive());
		// The page set just before exit must reach the Preferences file under the key cp.
		assertEquals("7", App.savedPreferences().getProperty("cp"));
		assertTrue(Bookbase.startInterstitial);
	}
}
