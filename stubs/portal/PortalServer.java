/*
 * Stand-in for the job portal the app talks to (app.jobportal.example/api/..., the photo page on
 * www.jobportal.example, and app.jobsite.example): a small replacement server on 127.0.0.1:80 (HTTP)
 * and :443 (HTTPS, with the certificate the build makes in target/portal.p12) built on the JDK
 * HttpServer and Gson. It answers every request of the app's net/RequestUtils from the catalogue in
 * stubs/portal/seed.json and the state kept in memory (portal.Store), on any Host header.
 * Start alone: java -Djdk.net.hosts.file=stubs/hosts -cp <classes>:<gson jar> portal.PortalServer
 */
package portal;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class PortalServer {

	public static final String PHOTO_HOST = "http://www.jobportal.example";
	private static final String[] SWITCH_KEYS = {"who_read", "subscribe", "push_job", "focus"};
	private static final String[] FILTER_KEYS = {"work_year", "education", "salary", "work_mode", "nature"};
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	private static HttpServer server;
	private static Store store;

	public static Store store() { return store; }

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("portal server listening on " + InetAddress.getByName("app.jobportal.example").getHostAddress() + ":80 and :443");
		Thread.currentThread().join();
	}

	/** Loads the seed and binds port 80 (HTTP) and 443 (HTTPS) of the address the hosts file gives the app's host (127.0.0.1) once; the servers' threads are daemons. */
	public static synchronized void start() {
		if (server != null) return;
		try {
			store = Store.load(Paths.get(System.getProperty("portal.seed", "stubs/portal/seed.json")));
			InetAddress host = InetAddress.getByName("app.jobportal.example");
			HttpServer hs = HttpServer.create(new InetSocketAddress(host, 80), 50);
			HttpsServer tls = HttpsServer.create(new InetSocketAddress(host, 443), 50);
			tls.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
			for (HttpServer one : new HttpServer[] {hs, tls}) {
				one.createContext("/", PortalServer::handle);
				one.setExecutor(Executors.newFixedThreadPool(4, r -> { Thread t = new Thread(r, "portal"); t.setDaemon(true); return t; }));
				Thread starter = new Thread(one::start); // the dispatcher thread inherits daemon from here
				starter.setDaemon(true);
				starter.start();
				starter.join();
			}
			server = hs;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** The key and self-signed certificate for the app's host names that the build makes with keytool (pom.xml). */
	private static SSLContext sslContext() throws Exception {
		char[] password = "portal".toCharArray();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(System.getProperty("portal.keystore", "target/portal.p12"))) { ks.load(in, password); }
		KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
		kmf.init(ks, password);
		SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
		ctx.init(kmf.getKeyManagers(), null, null);
		return ctx;
	}

	static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

	// ---- transport ----

	private static void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			while (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
			if (path.startsWith("/photo/") || path.startsWith("/download/")) { serveFile(ex, path); return; }
			if (!(ex instanceof HttpsExchange)) { ex.sendResponseHeaders(403, -1); return; } // logins and session ids only over HTTPS
			Map<String, String> p = new HashMap<>();
			parseForm(ex.getRequestURI().getRawQuery(), p);
			byte[] body = readAll(ex.getRequestBody());
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			byte[] file = null;
			if (type != null && type.startsWith("multipart/form-data")) file = parseMultipart(body, type, p);
			else parseForm(new String(body, StandardCharsets.UTF_8), p);
			Map<String, Object> reply;
			synchronized (store) { reply = route(path, p, file); }
			send(ex, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, "application/json; charset=utf-8", GSON.toJson(fail("服务器内部错误")).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private static void serveFile(HttpExchange ex, String path) throws IOException {
		byte[] data;
		String type;
		synchronized (store) {
			if (path.startsWith("/photo/")) { data = store.photos.get(path.substring(7)); type = "image/jpeg"; }
			else { data = path.equals("/download/" + store.apkName) ? apkBytes() : null; type = "application/vnd.android.package-archive"; }
		}
		if (data == null) { ex.sendResponseHeaders(404, -1); ex.close(); return; }
		send(ex, type, data);
		ex.close();
	}

	private static void send(HttpExchange ex, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, data.length);
		try (OutputStream os = ex.getResponseBody()) { os.write(data); }
	}

	private static byte[] apkBytes() {
		byte[] b = new byte[4096];
		byte[] head = ("PK\3\4 " + store.apkName + " (portal stand-in package)").getBytes(StandardCharsets.UTF_8);
		System.arraycopy(head, 0, b, 0, head.length);
		return b;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		in.transferTo(bos);
		return bos.toByteArray();
	}

	private static void parseForm(String raw, Map<String, String> p) {
		if (raw == null || raw.isEmpty()) return;
		for (String pair : raw.split("&")) {
			int i = pair.indexOf('=');
			if (i <= 0) continue;
			p.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
		}
	}

	/** Puts the text parts into p and returns the bytes of the DBFile part (null if none). */
	private static byte[] parseMultipart(byte[] body, String type, Map<String, String> p) {
		String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "").split(";")[0].trim();
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] file = null;
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			int next = indexOf(body, delim, start);
			if (next < 0) break;
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (headEnd > 0 && headEnd < next) {
				String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
				byte[] content = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
				int n = head.indexOf("name=\"");
				String name = n < 0 ? "" : head.substring(n + 6, head.indexOf('"', n + 6));
				if (head.contains("filename=") || name.equals("DBFile")) { if (name.equals("DBFile")) file = content; }
				else p.put(name, new String(content, StandardCharsets.UTF_8));
			}
			pos = next;
		}
		return file;
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer:
		for (int i = from; i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
			return i;
		}
		return -1;
	}

	// ---- replies ----

	private static Map<String, Object> reply(String status, String message, Object result) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("status", status);
		m.put("message", message);
		m.put("code", 0);
		if (result != null) m.put("result", result);
		return m;
	}

	private static Map<String, Object> ok(String msg) { return reply("1", msg, null); }
	private static Map<String, Object> ok(String msg, Object result) { return reply("1", msg, result); }
	private static Map<String, Object> fail(String msg) { return reply("0", msg, null); }

	private static Map<String, Object> page(List<?> all, Map<String, String> p) {
		int page = Math.max(1, toInt(p.get("page"), 1)), size = Math.max(1, toInt(p.get("pageSize"), 10));
		int from = Math.min(all.size(), (page - 1) * size), to = Math.min(all.size(), from + size);
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("total", all.size());
		m.put("list", new ArrayList<>(all.subList(from, to)));
		return m;
	}

	private static int toInt(String s, int def) {
		try { return s == null ? def : Integer.parseInt(s.trim()); } catch (NumberFormatException e) { return def; }
	}

	private static boolean empty(String s) { return s == null || s.trim().isEmpty(); }

	// ---- routes ----

	private static Map<String, Object> route(String path, Map<String, String> p, byte[] file) {
		Store s = store;
		Store.Session ses = p.get("session_id") == null ? null : s.sessions.get(p.get("session_id"));
		Store.User u = ses == null ? null : s.users.get(ses.user_id);
		switch (path) {
			// -- open calls --
			case "/api/Public/regist": return regist(p);
			case "/api/Public/login": return login(p);
			case "/api/Filter": return ok("获取成功", s.filters);
			case "/api/Position/getAll": return ok("获取成功", s.filters.get("position"));
			case "/api/Invite/index": p.putIfAbsent("pageSize", "5"); return ok("获取成功", page(workRows(matching(p), u), p));
			case "/api/CompanyInvite/index": {
				List<Store.Job> list = new ArrayList<>();
				for (Store.Job j : s.jobs) if (j.company_id.equals(p.get("company_id"))) list.add(j);
				return ok("获取成功", page(workRows(list, u), p));
			}
			case "/api/Detail/index": return detail(p, u);
			case "/api/News/index": {
				List<JsonObject> list = new ArrayList<>();
				for (JsonObject n : s.news)
					if ((empty(p.get("news_type")) || str(n, "news_type").equals(p.get("news_type")))
							&& (empty(p.get("keywords")) || str(n, "title").contains(p.get("keywords")) || str(n, "content").contains(p.get("keywords"))))
						list.add(n);
				return ok("获取成功", page(list, p));
			}
			case "/api/Lecture": return ok("获取成功", page(s.lectures, p));
			case "/api/Lecture/apply": {
				boolean found = false;
				for (JsonObject l : s.lectures) found |= str(l, "lec_id").equals(p.get("lec_id"));
				if (!found) return fail("讲座不存在");
				for (Map<String, String> b : s.bookings)
					if (p.get("lec_id").equals(b.get("lec_id")) && p.get("tel") != null && p.get("tel").equals(b.get("tel"))) return fail("该电话已预约过此讲座");
				s.bookings.add(copy(p, "lec_id", "erp_name", "link_man", "tel", "num", "email", "dwlx", "addr", "question"));
				return ok("预约成功");
			}
			case "/api/Version/check": {
				if (s.latestVersion.equals(p.get("version"))) return fail("当前已是最新版本");
				Map<String, Object> v = new LinkedHashMap<>();
				v.put("latestVersion", s.latestVersion);
				v.put("versionUrl", PHOTO_HOST + "/download/" + s.apkName);
				return ok("发现新版本" + s.latestVersion, v);
			}
			case "/api/Feedback/index":
				if (empty(p.get("info"))) return fail("请输入反馈内容");
				s.feedback.add(copy(p, "info", "link"));
				return ok("感谢您的反馈");
			case "/api/Feedback/report":
				s.reports.add(copy(p, "info", "company_id", "position_id", "info_type", "name", "email", "mobile", "user_id"));
				return ok("举报成功，我们会尽快处理");
			case "/api/Feedback/complaint":
				s.complaints.add(copy(p, "info", "company_id", "info_type", "name", "email", "mobile", "user_id"));
				return ok("投诉成功，我们会尽快处理");
			default:
		}
		if (!path.startsWith("/api/") && !path.equals("/person/savePhotoApp.asp")) return fail("接口不存在");
		if (u == null) return fail("登录已失效，请重新登录");
		Store.Resume r = s.resumes.get(u.user_id);
		switch (path) {
			case "/api/Public/logout": s.sessions.remove(ses.session_id); return ok("退出成功");
			case "/api/Public/relate_baidu":
				ses.baidu_user_id = p.get("baidu_user_id");
				ses.baidu_channel_id = p.get("baidu_channel_id");
				return ok("绑定成功");
			case "/api/Password/modify":
				if (!u.password.equals(p.get("old_password"))) return fail("原密码错误");
				if (empty(p.get("new_password"))) return fail("请输入新密码");
				if (!p.get("new_password").equals(p.get("re_password"))) return fail("两次输入的新密码不一致");
				u.password = p.get("new_password");
				return ok("密码修改成功");
			// -- applications and favourites --
			case "/api/Apply/add": {
				int n = 0, known = 0;
				JsonElement c;
				try { c = JsonParser.parseString(p.getOrDefault("conditions", "[]")); } catch (RuntimeException e) { return fail("参数错误"); }
				if (!c.isJsonArray() || c.getAsJsonArray().size() == 0) return fail("请选择要申请的职位");
				for (JsonElement e : c.getAsJsonArray()) {
					String id = str(e.getAsJsonObject(), "position_id");
					known += s.job(id) == null ? 0 : 1;
					n += apply(u, id) ? 1 : 0;
				}
				if (known == 0) return fail("职位不存在");
				return n > 0 ? ok("成功申请" + n + "个职位") : ok("您已申请过该职位");
			}
			case "/api/Collect/apply": {
				Store.Collect c = collect(u, p.get("collect_id"));
				if (c == null) return fail("收藏记录不存在");
				return apply(u, c.position_id) ? ok("申请成功") : ok("您已申请过该职位");
			}
			case "/api/Apply/index": {
				List<Object> rows = new ArrayList<>();
				for (int i = s.applies.size() - 1; i >= 0; i--) {
					Store.Apply a = s.applies.get(i);
					if (!a.user_id.equals(u.user_id)) continue;
					Map<String, Object> row = workRow(s.job(a.position_id), u);
					row.put("send_time", a.send_time);
					rows.add(row);
				}
				return ok("获取成功", page(rows, p));
			}
			case "/api/Collect/add": {
				Store.Job j = s.job(p.get("position_id"));
				if (j == null) return fail("职位不存在");
				for (Store.Collect c : s.collects) if (c.user_id.equals(u.user_id) && c.position_id.equals(j.position_id)) return ok("您已收藏过该职位");
				Store.Collect c = new Store.Collect();
				c.collect_id = s.newId(); c.user_id = u.user_id; c.position_id = j.position_id; c.company_id = j.company_id; c.add_time = now();
				s.collects.add(c);
				return ok("收藏成功");
			}
			case "/api/Collect/del": {
				int before = s.collects.size();
				for (String id : ids(p.get("collect_id"))) s.collects.remove(collect(u, id));
				return before > s.collects.size() ? ok("删除成功") : fail("收藏记录不存在");
			}
			case "/api/Collect/index": {
				List<Object> rows = new ArrayList<>();
				for (int i = s.collects.size() - 1; i >= 0; i--) {
					Store.Collect c = s.collects.get(i);
					if (!c.user_id.equals(u.user_id)) continue;
					Map<String, Object> row = workRow(s.job(c.position_id), u);
					row.put("send_time", c.add_time);
					rows.add(row);
				}
				return ok("获取成功", page(rows, p));
			}
			// -- company focus --
			case "/api/Focus/add": {
				Store.Company co = s.companies.get(p.get("company_id"));
				if (co == null) return fail("公司不存在");
				if (focus(u, co.company_id) != null) return ok("您已关注过该公司");
				Store.Focus f = new Store.Focus();
				f.focus_id = s.newId(); f.user_id = u.user_id; f.company_id = co.company_id; f.add_time = now();
				s.focuses.add(f);
				return ok("关注成功");
			}
			case "/api/Focus/del": {
				int before = s.focuses.size();
				for (String id : ids(p.get("focus_id")))
					s.focuses.removeIf(f -> f.user_id.equals(u.user_id) && f.focus_id.equals(id));
				return before > s.focuses.size() ? ok("取消关注成功") : fail("关注记录不存在");
			}
			case "/api/Focus/index": {
				List<Object> rows = new ArrayList<>();
				for (int i = s.focuses.size() - 1; i >= 0; i--) {
					Store.Focus f = s.focuses.get(i);
					if (!f.user_id.equals(u.user_id)) continue;
					Store.Company co = s.companies.get(f.company_id);
					Map<String, Object> row = new LinkedHashMap<>();
					row.put("focus_id", f.focus_id); row.put("company_id", co.company_id); row.put("company_name", co.company_name);
					row.put("nature", s.label("nature", co.nature)); row.put("add_time", f.add_time);
					rows.add(row);
				}
				return ok("获取成功", page(rows, p));
			}
			case "/api/Focus/posit": {
				List<Object> rows = new ArrayList<>();
				for (Store.Job j : s.jobs) {
					if (focus(u, j.company_id) == null) continue;
					Map<String, Object> row = new LinkedHashMap<>();
					row.put("position_id", j.position_id); row.put("title", j.title); row.put("time", j.time);
					row.put("company_name", s.companies.get(j.company_id).company_name); row.put("city", s.label("city", j.city));
					row.put("salary", s.label("salary", j.salary));
					rows.add(row);
				}
				return ok("获取成功", page(rows, p));
			}
			// -- resume --
			case "/api/User/resume": return ok("获取成功", resumeJson(r));
			case "/api/User/edit_info":
				set(r, p, "real_name", "sex", "birth_date", "work_year", "livein", "province", "email", "mobile", "idcard");
				s.touch(r);
				return ok("个人信息保存成功");
			case "/api/JobIntent/edit": {
				Store.JobIntent ji = null;
				if (p.get("job_intert_id") != null) {
					for (Store.JobIntent x : r.job_intent) if (x.job_intert_id.equals(p.get("job_intert_id"))) ji = x;
					if (ji == null) return fail("求职意向不存在");
				} else { ji = new Store.JobIntent(); ji.job_intert_id = s.newId(); r.job_intent.add(ji); }
				set(ji, p, "position_set", "position", "salary", "specialty", "work_age", "remark");
				s.touch(r);
				return ok("求职意向保存成功");
			}
			case "/api/WrkHty/edit": {
				Store.WorkHistory w = null;
				if (p.get("work_history_id") != null) {
					for (Store.WorkHistory x : r.work_history) if (x.work_history_id.equals(p.get("work_history_id"))) w = x;
					if (w == null) return fail("工作经历不存在");
				} else { w = new Store.WorkHistory(); w.work_history_id = s.newId(); r.work_history.add(w); }
				set(w, p, "work_time", "position", "department", "wrk_note");
				s.touch(r);
				return ok("工作经历保存成功");
			}
			case "/api/EduBg/edit": {
				Store.EduBg e = null;
				if (p.get("edu_bg_id") != null) {
					for (Store.EduBg x : r.edu_bg) if (x.edu_bg_id.equals(p.get("edu_bg_id"))) e = x;
					if (e == null) return fail("教育经历不存在");
				} else { e = new Store.EduBg(); e.edu_bg_id = s.newId(); r.edu_bg.add(e); }
				set(e, p, "start_time", "end_time", "graduate_school", "specialty", "specialty_name", "education");
				s.touch(r);
				return ok("教育经历保存成功");
			}
			case "/api/User/edit_spec_skill":
				r.spec_skill = p.getOrDefault("spec_skill", "");
				s.touch(r);
				return ok("自我评价保存成功");
			case "/api/User/safe_degree":
				if (!Arrays.asList("0", "1", "2").contains(p.get("status"))) return fail("参数错误");
				r.status = p.get("status");
				s.touch(r);
				return ok("简历状态设置成功");
			case "/api/EduBg/del": {
				List<String> ids = ids(p.get("edu_bg_id"));
				if (!r.edu_bg.removeIf(x -> ids.contains(x.edu_bg_id))) return fail("教育经历不存在");
				s.touch(r);
				return ok("删除成功");
			}
			case "/api/WrkHty/del": {
				List<String> ids = ids(p.get("work_history_id"));
				if (!r.work_history.removeIf(x -> ids.contains(x.work_history_id))) return fail("工作经历不存在");
				s.touch(r);
				return ok("删除成功");
			}
			case "/person/savePhotoApp.asp":
				if ("del".equals(p.get("runFlg"))) {
					s.photos.keySet().removeIf(k -> k.startsWith(u.user_id + "-"));
					r.photo = "";
					s.touch(r);
					return ok("照片已删除");
				}
				if (file == null || file.length == 0) return fail("请选择照片");
				s.photos.keySet().removeIf(k -> k.startsWith(u.user_id + "-"));
				String name = u.user_id + "-" + s.newId() + ".jpg";
				s.photos.put(name, file);
				r.photo = PHOTO_HOST + "/photo/" + name;
				s.touch(r);
				return ok("照片上传成功");
			// -- subscriptions --
			case "/api/Subscribe/index": {
				List<Store.Subscribe> list = new ArrayList<>();
				for (Store.Subscribe x : s.subscribes) if (x.user_id.equals(u.user_id)) list.add(x);
				// result stays an array (one page of page/pageSize); the count over all pages goes beside it
				Map<String, Object> page = page(list, p), m = ok("获取成功", page.get("list"));
				m.put("total", page.get("total"));
				return m;
			}
			case "/api/Subscribe/add": {
				if (empty(p.get("name"))) return fail("请输入订阅名称");
				Store.Subscribe x = new Store.Subscribe();
				x.subscribe_id = s.newId(); x.user_id = u.user_id; x.type = p.getOrDefault("type", "1"); x.name = p.get("name");
				x.conditions = p.getOrDefault("conditions", "{}"); x.add_time = now();
				s.subscribes.add(x);
				return ok("订阅成功");
			}
			case "/api/Subscribe/edit": {
				Store.Subscribe x = subscribe(u, p.get("subscribe_id"));
				if (x == null) return fail("订阅不存在");
				set(x, p, "type", "name", "conditions");
				return ok("订阅修改成功");
			}
			case "/api/Subscribe/del": {
				Store.Subscribe x = subscribe(u, p.get("subscribe_id"));
				if (x == null) return fail("订阅不存在");
				s.subscribes.remove(x);
				return ok("订阅已删除");
			}
			case "/api/Subscribe/detail": {
				Store.Subscribe x = subscribe(u, p.get("subscribe_id"));
				if (x == null) return fail("订阅不存在");
				Map<String, String> cond = new HashMap<>();
				try {
					JsonObject o = JsonParser.parseString(x.conditions).getAsJsonObject();
					for (String k : o.keySet()) cond.put(k, o.get(k).getAsString());
				} catch (RuntimeException e) { /* unreadable conditions match every job */ }
				cond.put("work_mode", x.type); // type "1" 全职 / "2" 兼职 is the work_mode id
				return ok("获取成功", page(workRows(matching(cond), u), p));
			}
			// -- message centre --
			case "/api/WhoRead/index": {
				List<Object> rows = new ArrayList<>();
				for (JsonObject w : s.whoRead) {
					if (!str(w, "user_id").equals(u.user_id)) continue;
					Store.Company co = s.companies.get(str(w, "company_id"));
					Map<String, Object> row = new LinkedHashMap<>();
					row.put("company_name", co.company_name); row.put("address", co.address);
					row.put("is_new", str(w, "is_new")); row.put("add_time", str(w, "add_time"));
					rows.add(row);
				}
				return ok("获取成功", page(rows, p));
			}
			case "/api/PushPosition/index": {
				List<Object> rows = new ArrayList<>();
				for (JsonObject w : s.pushPositions) {
					Store.Job j = s.job(str(w, "position_id"));
					if (!str(w, "user_id").equals(u.user_id) || j == null) continue;
					Map<String, Object> row = new LinkedHashMap<>();
					row.put("position_id", j.position_id); row.put("title", j.title); row.put("add_time", str(w, "add_time"));
					row.put("company_name", s.companies.get(j.company_id).company_name); row.put("city", s.label("city", j.city));
					row.put("salary", s.label("salary", j.salary));
					rows.add(row);
				}
				return ok("获取成功", page(rows, p));
			}
			case "/api/Interviews/index": {
				List<Object> rows = new ArrayList<>();
				for (JsonObject w : s.invites) {
					if (!str(w, "user_id").equals(u.user_id)) continue;
					Map<String, Object> row = new LinkedHashMap<>();
					row.put("company_name", s.companies.get(str(w, "company_id")).company_name);
					row.put("add_time", str(w, "add_time")); row.put("message", str(w, "message"));
					rows.add(row);
				}
				return ok("获取成功", page(rows, p));
			}
			// -- switches --
			case "/api/Switch/get": return ok("获取成功", switches(u));
			case "/api/Switch/set":
				for (String k : SWITCH_KEYS) if (p.get(k) != null) switches(u).put(k, p.get(k));
				return ok("设置成功");
			default:
				return fail("接口不存在");
		}
	}

	private static Map<String, Object> regist(Map<String, String> p) {
		Store s = store;
		String name = p.get("user_name"), pw = p.get("password");
		if (empty(name) || empty(pw)) return fail("请输入用户名和密码");
		if (!pw.equals(p.get("repassword"))) return fail("两次输入的密码不一致");
		for (Store.User x : s.users.values()) if (x.user_name.equals(name)) return fail("用户名已存在");
		Store.User u = new Store.User();
		u.user_id = s.newId(); u.user_name = name; u.password = pw; u.email = p.getOrDefault("email", "");
		s.users.put(u.user_id, u);
		Store.Resume r = new Store.Resume();
		r.email = u.email;
		s.touch(r);
		s.resumes.put(u.user_id, r);
		return ok("注册成功");
	}

	private static Map<String, Object> login(Map<String, String> p) {
		Store s = store;
		for (Store.User u : s.users.values()) {
			if (!u.user_name.equals(p.get("user_name")) || !u.password.equals(p.get("password"))) continue;
			Store.Session ses = new Store.Session();
			ses.session_id = UUID.randomUUID().toString().replace("-", "");
			ses.user_id = u.user_id; ses.baidu_user_id = p.get("baidu_user_id"); ses.baidu_channel_id = p.get("baidu_channel_id");
			s.sessions.put(ses.session_id, ses);
			Store.Resume r = s.resumes.get(u.user_id);
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("session_id", ses.session_id); m.put("user_id", u.user_id); m.put("real_name", r.real_name);
			m.put("email", r.email.isEmpty() ? u.email : r.email); m.put("mobile", r.mobile); m.put("photo", r.photo);
			return ok("登录成功", m);
		}
		return fail("用户名或密码错误");
	}

	private static Map<String, Object> detail(Map<String, String> p, Store.User u) {
		Store s = store;
		Store.Job j = s.job(p.get("position_id"));
		if (j == null) return fail("职位不存在");
		Map<String, Object> m = workRow(j, u);
		m.put("pos_num", j.pos_num);
		m.put("remark", j.remark);
		Store.Focus f = u == null ? null : focus(u, j.company_id);
		m.put("focus_id", f == null ? "" : f.focus_id);
		m.put("is_focus", f == null ? 0 : 1);
		boolean applied = false;
		if (u != null) for (Store.Apply a : s.applies) applied |= a.user_id.equals(u.user_id) && a.position_id.equals(j.position_id);
		m.put("is_apply", applied ? 1 : 0);
		Store.Company co = s.companies.get(j.company_id);
		Map<String, Object> info = new LinkedHashMap<>();
		info.put("address", co.address);
		info.put("introduce", co.introduce);
		m.put("company_info", info);
		return ok("获取成功", m);
	}

	// ---- helpers ----

	/** Jobs that pass every condition present in c (keywords, position, city, time and the plain filters). */
	private static List<Store.Job> matching(Map<String, String> c) {
		Store s = store;
		List<Store.Job> out = new ArrayList<>();
		for (Store.Job j : s.jobs) {
			String kw = c.get("keywords");
			if (!empty(kw) && !j.title.contains(kw.trim()) && !s.companies.get(j.company_id).company_name.contains(kw.trim())) continue;
			if (!in(c.get("position"), j.position, s.filterParents.get("position").get(j.position))) continue;
			if (!in(c.get("city"), j.city, s.filterParents.get("city").get(j.city))) continue;
			// HomeFragment's default time "-1" is 全部日期 (no time filter)
			if (!empty(c.get("time")) && !"-1".equals(c.get("time"))) {
				boolean recent = false;
				for (String id : ids(c.get("time"))) {
					JsonObject t = s.filterItems.get("time").get(id);
					if (t != null && !LocalDate.parse(j.time).isBefore(LocalDate.now().minusDays(t.get("days").getAsInt()))) recent = true;
				}
				if (!recent) continue;
			}
			boolean all = true;
			for (String k : FILTER_KEYS) all &= in(c.get(k), (String) field(j, k));
			if (all) out.add(j);
		}
		return out;
	}

	private static boolean in(String set, String... values) {
		if (empty(set)) return true;
		List<String> ids = ids(set);
		for (String v : values) if (v != null && ids.contains(v)) return true;
		return false;
	}

	private static List<String> ids(String commaJoined) {
		List<String> out = new ArrayList<>();
		if (commaJoined != null) for (String x : commaJoined.split(",")) if (!x.trim().isEmpty()) out.add(x.trim());
		return out;
	}

	private static List<Object> workRows(List<Store.Job> jobs, Store.User u) {
		List<Object> rows = new ArrayList<>();
		for (Store.Job j : jobs) rows.add(workRow(j, u));
		return rows;
	}

	private static Map<String, Object> workRow(Store.Job j, Store.User u) {
		Store s = store;
		Store.Collect c = null;
		if (u != null) for (Store.Collect x : s.collects) if (x.user_id.equals(u.user_id) && x.position_id.equals(j.position_id)) c = x;
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("position_id", j.position_id);
		m.put("company_id", j.company_id);
		m.put("title", j.title);
		m.put("company_name", s.companies.get(j.company_id).company_name);
		m.put("city", s.label("city", j.city));
		m.put("salary", s.label("salary", j.salary));
		m.put("time", j.time);
		m.put("is_collection", c == null ? 0 : 1);
		m.put("collect_id", c == null ? "" : c.collect_id);
		return m;
	}

	private static boolean apply(Store.User u, String positionId) {
		Store s = store;
		if (s.job(positionId) == null) return false;
		for (Store.Apply a : s.applies) if (a.user_id.equals(u.user_id) && a.position_id.equals(positionId)) return false;
		Store.Apply a = new Store.Apply();
		a.apply_id = s.newId(); a.user_id = u.user_id; a.position_id = positionId; a.send_time = now();
		s.applies.add(a);
		return true;
	}

	private static Store.Collect collect(Store.User u, String id) {
		for (Store.Collect c : store.collects) if (c.user_id.equals(u.user_id) && c.collect_id.equals(id)) return c;
		return null;
	}

	private static Store.Focus focus(Store.User u, String companyId) {
		for (Store.Focus f : store.focuses) if (f.user_id.equals(u.user_id) && f.company_id.equals(companyId)) return f;
		return null;
	}

	private static Store.Subscribe subscribe(Store.User u, String id) {
		for (Store.Subscribe x : store.subscribes) if (x.user_id.equals(u.user_id) && x.subscribe_id.equals(id)) return x;
		return null;
	}

	private static Map<String, String> switches(Store.User u) {
		return store.switches.computeIfAbsent(u.user_id, k -> {
			Map<String, String> m = new LinkedHashMap<>();
			for (String key : SWITCH_KEYS) m.put(key, "1");
			return m;
		});
	}

	private static Map<String, Object> resumeJson(Store.Resume r) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("real_name", r.real_name);
		m.put("photo", r.photo);
		if ("1".equals(r.sex) || "0".equals(r.sex)) m.put("sex", nv(r.sex, "1".equals(r.sex) ? "男" : "女"));
		m.put("birth_date", r.birth_date);
		m.put("province", nv("province", r.province, false));
		m.put("livein", nv("city", r.livein, false));
		m.put("work_year", nv("work_year", r.work_year, false));
		m.put("idcard", r.idcard);
		m.put("mobile", r.mobile);
		m.put("email", r.email);
		m.put("spec_skill", r.spec_skill);
		m.put("modify_time", r.modify_time);
		m.put("status", r.status);
		m.put("info_status", r.info_status);
		List<Object> intents = new ArrayList<>();
		for (Store.JobIntent ji : r.job_intent) {
			Map<String, Object> x = new LinkedHashMap<>();
			x.put("job_intert_id", ji.job_intert_id);
			x.put("position_set", nv("position", ji.position_set, false));
			x.put("position", nv("position", ji.position, false));
			x.put("salary", nv("salary", ji.salary, false));
			x.put("specialty", nv("specialty", ji.specialty, false));
			x.put("work_age", nv("work_year", ji.work_age, false));
			x.put("remark", ji.remark == null ? "" : ji.remark);
			intents.add(x);
		}
		m.put("job_intent", intents);
		m.put("work_history", r.work_history);
		List<Object> edus = new ArrayList<>();
		for (Store.EduBg e : r.edu_bg) {
			Map<String, Object> x = new LinkedHashMap<>();
			x.put("edu_bg_id", e.edu_bg_id);
			x.put("graduate_school", e.graduate_school == null ? "" : e.graduate_school);
			x.put("start_time", e.start_time);
			x.put("end_time", e.end_time);
			x.put("specialty", nv("specialty", e.specialty, true));
			x.put("specialty_name", e.specialty_name == null ? "" : e.specialty_name);
			x.put("education", nv("education", e.education, true));
			edus.add(x);
		}
		m.put("edu_bg", edus);
		return m;
	}

	/** NameValue of a filter id; null (key omitted) when unset unless required, then an empty NV. */
	private static Map<String, String> nv(String kind, String id, boolean required) {
		if (empty(id)) return required ? nv("", "") : null;
		String name = store.label(kind, id);
		return nv(id, name == null ? id : name);
	}

	private static Map<String, String> nv(String value, String name) {
		Map<String, String> m = new LinkedHashMap<>();
		m.put("value", value);
		m.put("name", name);
		return m;
	}

	/** Copies the keys present in p onto the same-named public String fields of o. */
	private static void set(Object o, Map<String, String> p, String... keys) {
		try {
			for (String k : keys) if (p.get(k) != null) o.getClass().getField(k).set(o, p.get(k));
		} catch (ReflectiveOperationException e) { throw new RuntimeException(e); }
	}

	private static Object field(Object o, String k) {
		try { return o.getClass().getField(k).get(o); } catch (ReflectiveOperationException e) { throw new RuntimeException(e); }
	}

	private static String str(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
	}

	private static Map<String, String> copy(Map<String, String> p, String... keys) {
		Map<String, String> m = new LinkedHashMap<>();
		for (String k : keys) if (p.get(k) != null) m.put(k, p.get(k));
		m.put("time", now());
		return m;
	}
}
