package com.obtenex.patient.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.obtenex.patient.R;
import com.obtenex.patient.activity.HistoryMeasureActivity;
import com.obtenex.patient.adapter.MeasurementAdapter;
import com.obtenex.patient.bean.MeasureInfo;
import com.obtenex.patient.measure.MeasureUtil;
import com.obtenex.patient.util.CustomProgressDialog;
import com.obtenex.patient.web.util.OnResultListener;
import com.obtenex.patient.web.util.Web;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页-我的健康档案
 */
public class MeasurementFragment extends Fragment implements AdapterView.OnItemClickListener{
    
    private ListView listview;
    private String[] measureNames = new String[] { "身高","体重", "血压","血糖","血氧"};
    private MeasurementAdapter mAdapter ;
    private List<MeasureInfo> list = new ArrayList<MeasureInfo>();
    private TextView wushuju;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.measurement, null);
        listview = (ListView) view.findViewById(R.id.mea_listview);
        wushuju = (TextView) view.findViewById(R.id.wushuju);
        listview.setOnItemClickListener(this);
        CustomProgressDialog.startProgressDialog(getActivity());
        new Thread(runnable).start();
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position,
            long id) {
        // The measure id of the clicked row is sent as a long extra under meaType. Rows map
        // one-to-one to list.
        long meaType = list.get(position).getMeasureId();
        System.out.println("meaType"+meaType);
        Intent intent = new Intent(getActivity(), HistoryMeasureActivity.class);
        intent.putExtra("meaType", meaType);
        startActivity(intent);
    }

 
    private Runnable runnable = new Runnable() {
        
        @Override
        public void run() {
            new MeasureUtil().getMeasureList(Web.getgUserID(),new OnResultListener() {
                
                @Override
                public void onResult(boolean isSuccess, int errorCode, Object obj) {
                    // The dialog closes on failure too, and a failed request leaves the list and
                    // the screen unchanged.
                    CustomProgressDialog.stopProgressDialog();
                    if (isSuccess) {
                        List<MeasureInfo> measures = (List<MeasureInfo>) obj;
                        // A successful but null or empty result still clears the list, so the
                        // no-data label shows instead of stale rows.
                        list.clear();
                        if (measures != null && measures.size() > 0) {
                            list.addAll(measures);
                        }
                        handler.sendEmptyMessage(100);
                    }
                }
            });
        }
    };
    /**
     * dispatchMessage is overridden rather than handleMessage, so every message is handled here
     * directly and any Handler callback is bypassed.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {

            switch (msg.what) {
                case 100:
                    if (list != null) {
                        if (list.size()<1) {
                            wushuju.setVisibility(View.VISIBLE);
                        }else {
                            wushuju.setVisibility(View.GONE);
                        }
                        // A new adapter is built on every load rather than reusing mAdapter.
                        mAdapter = new MeasurementAdapter(getActivity(), list);
                        listview.setAdapter(mAdapter);
                    }
                    break;

                default:
                    break;
            }
        }
    };
}
