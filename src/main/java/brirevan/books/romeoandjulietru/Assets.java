/*
 * Central static store for every image, nine-patch, animation, font, localized caption and sound
 * the reader draws or plays, plus the factors that map the 576x1024 world onto the screen. Startup
 * is staged: loadOnlyDataForLoadingScreen reads just the logo and the locale flag, calcKHeight
 * derives scale factors from the screen size, and load(game) builds everything else once
 * game.assets holds the paper and cover images, font, bundle and sounds. Most visuals are
 * four-slot arrays indexed by paper theme, where slots 0, 1, 2 and 3 take regions prefixed
 * default, magic, retro and ufo, often with separate light and dark variants. All members are
 * static, so every screen reads the same shared objects, and a field stays null until its loader
 * has run.
 */
package brirevan.books.romeoandjulietru;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.I18NBundle;

import java.util.Locale;

/**
 * Holds no instance state, since every field and method is static. Reading a field before its
 * loader has run gives null, or a null array slot.
 */
public class Assets {
	/**
	 * Limit passed, together with the whole book text, to TextFormatter.format in readTextFile; it
	 * is the only tuning value that call receives.
	 */
	public static final float MAX_STRING_LENGTH = 529.92f;

	// Разные текстуры
	public static TextureAtlas controls_atlas = null;
	/**
	 * The three atlases are created directly from internal files in load rather than fetched from
	 * game.assets, and every findRegion call below depends on the region names they contain.
	 */
	public static TextureAtlas papers_atlas = null;	
	public static TextureAtlas animation_atlas = null;
	/**
	 * Full-size JPEG sheets taken from game.assets in load; paperSprite and paperDark3Sprite are
	 * cut from them as 576x1024 slices at fixed x offsets.
	 */
	public static Texture texturePapers, texturePapers2;
	public static Texture textureCover;	
	/**
	 * Whole 576x1024 cover, cut from the top-left corner of image/cover.jpg.
	 */
	public static TextureRegion coverRegion;	
	
	/**
	 * Dark counterparts that exist only for theme 3: the ufo paper has its own dark background,
	 * cut into halves, pause and menu pieces with the same offsets as the four-slot arrays.
	 */
	public static TextureRegion paperDark3Region, paperLeftHalfDark3Region, paperRightHalfDark3Region, pauseBGDark3Region, menuBtnsBGDark3Region;
	public static Sprite paperDark3Sprite; 
	
	public static Texture texturePaper0, texturePaper1, texturePaper2, texturePaper3, texturePaper3d;
	
	/**
	 * Set by loadOnlyDataForLoadingScreen, which does not touch game.assets, so these are the only
	 * graphics assigned before load runs.
	 */
	public static Texture logoTexture = null; // Логотип
	public static TextureRegion logoRegion = null; // Логотип
	/**
	 * A 2x2 pixel patch of the logo texture at (192, 461), not a scaled copy of the logo.
	 */
	public static TextureRegion logoBegunok = null;
	
	// Разные шрифты
	public static BitmapFont font = null; 
	
	/**
	 * Localized string source taken from game.assets in load; every captioned TextActors reads its
	 * text from it, so it is assigned before any of them.
	 */
	protected static I18NBundle myBundle = null;	

	// Всяческие тексты
	public static TextActors confirmExit1Text = null;
	public static TextActors confirmExit2Text = null;
	public static TextActors yesText = null;
	public static TextActors noText = null;
	public static TextActors versionText = null;
	public static TextActors creatorText = null;
	public static TextActors mailText = null;
	public static TextActors urlText = null;
	public static TextActors siteText = null;
	public static TextActors newAppText = null;
	public static TextActors endAppText = null;
	public static TextActors resumeAppText = null;
	public static TextActors quitAppText = null;
	public static TextActors fontSizeText = null;
	public static TextActors paperText = null;
	public static TextActors bookmarksText = null;
	public static TextActors pageText = null;
	public static TextActors flippingText = null;
	public static TextActors bookmarksLimitText = null;
	public static TextActors waitFormattingText = null;
	/**
	 * Ten captions, where index i shows the digit i; null until load creates the array.
	 */
	public static TextActors[] digitText = null;
	public static TextActors abcText = null;
	public static TextActors twoDotsText = null;
	public static TextActors minusText = null;
	public static TextActors plusText = null;
	public static TextActors slashText = null;
	public static TextActors tmpText = null;

	// Разные TextureRegion
	public static TextureRegion whiteRegion = null; // Белый квадрат
	
	public static TextureRegion myAdRegion = null; // реклама моих приложух
		
	/**
	 * Each four-slot array is indexed by paper theme as load fills it: slot 0 uses default
	 * regions, 1 magic, 2 retro and 3 ufo. An index outside 0 to 3 throws, and every slot is null
	 * until load runs.
	 */
	public static Sprite[] paperSprite = new Sprite[4];	
	/**
	 * Full backgrounds from papers_atlas; the left and right halves and the pause and menu
	 * backgrounds are sub-regions of these, so they share the same texture.
	 */
	public static TextureRegion[] paperRegion = new TextureRegion[4]; // фон обычные
	public static TextureRegion[] paperLeftHalfRegion = new TextureRegion[4]; // фон левая половина страницы
	public static TextureRegion[] paperRightHalfRegion = new TextureRegion[4]; // фон правая половина страницы
	public static TextureRegion[] pauseBGRegion = new TextureRegion[4]; // фон паузы
	public static TextureRegion[] menuBtnsBGRegion = new TextureRegion[4]; // фон под кнопками менюшки
	/**
	 * Light and dark variants sit in parallel arrays with the same theme index, so code picks the
	 * array by day or night mode and the slot by theme.
	 */
	public static TextureRegion[] ballForSettingsLightRegion = new TextureRegion[4]; // шарик на полосочке настроек
	public static TextureRegion[] ballForSettingsDarkRegion = new TextureRegion[4]; // шарик на полосочке настроек
	public static TextureRegion[] settingsLineLightRegion = new TextureRegion[4]; // полосочка настроек
	public static TextureRegion[] settingsLineDarkRegion = new TextureRegion[4]; // полосочка настроек
	public static TextureRegion[] bookmarkRegion = new TextureRegion[4]; // закладочка
	
	public static TextureRegion[] exitPictographRegion = new TextureRegion[4];
	public static TextureRegion[] soundOnPictographRegion = new TextureRegion[4];
	public static TextureRegion[] soundOffPictographRegion = new TextureRegion[4];
	public static TextureRegion[] settingsPictographRegion = new TextureRegion[4];
	public static TextureRegion[] stepBackPictographRegion = new TextureRegion[4];
	
	public static TextureRegion[] dayNightPictographRegion = new TextureRegion[4];
	public static TextureRegion[] addToFavoritePictographRegion = new TextureRegion[4];
	public static TextureRegion[] goToFavoritePictographRegion = new TextureRegion[4];
	public static TextureRegion[] plusPictographRegion = new TextureRegion[4];
	public static TextureRegion[] minusPictographRegion = new TextureRegion[4];
	public static TextureRegion[] playPictographRegion = new TextureRegion[4];
	public static TextureRegion[] basketPictographRegion = new TextureRegion[4];
	/**
	 * The yes/no frames are built from the same btn_up and btn_down atlas images as the btn*Layer0
	 * arrays, but as separate TextureRegion objects; the button nine-patches are built on these.
	 */
	public static TextureRegion[] ramkaYesNoLightRegion = new TextureRegion[4];
	public static TextureRegion[] ramkaYesNoDarkRegion = new TextureRegion[4];
	public static TextureRegion[] ramkaYesNoLightPushedRegion = new TextureRegion[4];
	public static TextureRegion[] ramkaYesNoDarkPushedRegion = new TextureRegion[4];
	
	/**
	 * Plain, unstretched button faces, one per theme and per light or dark, up or down state.
	 */
	public static TextureRegion[] btnLightLayer0Region = new TextureRegion[4];
	public static TextureRegion[] btnDarkLayer0Region = new TextureRegion[4];
	public static TextureRegion[] btnLightPushedLayer0Region = new TextureRegion[4];
	public static TextureRegion[] btnDarkPushedLayer0Region = new TextureRegion[4];

	// Разные NinePatch
	public static NinePatch[] btnLightNinePatch = new NinePatch[4]; // Светлая в выкл положении
	/**
	 * All nine-patch arrays get fixed edge widths in load: buttons and underBtn keep 49 columns on
	 * the left and 50 on the right, borders 149 on each side, frames 21 on all four sides.
	 */
	public static NinePatch[] btnDarkNinePatch = new NinePatch[4]; // Тёмная в выкл положении
	public static NinePatch[] btnLightPushedNinePatch = new NinePatch[4]; // Светлая в вкл положении
	public static NinePatch[] btnDarkPushedNinePatch = new NinePatch[4]; // Тёмная в вкл положении
	public static NinePatch[] borderLightNinePatch = new NinePatch[4]; // Рамка у всего экрана светлая
	public static NinePatch[] borderDarkNinePatch = new NinePatch[4]; // Рамка у всего экрана темная
	public static NinePatch[] frameLightNinePatch = new NinePatch[4]; // Рамка разная светлая
	public static NinePatch[] frameDarkNinePatch = new NinePatch[4]; // Рамка разная тёмная
	public static NinePatch[] underBtnNinePatch = new NinePatch[4]; // Бэкграунд под кнопкой - 49*50
	
	// Анимации
	public static Animation<TextureRegion> corner_animation = null;
	/**
	 * Both animations are built in load from the shared first frame anim_base followed by six
	 * numbered frames, and both loop.
	 */
	public static Animation<TextureRegion> side_animation = null;
	/**
	 * 0.04 s per frame is 25 frames a second.
	 */
	private static float anim_frame_duration = 0.04f; // Длительность одного кадра в секундах
	
	/**
	 * Set by loadOnlyDataForLoadingScreen from Locale.getDefault(); false for every language code
	 * except ru.
	 */
	public static boolean languageIsRus = false; // Рассматривает только английский и русский

	/**
	 * Screen-fit values recomputed by calcKHeight; until it is called they keep 1.0, which is what
	 * a screen of exactly 576x1024 would give.
	 */
	public static float kHeight = 1.0f; // Соотношения сторон моего мира и экрана
	public static float scaleH = 1.0f;
	public static float scaleW = 1.0f;
	/**
	 * The smaller of scaleH and scaleW, so the 576x1024 world scaled by it fits inside the screen
	 * on both axes.
	 */
	public static float scale = 1.0f;
	
	public static Sound bookSound, clickSound, bulkSound;
	
	/**
	 * Indexed by a font-size step: from index 4 up the value is index/32 (index 5 gives 5/32 =
	 * 0.15625, index 32 gives 1.0, index 40 gives 1.25), while indices 0 to 3 repeat the floor of
	 * 0.125. Valid indices are 0 to 40.
	 */
	public static final float TEXT_SCALE[] = {  0.125f, 0.125f, 0.125f, 0.125f,
		0.125f, 0.156250f, 0.187500f, 0.218750f, 0.250000f, 0.281250f, 0.312500f,
		0.343750f, 0.375000f, 0.406250f, 0.437500f, 0.468750f, 0.500000f, 0.531250f,
		0.562500f, 0.593750f, 0.625000f, 0.656250f, 0.687500f, 0.718750f,
		0.750000f, 0.781250f, 0.812500f, 0.843750f, 0.875000f, 0.906250f, 
		0.937500f, 0.968750f, 1.000000f, 1.031250f, 1.062500f, 1.093750f, 
		1.125000f, 1.156250f, 1.187500f, 1.218750f, 1.250000f };
	
	/**
	 * Text color for light pages, RGB 32, 32, 50 out of 255, a dark tone on light paper.
	 */
	public static float textLightColorR = 32f/255f;
	public static float textLightColorG = 32f/255f;
	public static float textLightColorB = 50f/255f;
	public static float textLightColorA = 1f;
	/**
	 * Text color for dark pages, RGB 226, 226, 236 out of 255; every caption in load gets the
	 * light set first and this set second.
	 */
	public static float textDarkColorR = 226f/255f;
	public static float textDarkColorG = 226f/255f;
	public static float textDarkColorB = 236f/255f;
	public static float textDarkColorA = 1f;
	
	/**
	 * Creates a new Texture from an internal file on each call, with no caching, and throws if the
	 * file is missing. The caller owns the result and is responsible for disposing it.
	 */
	public static Texture loadTexture (String file){
		return new Texture(Gdx.files.internal(file));
	}

	/**
	 * Can run before game.assets holds anything, since it reads the logo file directly; it is the
	 * loader meant for the loading screen.
	 */
	public static void loadOnlyDataForLoadingScreen(){
		logoTexture = loadTexture("image/logo.png");
		// The logo occupies the top-left 512x512 of logo.png.
		logoRegion = new TextureRegion(logoTexture, 0, 0, 512, 512);
		logoBegunok = new TextureRegion(logoTexture, 192, 461, 2, 2);

		// The locale is read once here; a later change of the default locale is not seen unless
		// this method runs again.
		languageIsRus = Locale.getDefault().getLanguage().equals("ru");
	}
	
	
	/**
	 * Takes the screen size in pixels. Example: 1080x2340 gives kScreen 2.1667, kHeight 1.7778 /
	 * 2.1667 ≈ 0.82, scaleH ≈ 2.285 and scaleW = 1.875, so scale = 1.875 and the width limits the
	 * fit.
	 */
	public static void calcKHeight(int width, int height){
		// Height-to-width ratio of the screen, computed in float so 1280/720 gives 1.78 and not
		// the integer 1.
		float kScreen = ((float) height)/width;
		float kMyWorld = 1024f / 576;
		// Below 1.0 when the screen is taller than 1024:576 and above 1.0 when it is wider; a
		// 720x1280 screen has the same ratio and gives exactly 1.0.
		kHeight = kMyWorld/kScreen;
		
		// Per-axis factors from world pixels to screen pixels; a width of 0 makes scaleW 0 and so
		// scale 0.
		scaleH = height/1024f;
		scaleW = width/576f;
		
		// Picks the smaller factor; on a tie scaleW is taken, which holds the same value.
		if (scaleH < scaleW) scale = scaleH;
		else scale = scaleW;
				
	} // calcKHeight

	/**
	 * Builds every remaining asset. Needs game.assets to already hold image/papers.jpg,
	 * image/papers2.jpg, image/cover.jpg, fonts/arialBold42.fnt, bundle/MyBundle and the three
	 * sounds, and needs Bookbase.listener set for the version caption. Each call creates new
	 * atlases and reassigns every field it touches.
	 */
	public static void load(Bookbase game){
				
		// The atlases come first because every region, nine-patch and animation below is cut from
		// them. A name findRegion cannot find returns null, and the TextureRegion or NinePatch
		// built from it then throws.
		controls_atlas = new TextureAtlas(Gdx.files.internal("image/controls.atlas"));
		papers_atlas = new TextureAtlas(Gdx.files.internal("image/papers.atlas"));
		animation_atlas = new TextureAtlas(Gdx.files.internal("image/animation.atlas"));
		
		// The two paper sheets are only fetched here, not loaded, so they must already be finished
		// in game.assets.
		texturePapers = game.assets.get("image/papers.jpg", Texture.class);
		texturePapers2 = game.assets.get("image/papers2.jpg", Texture.class);
		
		// Height in pixels of the bottom strip used as the menu-button background.
		int menuSizeY = 274;
		// The pause background is 402x716 and placed symmetrically: x0 = 87 leaves 576 - 87 - 402
		// = 87 on the right, and y0 = 1024 - 716 - 154 = 154 leaves 154 at the other edge, so it
		// sits centered on the page.
		int pauseX0 = 87, pauseY0 = 1024 - 716 - 154;

		//Обычные
		paperRegion[0] = new TextureRegion(papers_atlas.findRegion("default_light_bg"));
		// The halves split the 576-pixel width at 288, and both span the full 1024 height.
		paperLeftHalfRegion[0] = new TextureRegion(paperRegion[0], 0, 0, 288, 1024);
		paperRightHalfRegion[0] = new TextureRegion(paperRegion[0], 288, 0, 288, 1024);
		// The sprite is cut from the JPEG sheet rather than from papers_atlas, and each theme
		// takes its own 576-pixel-wide column, here x = 0.
		paperSprite[0] = new Sprite(texturePapers, 0, 0, 576, 1024);		
		pauseBGRegion[0] = new TextureRegion(paperRegion[0], pauseX0, pauseY0, 402, 716);
		// Region y grows downward, so y = 1024 - 274 = 750 with height 274 picks the bottom 274
		// rows of the background.
		menuBtnsBGRegion[0] = new TextureRegion(paperRegion[0], 0, 1024 - menuSizeY, 576, menuSizeY);		
		
		paperRegion[1] = new TextureRegion(papers_atlas.findRegion("magic_light_bg"));
		paperLeftHalfRegion[1] = new TextureRegion(paperRegion[1], 0, 0, 288, 1024);
		paperRightHalfRegion[1] = new TextureRegion(paperRegion[1], 288, 0, 288, 1024);
		// Second column of papers.jpg at x = 576; retro below takes x = 1152.
		paperSprite[1] = new Sprite(texturePapers, 576, 0, 576, 1024);		
		pauseBGRegion[1] = new TextureRegion(paperRegion[1], pauseX0, pauseY0, 402, 716);
		menuBtnsBGRegion[1] = new TextureRegion(paperRegion[1], 0, 1024 - menuSizeY, 576, menuSizeY);
		
		paperRegion[2] = new TextureRegion(papers_atlas.findRegion("retro_light_bg"));
		paperLeftHalfRegion[2] = new TextureRegion(paperRegion[2], 0, 0, 288, 1024);
		paperRightHalfRegion[2] = new TextureRegion(paperRegion[2], 288, 0, 288, 1024);
		paperSprite[2] = new Sprite(texturePapers, 1152, 0, 576, 1024);		
		pauseBGRegion[2] = new TextureRegion(paperRegion[2], pauseX0, pauseY0, 402, 716);
		menuBtnsBGRegion[2] = new TextureRegion(paperRegion[2], 0, 1024 - menuSizeY, 576, menuSizeY);
		
		paperRegion[3] = new TextureRegion(papers_atlas.findRegion("ufo_light_bg"));
		paperLeftHalfRegion[3] = new TextureRegion(paperRegion[3], 0, 0, 288, 1024);
		paperRightHalfRegion[3] = new TextureRegion(paperRegion[3], 288, 0, 288, 1024);
		// Theme 3 comes from the second sheet at x = 576, while its dark variant below uses x = 0
		// of the same sheet.
		paperSprite[3] = new Sprite(texturePapers2, 576, 0, 576, 1024);		
		pauseBGRegion[3] = new TextureRegion(paperRegion[3], pauseX0, pauseY0, 402, 716);
		menuBtnsBGRegion[3] = new TextureRegion(paperRegion[3], 0, 1024 - menuSizeY, 576, menuSizeY);
		
		// Only the ufo theme has a dedicated dark background; it is cut with the same offsets as
		// the light ones so all pieces match in size.
		paperDark3Region = new TextureRegion(papers_atlas.findRegion("ufo_dark_bg"));
		paperLeftHalfDark3Region = new TextureRegion(paperDark3Region, 0, 0, 288, 1024);
		paperRightHalfDark3Region = new TextureRegion(paperDark3Region, 288, 0, 288, 1024);
		paperDark3Sprite = new Sprite(texturePapers2, 0, 0, 576, 1024);
		pauseBGDark3Region = new TextureRegion(paperDark3Region, pauseX0, pauseY0, 402, 716);
		menuBtnsBGDark3Region = new TextureRegion(paperDark3Region, 0, 1024 - menuSizeY, 576, menuSizeY);
		
		textureCover = game.assets.get("image/cover.jpg", Texture.class);
		coverRegion = new TextureRegion(textureCover, 0, 0, 576, 1024);
		
		whiteRegion = new TextureRegion(controls_atlas.findRegion("white"));
		
		myAdRegion = new TextureRegion(controls_atlas.findRegion("myad"));
		
		// Knob and bar regions: the default, retro and ufo themes have separate light and dark
		// images.
		ballForSettingsLightRegion[0] = new TextureRegion(controls_atlas.findRegion("default_light_bar_knob"));
		ballForSettingsDarkRegion[0] = new TextureRegion(controls_atlas.findRegion("default_dark_bar_knob"));
		settingsLineLightRegion[0] = new TextureRegion(controls_atlas.findRegion("default_light_bar_knobbg"));
		settingsLineDarkRegion[0] = new TextureRegion(controls_atlas.findRegion("default_dark_bar_knobbg"));
		
		ballForSettingsLightRegion[1] = new TextureRegion(controls_atlas.findRegion("magic_bar_knob"));
		// The dark magic slots reuse the light magic images, so both modes draw the same knob and
		// bar for this theme.
		ballForSettingsDarkRegion[1] = new TextureRegion(controls_atlas.findRegion("magic_bar_knob"));
		settingsLineLightRegion[1] = new TextureRegion(controls_atlas.findRegion("magic_bar_knobbg"));
		settingsLineDarkRegion[1] = new TextureRegion(controls_atlas.findRegion("magic_bar_knobbg"));
		
		ballForSettingsLightRegion[2] = new TextureRegion(controls_atlas.findRegion("retro_light_bar_knob"));
		ballForSettingsDarkRegion[2] = new TextureRegion(controls_atlas.findRegion("retro_dark_bar_knob"));
		settingsLineLightRegion[2] = new TextureRegion(controls_atlas.findRegion("retro_light_bar_knobbg"));
		settingsLineDarkRegion[2] = new TextureRegion(controls_atlas.findRegion("retro_dark_bar_knobbg"));
		
		ballForSettingsLightRegion[3] = new TextureRegion(controls_atlas.findRegion("ufo_light_bar_knob"));
		ballForSettingsDarkRegion[3] = new TextureRegion(controls_atlas.findRegion("ufo_dark_bar_knob"));
		settingsLineLightRegion[3] = new TextureRegion(controls_atlas.findRegion("ufo_light_bar_knobbg"));
		settingsLineDarkRegion[3] = new TextureRegion(controls_atlas.findRegion("ufo_dark_bar_knobbg"));		
		
		// One bookmark image per theme, with no light or dark split.
		bookmarkRegion[0] = new TextureRegion(controls_atlas.findRegion("default_bookmark"));
		bookmarkRegion[1] = new TextureRegion(controls_atlas.findRegion("magic_bookmark"));
		bookmarkRegion[2] = new TextureRegion(controls_atlas.findRegion("retro_bookmark"));
		bookmarkRegion[3] = new TextureRegion(controls_atlas.findRegion("ufo_bookmark"));
				
		// Every pictograph array follows this pattern: prefix default, magic, retro or ufo plus a
		// shared suffix, so a new theme needs a region with each suffix in controls_atlas.
		exitPictographRegion[0] = new TextureRegion(controls_atlas.findRegion("default_sign_menu"));
		exitPictographRegion[1] = new TextureRegion(controls_atlas.findRegion("magic_sign_menu"));
		exitPictographRegion[2] = new TextureRegion(controls_atlas.findRegion("retro_sign_menu"));
		exitPictographRegion[3] = new TextureRegion(controls_atlas.findRegion("ufo_sign_menu"));
		
		soundOnPictographRegion[0] = new TextureRegion(controls_atlas.findRegion("default_sign_sound"));
		soundOnPictographRegion[1] = new TextureRegion(controls_atlas.findRegion("magic_sign_sound"));
		soundOnPictographRegion[2] = new TextureRegion(controls_atlas.findRegion("retro_sign_sound"));
		soundOnPictographRegion[3] = new TextureRegion(controls_atlas.findRegion("ufo_sign_sound"));
		
		soundOffPictographRegion[0] = new TextureRegion(controls_atlas.findRegion("default_sign_mute"));
		soundOffPictographRegion[1] = new TextureRegion(controls_atlas.findRegion("magic_sign_mute"));
		soundOffPictographRegion[2] = new TextureRegion(controls_atlas.findRegion("retro_sign_mute"));
		soundOffPictographRegion[3] = new TextureRegion(controls_atlas.findRegion("ufo_sign_mute"));
		
		settingsPictographRegion[0] = new TextureRegion(controls_atlas.findRegion("default_sign_settings"));
		settingsPictographRegion[1] = new TextureRegion(controls_atlas.findRegion("magic_sign_settings"));
		settingsPictographRegion[2] = new TextureRegion(controls_atlas.findRegion("retro_sign_settings"));
		settingsPictographRegion[3] = new TextureRegion(controls_atlas.findRegion("ufo_sign_settings"));
		
		stepBackPictographRegion[0] = new TextureRegion(controls_atlas.findRegion("default_sign_back"));
		stepBackPictographRegion[1] = new TextureRegion(controls_atlas.findRegion("magic_sign_back"));
		stepBackPictographRegion[2] = new TextureRegion(controls_atlas.findRegion("retro_sign_back"));
		stepBackPictographRegion[3] = new TextureRegion(controls_atlas.findRegion("ufo_sign_back"));
		
		dayNightPictographRegion[0] = new TextureRegion(controls_atlas.findRegion("default_sign_daynight"));
		dayNightPictographRegion[1] = new TextureRegion(controls_atlas.findRegion("magic_sign_daynight"));
		dayNightPictographRegion[2] = new TextureRegion(controls_atlas.findRegion("retro_sign_daynight"));
		dayNightPictographRegion[3] = new TextureRegion(controls_atlas.findRegion("ufo_sign_daynight"));
		
		addToFavoritePictographRegion[0] = new TextureRegion(controls_atlas.findRegion("default_sign_bookmark"));
		addToFavoritePictographRegion[1] = new TextureRegion(controls_atlas.findRegion("magic_sign_bookmark"));
		addToFavoritePictographRegion[2] = new TextureRegion(controls_atlas.findRegion("retro_sign_bookmark"));
		addToFavoritePictographRegion[3] = new TextureRegion(controls_atlas.findRegion("ufo_sign_bookmark"));
		
		goToFavoritePictographRegion[0] = new TextureRegion(controls_atlas.findRegion("default_sign_allbookmarks"));
		goToFavoritePictographRegion[1] = new TextureRegion(controls_atlas.findRegion("magic_sign_allbookmarks"));
		goToFavoritePictographRegion[2] = new TextureRegion(controls_atlas.findRegion("retro_sign_allbookmarks"));
		goToFavoritePictographRegion[3] = new TextureRegion(controls_atlas.findRegion("ufo_sign_allbookmarks"));
		
		plusPictographRegion[0] = new TextureRegion(controls_atlas.findRegion("default_sign_more"));
		plusPictographRegion[1] = new TextureRegion(controls_atlas.findRegion("magic_sign_more"));
		plusPictographRegion[2] = new TextureRegion(controls_atlas.findRegion("retro_sign_more"));
		plusPictographRegion[3] = new TextureRegion(controls_atlas.findRegion("ufo_sign_more"));
		
		minusPictographRegion[0] = new TextureRegion(controls_atlas.findRegion("default_sign_less"));
		minusPictographRegion[1] = new TextureRegion(controls_atlas.findRegion("magic_sign_less"));
		minusPictographRegion[2] = new TextureRegion(controls_atlas.findRegion("retro_sign_less"));
		minusPictographRegion[3] = new TextureRegion(controls_atlas.findRegion("ufo_sign_less"));
		
		playPictographRegion[0] = new TextureRegion(controls_atlas.findRegion("default_sign_play"));
		playPictographRegion[1] = new TextureRegion(controls_atlas.findRegion("magic_sign_play"));
		playPictographRegion[2] = new TextureRegion(controls_atlas.findRegion("retro_sign_play"));
		playPictographRegion[3] = new TextureRegion(controls_atlas.findRegion("ufo_sign_play"));
		
		basketPictographRegion[0] = new TextureRegion(controls_atlas.findRegion("default_sign_trash"));
		basketPictographRegion[1] = new TextureRegion(controls_atlas.findRegion("magic_sign_trash"));
		basketPictographRegion[2] = new TextureRegion(controls_atlas.findRegion("retro_sign_trash"));
		basketPictographRegion[3] = new TextureRegion(controls_atlas.findRegion("ufo_sign_trash"));
				
		// Unstretched button faces; the same names are looked up again below for the ramkaYesNo
		// regions that back the nine-patches.
		btnLightLayer0Region[0] = new TextureRegion(controls_atlas.findRegion("default_light_btn_up"));
		btnDarkLayer0Region[0] = new TextureRegion(controls_atlas.findRegion("default_dark_btn_up"));
		btnLightPushedLayer0Region[0] = new TextureRegion(controls_atlas.findRegion("default_light_btn_down"));
		btnDarkPushedLayer0Region[0] = new TextureRegion(controls_atlas.findRegion("default_dark_btn_down"));
		
		btnLightLayer0Region[1] = new TextureRegion(controls_atlas.findRegion("magic_light_btn_up"));
		btnDarkLayer0Region[1] = new TextureRegion(controls_atlas.findRegion("magic_dark_btn_up"));
		btnLightPushedLayer0Region[1] = new TextureRegion(controls_atlas.findRegion("magic_light_btn_down"));
		btnDarkPushedLayer0Region[1] = new TextureRegion(controls_atlas.findRegion("magic_dark_btn_down"));
		
		btnLightLayer0Region[2] = new TextureRegion(controls_atlas.findRegion("retro_light_btn_up"));
		btnDarkLayer0Region[2] = new TextureRegion(controls_atlas.findRegion("retro_dark_btn_up"));
		btnLightPushedLayer0Region[2] = new TextureRegion(controls_atlas.findRegion("retro_light_btn_down"));
		btnDarkPushedLayer0Region[2] = new TextureRegion(controls_atlas.findRegion("retro_dark_btn_down"));
		
		btnLightLayer0Region[3] = new TextureRegion(controls_atlas.findRegion("ufo_light_btn_up"));
		btnDarkLayer0Region[3] = new TextureRegion(controls_atlas.findRegion("ufo_dark_btn_up"));
		btnLightPushedLayer0Region[3] = new TextureRegion(controls_atlas.findRegion("ufo_light_btn_down"));
		btnDarkPushedLayer0Region[3] = new TextureRegion(controls_atlas.findRegion("ufo_dark_btn_down"));
		
		// Кнопочки
		ramkaYesNoLightRegion[0] = new TextureRegion(controls_atlas.findRegion("default_light_btn_up"));
		ramkaYesNoDarkRegion[0] = new TextureRegion(controls_atlas.findRegion("default_dark_btn_up"));
		// The left 49 and right 50 columns keep their size while the middle stretches; top and
		// bottom are 0, so the whole height stretches. A button 300 wide keeps 49 + 50 = 99 fixed
		// pixels and stretches the middle across 201.
		btnLightNinePatch[0] = new NinePatch(ramkaYesNoLightRegion[0], 49, 50, 0, 0); 
		btnDarkNinePatch[0] = new NinePatch(ramkaYesNoDarkRegion[0], 49, 50, 0, 0); 
		ramkaYesNoLightPushedRegion[0] = new TextureRegion(controls_atlas.findRegion("default_light_btn_down"));
		ramkaYesNoDarkPushedRegion[0] = new TextureRegion(controls_atlas.findRegion("default_dark_btn_down"));
		btnLightPushedNinePatch[0] = new NinePatch(ramkaYesNoLightPushedRegion[0], 49, 50, 0, 0);
		btnDarkPushedNinePatch[0] = new NinePatch(ramkaYesNoDarkPushedRegion[0], 49, 50, 0, 0);
		
		// Screen border: 149 fixed columns on each side, with the height stretched freely.
		borderLightNinePatch[0] = new NinePatch(controls_atlas.findRegion("default_light_border"), 149, 149, 0, 0); 
		borderDarkNinePatch[0] = new NinePatch(controls_atlas.findRegion("default_dark_border"), 149, 149, 0, 0); 
		
		// Frames keep a 21-pixel edge on all four sides, so a 200x100 frame stretches only its
		// inner 158x58 area.
		frameLightNinePatch[0] = new NinePatch(controls_atlas.findRegion("default_light_frame"), 21, 21, 21, 21); 
		frameDarkNinePatch[0] = new NinePatch(controls_atlas.findRegion("default_dark_frame"), 21, 21, 21, 21); 
		
		// Taken from animation_atlas, not controls_atlas, with the same 49/50 split as the
		// buttons.
		underBtnNinePatch[0] = new NinePatch(animation_atlas.findRegion("default_under_btn"), 49, 50, 0, 0); 

				
		ramkaYesNoLightRegion[1] = new TextureRegion(controls_atlas.findRegion("magic_light_btn_up"));
		ramkaYesNoDarkRegion[1] = new TextureRegion(controls_atlas.findRegion("magic_dark_btn_up"));
		btnLightNinePatch[1] = new NinePatch(ramkaYesNoLightRegion[1], 49, 50, 0, 0); 
		btnDarkNinePatch[1] = new NinePatch(ramkaYesNoDarkRegion[1], 49, 50, 0, 0); 
		ramkaYesNoLightPushedRegion[1] = new TextureRegion(controls_atlas.findRegion("magic_light_btn_down"));
		ramkaYesNoDarkPushedRegion[1] = new TextureRegion(controls_atlas.findRegion("magic_dark_btn_down"));
		btnLightPushedNinePatch[1] = new NinePatch(ramkaYesNoLightPushedRegion[1], 49, 50, 0, 0);
		btnDarkPushedNinePatch[1] = new NinePatch(ramkaYesNoDarkPushedRegion[1], 49, 50, 0, 0);
		
		// Magic uses one border image and one frame image for both light and dark modes.
		borderLightNinePatch[1] = new NinePatch(controls_atlas.findRegion("magic_border"), 149, 149, 0, 0); 
		borderDarkNinePatch[1] = new NinePatch(controls_atlas.findRegion("magic_border"), 149, 149, 0, 0); 
		
		frameLightNinePatch[1] = new NinePatch(controls_atlas.findRegion("magic_frame"), 21, 21, 21, 21); 
		frameDarkNinePatch[1] = new NinePatch(controls_atlas.findRegion("magic_frame"), 21, 21, 21, 21); 
		
		underBtnNinePatch[1] = new NinePatch(animation_atlas.findRegion("magic_under_btn"), 49, 50, 0, 0); 
				

		ramkaYesNoLightRegion[2] = new TextureRegion(controls_atlas.findRegion("retro_light_btn_up"));
		ramkaYesNoDarkRegion[2] = new TextureRegion(controls_atlas.findRegion("retro_dark_btn_up"));
		btnLightNinePatch[2] = new NinePatch(ramkaYesNoLightRegion[2], 49, 50, 0, 0); 
		btnDarkNinePatch[2] = new NinePatch(ramkaYesNoDarkRegion[2], 49, 50, 0, 0); 
		ramkaYesNoLightPushedRegion[2] = new TextureRegion(controls_atlas.findRegion("retro_light_btn_down"));
		ramkaYesNoDarkPushedRegion[2] = new TextureRegion(controls_atlas.findRegion("retro_dark_btn_down"));
		btnLightPushedNinePatch[2] = new NinePatch(ramkaYesNoLightPushedRegion[2], 49, 50, 0, 0);
		btnDarkPushedNinePatch[2] = new NinePatch(ramkaYesNoDarkPushedRegion[2], 49, 50, 0, 0);
		
		borderLightNinePatch[2] = new NinePatch(controls_atlas.findRegion("retro_light_border"), 149, 149, 0, 0); 
		borderDarkNinePatch[2] = new NinePatch(controls_atlas.findRegion("retro_dark_border"), 149, 149, 0, 0); 
		
		frameLightNinePatch[2] = new NinePatch(controls_atlas.findRegion("retro_light_frame"), 21, 21, 21, 21); 
		frameDarkNinePatch[2] = new NinePatch(controls_atlas.findRegion("retro_dark_frame"), 21, 21, 21, 21); 
		
		underBtnNinePatch[2] = new NinePatch(animation_atlas.findRegion("retro_under_btn"), 49, 50, 0, 0); 
		
		
		ramkaYesNoLightRegion[3] = new TextureRegion(controls_atlas.findRegion("ufo_light_btn_up"));
		ramkaYesNoDarkRegion[3] = new TextureRegion(controls_atlas.findRegion("ufo_dark_btn_up"));
		btnLightNinePatch[3] = new NinePatch(ramkaYesNoLightRegion[3], 49, 50, 0, 0); 
		btnDarkNinePatch[3] = new NinePatch(ramkaYesNoDarkRegion[3], 49, 50, 0, 0); 
		ramkaYesNoLightPushedRegion[3] = new TextureRegion(controls_atlas.findRegion("ufo_light_btn_down"));
		ramkaYesNoDarkPushedRegion[3] = new TextureRegion(controls_atlas.findRegion("ufo_dark_btn_down"));
		btnLightPushedNinePatch[3] = new NinePatch(ramkaYesNoLightPushedRegion[3], 49, 50, 0, 0);
		btnDarkPushedNinePatch[3] = new NinePatch(ramkaYesNoDarkPushedRegion[3], 49, 50, 0, 0);		
		
		borderLightNinePatch[3] = new NinePatch(controls_atlas.findRegion("ufo_light_border"), 149, 149, 0, 0); 
		borderDarkNinePatch[3] = new NinePatch(controls_atlas.findRegion("ufo_dark_border"), 149, 149, 0, 0); 		
		
		frameLightNinePatch[3] = new NinePatch(controls_atlas.findRegion("ufo_light_frame"), 21, 21, 21, 21); 
		frameDarkNinePatch[3] = new NinePatch(controls_atlas.findRegion("ufo_dark_frame"), 21, 21, 21, 21); 
		
		underBtnNinePatch[3] = new NinePatch(animation_atlas.findRegion("ufo_under_btn"), 49, 50, 0, 0); 
		
		// Seven frames at anim_frame_duration each, anim_base then anim_corner 1 to 6, so one
		// cycle lasts 7 × 0.04 = 0.28 s. findRegion with an index looks up the numbered variant of
		// a region name.
		corner_animation = new Animation<TextureRegion>(anim_frame_duration, new TextureRegion[] {
			new TextureRegion(animation_atlas.findRegion("anim_base")),
			new TextureRegion(animation_atlas.findRegion("anim_corner", 1)),
			new TextureRegion(animation_atlas.findRegion("anim_corner", 2)),
			new TextureRegion(animation_atlas.findRegion("anim_corner", 3)),
			new TextureRegion(animation_atlas.findRegion("anim_corner", 4)),
			new TextureRegion(animation_atlas.findRegion("anim_corner", 5)),
			new TextureRegion(animation_atlas.findRegion("anim_corner", 6))
		} );
		// LOOP makes the key frame wrap around: at a state time of 0.30 s the frame number is
		// (int)(0.30 / 0.04) = 7, and 7 mod 7 = 0 shows the base frame again.
		corner_animation.setPlayMode(Animation.PlayMode.LOOP);
		
		// Same frame count and timing as corner_animation, with anim_side 1 to 6 after the shared
		// base frame.
		side_animation = new Animation<TextureRegion>(anim_frame_duration, new TextureRegion[] {
			new TextureRegion(animation_atlas.findRegion("anim_base")),
			new TextureRegion(animation_atlas.findRegion("anim_side", 1)),
			new TextureRegion(animation_atlas.findRegion("anim_side", 2)),
			new TextureRegion(animation_atlas.findRegion("anim_side", 3)),
			new TextureRegion(animation_atlas.findRegion("anim_side", 4)),
			new TextureRegion(animation_atlas.findRegion("anim_side", 5)),			
			new TextureRegion(animation_atlas.findRegion("anim_side", 6))
		} );
		side_animation.setPlayMode(Animation.PlayMode.LOOP);
				
		
		
		// The font must be assigned before any TextActors below, since every caption receives it.
		font = game.assets.get("fonts/arialBold42.fnt", BitmapFont.class);
		
		// Each myBundle.get call below looks up one key in this bundle, so the keys used here must
		// exist in it.
		myBundle = game.assets.get("bundle/MyBundle", I18NBundle.class);		
			
		// Every caption is created and then given the light color set followed by the dark color
		// set, in that argument order; a new caption needs both calls.
		confirmExit1Text = new TextActors(font, myBundle.get("confirmExit1"));
		confirmExit1Text.setColors(textLightColorR, textLightColorG, textLightColorB, textLightColorA, textDarkColorR, textDarkColorG, textDarkColorB, textDarkColorA);
		confirmExit2Text = new TextActors(font, myBundle.get("confirmExit2"));
		confirmExit2Text.setColors(textLightColorR, textLightColorG, textLightColorB, textLightColorA, textDarkColorR, textDarkColorG, textDarkColorB, textDarkColorA);
		
		yesText = new TextActors(font, myBundle.get("yesString"));
		yesText.setColors(textLightColorR, textLightColorG, textLightColorB, textLightColorA, textDarkColorR, textDarkColorG, textDarkColorB, textDarkColorA);
		noText =new TextActors(font, myBundle.get("noString"));
		noText.setColors(textLightColorR, textLightColorG, textLightColorB, textLightColorA, textDarkColorR, textDarkColorG, textDarkColorB, textDarkColorA);
		
		resumeAppText = new TextActors(font, myBundle.get("resumeApp"));
		resumeAppText.setColors(textLightColorR, textLightColorG, textLightColorB, textLightColorA, textDarkColorR, textDarkColorG, textDarkColorB, textDarkColorA);
		newAppText = new TextActors(font, myBundle.get("beginnigApp"));
		newAppText.setColors(textLightColorR, textLightColorG, textLightColorB, textLightColorA, textDarkColorR, textDarkColorG, textDarkColorB, textDarkColorA);
		endAppText = new TextActors(font, myBundle.get("endApp"));
		endAppText.setColors(textLightColorR, textLightColorG, textLightColorB, textLightColorA, textDarkColorR, textDarkColorG, textDarkColorB, textDarkColorA);
		quitAppText = new TextActors(font, myBundle.get("quitApp"));
		quitAppText.setColors(textLightColorR, textLightColorG, textLightColorB, textLightColorA, textDarkColorR, textDarkColorG, textDarkColorB, textDarkColorA);
			
		// The only caption that mixes bundle text with runtime data: the string from
		// Bookbase.listener.getVersion() is appended directly after the bundle value.
		versionText = new TextActors(font, myBundle.get("version") + Bookbase.listener.getVersion());		
		versionText.setColors(textLightColorR, textLightColorG, textLightColorB, textLightColorA, textDarkColorR, textDarkColorG, textDarkColorB, textDarkColorA);
		creatorText = new TextActors(font, myBundle.get("creator"));
		creatorText.setColors(textLightColorR, textLightColorG, textLightColorB, textLightColorA, textDarkColorR, textDarkColorG, textDarkColorB, textDarkColorA);
		mailText = new TextActors(font, myBundle.get("mail"));
		mailText.setColors(textLightColorR, textLightColorG, textLightColorB, textLightColorA, textDarkColorR, textDarkColorG, textDarkColorB, textDarkColorA);
		urlText = new TextActors(font, myBundle.get("url"));
		urlText.setColors(textLightColorR, textLightColorG, textLightColorB, textLightColorA, textDarkColorR, textDarkColorG, textDarkColorB, textDarkColorA);
		siteText = new TextActors(font, myBundle.get("site"));
		siteText.setColors(textLightColorR, textLightColorG, textLightColorB, textLightColorA, textDarkColorR, textDarkColorG, textDarkColorB, textDarkColorA);
		
		// Symbol captions use fixed strings, not the bundle, so they are the same in every
		// language.
		twoDotsText = new TextActors(font, ":");
		twoDotsText.setColors(textLightColorR, textLightColorG, textLightColorB, textLightColorA, textDarkColorR, textDarkColorG, textDarkColorB, textDarkColorA);
		minusText = new TextActors(font, "-");
		minusText.setColors(textLightColorR, textLightColorG, textLightColorB, textLightColorA, textDarkColorR, textDarkColorG, textDarkColorB, textDarkColorA);
		plusText = new TextActors(font, "+");
		plusText.setColors(textLightColorR, textLightColorG, textLightColorB, textLightColorA, textDarkColorR, textDarkColorG, textDarkColorB, textDarkColorA);
		slashText = new TextActors(font, "/");
		slashText.setColors(textLightColorR, textLightColorG, textLightColorB, textLightColorA, textDarkColorR, textDarkColorG, textDarkColorB, textDarkColorA);
		abcText = new TextActors(font, "abc");
		abcText.setColors(textLightColorR, textLightColorG, textLightColorB, textLightColorA, textDarkColorR, textDarkColorG, textDarkColorB, textDarkColorA);
		tmpText = new TextActors(font, "a");
		tmpText.setColors(textLightColorR, textLightColorG, textLightColorB, textLightColorA, textDarkColorR, textDarkColorG, textDarkColorB, textDarkColorA);
		
		fontSizeText = new TextActors(font, myBundle.get("fontSize"));
		fontSizeText.setColors(textLightColorR, textLightColorG, textLightColorB, textLightColorA, textDarkColorR, textDarkColorG, textDarkColorB, textDarkColorA);
	
		paperText = new TextActors(font, myBundle.get("paper"));
		paperText.setColors(textLightColorR, textLightColorG, textLightColorB, textLightColorA, textDarkColorR, textDarkColorG, textDarkColorB, textDarkColorA);
		bookmarksText = new TextActors(font, myBundle.get("bookmarks"));
		bookmarksText.setColors(textLightColorR, textLightColorG, textLightColorB, textLightColorA, textDarkColorR, textDarkColorG, textDarkColorB, textDarkColorA);
		pageText = new TextActors(font, myBundle.get("page"));
		pageText.setColors(textLightColorR, textLightColorG, textLightColorB, textLightColorA, textDarkColorR, textDarkColorG, textDarkColorB, textDarkColorA);
		flippingText = new TextActors(font, myBundle.get("flipping"));
		flippingText.setColors(textLightColorR, textLightColorG, textLightColorB, textLightColorA, textDarkColorR, textDarkColorG, textDarkColorB, textDarkColorA);
		bookmarksLimitText = new TextActors(font, myBundle.get("bookmarksLimit"));
		bookmarksLimitText.setColors(textLightColorR, textLightColorG, textLightColorB, textLightColorA, textDarkColorR, textDarkColorG, textDarkColorB, textDarkColorA);
	
		waitFormattingText = new TextActors(font, myBundle.get("waitFormatting"));
		waitFormattingText.setColors(textLightColorR, textLightColorG, textLightColorB, textLightColorA, textDarkColorR, textDarkColorG, textDarkColorB, textDarkColorA);
		
		// Ten captions built in a loop, where digitText[i] shows String.valueOf(i); for example
		// digitText[7] shows 7.
		digitText = new TextActors[10];
		for (int i = 0; i < digitText.length; i++) {
			digitText[i] = new TextActors(font, String.valueOf(i));
			digitText[i].setColors(textLightColorR, textLightColorG, textLightColorB, textLightColorA, textDarkColorR, textDarkColorG, textDarkColorB, textDarkColorA);
		}
		
		// Sounds are fetched last, so a sound missing from game.assets fails only after all
		// graphics and captions already exist.
		clickSound = game.assets.get("sound/click_sound.mp3", Sound.class);
		bookSound = game.assets.get("sound/book.mp3", Sound.class);
		bulkSound = game.assets.get("sound/bulk.mp3", Sound.class);
	} 
	
	// Считываем текст из файла и форматируем
	public static void readTextFile(){
		// Reads the whole of data/text.txt as UTF-8 into one string and hands it, with
		// MAX_STRING_LENGTH, to TextFormatter.format in a single call.
		TextFormatter.format(Gdx.files.internal("data/text.txt").readString("UTF-8"), MAX_STRING_LENGTH); 
	}	
	
	/**
	 * Plays the sound once at full volume (1f) when MyStorage.soundEnabled is true and does
	 * nothing otherwise, so callers need no mute check of their own.
	 */
	public static void playSound(Sound sound){
		if (MyStorage.soundEnabled) sound.play(1f);
	}
}
