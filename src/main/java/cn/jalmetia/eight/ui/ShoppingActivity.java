/*
 * Shows only the title bar layout, titled main_home. setContentView must come first, because the
 * title view is looked up in it.
 */
package cn.jalmetia.eight.ui;

import android.os.Bundle;

import cn.dianzhi.eightgrid_15687.R;
import cn.jalmetia.eight.ui.main.BaseActivity;

public class ShoppingActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.title_bar);
		setCurrentTitle(getString(R.string.main_home));
	}
}
