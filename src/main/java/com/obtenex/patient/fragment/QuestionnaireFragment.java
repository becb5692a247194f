/*
 * Loads the user's questionnaires and lists them. onCreateView builds diseaseIds from the
 * Web.getInfo() medicine entries whose extendtype is 2, shows a progress dialog and runs runnable
 * on a new thread. Its QuestionUtil callback stores the result in list and sends message 100 to
 * handler, which shows or hides wushuju and attaches an adapter. Tapping a row opens
 * HistoryQuestionnaireActivity with that row's Question, so list is shared by the callback, the
 * handler and the click listener.
 */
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
import com.obtenex.patient.activity.HistoryQuestionnaireActivity;
import com.obtenex.patient.adapter.QuestionnaireAdapter;
import com.obtenex.patient.bean.Question;
import com.obtenex.patient.question.QuestionUtil;
import com.obtenex.patient.util.CustomProgressDialog;
import com.obtenex.patient.web.util.OnResultListener;
import com.obtenex.patient.web.util.Web;

import java.util.List;

/**
 * 问卷
 */
public class QuestionnaireFragment extends Fragment implements
		AdapterView.OnItemClickListener {

	private ListView listview;
	private  TextView wushuju;
	private QuestionnaireAdapter mAdapter;
	private List<Question> list;
	private String diseaseIds="";
	/**
	 * The callback stops the progress dialog whatever the outcome; on failure list keeps its old
	 * value and no message is sent, so the screen stays as it was.
	 */
	private Runnable runnable=new Runnable() {
		
		@Override
		public void run() {
			new QuestionUtil().getQuestList(Web.getgUserID(), diseaseIds,
					new OnResultListener() {

						@Override
						public void onResult(boolean isSuccess,
								int errorCode, Object obj) {
							CustomProgressDialog.stopProgressDialog();
							if (isSuccess) {
								list = (List) obj;
								// Views are not touched here: handler, built with the no-argument
								// constructor, delivers message 100 on the looper of the thread
								// that created the fragment.
								handler.sendEmptyMessage(100);
							} 
						}
					});
			
		}
	};
	private Handler handler=new Handler(){
		   @Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 100:
				 if(list!=null){
						 // An empty result shows wushuju, but the adapter is still set, so the
						 // rows clear.
						 if(list.size()<1){
							 wushuju.setVisibility(View.VISIBLE);
						 }
						 else
						 {
							 wushuju.setVisibility(View.GONE);
						 }
						mAdapter = new QuestionnaireAdapter(getActivity(), list);
						listview.setAdapter(mAdapter);
					}
				 
				break;
			default:
				break;
			}
		}
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.questionnaire_fragment, null);
		listview = (ListView) view.findViewById(R.id.listView);
		wushuju=(TextView) view.findViewById(R.id.wushuju);

		// Reset each time the view is created, so ids from an earlier pass do not pile up.
		diseaseIds="";
		for(int i=0;i<Web.getInfo().getMedicinelist().size();i++){
		    if(Web.getInfo().getMedicinelist().get(i).getExtendtype()==2){
		    	// Each match is prepended with its comma, so mpIds 5 then 9 give "5," and then
		    	// "9,5,".
		    	diseaseIds=Web.getInfo().getMedicinelist().get(i).getMpId()+","+diseaseIds;
		    	System.out.println("diease--");
		    }
		}
		System.out.println("diease3"+diseaseIds);
		// The guard keeps diseaseIds as "" when nothing matched. Otherwise the trailing comma is cut,
		// so "9,5," becomes "9,5".
		if(diseaseIds.length()>0){
		diseaseIds=diseaseIds.substring(0, diseaseIds.length()-1);
		}
		listview.setOnItemClickListener(this);
		CustomProgressDialog.startProgressDialog(getActivity());
		new Thread(runnable).start();
		return view;

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		Intent intent = new Intent(getActivity(), HistoryQuestionnaireActivity.class);
		// The row position indexes list directly, which needs a successful load to have filled it.
		intent.putExtra("Question", list.get(position));
		startActivity(intent);
	}

}
