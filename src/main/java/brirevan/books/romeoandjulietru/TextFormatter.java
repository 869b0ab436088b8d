/*
 * Breaks book text into lines that fit the screen width and counts the pages they fill. format
 * resets the shared static lists and measures a space and the usable unscaled width. It then runs
 * formatParagraph on each newline-separated paragraph, which appends to lines, lineType and
 * worldNumber in step, so index k of each list describes the same line. Widths come from
 * letterWidth, which calcLetters fills from the font glyphs before any measuring.
 */
package brirevan.books.romeoandjulietru;

import java.util.ArrayList;
import java.util.List;

public class TextFormatter {
	/**
	 * Counts the spaces of first-line indent; at 0, indentionL is 0 and indentionStr stays empty.
	 */
	private static final int INDENTION_N = 0;
	public static final int TYPE_OTHER = 0;
	public static final int TYPE_FIRST = 1;
	public static final int TYPE_LAST = 2;
	private static String[] paragraph;
	private static String[] words;
	public static List<String> lines =null;
	public static List<Integer> lineType =null;
	public static int probelLength;
	public static int indentionL=0;
	public static String indentionStr="";
	public static List<Integer> worldNumber=null;
	public static float lineHeight = 0;
	public static int linesCountPerPage =0;
	public static int pagesCount =0;
	/**
	 * Indexed by char code, so every char fits; a char with no measured glyph counts as width 0.
	 */
	private static int[] letterWidth = new int[65536];
	public static int currentWorldNumber =0;
	
	public static void format(String text,float screenWidth){
		float font_scale = Assets.TEXT_SCALE[MyStorage.fontShowValueX];
		calcLetters();
		paragraph = text.split("\n");
		if(lines==null){
			lines = new ArrayList<String>();
		}else{
			lines.clear();
		}
		
		if(lineType==null){
			lineType = new ArrayList<Integer>();
		}else{
			lineType.clear();
		}
		if(worldNumber == null){
			worldNumber = new ArrayList<Integer>();
		}else{
			worldNumber.clear();
		}
		probelLength = getLength(" ");
		
		// Dividing by the scale lets unscaled glyph advances be compared directly with the width.
		float unScaledtWidnth = screenWidth/font_scale;
		indentionL = probelLength*INDENTION_N;
		indentionStr="";
		for (int i=0; i<INDENTION_N; i++){
			indentionStr = indentionStr+" ";
		}
		lineHeight = Assets.font.getData().lineHeight * font_scale * Assets.kHeight;
		// Truncates, then adds one, so 10.4 lines of room gives 11 per page.
		linesCountPerPage = (int)(GameScreen.TEXT_HEIGHT / lineHeight)+1;
		
		currentWorldNumber=0;
		for (int i=0; i<paragraph.length; i++){
			formatParagraph(i, unScaledtWidnth);
		}
		// Rounds up: 25 lines at 11 per page gives 2 full pages with 3 left over, so 3.
		pagesCount = lines.size() / linesCountPerPage;
		if(lines.size() % linesCountPerPage >0){
			pagesCount++;
		}
	}
	

	private static void formatParagraph(int paragraphNumber, float screenWidth){
		words = paragraph[paragraphNumber].split(" ");
		String str = "";
		int strlen = getLength(str);
		boolean firstLine = true;
		for (int i=0; i<words.length; i++){
			int wordLen = getLength(words[i]);
			if(words[i].length()==0){
				firstLine=false;
			}else{
				if(Character.isLetter(words[i].charAt(0)) || words[i].charAt(0)=='«' || words[i].charAt(0)=='\"'){
				}else{
					firstLine=false;
				}
			}
			boolean newStr;
			if(firstLine){
				// strlen adds a space width for every word, including the first, so the test
				// counts one more space than str holds.
				newStr = indentionL+strlen+probelLength+wordLen>screenWidth;
			}else{
				newStr = strlen+probelLength+wordLen>screenWidth;
			}
			// If the first word alone is too wide, the empty str is still added as a line.
			if (newStr){
				lines.add(str);
				if(firstLine){
					lineType.add(TYPE_FIRST);
					firstLine=false;
				}else{
					lineType.add(TYPE_OTHER);
				}
				// Each entry is the running count of non-empty words through this line's end, and
				// it carries across paragraphs.
				worldNumber.add(currentWorldNumber);
				str = "";
				strlen=0;
			}
			if (strlen==0){
				str = str+words[i];
			}else {
				str = str+" "+words[i];
			}
			if(!words[i].equals("\r") && !words[i].equals("")){
				currentWorldNumber++;
			}
			strlen+= probelLength+wordLen;
		}
		// The paragraph's remainder always closes as TYPE_LAST, even when it is empty.
		lines.add(str);
		lineType.add(TYPE_LAST);
		worldNumber.add(currentWorldNumber);
	}

	private static void calcLetters(){
		
		for (int i=0; i<Assets.font.getData().glyphs.length;i++){
			if(Assets.font.getData().glyphs[i]!=null){
				for (int j=0; j<Assets.font.getData().glyphs[i].length;j++){
					// Zero-width glyphs are skipped, so those ids keep any earlier value.
					if(Assets.font.getData().glyphs[i][j]!=null && Assets.font.getData().glyphs[i][j].width!=0){
						letterWidth[Assets.font.getData().glyphs[i][j].id] = Assets.font.getData().glyphs[i][j].xadvance;
					}
				}
			}
		}
	}
	
	public static int getLength(String str){
		int len =0;
		for (int i=0; i<str.length(); i++){
			len+=letterWidth[str.charAt(i)];
		}
		return len;
	}
}
