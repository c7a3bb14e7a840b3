/*
 * Exercises the tab home screen: which tab toFlag selects, the highlight colours and icons of the
 * bottom buttons, the call button, the exit confirmation and the XML binding in getResponse.
 * start() is shared with MorePopupTest and builds the home activity through its full lifecycle
 * with toFlag in the intent. color() and icon() read a bottom button's text colour and the
 * resource id its top drawable was created from.
 */
package cn.jalmetia.eight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dianzhi.eightgrid_15687.R;
import cn.jalmetia.eight.bean.Response;
import cn.jalmetia.eight.ui.ShoppingActivity;
import cn.jalmetia.eight.ui.TabHomeActivity;
import cn.jalmetia.eight.ui.TabMoreActivity;
import cn.jalmetia.eight.ui.UserCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TabHomeActivityTest {

	/**
	 * The home button takes this colour when selected, while other selected buttons use Color.RED.
	 */
	static final int RED = Color.rgb(234, 68, 56);

	static TabHomeActivity start(int toFlag) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TabHomeActivity.class);
		return Robolectric.buildActivity(TabHomeActivity.class, intent.putExtra("toFlag", toFlag)).setup().get();
	}

	static int color(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getCurrentTextColor();
	}

	static int icon(Activity activity, int id) {
		// Index 1 of getCompoundDrawables is the top drawable, where the bar puts its icons.
		return shadowOf(((TextView) activity.findViewById(id)).getCompoundDrawables()[1]).getCreatedFromResId();
	}

	/** The README's start command: starts the manifest's launcher and prints what the screen shows. */
	@Test
	public void startsOnHomeTab() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Resolves the launcher from the manifest instead of naming it, so the cast below also
		// checks that the launcher is the tab home.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		TabHomeActivity home = (TabHomeActivity) Robolectric.buildActivity(launcher, launch).setup().get();
		ViewGroup bar = home.findViewById(R.id.main_radio);
		StringBuilder labels = new StringBuilder();
		for (int i = 0; i < bar.getChildCount(); i++) {
			View button = bar.getChildAt(i);
			// Children that are not TextViews contribute their content description; the third
			// expected label is empty.
			labels.append(" [").append(button instanceof TextView ? ((TextView) button).getText() : button.getContentDescription()).append(']');
		}
		Activity tab = home.getCurrentActivity();
		String title = ((TextView) tab.findViewById(R.id.title_text)).getText().toString();
		System.out.println("Bottom bar:" + labels + "\nCurrent tab: " + title);

		assertTrue(tab instanceof ShoppingActivity);
		// Six bar children in order: home, member, an empty slot, collection, call and more.
		assertEquals(" [首页] [会员中心] [] [我的收藏] [一键呼叫] [更多]", labels.toString());
		assertEquals(RED, color(home, R.id.table_home_btn));
		assertEquals(R.drawable.tab_home_selected_item, icon(home, R.id.table_home_btn));
		assertEquals(R.drawable.tab_member_normal_item, icon(home, R.id.table_common_one_btn));
	}

	@Test
	public void toFlagPicksTabAndHighlight() {
		TabHomeActivity one = start(1);
		assertTrue(one.getCurrentActivity() instanceof UserCenterActivity);
		// A selected non-home button turns Color.RED rather than the home button's RED value.
		assertEquals(Color.RED, color(one, R.id.table_common_one_btn));
		assertEquals(R.drawable.tab_member_selected_item, icon(one, R.id.table_common_one_btn));
		assertEquals(R.drawable.tab_home_normal_item, icon(one, R.id.table_home_btn));

		// Flag 4 opens the more tab and leaves home unhighlighted.
		TabHomeActivity more = start(4);
		assertTrue(more.getCurrentActivity() instanceof TabMoreActivity);
		assertFalse(color(more, R.id.table_home_btn) == RED);
	}

	@Test
	public void tappingTabSwitchesAndHighlights() {
		TabHomeActivity home = start(0);
		home.findViewById(R.id.table_common_two_btn).performClick();
		// Runs posted main-looper work, so the tab switch completes before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("我的收藏", ((TextView) home.getCurrentActivity().findViewById(R.id.title_text)).getText());
		assertEquals(Color.RED, color(home, R.id.table_common_two_btn));
		assertEquals(R.drawable.tab_collection_selected_item, icon(home, R.id.table_common_two_btn));
		assertEquals(R.drawable.tab_home_normal_item, icon(home, R.id.table_home_btn));
		// The deselected home button falls back to color_bottom_black.
		assertEquals(home.getResources().getColor(R.color.color_bottom_black), color(home, R.id.table_home_btn));
	}

	@Test
	public void callEntryDialsMerchantDigits() {
		TabHomeActivity home = start(0);
		// The third common button is the call entry; its intent dials the merchant digits.
		home.findViewById(R.id.table_common_three_btn).performClick();
		Intent call = shadowOf((Activity) home).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:8601012345678", call.getDataString());
	}

	@Test
	public void backAsksBeforeExit() {
		TabHomeActivity home = start(0);
		// A second live activity, used to check that confirming the exit finishes it too.
		Activity other = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		// Tries the negative button first, which must leave both activities running; the positive
		// button then finishes both.
		for (int button : new int[] {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
			assertFalse(home.isFinishing() || other.isFinishing());
			home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(home.isFinishing() && other.isFinishing());
	}

	@Test
	public void getResponseBindsReply() throws Exception {
		TabHomeActivity home = start(0);
		// Two pushmsg elements bind into apnList in order, alongside code, msg and result.
		Response response = home.getResponse(Message.obtain(null, 0, "<response><code>2</code><msg>ok</msg>"
				+ "<result>true</result><pushmsg><id>1</id><title>a</title></pushmsg><pushmsg><id>2</id></pushmsg></response>"));
		assertEquals(2, response.getCode());
		assertEquals("ok", response.getMsg());
		assertTrue(response.isResult());
		assertEquals(2, response.getApnList().size());
		assertEquals("a", response.getApnList().get(0).getTitle());

		// An empty response leaves apnList and msg null, code 0 and result false.
		Response empty = home.getResponse(Message.obtain(null, 0, "<response/>"));
		assertNull(empty.getApnList());
		assertNull(empty.getMsg());
		assertEquals(0, empty.getCode());
		assertFalse(empty.isResult());
	}
}
