/*
 * Shows one information item in a WebView and lets the user praise, share or bookmark it. The
 * intent supplies a non-zero infoId and a type, which chooses the fragment whose notif receives
 * updated counts after a praise. initView configures the page and runs detailRunnable on a
 * background thread; the result is stored in info and handed back through handler message 100,
 * which loads the page URL and sets the praise and collect icons. Praise and collect clicks do
 * nothing until info is set, and each successful server call updates info so later taps see the
 * new state.
 */
package com.obtenex.patient.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.obtenex.patient.R;
import com.obtenex.patient.bean.Information;
import com.obtenex.patient.bean.ShareInfo;
import com.obtenex.patient.collect.CollectUtil;
import com.obtenex.patient.fragment.MagazineFragment;
import com.obtenex.patient.fragment.NewsFragment;
import com.obtenex.patient.fragment.RecoveryFragment;
import com.obtenex.patient.fragment.SpecialFragment;
import com.obtenex.patient.util.CustomProgressDialog;
import com.obtenex.patient.util.ShareUitl;
import com.obtenex.patient.web.util.OnResultListener;
import com.obtenex.patient.web.util.Web;

public class InfomationActivity extends BaseTitleActivity implements View.OnClickListener {
	
	private ImageView back;
	private ImageView praise;
	private ImageView share;
	private ImageView collect;
	private TextView left_tv;
	private TextView title_name;
	private WebView webView;
	private int infoId;
	
	private ShareUitl shareUitl;
	private ShareInfo shareInfo;
	/**
	 * Share service passed to ShareUitl each time the share button is tapped.
	 */
	private UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	
	private Information info;
	/**
	 * Values 1 to 4 select NewsFragment, RecoveryFragment, MagazineFragment or SpecialFragment for
	 * the count update; any other value, including the default 0, updates none of them.
	 */
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info_details);
		infoId = getIntent().getIntExtra("infoId", 0);
		type=getIntent().getIntExtra("type", 0);
		// Without an id there is nothing to load, so the activity closes without building its
		// views.
		if (infoId == 0) {
			finish();
		}else {
			initView();
		}
	}
	private void initView() {
		back = (ImageView) findViewById(R.id.title_img);
		praise = (ImageView) findViewById(R.id.praise);
		share = (ImageView) findViewById(R.id.share);
		collect = (ImageView) findViewById(R.id.collect);
		left_tv = (TextView) findViewById(R.id.left_tv);
		title_name = (TextView) findViewById(R.id.title_name);
		webView = (WebView) findViewById(R.id.webview);
		
		WebSettings webSettings = webView.getSettings();
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		
		back.setVisibility(View.VISIBLE);
		left_tv.setVisibility(View.VISIBLE);
		left_tv.setText("返回");
		title_name.setText("详情");
		
		left_tv.setOnClickListener(this);
		back.setOnClickListener(this);
		praise.setOnClickListener(this);
		share.setOnClickListener(this);
		collect.setOnClickListener(this);
		
		// The progress dialog stays up until the detail callback runs, whether it succeeds or
		// fails.
		CustomProgressDialog.startProgressDialog(this);
		new Thread(detailRunnable).start();
	}
	
	/**
	 * Runs on the main thread through handler and needs info to be set. For both icons, 0 means
	 * not yet praised or collected and any other value means done.
	 */
	private void initData(){
		// The URL combines the host, port 2800, the user id and infoId; the share button sends the
		// same URL.
		webView.loadUrl("http://"+Web.host("news.example")+":2800/w/news.html?userId="+Web.getgUserID()+"&infoId="+infoId);
		if (info.getIsPraise() == 0) {
			praise.setImageResource(R.drawable.icon_praise);
		}else {
			praise.setImageResource(R.drawable.icon_praise_p);
		}
		if (info.getIsCollection() == 0) {
			collect.setImageResource(R.drawable.icon_collect);
		}else {
			collect.setImageResource(R.drawable.icon_collect_p);
		}
	}

	/**
	 * Requests the detail for infoId; on failure info stays null, so the page is never loaded and
	 * praise and collect stay inactive.
	 */
	Runnable detailRunnable = new Runnable() {
		
		@Override
		public void run() {
			new CollectUtil().getInfoDetail(Web.getgUserID(), infoId, new OnResultListener() {
				
	
				@Override
				public void onResult(boolean isSuccess, int errorCode, Object obj) {
					CustomProgressDialog.stopProgressDialog();
					if (isSuccess) {
						info = (Information) obj;
						System.out.println("-----getIsPraise--"+ info.getIsPraise());
						System.out.println("-----getIsPraise--"+ info.getIsCollection());
						// Message 100 moves the page load and the icon updates onto the
						// main-thread handler.
						handler.sendEmptyMessage(100);
					}
				}
			});
			
		}
	};
	/**
	 * Created while the activity is built on the main thread, so it is tied to that thread's
	 * looper; it handles only message 100.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				initData();
				break;

			default:
				break;
			}
		};
	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_img:
		case R.id.left_tv:
			finish();
			break;
		case R.id.praise:
			// 详情还没取到时点赞、收藏不起作用
			if (info == null) {
				break;
			}
			// Praise only goes one way: state 0 sends the request, state 1 shows a toast, and any
			// other value does nothing.
			if (info.getIsPraise() == 0) {
				new CollectUtil().getPraiseInfo(Web.getgUserID(), 1, infoId, new OnResultListener() {
					
					@Override
					public void onResult(boolean isSuccess, int errorCode, Object obj) {
						if (isSuccess) {
							// The local count and flag change only after the server accepts, e.g.
							// 12 becomes 13. That count and the unchanged comment count go to the
							// fragment chosen by type.
							info.setPraiseCount(info.getPraiseCount()+1);
							info.setIsPraise(1);
							if(type==1){
								NewsFragment.notif(info.getCommentCount(),info.getPraiseCount());
							}else if(type==2){
								RecoveryFragment.notif(info.getCommentCount(),info.getPraiseCount());
							}else if(type==3){
								MagazineFragment.notif(info.getCommentCount(),info.getPraiseCount());
							}else if(type==4){
								SpecialFragment.notif(info.getCommentCount(),info.getPraiseCount());
							}
							praise.setImageResource(R.drawable.icon_praise_p);
						}
					}
				});
			}else if (info.getIsPraise() == 1) {
				Toast.makeText(this, "您已经点过赞了", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.share:
				// Sharing needs no loaded detail; each tap builds a new ShareUitl with the logo
				// bitmap and the page URL.
				Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
				shareUitl = new ShareUitl(this, mController, bm);
				shareUitl.configPlatforms();
				shareInfo =new ShareInfo("新闻资讯","资讯分享",null,"http://"+Web.host("news.example")+":2800/w/news.html?userId="+Web.getgUserID()+"&infoId="+infoId);
				shareUitl.setShareContent(shareInfo);
				shareUitl.addCustomPlatforms();
			break;
		case R.id.collect:
			if (info == null) {
				break;
			}
			// OperateInfo takes 1 to add the bookmark and 2 to remove it. The icon and the info
			// flag flip only on success; a failure shows a toast and leaves them unchanged.
			if (info.getIsCollection() == 0) {
				new CollectUtil().OperateInfo(Web.getgUserID(), infoId, 1, new OnResultListener() {
					
					@Override
					public void onResult(boolean isSuccess, int errorCode, Object obj) {
						if (isSuccess) {
							Toast.makeText(InfomationActivity.this, "收藏成功", Toast.LENGTH_LONG).show();
							collect.setImageResource(R.drawable.icon_collect_p);
							info.setIsCollection(1);
						}else {
							Toast.makeText(InfomationActivity.this, "收藏失败", Toast.LENGTH_LONG).show();
						}
					}
				});
			}else if (info.getIsCollection() == 1) {
				new CollectUtil().OperateInfo(Web.getgUserID(), infoId, 2, new OnResultListener() {
					
					@Override
					public void onResult(boolean isSuccess, int errorCode, Object obj) {
						if (isSuccess) {
							Toast.makeText(InfomationActivity.this, "取消收藏成功", Toast.LENGTH_LONG).show();
							collect.setImageResource(R.drawable.icon_collect);
							info.setIsCollection(0);
						}else {
							Toast.makeText(InfomationActivity.this, "取消收藏失败", Toast.LENGTH_LONG).show();
						}
					}
				});
			}
				break;
		default:
			break;
		}
	}
}
