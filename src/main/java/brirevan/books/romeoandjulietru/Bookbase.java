/*
 * Loads the book's assets while drawing a loading screen, then hands every frame to the current
 * screen. create queues textures, a font, a text bundle and sounds; render polls assets.update()
 * once per frame, draws a logo and a progress bar meanwhile, and opens GameScreen once loading
 * completes. Screen ids and the listener are static, so any screen can read them.
 */
package brirevan.books.romeoandjulietru;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.utils.I18NBundle;

/**
 * The application: loads the assets behind a loading screen, then shows the reading screen.
 * Screen ids: 1 reading, 2 settings, 3 bookmarks, 4 exit.
 */
public class Bookbase extends Game {
	public interface BookbaseListener {
		public void showAdmobAd();
		
		public void hideAdmobAd();
		
		public void showInterstitialAdmobAd();
		
		public String getVersion();
	}
	
	/**
	 * Set by the constructor, so if more than one Bookbase is built, the last one's listener wins.
	 */
	public static BookbaseListener listener;
	public static boolean startInterstitial = false;
	public static int currentScreenID = 0;
	public static int previousScreenID = 0;
	
	public AssetManager assets;
	
	private MySpriteBatch loadingBatcher;
	private OrthographicCamera loadingCam;
	
	public Bookbase(BookbaseListener listener) {
		Bookbase.listener = listener;
	}
	
	@Override
	public void create() {
		Assets.calcKHeight(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		Assets.loadOnlyDataForLoadingScreen();
		loadingBatcher = new MySpriteBatch();
		loadingCam = new OrthographicCamera(576f, 1024f);
		loadingCam.position.set(288f, 512f, 0f);
		loadingCam.update();
		
		// load only queues; the files are read step by step by assets.update() in render.
		assets = new AssetManager();
		assets.load("image/papers.jpg", Texture.class);
		assets.load("image/papers2.jpg", Texture.class);
		assets.load("image/cover.jpg", Texture.class);
		assets.load("fonts/arialBold42.fnt", BitmapFont.class);
		assets.load("bundle/MyBundle", I18NBundle.class);
		assets.load("sound/click_sound.mp3", Sound.class);
		assets.load("sound/book.mp3", Sound.class);
		assets.load("sound/bulk.mp3", Sound.class);
	}
	
	/**
	 * The ids are stored before Game.setScreen, so the new screen's show() already sees them;
	 * input is rerouted afterwards so touches reach the new screen.
	 */
	public void setScreen(MyScreen screen, int currentScreenID, int previousScreenID) {
		Bookbase.currentScreenID = currentScreenID;
		Bookbase.previousScreenID = previousScreenID;
		setScreen(screen);
		Gdx.input.setInputProcessor(screen);
	}
	
	@Override
	public void render() {
		if (getScreen() != null) {
			super.render();
		} else if (assets.update()) {
			loadingBatcher.dispose();
			setScreen(new GameScreen(this), 1, 0);
		} else {
			Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
			loadingBatcher.setProjectionMatrix(loadingCam.combined);
			loadingBatcher.begin();
			loadingBatcher.drawCenterWithKHeight(Assets.logoRegion, 288f, 600f);
			// The bar grows from x 88 by 400 world units times the progress, e.g. half loaded
			// gives a bar 200 units wide.
			loadingBatcher.draw(Assets.logoBegunok, 88f, 280f, 400f * assets.getProgress(), 16f * Assets.kHeight);
			loadingBatcher.end();
		}
	}
	
	@Override
	public void resize(int width, int height) {
		// kHeight is recomputed before the screen's resize runs, so that resize already sees the
		// new value.
		Assets.calcKHeight(width, height);
		super.resize(width, height);
	}
}
