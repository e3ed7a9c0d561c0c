/*
 * Turns verse numbers into "Strofa n" and "Refren" labels, either for a whole hymn as one string
 * or for one verse shown in a pair of TextViews. Numbers 0 and up are stanzas counted from zero,
 * -1 and -2 mark a refrain, and -3 switches to a fixed mapping where odd numbers are stanzas and
 * even ones refrains.
 */
package app.util;

import android.content.Context;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import app.settings.SheetIds;
import app.verses.Verse;

public class HymnTextFormatter {

	//Builds the whole hymn text with its Strofa/Refren labels
	public static String buildLabels(int no, List<Verse> verses) {
		StringBuilder data = new StringBuilder();
		int prevNo = -99;
		boolean gotChorus = false;
		
		for (Verse v : verses) {
			int currNo = v.getNumber();
			String vs = v.getText();
			
			// prevNo carries the mode of the last labelled verse, so once a -1, -2 or -3 appears
			// every later verse is labelled by that mode. Trace [0, -1, 1, -1, 2, -1]: Strofa 1,
			// Refren, Strofa 2, nothing, Strofa 3, nothing, since gotChorus lets only the first
			// refrain be labelled.
			if (currNo != -3 && prevNo != -3) {
				if (currNo != -2 && prevNo != -2) {
					if (currNo != -1 && prevNo != -1) {
						if (currNo == 0 || prevNo == 0) {
							// A one-verse hymn gets no stanza label.
							if (verses.size() > 1)
								data.append("Strofa ").append(++currNo);

							prevNo = 0;
						}

					} else {
						if (currNo == -1 && !gotChorus) {
							data.append("Refren");
							gotChorus = true;

						} else if (currNo > -1)
							data.append("Strofa ").append(++currNo);

						prevNo = -1;
					}

				} else {
					if (currNo == -2 && !gotChorus) {
						data.append("Refren");
						gotChorus = true;

					} else if (currNo > -2)
						data.append("Strofa ").append(currNo + 1);

					prevNo = -2;
				}

			} else {
				if (currNo == -3)
					data.append("Strofa ").append(1);

				else {
					if (currNo % 2 == 0)
						data.append("Refren");

					else {
						if (currNo == -1)
							data.append("Strofa ").append(2);

						else if (currNo == 1)
							data.append("Strofa ").append(3);

						else if (currNo == 3)
							data.append("Strofa ").append(4);

						else if (currNo == 5)
							data.append("Strofa ").append(5);
					}
				}
				
				prevNo = -3;
			}
			
			data.append("\n").append(vs).append("\n\n");
		}
		
		return data.toString();
	}
	
	public static void showVerse(Context ctx, TextView verse, TextView labels, int no, Verse v, int verseCount) {
		verse.setText(v.getText());
		AppSettings.applyFont(ctx, verse);
		
		if(labels==null)
			return;
		
		int verseNo = v.getNumber();
		String verseRef = "Refren";
		
		//For hymns 426, 500, 713, 764 and 910, we show specific labels
		if (no==426 || no==500 || no==713 || no==764 || no==910) {
			if (verseNo == -3) verseRef = "Strofa 1";
			else if (verseNo == -1) verseRef = "Strofa 2";
			else if (verseNo == 1) verseRef = "Strofa 3";
			else if (verseNo == 3) verseRef = "Strofa 4";
			else if (verseNo == 5) verseRef = "Strofa 5";
		}
		
		//For the hymns in SheetIds and for a hymn of one verse, we hide labels
		else if(Arrays.asList(SheetIds.sheetIds).contains(no) || verseCount==1)
			verseRef = "";
		
		//For the other hymns
		else {
			// -1 and -2 keep the "Refren" default; e.g. 0 gives Strofa 1.
			if (verseNo != -1 && verseNo != -2) {
				verseRef = "Strofa " + (verseNo + 1);
			}
		}
		
		labels.setText(verseRef);
		AppSettings.applyFont(ctx, labels);
	}
}
