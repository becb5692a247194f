// 代替百度定位 SDK 的 LocationClient（无 jar）：设备定位的替身。start() 后在主线程向监听者
// 报告定位结果，城市取系统属性 patient.city（默认"北京市"）；scanSpan>=1000 时按该间隔重复
package com.baidu.location;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Handler handler;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable locate = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			// openGps and coorType are never read, unlike in the SDK, where they choose GPS use
			// and the coordinate system; and no run ever reports a failure.
			boolean address = option.needAddress || "all".equals(option.addrType);
			BDLocation location = new BDLocation(address ? System.getProperty("patient.city", "北京市") : null);
			for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
				l.onReceiveLocation(location);
			}
			if (started && option.scanSpan >= 1000) {
				handler.removeCallbacks(this);
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
		handler = new Handler(context.getMainLooper());
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		if (!started) {
			started = true;
			handler.post(locate);
		}
	}

	/** 0 请求已发出，1 定位未启动 */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		handler.removeCallbacks(locate);
		handler.post(locate);
		return 0;
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(locate);
	}
}
