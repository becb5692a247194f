// 代替第三方支付服务（无SDK）：任何订单都回答未支付；只有测试自己调用 setPaidForTest 才把该订单记为已支付
package standin;

import java.util.HashSet;
import java.util.Set;

public class PayService {
	private static final Set<String> paid = new HashSet<String>();

	// 为订单付款, 返回该订单是否已支付
	public static synchronized boolean pay(String orderNo, double money) {
		return paid.contains(orderNo);
	}

	public static synchronized void setPaidForTest(String orderNo) {
		paid.add(orderNo);
	}
}
