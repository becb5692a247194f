// 代替 com.uns 日志库的 ILogger 接口（无 jar）
package com.uns.log;

public interface ILogger {
	void e(String msg);
}
