/*
 * Shows a paged, pull-to-refresh list of information items fetched with CollectUtil.getInfoList,
 * 20 per page. onCreateView and initData load page 1 and replace the contents of mList, while
 * onLoadMore appends the next page. All three update the shared adapter in their callbacks. mList,
 * adapter and clickedPosition are static, so the static notif method can update the item last
 * opened without an instance. onItemClick records that item and opens InfomationActivity for it.
 */
package com.obtenex.patient.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.obtenex.patient.R;
import com.obtenex.patient.activity.InfomationActivity;
import com.obtenex.patient.adapter.NewsAdapter;
import com.obtenex.patient.app.YLApplication;
import com.obtenex.patient.bean.Information;
import com.obtenex.patient.collect.CollectUtil;
import com.obtenex.patient.util.ActivityJump;
import com.obtenex.patient.util.CustomProgressDialog;
import com.obtenex.patient.view.XListView;
import com.obtenex.patient.web.util.OnResultListener;
import com.obtenex.patient.web.util.Web;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends Fragment implements AdapterView.OnItemClickListener,XListView.IXListViewListener {
    private XListView mListView;
    private View view;
    private int page = 1;
    private int pageSize = 20;
    /**
     * Static, so it is shared by every instance and replaced each time onCreateView runs.
     */
    private static List<Information> mList;
    private static NewsAdapter adapter;
    /**
     * clickedPosition is the mList index of the item last opened, set in onItemClick.
     */
    private static int clickedPosition;

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.news_fragment, null);
        mListView = (XListView) view.findViewById(R.id.listview);
        mList = new ArrayList<Information>();
        mList.clear();
        // A newly created view starts paging again from the first page.
        page = 1;
        mListView.setOnItemClickListener(this);
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        mListView.setXListViewFooterGone();
        mListView.setXListViewListener(this);
        mListView.setRefreshTime(DateFormat.format("HH:mm", System.currentTimeMillis())+"");
        adapter = new NewsAdapter(YLApplication.getContext(), mList);
        mListView.setAdapter(adapter);
        CustomProgressDialog.startProgressDialog(getActivity());
        // Same request as initData, except that its callback stops the progress dialog instead of
        // the refresh indicator and shows no toast.
        new CollectUtil().getInfoList(Web.getgUserID(), page, pageSize, 0,0, 1, new OnResultListener() {
			
			@Override
			public void onResult(boolean isSuccess, int errorCode, Object obj) {
				CustomProgressDialog.stopProgressDialog();
				if(isSuccess){
				List<Information> items =(List<Information>) obj;
				if(items != null){
					// Clearing first makes a reload replace the rows rather than append to them.
					mList.clear();
					mList.addAll(items);
						adapter.notifyDataSetChanged();
					}
					
				}
			}
		});
        return view;
    }
	@Override
	public void onRefresh() {
		initData();
	}
	private void initData(){
		page = 1;   
	new CollectUtil().getInfoList(Web.getgUserID(), page, pageSize,0, 0, 1, new OnResultListener() {
			
			@Override
			public void onResult(boolean isSuccess, int errorCode, Object obj) {
				mListView.stopRefresh();
				if(isSuccess){
				List<Information> items =(List<Information>) obj;
				if(items != null){
					mList.clear();
					mList.addAll(items);
						adapter.notifyDataSetChanged();
					}
					// Runs after any successful response, even one with a null list, while the
					// fragment is still attached.
					if (getActivity() != null) getActivity().runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							Toast.makeText(getActivity(), "刷新完成", Toast.LENGTH_SHORT).show();
							mListView.setRefreshTime(DateFormat.format("HH:mm", System.currentTimeMillis())+"");
						}
					});
					
				}
			}
		});
	}
   /**
    * Writes new comment and praise counts into item clickedPosition, the one last opened. mList
    * and adapter must already be set and clickedPosition must be a valid index.
    */
   public static void  notif(int commCount,int zanCount){
	   mList.get(clickedPosition).setCommentCount(commCount);
	   mList.get(clickedPosition).setPraiseCount(zanCount);
	   adapter.notifyDataSetChanged();
   }

	@Override
	public void onLoadMore() {
		// Advanced before the request; on failure the callback takes it back by one, so the same
		// page is asked for again.
		page = page +1;
		new CollectUtil().getInfoList(Web.getgUserID(), page, pageSize, 0,0, 1, new OnResultListener() {
			
			@Override
			public void onResult(boolean isSuccess, int errorCode, Object obj) {
				mListView.stopLoadMore();
				if(isSuccess){
				List<Information> items =(List<Information>) obj;
				if(items != null){
					mList.addAll(items);
					 // With pageSize 20, a page of 12 items shows the footer with its end-of-list
					 // text; a null list does the same.
					 if(items.size() < pageSize){
						//完
						mListView.setXListViewFooterVis();
						mListView.setfootText("没有更多了");
					}
				}else{
					//完
					mListView.setXListViewFooterVis();
					mListView.setfootText("没有更多了");
				}
					
					adapter.notifyDataSetChanged();
					}else{
						page--;
					}
				}
		});
	
		
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// List positions are one ahead of mList indexes, so tapping position 3 opens element 2 and
		// sets clickedPosition to 2 for notif.
		clickedPosition = position-1;
		Information info = mList.get(position-1);
		System.out.println("-------------dian-----"+position);
		Bundle bundle = new Bundle();
		// The detail screen receives the item's id and a fixed type of 1 through ActivityJump.
		bundle.putInt("infoId", info.getInfoId());
		bundle.putInt("type", 1);
		ActivityJump.jumpActivity(getActivity(), InfomationActivity.class, bundle);
	}
}
