// 代替应用的后台服务器：HTTP 接口、文件上传下载、网页（2800 端口）与聊天服务（5800 端口）
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class Server {
	static final int HTTP = 2800, CHAT = 5800;
	private static final String JSON_TYPE = "application/json; charset=utf-8", HTML = "text/html; charset=utf-8";
	private final Api api;
	private final Chat chat;
	private final HttpServer http;
	private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "standin-http");
		t.setDaemon(true);
		return t;
	});
	private final Map<String, Object[]> files = new ConcurrentHashMap<>();
	private final AtomicInteger fileSeq = new AtomicInteger(1000);

	/** 标准输入上的每行是医生端或专家的一个动作：say、task、follow、report、group */
	public static void main(String[] a) throws Exception {
		Server s = start();
		System.out.println("standin: http 127.0.0.1:" + HTTP + ", chat 127.0.0.1:" + CHAT);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null; ) {
			String[] w = (line = line.trim()).split(" ", 5);
			try {
				if (w[0].equals("say")) {
					boolean g = w[2].startsWith("g");
					s.sendAsUser(Integer.parseInt(w[1]), Integer.parseInt(g ? w[2].substring(1) : w[2]), g ? 1 : 0, line.split(" ", 4)[3]);
					System.out.println("已发送");
				} else if (w[0].equals("task"))
					System.out.println("提醒 " + s.pushTask(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]), w[4]));
				else if (w[0].equals("follow"))
					System.out.println("随访记录 " + s.followUp(Integer.parseInt(w[1]), Integer.parseInt(w[2])));
				else if (w[0].equals("report"))
					System.out.println(s.report(Integer.parseInt(w[1]), line.split(" ", 3)[2]));
				else if (w[0].equals("group"))
					System.out.println(s.group(Integer.parseInt(w[1]), w[2]));
				else if (!w[0].isEmpty())
					System.out.println("?? say FROM TO|gGROUPID TEXT | task TO FROM TIPTYPE JSON | follow USER CAREID | report CONSULTATIONID TEXT | group CREATOR MEMBERS");
			} catch (RuntimeException e) {
				System.out.println("?? " + e.getMessage());
			}
		}
		Thread.currentThread().join();
	}

	/** 以种子数据的初始状态启动；stop() 之后可再次调用 */
	public static Server start() {
		try {
			return new Server();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private Server() throws IOException {
		InputStream in = Server.class.getResourceAsStream("/standin/seed.json");
		try (InputStream s = in != null ? in : new FileInputStream("stubs/resources/standin/seed.json")) {
			api = new Api(JSON.parseObject(new String(s.readAllBytes(), StandardCharsets.UTF_8)));
		}
		chat = new Chat(api);
		api.chat = chat;
		try {
			http = HttpServer.create(new InetSocketAddress("127.0.0.1", HTTP), 0);
		} catch (IOException e) {
			chat.close();
			throw e;
		}
		http.createContext("/", this::handle);
		http.setExecutor(pool);
		http.start();
	}

	public void stop() {
		http.stop(0);
		chat.close();
		pool.shutdownNow();
	}

	/** 最近一次发给该手机号的验证码（短信发不出去，测试由此取得） */
	public String lastCode(String phone) {
		synchronized (api) {
			return api.codes.get(phone);
		}
	}

	/** 医生端发出一条文字消息（单聊），接收者不在线时留作离线消息 */
	public void sendAsUser(int fromId, int toId, String text) {
		sendAsUser(fromId, toId, 0, text);
	}

	/** chatType 1 时 toId 是群号，发给群里的其他成员 */
	public void sendAsUser(int fromId, int toId, int chatType, String text) {
		if (api.send(fromId, toId, chatType, 0, text, 0, 0) == null)
			throw new IllegalArgumentException("no such user");
	}

	/** 存一条提醒（tipType 80 问卷、90 会诊报告，content 为带 desc 的 JSON）并以 24 号消息推送，返回 tipId */
	public long pushTask(int toId, int fromId, int tipType, String content) {
		return api.task(fromId, toId, tipType, content);
	}

	/** 按随访计划给患者新开一期随访，返回记录号 crId */
	public int followUp(int userId, int careId) {
		return api.followUp(userId, careId);
	}

	/** 会诊专家写下报告（会诊报告页显示）并提醒患者 */
	public Object report(int consultationId, String text) {
		String base = "http://127.0.0.1:" + HTTP;
		JSONObject c = Api.o("consultationId", consultationId, "report", text);
		int expert = ((JSONObject) api.call("/consultation", 90006, 0, null, c, base)).getIntValue("expertId");
		c.put("userId", expert);
		return api.call("/consultation", 90009, expert, null, c, base);
	}

	/** 医生建一个会诊群，MEMBERS 为逗号分隔的用户号 */
	public Object group(int creator, String members) {
		return api.call("/group", 110001, creator, null, Api.o("userId", creator, "friendIds", members), "http://127.0.0.1:" + HTTP);
	}

	/** 全部内存状态的 JSON 文本 */
	public String dump() {
		return api.dump();
	}

	private void handle(HttpExchange x) throws IOException {
		try {
			String p = x.getRequestURI().getPath(), host = x.getRequestHeaders().getFirst("Host");
			String base = "http://" + (host != null ? host : "127.0.0.1:" + HTTP);
			byte[] in = x.getRequestBody().readAllBytes();
			Map<String, String> q = form(x.getRequestURI().getRawQuery());
			boolean post = "POST".equals(x.getRequestMethod());
			if (p.equals("/file/upload"))
				reply(x, 200, JSON_TYPE, upload(q, in, base).toJSONString());
			else if (p.startsWith("/file/"))
				file(x, p.substring(6));
			else if (p.startsWith("/w/img/"))
				reply(x, 200, "image/jpeg", jpeg(p));
			else if (p.equals("/w/news.html"))
				reply(x, 200, HTML, news(q, base));
			else if (p.equals("/w/paper.htm") && post) {
				q.putAll(form(new String(in, StandardCharsets.UTF_8)));
				JSONObject r;
				try {
					r = Api.o("state", 0, "recordId", api.answer(q).get("crId"));
				} catch (Api.Fail e) {
					r = Api.o("state", e.code, "msg", e.getMessage());
				}
				reply(x, 200, JSON_TYPE, r.toJSONString());
			} else if (p.equals("/w/paper.htm"))
				reply(x, 200, HTML, paper(q));
			else if (post)
				reply(x, 200, JSON_TYPE, call(p, in, base));
			else
				reply(x, 404, HTML, page("未找到").append("<p>页面不存在</p>").toString());
		} catch (Api.Fail e) {
			reply(x, 404, HTML, page(e.getMessage()).append("<p>").append(e.getMessage()).append("</p>").toString());
		} catch (Exception e) {
			reply(x, 500, HTML, String.valueOf(e));
		}
	}

	private String call(String path, byte[] in, String base) {
		JSONObject head = new JSONObject(true), out = Api.o("head", head);
		try {
			JSONObject r = JSON.parseObject(new String(in, StandardCharsets.UTF_8)), h = r.getJSONObject("head"), c = r.getJSONObject("con");
			Object res = api.call(path, h.getIntValue("cmd"), h.getIntValue("userId"), h.getString("chcode"), c == null ? new JSONObject() : c, base);
			head.put("code", 0);
			head.put("msg", res instanceof String ? res : "成功");
			if (res instanceof JSONObject)
				out.put("con", res);
		} catch (Api.Fail e) {
			head.put("code", e.code);
			head.put("msg", e.getMessage());
		} catch (RuntimeException e) {
			head.put("code", 500);
			head.put("msg", "请求参数错误");
		}
		return JSON.toJSONString(out);
	}

	private JSONObject upload(Map<String, String> q, byte[] b, String base) {
		if (b.length == 0)
			return Api.o("state", 1, "msg", "文件为空");
		int type = Integer.parseInt(q.getOrDefault("type", "0"));
		String n = q.getOrDefault("name", ""), ext = n.substring(n.lastIndexOf('.') + 1).toLowerCase();
		if (!ext.matches("[a-z0-9]{3}"))
			ext = new String[]{"jpg", "mp4", "amr"}[Math.max(0, Math.min(2, type))];
		String key = "f" + fileSeq.incrementAndGet();
		files.put(key, new Object[]{type, ext, b});
		return Api.o("state", 0, "fileUrl", base + "/file/" + key + "." + ext, "thumbUrl", base + "/file/" + key + "_s.jpg");
	}

	private void file(HttpExchange x, String name) throws IOException {
		boolean thumb = name.endsWith("_s.jpg");
		String key = thumb ? name.substring(0, name.length() - 6) : name.substring(0, Math.max(0, name.lastIndexOf('.')));
		Object[] f = files.get(key);
		if (f == null || !thumb && !name.equals(key + "." + f[1]))
			reply(x, 404, HTML, "");
		else if (thumb)
			reply(x, 200, "image/jpeg", (Integer) f[0] == 0 ? (byte[]) f[2] : jpeg(key));
		else
			reply(x, 200, (Integer) f[0] == 0 ? "image/jpeg" : (Integer) f[0] == 1 ? "video/mp4" : "audio/amr", (byte[]) f[2]);
	}

	/** 按名称生成的小图：头像、资讯配图、天气图标与视频缩略图 */
	private static byte[] jpeg(String name) throws IOException {
		BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		int h = name.hashCode();
		g.setColor(new Color(0x404040 | h & 0xbfbfbf));
		g.fillRect(0, 0, 96, 96);
		g.setColor(Color.WHITE);
		g.fillOval(28, 28, 40, 40);
		g.dispose();
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		ImageIO.write(img, "jpg", o);
		return o.toByteArray();
	}

	private String news(Map<String, String> q, String base) {
		JSONObject n = api.article(num(q.get("infoId")), num(q.get("userId")), base);
		StringBuilder h = page(n.getString("title")).append("<h1>").append(esc(n.getString("title"))).append("</h1><p class=m>").append(esc(n.getString("publishName")))
				.append(" ").append(new SimpleDateFormat("yyyy-MM-dd").format(new Date(n.getLongValue("createTime"))))
				.append(" · 赞 ").append(n.get("praiseCount")).append(" · 评论 ").append(n.get("commentCount")).append("</p><img src='").append(n.get("imgUrl")).append("'>");
		for (Object s : n.getJSONArray("content"))
			h.append("<p>").append(esc(String.valueOf(s))).append("</p>");
		return h.append("</body></html>").toString();
	}

	private String paper(Map<String, String> q) {
		JSONObject p = api.paper(num(q.get("paperId")));
		StringBuilder h = page(p.getString("paperName")).append("<h1>").append(esc(p.getString("paperName"))).append("</h1><p class=m>").append(esc(p.getString("paperDesc")))
				.append("</p><form onsubmit='return sub()'>");
		for (String k : new String[]{"crId", "paperId", "patientid"})
			h.append("<input type=hidden name=").append(k).append(" value='").append(esc(q.getOrDefault(k, "0"))).append("'>");
		int n = 0;
		for (Object o : p.getJSONArray("questions")) {
			JSONObject x = (JSONObject) o;
			JSONArray os = Api.options(x);
			String name = "q" + x.get("questionId"), t = x.getIntValue("qtypeId") == 2 ? "checkbox" : "radio";
			h.append("<div class='q").append(t.equals("checkbox") ? " c" : "").append("'><p>").append(++n).append(". ").append(esc(x.getString("title"))).append("</p>");
			if (os.isEmpty())
				h.append(x.getIntValue("qtypeId") == 4 ? "<input required name=" + name + ">" : "<textarea required name=" + name + "></textarea>");
			for (Object y : os) {
				JSONObject op = (JSONObject) y;
				h.append("<label><input type=").append(t).append(t.equals("radio") ? " required" : "").append(" name=").append(name).append(" value=").append(op.get("optionId"))
						.append("> ").append(op.get("optionOn")).append(". ").append(esc(op.getString("optionContent"))).append("</label><br>");
			}
			h.append("</div>");
		}
		return h.append("<button>提交</button></form><script>function sub(){var f=document.forms[0];"
				+ "for(var d of f.querySelectorAll('.c'))if(!d.querySelector(':checked')){alert('请回答全部题目');return false;}"
				+ "if(window.demo)demo.clickOnAndroid('savePaper');var x=new XMLHttpRequest();x.open('POST','paper.htm');"
				+ "x.setRequestHeader('Content-Type','application/x-www-form-urlencoded');x.onload=function(){var r=JSON.parse(x.responseText);"
				+ "if(r.state!=0)alert(r.msg);else if(window.demo)demo.clickOnAndroid(''+r.recordId);else document.body.innerHTML='<p>已提交</p>';};"
				+ "x.send(new URLSearchParams(new FormData(f)).toString());return false;}</script></body></html>").toString();
	}

	private static int num(String s) {
		return s != null && s.matches("\\d{1,9}") ? Integer.parseInt(s) : 0;
	}

	private static StringBuilder page(String title) {
		return new StringBuilder("<!DOCTYPE html><html><head><meta charset='utf-8'><meta name='viewport' content='width=device-width,initial-scale=1'><title>").append(esc(title))
				.append("</title><style>body{font-family:sans-serif;padding:12px;color:#333}h1{font-size:20px}.m{color:#999;font-size:13px}img{width:100%}.q{margin:12px 0}</style></head><body>");
	}

	private static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;");
	}

	/** 解析查询串或表单；同名参数以逗号连接 */
	private static Map<String, String> form(String raw) {
		Map<String, String> m = new HashMap<>();
		for (String kv : raw == null ? new String[0] : raw.split("&")) {
			if (kv.isEmpty())
				continue;
			String[] p = kv.split("=", 2);
			m.merge(URLDecoder.decode(p[0], StandardCharsets.UTF_8), p.length > 1 ? URLDecoder.decode(p[1], StandardCharsets.UTF_8) : "", (a, b) -> a + "," + b);
		}
		return m;
	}

	private static void reply(HttpExchange x, int code, String type, String s) throws IOException {
		reply(x, code, type, s.getBytes(StandardCharsets.UTF_8));
	}

	private static void reply(HttpExchange x, int code, String type, byte[] b) throws IOException {
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
		try (OutputStream o = x.getResponseBody()) {
			o.write(b);
		}
	}
}
