package cn.jalmetia.eight.ui.main;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.dianzhi.eightgrid_15687.R;
import cn.jalmetia.eight.utils.Paramater;

import java.util.List;

/**
 * Base of the screens with a title bar (layout title_bar).
 */
public class BaseActivity extends Activity {

	public void setCurrentTitle(String title) {
		((TextView) findViewById(R.id.title_text)).setText(title);
	}

	/**
	 * Shows the title bar's back button, which closes this screen.
	 */
	public void setLeftBack() {
		View back = findViewById(R.id.title_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Builds the request XML <root><name>value</name>...</root>, with the values escaped.
	 */
	public String buildXML(String root, List<Paramater> params) {
		StringBuilder xml = new StringBuilder("<" + root + ">");
		for (Paramater param : params) {
			xml.append("<" + param.getName() + ">").append(TextUtils.htmlEncode(param.getValue()))
					.append("</" + param.getName() + ">");
		}
		return xml.append("</" + root + ">").toString();
	}
}
