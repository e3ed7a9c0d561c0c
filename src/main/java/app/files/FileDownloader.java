package app.files;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FileDownloader {
	
	//Download file from url and display progressDialog
	public static void downloadFile(String url, File f, ProgressDialog pbar, Runnable display) {
		Executor executor = Executors.newSingleThreadScheduledExecutor();
		Handler handler = new Handler(Looper.getMainLooper());
		executor.execute(() -> transferFile(url,f,pbar,handler,display));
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
			while (download < contentLength) {
				download = (int) (download + fc.transferFrom(rbc, download, 10240));
				pbar.setProgress((int)(download*100L/contentLength));
			}
			
			fc.close();
			rbc.close();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			hand.post(pbar::dismiss);
			hand.post(display);
		}
	}
}
