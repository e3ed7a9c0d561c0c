/*
 * Extracts every entry of a zip file into a folder, reading each entry fully into memory before
 * writing it as folder/name, and deletes the zip only after all entries were written. Any
 * exception stops extraction and leaves the zip and the files already written in place.
 */
package app.files;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipExtractor {

	//Extract zip file to folder
	public static void unzip(File f, File folder) {
		try {
			ZipFile zipFile = new ZipFile(f);
			Enumeration<? extends ZipEntry> enu = zipFile.entries();
			
			while(enu.hasMoreElements()) {
				ZipEntry ze = enu.nextElement();
				//Skip entries that would be written outside the target folder
				if (!new File(folder, ze.getName()).getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator))
					continue;
				InputStream is = zipFile.getInputStream(ze);
				DataInputStream dis = new DataInputStream(is);
				// The buffer is sized from the entry's declared uncompressed size.
				byte[] ba = new byte[(int) ze.getSize()];
				dis.readFully(ba);
				dis.close();
				is.close();
				FileOutputStream fos = new FileOutputStream(folder+"/"+ze.getName());
				fos.write(ba);
				fos.close();
			}
			zipFile.close();
			
			f.delete();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
