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
 * 首页-健康资讯
 */
public class MagazineFragment extends Fragment implements AdapterView.OnItemClickListener,
        XListView.IXListViewListener {

    private XListView mListView;
    /**
     * Static so notif can update the clicked item without a fragment instance. These fields point
     * at the list and adapter of the most recently created fragment.
     */
    private static NewsAdapter adapter;
    private static List<Information> mList;
    private View view;
    /**
     * Pages start at 1. Refresh resets to 1, and load more advances before each request.
     */
    private int page = 1;
    private int pageSize = 20;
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
        mListView.setXListViewFooterGone();
        mListView.setXListViewListener(this);
        mListView.setRefreshTime(DateFormat.format("HH:mm",
                System.currentTimeMillis()) + "");
        adapter = new NewsAdapter(YLApplication.getContext(), mList);
        mListView.setAdapter(adapter);
        CustomProgressDialog.startProgressDialog(getActivity());
        new CollectUtil().getInfoList(Web.getgUserID(), page, pageSize,0,0,3,new OnResultListener() {
            @Override
            public void onResult(boolean isSuccess, int errorCode, Object obj) {
                CustomProgressDialog.stopProgressDialog();
                if (isSuccess) {
                    List<Information> items = (List<Information>) obj;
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
     * Writes the counts into the item last opened from this list. It needs onCreateView and at
     * least one item click to have happened first.
     */
    public static void notif(int commCount, int zanCount) {
        mList.get(clickedPosition).setCommentCount(commCount);
        mList.get(clickedPosition).setPraiseCount(zanCount);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        initData();
    }

    private void initData() {
        // A refresh replaces the whole list with the first page.
        page = 1;
        mListView.setPullLoadEnable(true);
        new CollectUtil().getInfoList(Web.getgUserID(), page, pageSize,0,0,3,new OnResultListener() {
            @Override
            public void onResult(boolean isSuccess, int errorCode, Object obj) {
                mListView.stopRefresh();
                if (isSuccess) {
                    List<Information> items = (List<Information>) obj;
                    if (items != null) {
                        mList.clear();
                        mList.addAll(items);
                        adapter.notifyDataSetChanged();
                    }
                    if (getActivity() != null) getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            Toast.makeText(getActivity(), "刷新完成",
                                    Toast.LENGTH_SHORT).show();
                            mListView
                                    .setRefreshTime(DateFormat.format(
                                            "HH:mm", System.currentTimeMillis()) + "");
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onLoadMore() {
        // The page advances before the request and goes back if the request fails.
        page++;
        new CollectUtil().getInfoList(Web.getgUserID(), page, pageSize,0,0,3,new OnResultListener() {
            @Override
            public void onResult(boolean isSuccess, int errorCode, Object obj) {
                mListView.stopLoadMore();
                if (isSuccess) {
                    List<Information> items = (List<Information>) obj;
                    if (items != null) {
                        mList.addAll(items);
                        // A short page ends paging. With pageSize 20, a page of 12 items shows the
                        // footer and turns off load more. A null list ends paging as well.
                        if (items.size() < pageSize) {
                            mListView.setXListViewFooterVis();
                            mListView.setPullLoadEnable(false);
                        }
                    } else {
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
    public void onItemClick(AdapterView<?> parent, View itemView, int position,
                            long id) {
        // List positions run one ahead of mList, so position 1 is mList[0]. clickedPosition keeps
        // the mList index for notif.
        clickedPosition = position - 1;
        Information info = mList.get(position-1);
        System.out.println("-------------dian-----" + (position));
        Bundle bundle = new Bundle();
        bundle.putInt("infoId", info.getInfoId());
        bundle.putInt("type", 3);
        ActivityJump.jumpActivity(getActivity(), InfomationActivity.class,
                bundle);
    }
}
