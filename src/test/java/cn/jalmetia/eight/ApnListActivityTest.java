/*
 * Drives ApnListActivity against the stubs/PushServer.java process and checks paging, the
 * end-of-list, error and empty toasts, and the details screen. Each opening waits for HttpTask
 * threads and then runs the main looper, so the handler delivers their replies. The footer row
 * counts in getCount, so the number of message rows is getCount() - 1.
 */
package cn.jalmetia.eight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.dianzhi.eightgrid_15687.R;
import cn.jalmetia.eight.ui.ApnListActivity;
import cn.jalmetia.eight.ui.NotificationDetailsActivity;
import cn.jalmetia.eight.utils.HttpTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ApnListActivityTest {

	/**
	 * Stays null when a test starts no server, which lets stopServer skip it.
	 */
	private Process server;

	/** Starts stubs/PushServer.java on the port of the app's push server setting. */
	private void startServer() throws Exception {
		String port = String.valueOf(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.push_server_url)).getPort());
		server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/PushServer.java", port)
				.redirectErrorStream(true).start();
		// Blocks until the process prints its first line, before any request is made; because
		// stderr is merged in, an error line also ends the wait.
		new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
	}

	@After
	public void stopServer() throws Exception {
		if (server != null) {
			server.destroy();
			server.waitFor();
		}
	}

	/** Waits for the running requests, then delivers their replies. */
	private static void awaitReplies() throws InterruptedException {
		// Joins each HttpTask alive at this snapshot for up to ten seconds; a thread started later
		// is not waited for.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof HttpTask) {
				thread.join(10000);
			}
		}
		// Runs the messages the finished threads posted to the paused main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static ListView open() throws InterruptedException {
		ListView list = Robolectric.buildActivity(ApnListActivity.class).setup().get().findViewById(R.id.listview_apnlist);
		awaitReplies();
		return list;
	}

	/**
	 * Brings the footer into view and stops scrolling there the given number of times before the
	 * reply arrives, as a user reaching the end does.
	 */
	private static void scrollToFooter(ListView list, int stops) throws InterruptedException {
		AbsListView.OnScrollListener listener = shadowOf(list).getOnScrollListener();
		// Counts message rows without the footer. With 10 rows, onScroll gets first 1, visible 10
		// and total 11, so the last visible index, 10, is the footer.
		int rows = list.getCount() - 1;
		listener.onScroll(list, rows - 9, 10, rows + 1);
		for (int i = 0; i < stops; i++) {
			listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		}
		awaitReplies();
	}

	@Test
	public void pagesThroughMessagesAndOpensOne() throws Exception {
		startServer();
		ListView list = open();
		assertEquals(10, list.getCount() - 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("新品上架", ((TextView) row.findViewById(R.id.apnlist_title)).getText());
		assertEquals("2026-03-01 09:00:00", ((TextView) row.findViewById(R.id.apnlist_time)).getText());

		// Two stops before the reply still add only one page, going from 10 to 12 rows.
		scrollToFooter(list, 2);
		assertEquals(12, list.getCount() - 1);
		scrollToFooter(list, 1);
		assertEquals("没有更多的数据了", ShadowToast.getTextOfLatestToast());
		// Another scroll after the end shows no new toast and adds no rows.
		int toasts = ShadowToast.shownToastCount();
		scrollToFooter(list, 1);
		assertEquals(toasts, ShadowToast.shownToastCount());
		assertEquals(12, list.getCount() - 1);

		Activity activity = (Activity) list.getContext();
		// Position 11 is the twelfth message, the last one on the second page.
		list.performItemClick(null, 11, 11);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		Activity details = Robolectric.buildActivity(NotificationDetailsActivity.class, intent).setup().get();
		assertEquals("问卷调查", ((TextView) details.findViewById(R.id.details_title)).getText());
		assertEquals("2026-05-02 15:05:00", ((TextView) details.findViewById(R.id.details_time)).getText());
		assertEquals("填写问卷赢取优惠券。", ((TextView) details.findViewById(R.id.details_content)).getText());

		activity.findViewById(R.id.title_back).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void failedRequestSaysSo() throws Exception {
		// No server is started, so the request fails and the network toast appears.
		open();
		assertEquals("网络状态不佳，请重试", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emptyFirstPageSaysNothingFound() throws Exception {
		// Saves siteId in the same jalmetia preferences that PrefHelper.getSiteId reads, before
		// the list opens.
		RuntimeEnvironment.getApplication().getSharedPreferences("jalmetia", 0).edit().putString("siteId", "99999").commit();
		startServer();
		open();
		assertEquals("对不起，没找到您想要的内容", ShadowToast.getTextOfLatestToast());
	}
}
