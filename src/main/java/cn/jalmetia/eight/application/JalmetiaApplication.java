/*
 * onCreate stores the instance that getInstance returns, so getInstance gives null until the
 * application is created. It also registers the callbacks that keep the activity list current. The
 * two menu builders read string and drawable resources and pair each with the screen it opens.
 * getMenuList keeps separate selected and normal icons because the bar shows both states.
 */
package cn.jalmetia.eight.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import cn.dianzhi.eightgrid_15687.R;
import cn.jalmetia.eight.bean.TabMenu;
import cn.jalmetia.eight.ui.ShoppingActivity;
import cn.jalmetia.eight.ui.TabCollectionActivity;
import cn.jalmetia.eight.ui.UserCenterActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the app's settings (bottom menus, more menu, merchant phone) and every open activity,
 * so that exit() can close them all.
 */
public class JalmetiaApplication extends Application {

	private static JalmetiaApplication instance;
	/**
	 * Added on each create and removed on each destroy, so it holds the activities not yet
	 * destroyed.
	 */
	private final List<Activity> activities = new ArrayList<Activity>();

	public static JalmetiaApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// Registered in onCreate, so every activity created after this point is tracked, the
		// launcher included.
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				activities.add(activity);
			}
			public void onActivityDestroyed(Activity activity) {
				activities.remove(activity);
			}
			public void onActivityStarted(Activity activity) {}
			public void onActivityResumed(Activity activity) {}
			public void onActivityPaused(Activity activity) {}
			public void onActivityStopped(Activity activity) {}
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
		});
	}

	/**
	 * The three bottom menus, in bar order. An entry without a screen gets no tab.
	 */
	public ArrayList<TabMenu> getMenuList() {
		ArrayList<TabMenu> list = new ArrayList<TabMenu>();
		list.add(new TabMenu(getString(R.string.tab_menu_member), R.drawable.tab_member_selected_item,
				R.drawable.tab_member_normal_item, UserCenterActivity.class));
		list.add(new TabMenu(getString(R.string.tab_menu_collection), R.drawable.tab_collection_selected_item,
				R.drawable.tab_collection_normal_item, TabCollectionActivity.class));
		list.add(new TabMenu(getString(R.string.more_call_lable), R.drawable.tab_call_selected_item,
				R.drawable.tab_call_normal_item, null));
		return list;
	}

	/**
	 * Builds eight pop-up entries. The first five open no screen (null class), and the last three
	 * open the member, collection and home screens.
	 */
	public ArrayList<TabMenu> getMoreList() {
		ArrayList<TabMenu> list = new ArrayList<TabMenu>();
		list.add(more(R.string.more_call_lable, R.drawable.tab_call_normal_item, null));
		list.add(more(R.string.more_share_lable, R.drawable.more_share_item, null));
		list.add(more(R.string.more_check_lable, R.drawable.more_check_item, null));
		list.add(more(R.string.more_code_lable, R.drawable.more_code_item, null));
		list.add(more(R.string.more_push_lable, R.drawable.more_push_item, null));
		list.add(more(R.string.tab_menu_member, R.drawable.tab_member_normal_item, UserCenterActivity.class));
		list.add(more(R.string.tab_menu_collection, R.drawable.tab_collection_normal_item, TabCollectionActivity.class));
		list.add(more(R.string.main_home, R.drawable.tab_home_normal_item, ShoppingActivity.class));
		return list;
	}

	/**
	 * Passes icon as both the selected and the normal id, since BottomMoreMenuAdapter only ever
	 * shows the normal one.
	 */
	private TabMenu more(int name, int icon, Class<?> instance) {
		return new TabMenu(getString(name), icon, icon, instance);
	}

	public String getPhone() {
		return getString(R.string.merchant_phone);
	}

	public void exit() {
		// Walks a copy of the list, so a removal by onActivityDestroyed during the loop cannot
		// disturb the iteration.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
	}
}
