/*
 * Keeps hymn PDFs as numbered files in a Documents folder under the app's private files directory,
 * creating that folder on every lookup so callers never get a missing directory. getReversedPdf
 * reads one stored file, reverses its bytes end to end and writes the result to one shared cache
 * file, so each call replaces the file an earlier call returned.
 */
package app.files;

import android.os.Environment;

import com.pelvenor.sdahymnalpro.Hymnal;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class DocumentFiles {
	
	public static void clearDocuments() {
		// listFiles gives null when the directory cannot be read; the result of each delete is
		// ignored.
		File[] files = getDocumentsDir().listFiles();
		if (files != null) {
			try {
				for (File file : files)
					file.delete();
				
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	public static File getDocumentsDir() {
		File dir = new File(Hymnal.getAppContext().getFilesDir(), Environment.DIRECTORY_DOCUMENTS);
		if (!dir.exists())
			dir.mkdirs();
		return dir;
	}
	
	public static File getPdfFile(int no) {
		return new File(getDocumentsDir(), "/"+no+".pdf");
	}
	
	public static int countPdfFiles() {
		// Counts every regular file in the folder, whatever its extension; subfolders are skipped.
		File[] fs = getDocumentsDir().listFiles(File::isFile);
		return fs == null ? 0 : fs.length;
	}
	
	public static File getReversedPdf(int no) {
		File f = getPdfFile(no);

		try (FileInputStream fin = new FileInputStream(f)){
			DataInputStream din = new DataInputStream(fin);
			int len = (int) f.length();
			byte[] data = new byte[len];
			din.readFully(data);
			din.close();
			fin.close();
			
			// Swaps from both ends toward the middle, e.g. bytes A B C D E become E D C B A; the
			// middle byte of an odd length stays put.
			for(int i=0; i<len/2; i++) {
			    byte temp = data[i];
			    data[i] = data[len-i-1];
			    data[len-i-1] = temp;
			}
			
			File f2 = new File(Hymnal.getAppContext().getCacheDir(), "temp.pdf");
			FileOutputStream fout = new FileOutputStream(f2);
			fout.write(data);
			fout.close();
			
			return f2;

		} catch (IOException ex) {
			ex.printStackTrace();
			
		}
		// Reached only when reading or writing failed.
		return null;
	}
}
