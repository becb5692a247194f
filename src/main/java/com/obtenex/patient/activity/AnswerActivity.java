/*
 * Shows a questionnaire page in a JavaScript-enabled WebView and talks to it through an interface
 * registered as "demo". The page calls clickOnAndroid with "savePaper" to start the spinner while
 * it saves. It then calls again with the record id, which stops the spinner and, on the main
 * thread, opens QuestionnaireResultsActivity, refreshes any open follow-up record list and closes
 * this screen. Both the back key and the title back area ask for confirmation before the user
 * leaves.
 */
package com.obtenex.patient.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtenex.patient.R;
import com.obtenex.patient.bean.Papers;
import com.obtenex.patient.util.ActivityJump;
import com.obtenex.patient.util.CustomProgressDialog;
import com.obtenex.patient.util.DateUtil;
import com.obtenex.patient.web.util.Web;

public class AnswerActivity extends BaseTitleActivity {

	private WebView webView;
	private TextView title_name;
	private ImageView title_img;
	private TextView left_tv;
	private LinearLayout back;
	private Dialog dia;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_answer);

		title_name = (TextView) findViewById(R.id.title_name);
		title_img = (ImageView) findViewById(R.id.title_img);
		left_tv = (TextView) findViewById(R.id.left_tv);
		
		title_img.setVisibility(View.VISIBLE);
		title_name.setText("问卷调查");
		left_tv.setVisibility(View.VISIBLE);

		left_tv.setTextColor(getResources().getColor(R.color.lanse));
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialogPick();
			}
		});

		// Both ids come from the launching intent and default to 0 when the key is missing.
		int papersId = getIntent().getExtras().getInt("papersId");

		int recordId = getIntent().getExtras().getInt("recordId");
		webView = (WebView) findViewById(R.id.wbview);
		System.out.println("--crid"+recordId+"--"+papersId);
		// The query carries the record id, the paper id, the user id, a platform tag and the
		// current milliseconds, so every load gets a distinct URL.
		webView.loadUrl("http://"+Web.host("h5.survey.example")+":2800/w/paper.htm?crId="+recordId+"&paperId="+papersId+"&patientid="+Web.getgUserID()+"&mt=android&m="+System.currentTimeMillis());
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setUseWideViewPort(true);
		// 隐藏缩放控件
		webSettings.setDisplayZoomControls(false);
		webSettings.setSupportZoom(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		webSettings.setLoadWithOverviewMode(true);
		// JavaScript must be on for the page to reach the "demo" interface registered below.
		webSettings.setJavaScriptEnabled(true);
		webView.setWebChromeClient(new MyWebChromeClient());
		webView.addJavascriptInterface(new DemoJavaScriptInterface(),"demo");
		
	}


	final class DemoJavaScriptInterface {
		int mRecordID = 0;
		int creId = 0;

		@JavascriptInterface
		public void clickOnAndroid(String recordid) {
			if (recordid.equals("savePaper")) {
				CustomProgressDialog.startProgressDialog(AnswerActivity.this);
			}
			else{
			CustomProgressDialog.stopProgressDialog();
			mRecordID = Integer.parseInt(recordid);
			System.out.println("rid"+recordid);
			// WebView calls bridge methods on a background thread, so starting the next activity
			// and finishing are posted to mHandler, which runs them on the main thread.
			mHandler.post(new Runnable() {
				public void run() {
					Papers p=new Papers();
					p.setCreateTime(DateUtil.showDate("yyyy-MM-dd HH:mm:ss",System.currentTimeMillis()));
					p.setRecordId(mRecordID);
					Bundle b  = new Bundle();
					b.putInt("RECORDID", mRecordID);
					ActivityJump.jumpActivity(AnswerActivity.this,
							QuestionnaireResultsActivity.class, b);
					// 随访记录页开着时，把刚答完的那一行标为已完成
					if (FollowUpRecordsActivity.instance != null) {
						FollowUpRecordsActivity.update();
					}
					 // Finishing stops the back key from returning to a questionnaire that has
					 // already been submitted.
					 finish();
				}
			});
			}
		}
	}

	/**
	 * Created while the activity is constructed on the main thread, so posted runnables run on the
	 * UI thread.
	 */
	private Handler mHandler = new Handler();

	// 监听
	final class MyWebChromeClient extends WebChromeClient {
		// 主要是弹框吧。。。
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			// Confirms at once and returns true, so no native dialog appears and the page's
			// alert() returns immediately.
			result.confirm();
			return true;
		}

		// 加载进度回调
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}

	}

	@Override
	public void onBackPressed() {
		// Routes the back key through the same confirmation as the title back area.
		showDialogPick();
	}

	/**
	 * Builds a new dialog on each call and stores it in dia: "继续" only dismisses it, while "放弃"
	 * dismisses it and finishes the activity.
	 */
	private void showDialogPick() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.item_clear_cache, null);
		TextView tv = (TextView) view.findViewById(R.id.title_message);
		TextView tv1 = (TextView) view.findViewById(R.id.cancel1);
		tv1.setText("继续");

		TextView tv2 = (TextView) view.findViewById(R.id.sure1);
		tv2.setText("放弃");
		view.findViewById(R.id.cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dia.dismiss();
					}
				});

		view.findViewById(R.id.sure).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dia.dismiss();
						finish();
					}
				});
		tv.setText("是否放弃作答？");
		dia = new Dialog(this, R.style.transparentFrameWindowStyle);
		dia.setContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dia.getWindow();
		Display display = window.getWindowManager().getDefaultDisplay();
		window.setGravity(Gravity.CENTER_HORIZONTAL);
		window.setWindowAnimations(R.style.main_menu_animstyle);

		WindowManager.LayoutParams wl = window.getAttributes();
		// The dialog is the screen width minus 160 pixels wide, e.g. 720 gives 560.
		wl.width = display.getWidth() - 160;
		dia.onWindowAttributesChanged(wl);
		// 设置点击外围解散
		dia.setCanceledOnTouchOutside(true);
		dia.show();

	}

}
