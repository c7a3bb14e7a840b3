/*
 * Checks each entry of the more pop-up from a home screen started on tab 0, finding cells by their
 * text rather than their position. tap() clicks the more button and takes the grid of the latest
 * popup window. It clicks the matching cell and returns the next started intent, or null when
 * nothing was started.
 */
package cn.jalmetia.eight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import cn.dianzhi.eightgrid_15687.R;
import cn.jalmetia.eight.ui.ApnListActivity;
import cn.jalmetia.eight.ui.ShoppingActivity;
import cn.jalmetia.eight.ui.TabCollectionActivity;
import cn.jalmetia.eight.ui.TabHomeActivity;
import cn.jalmetia.eight.ui.UserCenterActivity;
import cn.jalmetia.mbrowser.zing.camera.CaptureActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MorePopupTest {

	private TabHomeActivity home;

	@Before
	public void setUp() {
		// Builds a fresh home screen for each test through TabHomeActivityTest.start.
		home = TabHomeActivityTest.start(0);
	}

	/** Opens the more pop-up, taps the cell that shows the given name, and returns what it started. */
	private Intent tap(int name) {
		home.findViewById(R.id.table_more_btn).performClick();
		GridView grid = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		for (int i = 0; i < grid.getCount(); i++) {
			// Builds each cell through the adapter and compares its text with the string resource,
			// so a tap still finds its entry if the order changes.
			if (((TextView) grid.getAdapter().getView(i, null, grid)).getText().equals(home.getString(name))) {
				shadowOf(grid).performItemClick(i);
			}
		}
		// Gives null when the tap started nothing, as when sharing is refused.
		return shadowOf((Activity) home).getNextStartedActivity();
	}

	private void assertOpens(Class<?> screen, int name) {
		assertEquals(screen.getName(), tap(name).getComponent().getClassName());
	}

	@Test
	public void entriesOpenTheirScreens() {
		// The call entry uses ACTION_CALL with a tel: URI of the merchant digits.
		Intent call = tap(R.string.more_call_lable);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:8601012345678", call.getDataString());
		assertOpens(CaptureActivity.class, R.string.more_code_lable);
		assertOpens(ApnListActivity.class, R.string.more_push_lable);
		assertOpens(UserCenterActivity.class, R.string.tab_menu_member);
		assertOpens(ShoppingActivity.class, R.string.main_home);

		// Without saved credentials the collection entry opens the member screen. After userName
		// and userPassword are saved, the same entry opens the collection screen.
		assertOpens(UserCenterActivity.class, R.string.tab_menu_collection);
		home.getSharedPreferences("jalmetia", 0).edit().putString("userName", "li").putString("userPassword", "pw").commit();
		assertOpens(TabCollectionActivity.class, R.string.tab_menu_collection);
	}

	/**
	 * Builds a resolver entry for packageName whose activity is named packageName.Share.
	 */
	private static ResolveInfo shareTarget(String packageName) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = packageName;
		info.activityInfo.name = packageName + ".Share";
		return info;
	}

	@Test
	public void shareOffersTextTargetsButWeChat() {
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
		// With com.tencent.mm as the only text/plain target, share starts nothing and shows the
		// toast.
		shadowOf(home.getPackageManager()).addResolveInfoForIntent(send, shareTarget("com.tencent.mm"));
		assertNull(tap(R.string.more_share_lable));
		assertEquals("Can't find share component to share", ShadowToast.getTextOfLatestToast());

		shadowOf(home.getPackageManager()).addResolveInfoForIntent(send, shareTarget("org.example.notes"));
		// Once another target exists, share starts a chooser whose intent is bound to that package
		// and carries the share message.
		Intent chooser = tap(R.string.more_share_lable);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("org.example.notes", target.getPackage());
		assertEquals(home.getString(R.string.more_share_message), target.getStringExtra(Intent.EXTRA_TEXT));
		// No extra initial intents are offered besides the target.
		assertEquals(0, chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS).length);
	}

	@Test
	public void versionCheckShowsLatestVersionAfterProgress() {
		tap(R.string.more_check_lable);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// Advances the main looper's clock by one second, after which the progress dialog has
		// given way to the latest-version alert.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(home.getString(R.string.latest_version), shadowOf(latest).getMessage());
		assertTrue(latest.isShowing());
	}
}
