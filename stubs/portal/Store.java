/*
 * Stand-in for the job portal's data: the in-memory state of the replacement server (portal.PortalServer).
 * The catalogue (filters, companies, jobs, news, lectures, seeded user rows, latest version) comes from
 * stubs/portal/seed.json; everything the app changes (users, sessions, resumes, favourites, ...) lives
 * only in these public fields while the server runs.
 */
package portal;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Store {

	public static class User { public String user_id, user_name, password, email; }
	public static class Session { public String session_id, user_id, baidu_user_id, baidu_channel_id; }
	public static class Company { public String company_id, company_name, nature, address, introduce; }
	public static class Job {
		public String position_id, company_id, title, city, salary, work_year, education, work_mode, nature, position, pos_num, remark;
		public int days_ago;
		public String time; // publish date yyyy-MM-dd = today - days_ago, set at load
	}
	public static class JobIntent { public String job_intert_id, position_set, position, salary, specialty, work_age, remark; }
	public static class WorkHistory { public String work_history_id, work_time, position, department, wrk_note; }
	public static class EduBg { public String edu_bg_id, graduate_school, start_time, end_time, specialty, specialty_name, education; }
	public static class Resume {
		public String real_name = "", sex, birth_date, work_year, livein, province, email = "", mobile = "", idcard = "",
				spec_skill = "", photo = "", status = "1", modify_time = "";
		public List<JobIntent> job_intent = new ArrayList<>();
		public List<WorkHistory> work_history = new ArrayList<>();
		public List<EduBg> edu_bg = new ArrayList<>();
		public Map<String, Integer> info_status = new LinkedHashMap<>();
	}
	public static class Collect { public String collect_id, user_id, position_id, company_id, add_time; }
	public static class Apply { public String apply_id, user_id, position_id, send_time; }
	public static class Focus { public String focus_id, user_id, company_id, add_time; }
	public static class Subscribe { public String subscribe_id, user_id, type, name, conditions, add_time; }

	// state
	public final Map<String, User> users = new LinkedHashMap<>();          // by user_id
	public final Map<String, Session> sessions = new LinkedHashMap<>();    // by session_id
	public final Map<String, Resume> resumes = new LinkedHashMap<>();      // by user_id
	public final List<Collect> collects = new ArrayList<>();
	public final List<Apply> applies = new ArrayList<>();
	public final List<Focus> focuses = new ArrayList<>();
	public final List<Subscribe> subscribes = new ArrayList<>();
	public final Map<String, Map<String, String>> switches = new LinkedHashMap<>(); // by user_id
	public final Map<String, byte[]> photos = new LinkedHashMap<>();       // by file name under /photo/
	public final List<Map<String, String>> bookings = new ArrayList<>();
	public final List<Map<String, String>> feedback = new ArrayList<>();
	public final List<Map<String, String>> reports = new ArrayList<>();
	public final List<Map<String, String>> complaints = new ArrayList<>();

	// catalogue
	public JsonObject filters;
	public final Map<String, Company> companies = new LinkedHashMap<>();
	public final List<Job> jobs = new ArrayList<>();
	public final List<JsonObject> news = new ArrayList<>(), lectures = new ArrayList<>(),
			whoRead = new ArrayList<>(), invites = new ArrayList<>(), pushPositions = new ArrayList<>();
	public String latestVersion, apkName;
	/** filter kind → id → item, children included; and kind → child id → parent id */
	public final Map<String, Map<String, JsonObject>> filterItems = new HashMap<>();
	public final Map<String, Map<String, String>> filterParents = new HashMap<>();

	private int nextId = 10000;

	public synchronized String newId() { return String.valueOf(nextId++); }

	public static Store load(Path seed) throws IOException {
		Gson g = new Gson();
		JsonObject s = JsonParser.parseString(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8)).getAsJsonObject();
		Store st = new Store();
		st.filters = s.getAsJsonObject("filters");
		for (String kind : st.filters.keySet()) {
			st.filterItems.put(kind, new HashMap<>());
			st.filterParents.put(kind, new HashMap<>());
			st.index(kind, st.filters.getAsJsonArray(kind), null);
		}
		for (JsonElement e : s.getAsJsonArray("companies")) { Company c = g.fromJson(e, Company.class); st.companies.put(c.company_id, c); }
		for (JsonElement e : s.getAsJsonArray("jobs")) {
			Job j = g.fromJson(e, Job.class);
			j.time = LocalDate.now().minusDays(j.days_ago).toString();
			st.jobs.add(j);
		}
		st.jobs.sort((a, b) -> a.days_ago != b.days_ago ? a.days_ago - b.days_ago : a.position_id.compareTo(b.position_id));
		for (JsonElement e : s.getAsJsonArray("news")) st.news.add(e.getAsJsonObject());
		for (JsonElement e : s.getAsJsonArray("lectures")) st.lectures.add(e.getAsJsonObject());
		for (JsonElement e : s.getAsJsonArray("who_read")) st.whoRead.add(e.getAsJsonObject());
		for (JsonElement e : s.getAsJsonArray("invites")) st.invites.add(e.getAsJsonObject());
		for (JsonElement e : s.getAsJsonArray("push_positions")) st.pushPositions.add(e.getAsJsonObject());
		for (JsonElement e : s.getAsJsonArray("users")) {
			User u = g.fromJson(e, User.class);
			st.users.put(u.user_id, u);
			JsonObject r = e.getAsJsonObject().getAsJsonObject("resume");
			Resume res = r == null ? new Resume() : g.fromJson(r, Resume.class);
			if (res.email.isEmpty()) res.email = u.email;
			st.touch(res);
			st.resumes.put(u.user_id, res);
		}
		for (JsonElement e : s.getAsJsonArray("subscribes")) st.subscribes.add(g.fromJson(e, Subscribe.class));
		JsonObject v = s.getAsJsonObject("version");
		st.latestVersion = v.get("latest").getAsString();
		st.apkName = v.get("apk").getAsString();
		return st;
	}

	private void index(String kind, com.google.gson.JsonArray arr, String parent) {
		if (arr == null) return;
		for (JsonElement e : arr) {
			JsonObject o = e.getAsJsonObject();
			String id = o.get("id").getAsString();
			filterItems.get(kind).put(id, o);
			if (parent != null) filterParents.get(kind).put(id, parent);
			index(kind, o.getAsJsonArray("child"), id);
		}
	}

	/** Label of a filter id, or null if unknown. */
	public String label(String kind, String id) {
		JsonObject o = id == null || !filterItems.containsKey(kind) ? null : filterItems.get(kind).get(id);
		return o == null ? null : o.get("name").getAsString();
	}

	/** Recompute info_status and modify_time after an edit. */
	public void touch(Resume r) {
		r.info_status.put("user_info", r.real_name.isEmpty() ? 0 : 1);
		r.info_status.put("job_intent", r.job_intent.isEmpty() ? 0 : 1);
		r.info_status.put("edu_bg", r.edu_bg.isEmpty() ? 0 : 1);
		r.info_status.put("spec_skill", r.spec_skill.isEmpty() ? 0 : 1);
		r.info_status.put("work_history", r.work_history.isEmpty() ? 0 : 1);
		r.modify_time = PortalServer.now().substring(0, 16);
	}

	public Job job(String positionId) {
		for (Job j : jobs) if (j.position_id.equals(positionId)) return j;
		return null;
	}
}
