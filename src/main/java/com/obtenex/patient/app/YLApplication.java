/*
 * Runs process-wide setup once in onCreate and keeps it in static fields that other classes read.
 * It starts the web layer, a location client, a callback service and the database helper, then
 * builds the shared image loader and default display options, starts push in a stopped state and
 * installs a crash handler. Push is resumed only when mHandler gets a message with what equal to
 * 1; that also sets the user-id alias and, if this succeeds, registers the device. The first fix
 * that carries a city stores it, notifies one waiting listener and stops the location client.
 */
package com.obtenex.patient.app;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.CustomPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.rensabex.ndk.JNICallbackService;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.L;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.obtenex.addUserDevice.AddUserDeviceUtil;
import com.obtenex.patient.R;
import com.obtenex.patient.db.CoypDBHelper;
import com.obtenex.patient.util.Common;
import com.obtenex.patient.util.CrashHandler;
import com.obtenex.patient.web.util.OnResultListener;
import com.obtenex.patient.web.util.Web;

import java.io.File;
import java.io.IOException;
import java.util.Set;

public class YLApplication extends Application implements BDLocationListener {
	/**
	 * Set in onCreate, so getContext returns null before the application has been created.
	 */
	private static YLApplication application;
	public static ImageLoader imageLoader;
	public static DisplayImageOptions options;
	/**
	 * Read by notNet; it stays false until other code sets it.
	 */
	public static boolean isNet = false;
	/**
	 * Null until a location fix reports a city.
	 */
	public static String city;
	private LocationClient locationClient;

	@Override
	public void onCreate() {

		super.onCreate();
		// Assigned first so getContext already works for the calls below, such as stopPush.
		application = this;
		Web.init(this);
		locationClient = new LocationClient(this);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setAddrType("all");
		option.setCoorType("bd09ll"); // 设置坐标类型
		// A 3000 ms scan span makes the client keep reporting fixes until onReceiveLocation stops
		// it.
		option.setScanSpan(3000);
		option.setIsNeedAddress(true);
		locationClient.setLocOption(option);
		locationClient.registerLocationListener(this); // 注册监听函数

		locationClient.start();
		locationClient.requestLocation();

		startService(new Intent(this, JNICallbackService.class));
		try {
			new CoypDBHelper(this).createDataBase();

		} catch (IOException e) {

			e.printStackTrace();
		}
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// Half the app's memory class, in bytes: a memory class of 64 gives 1024 * 1024 * 64 / 2 =
		// 33,554,432 bytes for the image memory cache.
		int cacheSize = 1024 * 1024 * am.getMemoryClass() / 2;
		File cacheDir = StorageUtils.getCacheDirectory(this);
		// Caps decoded bitmaps in memory at 480x640 and runs 3 lower-priority download threads,
		// newest request first, with an unbounded disk cache and timeouts of 5 s to connect and 30
		// s to read.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this)
				.memoryCacheExtraOptions(480, 640)
				.threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new LruMemoryCache(cacheSize))
				.diskCache(new UnlimitedDiscCache(cacheDir))
				.imageDownloader(
						new BaseImageDownloader(this, 5 * 1000, 30 * 1000))
				.writeDebugLogs().build();

		// Must be initialised before any displayImage call; the adapters use this static instance.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);

		L.writeDebugLogs(false);// 关闭调试功能
		L.writeLogs(false);
		// 默认的图片显示选项

		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_text_touxiang2)
				.showImageForEmptyUri(R.drawable.icon_text_touxiang2)
				.showImageOnFail(R.drawable.icon_text_touxiang2)
				.resetViewBeforeLoading(true).cacheOnDisk(true)
				.cacheInMemory(true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new SimpleBitmapDisplayer()).build();

		// 调试时将JPush Log打开
		JPushInterface.setDebugMode(true);
		// 推送
		JPushInterface.init(this);
		// Push stays stopped until mHandler handles message 1, so no notifications arrive before
		// then.
		JPushInterface.stopPush(getContext());

		// 全局捕获异常
		CrashHandler crashHandler = CrashHandler.getInstance();
		// 注册crashHandler
		crashHandler.init(getApplicationContext());
	}

	public static YLApplication getContext() {
		return application;
	}

	/**
	 * Shows the toast only while isNet is false.
	 */
	public static void notNet() {
		if (!isNet) {
			Toast.makeText(YLApplication.getContext(), "当前没有网络", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Only a message with what equal to 1 does any work; other values are ignored.
	 */
	public static final Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			switch (msg.what) {
			case 1:

				// 自定义通知栏 消息
				BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(
						YLApplication.getContext());
				// Builder id 1 gives plain notifications with this icon that cancel on tap and use
				// the default sound, vibration and lights.
				builder.statusBarDrawable = R.drawable.icon_text_touxiang2;
				builder.notificationFlags = Notification.FLAG_SHOW_LIGHTS
						| Notification.FLAG_AUTO_CANCEL;

				builder.notificationDefaults = Notification.DEFAULT_SOUND
						| Notification.DEFAULT_VIBRATE
						| Notification.DEFAULT_LIGHTS;
				JPushInterface.setPushNotificationBuilder(1, builder);

				// 自定义 view 消息
				CustomPushNotificationBuilder customBuilder = new CustomPushNotificationBuilder(
						YLApplication.getContext(), R.layout.view_custom,
						R.id.custom_icon, R.id.tv_custom_title,
						R.id.tv_custom_content);
				customBuilder.layoutIconDrawable = R.drawable.icon_text_touxiang2;
				// Builder id 0 draws notifications with the custom layout, filling its icon, title
				// and content views.
				JPushInterface.setPushNotificationBuilder(0, customBuilder);

				// 恢复推送服务
				JPushInterface.resumePush(YLApplication.getContext());

				// 设置userid 别名
				JPushInterface.setAliasAndTags(YLApplication.getContext(), Web
						.getgUserID()
						+ "", null, new TagAliasCallback() {

					@Override
					public void gotResult(int code, String alias,
							Set<String> tags) {
						
						System.out.println("jinlllll----");
						
						// A code of 0 means the alias was set; only then is the device registered
						// with the user id and the push registration ID.
						if (code == 0) {
							AddUserDeviceUtil addUserDeviceUtil=new AddUserDeviceUtil();
							addUserDeviceUtil.addUserDevice(Web.getgUserID(),Common.HUANGZHE, 2, JPushInterface.getRegistrationID(YLApplication.getContext()), new OnResultListener() {
								
								@Override
								public void onResult(boolean isSuccess, int errorCode, Object obj) {
									
									System.out.println("----------isSuccess"+isSuccess);
								}
							});
						}
					}
				});

				break;

			default:
				break;
			}
		}
	};

	private static ILocationListener listener;

	@Override
	public void onReceiveLocation(BDLocation location) {

		// The city can be null when a fix has no address, and then the client keeps running and
		// tries again.
		city = location.getCity();
		if (city != null) {
			if (listener != null) {
				// The listener is called once and then cleared, so later fixes do not call it
				// again.
				listener.onLocition();
				listener = null;
			}
			if (locationClient != null) {

				// Stopping ends the repeated scans, so a listener set after this point is not
				// called from here.
				locationClient.stop();
			}
		}
	}

	public static interface ILocationListener {
		public void onLocition();
	}

	public static ILocationListener getListener() {
		return listener;
	}

	/**
	 * Only one listener is held, and setting a new one replaces any that was waiting.
	 */
	public static void setListener(ILocationListener listener) {
		YLApplication.listener = listener;
	}

}
