/*
 * Hosts a bottom tab home screen whose tab contents and button icons come from the application's
 * menu list, with custom TextView buttons that switch tabs by tag. onCreate reads the launch extra
 * and initView loads both lists from the application, binds the buttons and builds the tab host.
 * The requested tab is then selected and highlighted, and the more popup is prepared.
 * setBtnBackGround highlights the pressed button and restores the rest. The popup grid dispatches
 * calling, sharing, a version dialog, scanning, push settings or opening another screen. After an
 * item click the popup is discarded, and it is rebuilt lazily the next time it is shown.
 */
package cn.jalmetia.eight.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import cn.dianzhi.eightgrid_15687.R;
import cn.jalmetia.eight.adapter.BottomMoreMenuAdapter;
import cn.jalmetia.eight.application.JalmetiaApplication;
import cn.jalmetia.eight.bean.Response;
import cn.jalmetia.eight.bean.TabMenu;
import cn.jalmetia.eight.utils.PrefHelper;
import cn.jalmetia.mbrowser.zing.camera.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class TabHomeActivity extends TabActivity{
	
	private LinearLayout group;
	private TextView homeBtn;//home
	private TextView commonOneBtn;//one
	private TextView commonTwoBtn;//two
	private TextView commonThreeBtn;//three
	private TextView commonMiddleBTn;
	private ImageButton moreBtn;//more
	/**
	 * Tab requested by the launch intent: 0 home, 1 to 3 the common tabs, 4 more.
	 */
	private int toFlag;
	private TabHost mHost;
	/**
	 * Entries shown in the more popup grid, indexed in step with title.
	 */
	private ArrayList<TabMenu> moreItemList;
	/**
	 * Menu entries driving the three common buttons; indexes 0, 1 and 2 map to buttons one, two
	 * and three.
	 */
	private ArrayList<TabMenu> menuList;
	JalmetiaApplication application;
	/**
	 * A null value means the popup must be rebuilt by initMenuPop before it can be shown again.
	 */
	private PopupWindow popupWindow;
	
	private GridView gridView;
	
	/**
	 * Names of moreItemList copied at the same indices, so a grid position indexes both.
	 */
	private String [] title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 调用父对象 setContentView()方法
		setContentView(R.layout.table_bottom);
		// A missing extra defaults to 0, the home tab.
		toFlag=getIntent().getIntExtra("toFlag", 0);
		// Must run before the switch, because setupIntent inside it is what assigns mHost.
		initView();
		// Values outside 0 to 4 match no case and leave the tab host's default tab with no button
		// highlighted.
		switch(toFlag){
		case 0:
			mHost.setCurrentTabByTag("home_tab");
			setBtnBackGround(R.id.table_home_btn);
			break;
		case 1:
			mHost.setCurrentTabByTag("one_tab");
			setBtnBackGround(R.id.table_common_one_btn);
			break;
		case 2:
			mHost.setCurrentTabByTag("two_tab");
			setBtnBackGround(R.id.table_common_two_btn);
			break;
		case 3:
			mHost.setCurrentTabByTag("three_tab");
			setBtnBackGround(R.id.table_common_three_btn);
			break;
		case 4:
			mHost.setCurrentTabByTag("more_tab");
			setBtnBackGround(R.id.table_more_btn);
			break;
		}
		// Builds the popup now, so the first press of the more button can show it directly.
		initMenuPop();
	}
	
	/**
	 * Every tab gets a resource label and icon, and its content is the given activity intent.
	 */
	private TabHost.TabSpec buildTabSpec(String tag, int resLabel, int resIcon,
			final Intent content) {
		return mHost.newTabSpec(tag)
				.setIndicator(getString(resLabel),getResources().getDrawable(resIcon))
				.setContent(content);
	}
	
	private void setupIntent(){
		// mHost is assigned only here, so buildTabSpec and any tab switch must come after this
		// call.
		this.mHost = getTabHost();
		mHost.addTab(buildTabSpec("home_tab", R.string.main_more,
				R.drawable.tab_member_selected_item, new Intent(this, ShoppingActivity.class)));
		// A common tab is added only when its menu entry has a class, so its tag may be absent
		// from the host.
		if (menuList.get(0).getInstance() != null) {
			mHost.addTab(buildTabSpec("one_tab", R.string.main_more,
					R.drawable.tab_navigation_selected_item, 
					new Intent(this, menuList.get(0).getInstance()).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));
		}
		// Tabs are added in the order home, one, more, two, three; every switch goes by tag, so
		// this order only affects tab indices.
		mHost.addTab(buildTabSpec("more_tab", R.string.main_more,
				R.drawable.tab_member_selected_item, new Intent(this, TabMoreActivity.class)));
		if (menuList.get(1).getInstance() != null) {
			mHost.addTab(buildTabSpec("two_tab", R.string.main_more,
					R.drawable.tab_member_selected_item, 
					new Intent(this, menuList.get(1).getInstance()).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));
		}
		if (menuList.get(2).getInstance() != null) {
			mHost.addTab(buildTabSpec("three_tab", R.string.main_more,
					R.drawable.tab_member_selected_item, new Intent(this, menuList.get(2).getInstance()).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));
		}
	}

	private void initView() {
		application = (JalmetiaApplication) getApplication();
		moreItemList = application.getMoreList();
		// Entries 0, 1 and 2 are read without checks here and later, so the list must hold at
		// least three items.
		menuList = application.getMenuList();
		group = (LinearLayout)findViewById(R.id.main_radio);		
		homeBtn = (TextView)findViewById(R.id.table_home_btn);
		homeBtn.setText(R.string.main_home);
		commonOneBtn = (TextView)findViewById(R.id.table_common_one_btn);
		commonOneBtn.setCompoundDrawablesWithIntrinsicBounds(0,  menuList.get(0).getMenuNormalId(), 0, 0);
   		commonOneBtn.setText(menuList.get(0).getName().trim());
   		commonMiddleBTn = (TextView)findViewById(R.id.table_middle);
		// The middle view only gets entry 1's normal icon and receives no text or click listener
		// here.
		commonMiddleBTn.setCompoundDrawablesWithIntrinsicBounds(0,  menuList.get(1).getMenuNormalId(), 0, 0);
		commonTwoBtn = (TextView)findViewById(R.id.table_common_two_btn);
		commonTwoBtn.setCompoundDrawablesWithIntrinsicBounds(0,  menuList.get(1).getMenuNormalId(), 0, 0);
   		commonTwoBtn.setText(menuList.get(1).getName().trim());
   		commonThreeBtn = (TextView)findViewById(R.id.table_common_three_btn);
   		commonThreeBtn.setCompoundDrawablesWithIntrinsicBounds(null,
   				getResources().getDrawable(menuList.get(2).getMenuNormalId()), null, null);
   		commonThreeBtn.setText(menuList.get(2).getName().trim());
		moreBtn = (ImageButton)findViewById(R.id.table_more_btn);
		// The more button opens the popup instead of switching tabs, so it is not given a
		// TextViewOnClick.
		moreBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopupWindow();
			}
		});
		// Runs after the buttons are bound. initBtnDrawables then shows home as selected, and
		// onCreate's switch overrides that for other flags.
		setupIntent();
   		initBtnDrawables();
		homeBtn.setOnClickListener(new TextViewOnClick());
		commonOneBtn.setOnClickListener(new TextViewOnClick());
		commonTwoBtn.setOnClickListener(new TextViewOnClick());
		commonThreeBtn.setOnClickListener(new TextViewOnClick());
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Sets icons only. Text colours are left as they are until setBtnBackGround runs.
	 */
	private void initBtnDrawables() {
		homeBtn.setCompoundDrawablesWithIntrinsicBounds(0, 
				R.drawable.tab_home_selected_item, 0, 0);
		commonOneBtn.setCompoundDrawablesWithIntrinsicBounds(0, 
				menuList.get(0).getMenuNormalId(), 0, 0);
		commonTwoBtn.setCompoundDrawablesWithIntrinsicBounds(0, 
				menuList.get(1).getMenuNormalId(), 0, 0);
		commonThreeBtn.setCompoundDrawablesWithIntrinsicBounds(null, 
				getResources().getDrawable(menuList.get(2).getMenuNormalId()), null, null);
	}
	
	/**
	 * Shows the selected icon for the pressed button and restores the normal icon, normal
	 * background and text colour on the others. For example, pressing button two loads
	 * menuList.get(1).getMenuId() with red text and resets home, one and three.
	 */
	private void setBtnBackGround(int checkedId) {
		int dId;
        Drawable d;
		switch (checkedId) {
			case R.id.table_home_btn:{
				dId = R.drawable.tab_home_selected_item;// 设置背景图片
				d = getResources().getDrawable(dId);
				homeBtn.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
				homeBtn.setTextColor(Color.rgb(234, 68, 56));
				
				setBtnOneNormal();
				setBtnTwoNormal();
				setBtnThreeNormal();
				break;
			}
			case R.id.table_common_one_btn:{
				// An entry whose name matches the call label dials at once through call(), and the
				// button is still highlighted and its tab switched.
				if (menuList.get(0).getName().equals(getString(R.string.more_call_lable))) {
					call();
				}
				setHomeBtnNormal();
				
				dId = menuList.get(0).getMenuId();
				d = getResources().getDrawable(dId);
				commonOneBtn.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
				commonOneBtn.setTextColor(Color.RED);
				
				setBtnTwoNormal();
				setBtnThreeNormal();
				break;
			}
			case R.id.table_common_two_btn:{
				setHomeBtnNormal();
				if (menuList.get(1).getName().equals(getString(R.string.more_call_lable))) {
					call();
				}
				setBtnOneNormal();
				dId = menuList.get(1).getMenuId();
				d = getResources().getDrawable(dId);
				commonTwoBtn.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
				commonTwoBtn.setTextColor(Color.RED);
				
				setBtnThreeNormal();
				break;
			}
			case R.id.table_common_three_btn:{
				setHomeBtnNormal();
				if (menuList.get(2).getName().equals(getString(R.string.more_call_lable))) {
					call();
				}
				setBtnOneNormal();
				setBtnTwoNormal();
				dId = menuList.get(2).getMenuId();
				d = getResources().getDrawable(dId);
				commonThreeBtn.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
				commonThreeBtn.setTextColor(Color.RED);
				break;
			}
			// No button stays highlighted for the more button; all four are reset.
			case R.id.table_more_btn:{
				setHomeBtnNormal();
				
				setBtnOneNormal();
				setBtnTwoNormal();
				setBtnThreeNormal();
				break;
			}
			default:break;
        }
	}
  
  	/**
  	 * Each reset helper swaps in the normal icon, clears the background and applies the bottom
  	 * bar's normal text colour.
  	 */
  	private void setHomeBtnNormal(){
		int dId = R.drawable.tab_home_normal_item;
        Drawable d = getResources().getDrawable(dId);
        homeBtn.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
        homeBtn.setBackgroundDrawable(null);// 设置背景图片
		homeBtn.setTextColor(getResources().getColor(R.color.color_bottom_black));
  	}
  	private void setBtnThreeNormal(){
		int dId = menuList.get(2).getMenuNormalId();
        Drawable d = getResources().getDrawable(dId);
        commonThreeBtn.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
        commonThreeBtn.setBackgroundDrawable(null);// 设置背景图片
		commonThreeBtn.setTextColor(getResources().getColor(R.color.color_bottom_black));
  	}
  
  	private void setBtnTwoNormal(){
  		// Logs the entry name and resource id before the drawable is loaded.
  		Log.i("tag", "" + menuList.get(1).getName());
  		int dId = menuList.get(1).getMenuNormalId();
  		Log.i("tag", "" + dId);
        Drawable d = getResources().getDrawable(dId);
        commonTwoBtn.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
        commonTwoBtn.setBackgroundDrawable(null);// 设置背景图片
		commonTwoBtn.setTextColor(getResources().getColor(R.color.color_bottom_black));
  	}
  
  	private void setBtnOneNormal(){
        int dId = menuList.get(0).getMenuNormalId();
        Drawable d = getResources().getDrawable(dId);
        commonOneBtn.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
        commonOneBtn.setBackgroundDrawable(null);// 设置背景图片
		commonOneBtn.setTextColor(getResources().getColor(R.color.color_bottom_black));
  	}
	
	/**
	 * msg.obj must be a String holding XML that Simple's Persister can read into Response; a wrong
	 * type or malformed XML surfaces as the thrown exception.
	 */
	public Response getResponse(Message msg) throws Exception{
		String resource = (String) msg.obj;
		Serializer serializer = new Persister();
		return serializer.read(Response.class, resource);
		
	}
	
	public void showToast(String text){
		Toast.makeText(TabHomeActivity.this, text, Toast.LENGTH_SHORT).show();
	}
	
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
    	// Only the back key's down event is caught. The confirm button exits through the
    	// application, and the cancel button just closes the dialog.
    	if (event.getAction() == KeyEvent.ACTION_DOWN 
    			&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
    		new AlertDialog.Builder(this)
    				.setIcon(android.R.drawable.ic_dialog_info)
    				.setTitle(R.string.exit_title)
    				.setMessage(R.string.exit_client_message)
    				.setNegativeButton(R.string.tipword_cancel,
    					new DialogInterface.OnClickListener() {
    						public void onClick(DialogInterface dialog, int whichButton) { 
    							    //取消按钮事件 
    						} 
    					}
    				)
    				.setPositiveButton( R.string.tipword_confirm,
    		    		new DialogInterface.OnClickListener() {
    						public void onClick(DialogInterface dialog, int which) {
    			                  JalmetiaApplication.getInstance().exit();
    						}
    		    		}
    				).show();
    		// Returning true consumes the down event, so the activity does not act on it as a
    		// normal back press.
    		return true;
    	}
		return super.dispatchKeyEvent(event);
	}
	
	public void showPopupWindow(){
		// popupWindow is null after an item click, so the popup is built again here.
		if (popupWindow == null) {
			initMenuPop();
		}
		// Anchored to the bottom and raised by the bottom bar's height in pixels, so it appears
		// just above the bar.
		popupWindow.showAtLocation(mHost, Gravity.BOTTOM , 0, getResources().getDimensionPixelSize(R.dimen.bottom_height));
	}
	
	private void initMenuPop(){
		// Copies the entry names so item clicks can compare labels by position.
		title = new String[moreItemList.size()];
    	for(int i=0;i<moreItemList.size();i++){
			title[i] = moreItemList.get(i).getName();
    	}
		gridView = (GridView)LayoutInflater.from(this).inflate(R.layout.home_popwindow_layout, null);
        gridView.setAdapter(new BottomMoreMenuAdapter(this, title, moreItemList));
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));// 选择透明背景
        popupWindow = new PopupWindow(this);
        // A non-null background lets outside touches and the back key dismiss the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // These layout modes replace the 1 by 1 size for both dimensions, giving full width and
        // the content's height.
        popupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(1);
        popupWindow.setWidth(1);
        popupWindow.setAnimationStyle(R.style.AnimationPreview);
        // 更新popupWindow的状态
        popupWindow.update();
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setContentView(gridView);
        // Same application object as the field, captured for use inside the listener.
        final JalmetiaApplication application = (JalmetiaApplication) getApplication();
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This entry is matched against a hard-coded label, while the other actions
                // compare against string resources.
                if(title[position].equals("一键呼叫")){
            		String phone = application.getPhone();
            		StringBuffer buffer = new StringBuffer("tel:");
            		// Keeps only the digits 0 to 9. For example, "+86 (010) 1234-5678" becomes
            		// "tel:8601012345678". A null or empty number shows a toast instead, as in call().
            		if (phone != null && phone.length() > 0) {
            			for (int i = 0; i < phone.length(); i++) {
            				if (phone.charAt(i) <= '9' && phone.charAt(i) >= '0'	) {
            					buffer.append(phone.charAt(i));
            				}
            			}
            			Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse(buffer.toString()));
            			TabHomeActivity.this.startActivity(intent);
            		} else {
            			Toast.makeText(TabHomeActivity.this, "抱歉，商家没有留下电话!", Toast.LENGTH_SHORT).show();
            		}
            	} else if (title[position].equals(TabHomeActivity.this.getString(R.string.more_share_lable)) ) {
        			// Finds every activity that accepts plain text sends and builds a separate
        			// intent aimed at each package.
        			Intent it = new Intent(android.content.Intent.ACTION_SEND);
        			it.setType("text/plain");
        			List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(it, 0);
        			if(!resInfo.isEmpty()){
        				List<Intent> targetedShareIntents = new ArrayList<Intent>();
        				for(ResolveInfo info:resInfo){
        					Intent targeted = new Intent(android.content.Intent.ACTION_SEND);
        					targeted.setType("text/plain");
        					ActivityInfo activityInfo = info.activityInfo;
        					// Packages whose name contains this hard-coded filter text are skipped
        					// and logged.
        					if(activityInfo.packageName.contains("com.tencent.mm")){
        						Log.e("aaa",activityInfo.packageName);
        						continue;
        					}
        					targeted.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.more_share_lable));
        					targeted.putExtra(Intent.EXTRA_TEXT, getString(R.string.more_share_message));
        					targeted.setPackage(activityInfo.packageName);
        					targetedShareIntents.add(targeted);
        				}
        				// These returns exit before the dismissal at the end, so the popup stays
        				// open after the toast.
        				if (targetedShareIntents.isEmpty()) {
        					Toast.makeText(TabHomeActivity.this, "Can't find share component to share", Toast.LENGTH_SHORT).show();
        					return;
        				}
        				// The first targeted intent becomes the chooser's main intent and the rest
        				// are offered as extra choices. For example, three matches with one
        				// filtered leave two targets, one main and one extra.
        				Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), getTitle());
        				if (chooserIntent == null) {
        					Toast.makeText(TabHomeActivity.this, "Can't find share component to share", Toast.LENGTH_SHORT).show();
        					return;
        				}
        				chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
        				try
        				{
        					startActivity(chooserIntent);
        				}
        				catch(ActivityNotFoundException ex)
        				{
        					Toast.makeText(TabHomeActivity.this, "Can't find share component to share", Toast.LENGTH_SHORT).show();
        				}
        			}
        		} else if (title[position].equals(TabHomeActivity.this.getString(R.string.more_check_lable))) {
        			// Shows a progress dialog, then after a fixed 1000 ms delay replaces it with a
        			// dialog showing the latest-version message; nothing else is checked in
        			// between.
        			final ProgressDialog progress = ProgressDialog.show(TabHomeActivity.this, null, getString(R.string.user_check_message));
        			// The handler is created on the UI thread during the click, so the delayed
        			// runnable also runs there and may touch dialogs.
        			new TaskHandler().postDelayed(new Runnable() {
						@Override
						public void run() {
							if (progress.isShowing()) {
								progress.dismiss();
							}
							new AlertDialog.Builder(TabHomeActivity.this)
							.setTitle(TabHomeActivity.this.getString(R.string.check_version))
							.setMessage(TabHomeActivity.this.getString(R.string.latest_version))
							.setPositiveButton(TabHomeActivity.this.getString(R.string.tipword_confirm), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.cancel();
								}
							})
							.show();							
						}
        			}, 1000);
        		} else if (title[position].equals(TabHomeActivity.this.getString(R.string.more_code_lable))) {
        			// The scanner and push settings screens are started for a result with request
        			// code 1.
        			Intent intent = new Intent(TabHomeActivity.this, CaptureActivity.class);
        			TabHomeActivity.this.startActivityForResult(intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP),1);
        			
        		} else if (title[position].equals(TabHomeActivity.this.getString(R.string.more_push_lable))) {
        			Intent intent = new Intent(TabHomeActivity.this, ApnListActivity.class);
        			TabHomeActivity.this.startActivityForResult(intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP),1);
        		} else {
	    			// Any other label opens the entry at the same position, routed through
	    			// formatClassInstance.
	    			TabMenu mTabMenu = moreItemList.get(position);
		
					Intent intent = new Intent();
					intent.setClass(TabHomeActivity.this, formatClassInstance(mTabMenu));
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					TabHomeActivity.this.startActivity(intent);
				}
        		// Dropping the reference forces showPopupWindow to rebuild the popup on its next
        		// call.
        		popupWindow.dismiss();
        		popupWindow = null;
			}
		});
	}
	
	/**
	 * The member entry opens the user center. The collection entry is routed by whether both a
	 * saved user name and password are non-empty. Any other entry opens its own instance.
	 */
	private Class formatClassInstance(TabMenu menu) {
		// Both saved credentials are read before the name is checked, even when the branch taken
		// does not use them.
		String userName = PrefHelper.getUserName(this);
		String password = PrefHelper.getUserPassword(this);
		if (getString(R.string.tab_menu_member).equals(menu.getName().trim())) {
			return UserCenterActivity.class;
		} else if (getString(R.string.tab_menu_collection).equals(menu.getName().trim())) {
			return ( userName != null && ! "".equals(userName)) && (password != null && ! "".equals(password)) ?
					TabCollectionActivity.class : UserCenterActivity.class;
		} else {
			return menu.getInstance();
		}
	}
	
	/**
	 * Adds nothing to Handler and serves only to post the delayed version-check runnable.
	 */
	class TaskHandler extends Handler {
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	}
	
	/**
	 * Dials the application's phone number with ACTION_CALL after keeping only its digits. For
	 * example, "010-1234 5678" becomes "tel:01012345678", while a null or empty number only shows
	 * a toast.
	 */
	private void call(){
		Log.i("tag", "call");
		String phone = application.getPhone();
		StringBuffer buffer = new StringBuffer("tel:");
		if (phone != null && phone.length() > 0) {
			for (int i = 0; i < phone.length(); i++) {
				if (phone.charAt(i) <= '9' && phone.charAt(i) >= '0'	) {
					buffer.append(phone.charAt(i));
				}
			}
			Intent intent = new Intent(Intent.ACTION_CALL,	Uri.parse(buffer.toString()));
			startActivity(intent);
		} else {
			Toast.makeText(this, "抱歉，商家没有留下电话!", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Shared by the home button and the three common buttons: it updates their highlights, then
	 * switches to the tab with the matching tag.
	 */
	class TextViewOnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int viewId = v.getId();
			// Highlighting runs first, so a call entry dials before its tab is shown.
			setBtnBackGround(viewId);
            switch (viewId) {
                case R.id.table_home_btn:
                	{
                		mHost.setCurrentTabByTag("home_tab");
                		break;
                	}
                case R.id.table_common_one_btn:
                	{
                		mHost.setCurrentTabByTag("one_tab");
                		break;
                	}
                case R.id.table_common_two_btn:
                	{
                		mHost.setCurrentTabByTag("two_tab");
                		break;
                	}
                case R.id.table_common_three_btn:
                	{
                		mHost.setCurrentTabByTag("three_tab");
                		break;
                	}
                default:break;
            }
		}
	}
}
