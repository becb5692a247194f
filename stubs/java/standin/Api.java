// 代替应用的后台服务：按 url 与 cmd 处理接口请求，全部状态保存在内存中
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.*;
import java.util.function.Predicate;
import java.util.stream.Collectors;

class Api {
	static class Fail extends RuntimeException {
		final int code;

		Fail(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	private static final String[] URLS = {"", "/register", "/information", "/measure", "/paper", "/user", "/treatment", "/friend", "/task", "/consultation", "/follow", "/group", "/chat", "/diagnosis", "/other"};
	private static final String[] QTYPE = {"", "单选", "多选", "图片", "填空", "搜索", "自由回答"};
	private static final long DAY = 86400000L;

	final JSONObject seed;
	Chat chat;
	private String base = "http://127.0.0.1:" + Server.HTTP;
	private final long t0 = System.currentTimeMillis();
	private final Random rnd = new Random();
	private int seq = 100, userSeq = 10000;
	final Map<Integer, JSONObject> users = new LinkedHashMap<>(), groups = new LinkedHashMap<>(), devices = new HashMap<>();
	final Map<String, String> codes = new HashMap<>();
	final Map<String, Integer> sessions = new HashMap<>();
	final Map<String, Long> cleared = new HashMap<>();
	final Set<String> praises = new LinkedHashSet<>();
	final List<JSONObject> collects = new ArrayList<>(), comments = new ArrayList<>(), measures = new ArrayList<>(), records = new ArrayList<>(),
			medical = new ArrayList<>(), tasks = new ArrayList<>(), consults = new ArrayList<>(), fgroups = new ArrayList<>(), friends = new ArrayList<>(), msgs = new ArrayList<>();

	Api(JSONObject seed) {
		this.seed = seed;
		for (JSONObject d : list("doctors"))
			users.put(d.getInteger("userId"), copy(d, "userType", 1));
		for (JSONObject d : list("experts"))
			users.put(d.getInteger("userId"), copy(d, "userType", 1, "expert", true));
		fgroups.add(o("groupId", 1, "groupName", "家庭医生", "userId", 0));
		fgroups.add(o("groupId", 2, "groupName", "主管医生", "userId", 0));
	}

	static JSONObject o(Object... kv) {
		JSONObject j = new JSONObject(true);
		for (int i = 0; i < kv.length; i += 2)
			j.put((String) kv[i], kv[i + 1]);
		return j;
	}

	static JSONObject copy(JSONObject s, Object... kv) {
		JSONObject j = new JSONObject(new LinkedHashMap<>(s));
		j.putAll(o(kv));
		return j;
	}

	/** 按键取值，"新键=原键" 可改名 */
	static JSONObject pick(JSONObject s, String... ks) {
		JSONObject v = new JSONObject(true);
		for (String k : ks) {
			String[] p = k.split("=");
			v.put(p[0], s.get(p[p.length - 1]));
		}
		return v;
	}

	static Fail fail(String m) {
		return new Fail(1, m);
	}

	private int next() {
		return ++seq;
	}

	private static long now() {
		return System.currentTimeMillis();
	}

	@SuppressWarnings("unchecked")
	List<JSONObject> list(String k) {
		return (List<JSONObject>) (List<?>) seed.getJSONArray(k);
	}

	private JSONObject find(String k, String key, long v, String msg) {
		return find(list(k), x -> x.getLongValue(key) == v, msg);
	}

	private static JSONObject find(List<JSONObject> l, Predicate<JSONObject> p, String msg) {
		for (JSONObject x : l)
			if (p.test(x))
				return x;
		throw fail(msg);
	}

	private static List<JSONObject> sel(Collection<JSONObject> l, Predicate<JSONObject> p, String desc) {
		List<JSONObject> r = l.stream().filter(p).collect(Collectors.toList());
		if (desc != null)
			r.sort((a, b) -> Long.compare(b.getLongValue(desc), a.getLongValue(desc)));
		return r;
	}

	private static <T> List<T> page(List<T> l, JSONObject c) {
		int p = Math.max(1, c.getIntValue("page")), n = c.getIntValue("pageSize");
		return l.stream().skip((long) (p - 1) * (n > 0 ? n : 0)).limit(n > 0 ? n : l.size()).collect(Collectors.toList());
	}

	private static Set<Integer> ints(String s) {
		Set<Integer> r = new LinkedHashSet<>();
		for (String x : (s == null ? "" : s).split(","))
			if (x.trim().matches("\\d+"))
				r.add(Integer.parseInt(x.trim()));
		return r;
	}

	JSONObject user(long id) {
		JSONObject u = users.get((int) id);
		if (u == null)
			throw fail("用户不存在");
		return u;
	}

	private JSONObject patient(long id) {
		JSONObject u = user(id);
		if (u.getIntValue("userType") != 2)
			throw fail("患者不存在");
		return u;
	}

	private JSONObject account(String a) {
		for (JSONObject u : users.values())
			if (u.containsKey("password") && (String.valueOf(u.get("mobile")).equals(a) || String.valueOf(u.get("userId")).equals(a)))
				return u;
		return null;
	}

	private void code(String phone, JSONObject c) {
		String k = codes.get(phone);
		if (k == null || !k.equals(c.getString("chcode")))
			throw fail("验证码错误");
		codes.remove(phone);
	}

	private String head(JSONObject u) {
		String h = u.getString("headPortrait");
		return h == null || h.isEmpty() ? base + "/w/img/u" + u.get("userId") + ".jpg" : h;
	}

	private JSONObject patientView(JSONObject u) {
		JSONObject v = copy(u, "headPortrait", head(u));
		v.remove("password");
		return v;
	}

	private JSONObject doctorView(JSONObject u) {
		JSONObject v = pick(u, "userId", "userType", "userName", "email", "sex", "birthday", "introduce", "doctortype", "hospitaName", "deptName", "jobTitle", "mobile");
		v.put("headPortrait", head(u));
		return v;
	}

	private JSONObject profView(JSONObject u) {
		JSONObject v = pick(u, "userId", "username=userName", "sex", "type", "type_desc", "price", "time", "hospital=hospitaName", "dept=deptName", "hospitaname=hospitaName", "deptname=deptName", "jobtitle=jobTitle", "introduce");
		v.put("headportrait", head(u));
		return v;
	}

	private JSONObject memberView(JSONObject u) {
		JSONObject v = pick(u, "userId", "userType", "userName", "sex", "jobTitle", "introduce", "hospitaName", "deptName", "doctortype");
		v.put("headPortrait", head(u));
		return v;
	}

	private JSONObject friendOf(int me, int id) {
		for (JSONObject f : friends)
			if (f.getIntValue("userId") == me && f.getIntValue("friendId") == id)
				return f;
		return null;
	}

	private JSONObject disease(int id) {
		return find("diseases", "mpId", id, "病种不存在");
	}

	private Set<Integer> mpIds(JSONObject u) {
		Set<Integer> r = new HashSet<>(Collections.singleton(0));
		for (Object d : u.getJSONArray("medicinelist"))
			r.add(((JSONObject) d).getIntValue("mpId"));
		return r;
	}

	private List<JSONObject> plans(JSONObject u) {
		Set<Integer> ds = mpIds(u);
		return sel(list("plans"), p -> ds.contains(p.getIntValue("mpId")), null);
	}

	JSONObject paper(long id) {
		return find("papers", "paperId", id, "问卷不存在");
	}

	private JSONObject info(JSONObject n, int uid) {
		int id = n.getIntValue("infoId");
		JSONObject v = pick(n, "infoId", "title", "summary", "type", "infoType", "publishId", "publishName");
		v.put("imgUrl", base + "/w/img/news" + id + ".jpg");
		v.put("createTime", t0 - n.getLongValue("days") * DAY);
		v.put("commentCount", comments.stream().filter(x -> x.getIntValue("infoId") == id).count());
		v.put("praiseCount", n.getIntValue("praise") + praises.stream().filter(x -> x.endsWith(":" + id)).count());
		v.put("isPraise", praises.contains(uid + ":" + id) ? 1 : 0);
		v.put("isCollection", collects.stream().anyMatch(x -> x.getIntValue("userId") == uid && x.getIntValue("infoId") == id) ? 1 : 0);
		v.put("url", base + "/w/news.html?userId=" + uid + "&infoId=" + id);
		return v;
	}

	JSONObject news(long id) {
		return find("news", "infoId", id, "资讯不存在");
	}

	private static boolean match(JSONObject n, JSONObject c, String k) {
		return c.getIntValue(k) == 0 || n.getIntValue(k) == c.getIntValue(k);
	}

	private static String advice(JSONObject m, float v1, float v2) {
		JSONArray r = m == null ? null : m.getJSONArray("range");
		if (r == null)
			return null;
		int hi = 0;
		for (int i = 0; i + 1 < r.size() && i < 4; i += 2) {
			float v = i == 0 ? v1 : v2;
			hi = v > r.getFloatValue(i + 1) ? 1 : v < r.getFloatValue(i) && hi == 0 ? -1 : hi;
		}
		return m.getString(hi > 0 ? "high" : hi < 0 ? "low" : "normal");
	}

	private JSONObject measureView(JSONObject m) {
		return pick(m, "measureId", "measureDesc", "doctorId");
	}

	private static JSONObject questionView(JSONObject p) {
		return pick(p, "paperId", "paperName", "paperDesc", "mpId");
	}

	private static List<JSONObject> questions(JSONObject p) {
		return p.getJSONArray("questions").toJavaList(JSONObject.class);
	}

	static JSONArray options(JSONObject q) {
		JSONArray r = new JSONArray(), os = q.getJSONArray("options");
		for (int i = 0; os != null && i < os.size(); i++) {
			JSONArray x = os.getJSONArray(i);
			r.add(o("optionId", q.getIntValue("questionId") * 10 + i + 1, "questionId", q.get("questionId"), "optionOn", x.get(0), "optionContent", x.get(1), "score", x.get(2)));
		}
		return r;
	}

	JSONObject record(long crId, long uid) {
		return find(records, r -> r.getLongValue("crId") == crId && r.getLongValue("userId") == uid, "问卷记录不存在");
	}

	private JSONObject paperView(JSONObject r) {
		JSONObject v = pick(r, "recordId=crId", "CR_ID=crId", "paperId", "careId", "status", "score");
		v.put("paperName", paper(r.getIntValue("paperId")).get("paperName"));
		long t = r.getLongValue(r.containsKey("doneTime") ? "doneTime" : "createTime");
		v.put("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t)));
		return v;
	}

	private JSONObject consult(long id) {
		return find(consults, x -> x.getLongValue("consultationId") == id, "会诊不存在");
	}

	private JSONObject consultView(JSONObject x, boolean expert) {
		JSONObject e = user(x.getIntValue("expertId")), p = user(x.getIntValue("patientId")), u = expert ? p : e;
		JSONObject v = pick(x, "consultationId", "consultationid=consultationId", "createtime", "status", "money", "time", "orderid", "orderno", "ordername", "orderdesc");
		v.putAll(o("userid", u.get("userId"), "username", u.get("userName"), "sex", u.get("sex"), "birthday", u.get("birthday"), "headportrait", head(u),
				"typedesc", e.get("type_desc"), "experttype", e.get("type"), "experttypedesc", e.get("type_desc"), "expertId", e.get("userId"), "patientId", p.get("userId")));
		return v;
	}

	private JSONObject group(long id, int member) {
		JSONObject g = groups.get((int) id);
		if (g == null || member != 0 && !g.getJSONArray("members").contains(member))
			throw fail("群不存在或您不在群中");
		return g;
	}

	private JSONObject groupView(JSONObject g) {
		List<JSONObject> ms = new ArrayList<>();
		for (Object m : g.getJSONArray("members"))
			ms.add(memberView(user((Integer) m)));
		ms.sort(Comparator.comparingInt(m -> m.getIntValue("userType")));
		return copy(g, "members", ms);
	}

	private List<Integer> userIds(String s) {
		List<Integer> r = new ArrayList<>();
		for (int i : ints(s))
			r.add(user(i).getInteger("userId"));
		return r;
	}

	/** 消息所属的会话（"0:对方" 或 "1:群号"），与 me 无关时为 null */
	private String conv(JSONObject m, int me) {
		int f = m.getIntValue("fromId"), t = m.getIntValue("toId");
		if (m.getIntValue("toType") == 1) {
			JSONObject g = groups.get(t);
			return g != null && g.getJSONArray("members").contains(me) ? "1:" + t : null;
		}
		return f == me ? "0:" + t : t == me ? "0:" + f : null;
	}

	synchronized Object call(String url, int cmd, int uid, String ch, JSONObject c, String base) {
		this.base = base;
		int b = cmd >= 150000 ? cmd / 100000 : cmd / 10000;
		if (b >= URLS.length || !URLS[b].equals(url))
			throw new Fail(404, "未知请求");
		if (ch != null && !ch.isEmpty() && (cmd < 10001 || cmd > 10005) && !checkChat(uid, ch))
			throw new Fail(2, "登录已失效，请重新登录");
		int me = c.getIntValue("userId");
		switch (cmd) {
		// 注册、登录、验证码
		case 10001: {
			String ph = c.getString("phone");
			boolean has = account(ph) != null;
			if (c.getIntValue("chcodeType") == 1 && has)
				throw fail("此用户已经存在");
			if (c.getIntValue("chcodeType") == 2 && !has)
				throw fail("此用户不存在");
			codes.put(ph, String.format("%06d", rnd.nextInt(1000000)));
			System.out.println("短信 " + ph + "：验证码 " + codes.get(ph));
			return o("phone", ph, "chcodeType", c.getIntValue("chcodeType"));
		}
		case 10002: {
			String ph = c.getString("phone");
			if (account(ph) != null)
				throw fail("手机号码已经注册过");
			code(ph, c);
			int id = ++userSeq;
			users.put(id, o("userId", id, "userType", 2, "userName", ph, "headPortrait", "", "mobile", Long.parseLong(ph), "password", c.getString("password"),
					"socialNum", "", "email", "", "sex", 0, "birthday", 0, "address", "", "bodyHeight", 0, "bodyWeight", 0,
					"provinceId", 0, "cityId", 0, "countryId", 0, "createTime", now(), "loginTime", 0, "source", c.getString("source"), "doctorId", 0, "medicinelist", new JSONArray()));
			for (JSONObject f : list("follows"))
				if (f.getIntValue("mpId") == 0)
					followUp(id, f.getIntValue("careId"));
			return o("userId", id);
		}
		case 10003: {
			JSONObject u = account(c.getString("account"));
			if (u == null || !u.getString("password").equals(c.getString("password")))
				throw fail("用户名或密码错误");
			String k = UUID.randomUUID().toString().replace("-", "");
			// 再次登录后先前的会话失效
			sessions.values().removeIf(u.getInteger("userId")::equals);
			sessions.put(k, u.getInteger("userId"));
			u.put("loginTime", now());
			return o("userId", u.get("userId"), "chcode", k);
		}
		case 10004: {
			JSONObject u = account(c.getString("account"));
			if (u == null)
				throw fail("此用户不存在");
			code(c.getString("account"), c);
			u.put("password", c.getString("newPassword"));
			return "重置密码成功";
		}
		case 10005: {
			JSONObject u = account(c.getString("account"));
			if (u == null || !u.getString("password").equals(c.getString("oldPassword")))
				throw fail("原密码错误");
			u.put("password", c.getString("newPassword"));
			return "修改密码成功";
		}
		case 10006:
			devices.put(user(me).getInteger("userId"), pick(c, "userType", "deviceType", "deviceToken"));
			return "添加用户设备号成功";
		// 资讯
		case 20001:
			return o("INFORMATIONLIST", page(sel(list("news"), n -> match(n, c, "type") && match(n, c, "infoType") && match(n, c, "publishId"), null)
					.stream().map(n -> info(n, me)).collect(Collectors.toList()), c));
		case 20002:
			return info(news(c.getIntValue("infoId")), me);
		case 20003:
			news(c.getIntValue("infoId"));
			if (c.getString("commentContent") == null || c.getString("commentContent").trim().isEmpty())
				throw fail("评论内容不能为空");
			comments.add(copy(pick(c, "infoId", "userId", "userType", "objectiveId", "objectiveType", "commentContent"), "commentId", next(), "userName", user(me).get("userName"), "createTime", now()));
			return "评论成功";
		case 20004:
			news(c.getIntValue("infoId"));
			if (!praises.add(me + ":" + c.getIntValue("infoId")))
				throw fail("您已经点过赞了");
			return "点赞成功";
		case 20005: {
			int id = news(c.getIntValue("infoId")).getIntValue("infoId");
			boolean had = collects.removeIf(x -> x.getIntValue("userId") == me && x.getIntValue("infoId") == id);
			if (c.getIntValue("type") == 1) {
				if (had)
					throw fail("已经收藏过了");
				collects.add(o("userId", me, "infoId", id, "time", now()));
				return "收藏成功";
			}
			if (!had)
				throw fail("未收藏该资讯");
			return "取消收藏成功";
		}
		case 20006:
			return o("COMMENTLIST", page(sel(comments, x -> x.getIntValue("infoId") == c.getIntValue("infodId"), "commentId"), c));
		case 20007:
			return o("INFOCOLLECTIONLIST", page(sel(collects, x -> x.getIntValue("userId") == me, "time").stream().map(x -> info(news(x.getIntValue("infoId")), me)).collect(Collectors.toList()), c));
		// 测量
		case 30001:
			user(me);
			return o("MEASURELIST", list("measures").stream().map(this::measureView).collect(Collectors.toList()));
		case 30002: {
			int id = next(), pid = user(c.getIntValue("patientId")).getIntValue("userId"), t = c.getIntValue("meaType");
			JSONObject m = sel(list("measures"), x -> x.getIntValue("measureId") == t, null).stream().findFirst().orElse(null);
			String adv = advice(m, c.getFloatValue("value1"), c.getFloatValue("value2"));
			measures.add(o("MEASUREID", id, "userId", pid, "MEATYPE", t, "VALUE1", c.getFloatValue("value1"), "VALUE2", c.getFloatValue("value2"),
					"CREATETIME", c.getLongValue("timeStmp") > 0 ? c.getLongValue("timeStmp") : now(), "ADVICEID", adv == null ? 0 : id, "ADVICECONTENT", adv == null ? "" : adv));
			return "添加测量成功";
		}
		case 30003: {
			int t = c.getIntValue("type"), rid = c.getIntValue("recordId"), pid = c.getIntValue("patientId");
			String k = t == 1 ? "MEASUREID" : t == 4 ? "crId" : "treatId";
			if (!(t == 1 ? measures : t == 4 ? records : medical).removeIf(x -> x.getIntValue(k) == rid && x.getIntValue("userId") == pid))
				throw fail("记录不存在");
			return "删除成功";
		}
		case 30004:
			return o("MEASURELIST", page(sel(measures, x -> x.getIntValue("userId") == c.getIntValue("patientId") && x.getIntValue("MEATYPE") == c.getIntValue("meaType"), "CREATETIME"), c));
		// 问卷
		case 40001:
		case 40005: {
			Set<Integer> ds = ints(c.getString(cmd == 40001 ? "diease" : "dieaseId"));
			ds.add(0);
			return o("LIST", sel(list("papers"), p -> ds.contains(p.getIntValue("mpId")), null).stream().map(Api::questionView).collect(Collectors.toList()));
		}
		case 40002: {
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject q : questions(paper(c.getLongValue("paperId"))))
				l.add(o("questionId", q.get("questionId"), "qtypeId", q.get("qtypeId"), "title", q.get("title"), "optList", options(q)));
			return o("list", l);
		}
		case 40003: {
			JSONObject r = record(c.getIntValue("recordId"), me);
			if (r.getIntValue("status") != 1 || c.getLongValue("paperId") != 0 && r.getLongValue("paperId") != c.getLongValue("paperId"))
				throw fail("问卷尚未填写");
			return o("ANSWERLIST", r.get("answers"), "score", r.get("score"));
		}
		case 40004:
			return o("PAPERLIST", page(sel(records, r -> r.getIntValue("userId") == me && r.getIntValue("paperId") == c.getIntValue("paperId") && r.getIntValue("status") == 1, "doneTime")
					.stream().map(this::paperView).collect(Collectors.toList()), c));
		// 用户
		case 50001: {
			String k = c.getString("contion") == null ? "" : c.getString("contion").trim();
			return o("USERLIST", sel(users.values(), u -> u.getIntValue("userType") == 1 && !u.containsKey("expert") && (u.getString("userName").contains(k) || String.valueOf(u.get("mobile")).contains(k)
					|| u.getJSONArray("mpIds").stream().anyMatch(d -> disease((Integer) d).getString("mpName").contains(k))), null).stream().map(u -> search(u, me)).collect(Collectors.toList()));
		}
		case 50002: {
			String k = c.getString("contion") == null ? "" : c.getString("contion").trim();
			return o("USERLIST", sel(users.values(), u -> u.getIntValue("userType") == 2 && u.getIntValue("userId") != me && u.getString("userName").contains(k), null).stream().map(u -> search(u, me)).collect(Collectors.toList()));
		}
		case 50003: {
			String k = c.getString("contion") == null ? "" : c.getString("contion").trim();
			return o("USERLIST", sel(users.values(), u -> u.containsKey("expert") && (u.getString("userName").contains(k) || u.getString("type_desc").contains(k)), null).stream().map(this::profView).collect(Collectors.toList()));
		}
		case 50004:
		case 50005:
			return o("USERINFO", doctorView(user(c.getIntValue(cmd == 50004 ? "doctorId" : "userId"))));
		case 50006:
		case 50007:
			return o("USERINFO", patientView(patient(c.getIntValue(cmd == 50006 ? "userId" : "patientId"))));
		case 50008:
		case 50009:
			return o("USERINFO", profView(user(c.getIntValue(cmd == 50008 ? "doctorId" : "userId"))));
		case 500010:
		case 500011: {
			JSONObject u = cmd == 500010 ? patient(me) : user(me);
			for (String k : (cmd == 500010 ? "userName headPortrait email sex birthday provinceId cityId countryId address bodyHeight bodyWeight idNumber socialNum" : "userName headPortrait email sex birthday introduce doctorType").split(" "))
				if (c.get(k) != null)
					u.put(k.equals("doctorType") ? "doctortype" : k, c.get(k));
			return "修改用户个人信息成功";
		}
		case 500012: {
			JSONObject u = patient(me);
			int t = c.getIntValue("extendType");
			JSONArray l = u.getJSONArray("medicinelist");
			Set<Integer> had = mpIds(u);
			l.removeIf(d -> ((JSONObject) d).getIntValue("extendtype") == t);
			for (Object x : c.getJSONArray("medicineList") == null ? new JSONArray() : c.getJSONArray("medicineList")) {
				JSONObject m = (JSONObject) JSON.toJSON(x), d = disease(m.getIntValue("mpId"));
				l.add(copy(d, "userId", me, "extendtype", t, "mpdesc", m.getString("mpdesc") != null ? m.getString("mpdesc") : d.getString("mpdesc")));
				for (JSONObject f : list("follows"))
					if (!had.contains(d.getIntValue("mpId")) && f.getIntValue("mpId") == d.getIntValue("mpId"))
						followUp(me, f.getIntValue("careId"));
			}
			return "修改患者扩展信息(病种)成功";
		}
		// 诊疗记录与病种
		case 60001:
			return o("list", page(sel(medical, x -> x.getIntValue("userId") == me, "createTime"), c));
		case 60002: {
			int id = next();
			medical.add(o("treatId", id, "userId", user(c.getIntValue("patientId")).get("userId"), "type", 1, "content", c.getString("content"),
					"createTime", c.getLongValue("checkTime"), "fileList", c.getJSONArray("fileList") == null ? new JSONArray() : c.getJSONArray("fileList")));
			return o("treatId", id);
		}
		case 60003:
			return o("MPLIST", list("diseases"));
		// 好友与分组
		case 70001:
			return o("list", sel(fgroups, g -> g.getIntValue("userId") == 0 || g.getIntValue("userId") == me, null).stream()
					.map(g -> copy(g, "count", friends.stream().filter(f -> f.getIntValue("userId") == me && f.getIntValue("groupId") == g.getIntValue("groupId")).count())).collect(Collectors.toList()));
		case 70002:
			return o("list", sel(friends, f -> f.getIntValue("userId") == me && (c.getIntValue("groupId") == 0 || f.getIntValue("groupId") == c.getIntValue("groupId")), null).stream()
					.map(f -> friendView(f)).collect(Collectors.toList()));
		case 70003: {
			String n = c.getString("groupName");
			if (n == null || n.trim().isEmpty())
				throw fail("分组名称不能为空");
			if (fgroups.stream().anyMatch(g -> (g.getIntValue("userId") == 0 || g.getIntValue("userId") == me) && n.trim().equals(g.getString("groupName"))))
				throw fail("分组已存在");
			int id = next();
			fgroups.add(o("groupId", id, "groupName", n.trim(), "userId", user(me).get("userId")));
			return o("groupId", id);
		}
		case 70004: {
			JSONObject f = friendOf(uid, c.getIntValue("friendId"));
			if (f == null)
				throw fail("该用户不是您的好友");
			fgroup(uid, c.getIntValue("newGroupId"));
			f.put("groupId", c.getIntValue("newGroupId"));
			return "修改分组成功";
		}
		case 70005: {
			JSONObject d = user(c.getIntValue("objectiveId"));
			user(me);
			if (friendOf(me, d.getIntValue("userId")) != null)
				throw fail("已经是好友关系了");
			int g = c.getIntValue("groupId") == 0 ? 1 : c.getIntValue("groupId");
			fgroup(me, g);
			friends.add(o("userId", me, "friendId", d.get("userId"), "groupId", g, "time", now()));
			if (g == 2 && users.get(me).getIntValue("userType") == 2)
				users.get(me).put("doctorId", d.get("userId"));
			return "添加好友成功";
		}
		case 70006: {
			int fid = c.getIntValue("friendId");
			if (!friends.removeIf(f -> f.getIntValue("userId") == me && f.getIntValue("friendId") == fid))
				throw fail("该用户不是您的好友");
			return "删除好友成功";
		}
		// 任务提醒
		case 80001:
			return o("LIST", sel(tasks, t -> t.getIntValue("toId") == me && t.getIntValue("totype") == c.getIntValue("remindType") && t.getIntValue("tipStatus") == 1, "createTime"));
		case 80002:
			find(tasks, t -> t.getLongValue("tipid") == c.getLongValue("tipId"), "任务不存在").put("tipStatus", c.getIntValue("tipStatus"));
			return "根据任务id修改任务状态成功";
		// 会诊
		case 90001: {
			JSONObject e = user(c.getIntValue("bApplyId")), p = patient(c.getIntValue("applyId"));
			if (!e.containsKey("expert"))
				throw fail("专家不存在");
			int id = next();
			JSONObject x = o("consultationId", id, "patientId", p.get("userId"), "expertId", e.get("userId"), "status", 1, "createtime", now(), "money", e.get("price"), "time", e.get("time"),
					"orderid", id, "orderno", String.format("HZ%tY%<tm%<td%06d", new Date(), id), "ordername", e.get("type_desc"), "orderdesc", e.get("userName") + "，" + e.get("time") + "个工作日内完成",
					"complaint", "", "historydesc", "", "require", "");
			consults.add(x);
			return pick(x, "orderid", "orderno", "ordername", "orderdesc", "money", "consultationId", "status");
		}
		case 90002: {
			JSONObject x = consult(c.getIntValue("consultationId"));
			if (x.getIntValue("patientId") != me)
				throw fail("会诊不存在");
			x.putAll(o("complaint", c.getString("complaint"), "historydesc", c.getString("historyDesc"), "require", c.getString("require")));
			return "修改信息成功";
		}
		case 90003:
		case 90004:
		case 90005:
			return o("LIST", page(sel(consults, x -> x.getIntValue(cmd == 90003 ? "patientId" : "expertId") == me, "createtime").stream().map(x -> consultView(x, cmd != 90003)).collect(Collectors.toList()), c));
		case 90006:
			return consultView(consult(c.getIntValue("consultationId")), true);
		case 90007:
			return pick(consult(c.getIntValue("consultationId")), "complaint", "historydesc", "require");
		case 90008: {
			JSONObject x = consult(c.getIntValue("consultationId")), e = user(x.getIntValue("expertId"));
			return o("userId", x.getString("report") == null ? 0 : e.get("userId"), "username", e.get("userName"), "type_desc", e.get("type_desc"), "deptname", e.get("deptName"), "hospitaname", e.get("hospitaName"), "report", x.getString("report"));
		}
		case 90009: {
			JSONObject x = consult(c.getIntValue("consultationId"));
			if (x.getIntValue("expertId") != me)
				throw fail("只有会诊专家可以填写报告");
			x.putAll(o("report", c.getString("report"), "status", 4));
			task(me, x.getIntValue("patientId"), 90, o("desc", "您的会诊报告已出具", "consultationId", x.get("consultationId"), "expertId", me).toJSONString());
			return "修改信息成功";
		}
		// 随访
		case 100001:
			return o("list", page(sel(records, r -> r.getIntValue("userId") == me && r.getIntValue("careId") > 0 && (c.getIntValue("careId") == 0 || r.getIntValue("careId") == c.getIntValue("careId"))
					&& (c.getIntValue("type") != 2 || r.getIntValue("status") != 1), "crId").stream().map(r -> copy(paperView(r), "createTime", r.get("createTime"))).collect(Collectors.toList()), c));
		case 100002: {
			long t = c.getLongValue("time") > 0 ? c.getLongValue("time") : now();
			Map<Object, JSONObject> qs = new LinkedHashMap<>();
			for (JSONObject r : sel(records, r -> r.getIntValue("userId") == me && r.getIntValue("careId") > 0 && r.getIntValue("status") == 1 && r.getLongValue("doneTime") > t - 30 * DAY && r.getLongValue("doneTime") <= t, null))
				for (JSONObject a : r.getJSONArray("answers").toJavaList(JSONObject.class))
					if (a.getIntValue("measure") > 0 && a.getString("answertext").matches("-?\\d+(\\.\\d+)?"))
						qs.computeIfAbsent(a.get("qid"), k -> o("qid", k, "qtype", a.get("measure"), "title", a.get("title"), "data", new JSONArray()))
								.getJSONArray("data").add(o("answertext", a.get("answertext"), "createtime", r.get("doneTime")));
			return o("list", new ArrayList<>(qs.values()));
		}
		case 100003: {
			List<JSONObject> l = sel(records, r -> r.getIntValue("userId") == me && r.getIntValue("careId") > 0 && r.getIntValue("status") == 1, "doneTime");
			return o("list", l.isEmpty() ? new JSONArray() : l.get(0).get("answers"));
		}
		// 群
		case 110001: {
			List<Integer> ms = userIds(c.getString("friendIds"));
			ms.remove(Integer.valueOf(me));
			if (ms.isEmpty())
				throw fail("请选择群成员");
			ms.add(0, user(me).getInteger("userId"));
			int id = next();
			groups.put(id, o("groupId", id, "groupName", ms.stream().limit(3).map(i -> users.get(i).getString("userName")).collect(Collectors.joining("、")), "createId", me, "members", new JSONArray(new ArrayList<>(ms))));
			return o("GROUPID", id);
		}
		case 110002:
			group(c.getLongValue("groupId"), me).put("groupName", c.getString("groupName"));
			return "修改群名称成功";
		case 110003: {
			JSONArray ms = group(c.getLongValue("groupId"), me).getJSONArray("members");
			for (int i : userIds(c.getString("toIds")))
				if (!ms.contains(i))
					ms.add(i);
			return "群用户添加成功";
		}
		case 110004: {
			JSONObject g = group(c.getLongValue("groupId"), me);
			if (g.getIntValue("createId") != me)
				throw fail("只有群主可以删除成员");
			g.getJSONArray("members").removeAll(ints(c.getString("dstIds")));
			return "群用户删除成功";
		}
		case 110005: {
			JSONObject g = group(c.getLongValue("groupId"), me);
			if (g.getIntValue("createId") == me)
				groups.remove(g.getInteger("groupId"));
			else
				g.getJSONArray("members").remove(Integer.valueOf(me));
			return "群用户退出成功";
		}
		case 110006:
			return o("GROUPINFO", groupView(group(c.getLongValue("groupId"), me)));
		case 110007:
			return o("GROUPLIST", sel(groups.values(), g -> g.getJSONArray("members").contains(me), null).stream().map(this::groupView).collect(Collectors.toList()));
		// 聊天会话与离线消息
		case 120001: {
			Map<String, JSONObject> last = new LinkedHashMap<>();
			Map<String, Integer> off = new HashMap<>();
			for (JSONObject m : msgs) {
				String k = conv(m, me);
				if (k == null || m.getLongValue("msgId") <= cleared.getOrDefault(me + "|" + k, 0L))
					continue;
				last.put(k, m);
				if (m.getJSONArray("off").contains(me))
					off.merge(k, 1, Integer::sum);
			}
			List<JSONObject> l = new ArrayList<>();
			for (Map.Entry<String, JSONObject> e : last.entrySet()) {
				JSONObject m = e.getValue();
				boolean g = e.getKey().startsWith("1");
				int id = Integer.parseInt(e.getKey().substring(2));
				JSONObject p = g ? users.get(m.getIntValue("fromId")) : users.get(id);
				l.add(o("userId", p.get("userId"), "uerType", p.get("userType"), "userName", g ? groups.get(id).get("groupName") : p.get("userName"), "headPortrait", head(p), "sex", p.get("sex"),
						"msgId", m.get("msgId"), "msgType", m.get("msgtype"), "content", m.get("msg"), "createTime", m.get("createTime"), "sessiontype", g ? 1 : 0, "groupid", g ? id : 0,
						"offlinecount", off.getOrDefault(e.getKey(), 0)));
			}
			l.sort((x, y) -> y.getIntValue("msgId") - x.getIntValue("msgId"));
			return o("SESSIONLIST", l);
		}
		case 120002:
			cleared.put(me + "|" + c.getIntValue("sessionType") + ":" + c.getIntValue("dstId"), (long) seq);
			return "删除会话成功";
		case 120003: {
			String k = c.getIntValue("sessionType") + ":" + c.getIntValue("dstId");
			long id = c.getLongValue("msgId");
			boolean older = c.getIntValue("inorder") == 1;
			List<JSONObject> l = sel(msgs, m -> k.equals(conv(m, me)) && (older ? m.getLongValue("msgId") < id : m.getLongValue("msgId") > id), "msgId");
			if (!older)
				Collections.reverse(l);
			return o("CHATLIST", l.stream().limit(c.getIntValue("pageSize") > 0 ? c.getIntValue("pageSize") : 20)
					.map(m -> pick(m, "msgId", "fromId", "fromUserType", "toId", "sessionType=toType", "msgType=msgtype", "content=msg", "fileSize", "timeLen", "createTime")).collect(Collectors.toList()));
		}
		case 120004: {
			int reader = uid > 0 ? uid : me, other = me == reader ? c.getIntValue("dstId") : me;
			String k = c.getIntValue("sessionType") + ":" + other;
			int n = 0;
			for (JSONObject m : msgs)
				if (k.equals(conv(m, reader)) && m.getJSONArray("off").remove(Integer.valueOf(reader)))
					n++;
			return o("count", n);
		}
		// 诊疗方案与医嘱
		case 130001: {
			JSONObject u = patient(me);
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject p : plans(u))
				for (Object r : p.getJSONArray("remarks"))
					l.add(o("content", r, "createTime", u.get("createTime"), "doctorId", p.get("doctorId"), "doctorName", user(p.getIntValue("doctorId")).get("userName")));
			return o("list", l);
		}
		case 130002: {
			Set<Object> ps = new LinkedHashSet<>(), ms = new LinkedHashSet<>();
			for (JSONObject p : plans(patient(me))) {
				ps.addAll(p.getJSONArray("papers"));
				ms.addAll(p.getJSONArray("measures"));
			}
			return o("paper", ps.stream().map(i -> questionView(paper((Integer) i))).collect(Collectors.toList()),
					"measure", ms.stream().map(i -> measureView(find("measures", "measureId", (Integer) i, "测量项目不存在"))).collect(Collectors.toList()));
		}
		case 130003:
			return o("list", page(plans(patient(me)).stream().flatMap(p -> p.getJSONArray("advice").stream()).map(a -> o("chargeRemark", a)).collect(Collectors.toList()), c));
		// 天气
		case 140001: {
			JSONArray w = seed.getJSONObject("weather").getJSONArray(c.getString("cityId"));
			if (w == null)
				throw fail("暂无该城市的天气信息");
			Calendar d = Calendar.getInstance();
			d.set(Calendar.HOUR_OF_DAY, 0);
			d.set(Calendar.MINUTE, 0);
			List<JSONObject> l = new ArrayList<>();
			for (int i = 0; i < w.size(); i++) {
				JSONObject x = w.getJSONObject(i);
				l.add(o("cityid", c.getLongValue("cityId"), "weatherdesc", x.get("desc"), "tip", x.get("tip"), "imgurl", base + "/w/img/w_" + x.get("img") + ".jpg",
						"backurl", base + "/w/img/bg_" + x.get("img") + ".jpg", "updatetime", d.getTimeInMillis() / 60000 * 60000 + i * DAY));
			}
			return o("WEATHERLIST", l);
		}
		default:
			throw new Fail(404, "未知请求");
		}
	}

	private JSONObject search(JSONObject u, int me) {
		JSONObject v = memberView(u);
		v.put("isFriend", friendOf(me, u.getIntValue("userId")) != null ? 1 : 0);
		return v;
	}

	private JSONObject friendView(JSONObject f) {
		JSONObject u = user(f.getIntValue("friendId")), v = memberView(u);
		v.putAll(o("groupId", f.get("groupId"), "friendType", u.get("doctortype"), "headportrait", head(u)));
		return v;
	}

	private void fgroup(int me, int id) {
		find(fgroups, g -> g.getIntValue("groupId") == id && (g.getIntValue("userId") == 0 || g.getIntValue("userId") == me), "分组不存在");
	}

	synchronized boolean checkChat(int uid, String ch) {
		return ch != null && Integer.valueOf(uid).equals(sessions.get(ch));
	}

	/** 存一条聊天消息并投递给在线的接收者，其余接收者记为离线；目标不存在时返回 null */
	synchronized JSONObject send(int from, int to, int chatType, int mt, String text, int size, int len) {
		JSONObject g = chatType == 1 ? groups.get(to) : null;
		if (!users.containsKey(from) || (chatType == 1 ? g == null || !g.getJSONArray("members").contains(from) : !users.containsKey(to)))
			return null;
		long t = now();
		JSONObject m = o("type", 22, "fromId", from, "fromUserType", users.get(from).get("userType"), "toId", to, "toType", chatType, "msgtype", mt, "msg", text,
				"fileSize", size, "timeLen", len, "msgId", next(), "time", t / 1000);
		JSONArray off = new JSONArray();
		for (Object r : chatType == 1 ? g.getJSONArray("members") : Collections.singletonList(to))
			if ((Integer) r != from && !chat.push((Integer) r, m))
				off.add(r);
		msgs.add(copy(m, "createTime", t, "off", off));
		System.out.println("消息 " + from + " -> " + to + "：" + text);
		return m;
	}

	/** 存一条提醒，接收者在线时立即以 24 号消息推送 */
	synchronized long task(int from, int to, int tipType, String content) {
		int ft = users.containsKey(from) ? users.get(from).getIntValue("userType") : 0, tt = user(to).getIntValue("userType");
		long id = next(), t = now();
		tasks.add(o("tipid", id, "tipType", tipType, "content", content, "createTime", t, "fromId", from, "fromtype", ft, "toId", to, "totype", tt, "tipStatus", 1));
		chat.push(to, o("type", 24, "fromId", from, "fromType", ft, "toId", to, "toType", tt, "msgtype", 128 + tipType, "msg", content, "msgId", id, "time", t / 1000));
		return id;
	}

	/** 按随访计划给患者生成一份待填的随访记录，并发出问卷提醒 */
	synchronized int followUp(int uid, int careId) {
		JSONObject f = find("follows", "careId", careId, "随访计划不存在"), p = paper(f.getIntValue("paperId"));
		int id = next();
		records.add(o("crId", id, "userId", patient(uid).get("userId"), "paperId", p.get("paperId"), "careId", careId, "status", 0, "createTime", now()));
		task(f.getIntValue("doctorId"), uid, 80, o("desc", "请填写" + p.getString("paperName") + "：" + f.getString("enjoin"), "paperId", p.get("paperId"), "crId", id).toJSONString());
		return id;
	}

	/** 网页问卷提交的答案：crId 为 0 时新建记录 */
	synchronized JSONObject answer(Map<String, String> f) {
		int uid = Integer.parseInt(f.getOrDefault("patientid", "0")), cr = Integer.parseInt(f.getOrDefault("crId", "0"));
		JSONObject p = paper(Integer.parseInt(f.getOrDefault("paperId", "0"))), r;
		if (cr > 0) {
			r = record(cr, uid);
			if (r.getIntValue("status") == 1 || r.getIntValue("paperId") != p.getIntValue("paperId"))
				throw fail("该问卷已提交");
		} else
			r = o("crId", next(), "userId", patient(uid).get("userId"), "paperId", p.get("paperId"), "careId", 0, "status", 0, "createTime", now());
		JSONArray ans = new JSONArray();
		int score = 0, n = 0;
		for (JSONObject q : questions(p)) {
			String v = f.getOrDefault("q" + q.get("questionId"), "").trim(), text = v;
			int s = 0, qt = q.getIntValue("qtypeId");
			if (v.isEmpty())
				throw fail("请回答第" + (n + 1) + "题");
			JSONArray os = options(q);
			if (!os.isEmpty()) {
				Set<Integer> ids = ints(v);
				List<String> ts = new ArrayList<>();
				for (JSONObject op : os.toJavaList(JSONObject.class))
					if (ids.contains(op.getIntValue("optionId"))) {
						ts.add(op.getString("optionContent"));
						s += op.getIntValue("score");
					}
				text = String.join("，", ts);
			}
			ans.add(o("qid", q.get("questionId"), "questionId", q.get("questionId"), "qtype", qt, "qtypename", QTYPE[qt], "sequence", ++n, "title", q.get("title"),
					"optionid", os.isEmpty() ? "" : v, "answertext", text, "score", s, "measure", q.getIntValue("measure")));
			score += s;
		}
		if (cr == 0)
			records.add(r);
		r.putAll(o("answers", ans, "score", score, "status", 1, "doneTime", now()));
		return r;
	}

	synchronized JSONObject article(int id, int uid, String base) {
		this.base = base;
		JSONObject n = news(id);
		return copy(info(n, uid), "content", n.get("content"));
	}

	synchronized String dump() {
		return JSON.toJSONString(o("users", users.values(), "codes", codes, "devices", devices, "praises", praises, "collects", collects, "comments", comments,
				"measures", measures, "records", records, "medical", medical, "tasks", tasks, "consults", consults, "groups", groups.values(),
				"friendGroups", fgroups, "friends", friends, "msgs", msgs));
	}
}
