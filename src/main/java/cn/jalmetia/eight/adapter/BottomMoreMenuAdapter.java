/*
 * Feeds a grid with one text cell per title, each showing the normal icon of the TabMenu at the
 * same position above that title. getCount reads the title array, but getItem and getView index
 * menus, so menus needs an entry for every title.
 */
package cn.jalmetia.eight.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.dianzhi.eightgrid_15687.R;
import cn.jalmetia.eight.bean.TabMenu;

import java.util.ArrayList;

/**
 * The more pop-up's cells: each entry's normal icon above its name.
 */
public class BottomMoreMenuAdapter extends BaseAdapter {

	private Context context;
	private String[] title;
	private ArrayList<TabMenu> menus;

	public BottomMoreMenuAdapter(Context context, String[] title, ArrayList<TabMenu> menus) {
		this.context = context;
		this.title = title;
		this.menus = menus;
	}

	@Override
	public int getCount() {
		return title.length;
	}

	@Override
	public Object getItem(int position) {
		return menus.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled cell when one is given, and casts the root of item_more_menu straight
		// to TextView.
		TextView cell = (TextView) (convertView != null ? convertView
				: View.inflate(context, R.layout.item_more_menu, null));
		cell.setCompoundDrawablesWithIntrinsicBounds(0, menus.get(position).getMenuNormalId(), 0, 0);
		cell.setText(title[position]);
		return cell;
	}
}
