/*
 * Loads bitmaps either over HTTP or from a local file path, and returns null instead of throwing
 * when an I/O step fails. getImage reads the whole response into memory through readInputStream
 * before decoding it. getBitmaoFromOffline decodes straight from the file stream. Both close their
 * stream through closeQuietly in a finally block.
 */
package com.zalrador.remind.service;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageService {
	/**
	 * 获取网络图片数据
	 * 
	 * @param path
	 * @return
	 */
	public static Bitmap getImage(String path) {
		HttpURLConnection conn = null;
		InputStream inputStream = null;
		try {
			URL url = new URL(path);
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			// A read that stalls longer than 5000 ms raises an IOException, which ends in the null
			// return below.
			conn.setReadTimeout(5000);
			inputStream = conn.getInputStream();
			// The body is read fully into memory first, so the decoder gets a complete array. A
			// body that is not an image makes decodeByteArray return null rather than throw.
			byte[] data = readInputStream(inputStream);
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
			Log.d("ImageService", "获取网络数据失败！");

		} finally {
			// This runs on success and on failure alike: the stream is closed first, then the
			// connection.
			closeQuietly(inputStream);
			if (conn != null) {
				conn.disconnect();
			}
		}
		return null;
	}

	/**
	 * 从本地获取图片数据
	 * 
	 * @param path
	 * @return
	 */
	public static Bitmap getBitmaoFromOffline(String path) {
		Bitmap bitmap = null;
		InputStream inputStream = null;
		try {
			inputStream = new FileInputStream(path);
			bitmap = BitmapFactory.decodeStream(inputStream);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			closeQuietly(inputStream);
		}
		return bitmap;
	}

	/**
	 * 把图片转换成 数据流放在内存中
	 * 
	 * @param inputStream
	 * @return
	 * @throws IOException
	 */
	public static byte[] readInputStream(InputStream inputStream)
			throws IOException {
		// Copies at most 1024 bytes per write until read returns -1; for example, a 2500-byte
		// stream read in full chunks takes writes of 1024, 1024 and 452. The caller keeps
		// ownership of inputStream, and this method does not close it.
		byte[] buffer = new byte[1024];
		int len = 0;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		while ((len = inputStream.read(buffer)) != -1) {
			bos.write(buffer, 0, len);
		}
		// Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the
		// collected bytes.
		bos.close();
		return bos.toByteArray();
	}

	/**
	 * The stream variables are still null when opening failed before assignment, so null is
	 * skipped. Close errors are only printed.
	 */
	private static void closeQuietly(InputStream inputStream) {
		if (inputStream != null) {
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
