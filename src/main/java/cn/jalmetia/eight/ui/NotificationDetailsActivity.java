/*
 * Inflates the details layout, titles it and shows the back button. It then copies the message's
 * title, its time as formatted by ApnListActivity.formatTime, and its content into three text
 * views.
 */
package cn.jalmetia.eight.ui;

import android.os.Bundle;
import android.widget.TextView;

import cn.dianzhi.eightgrid_15687.R;
import cn.jalmetia.eight.bean.ApnData;
import cn.jalmetia.eight.ui.main.BaseActivity;

/**
 * Shows the push message handed in as "apn".
 */
public class NotificationDetailsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notification_details);
		setCurrentTitle(getString(R.string.apns_title));
		// Must follow setContentView, because it looks up title_back in the layout just inflated.
		setLeftBack();
		ApnData data = (ApnData) getIntent().getSerializableExtra("apn");
		((TextView) findViewById(R.id.details_title)).setText(data.getTitle());
		((TextView) findViewById(R.id.details_time)).setText(ApnListActivity.formatTime(data.getTime()));
		((TextView) findViewById(R.id.details_content)).setText(data.getContent());
	}
}
