package com.elvilor.kg_abookn;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads an image from a URL off the main thread and sets it on an ImageView. A failed load leaves the
 * view as it is.
 */
public class ImageDownloader {

	public enum Mode { CORRECT }

	Mode mode = Mode.CORRECT;

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void download(final String url, final ImageView imageView) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(25000);
					if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
						return;
					InputStream in = conn.getInputStream();
					final Bitmap bitmap;
					try {
						bitmap = BitmapFactory.decodeStream(in);
					} finally {
						in.close();
					}
					if (bitmap != null) {
						imageView.post(new Runnable() {
							@Override
							public void run() {
								imageView.setImageBitmap(bitmap);
							}
						});
					}
				} catch (Exception e) {
				} finally {
					if (conn != null)
						conn.disconnect();
				}
			}
		}).start();
	}
}
