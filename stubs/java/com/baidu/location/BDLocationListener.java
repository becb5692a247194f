// 代替百度定位 SDK 的 BDLocationListener（无 jar）
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
