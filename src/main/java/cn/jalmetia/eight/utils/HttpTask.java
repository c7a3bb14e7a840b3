/*
 * Each instance makes one request once start() runs it on its own thread. The handler receives the
 * result in a message with what 0, so the caller reads msg.obj on the handler's looper.
 */
package cn.jalmetia.eight.utils;

import android.os.Handler;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts an XML request and hands the UTF-8 reply body, or null on any failure, to the handler as
 * msg.obj.
 */
public class HttpTask extends Thread {

	private final String url;
	private final String xml;
	private final Handler handler;

	public HttpTask(String url, String xml, Handler handler) {
		this.url = url;
		this.xml = xml;
		this.handler = handler;
	}

	@Override
	public void run() {
		String body = null;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(xml.getBytes("UTF-8"));
			out.close();
			// Any status other than 200 leaves body null, the same result the handler gets after
			// an IOException.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream in = conn.getInputStream();
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				// Copies the reply in 4096-byte chunks until read returns -1 at the end of the
				// stream.
				for (int n; (n = in.read(buffer)) != -1;) {
					bytes.write(buffer, 0, n);
				}
				in.close();
				body = bytes.toString("UTF-8");
			}
			conn.disconnect();
		} catch (IOException e) {
			Log.e("HttpTask", url, e);
		}
		// Sent after the try block, so the handler hears back after success and after an
		// IOException alike.
		handler.sendMessage(handler.obtainMessage(0, body));
	}
}
