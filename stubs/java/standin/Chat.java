// 代替应用后台的聊天服务器：TCP，每行一个 JSON（登录、发送、退出）
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class Chat implements Runnable {
	private final Api api;
	private final ServerSocket ss = new ServerSocket();
	private final Map<Integer, Conn> online = new ConcurrentHashMap<>();
	private final Map<Conn, Boolean> all = new ConcurrentHashMap<>();

	Chat(Api api) throws IOException {
		this.api = api;
		ss.setReuseAddress(true);
		ss.bind(new InetSocketAddress("127.0.0.1", Server.CHAT));
		Thread t = new Thread(this, "chat");
		t.setDaemon(true);
		t.start();
	}

	public void run() {
		while (!ss.isClosed())
			try {
				Conn c = new Conn(ss.accept());
				Thread t = new Thread(() -> serve(c), "chat-conn");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				// 关闭时退出
			}
	}

	private void serve(Conn c) {
		all.put(c, true);
		try {
			BufferedReader r = new BufferedReader(new InputStreamReader(c.so.getInputStream(), StandardCharsets.UTF_8));
			for (String l; (l = r.readLine()) != null; ) {
				if (l.trim().isEmpty())
					continue;
				JSONObject f = JSON.parseObject(l);
				String cmd = f.getString("cmd");
				if ("login".equals(cmd)) {
					boolean ok = api.checkChat(f.getIntValue("userId"), f.getString("chcode"));
					if (ok) {
						c.uid = f.getIntValue("userId");
						Conn old = online.put(c.uid, c);
						if (old != null && old != c)
							old.close();
					}
					c.send(Api.o("type", 3, "ret", ok ? 0 : 1, "error", ok ? "" : "登录验证失败"));
				} else if ("send".equals(cmd)) {
					JSONObject m = c.uid == 0 ? null : api.send(c.uid, f.getIntValue("toId"), f.getIntValue("chatType"), f.getIntValue("msgtype"),
							f.getString("msg"), f.getIntValue("fileSize"), f.getIntValue("timeLen"));
					c.send(Api.o("type", 23, "status", m == null ? 1 : 0, "msgId", m == null ? 0 : m.get("msgId"), "sequence", f.getIntValue("seq"),
							"time", m == null ? System.currentTimeMillis() / 1000 : m.get("time")));
				} else if ("logout".equals(cmd))
					break;
			}
		} catch (Exception e) {
			// 连接断开
		} finally {
			online.remove(c.uid, c);
			c.close();
		}
	}

	/** 发给在线用户；不在线或写失败时返回 false */
	boolean push(int uid, JSONObject frame) {
		Conn c = online.get(uid);
		return c != null && c.send(frame);
	}

	void close() {
		try {
			ss.close();
		} catch (IOException e) {
			// 已关闭
		}
		for (Conn c : all.keySet())
			c.close();
	}

	private class Conn {
		final Socket so;
		final Writer w;
		int uid;

		Conn(Socket so) throws IOException {
			this.so = so;
			w = new OutputStreamWriter(so.getOutputStream(), StandardCharsets.UTF_8);
		}

		synchronized boolean send(JSONObject o) {
			try {
				w.write(o.toJSONString() + "\n");
				w.flush();
				return true;
			} catch (IOException e) {
				return false;
			}
		}

		void close() {
			all.remove(this);
			try {
				so.close();
			} catch (IOException e) {
				// 已关闭
			}
		}
	}
}
