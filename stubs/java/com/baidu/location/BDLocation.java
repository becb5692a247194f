// 代替百度定位 SDK 的 BDLocation（无 jar）：一次定位结果
package com.baidu.location;

public class BDLocation {
	/**
	 * Only the city is kept; Baidu's BDLocation also carries coordinates, a result type and other
	 * address fields.
	 */
	private final String city;

	BDLocation(String city) {
		this.city = city;
	}

	public String getCity() {
		return city;
	}
}
