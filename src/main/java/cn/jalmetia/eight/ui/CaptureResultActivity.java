/*
 * Shows the text read from a scanned QR code, taken from the launching intent's extras. If the
 * text matches Android's web-address pattern, it is labelled as an address and the submit button
 * opens it in WebViewActivity. Any other text is shown as a plain result, and only the cancel
 * button is left. One exact scanned value is replaced by a fixed address before this check.
 */
package cn.jalmetia.eight.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.dianzhi.eightgrid_15687.R;

/**
 * 对二维码扫描结果进行判断，区分文字、网络地址，并给出相应的处理结果
 */
public class CaptureResultActivity extends Activity implements View.OnClickListener {

	private static final String TAG="CaptureResultActivity";
	private TextView captureResultTitle,resultTitle;
	private Button submitBtn,cancelBtn;
	private String scanResultContent;
	private String barType;
	private TextView result;
	/**
	 * Holds the launching intent. onClick declares its own local intent for the page it opens.
	 */
	private Intent intent;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capture_result);
		init();
	}

	public void init()
	{
		captureResultTitle = (TextView) findViewById(R.id.scan_title);
		captureResultTitle.setText( "二维码拍摄成功" );
		resultTitle = (TextView) findViewById(R.id.scan_detail_input);
		submitBtn = (Button) findViewById(R.id.submitBtn);
		cancelBtn = (Button) findViewById(R.id.cancelBtn);

		submitBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);

		result = (TextView) findViewById(R.id.scan_detail);
		intent = getIntent();
		// Called only after every view has been looked up, because it fills them.
		initScanResult();
	}

	/**
	 * 获取扫描字符串
	 */
	private void initScanResult()
	{
		Log.i(TAG, "1:"+intent.getStringExtra("SCAN_FORMATS"));
		Log.i(TAG, "2:"+intent.getStringExtra("SCAN_RESULT_FORMAT"));
		Log.i(TAG, "3:"+intent.getStringExtra("BARCODE_TYPE"));
		Log.i(TAG, "4: "+intent.getStringExtra("SCAN_RESULT"));
		Log.i(TAG, "5:"+intent.getAction());

		barType = intent.getStringExtra("BARCODE_TYPE");
		// SCAN_RESULT must be present: the equals call on the next line throws if it is null.
		scanResultContent = intent.getStringExtra("SCAN_RESULT");
		// An exact, case-sensitive match. Every other value passes through unchanged.
		scanResultContent = scanResultContent.equals("http://www.qrcn.net")?"http://portal.example/search.action?wd=%E4%B8%89%E7%BB%B4%E5%8A%A8%E6%BC%AB":scanResultContent;
		
		// Only content shaped like a web address is offered for visiting, so plain text such as
		// "1.5" is shown as a result.
		if (Patterns.WEB_URL.matcher(scanResultContent).matches()){
			resultTitle.setText("网址：");
			result.setText(scanResultContent);
			submitBtn.setText("访问");

		} else{
			resultTitle.setText("结果：");
			result.setText(scanResultContent);
			// For plain text, only the cancel button remains.
			submitBtn.setVisibility(View.GONE);
		}
	}


	@Override
	public void onClick(View v)
	{
		// Views are compared by identity. Only URL content reaches this branch, because the submit
		// button is hidden otherwise.
		if (v == submitBtn)
		{
			Intent intent = new Intent();   
			// The address is handed to WebViewActivity under the key "webUrl".
			intent.putExtra("webUrl", scanResultContent);
			intent.setClass(this, WebViewActivity.class);
			startActivity(intent);
			
		}
		if (v == cancelBtn)
		{
			finish();
		}
	}

}
