/*
 * The camera is held only between onResume and onPause. In between, every preview frame goes to
 * onPreviewFrame, which decodes with one shared MultiFormatReader that is reset after each frame.
 */
package cn.jalmetia.mbrowser.zing.camera;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceView;

import cn.jalmetia.eight.ui.CaptureResultActivity;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;

/**
 * Shows the camera preview and decodes its frames until one holds a code, then hands the code
 * to CaptureResultActivity.
 */
public class CaptureActivity extends Activity implements Camera.PreviewCallback {

	private static final String TAG = "CaptureActivity";
	private final MultiFormatReader reader = new MultiFormatReader();
	private SurfaceView preview;
	private Camera camera;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preview = new SurfaceView(this);
		setContentView(preview);
	}

	@Override
	protected void onResume() {
		super.onResume();
		camera = Camera.open();
		try {
			// A failure here is only logged; the callback and the preview below still start.
			camera.setPreviewDisplay(preview.getHolder());
		} catch (IOException e) {
			Log.e(TAG, "preview", e);
		}
		camera.setPreviewCallback(this);
		camera.startPreview();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Clearing the callback before stopping and releasing keeps frames from arriving for a
		// released camera.
		camera.setPreviewCallback(null);
		camera.stopPreview();
		camera.release();
		camera = null;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		// Crops to the whole frame and reads its first width*height bytes as luminance, which in
		// NV21 is the Y plane; false means no horizontal flip.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
				0, 0, size.width, size.height, false);
		try {
			Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
			// Stops further frames, so a frame queued before finish() cannot start a second
			// result.
			camera.setPreviewCallback(null);
			Intent intent = new Intent(this, CaptureResultActivity.class);
			intent.putExtra("SCAN_RESULT", result.getText());
			intent.putExtra("BARCODE_TYPE", result.getBarcodeFormat().name());
			startActivity(intent);
			finish();
		} catch (NotFoundException e) {
			// No code in this frame: wait for the next one.
		} finally {
			reader.reset();
		}
	}
}
