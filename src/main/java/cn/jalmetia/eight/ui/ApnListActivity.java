/*
 * Shows the pushed messages for the stored site as a list that loads further pages when the user
 * scrolls to the end. onCreate finds the views, then process wires the title, the footer spinner,
 * item clicks and the scroll listener, and getData then asks for page 1. getData posts listSize,
 * siteId and pageNo to the push endpoint, and a new TaskHandler parses the reply into a Response.
 * The handler appends that page's ApnData to alist, then sets the adapter for the first page or
 * notifies it for later pages, and advances page. The scroll listener and the handler share alist,
 * page, isLoading and isLoadMore, and together these decide whether another request may start.
 */
package cn.jalmetia.eight.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dianzhi.eightgrid_15687.R;
import cn.jalmetia.eight.bean.ApnData;
import cn.jalmetia.eight.bean.Response;
import cn.jalmetia.eight.ui.main.BaseActivity;
import cn.jalmetia.eight.utils.HttpTask;
import cn.jalmetia.eight.utils.JalmetiaUtils;
import cn.jalmetia.eight.utils.Paramater;
import cn.jalmetia.eight.utils.PrefHelper;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class ApnListActivity extends BaseActivity {
    /**
     * All entries loaded so far, across every page. The adapter reads this list directly, so every
     * change to it must be followed by setting or notifying the adapter.
     */
    private List<ApnData> alist = new ArrayList<ApnData>();
    /**
     * The page number to request next. It starts at 1 and rises only after a reply that carried
     * entries has been appended.
     */
    private int page;
    private String siteId;
    /**
     * Sent as listSize, the number of entries asked for per page.
     */
    private static final int COUNT = 10;

    /**
     * The entry list from the latest reply, before it is appended to alist.
     */
    private ArrayList<ApnData> tempAlist = new ArrayList<ApnData>();

    private ApnAdapter adapter;
    private ListView listView;
    private ProgressBar proBar;
    private LinearLayout loadingView;

    private int lastVisiable;//最后一个可见的条目
    private int totalCount; //  总记录数。
    private int visibleCount;//当前页 可见的记录数
    /**
     * Turned off when a page after the first comes back empty. Only onCreate turns it on again.
     */
    private boolean isLoadMore=true;
    /**
     * True from a page request until its reply is handled, so that a page is asked for only once.
     */
    private boolean isLoading;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apnlist);
        listView=(ListView)findViewById(R.id.listview_apnlist);
        proBar=(ProgressBar)findViewById(R.id.s_loading_bar);

        siteId = PrefHelper.getSiteId(this);
        process();

        // Resets paging so the first request is for page 1 and the list starts empty.
        page = 1;
        isLoadMore=true;
        alist.clear();
        getData();
    }

    /**
     * 读取消息列表数据
     */
    private void getData() {
        // The full-screen spinner is shown only for the first page. Later pages rely on the footer
        // spinner instead.
        if (page==1){
            proBar.setVisibility(View.VISIBLE);
        }
        isLoading=true;
        
        ArrayList<Paramater> params = new ArrayList<Paramater>();
        Paramater sizePara = new Paramater("listSize", String.valueOf(COUNT));

        Paramater siteIdPara = new Paramater("siteId", siteId);
        Paramater pagePara = new Paramater("pageNo", String.valueOf(page));
        params.add(sizePara);
        params.add(siteIdPara);
        params.add(pagePara);
        
        // The three parameters are serialised under the name "pushmsg" and posted to
        // pushmsg/push.xml. The reply is passed to a fresh TaskHandler.
        String paramXml = buildXML("pushmsg", params);
        Log.e("tag", paramXml);
        HttpTask task = new HttpTask(buildPushMessageUrl("pushmsg/push.xml"), paramXml, new TaskHandler());
        task.start();
    }
    
    /**
     * Turns the relative path into a full address through the shared JalmetiaUtils instance.
     */
    private String buildPushMessageUrl(String url) {
		return JalmetiaUtils.getInstance(this).buildPushMessageUrl(url);
	}

    /**
     * 数据处理
     */
    protected void process() {
        String app_title = getResources().getString(R.string.apns_title);
        setCurrentTitle(app_title);
        setLeftBack();

        // The footer is added here, before the first reply sets any adapter. Because of this the
        // footer row always sits at position alist.size().
        loadingView = getLoadingView();
        listView.addFooterView(loadingView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 点击底部加载视图时不处理
                if (position >= alist.size()) {
                    return;
                }
                ApnData data=alist.get(position);
                Intent intent = new Intent(ApnListActivity.this, NotificationDetailsActivity.class);
                intent.putExtra("apn_id", data.getId());
                // The whole ApnData is passed as an extra along with its id. This putExtra call
                // only compiles if ApnData is Serializable or Parcelable.
                intent.putExtra("apn", data);
                startActivity(intent);

            }});

        //加载更多的监听
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next page only when scrolling stops with the footer as the last
                // visible row, the list is longer than the screen, more pages may exist and no
                // request is in flight. Example: with 10 entries the footer is row 10, so showing
                // rows 5 to 10 gives lastVisiable 10, which equals getCount() 10.
                if (scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE&&lastVisiable==adapter.getCount()&&visibleCount<totalCount&&isLoadMore&&!isLoading) {
                    getData();
                }
            }
            
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The index of the last row on screen, counting the footer.
                lastVisiable = firstVisibleItem + visibleItemCount-1;
                visibleCount=visibleItemCount;
                totalCount=totalItemCount;
                //总数大于当前可见的数量，设置loadingview可见，否则不可见
                if (visibleCount<totalCount&&isLoadMore) {
                    loadingView.setVisibility(View.VISIBLE);
                }else
                {
                    loadingView.setVisibility(View.GONE);
                }  
            }
        });
        
    }
    
    
    /**
     * 
     * 动态创建progress对象
     * 
     * @return
     */
    private LinearLayout getLoadingView() {
        LinearLayout searchLayout = new LinearLayout(this);
        searchLayout.setOrientation(LinearLayout.HORIZONTAL);
        ProgressBar progressBar = new ProgressBar(this);
        progressBar.setPadding(0, 0, 15, 0);
        searchLayout.addView(progressBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        TextView textView = new TextView(this);
        textView.setText("加载中...");
        textView.setGravity(Gravity.CENTER_VERTICAL);
        searchLayout.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        searchLayout.setGravity(Gravity.CENTER);

        LinearLayout loadingLayout = new LinearLayout(this);
        loadingLayout.addView(searchLayout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        loadingLayout.setGravity(Gravity.CENTER);
        return loadingLayout;
    }
    
    
    /**
     * Item ids are simply positions, and every row is read straight from alist.
     */
    public class ApnAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return alist.size();
        }

        @Override
        public Object getItem(int position) {
            return alist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // Rows are recycled: a new view is inflated only when none is offered, and its child
            // views are cached in a Holder kept as the view's tag.
            if(convertView==null)
            {
                convertView=View.inflate(ApnListActivity.this, R.layout.item_apn_list, null);
                holder=new Holder();
                holder.title=(TextView)convertView.findViewById(R.id.apnlist_title);
                holder.content=(TextView)convertView.findViewById(R.id.apnlist_content);
                holder.time=(TextView)convertView.findViewById(R.id.apnlist_time);
                holder.layout=(RelativeLayout)convertView.findViewById(R.id.apnlist_layout);
                holder.delete=(Button)convertView.findViewById(R.id.apnlist_delete);
                convertView.setTag(holder);
            }else
            {
                holder=(Holder)convertView.getTag();
            }
            ApnData data=alist.get(position);
            holder.title.setText(data.getTitle());
            holder.content.setText(data.getContent());
            // formatTime needs a time string that is at least 19 characters long.
            holder.time.setText(formatTime(data.getTime()));
        
            return convertView;
        }
        
    }
    
    
    /**
     * Keeps the first 19 characters and turns each 'T' into a space, so a "date T time" value
     * followed by a fraction or zone becomes "date time". A null or shorter string throws.
     */
    public static String formatTime(String time) {
        return time.substring(0, 19).replace("T", " ");
    }
    
    
   /**
    * Caches one row's child views so getView does not search for them again on each reuse.
    */
   public class Holder{
        TextView title;
        TextView content;
        TextView time;
        RelativeLayout layout;
        Button delete;
    }

    /**
     * 服务器交互处理
     */
    class TaskHandler extends Handler{

        /**
         * The handler is created on the thread that calls getData, the UI thread, so this code may
         * touch views and alist directly.
         */
        @Override public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try{
                String resource = (String) msg.obj;
                // Cleared first, whatever the outcome, so that a failed or empty reply does not
                // block the next request.
                isLoading=false;
                proBar.setVisibility(View.GONE);

                // A null reply is treated as a network failure. page is left as it was, so the
                // same page is asked for again.
                if(resource==null)
                {

                    showToast("网络状态不佳，请重试");
                }else
                {
                    Serializer serializer = new Persister();
                    // Persister.read throws on XML it cannot map, and the catch below reports that
                    // the same way as a network failure.
                    Response response = serializer.read(Response.class, resource);
                    Log.e("tag", "resource=======>" + resource);
                    // If the parsed list is not an ArrayList, this cast throws and is handled by
                    // the catch.
                    tempAlist = (ArrayList<ApnData>) response.getApnList();
                    if (page == 1)
                    {
                        // An empty first page never sets an adapter and leaves page at 1.
                        if (tempAlist == null)
                        {
                            showToast("对不起，没找到您想要的内容");
                        } else {
                            alist.addAll(tempAlist);
                            
                            adapter = new ApnAdapter();
                            listView.setAdapter(adapter);
                            // page advances only after the entries are added, so a failed reply
                            // retries the same page number.
                            page++;
                        }

                    } else
                    {
                        // An empty later page stops further loading and hides the footer for good.
                        if (tempAlist == null)
                        {
                            showToast("没有更多的数据了");
                            loadingView.setVisibility(View.GONE);
                            isLoadMore=false;
                        }
                        else
                        {
                            alist.addAll(tempAlist);
                            // Notifying the adapter after addAll lets the list pick up the new
                            // count and draw the appended rows.
                            adapter.notifyDataSetChanged();
                            page++;
                            
                        }

                    }
                }

            }catch(Exception e){
                // page is not advanced, so the next scroll to the end asks for the same page again.
                e.printStackTrace();
                showToast("网络状态不佳，请重试");
            }

        }

    }

}
