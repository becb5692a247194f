/*
 * Shows the current user's past submissions of one questionnaire as a paged list that can be
 * pulled to refresh. The Question passed in the launching intent supplies the paper id and the
 * description. onResume and onRefresh reload page one through initData, and onLoadMore appends
 * later pages of pageSize records to mList, the shared list behind the adapter. Tapping a row
 * opens QuestionnaireResultsActivity for that record. The right-side button deletes a record on
 * the server and then removes it locally, and the title's right text starts AnswerActivity for a
 * new attempt.
 */
package com.obtenex.patient.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obtenex.patient.R;
import com.obtenex.patient.adapter.CollectionAdapter;
import com.obtenex.patient.adapter.QuestionnaireRecordAdapter;
import com.obtenex.patient.app.YLApplication;
import com.obtenex.patient.bean.Papers;
import com.obtenex.patient.bean.Question;
import com.obtenex.patient.measure.MeasureUtil;
import com.obtenex.patient.question.QuestionUtil;
import com.obtenex.patient.util.ActivityJump;
import com.obtenex.patient.view.CircleImageView;
import com.obtenex.patient.view.XListView;
import com.obtenex.patient.web.util.OnResultListener;
import com.obtenex.patient.web.util.Web;

import java.util.ArrayList;
import java.util.List;

public class HistoryQuestionnaireActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener ,CollectionAdapter.OnRightItemClickListener{
    private QuestionnaireRecordAdapter mAdapter;
    private XListView mListView;
    private Question ques;
    private TextView right_tv;
	/**
	 * Holds the last page requested; it starts at 1, initData resets it to 1, and onLoadMore
	 * advances it and rolls it back on failure.
	 */
	private int page = 1;
	private int pageSize = 10;
	/**
	 * The one list shared with the adapter: reloads clear and refill it in place, load-more
	 * appends to it, and deletes remove from it by position.
	 */
	private List<Papers> mList=new ArrayList<Papers>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_historyquse);
		TextView des = (TextView) findViewById(R.id.des);
		TextView userName = (TextView) findViewById(R.id.userName);
		CircleImageView head = (CircleImageView) findViewById(R.id.child_image);
		TextView code = (TextView) findViewById(R.id.code);
		TextView title_name = (TextView) findViewById(R.id.title_name);
		ImageView title_img = (ImageView) findViewById(R.id.title_img);
		TextView left_tv = (TextView) findViewById(R.id.left_tv);
		right_tv = (TextView) findViewById(R.id.right_tv);
		right_tv.setText("添加");
		right_tv.setOnClickListener(this);
		// The launching intent must carry extras with a Serializable Question under "Question";
		// its paper id drives every fetch and the add button.
		ques = (Question) getIntent().getExtras().getSerializable("Question");
		userName.setText(Web.getInfo().getUserName());
		YLApplication.imageLoader.displayImage(Web.getInfo().getHeadportrait(), head, YLApplication.options);
		code.setText(""+Web.getInfo().getUserId());
		des.setText("问卷描述："+ques.getPaperDesc());
		// 初始化顶部标题的View
		title_img.setVisibility(View.VISIBLE);
		left_tv.setText("返回");
		title_name.setText("问卷");
		findViewById(R.id.back).setOnClickListener(this);
		// 初始化顶部标题的View
		title_img.setVisibility(View.VISIBLE);
		left_tv.setTextColor(getResources().getColor(R.color.lanse));
		left_tv.setVisibility(View.VISIBLE);
        mListView = (XListView) findViewById(R.id.listview);
    	mAdapter =new QuestionnaireRecordAdapter(this, mList);
        mAdapter.setOnRightItemClickListener(this);
        mListView.sethidefoot();
        mListView.setOnItemClickListener(this);
        mListView.setPullRefreshEnable(true);
    	mListView.setPullLoadEnable(true);
    	mListView.setXListViewListener(this);
    	mListView.setAdapter(mAdapter);
        // Sets an initial refresh time so the header shows a time before any pull.
        mListView.setRefreshTime("" + DateFormat.format("HH:mm", System.currentTimeMillis()));

    }
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume makes an answer just submitted in AnswerActivity appear when
		// the user comes back.
		initData(false);
	}
	/**
	 * Fetches page one and replaces the list contents; isRef is true only for a user pull, which
	 * adds the toast and updates the refresh time.
	 */
	private void initData(final boolean isRef) {
		// Resetting to page 1 makes the next load-more request page 2 after any reload.
		page=1;
		new QuestionUtil().getQuestionnaireRecord(Web.getgUserID(), ques.getPaperId(), page, pageSize, new OnResultListener() {
			@Override
			public void onResult(boolean isSuccess, int errorCode, Object obj) {
				mListView.stopRefresh();
				if (isSuccess) {
					// 从第一页重新取，后面的页又可以加载了
					mListView.setPullLoadEnable(true);
					List<Papers> records = (List<Papers>) obj;
					// A null result leaves the current rows in place rather than clearing them.
					if(records!=null){
						mList.clear();
						mList.addAll(records);
						mAdapter.setData(mList);
					}
					if (isRef) {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								Toast.makeText(
										HistoryQuestionnaireActivity.this
												.getApplication(), "刷新完成",
										Toast.LENGTH_SHORT).show();
								mListView.setRefreshTime(""
										+ DateFormat.format("HH:mm",
												System.currentTimeMillis()));
							}
						});
					}
				}
			}
		});
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
			case R.id.right_tv:
				Bundle bundle= new Bundle();
				// AnswerActivity receives the paper id under "papersId".
				bundle.putInt("papersId", ques.getPaperId());
				ActivityJump.jumpActivity(this, AnswerActivity.class, bundle);
				break;
		default:
			break;
		}

	}
	
	@Override
	public void onRefresh() {
		initData(true);
	}

	@Override
	public void onLoadMore() {
		// The page number advances before the request, e.g. from 1 to 2, and the failure branch
		// below moves it back so the same page is asked for again.
		page++;
		new QuestionUtil().getQuestionnaireRecord(Web.getgUserID(), ques.getPaperId(), page, pageSize, new OnResultListener() {
			@Override
			public void onResult(boolean isSuccess, int errorCode, Object obj) {
				mListView.stopLoadMore();
				if (isSuccess) {
					List<Papers> records = (List<Papers>) obj;
					if(records!=null){
						mList.addAll(records);
						// A short page, e.g. 7 rows when pageSize is 10, means the server has
						// nothing more; the footer text changes and pull-load stays off until
						// initData turns it on again.
						if (records.size() < pageSize) {
							mListView.setfootText("没有更多了");
							mListView.setPullLoadEnable(false);
						}
					}else {
    					mListView.setfootText("没有更多了");
    					mListView.setPullLoadEnable(false);
    				}
					mAdapter.setData(mList);
				} else {
					// 这一页没取到，下次再取它
					page--;
				}
			}
		});
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// Maps the clicked row to adapter index position-1, so the row reported as position 1
		// opens the first record in mList.
		Papers p = (Papers)mAdapter.getItem(position-1);
		Bundle bundle = new Bundle();
		bundle.putSerializable("PAPERS", p);
		Intent intent = new Intent(this,QuestionnaireResultsActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void onRightItemClick(View v, final int position) {
		// The delete request starts on a new thread; the row is removed from mList at the same
		// position only after the server reports success.
		new Thread(new Runnable() {
			public void run() {
				// 类型4为问卷记录
				new MeasureUtil().deleteRecord(Web.getgUserID(), 4, mList.get(position).getRecordId(), new OnResultListener() {
					@Override
					public void onResult(boolean isSuccess, int errorCode, Object obj) {
						if (isSuccess) {
							mList.remove(position);
							mAdapter.setData(mList);
							Toast.makeText(HistoryQuestionnaireActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}).start();
	}
}
