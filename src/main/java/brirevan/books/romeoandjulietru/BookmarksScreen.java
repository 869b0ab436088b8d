/*
 * Keeps up to 20 bookmarks in a static array that all instances share, and shows them as a list in
 * which each row can reopen its page or be removed. Each entry holds the worldNumber value of a
 * line from TextFormatter, or -1 for the start of reading. A page is found again by comparing
 * values, not by a stored page number. addBookmark and pageIsBookMarked serve callers outside this
 * screen. render runs update, which turns touches into a highlighted button or an action, and then
 * draw. Loops read only the entries below bookMarksCount.
 */
package brirevan.books.romeoandjulietru;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Rectangle;

public class BookmarksScreen extends MyScreen{
	private Bookbase game;
	
	/**
	 * Number of live entries at the front of bookMarks; only indices below it are read.
	 */
	public static int bookMarksCount = 0;
	public static int[] bookMarks=new int[20];
	private static final int MAX_BOOKMARKS_COUNT = 20;
	
	/**
	 * Button ids kept in pushedBtn. A row button is PLAY_BTN or BASKET_BTN plus the row index, and
	 * with at most 20 rows the play ids 10 to 29 stay clear of 0 and 1.
	 */
	private static int STRELKA_BTN=0;
	private static int DELETE_ALL_BTN=1;
	private static int PLAY_BTN=10;
	private static int BASKET_BTN=1000000;
	private static int NO_PUSHED_BTN=-1;
	private int pushedBtn=NO_PUSHED_BTN;
	
	/**
	 * Row i is centred at Y0 - i*DY, so the first row is at the top and later rows go down.
	 */
	private static final float Y0=881.664f;
	private static final float DY=39.936f;
	private static final float PLAY_CENTER_X=34.559998f;
	private static final float BASKET_X= 460.80002f;
	private static final float BASKET_CENTER_X= 541.44f;
	
	private static final float CENTER_X = 288.0f;
	
	private static final float BASKET_SIZE_COEF0=0.31f;
	
    private static final float DELETE_ALL_SIZE_X = 78.336006f;
    private static final float DELETE_ALL_SIZE_Y = 78.336006f;	
	private static final float DELETE_ALL_CENTER_X = CENTER_X;
	private static final float DELETE_ALL_CENTER_Y = 71.68f; 	
	
	private static final float STRELKA_SIZE_X = 78.336006f;
	private static final float STRELKA_SIZE_Y = 78.336006f;
	private static final float STRELKA_CENTER_X = 69.119995f;	
	private static final float STRELKA_CENTER_Y = 71.68f;
	private static final float HEADER_Y=921.6f;
	
	private Rectangle  strelkaBounds, deleteAllBounds;	
	
	public BookmarksScreen(Bookbase game) {
		this.game = game;
		
		strelkaBounds = new Rectangle(STRELKA_CENTER_X - STRELKA_SIZE_X/2,
				STRELKA_CENTER_Y - STRELKA_SIZE_Y/2,
				STRELKA_SIZE_X, STRELKA_SIZE_Y);
		deleteAllBounds = new Rectangle(DELETE_ALL_CENTER_X - DELETE_ALL_SIZE_X/2,
				DELETE_ALL_CENTER_Y - DELETE_ALL_SIZE_Y/2,
				DELETE_ALL_SIZE_X, DELETE_ALL_SIZE_Y);
		pushedBtn=NO_PUSHED_BTN;
	}
	
	
	/**
	 * Toggles the bookmark for the current page. If one already falls on it, that entry is removed
	 * and true is returned; otherwise a new entry is appended. Returns false only when the page is
	 * unmarked and all 20 slots are used.
	 */
	public static boolean addBookmark(){		
		boolean result;
		int pageInBook=pageIsBookMarked(MyStorage.currentPageNumber);  
		if (pageInBook<0){
			if (bookMarksCount<MAX_BOOKMARKS_COUNT){
				if (MyStorage.currentPageNumber>0){
					int lineNumber =(MyStorage.currentPageNumber - 1) * TextFormatter.linesCountPerPage+1;
					if (lineNumber>=TextFormatter.worldNumber.size())
						lineNumber=TextFormatter.worldNumber.size()-1;
					int worldNumber=TextFormatter.worldNumber.get(lineNumber);
					bookMarks[bookMarksCount]=worldNumber;
				} else{
					bookMarks[bookMarksCount]=-1; // -1 - 'Start reading' bookmark
				}
				bookMarksCount++;
				result=true;
			}else {
				result=false;
			}
		} else {
			result = deleteBookMark(pageInBook);
		}
		return result; //false for MAX_BOOKMARKS_COUNT reached
	}
	
	/**
	 * Removes one entry by shifting the later ones left, so order is kept; an index outside
	 * 0..bookMarksCount-1 changes nothing and returns false.
	 */
	private static boolean deleteBookMark(int bookmarkNumber){
		if ((bookMarksCount>0) 
		 && (bookmarkNumber >=0) 
		 && (bookmarkNumber < bookMarksCount) 
		){
			for (int i=bookmarkNumber; i<bookMarksCount-1; i++)
				bookMarks[i]=bookMarks[i+1];
			bookMarksCount--;
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Only the count is reset; old values stay in the array but are never read.
	 */
	private static void deleteAllBookMark(){		
		bookMarksCount=0;
	}	
	
	static public boolean pageIsBookMarked(){
		return pageIsBookMarked(MyStorage.currentPageNumber)>=0; //true, if >=0
	}
	
	/**
	 * Returns the index of the first bookmark on the given page, or -1. Page 0 or below matches
	 * the -1 start entry. Otherwise a bookmark matches when its value lies from the value of this
	 * page's first line up to, but not including, the value of the next page's first line.
	 */
	static public int pageIsBookMarked(int pageNumber){
		if (pageNumber<=0) {
			for (int i=0; i<bookMarksCount; i++)
				if (bookMarks[i]==-1)
					return i;
			return -1;
		} else {
			int firstLineOnPage = (pageNumber-1)*TextFormatter.linesCountPerPage;
			int lastLineOnPage  =  pageNumber   *TextFormatter.linesCountPerPage;
			// On the last page the next page's first line lies past the text, so the bound is
			// clamped to the final line and made inclusive, letting the final word still match.
			if (lastLineOnPage>=TextFormatter.worldNumber.size()){
				lastLineOnPage=TextFormatter.worldNumber.size()-1;
				for (int i=0; i<bookMarksCount; i++)
					if ((bookMarks[i]>=TextFormatter.worldNumber.get(firstLineOnPage)) 
					 && (bookMarks[i]<=TextFormatter.worldNumber.get(lastLineOnPage)))
						return i;
				return -1;
			}else {
				for (int i=0; i<bookMarksCount; i++)
					if ((bookMarks[i]>=TextFormatter.worldNumber.get(firstLineOnPage)) 
					 && (bookMarks[i]<TextFormatter.worldNumber.get(lastLineOnPage)))
						return i;
				return -1;
			}
		}
	}
	

	public void update() {
		// Press: highlights whatever lies under touchDownPoint. Rows are checked first; the arrow
		// and delete-all buttons are checked only when the press is outside the rows.
		if (lastTouch==1 ){
			pushedBtn=NO_PUSHED_BTN;
			
			// index of the bookmark row under the touch
			float y0 = (Y0-touchDownPoint.y)/DY;
			// Adding 0.5 before floor rounds to the nearest row, so a touch within half a row of a
			// row centre hits it. Example: y = 861.7 gives 0.9999, row 0; y = 841.728 gives
			// exactly 1, row 1.
			int line = (int) Math.floor(y0+0.5f);
			
			if ((line>=0) && (line<bookMarksCount)){
				if (touchDownPoint.x<BASKET_X) {
					pushedBtn=PLAY_BTN+line;
				}else{
					pushedBtn=BASKET_BTN+line;
				}
			} else {
		    	if (boundContainTouchDownPoint(strelkaBounds)){
		    		pushedBtn = STRELKA_BTN;
		    	} else if (boundContainTouchDownPoint(deleteAllBounds)){			
			    	pushedBtn = DELETE_ALL_BTN;
			    }   	
			}
	    } 
		// Release: acts on touchUpPoint, which may differ from the press point, and clears the
		// highlight. Left of BASKET_X a row opens the reader at that page; right of it the row is
		// deleted.
		if (lastTouch==3 ){
			pushedBtn=NO_PUSHED_BTN;
			float y0 = (Y0-touchUpPoint.y)/DY;
			int line = (int) Math.floor(y0+0.5f);
			
			if ((line>=0) && (line<bookMarksCount)){
				Assets.playSound(Assets.clickSound);
				if (touchUpPoint.x<BASKET_X){
					clearTouchPoint();
					game.setScreen(new GameScreen(game), 1, 2);
					MyStorage.currentPageNumber = getPageOfBookMark(line);
					MyWorld.recalcTextForCurrentPage();
				} else {
					deleteBookMark(line);
					clearTouchPoint();
				}
			} else {
				// The arrow and delete-all rectangles do not overlap (x about 30 to 108 against
				// 249 to 327), so the order of these checks does not matter.
				if (boundContainTouchPoint(deleteAllBounds)){
					Assets.playSound(Assets.clickSound);
					clearTouchPoint();
					deleteAllBookMark();
			    }else if (boundContainTouchPoint(strelkaBounds)){
					Assets.playSound(Assets.clickSound);
					clearTouchPoint();
					game.setScreen(new GameScreen(game), 1, 2);
				}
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
		
		guiCam.position.set(CENTER_X, 512f, 0);
		batcher.drawBackgroundPaper();
		
		batcher.setColor(MyStorage.brightness, MyStorage.brightness, MyStorage.brightness, 1);
		batcher.enableBlending();

		batcher.drawBtn(STRELKA_CENTER_X, STRELKA_CENTER_Y, pushedBtn ==  STRELKA_BTN , Assets.stepBackPictographRegion);        
		
		Assets.bookmarksText.drawWithKHeight(batcher, MyStorage.brightness, 1, 0.72f, CENTER_X, HEADER_Y, false);		

		// Row text follows the user's font setting but is capped at the scale of entry 30.
		float textScale = Assets.TEXT_SCALE[MyStorage.fontShowValueX];
		final int BIG_LINE_NUMBER=30;
		if (textScale>Assets.TEXT_SCALE[BIG_LINE_NUMBER]) textScale=Assets.TEXT_SCALE[BIG_LINE_NUMBER];
		
		for (int i=0; i<bookMarksCount; i++){
			float y=Y0-i*DY;
			float iconXPosition;
			float iconSizeCoef=BASKET_SIZE_COEF0;
			iconXPosition=PLAY_CENTER_X;
			batcher.drawBtn(iconXPosition, y, pushedBtn==PLAY_BTN+i, Assets.playPictographRegion, iconSizeCoef);
			
			Assets.pageText.drawWithKHeight(batcher, MyStorage.brightness, 1, textScale, CENTER_X-190*textScale, y, false);
			batcher.drawDigitsCenter(CENTER_X-70*textScale, y, textScale,getPageOfBookMark(i));
			Assets.slashText.drawWithKHeight(batcher, MyStorage.brightness, 1, textScale, CENTER_X,y,false);
			batcher.drawDigitsCenter(CENTER_X+70*textScale, y, textScale,TextFormatter.pagesCount);
			
			iconXPosition=BASKET_CENTER_X;				
			batcher.drawBtn(iconXPosition, y, pushedBtn==BASKET_BTN+i, Assets.basketPictographRegion, iconSizeCoef);			
		}	
		float deleteAllSizeCoef=0.7f; 
		if (pushedBtn == DELETE_ALL_BTN) {
			deleteAllSizeCoef*=1.f;
		}
		// The delete-all button is shown only while bookmarks exist.
		if (bookMarksCount>0) {
			batcher.drawBtn(DELETE_ALL_CENTER_X, DELETE_ALL_CENTER_Y, false, Assets.basketPictographRegion, deleteAllSizeCoef);
		}    
		
		batcher.end();
	}
	
	
	/**
	 * Maps a bookmark to a 1-based page number; the -1 start entry gives page 0.
	 */
	private static int getPageOfBookMark(int bookmarkNumber){
		if (bookMarks[bookmarkNumber]>=0){
			if ((bookmarkNumber>=0) && (bookmarkNumber<MAX_BOOKMARKS_COUNT)){
				return getPageOfBookMark(bookmarkNumber, 0, TextFormatter.pagesCount);
			}else 
				return -1;
		}else{
			return 0; //start of reading
		}
	}
	// binary search of the page that contains the bookmarked word
	private static int getPageOfBookMark(int bookmarkNumber, int minPageNumber, int maxPageNumber){
		if (maxPageNumber>minPageNumber+1){
			int midlePageNumber = (minPageNumber+maxPageNumber) /2;
			int midleLineNumber =midlePageNumber*TextFormatter.linesCountPerPage;
			if (bookMarks[bookmarkNumber]>=TextFormatter.worldNumber.get(midleLineNumber)){
                maxPageNumber=getPageOfBookMark(bookmarkNumber, midlePageNumber, maxPageNumber);
			} else{
			    maxPageNumber=getPageOfBookMark(bookmarkNumber,  minPageNumber, midlePageNumber); 				
			}
		}
		return maxPageNumber;
	}
	
	@Override
	public void render(float deltaTime) {
		update();
		draw();
	}
	
	@Override
	public boolean keyDown(int keycode) {
		boolean result = true;  
		if (keycode == Input.Keys.BACK) {
			game.setScreen(new GameScreen(game), 1, 3);			
		} else {
			result = false; 
		}
		return result;
	}
	
}
