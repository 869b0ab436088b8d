/*
 * Asks whether to leave the app and offers yes and no buttons, a button and logo that open a web
 * page, and lines of version and contact text. render calls update, which turns touches into a
 * highlighted button or an action, and then draw, which reads pushedBtn to show the highlight. Yes
 * saves storage and exits. No and the BACK key return to a new GameScreen.
 */
package brirevan.books.romeoandjulietru;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Rectangle;

public class ConfirmExitScreen extends MyScreen {
	private Bookbase game;

	private static final float CONFIRM_EXIT_1_CENTER_Y = 870.4f;
	private static final float CONFIRM_EXIT_2_CENTER_Y = 819.2f;
	
	private static final float LOGO_CENTER_Y = 481.28f;
	private static final float CONFIRM_EXIT_1_CENTER_X = 288.0f;
	private static final float CONFIRM_EXIT_2_CENTER_X = 288.0f;	
	private static final float LOGO_CENTER_X = 288.0f;	
	
	private static final float YES_TEXT_CENTER_Y = 706.56f;
	private static final float YES_TEXT_CENTER_X = 144f;
	
	private static final float NO_TEXT_CENTER_Y = 706.56f;
	private static final float NO_TEXT_CENTER_X = 432f;
	
	private static final float GO_TO_SITE_CENTER_Y_3 = 204.8f;
	private static final float GO_TO_SITE_CENTER_Y_2 = 245.76f;
	private static final float GO_TO_SITE_CENTER_Y_1 = 286.72f;
	private static final float GO_TO_SITE_CENTER_Y_0 = 327.68f;
	private static final float GO_TO_SITE_CENTER_Y = 87.04f;
	private static final float GO_TO_SITE_CENTER_X = 288.0f;

	/**
	 * Yes and no each take half of a 576-wide strip: yes spans x 0 to 288 and no spans 288 to 576,
	 * both 122.88 high around y 706.56.
	 */
	private static final float BOUNDS_WIDTH = 288.0f;
	private static final float BOUNDS_HEIGHT= 122.88f;
	
	/**
	 * Ids for pushedBtn. The logo has none, so it is never highlighted on press, although a
	 * release on it opens the page.
	 */
	private static int YES_BTN=0;
	private static int NO_BTN=1;
	private static int SITE_BTN=2;
	private static int NO_PUSHED_BTN=-1;
	private int pushedBtn=NO_PUSHED_BTN;

	
	private Rectangle  yesBounds,noBounds; //yes/no
	private Rectangle  goToSiteBounds, logoBounds;
	
	public ConfirmExitScreen(Bookbase game) {
		this.game = game;
		
		yesBounds = new Rectangle(0,
				YES_TEXT_CENTER_Y-BOUNDS_HEIGHT/2, 
				BOUNDS_WIDTH, BOUNDS_HEIGHT);
		noBounds = new Rectangle (BOUNDS_WIDTH, 
				NO_TEXT_CENTER_Y-BOUNDS_HEIGHT/2, 
				BOUNDS_WIDTH, BOUNDS_HEIGHT);
		goToSiteBounds = new Rectangle(
				GO_TO_SITE_CENTER_X-MySpriteBatch.BTN_LARGE_SIZE_X/2, 
				GO_TO_SITE_CENTER_Y-MySpriteBatch.BTN_LARGE_SIZE_Y/2,
				MySpriteBatch.BTN_LARGE_SIZE_X,MySpriteBatch.BTN_LARGE_SIZE_Y); 
		// The hit rectangle uses the logo region's full size, centred on the logo point.
		logoBounds = new Rectangle (LOGO_CENTER_X-Assets.logoRegion.getRegionWidth()*0.5f, 
				LOGO_CENTER_Y-Assets.logoRegion.getRegionHeight()*0.5f, 
				Assets.logoRegion.getRegionWidth(), 
				Assets.logoRegion.getRegionHeight()); 
		pushedBtn=NO_PUSHED_BTN;
	}

	public void update() {
		// Press: highlights the button under touchDownPoint; the highlight stays until the next
		// release.
		if (lastTouch==1 ){
			pushedBtn=NO_PUSHED_BTN;
			
	    	if (boundContainTouchDownPoint(yesBounds)){
	    		pushedBtn = YES_BTN;
	    	}else if (boundContainTouchDownPoint(noBounds)){
	    		pushedBtn = NO_BTN;
	    	}else if (boundContainTouchDownPoint(goToSiteBounds)){
	    		pushedBtn = SITE_BTN;
	    	}	       		
	    } 
		// Release: acts on touchUpPoint alone, so a release over a button fires it even if the
		// press began elsewhere; a release anywhere else only clears the highlight.
		if (lastTouch==3 ){
		    if (boundContainTouchPoint(yesBounds)){
				Assets.playSound(Assets.clickSound);
				// The flag is set and storage saved before Gdx.app.exit is called, so both are
				// done before the app is asked to close.
				Bookbase.startInterstitial = true;
				clearTouchPoint();
				pushedBtn = NO_PUSHED_BTN;				
				MyStorage.save();
				Gdx.app.exit(); 		    	
		    }else if(boundContainTouchPoint(noBounds)){
				Assets.playSound(Assets.clickSound);
				clearTouchPoint(); 
				pushedBtn = NO_PUSHED_BTN;
				game.setScreen(new GameScreen(game), 1, 4);
		    }else if((boundContainTouchPoint(goToSiteBounds)) || 
		    		(boundContainTouchPoint(logoBounds))){
				Assets.playSound(Assets.clickSound);
				pushedBtn = NO_PUSHED_BTN;
				clearTouchPoint();
				Gdx.net.openURI("http://books.example/");					    	
		    } else {
		    	pushedBtn = NO_PUSHED_BTN;
		    }
		}
	}
	
	public  void draw() {
		GL20 gl = Gdx.gl;
		gl.glClearColor(0, 0, 0, 1); //1 - is for no transparency
		gl.glClear(GL20.GL_COLOR_BUFFER_BIT);		

		guiCam.update();
		batcher.setProjectionMatrix(guiCam.combined);
		batcher.begin();
		
		guiCam.position.set(288.0f, 512.0f, 0);
		batcher.drawBackgroundPaper();
		
		batcher.setColor(MyStorage.brightness, MyStorage.brightness, MyStorage.brightness, 1);
		batcher.enableBlending();
		
		if (MyStorage.dayMode){
			batcher.drawCenterWithKHeightResize(Assets.logoRegion, LOGO_CENTER_X, LOGO_CENTER_Y, 0.5f);
		} else {
			batcher.drawCenterWithKHeightResize(Assets.logoRegion, LOGO_CENTER_X, LOGO_CENTER_Y, 0.5f);	
		}
		// Four info lines are stacked 40.96 apart, from y 327.68 down to 204.8, above the site
		// button at 87.04.
		Assets.versionText.drawWithKHeight(batcher, MyStorage.brightness, 1.f, 0.72f, CONFIRM_EXIT_1_CENTER_X, GO_TO_SITE_CENTER_Y_0, false);
		
			Assets.creatorText.drawWithKHeight(batcher, MyStorage.brightness, 1.f, 0.72f, CONFIRM_EXIT_1_CENTER_X, GO_TO_SITE_CENTER_Y_1, false);
		Assets.mailText.drawWithKHeight(batcher, MyStorage.brightness, 1.f, 0.72f, CONFIRM_EXIT_1_CENTER_X, GO_TO_SITE_CENTER_Y_2, false);
		Assets.urlText.drawWithKHeight(batcher, MyStorage.brightness, 1.f, 0.72f, CONFIRM_EXIT_1_CENTER_X, GO_TO_SITE_CENTER_Y_3, false);
		
		// Each button is drawn in its pressed look when pushedBtn matches it, and then its label
		// is drawn centred on it.
		batcher.drawLargeBtn(pushedBtn==SITE_BTN, GO_TO_SITE_CENTER_X, GO_TO_SITE_CENTER_Y);
		if (pushedBtn == SITE_BTN){
			Assets.siteText.drawWithKHeight(batcher, MyStorage.brightness, 1.f, 0.72f, GO_TO_SITE_CENTER_X,  GO_TO_SITE_CENTER_Y, true);
		}else {
			Assets.siteText.drawWithKHeight(batcher, MyStorage.brightness, 1.f, 0.72f, GO_TO_SITE_CENTER_X, GO_TO_SITE_CENTER_Y,  true);
		}


		batcher.drawSmallBtn(pushedBtn==YES_BTN, YES_TEXT_CENTER_X, YES_TEXT_CENTER_Y);
		if (pushedBtn == YES_BTN){
			Assets.yesText.drawWithKHeight(batcher, MyStorage.brightness, 1.f, 0.72f, YES_TEXT_CENTER_X,  YES_TEXT_CENTER_Y, true);
		}
		else {
			Assets.yesText.drawWithKHeight(batcher, MyStorage.brightness, 1.f, 0.72f, YES_TEXT_CENTER_X, YES_TEXT_CENTER_Y,  true);
		}
		
        batcher.drawSmallBtn(pushedBtn==NO_BTN, NO_TEXT_CENTER_X, NO_TEXT_CENTER_Y);
		if (pushedBtn == NO_BTN){
			Assets.noText.drawWithKHeight(batcher, MyStorage.brightness, 1.f, 0.72f, NO_TEXT_CENTER_X,  NO_TEXT_CENTER_Y, true);
		}
		else {
			Assets.noText.drawWithKHeight(batcher, MyStorage.brightness, 1.f, 0.72f, NO_TEXT_CENTER_X, NO_TEXT_CENTER_Y,  true);
		}
        
		// The two question lines are drawn last, near the top of the screen.
		Assets.confirmExit1Text.drawWithKHeight(batcher, MyStorage.brightness, 1.f, 0.72f, CONFIRM_EXIT_1_CENTER_X, CONFIRM_EXIT_1_CENTER_Y, false);
		Assets.confirmExit2Text.drawWithKHeight(batcher, MyStorage.brightness, 1.f, 0.72f, CONFIRM_EXIT_2_CENTER_X, CONFIRM_EXIT_2_CENTER_Y, false);
		
		batcher.end();
	}
	
	@Override
	public void render(float deltaTime) {
		update();
		draw();
	}
	
	@Override
	public boolean keyDown(int keycode) {
		boolean result = true;  
		if (keycode == Input.Keys.BACK){
			game.setScreen(new GameScreen(game), 1, 4);
		} else {
			result = false;
		}
		return result;
	}
	
}
