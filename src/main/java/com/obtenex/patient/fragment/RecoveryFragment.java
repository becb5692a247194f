/*
 * Shows a paged list of Information items from CollectUtil.getInfoList, called with the type
 * argument 2, in an XListView with pull-to-refresh and load-more. onCreateView creates a fresh
 * list and adapter and loads page 1. onRefresh reloads page 1 and replaces the contents, and
 * onLoadMore appends the next page. onItemClick records the clicked index and opens
 * InfomationActivity. The static notif then lets other code write new comment and praise counts
 * back into that item. mList, adapter and clickedPosition are static, so every instance shares
 * them and each onCreateView replaces them.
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

/**
 * 康复
 */
public class RecoveryFragment extends Fragment implements AdapterView.OnItemClickListener,
		XListView.IXListViewListener {

	private XListView mListView;
	/**
	 * The adapter, the list and clickedPosition are static so the static notif can update the item
	 * that was last opened.
	 */
	private static NewsAdapter adapter;
	private static List<Information> mList;
	/**
	 * One-based page number sent with each request; onCreateView and a refresh reset it to 1.
	 */
	private int page = 1;
	/**
	 * Also the end-of-data test: a page with fewer items than this is taken as the last one.
	 */
	private int pageSize = 20;// 默认的数据条数

	private View view;
	/**
	 * clickedPosition is the mList index of the last clicked item; onItemClick sets it.
	 */
	private static int clickedPosition;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {	
		view = inflater.inflate(R.layout.news_fragment, null);
		mListView = (XListView) view.findViewById(R.id.listview);
		mList = new ArrayList<Information>();
		mList.clear();
		page = 1;
		mListView.setOnItemClickListener(this);
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
		//设置是否隐藏 底部加载
		mListView.setXListViewFooterGone();
		mListView.setXListViewListener(this);
		//刷新更新时间
		mListView.setRefreshTime(DateFormat.format("HH:mm", 
				System.currentTimeMillis())+"");
		// Later callbacks change mList in place and call notifyDataSetChanged on this adapter
		// instead of building a new one.
		adapter = new NewsAdapter(YLApplication.getContext(), mList);
		mListView.setAdapter(adapter);
		CustomProgressDialog.startProgressDialog(getActivity());
		// First page: page 1 with 20 items. On success with a non-null list the contents are
		// replaced, and the progress dialog is stopped on both outcomes.
		new CollectUtil().getInfoList(Web.getgUserID(),
				page, pageSize, 0, 0, 2, new OnResultListener() {

					@Override
					public void onResult(boolean isSuccess, int errorCode,
							Object obj) {
						CustomProgressDialog.stopProgressDialog();
						if (isSuccess) {
							List<Information> items = (List) obj;
							if (items != null) {
								mList.clear();
								mList.addAll(items);
								adapter.notifyDataSetChanged();
							}
						} 
					}
				});
		return view;
	}
	/**
	 * Requires onItemClick to have set clickedPosition and onCreateView to have created the adapter.
	 */
	public static void notif(int commCount,int zanCount){
		// clickedPosition is already an mList index: a tap on row position 4 stored 3, so item 3
		// is updated here.
		mList.get(clickedPosition).setCommentCount(commCount);
		mList.get(clickedPosition).setPraiseCount(zanCount);
		adapter.notifyDataSetChanged();	
	}

	@Override
	public void onRefresh() {
		initData();
	}

	/**
	 * Re-enabling load-more is needed because an earlier onLoadMore may have switched it off at
	 * the last page. On failure only the refresh indicator stops and the old rows stay.
	 */
	private void initData() {
		page = 1;
		mListView.setPullLoadEnable(true);
		new CollectUtil().getInfoList(Web.getgUserID(), page,
				pageSize, 0, 0, 2, new OnResultListener() {

					@Override
					public void onResult(boolean isSuccess, int errorCode,
							Object obj) {
						// Stopped on both outcomes so the pull header never stays spinning.
						mListView.stopRefresh();
						if (isSuccess) {
							List<Information> items = (List) obj;
							if (items != null) {
								mList.clear();
								mList.addAll(items);
								adapter.notifyDataSetChanged();	
							}
							// The toast and refresh time are posted with runOnUiThread.
							if (getActivity() != null) getActivity().runOnUiThread(new Runnable() {
				                public void run() {
				                	Toast.makeText(getActivity(), "刷新完成", Toast.LENGTH_SHORT).show();
					                mListView.setRefreshTime(DateFormat.format("HH:mm",
					        				System.currentTimeMillis())+"");
				                }
				            });
						} 
					}
				});
	}

	@Override
	public void onLoadMore() {
		// page is advanced before the request and is rolled back if the request fails.
		page++;
		// Example: with pageSize 20, if page 3 returns 7 items they are appended, and since 7 < 20
		// the footer is shown and load-more is off until the next refresh. A null result is also
		// treated as the end. On failure page drops back from 3 to 2, so the next pull asks for
		// page 3 again.
		new CollectUtil().getInfoList(Web.getgUserID(), page,
				pageSize, 0, 0, 2, new OnResultListener() {

					@Override
					public void onResult(boolean isSuccess, int errorCode,
							Object obj) {
						mListView.stopLoadMore();
						if (isSuccess) {
							List<Information> items = (List) obj;
							if (items != null ) {
								mList.addAll(items);
								if(items.size()<pageSize){
									mListView.setXListViewFooterVis();
									mListView.setPullLoadEnable(false);
								}
							}else{
								mListView.setXListViewFooterVis();
								mListView.setPullLoadEnable(false);
							}
							adapter.notifyDataSetChanged();	
						} else {
							page--;
						}
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Row positions are one ahead of mList indexes here, so position 1 maps to mList.get(0).
		clickedPosition=position-1;
		Information info = mList.get(position - 1);
		System.out.println("-------------dian-----"+position);
		Bundle bundle = new Bundle();
		bundle.putInt("infoId", info.getInfoId());
		// Type 2 matches the type argument this fragment passes to getInfoList.
		bundle.putInt("type", 2);
		ActivityJump.jumpActivity(getActivity(), InfomationActivity.class,
				bundle);
	}
}
