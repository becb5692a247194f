/*
 * Shows the "about" screen. initView sets up the title bar, where the back arrow and the left
 * label both close the screen. It puts the installed version name into a label and then hides that
 * label. It also makes the email row open a chooser of mail apps, addressed to whatever the email
 * label shows. onClick handles all of these by view id. showMyDialog builds a centred, full-width
 * confirmation dialog whose buttons are also routed to onClick.
 */
package com.obtenex.patient.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtenex.patient.R;

/**
 * 关于我们
 *
 */
public class AboutActivity extends BaseTitleActivity implements View.OnClickListener {
	
	private TextView	version;
	private ImageView	back;
	private TextView 	left_tv;
	private TextView	title_name;
	/**
	 * Assigned only in showMyDialog. The cancel case in onClick dismisses it, so that case depends
	 * on the dialog having been built first.
	 */
	private Dialog 		mdialog;
	private TextView email;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		initView();
	}


	private void initView() {
		back		= (ImageView) findViewById(R.id.title_img);
		left_tv		= (TextView) findViewById(R.id.left_tv);
		title_name	= (TextView) findViewById(R.id.title_name);
		left_tv.setVisibility(View.VISIBLE);
		back.setVisibility(View.VISIBLE);
		left_tv.setText("我的");
		left_tv.setTextColor(getResources().getColor(R.color.fanhui));
		title_name.setText("关于我们");
		back.setOnClickListener(this);
		left_tv.setOnClickListener(this);
		findViewById(R.id.ll_email).setOnClickListener(this);
		email = (TextView) findViewById(R.id.email);
		
		version = (TextView) findViewById(R.id.version);
		// getPackageInfo looks up the app's own package. Its checked NameNotFoundException must be
		// caught, and if it is thrown the version label keeps its layout text.
		try {
			//获取packagemanager的实例
			PackageManager packageManager = getPackageManager();
			//getPackageName()是当前应用的包名
			PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),0);
		    version.setText("V"+packInfo.versionName);
		    version.setVisibility(View.GONE);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_email:
			String address = email.getText().toString();
             // The label text goes into a mailto URI. With ACTION_SENDTO, only apps that handle
             // that scheme appear in the chooser. An empty label gives a URI with no address.
             Uri uri = Uri.parse("mailto:"+address);    
             startActivity(Intent.createChooser(new Intent(Intent.ACTION_SENDTO, uri), "请选择邮件类应用"));  
			break;
		// Both the back arrow and the left label fall through to finish, which returns to the
		// previous screen.
		case R.id.title_img:
		case R.id.left_tv:
			finish();
			break;
		case R.id.quxiao:
			mdialog.dismiss();
			break;
		default:
			break;
		}
	}
	private void showMyDialog(String text){
		 View view = LayoutInflater.from(this).inflate(R.layout.dialog_determine, null);
		 view.findViewById(R.id.queding).setOnClickListener(this);
		 view.findViewById(R.id.quxiao).setOnClickListener(this);
		TextView msg=	(TextView)view.findViewById(R.id.msg);
		msg.setText(text);
		mdialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		// The content view is sized full width and as tall as its content. The window attributes
		// below repeat that size for the dialog window itself.
		mdialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = mdialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		// Changing the fields of wl alone does not resize the window. This call pushes the new
		// width and height to the dialog before it is shown.
		mdialog.onWindowAttributesChanged(wl);
		mdialog.setCanceledOnTouchOutside(true);
		mdialog.show();
	}

}
