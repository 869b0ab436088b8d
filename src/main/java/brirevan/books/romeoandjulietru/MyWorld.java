/*
 * Turns touches on a book page into brightness changes, menu toggles or animated page turns,
 * keeping all of it in static fields that every method shares. touchDown records where a touch
 * began. touchDragged turns the movement into offsets, brightness and fold geometry. touchUp
 * decides whether to start a turn by setting a turn timer to 0.01f. updateRunningState is given
 * the elapsed delta; it advances the timers and moves the offsets until a turn ends. The turn then
 * changes MyStorage.currentPageNumber, re-justifies the text lines of nearby pages and clears the
 * touch data. init must run first, since touchUp and changeMenuState call listener.
 */
package brirevan.books.romeoandjulietru;

import com.badlogic.gdx.math.Vector2;

import java.util.Random;

public class MyWorld {
	/**
	 * touchUp and changeMenuState call bookSound when a page turn starts and bulkSound when the
	 * menu state toggles.
	 */
	public interface WorldListener {
        public void bulkSound();

        public void clickSound();

        public void bookSound();
    }

    /**
     * Drags within ±40 on both axes count as a tap in touchUp. A drag beyond 40 vertically but
     * within 40 horizontally changes brightness.
     */
    public static final float SMALL_TOUCH_SIZE = 40;

    /**
     * Page turns start only in WORLD_RUNNING_STATE, and changeMenuState toggles only between the
     * running and menu states.
     */
    public static final int WORLD_RUNNING_STATE = 0;
    public static final int WORLD_PAUSED_STATE = 1;
    public static final int WORLD_MENU_STATE = 2;

    public static WorldListener listener;
    public static int state = WORLD_RUNNING_STATE;

    /**
     * After each completed forward turn it becomes true with a 1 in 10 chance; initState sets it
     * back to false.
     */
    public static boolean showMyAd = false;

    private static Random random = new Random();

    /**
     * All state is static, so building a second instance replaces the listener and resets every
     * timer and touch field shared with the first.
     */
    public MyWorld(WorldListener listener) {
    	init(listener);
    }

    public static boolean haveToStart = false;
    /**
     * Both timers count up from 0.01f while positive and fall back to the idle value -1 once they
     * pass 10 units of delta.
     */
    private static final float MAX_TIME_MENU = 10.0f;
    private static final float MAX_TIME_PAGE_TURNING = 10.0f;
    /**
     * Tap zones use the x of the touch-down. Below 190.08 turns back, below 385.92 toggles the
     * menu, and anything further right turns forward.
     */
    private static final float NEXT_PAGE_X = 385.92f;
    private static final float PREVIOS_PAGE_X = 190.08f;
    /**
     * Offset change per unit of delta during the animation: a delta of 0.016 moves draggedDX by
     * 24.
     */
    private static final float TURN_PAGE_SPEED = 1500;
    /**
     * A released horizontal drag longer than 100 starts a page turn.
     */
    private static final float MIN_TURN_PAGE_SIZE = 100;
    /**
     * -1 marks that no touch is in progress; touchDragged and touchUp both check for it.
     */
    private static float touchedDownX = -1;
    private static float touchedDownY = -1;
    /**
     * Offsets from the touch-down point; while a turn animates, completionPageTurning drives them
     * instead of the finger.
     */
    public static float draggedDX = 0;
    public static float draggedDY = 0;
    /**
     * Fold geometry, with (-1, -1) meaning not set. pointDraggedCorner2 and pointDraggedCorner3
     * are where the fold line crosses y = 0 and x = 576. rectCorner0 and rectCorner1 give a strip
     * used for the other drag directions.
     */
    public static Vector2 pointDraggedCorner = new Vector2(-1, -1);
    public static Vector2 pointDraggedCorner2 = new Vector2(-1, -1);
    public static Vector2 pointDraggedCorner3 = new Vector2(-1, -1);
    public static Vector2 rectCorner0 = new Vector2(-1, -1);
    public static Vector2 rectCorner1 = new Vector2(-1, -1);
    private static Vector2 tmpVector = new Vector2();
    /**
     * Brightness at touch-down. Each drag event sets brightness relative to this, so repeated move
     * events do not pile up.
     */
    private static float brightnessBeforeChange = MyStorage.brightness;
    public static void init(WorldListener listener) {
    	MyWorld.listener = listener;
    	initState();
    }
    
    /**
     * Stops any turn in progress without changing the page. It leaves state untouched.
     */
    public static void initState() {
    	addBr = 0;
        timeMenu = -1;
        timeNextPageTurninig = -1;
        timePreviousPageTurninig = -1;
        brightnessBeforeChange = MyStorage.brightness;
        showMyAd = false;
        clearTouchData();
    }
    
    /**
     * Back to the no-touch sentinels, so the next drag event is taken as a fresh touch-down.
     */
    private static void clearTouchData() {
        touchedDownX = -1;
        touchedDownY = -1;
        draggedDX = 0;
        draggedDY = 0;
        pointDraggedCorner.set(-1, -1);
        pointDraggedCorner2.set(-1, -1);
        pointDraggedCorner3.set(-1, -1);
        rectCorner0.set(-1, -1);
        rectCorner1.set(-1, -1);
    }
    
    /**
     * Timers advance before completionPageTurning runs. A turn whose timer passes
     * MAX_TIME_PAGE_TURNING gets -1 and stops moving, and the page does not change.
     */
    public static void updateRunningState(float delta) {
    	updateTimeMenu(delta);
    	updateTimePageTurninig(delta);
    	completionPageTurning(delta);
    }
    
    /**
     * Only the menu timer moves here, so no turn animation advances while this is called instead
     * of updateRunningState.
     */
    public static void updateMenuState(float delta) {
    	updateTimeMenu(delta);
    }
    
    public static float timeMenu = -1;
    /**
     * Example: a toggle sets 0.01. Adding each delta past 10 makes it -1, and at -1 it stays idle.
     */
    private static void updateTimeMenu(float delta) {
    	if (timeMenu > 0) {
    		timeMenu += delta;
    		if (timeMenu > MAX_TIME_MENU) {
    			timeMenu = -1;
    		}
    	}
    }

    /**
     * A positive value means that turn is animating. While either is positive, touchDown and
     * touchDragged ignore input.
     */
    private static float timeNextPageTurninig = -1;
    public static float timePreviousPageTurninig = -1;
    private static void updateTimePageTurninig(float delta) {
    	if (timeNextPageTurninig > 0) {
    		timeNextPageTurninig += delta;
    		if (timeNextPageTurninig > MAX_TIME_PAGE_TURNING) {
    			timeNextPageTurninig = -1;
    		}
    	}
    	if (timePreviousPageTurninig > 0) {
    		timePreviousPageTurninig += delta;
    		if (timePreviousPageTurninig > MAX_TIME_PAGE_TURNING) {
    			timePreviousPageTurninig = -1;
    		}
    	}
    }

    
    /**
     * Ignored while a turn animates, so the offsets driven by the animation are not overwritten.
     */
    public static void touchDown(float x, float y) {
        if ((timePreviousPageTurninig < 0) && (timeNextPageTurninig < 0)) {
        	addBr = 0;
            touchedDownX = x;
            touchedDownY = y;
            brightnessBeforeChange = MyStorage.brightness;    
        }
    }
    
    public static void touchDragged(float x, float y) {
        if ((timePreviousPageTurninig < 0) && (timeNextPageTurninig < 0)) {
            // A drag with no recorded start, such as after clearTouchData, takes this position as
            // the touch-down.
            if ((touchedDownX < 0) || (touchedDownY < 0)) {
                touchDown(x, y);
            } else {
                draggedDX = x - touchedDownX;
                draggedDY = y - touchedDownY;
                // Page 0 cannot be dragged back, and page pagesCount cannot be dragged forward.
                // The clamped axis then reads as no movement.
                if ((MyStorage.currentPageNumber == 0) && (draggedDX > 0)) {
                    draggedDX = 0;
                }
                if ((MyStorage.currentPageNumber == TextFormatter.pagesCount) && (draggedDX < 0)) {
                    draggedDX = 0;
                }
                // Brightness is applied in every state. Fold geometry is updated only while
                // running and only when flippingIndex is 0.
                calcBrightness();
                if (state == WORLD_RUNNING_STATE) {
                    if (MyStorage.flippingIndex == 0) {
                        calcCornersPoints();
                    }
                } else {
                	// Outside the running state the offsets are zeroed after the brightness
                	// change. touchUp then treats the release as a tap, which in menu state
                	// toggles back to running.
                	draggedDX = 0;
                	draggedDY = 0;
                }
            }
        }
    }

    /**
     * Brightness offset of the current drag: draggedDY / 1000, so a drag of 200 adds 0.2.
     */
    public static float addBr = 0;
    /**
     * Only near-vertical drags count. Example: a baseline of 0.5 and draggedDY of -600 give -0.1,
     * which is clamped to 0.05; the upper limit is 1.
     */
    private static void calcBrightness() {
        if ((draggedDX > -SMALL_TOUCH_SIZE) &&
                (draggedDX < SMALL_TOUCH_SIZE) && ((draggedDY < -SMALL_TOUCH_SIZE) || (draggedDY > SMALL_TOUCH_SIZE))) {
            addBr = draggedDY / 1000.0f;
            MyStorage.brightness = brightnessBeforeChange + addBr;
            if (MyStorage.brightness < 0.05f)
                MyStorage.brightness = 0.05f;
            if (MyStorage.brightness > 1)
                MyStorage.brightness = 1;
        }
    }

    /**
     * A backward drag gives the strip (0, 0)-(dx/2, 1024). A forward drag with dy > 0 or dx >= 0
     * moves a folded corner. Otherwise the strip runs from 576 + dx to 576 + dx/2, clamped at 0;
     * dx = -300 gives 276 and 426.
     */
    private static void calcCornersPoints() {
        if ((MyStorage.currentPageNumber > 0) && (draggedDX > 0)) {
            rectCorner0.set(0, 0);
            rectCorner1.set(draggedDX * 0.5f, 1024);
        } else if (MyStorage.currentPageNumber < TextFormatter.pagesCount) {
            if ((draggedDY > 0) || (draggedDX >= 0)) {
                rectCorner0.set(-1, -1);
                rectCorner1.set(-1, -1);
                pointDraggedCorner.x = draggedDX + 576.0f;
                pointDraggedCorner.y = draggedDY;
                float len2 = pointDraggedCorner.len2();
                // Keeps the corner within 576 of the origin by scaling its vector down to that
                // length.
                if (len2 > 576.0f * 576.0f) {
                    pointDraggedCorner.scl(576.0f / (float)Math.sqrt(len2));
                }
                // The strict bounds keep 576 - x and y nonzero for the divisions below. A corner
                // outside them leaves pointDraggedCorner2 and pointDraggedCorner3 at their earlier
                // values.
                if (!((pointDraggedCorner.x <= 0) || (pointDraggedCorner.x >= 576) || (pointDraggedCorner.y <= 0) || (pointDraggedCorner.y >= 1024))) {
                    tmpVector.set(pointDraggedCorner);
                    tmpVector.x -= 576.0f;
                    // Fold line is the perpendicular bisector of (576, 0) and the corner. Example:
                    // dx = -200 and dy = 100 give a corner of (376, 100) and r2 = 50000, so the
                    // fold crosses at (451, 0) and (576, 250).
                    float r2 = tmpVector.len2();
                    pointDraggedCorner2.set(576 - (0.5f * r2) / (576 - pointDraggedCorner.x), 0);
                    pointDraggedCorner3.set(576, (0.5f * r2) / pointDraggedCorner.y);
                }
            } else {
                float x0 = 576 + draggedDX;
                if (x0 < 0) {
                    x0 = 0;
                }
                float x1 = 576 + draggedDX * 0.5f;
                if (x1 < 0) {
                    x1 = 0;
                }
                rectCorner0.set(x0, 0);
                rectCorner1.set(x1, 1024);
            }
        }
    }
 
    /**
     * Returns the line unchanged when it already fills the width or has one word. Otherwise it
     * inserts addCount extra spaces between words.
     */
    private static String recalcString(String string) {
        String strNew = "";
        int len = TextFormatter.getLength(string);
        if (len * Assets.TEXT_SCALE[MyStorage.fontShowValueX] < Assets.MAX_STRING_LENGTH) {
            // Number of extra spaces that fill the line to MAX_STRING_LENGTH (529.92). With a scale of
            // 1, a length of 500 and probelLength 10, that is (29.92 / 10) cut to 2.
            int addCount = (int) ((Assets.MAX_STRING_LENGTH / Assets.TEXT_SCALE[MyStorage.fontShowValueX] - len) / TextFormatter.probelLength);
            if (addCount > 0) {
                String[] words = string.split(" ");
                if (words.length > 1) {
                    // A line that is split with an empty first token, or whose first token starts
                    // with something other than a letter, « or ", keeps its first gap at one
                    // space. Padding then goes to the remaining words.length - 2 gaps; with
                    // exactly two tokens no padding is added.
                    if ((words[0].length() == 0) || ((words.length > 2) && !(Character.isLetter(words[0].charAt(0))) && (words[0].charAt(0) != '«') && (words[0].charAt(0) != '"'))) {
                        int n1 = words.length > 2 ? addCount / (words.length - 2) : 0;
                        // n1 spaces go to every gap and n2 gaps get one more. Example: addCount 7
                        // over 3 gaps gives n1 = 2 and n2 = 1, so the gaps get 3, 2 and 2.
                        int n2 = addCount - (words.length - 2) * n1;
                        if (words.length > 1) {
                            strNew += words[0] + " ";
                        }
                        for (int i = 1; i < words.length - 1; i++) {
                            strNew += words[i] + " ";
                            for (int j = 0; j < n1; j++) {
                                strNew += " ";
                            }
                            if (i <= n2) {
                                strNew += " ";
                            }
                        }
                    } else {
                        int n1 = addCount / (words.length - 1);
                        int n2 = addCount - (words.length - 1) * n1;
                        for (int i = 0; i < words.length - 1; i++) {
                            strNew += words[i] + " ";
                            for (int j = 0; j < n1; j++) {
                                strNew += " ";
                            }
                            if (i < n2) {
                                strNew += " ";
                            }
                        }
                    }
                    return strNew + words[words.length - 1];
                }
            }
        }
        return string;
    }

    /**
     * The last line of a paragraph is not spread out. addCount spaces are appended after its text
     * instead.
     */
    private static String recalcLastString(String string) {
        String strNew = "";
        int len = TextFormatter.getLength(string);
        if (len * Assets.TEXT_SCALE[MyStorage.fontShowValueX] < Assets.MAX_STRING_LENGTH) {
            int addCount = (int) ((Assets.MAX_STRING_LENGTH / Assets.TEXT_SCALE[MyStorage.fontShowValueX] - len) / TextFormatter.probelLength);
            if (addCount > 0) {
                strNew = string;
                for (int i = 0; i < addCount; i++) {
                    strNew += " ";
                }
            } else {
                strNew = string;
            }
        } else {
            strNew = string;
        }
        return strNew;
    }

    /**
     * The indent width, scaled like the text, is taken off the available width. indentionStr is
     * prefixed only when padding is added; a single word or a full line comes back without it.
     */
    private static String recalcFirstString(String string) {
        String strNew = "";
        int len = TextFormatter.getLength(string);
        float maxLen = Assets.MAX_STRING_LENGTH - TextFormatter.indentionL * Assets.TEXT_SCALE[MyStorage.fontShowValueX];
        if (len * Assets.TEXT_SCALE[MyStorage.fontShowValueX] < maxLen) {
            int addCount = (int) (((maxLen) / Assets.TEXT_SCALE[MyStorage.fontShowValueX] - len) / TextFormatter.probelLength);
            if (addCount > 0) {
                String[] words = string.split(" ");
                strNew = TextFormatter.indentionStr;
                if (words.length > 1) {
                    int n1 = addCount / (words.length - 1);
                    int n2 = addCount - (words.length - 1) * n1;
                    for (int i = 0; i < words.length - 1; i++) {
                        strNew += words[i] + " ";
                        for (int j = 0; j < n1; j++) {
                            strNew += " ";
                        }
                        if (i < n2) {
                            strNew += " ";
                        }
                    }
                    return strNew + words[words.length - 1];
                } else {
                    strNew = string;
                }
            } else {
                strNew = string;
            }
        } else {
            strNew = string;
        }
        return strNew;
    }

    /**
     * The last line of a paragraph is padded at the end, the first gets the indent, and all others
     * are justified. The result replaces the line in TextFormatter.lines.
     */
    private static void recalcTextString(int lineNumber) {
        String strNew;
        if (TextFormatter.lineType.get(lineNumber) == TextFormatter.TYPE_LAST) {
            strNew = recalcLastString(TextFormatter.lines.get(lineNumber));
        } else if (TextFormatter.lineType.get(lineNumber) == TextFormatter.TYPE_FIRST) {
            strNew = recalcFirstString(TextFormatter.lines.get(lineNumber));
        } else {
            strNew = recalcString(TextFormatter.lines.get(lineNumber));
        }
        TextFormatter.lines.set(lineNumber, strNew);
    }

    private static void recalcTextForPage(int pageNumber) {
        if ((pageNumber < 0) || (pageNumber >= TextFormatter.pagesCount)) {
            return;
        }
        int fromI = pageNumber * TextFormatter.linesCountPerPage;
        int toI = (pageNumber + 1) * TextFormatter.linesCountPerPage;
        if (toI > TextFormatter.lines.size()) {
            toI = TextFormatter.lines.size();
        }
        for (int i = fromI; i < toI; i++) {
            recalcTextString(i);
        }
    }

    /**
     * Re-justifies pages currentPageNumber - 2, - 1 and + 0 that fall in range. Page 5 covers
     * pages 3, 4 and 5.
     */
    public static void recalcTextForCurrentPage() {
        if (MyStorage.currentPageNumber > 1)
            recalcTextForPage(MyStorage.currentPageNumber - 2);
        if ((MyStorage.currentPageNumber >= 1) && (MyStorage.currentPageNumber <= TextFormatter.pagesCount))
            recalcTextForPage(MyStorage.currentPageNumber - 1);
        if (MyStorage.currentPageNumber < TextFormatter.pagesCount)
            recalcTextForPage(MyStorage.currentPageNumber);
    }

    private static void completionPageTurning(float delta) {
    	// Final offset multiplier: 2 for flippingIndex 0 and 1 for flippingIndex 1. Any other
    	// value leaves 0, so the turn finishes on the next update.
    	float k = 0;
        if (MyStorage.flippingIndex == 0) {
            k = 2.0f;
        }
        if (MyStorage.flippingIndex == 1) {
            k = 1.0f;
        }
        // A forward turn first brings draggedDY down to 0 or below, then draggedDX down to -k *
        // 576 (-1152 when k is 2). Only then does the page advance.
        if (timeNextPageTurninig > 0) {
            if (draggedDY > 0) {
                draggedDY -= TURN_PAGE_SPEED * delta;
                calcCornersPoints();
            } else {
                if (draggedDX > -k * 576) {
                    draggedDX -= TURN_PAGE_SPEED * delta;
                    calcCornersPoints();
                } else {
                    MyStorage.currentPageNumber++;
                    recalcTextForCurrentPage();
                    calcShowMyAd();

                    // This is called on every completed forward turn, whatever showMyAd holds.
                    Bookbase.listener.showInterstitialAdmobAd();
                    timeNextPageTurninig = -1;
                    clearTouchData();
                }
            }
        }

        // A backward turn first moves draggedDX up to 576 through calcCornersPoints. It then goes
        // on to k * 576 with a strip from dx - 576 to dx / 2; dx = 800 gives 224 and 400.
        if (timePreviousPageTurninig > 0) {
            if (draggedDX < 576) {
                draggedDX += TURN_PAGE_SPEED * delta;
                calcCornersPoints();
            } else {
                if (draggedDX < k * 576) {
                    draggedDX += TURN_PAGE_SPEED * delta;
                    float x1 = draggedDX * 0.5f;
                    float x0 = 2 * x1 - 576;
                    rectCorner0.set(x0, 0);
                    rectCorner1.set(x1, 1024);
                } else {
                    MyStorage.currentPageNumber--;
                    recalcTextForCurrentPage();
                    timePreviousPageTurninig = -1;
                    clearTouchData();
                }
            }
        }
    }

    
    /**
     * The x and y of the release are not read. Tap zones use the touch-down position.
     */
    public static void touchUp(float x, float y) {
        boolean haveToClearTouch = true;
        if ((touchedDownX < 0) || (touchedDownY < 0)) {
            clearTouchData();
            return;
        }
        if ((draggedDX > MIN_TURN_PAGE_SIZE) && (MyStorage.currentPageNumber > 0)
                && (state == WORLD_RUNNING_STATE)) {
            // A release during an already animating turn only restarts its timer at 0.01f and
            // plays no second sound.
            if (timePreviousPageTurninig < 0) {
                listener.bookSound();
            }
            timePreviousPageTurninig = 0.01f;
            // A started turn keeps the touch offsets, because the animation continues from the
            // current draggedDX and draggedDY.
            haveToClearTouch = false;
        }
        if ((draggedDX < -MIN_TURN_PAGE_SIZE) && (MyStorage.currentPageNumber < TextFormatter.pagesCount)
                && (state == WORLD_RUNNING_STATE)) {
            if (timeNextPageTurninig < 0) {
                listener.bookSound();
            }
            timeNextPageTurninig = 0.01f;
            haveToClearTouch = false;
        }
        if ((draggedDX > -SMALL_TOUCH_SIZE) &&
                (draggedDX < SMALL_TOUCH_SIZE) && (draggedDY > -SMALL_TOUCH_SIZE) && (draggedDY < SMALL_TOUCH_SIZE)) {
            if (state == WORLD_MENU_STATE) {
                changeMenuState();
            } else {
                if (touchedDownX < PREVIOS_PAGE_X) {
                    if ((MyStorage.currentPageNumber > 0) && (state == WORLD_RUNNING_STATE)) {
                        timePreviousPageTurninig = 0.01f;
                        listener.bookSound();
                        haveToClearTouch = false;
                    }
                } else {
                    if (touchedDownX < NEXT_PAGE_X) {
                        changeMenuState();
                    } else {
                        if ((MyStorage.currentPageNumber < TextFormatter.pagesCount) && (state == WORLD_RUNNING_STATE)) {
                            timeNextPageTurninig = 0.01f;
                            listener.bookSound();
                            haveToClearTouch = false;
                        }
                    }
                }
            }
        }
        if (haveToClearTouch) {
            clearTouchData();
        }
    }

	/**
	 * Toggles between running and menu, restarting timeMenu and playing bulkSound. In any other
	 * state it does nothing.
	 */
	private static void changeMenuState() {
		if (state == WORLD_MENU_STATE) {
        	state = WORLD_RUNNING_STATE;
        	timeMenu = 0.01f;
        	listener.bulkSound();
        } else {
        	if (state == WORLD_RUNNING_STATE) {
            	state = WORLD_MENU_STATE;
            	timeMenu = 0.01f;
            	listener.bulkSound();
        	}
        }
	}

    /**
     * nextInt(10) is uniform over 0 to 9, so showMyAd is true about one time in ten.
     */
    private static void calcShowMyAd() {
        int v = random.nextInt(10);
        showMyAd = (v == 0);
    }
}
