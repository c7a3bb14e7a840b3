/*
 * Checks the scan flow. CaptureActivity decodes a drawn camera frame, CaptureResultActivity
 * handles an address differently from plain text, and WebViewActivity loads the visited address.
 * frame() draws a code into the luminance plane of an NV21 buffer.
 */
package cn.jalmetia.eight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import cn.dianzhi.eightgrid_15687.R;
import cn.jalmetia.eight.ui.CaptureResultActivity;
import cn.jalmetia.eight.ui.WebViewActivity;
import cn.jalmetia.mbrowser.zing.camera.CaptureActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {

	private static final String ADDRESS = "http://shop.example/item?id=7";

	/** A 640x480 NV21 preview frame: white, with the QR code of text when it is not null. */
	private static byte[] frame(String text) throws Exception {
		// NV21 needs width*height luminance bytes plus half as many chroma bytes: 640*480*3/2 =
		// 460800.
		byte[] frame = new byte[640 * 480 * 3 / 2];
		// 128 puts neutral values in the chroma bytes; the loop below overwrites the luminance.
		java.util.Arrays.fill(frame, (byte) 128);
		// An empty BitMatrix is all false, which gives a blank white frame.
		BitMatrix code = text == null ? new BitMatrix(640, 480) : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 640, 480);
		for (int y = 0; y < 480; y++) {
			for (int x = 0; x < 640; x++) {
				// Set bits become black (0) and the others white (0xFF), stored row by row at
				// index y*640+x.
				frame[y * 640 + x] = code.get(x, y) ? 0 : (byte) 0xFF;
			}
		}
		return frame;
	}

	@Test
	public void cameraFrameWithCodeStartsResult() throws Exception {
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class).setup().get();
		// Reads the private camera field to reach the camera that setup() opened through onResume.
		Camera camera = ReflectionHelpers.getField(capture, "camera");
		shadowOf(camera).invokePreviewCallback(frame(null));
		// A frame without a code starts nothing.
		assertNull(shadowOf(capture).getNextStartedActivity());

		shadowOf(camera).invokePreviewCallback(frame(ADDRESS));
		Intent result = shadowOf(capture).getNextStartedActivity();
		assertEquals(CaptureResultActivity.class.getName(), result.getComponent().getClassName());
		assertEquals(ADDRESS, result.getStringExtra("SCAN_RESULT"));
		assertEquals("QR_CODE", result.getStringExtra("BARCODE_TYPE"));
		// Decoding also finishes the capture screen.
		assertTrue(capture.isFinishing());
	}

	private static Activity result(String scanned) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CaptureResultActivity.class).putExtra("SCAN_RESULT", scanned);
		return Robolectric.buildActivity(CaptureResultActivity.class, intent).setup().get();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void addressIsVisitedInWebView() {
		Activity result = result(ADDRESS);
		// An address gets the address label and a visible visit button.
		assertEquals("网址：", text(result, R.id.scan_detail_input));
		Button visit = result.findViewById(R.id.submitBtn);
		assertEquals("访问", visit.getText());
		visit.performClick();
		Intent web = shadowOf(result).getNextStartedActivity();
		// The visit button hands the scanned text on as webUrl.
		assertEquals(ADDRESS, web.getStringExtra("webUrl"));

		Activity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
		// WebViewActivity sets its WebView as the content view, so it is the only child of the
		// content frame.
		WebView view = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(ADDRESS, shadowOf(view).getLastLoadedUrl());
	}

	@Test
	public void plainTextOnlyShowsResult() {
		Activity result = result("hello");
		assertEquals("结果：", text(result, R.id.scan_detail_input));
		assertEquals("hello", text(result, R.id.scan_detail));
		// Plain text hides the visit button.
		assertEquals(View.GONE, result.findViewById(R.id.submitBtn).getVisibility());
		result.findViewById(R.id.cancelBtn).performClick();
		assertTrue(result.isFinishing());

		// One particular scanned address is shown rewritten to a different prefix rather than as
		// scanned.
		assertTrue(text(result("http://www.qrcn.net"), R.id.scan_detail).startsWith("http://portal.example/"));
	}
}
