/*
 * Holds a hymn's verses in display order, expanding a refrain stored as the first entry once at
 * construction from the current settings; later settings changes don't reorder an existing list.
 */
package app.verses;

import java.util.ArrayList;
import java.util.List;

import app.util.AppSettings;

public class VerseList {
	private final List<Verse> verses;
	
	public VerseList(List<Verse> verses) {
		this.verses = arrangeRefrain(verses);
	}
	
	//A refrain stored first (-2: before each verse, -1: after each verse) is repeated,
	//or shown only once when single chorus and continuous content are both enabled
	private List<Verse> arrangeRefrain(List<Verse> verses) {
		boolean singleRefrain = AppSettings.isSingleChorus() && AppSettings.isContinuousContent();
		List<Verse> list = null;
		
		// [R, S0, S1] with R numbered -2 gives [R, S0, R, S1], or [R, S0, S1] for a single
		// refrain; with -1 the refrain follows: [S0, R, S1, R] or [S0, R, S1]. Other first numbers
		// keep the list as given; an empty list throws on get(0).
		if(verses.get(0).getNumber()==-2) {
			list = new ArrayList<>();
			boolean hasRef = false;
			for(int i=1; i<verses.size(); i++) {
				if(!hasRef || !singleRefrain) {
					list.add(verses.get(0));
					hasRef = true;
				}
				list.add(verses.get(i));
			}
		}
		else if(verses.get(0).getNumber()==-1) {
			list = new ArrayList<>();
			boolean hasRef = false;
			for(int i=1; i<verses.size(); i++) {
				list.add(verses.get(i));
				if(!hasRef || !singleRefrain) {
					list.add(verses.get(0));
					hasRef = true;
				}
			}
		}
		return list != null ? list : verses;
	}
	
	public Verse getVerse(int i) {
		return verses.get(i);
	}
	
	public List<Verse> getVerses() {
		return verses;
	}
	
	public int getCount() {
		return verses.size();
	}
}
