/*
 * Builds the form parameter sets that the app's network calls send to its job-listing server, with
 * one static factory per kind of request. Nearly every factory creates an empty AjaxParams and
 * puts each caller argument under a fixed server key, but only when CommonUtils.isNull does not
 * flag it. It then passes the object to getCommonParams, which adds five device-description fields
 * read through DeviceInfoUtils. The object returned is the same instance that was filled, so
 * callers get one set that holds both the request fields and the device fields. Nothing is cached
 * between calls, and the picture-upload factory alone attaches a file and skips the device fields.
 */
package com.android.bjrc.net;

import android.content.Context;

import com.afinal.http.AjaxParams;
import com.android.bjrc.utils.CommonUtils;
import com.android.bjrc.utils.DeviceInfoUtils;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * A stateless holder of static builders, where each call returns its own AjaxParams. The key
 * strings are what the request actually carries, so changing one alters the request and not just
 * the code.
 */
public class ParamsUtils {

	/**
	 * Adds the device fields to params and returns that same instance, or a new one when params is
	 * null, so passing null yields only the device fields. The five values are read through
	 * DeviceInfoUtils on every call.
	 */
	public static final AjaxParams getCommonParams(Context mContext, AjaxParams params) {
		
		// Without this guard, a null argument would make the first put below throw a
		// NullPointerException.
		if(params == null)
			params = new AjaxParams();
		
		// All five lookups run before any put, so an exception from any of them leaves params
		// without a single device field added.
		String deviceName = DeviceInfoUtils.getDiviceName();
		String deviceId = DeviceInfoUtils.getDeviceId(mContext);
		String softVersion = DeviceInfoUtils.getSoftVersion(mContext);
		String systemVersion= DeviceInfoUtils.getSystemVersion();
		String deviceInfo = DeviceInfoUtils.getDeviceInfo(mContext);
		
		// These puts follow whatever the caller already placed in params, so in the builders below
		// the device keys come last. A caller key with one of these five names would be put again
		// here.
		params.put("deviceName", deviceName);
		params.put("deviceId", deviceId);
		params.put("softVersion", softVersion);
		params.put("systemVersion", systemVersion);
		params.put("deviceInfo", deviceInfo);
		
		return params;
	}
	
	/**
	 * Yields only the device fields by handing a new empty set to the two-argument overload.
	 */
	public static final AjaxParams getCommonParams(Context mContext) {
		
		AjaxParams params = new AjaxParams();
		
		return getCommonParams(mContext, params);
	}
	
	
	/**
	 * Builds the job-search request. Unlike the other builders, it adds the device fields first
	 * and the filters after. Every filter argument is optional and is left out entirely when
	 * CommonUtils.isNull flags it, while page is always sent.
	 */
	public static final AjaxParams getWorkListarams(Context mContext, String session_id, int page, 
															String position, 
															String education, 
															String salary, 
															String work_mode,
															String keywords,  
															String nature, 
															String time,
															String city,
															String work_year
			) {
		
		AjaxParams params = new AjaxParams();
		// getCommonParams returns the object it was given, so this reassignment keeps params on
		// the instance just created.
		params = getCommonParams(mContext, params);
		
		if(!CommonUtils.isNull(session_id))
			params.put("session_id", session_id);
		
		// page is an int, so it cannot be skipped; String.valueOf turns 3 into "3", and 0 or a
		// negative value goes out as is, for example -1 as "-1".
		params.put("page", String.valueOf(page));
		
		if(!CommonUtils.isNull(position))
			params.put("position", position);
		
		if(!CommonUtils.isNull(education))
			params.put("education", education);
		
		if(!CommonUtils.isNull(salary))
			params.put("salary", salary);
		
		if(!CommonUtils.isNull(work_mode))
			params.put("work_mode", work_mode);
		
		if(!CommonUtils.isNull(keywords))
			params.put("keywords", keywords);
		
		if(!CommonUtils.isNull(nature))
			params.put("nature", nature);
		
		if(!CommonUtils.isNull(time))
			params.put("time", time);
		
		if(!CommonUtils.isNull(city))
			params.put("city", city);
		
		if(!CommonUtils.isNull(work_year))
			params.put("work_year", work_year);
		
		return params;
	}
	
	/**
	 * The id argument travels under the key "position_id", not "id".
	 */
	public static AjaxParams getWorkDetailParams(Context mContext, String id, String sessionId) {
		AjaxParams params = new AjaxParams();
		
		if(!CommonUtils.isNull(id))
			params.put("position_id", id);
		
		if(!CommonUtils.isNull(sessionId))
			params.put("session_id", sessionId);
		
		// The device fields are added after the two optional keys, so a request with both ids null
		// still carries the device fields.
		return getCommonParams(mContext, params);
	}
	
	/**
	 * Login sends the password argument under "password" even though the parameter is spelled
	 * passward. The push identifiers are not passed in but read from the context through
	 * CommonUtils, and each is dropped when isNull flags it.
	 */
	public static AjaxParams getLoginParams(Context mContext, String user_name, String passward) {
		AjaxParams params = new AjaxParams();
		
		if(!CommonUtils.isNull(user_name))
			params.put("user_name", user_name);
		
		if(!CommonUtils.isNull(passward))
			params.put("password", passward);
		
		// Both lookups run even when the user name or password was left out; the request is built
		// in any case.
		String baidu_user_id = CommonUtils.getBaiduUserId(mContext);
		String channel_id = CommonUtils.getBaiduChannel(mContext);
		
		if(!CommonUtils.isNull(baidu_user_id))
			params.put("baidu_user_id", baidu_user_id);
		
		if(!CommonUtils.isNull(channel_id))
			params.put("baidu_channel_id", channel_id);
		
		return getCommonParams(mContext, params);
	}
	
	/**
	 * Logout sends the session plus the same context-read ids as login, under the same keys
	 * "baidu_user_id" and "baidu_channel_id".
	 */
	public static AjaxParams getLogoutParams(Context mContext, String sessionId) {
		AjaxParams params = new AjaxParams();
		
		if(!CommonUtils.isNull(sessionId))
			params.put("session_id", sessionId);
		
		String baidu_user_id = CommonUtils.getBaiduUserId(mContext);
		String channel_id = CommonUtils.getBaiduChannel(mContext);
		
		if(!CommonUtils.isNull(baidu_user_id))
			params.put("baidu_user_id", baidu_user_id);
		
		if(!CommonUtils.isNull(channel_id))
			params.put("baidu_channel_id", channel_id);
		
		return getCommonParams(mContext, params);
	}
	
	
	/**
	 * The singular condition argument is sent under the plural key "conditions".
	 */
	public static AjaxParams getApplyWorkParams(Context mContext, String sessionId, String condition) {
		AjaxParams params = new AjaxParams();
		
		if(!CommonUtils.isNull(condition))
			params.put("conditions", condition);
		
		if(!CommonUtils.isNull(sessionId))
			params.put("session_id", sessionId);
		
		return getCommonParams(mContext, params);
	}
	
	/**
	 * collection_id travels under the shorter key "collect_id", the same key that
	 * getDelCollectWorkParams uses.
	 */
	public static AjaxParams getApplyCollectedWorkParams(Context mContext, String collection_id, String sessionId) {
		AjaxParams params = new AjaxParams();
		
		if(!CommonUtils.isNull(collection_id))
			params.put("collect_id", collection_id);
		
		if(!CommonUtils.isNull(sessionId))
			params.put("session_id", sessionId);
		
		return getCommonParams(mContext, params);
	}


	/**
	 * Each of the three identifiers is optional, so passing null for company_id sends only the
	 * position and session.
	 */
	public static AjaxParams getCollectWorkParams(Context mContext, String company_id, String position_id, String sessionId) {
		AjaxParams params = new AjaxParams();
		
		if(!CommonUtils.isNull(company_id))
			params.put("company_id", company_id);
		
		if(!CommonUtils.isNull(position_id))
			params.put("position_id", position_id);
		
		if(!CommonUtils.isNull(sessionId))
			params.put("session_id", sessionId);
		
		return getCommonParams(mContext, params);
	}

	
	/**
	 * Builds exactly the same key set as getApplyCollectedWorkParams; within this class the two
	 * differ only by method name.
	 */
	public static AjaxParams getDelCollectWorkParams(Context mContext, String collection_id, String sessionId) {
		AjaxParams params = new AjaxParams();
		
		if(!CommonUtils.isNull(collection_id))
			params.put("collect_id", collection_id);
		
		if(!CommonUtils.isNull(sessionId))
			params.put("session_id", sessionId);
		
		return getCommonParams(mContext, params);
	}
	
	/**
	 * Both arguments are optional, so with a null company_id only the session and device fields go
	 * out.
	 */
	public static AjaxParams getFocusCompanyParams(Context mContext, String company_id, String sessionId) {
		AjaxParams params = new AjaxParams();
		
		if(!CommonUtils.isNull(company_id))
			params.put("company_id", company_id);
		
		if(!CommonUtils.isNull(sessionId))
			params.put("session_id", sessionId);
		
		return getCommonParams(mContext, params);
	}
	
	/**
	 * As in every builder that takes an int page, page is always put, converted with
	 * String.valueOf.
	 */
	public static AjaxParams getApplyedWorkListParams(Context mContext, int page, String sessionId) {
		AjaxParams params = new AjaxParams();
		
		if(!CommonUtils.isNull(sessionId))
			params.put("session_id", sessionId);
		
		params.put("page", String.valueOf(page));
		
		return getCommonParams(mContext, params);
	}
	
	/**
	 * Same layout as getApplyedWorkListParams: an optional session, an always-present page, then
	 * the device fields.
	 */
	public static AjaxParams getCollectedWorkListParams(Context mContext, int page, String sessionId) {
		AjaxParams params = new AjaxParams();
		
		if(!CommonUtils.isNull(sessionId))
			params.put("session_id", sessionId);
		
		params.put("page", String.valueOf(page));
		
		return getCommonParams(mContext, params);
	}
	
	
	/**
	 * The page number is sent even when the session is left out, so page 1 still appears as "1".
	 */
	public static AjaxParams getFocusedCompanyListParams(Context mContext, int page, String sessionId) {
		AjaxParams params = new AjaxParams();
		
		if(!CommonUtils.isNull(sessionId))
			params.put("session_id", sessionId);

		params.put("page", String.valueOf(page));
		
		return getCommonParams(mContext, params);
	}
	
	/**
	 * Carries only the session, with no switch values. setSwitchParams below is the variant that
	 * sends them.
	 */
	public static AjaxParams getSwitchParams(Context mContext, String sessionId) {
		AjaxParams params = new AjaxParams();
		
		if(!CommonUtils.isNull(sessionId))
			params.put("session_id", sessionId);
		
		return getCommonParams(mContext, params);
	}
	
	/**
	 * Each switch maps to a differently named key: whoRead to "who_read", sub to "subscribe", push
	 * to "push_job", and focus to "focus". Any switch flagged by isNull is omitted from the
	 * request.
	 */
	public static AjaxParams setSwitchParams(Context mContext, String sessionId, String whoRead, String sub, String push, String focus) {
		AjaxParams params = new AjaxParams();
		
		if(!CommonUtils.isNull(sessionId))
			params.put("session_id", sessionId);
		
		if(!CommonUtils.isNull(whoRead))
			params.put("who_read", whoRead);
		
		if(!CommonUtils.isNull(sub))
			params.put("subscribe", sub);
		
		if(!CommonUtils.isNull(push))
			params.put("push_job", push);
		
		if(!CommonUtils.isNull(focus))
			params.put("focus", focus);
		
		return getCommonParams(mContext, params);
	}
	
	/**
	 * The record is named by focus_id here, while getFocusCompanyParams names the company by
	 * company_id.
	 */
	public static AjaxParams getDelFocusCompanyParams(Context mContext, String focus_id, String sessionId) {
		AjaxParams params = new AjaxParams();
		
		if(!CommonUtils.isNull(sessionId))
			params.put("session_id", sessionId);
		
		if(!CommonUtils.isNull(focus_id))
			params.put("focus_id", focus_id);
		
		return getCommonParams(mContext, params);
	}
	
	/**
	 * All three password strings are sent as given, under "old_password", "new_password" and
	 * "re_password". This method does not compare newPassword with passwordAgain.
	 */
	public static AjaxParams getModifyPasswordParams(Context mContext, String sessionId, String oldPassword, String newPassword, String passwordAgain) {
		AjaxParams params = new AjaxParams();
		
		if(!CommonUtils.isNull(sessionId))
			params.put("session_id", sessionId);
		
		if(!CommonUtils.isNull(oldPassword))
			params.put("old_password", oldPassword);
		
		if(!CommonUtils.isNull(newPassword))
			params.put("new_password", newPassword);
		
		if(!CommonUtils.isNull(passwordAgain))
			params.put("re_password", passwordAgain);
		
		return getCommonParams(mContext, params);
	}
	

	/**
	 * Both the feedback text and the link are optional; with both null, only the device fields are
	 * sent.
	 */
	public static AjaxParams getFeedbackParams(Context mContext, String info, String link) {
		AjaxParams params = new AjaxParams();
		if(!CommonUtils.isNull(info))
			params.put("info", info);
		if(!CommonUtils.isNull(link))
			params.put("link", link);
		
		return getCommonParams(mContext,params);
	}
	
	/**
	 * The version string is optional and is sent under "version".
	 */
	public static AjaxParams getVersionParams(Context mContext, String version) {
		AjaxParams params = new AjaxParams();
		
		if(!CommonUtils.isNull(version))
			params.put("version", version);
		
		return getCommonParams(mContext, params);
	}
	
	/**
	 * Carries only the optional session plus the device fields.
	 */
	public static AjaxParams getResumeParams(Context mContext, String sessionId) {
		AjaxParams params = new AjaxParams();
		
		if(!CommonUtils.isNull(sessionId))
			params.put("session_id", sessionId);
		
		return getCommonParams(mContext, params);
	}
	
	/**
	 * Here page and pageSize are strings and are skipped when isNull flags them, unlike the
	 * builders that take an int page and always send it.
	 */
	public static AjaxParams getSubscribeListParams(Context mContext, String sessionId, String page, String pageSize) {
		AjaxParams params = new AjaxParams();
		
		if(!CommonUtils.isNull(sessionId))
			params.put("session_id", sessionId);
		
		if(!CommonUtils.isNull(page))
			params.put("page", page);
		
		if(!CommonUtils.isNull(pageSize))
			params.put("pageSize", pageSize);
		
		return getCommonParams(mContext, params);
	}
	
	
	/**
	 * getModifySubscribeParams sends these same four keys plus "subscribe_id".
	 */
	public static AjaxParams getAddSubscribeParams(Context mContext, String sessionId, String type, String name, String conditions) {
		AjaxParams params = new AjaxParams();
		
		if(!CommonUtils.isNull(sessionId))
			params.put("session_id", sessionId);
		
		if(!CommonUtils.isNull(type))
			params.put("type", type);
		
		if(!CommonUtils.isNull(name))
			params.put("name", name);
		
		if(!CommonUtils.isNull(conditions))
			params.put("conditions", conditions);

		return getCommonParams(mContext, params);
	}
	
	/**
	 * subscribe_id is put last and is optional; when isNull flags it, the request carries no
	 * subscription id at all.
	 */
	public static AjaxParams getModifySubscribeParams(Context mContext, String subscribe_id, String sessionId, String type, String name, String conditions) {
		AjaxParams params = new AjaxParams();
		
		if(!CommonUtils.isNull(sessionId))
			params.put("session_id", sessionId);
		
		if(!CommonUtils.isNull(type))
			params.put("type", type);
		
		if(!CommonUtils.isNull(name))
			params.put("name", name);
		
		if(!CommonUtils.isNull(conditions))
			params.put("conditions", conditions);
		
		if(!CommonUtils.isNull(subscribe_id))
			params.put("subscribe_id", subscribe_id);

		return getCommonParams(mContext, params);
	}
	
	
	/**
	 * Sends the same two keys as the detail request, minus the paging fields.
	 */
	public static AjaxParams getDelSubscribeParams(Context mContext, String subscribe_id, String sessionId) {
		AjaxParams params = new AjaxParams();
		
		if(!CommonUtils.isNull(sessionId))
			params.put("session_id", sessionId);

		if(!CommonUtils.isNull(subscribe_id))
			params.put("subscribe_id", subscribe_id);

		return getCommonParams(mContext, params);
	}
	
	/**
	 * Mixes an int page, which is always sent, with a string pageSize that may be left out; page 2
	 * with a null pageSize sends "page"="2" and no "pageSize".
	 */
	public static AjaxParams getSubscribeDetailParams(Context mContext, String subscribe_id, String sessionId, int page, String pageSize) {
		AjaxParams params = new AjaxParams();
		
		if(!CommonUtils.isNull(sessionId))
			params.put("session_id", sessionId);

		if(!CommonUtils.isNull(subscribe_id))
			params.put("subscribe_id", subscribe_id);
		
		params.put("page", String.valueOf(page));
		
		if(!CommonUtils.isNull(pageSize))
			params.put("pageSize", pageSize);
		
		return getCommonParams(mContext, params);
	}
	
	
	/**
	 * In this builder page is a string, so a null page is omitted rather than sent.
	 */
	public static AjaxParams getPushParams(Context mContext, String sessionId, String page) {
		AjaxParams params = new AjaxParams();
		
		if(!CommonUtils.isNull(sessionId))
			params.put("session_id", sessionId);

		if(!CommonUtils.isNull(page))
			params.put("page", page);
		
		return getCommonParams(mContext, params);
	}
	
	/**
	 * Builds a report from eight optional fields. getComplaintParams builds the same set without
	 * position_id.
	 */
	public static AjaxParams getReportParams(Context mContext, String info, String company_id, String info_type, String name, 
										  String email, String mobile, String position_id, String user_id ) {
		
		AjaxParams params = new AjaxParams();
		
		if(!CommonUtils.isNull(info))
			params.put("info", info);
		
		if(!CommonUtils.isNull(company_id))
			params.put("company_id", company_id);

		if(!CommonUtils.isNull(info_type))
			params.put("info_type", info_type);
		
		if(!CommonUtils.isNull(name))
			params.put("name", name);
		
		if(!CommonUtils.isNull(email))
			params.put("email", email);
		
		if(!CommonUtils.isNull(mobile))
			params.put("mobile", mobile);
		
		if(!CommonUtils.isNull(position_id))
			params.put("position_id", position_id);
		
		if(!CommonUtils.isNull(user_id))
			params.put("user_id", user_id);
		
		return getCommonParams(mContext, params);
	}
	
	
	/**
	 * Uses the same keys as getReportParams except "position_id", which is never put here.
	 */
	public static AjaxParams getComplaintParams(Context mContext, String info, String company_id, String info_type, String name, 
			  String email, String mobile, String user_id ) {

		AjaxParams params = new AjaxParams();

		if(!CommonUtils.isNull(info))
			params.put("info", info);

		if(!CommonUtils.isNull(company_id))
			params.put("company_id", company_id);

		if(!CommonUtils.isNull(info_type))
			params.put("info_type", info_type);

		if(!CommonUtils.isNull(name))
			params.put("name", name);

		if(!CommonUtils.isNull(email))
			params.put("email", email);

		if(!CommonUtils.isNull(mobile))
			params.put("mobile", mobile);
		
		if(!CommonUtils.isNull(user_id))
			params.put("user_id", user_id);
		
		return getCommonParams(mContext, params);
	}
	
	/**
	 * Unlike login and logout, these ids come from the caller rather than being read from the
	 * context.
	 */
	public static AjaxParams getRelateBaidu(Context mContext, String session_id, String baidu_user_id, String baidu_channel_id) {
		AjaxParams params = new AjaxParams();
		
		if(!CommonUtils.isNull(session_id))
			params.put("session_id", session_id);
		
		if(!CommonUtils.isNull(baidu_user_id))
			params.put("baidu_user_id", baidu_user_id);
		
		if(!CommonUtils.isNull(baidu_channel_id))
			params.put("baidu_channel_id", baidu_channel_id);
		
		return getCommonParams(mContext, params);
	}
	
	
	/**
	 * Some keys differ from the parameter names: live_in goes out as "livein" and id_card as
	 * "idcard". province is put after id_card, out of parameter order, but the order of puts does
	 * not change which keys are present.
	 */
	public static AjaxParams getEditUserInfo(Context mContext, String session_id, String real_name, String sex, String birth_date, String work_year, 
												String live_in, String province, String email, String mobile, String id_card) {
		AjaxParams params = new AjaxParams();
		
		if(!CommonUtils.isNull(session_id))
			params.put("session_id", session_id);
		
		if(!CommonUtils.isNull(real_name))
			params.put("real_name", real_name);
		
		if(!CommonUtils.isNull(sex))
			params.put("sex", sex);
		
		if(!CommonUtils.isNull(birth_date))
			params.put("birth_date", birth_date);
		
		if(!CommonUtils.isNull(work_year))
			params.put("work_year", work_year);
		
		if(!CommonUtils.isNull(live_in))
			params.put("livein", live_in);
		
		if(!CommonUtils.isNull(email))
			params.put("email", email);
		
		if(!CommonUtils.isNull(mobile))
			params.put("mobile", mobile);
		
		if(!CommonUtils.isNull(id_card))
			params.put("idcard", id_card);
		
		if(!CommonUtils.isNull(province))
			params.put("province", province);
		
		return getCommonParams(mContext, params);
	}
	
	
	/**
	 * work_speciality is sent as "specialty" and jobIntentId as "job_intert_id"; changing either
	 * string changes what the request carries.
	 */
	public static AjaxParams getEditJobIntent(Context mContext, String session_id, String position_set, String position, 
											  String salary, String work_speciality, String work_age, String remark, String jobIntentId) {
		AjaxParams params = new AjaxParams();
		
		if(!CommonUtils.isNull(session_id))
			params.put("session_id", session_id);
		
		if(!CommonUtils.isNull(position_set))
			params.put("position_set", position_set);
		
		if(!CommonUtils.isNull(position))
			params.put("position", position);
		
		if(!CommonUtils.isNull(salary))
			params.put("salary", salary);
		
		if(!CommonUtils.isNull(work_speciality))
			params.put("specialty", work_speciality);
		
		if(!CommonUtils.isNull(work_age))
			params.put("work_age", work_age);
		
		if(!CommonUtils.isNull(remark))
			params.put("remark", remark);
		
		if(!CommonUtils.isNull(jobIntentId))
			params.put("job_intert_id", jobIntentId);
		
		return getCommonParams(mContext, params);
	}
	
	/**
	 * work_position and work_department go under "position" and "department", and workHisId, when
	 * present, goes as "work_history_id".
	 */
	public static AjaxParams getEditWorkExp(Context mContext, String sessionId, String work_time, String work_position, 
											String work_department, String wrkNote, String workHisId ) {
		AjaxParams params = new AjaxParams();
		
		if(!CommonUtils.isNull(sessionId))
			params.put("session_id", sessionId);
		
		if(!CommonUtils.isNull(work_time))
			params.put("work_time", work_time);
		
		if(!CommonUtils.isNull(work_position))
			params.put("position", work_position);
		
		if(!CommonUtils.isNull(work_department))
			params.put("department", work_department);
		
		if(!CommonUtils.isNull(wrkNote))
			params.put("wrk_note", wrkNote);
		
		if(!CommonUtils.isNull(workHisId))
			params.put("work_history_id", workHisId);
		
		return getCommonParams(mContext, params);
	}
	
	
	/**
	 * Eight optional fields, with edu_bg_id last. The same "edu_bg_id" key is used by
	 * getDelEduBgsParams.
	 */
	public static AjaxParams getEditEduBgExp(Context mContext, String sessionId, String start_time, String end_time, 
											String graduate_school, String specialty, String specialty_name, String education, String edu_bg_id ) {
		AjaxParams params = new AjaxParams();
		
		if(!CommonUtils.isNull(sessionId))
			params.put("session_id", sessionId);
		
		if(!CommonUtils.isNull(start_time))
			params.put("start_time", start_time);
		
		if(!CommonUtils.isNull(end_time))
			params.put("end_time", end_time);
		
		if(!CommonUtils.isNull(graduate_school))
			params.put("graduate_school", graduate_school);
		
		if(!CommonUtils.isNull(specialty))
			params.put("specialty", specialty);
		
		if(!CommonUtils.isNull(specialty_name))
			params.put("specialty_name", specialty_name);
		
		if(!CommonUtils.isNull(education))
			params.put("education", education);
		
		if(!CommonUtils.isNull(edu_bg_id))
			params.put("edu_bg_id", edu_bg_id);
		
		return getCommonParams(mContext, params);
	}
	
	
	
	/**
	 * spec_skill is optional and is sent under "spec_skill" together with the session.
	 */
	public static AjaxParams getEditSelfIntroduce(Context mContext, String sessionId, String spec_skill) {
		AjaxParams params = new AjaxParams();
		
		if(!CommonUtils.isNull(sessionId))
			params.put("session_id", sessionId);
		
		if(!CommonUtils.isNull(spec_skill))
			params.put("spec_skill", spec_skill);
		
		return getCommonParams(mContext, params);
	}

	/**
	 * Registration sends the username under "user_name", the key login uses, and sends both
	 * password and repassword without comparing them here.
	 */
	public static AjaxParams getRegist(Context mContext, String email, String username, String password, String repassword) {
		AjaxParams params = new AjaxParams();
		
		if(!CommonUtils.isNull(email))
			params.put("email", email);
		
		if(!CommonUtils.isNull(username))
			params.put("user_name", username);
		
		if(!CommonUtils.isNull(password))
			params.put("password", password);
		
		if(!CommonUtils.isNull(repassword))
			params.put("repassword", repassword);
		
		return getCommonParams(mContext, params);
	}
	
	
	/**
	 * The status value is sent as given under "status"; a null status leaves only the session and
	 * device fields.
	 */
	public static AjaxParams getEditResumePermission(Context mContext, String sessionId, String status) {
		AjaxParams params = new AjaxParams();
		
		if(!CommonUtils.isNull(sessionId))
			params.put("session_id", sessionId);
		
		if(!CommonUtils.isNull(status))
			params.put("status", status);
		
		return getCommonParams(mContext, params);
	} 
	
	
	/**
	 * company_id is optional but page is always sent, so page 0 goes out as "0".
	 */
	public static AjaxParams getCompanyWorkListParams(Context mContext, String session_id, int page, String company_id) {
		AjaxParams params = new AjaxParams();
		
		if(!CommonUtils.isNull(session_id))
			params.put("session_id", session_id);
		
		if(!CommonUtils.isNull(company_id))
			params.put("company_id", company_id);
		
		params.put("page", String.valueOf(page));
		
		return getCommonParams(mContext, params);
	}
	
	
	/**
	 * The page is a string here and is omitted when isNull flags it.
	 */
	public static AjaxParams getInviteParams(Context mContext, String session_id, String page) {
		AjaxParams params = new AjaxParams();

		if(!CommonUtils.isNull(session_id))
			params.put("session_id", session_id);
	
		if(!CommonUtils.isNull(page))
			params.put("page", page);
		
		return getCommonParams(mContext, params);
	}
	
	/**
	 * The plural argument edu_bg_ids is sent under the singular key "edu_bg_id" as one string,
	 * with its content passed through unchanged.
	 */
	public static AjaxParams getDelEduBgsParams(Context mContext, String session_id, String edu_bg_ids) {
		AjaxParams params = new AjaxParams();

		if(!CommonUtils.isNull(session_id))
			params.put("session_id", session_id);
	
		if(!CommonUtils.isNull(edu_bg_ids))
			params.put("edu_bg_id", edu_bg_ids);
		
		return getCommonParams(mContext, params);
	}
	
	/**
	 * As with education records, the plural argument goes under the singular key "work_history_id"
	 * as one unchanged string.
	 */
	public static AjaxParams getDelWorkHistoryParams(Context mContext, String session_id, String work_history_ids) {
		AjaxParams params = new AjaxParams();

		if(!CommonUtils.isNull(session_id))
			params.put("session_id", session_id);
	
		if(!CommonUtils.isNull(work_history_ids))
			params.put("work_history_id", work_history_ids);
		
		return getCommonParams(mContext, params);
	}
	
	
	/**
	 * All three arguments are optional, so a call with only a page still builds a valid set
	 * holding page plus the device fields.
	 */
	public static AjaxParams getNewsParams(Context mContext, String news_type, String keywords, String page) {
		AjaxParams params = new AjaxParams();

		if(!CommonUtils.isNull(news_type))
			params.put("news_type", news_type);
	
		if(!CommonUtils.isNull(keywords))
			params.put("keywords", keywords);
	
		if(!CommonUtils.isNull(page))
			params.put("page", page);
		
		return getCommonParams(mContext, params);
	}
	
	/**
	 * The only request argument is an optional string page.
	 */
	public static AjaxParams getLectureParams(Context mContext, String page) {
		AjaxParams params = new AjaxParams();
	
		if(!CommonUtils.isNull(page))
			params.put("page", page);
		
		return getCommonParams(mContext, params);
	}
	
	
	/**
	 * Nine optional fields, each sent under a key identical to its parameter name, followed by the
	 * device fields.
	 */
	public static AjaxParams getLectureApplParams(Context mContext, String lec_id, String erp_name, String link_man, String tel,
																	 String num, String email, String dwlx, String addr, String question) {
		AjaxParams params = new AjaxParams();
		
		if(!CommonUtils.isNull(lec_id))
			params.put("lec_id", lec_id);
		
		if(!CommonUtils.isNull(erp_name))
			params.put("erp_name", erp_name);
		
		if(!CommonUtils.isNull(link_man))
			params.put("link_man", link_man);
		
		if(!CommonUtils.isNull(tel))
			params.put("tel", tel);
		
		if(!CommonUtils.isNull(num))
			params.put("num", num);
		
		if(!CommonUtils.isNull(email))
			params.put("email", email);
		
		if(!CommonUtils.isNull(dwlx))
			params.put("dwlx", dwlx);
		
		if(!CommonUtils.isNull(addr))
			params.put("addr", addr);
		
		if(!CommonUtils.isNull(question))
			params.put("question", question);
		
		return getCommonParams(mContext, params);
	}
	
	/**
	 * Builds an upload body with the file under "DBFile". Unlike every other builder in this
	 * class, it does not add the device fields.
	 */
	public static AjaxParams getSavePictureParams(Context mContext, boolean isAddPhoto, String filePath) {
		AjaxParams params = new AjaxParams();
		
		if(!CommonUtils.isNull(filePath)) {
			try {
				// AjaxParams.put with a File throws FileNotFoundException when the file cannot be
				// found. Here the exception is caught and printed, so a bad path yields an empty
				// set instead of an exception.
				params.put("DBFile", new File(filePath));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		
		// A null filePath or a missing file both lead here with an empty AjaxParams.
		return params;
	}
}
