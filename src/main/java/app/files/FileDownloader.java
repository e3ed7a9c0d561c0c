/*
 * Downloads a URL into a file on a one-shot background thread while updating a progress dialog,
 * then hands control back to the main thread. The finally block posts the dialog's dismissal and
 * then the display callback to the main looper in that order, so display always runs after the
 * dialog closes, whether the download succeeded or failed.
 */
package app.files;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FileDownloader {
	
	//Download file from url and display progressDialog
	public static void downloadFile(String url, File f, ProgressDialog pbar, Runnable display) {
		ExecutorService executor = Executors.newSingleThreadScheduledExecutor();
		Handler handler = new Handler(Looper.getMainLooper());
		executor.execute(() -> transferFile(url,f,pbar,handler,display));
		// shutdown lets the single queued task finish and then ends the thread; no further tasks
		// are accepted.
		executor.shutdown();
	}
	
	private static void transferFile(String url, File f, ProgressDialog pbar, Handler hand, Runnable display) {
		try {
			URL u = new URL(url);
			URLConnection conn = u.openConnection();
			int contentLength = conn.getContentLength();

			ReadableByteChannel rbc = Channels.newChannel(conn.getInputStream());

			FileOutputStream fos = new FileOutputStream(f);
			FileChannel fc = fos.getChannel();
			int download = 0;
			long read;
			// Reads to the end of the stream, as the length is -1 when the server sends none
			while ((read = fc.transferFrom(rbc, download, 10240)) > 0) {
				download = (int) (download + read);
				// Percent done, e.g. 5120 of 20480 bytes gives 25; the long multiply keeps
				// download*100 from overflowing int.
				pbar.setProgress((int)(download*100L/contentLength));
			}
			
			fc.close();
			rbc.close();
			// Only a known length can fail this check.
			if (download < contentLength)
				throw new IOException("Download ended after " + download + " of " + contentLength + " bytes");

		} catch (Exception e) {
			e.printStackTrace();
			// A partial file would pass for a downloaded one
			f.delete();
		} finally {
			hand.post(pbar::dismiss);
			hand.post(display);
		}
	}
}
