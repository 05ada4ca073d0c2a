/*
 * Wraps the remote API's HTTP endpoints for the app. Each public method creates a FinalHttp
 * client, sends the caller's AjaxParams (or the common params for the context) to one fixed
 * endpoint, and reports back through the single RequestCompleteListener held by the instance. Most
 * successful replies go to a parser class that receives the context, the listener and the request
 * tag and calls the listener itself. Status-only replies are turned into a Response here via
 * ResponStatusParser and delivered with onRequestCompleteListener. Every transport failure reaches
 * onRequestFailListener, and every callback carries the tag fixed at construction.
 */
package com.android.bjrc.net;

import android.content.Context;

import com.afinal.FinalHttp;
import com.afinal.http.AjaxCallBack;
import com.afinal.http.AjaxParams;
import com.android.bjrc.entity.BaseEntity;
import com.android.bjrc.entity.LoginEntity;
import com.android.bjrc.entity.Response;
import com.android.bjrc.exception.BjrcException;
import com.android.bjrc.listener.RequestCompleteListener;
import com.android.bjrc.parser.CommonParser;
import com.android.bjrc.parser.CompanyListParser;
import com.android.bjrc.parser.FilterParser;
import com.android.bjrc.parser.GetSwitchParser;
import com.android.bjrc.parser.LoginParser;
import com.android.bjrc.parser.PhotoParser;
import com.android.bjrc.parser.PositionParser;
import com.android.bjrc.parser.ResumeParser;
import com.android.bjrc.parser.SubscribeListParser;
import com.android.bjrc.parser.VersionParser;
import com.android.bjrc.parser.WorkDetailParser;
import com.android.bjrc.parser.WorkListParser;
import com.android.bjrc.utils.CommonUtils;
import com.android.bjrc.utils.LogUtils;
import com.android.bjrc.utils.ResponStatusParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no per-request state beyond the three constructor values, so one instance can issue
 * several requests, but all of them report to the same listener with the same tag.
 */
public class RequestUtils {
	private static final String TAG = "RequestUtils";
	/**
	 * Opaque request code echoed unchanged to every listener callback and to every parser; the
	 * listener compares it to tell which call finished, since many endpoints share one parser and
	 * one result type.
	 */
	private int mWhichRequest;
	/**
	 * Context handed to every parser; ParamsUtils and CommonUtils also use it to build the common
	 * params and read the stored login info.
	 */
	private Context mContext;
	/**
	 * Sole receiver of results and failures for every request sent through this instance; it must
	 * be non-null before a reply arrives, because every onFailure calls it with no null check.
	 */
	private RequestCompleteListener<BaseEntity> mListener;
	
	/**
	 * Only stores its arguments; no request is sent until one of the request methods is called.
	 */
	public RequestUtils(Context context,
			RequestCompleteListener<BaseEntity> listener, int which){
		mListener = listener;
		mContext = context;
		mWhichRequest = which;
	}
	
	
	/**
	 * 获取职位类别
	 */
	public void getPosition(){
		// Unlike most methods here, takes no caller params: the body is just the common params
		// that ParamsUtils builds for the context.
		AjaxParams params = ParamsUtils.getCommonParams(mContext);
		FinalHttp fh = new FinalHttp();
		String url = "https://app.jobportal.example/api/Position/getAll";
		// The anonymous AjaxCallBack reads the instance fields when it runs, so the reply is
		// reported with this instance's listener and tag.
		fh.post(url, params, new AjaxCallBack<Object>() {

			// Converts the body with toString and hands it to PositionParser along with the
			// listener and tag; the parser, not this callback, calls the listener. A JSONException
			// or BjrcException is only printed, so for a malformed body the listener gets no
			// callback for this request.
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				PositionParser pp = new PositionParser();
				try {
					pp.parseJson(mContext, mListener, t.toString(), mWhichRequest);
				} catch (JSONException e) {
					e.printStackTrace();
				}catch (BjrcException e) {
					e.printStackTrace();
				}
			}

			// Here the listener is notified before super.onFailure, the reverse of the order most
			// later methods use; either way it receives the library's throwable, error number and
			// message unchanged.
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				mListener.onRequestFailListener(t, errorNo, strMsg, mWhichRequest);
				super.onFailure(t, errorNo, strMsg);
			}
			
		});
		
		// Runs right after fh.post returns, so it logs the request that was sent, not its reply;
		// the params appear in their toString form after a question mark.
		LogUtils.i(TAG, "getPosition() url-->" + url + "?" + params.toString());
	}
	
	/**
	 * Same flow as getPosition, but the reply goes to FilterParser; it also builds its own common
	 * params instead of taking them from the caller.
	 */
	public void getFilter(){
		AjaxParams params = ParamsUtils.getCommonParams(mContext);
		FinalHttp fh = new FinalHttp();
		String url = "https://app.jobportal.example/api/Filter";
		fh.post(url, params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				// super.onSuccess runs first, then the body is parsed; parse exceptions are
				// printed and swallowed, leaving the listener without a result.
				super.onSuccess(t);
				FilterParser fp = new FilterParser();
				try {
					fp.parseJson(mContext, mListener, t.toString(), mWhichRequest);
				} catch (JSONException e) {
					e.printStackTrace();
				}catch (BjrcException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// Listener first, then the base class, matching getPosition.
				mListener.onRequestFailListener(t, errorNo, strMsg, mWhichRequest);
				super.onFailure(t, errorNo, strMsg);
			}
			
		});
		
		LogUtils.i(TAG, "getFilter() url-->" + url + "?" + params.toString());
	}
	
	/**
	 * The caller supplies the whole parameter set, including any common fields, because nothing is
	 * added here before posting.
	 */
	public void getWorkList(AjaxParams params){
		FinalHttp fh = new FinalHttp();
		String url = "https://app.jobportal.example/api/Invite/index/";
		fh.post(url, params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				// Job list replies go to WorkListParser, the same parser used by many list
				// endpoints below, so the listener tells them apart only by the tag.
				super.onSuccess(t);
				WorkListParser wlp = new WorkListParser();
				try {
					wlp.parseJson(mContext, mListener, t.toString(), mWhichRequest);
				} catch (JSONException e) {
					e.printStackTrace();
				}catch (BjrcException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				mListener.onRequestFailListener(t, errorNo, strMsg, mWhichRequest);
				super.onFailure(t, errorNo, strMsg);
			}
			
		});
		
		LogUtils.i(TAG, "getWorkList() url-->" + url + "?" + params.toString());
	}
	
	/**
	 * Posts the caller's params and passes the reply to WorkDetailParser with the listener and
	 * tag.
	 */
	public void getWorkDetail(AjaxParams params){
		FinalHttp fh = new FinalHttp();
		String url = "https://app.jobportal.example/api/Detail/index/";
		fh.post(url, params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				WorkDetailParser wdp = new WorkDetailParser();
				try {
					wdp.parseJson(mContext, mListener, t.toString(), mWhichRequest);
				} catch (JSONException e) {
					e.printStackTrace();
				}catch (BjrcException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// From here on most callbacks run super.onFailure before notifying the listener.
				super.onFailure(t, errorNo, strMsg);
				mListener.onRequestFailListener(t, errorNo, strMsg, mWhichRequest);
			}
		});
		
		LogUtils.i(TAG, "getWorkDetail() url-->" + url + "?" + params.toString());
	}
	
	/**
	 * Sends the caller's login params and hands the reply to LoginParser; this class keeps nothing
	 * from it, and the photo methods later read the session from CommonUtils.getLoginInfo instead.
	 */
	public void login(AjaxParams params){
		FinalHttp fh = new FinalHttp();
		String url = "https://app.jobportal.example/api/Public/login";
		fh.post(url, params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				// LoginParser receives the raw body string; if it throws JSONException or
				// BjrcException the error is only printed and the listener gets no completion
				// callback.
				super.onSuccess(t);
				LoginParser lp = new LoginParser();
				try {
					lp.parseJson(mContext, mListener, t.toString(), mWhichRequest);
				} catch (JSONException e) {
					e.printStackTrace();
				}catch (BjrcException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				mListener.onRequestFailListener(t, errorNo, strMsg, mWhichRequest);
			}
			
		});
		
		LogUtils.i(TAG, "login() url-->" + url + "?" + params.toString());
		
	}
	
	/**
	 * On success the body is only logged and the listener is not called; the listener hears from
	 * this request only when the transport fails.
	 */
	public void logout(AjaxParams params){
		FinalHttp fh = new FinalHttp();
		String url = "https://app.jobportal.example/api/Public/logout";
		fh.post(url, params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				// Logging is the whole success path, so callers waiting on a completion callback
				// for logout will not get one.
				LogUtils.i(TAG, "logout()-->" + t.toString());
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				mListener.onRequestFailListener(t, errorNo, strMsg, mWhichRequest);
			}
			
		});
		
		LogUtils.i(TAG, "logout() url-->" + url + "?" + params.toString());
	}
	
	/**
	 * Status-only endpoint: the reply is parsed inline into a Response instead of going through a
	 * parser class.
	 */
	public void applyWork(AjaxParams params){
		FinalHttp fh = new FinalHttp();
		String url = "https://app.jobportal.example/api/Apply/add";
		fh.post(url, params, new AjaxCallBack<Object>() {

			// Starts from a null Response, passes it with the parsed JSON to
			// ResponStatusParser.setCommonAttribute and keeps its return value. If the body is not
			// valid JSON, the JSONObject constructor throws before the assignment, the error is
			// printed, and the listener still gets onRequestCompleteListener with null, so
			// listeners must allow a null response.
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				LogUtils.i(TAG, "applyWork-->" + t.toString());
				Response response = null;
				try {
					JSONObject json = new JSONObject(t.toString());
					response = ResponStatusParser.setCommonAttribute
							(response, json);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Reached on both the parsed and the failed-parse path, so exactly one completion
				// callback fires per successful transport.
				mListener.onRequestCompleteListener(response, mWhichRequest);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				mListener.onRequestFailListener(t, errorNo, strMsg, mWhichRequest);
			}
		});
		
		LogUtils.i(TAG, "applyWork url-->" + url + "?" + params.toString());
	}
	
	/**
	 * Same inline status handling as applyWork, aimed at the endpoint for applying to a collected
	 * job.
	 */
	public void applyCollectedWork(AjaxParams params){
		FinalHttp fh = new FinalHttp();
		String url = "https://app.jobportal.example/api/Collect/apply";
		fh.post(url, params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				// A body that is not JSON leaves response null, and that null is what the listener
				// receives.
				super.onSuccess(t);
				LogUtils.i(TAG, "applyCollectedWork-->" + t.toString());
				Response response = null;
				try {
					JSONObject json = new JSONObject(t.toString());
					response = ResponStatusParser.setCommonAttribute
							(response, json);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				mListener.onRequestCompleteListener(response, mWhichRequest);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				mListener.onRequestFailListener(t, errorNo, strMsg, mWhichRequest);
			}
		});
		
		LogUtils.i(TAG, "applyCollectedWork url-->" + url + "?" + params.toString());
	}
	
	/**
	 * Same inline status handling, aimed at the add-to-collection endpoint; the result type
	 * matches applyWork, so only the tag tells the two apart.
	 */
	public void collectWork(AjaxParams params){
		FinalHttp fh = new FinalHttp();
		String url = "https://app.jobportal.example/api/Collect/add";
		fh.post(url, params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				LogUtils.i(TAG, "collectWork-->" + t.toString());
				Response response = null;
				try {
					JSONObject json = new JSONObject(t.toString());
					response = ResponStatusParser.setCommonAttribute
							(response, json);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				mListener.onRequestCompleteListener(response, mWhichRequest);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				mListener.onRequestFailListener(t, errorNo, strMsg, mWhichRequest);
			}
		});
		
		LogUtils.i(TAG, "collectWork url-->" + url + "?" + params.toString());
	}
	
	/**
	 * Mirror of collectWork against the delete endpoint, with the same null-on-bad-JSON result.
	 */
	public void delCollectWork(AjaxParams params){
		FinalHttp fh = new FinalHttp();
		String url = "https://app.jobportal.example/api/Collect/del";
		fh.post(url, params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				LogUtils.i(TAG, "delcollectWork-->" + t.toString());
				Response response = null;
				try {
					JSONObject json = new JSONObject(t.toString());
					response = ResponStatusParser.setCommonAttribute
							(response, json);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				mListener.onRequestCompleteListener(response, mWhichRequest);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				mListener.onRequestFailListener(t, errorNo, strMsg, mWhichRequest);
			}
		});
		
		LogUtils.i(TAG, "delcollectWork url-->" + url + "?" + params.toString());
	}
	
	/**
	 * Inline status handling for the add-focus endpoint; the listener gets whatever
	 * ResponStatusParser returns, or null on bad JSON.
	 */
	public void focusCompany(AjaxParams params){
		FinalHttp fh = new FinalHttp();
		String url = "https://app.jobportal.example/api/Focus/add";
		fh.post(url, params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				LogUtils.i(TAG, "focusCompany-->" + t.toString());
				Response response = null;
				try {
					JSONObject json = new JSONObject(t.toString());
					response = ResponStatusParser.setCommonAttribute
							(response, json);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				mListener.onRequestCompleteListener(response, mWhichRequest);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				mListener.onRequestFailListener(t, errorNo, strMsg, mWhichRequest);
			}
		});
		
		LogUtils.i(TAG, "focusCompany url-->" + url + "?" + params.toString());
	}
	
	/**
	 * Counterpart of focusCompany against the delete endpoint, with identical reply handling.
	 */
	public void delFocusCompany(AjaxParams params){
		FinalHttp fh = new FinalHttp();
		String url = "https://app.jobportal.example/api/Focus/del";
		fh.post(url, params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				LogUtils.i(TAG, "delFocusCompany-->" + t.toString());
				Response response = null;
				try {
					JSONObject json = new JSONObject(t.toString());
					response = ResponStatusParser.setCommonAttribute
							(response, json);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				mListener.onRequestCompleteListener(response, mWhichRequest);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				mListener.onRequestFailListener(t, errorNo, strMsg, mWhichRequest);
			}
		});
		
		LogUtils.i(TAG, "focusCompany url-->" + url + "?" + params.toString());
	}
	
	/**
	 * Applied-job list; reuses WorkListParser, so the listener receives the same kind of result as
	 * getWorkList and must rely on the tag.
	 */
	public void applyedWorkList(AjaxParams params){
		FinalHttp fh = new FinalHttp();
		String url = "https://app.jobportal.example/api/Apply/index";
		fh.post(url, params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				// Parser exceptions are printed only; no failure callback is raised for a body
				// that parses badly.
				super.onSuccess(t);
				WorkListParser wlp = new WorkListParser();
				try {
					wlp.parseJson(mContext, mListener, t.toString(), mWhichRequest);
				} catch (JSONException e) {
					e.printStackTrace();
				}catch (BjrcException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				mListener.onRequestFailListener(t, errorNo, strMsg, mWhichRequest);
			}
		});
		
		LogUtils.i(TAG, "applyedWorkList url-->" + url + "?" + params.toString());
	}
	
	/**
	 * Collected-job list, again parsed by WorkListParser and distinguished only by the tag.
	 */
	public void collectedWorkList(AjaxParams params){
		FinalHttp fh = new FinalHttp();
		String url = "https://app.jobportal.example/api/Collect/index";
		fh.post(url, params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				WorkListParser wlp = new WorkListParser();
				try {
					wlp.parseJson(mContext, mListener, t.toString(), mWhichRequest);
				} catch (JSONException e) {
					e.printStackTrace();
				}catch (BjrcException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				mListener.onRequestFailListener(t, errorNo, strMsg, mWhichRequest);
			}
		});
		
		LogUtils.i(TAG, "collectedWorkList url-->" + url + "?" + params.toString());
	}
	
	/**
	 * Focused-company list; the only endpoint here whose reply goes to CompanyListParser.
	 */
	public void focusCompanyList(AjaxParams params){
		FinalHttp fh = new FinalHttp();
		String url = "https://app.jobportal.example/api/Focus/index";
		fh.post(url, params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				// CompanyListParser gets the same context, listener and tag triple as every other
				// parser call.
				super.onSuccess(t);
				CompanyListParser clp = new CompanyListParser();
				try {
					clp.parseJson(mContext, mListener, t.toString(), mWhichRequest);
				} catch (JSONException e) {
					e.printStackTrace();
				}catch (BjrcException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				mListener.onRequestFailListener(t, errorNo, strMsg, mWhichRequest);
			}
		});
		
		LogUtils.i(TAG, "focusComanyList url-->" + url + "?" + params.toString());
	}
	
	/**
	 * Reads switch settings; the body is logged before GetSwitchParser sees it, so it appears in
	 * the log even when parsing fails.
	 */
	public void getSwitch(AjaxParams params){
		FinalHttp fh = new FinalHttp();
		String url = "https://app.jobportal.example/api/Switch/get";
		fh.post(url, params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				LogUtils.i(TAG, "getSwitch-->" + t.toString());
				GetSwitchParser gsp = new GetSwitchParser();
				try {
					gsp.parseJson(mContext, mListener, t.toString(), mWhichRequest);
				} catch (JSONException e) {
					e.printStackTrace();
				}catch (BjrcException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				mListener.onRequestFailListener(t, errorNo, strMsg, mWhichRequest);
			}
		});
		
		LogUtils.i(TAG, "getSwitch url-->" + url + "?" + params.toString());
	}
	
	/**
	 * Like logout, success is only logged; the listener is called solely when the transport fails.
	 */
	public void setSwitch(AjaxParams params){
		FinalHttp fh = new FinalHttp();
		String url = "https://app.jobportal.example/api/Switch/set";
		fh.post(url, params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				LogUtils.i(TAG, "setSwitch-->" + t.toString());
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				mListener.onRequestFailListener(t, errorNo, strMsg, mWhichRequest);
			}
		});
		
		LogUtils.i(TAG, "setSwitch url-->" + url + "?" + params.toString());
	}
	
	/**
	 * Posts the caller's password params and routes the reply through CommonParser rather than the
	 * inline Response path.
	 */
	public void modifyPassword(AjaxParams params){
		FinalHttp fh = new FinalHttp();
		String url = "https://app.jobportal.example/api/Password/modify";
		fh.post(url, params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				// The raw reply is logged before parsing, then handed to CommonParser with the
				// listener and tag.
				LogUtils.i(TAG, "modifyPassword-->" + t.toString());
				CommonParser cp = new CommonParser();
				try {
					cp.parseJson(mContext, mListener, t.toString(), mWhichRequest);
				} catch (JSONException e) {
					e.printStackTrace();
				}catch (BjrcException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				mListener.onRequestFailListener(t, errorNo, strMsg, mWhichRequest);
			}
		});
		
		LogUtils.i(TAG, "modifyPassword url-->" + url + "?" + params.toString());
	}
	
	/**
	 * Feedback submission; same CommonParser path as modifyPassword, so the listener must use the
	 * tag to tell them apart.
	 */
	public void feedback(AjaxParams params){
		FinalHttp fh = new FinalHttp();
		String url = "https://app.jobportal.example/api/Feedback/index";
		fh.post(url, params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				LogUtils.i(TAG, "feedback-->" + t.toString());
				CommonParser cp = new CommonParser();
				try {
					cp.parseJson(mContext, mListener, t.toString(), mWhichRequest);
				} catch (JSONException e) {
					e.printStackTrace();
				}catch (BjrcException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				mListener.onRequestFailListener(t, errorNo, strMsg, mWhichRequest);
			}
		});
		
		LogUtils.i(TAG, "feedback url-->" + url + "?" + params.toString());
	}
	
	/**
	 * Version check; the body is logged, then VersionParser turns it into a result for the
	 * listener.
	 */
	public void checkVersoin(AjaxParams params){
		FinalHttp fh = new FinalHttp();
		String url = "https://app.jobportal.example/api/Version/check";
		fh.post(url, params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				LogUtils.i(TAG, "checkVersoin-->" + t.toString());
				VersionParser vp = new VersionParser();
				try {
					vp.parseJson(mContext, mListener, t.toString(), mWhichRequest);
				} catch (JSONException e) {
					e.printStackTrace();
				}catch (BjrcException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				mListener.onRequestFailListener(t, errorNo, strMsg, mWhichRequest);
			}
		});
		
		LogUtils.i(TAG, "checkVersoin url-->" + url + "?" + params.toString());
	}
	
	/**
	 * Resume fetch; ResumeParser builds the result and calls the listener.
	 */
	public void getResume(AjaxParams params){
		FinalHttp fh = new FinalHttp();
		String url = "https://app.jobportal.example/api/User/resume";
		fh.post(url, params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				ResumeParser rp = new ResumeParser();
				try {
					rp.parseJson(mContext, mListener, t.toString(), mWhichRequest);
				} catch (JSONException e) {
					e.printStackTrace();
				}catch (BjrcException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				mListener.onRequestFailListener(t, errorNo, strMsg, mWhichRequest);
			}
		});
		
		LogUtils.i(TAG, "getResume url-->" + url + "?" + params.toString());
	}
	
	/**
	 * Subscription list, parsed by SubscribeListParser, the only caller of that parser here.
	 */
	public void getSubscribeList(AjaxParams params){
		FinalHttp fh = new FinalHttp();
		String url = "https://app.jobportal.example/api/Subscribe/index";
		fh.post(url, params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				SubscribeListParser slp = new SubscribeListParser();
				try {
					slp.parseJson(mContext, mListener, t.toString(), mWhichRequest);
				} catch (JSONException e) {
					e.printStackTrace();
				}catch (BjrcException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				mListener.onRequestFailListener(t, errorNo, strMsg, mWhichRequest);
			}
		});
		
		LogUtils.i(TAG, "subscribeList url-->" + url + "?" + params.toString());
	}
	
	/**
	 * Inline status handling for adding a subscription; unlike its siblings, this onSuccess does
	 * not call super.onSuccess and does not log the body.
	 */
	public void AddSubscribe(AjaxParams params){
		FinalHttp fh = new FinalHttp();
		String url = "https://app.jobportal.example/api/Subscribe/add";
		fh.post(url, params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				// Null stays the result if the body is not valid JSON, and the listener is still
				// called with it.
				Response response = null;
				try {
					JSONObject json = new JSONObject(t.toString());
					response = ResponStatusParser.setCommonAttribute
							(response, json);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				mListener.onRequestCompleteListener(response, mWhichRequest);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				mListener.onRequestFailListener(t, errorNo, strMsg, mWhichRequest);
			}
		});
		
		LogUtils.i(TAG, "addSubscribe url-->" + url + "?" + params.toString());
	}
	
	/**
	 * Inline status handling for deleting a subscription, same contract as AddSubscribe.
	 */
	public void delSubscribe(AjaxParams params){
		FinalHttp fh = new FinalHttp();
		String url = "https://app.jobportal.example/api/Subscribe/del";
		fh.post(url, params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Response response = null;
				try {
					JSONObject json = new JSONObject(t.toString());
					response = ResponStatusParser.setCommonAttribute
							(response, json);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				mListener.onRequestCompleteListener(response, mWhichRequest);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				mListener.onRequestFailListener(t, errorNo, strMsg, mWhichRequest);
			}
		});
		
		LogUtils.i(TAG, "DelSubscribe url-->" + url + "?" + params.toString());
	}
	
	/**
	 * Inline status handling for editing a subscription; the listener gets a Response or null.
	 */
	public void modifySubscribe(AjaxParams params){
		FinalHttp fh = new FinalHttp();
		String url = "https://app.jobportal.example/api/Subscribe/edit";
		fh.post(url, params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Response response = null;
				try {
					JSONObject json = new JSONObject(t.toString());
					response = ResponStatusParser.setCommonAttribute
							(response, json);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				mListener.onRequestCompleteListener(response, mWhichRequest);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				mListener.onRequestFailListener(t, errorNo, strMsg, mWhichRequest);
			}
		});
		
		LogUtils.i(TAG, "ModifySubscribe url-->" + url + "?" + params.toString());
	}
	
	/**
	 * Subscription detail returns a job list, so it goes through WorkListParser rather than a
	 * detail parser.
	 */
	public void getSubscribeDetail(AjaxParams params){
		FinalHttp fh = new FinalHttp();
		String url = "https://app.jobportal.example/api/Subscribe/detail";
		fh.post(url, params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				WorkListParser wlp = new WorkListParser();
				try {
					wlp.parseJson(mContext, mListener, t.toString(), mWhichRequest);
				} catch (JSONException e) {
					e.printStackTrace();
				}catch (BjrcException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				mListener.onRequestFailListener(t, errorNo, strMsg, mWhichRequest);
			}
		});
		
		LogUtils.i(TAG, "SubscribeDetail url-->" + url + "?" + params.toString());
	}
	
	/**
	 * Reply goes to WorkListParser like the other list endpoints; the tag tells it apart.
	 */
	public void whoRead(AjaxParams params){
		FinalHttp fh = new FinalHttp();
		String url = "https://app.jobportal.example/api/WhoRead/index";
		fh.post(url, params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				WorkListParser wlp = new WorkListParser();
				try {
					wlp.parseJson(mContext, mListener, t.toString(), mWhichRequest);
				} catch (JSONException e) {
					e.printStackTrace();
				}catch (BjrcException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				mListener.onRequestFailListener(t, errorNo, strMsg, mWhichRequest);
			}
		});
		
		LogUtils.i(TAG, "whoRead url-->" + url + "?" + params.toString());
	}
	
	/**
	 * Pushed positions list, parsed by WorkListParser.
	 */
	public void getPushPositions(AjaxParams params){
		FinalHttp fh = new FinalHttp();
		String url = "https://app.jobportal.example/api/PushPosition/index";
		fh.post(url, params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				WorkListParser wlp = new WorkListParser();
				try {
					wlp.parseJson(mContext, mListener, t.toString(), mWhichRequest);
				} catch (JSONException e) {
					e.printStackTrace();
				}catch (BjrcException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				mListener.onRequestFailListener(t, errorNo, strMsg, mWhichRequest);
			}
		});
		
		LogUtils.i(TAG, "getPushPositions url-->" + url + "?" + params.toString());
	}
	
	/**
	 * Positions of focused companies, also parsed by WorkListParser and distinguished only by the
	 * tag.
	 */
	public void getPushFocus(AjaxParams params){
		FinalHttp fh = new FinalHttp();
		String url = "https://app.jobportal.example/api/Focus/posit";
		fh.post(url, params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				WorkListParser wlp = new WorkListParser();
				try {
					wlp.parseJson(mContext, mListener, t.toString(), mWhichRequest);
				} catch (JSONException e) {
					e.printStackTrace();
				}catch (BjrcException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				mListener.onRequestFailListener(t, errorNo, strMsg, mWhichRequest);
			}
		});
		
		LogUtils.i(TAG, "getPushFocus url-->" + url + "?" + params.toString());
	}
	
	/**
	 * Report submission with inline status handling; a non-JSON body yields a null Response for
	 * the listener.
	 */
	public void report(AjaxParams params){
		FinalHttp fh = new FinalHttp();
		String url = "https://app.jobportal.example/api/Feedback/report";
		fh.post(url, params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Response response = null;
				try {
					JSONObject json = new JSONObject(t.toString());
					response = ResponStatusParser.setCommonAttribute
							(response, json);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				mListener.onRequestCompleteListener(response, mWhichRequest);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				mListener.onRequestFailListener(t, errorNo, strMsg, mWhichRequest);
			}
		});
		
		LogUtils.i(TAG, "report url-->" + url + "?" + params.toString());
	}
	
	/**
	 * Complaint submission, same inline status handling and null rule as report.
	 */
	public void complaint(AjaxParams params){
		FinalHttp fh = new FinalHttp();
		String url = "https://app.jobportal.example/api/Feedback/complaint";
		fh.post(url, params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Response response = null;
				try {
					JSONObject json = new JSONObject(t.toString());
					response = ResponStatusParser.setCommonAttribute
							(response, json);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				mListener.onRequestCompleteListener(response, mWhichRequest);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				mListener.onRequestFailListener(t, errorNo, strMsg, mWhichRequest);
			}
		});
		
		LogUtils.i(TAG, "Complaint url-->" + url + "?" + params.toString());
	}
	
	/**
	 * Success is only logged; like logout and setSwitch, this request calls the listener solely on
	 * transport failure.
	 */
	public void relateBaidu(AjaxParams params){
		FinalHttp fh = new FinalHttp();
		String url = "https://app.jobportal.example/api/Public/relate_baidu";
		fh.post(url, params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				LogUtils.i(TAG, "relate baidu->" + t.toString());
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				mListener.onRequestFailListener(t, errorNo, strMsg, mWhichRequest);
			}
		});
		
		LogUtils.i(TAG, "relateBaidu-->" + url + "?" + params.toString());
	}
	
	/**
	 * Profile edit with inline status handling; the listener gets the Response from
	 * ResponStatusParser or null.
	 */
	public void editUserInfo(AjaxParams params){
		FinalHttp fh = new FinalHttp();
		String url = "https://app.jobportal.example/api/User/edit_info";
		fh.post(url, params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Response response = null;
				try {
					JSONObject json = new JSONObject(t.toString());
					response = ResponStatusParser.setCommonAttribute
							(response, json);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				mListener.onRequestCompleteListener(response, mWhichRequest);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				mListener.onRequestFailListener(t, errorNo, strMsg, mWhichRequest);
			}
		});
		
		LogUtils.i(TAG, "EditUserInfo-->" + url + "?" + params.toString());
	}
	
	/**
	 * Job-intent edit, same inline status path and null rule as editUserInfo.
	 */
	public void editJobIntent(AjaxParams params){
		FinalHttp fh = new FinalHttp();
		String url = "https://app.jobportal.example/api/JobIntent/edit";
		fh.post(url, params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Response response = null;
				try {
					JSONObject json = new JSONObject(t.toString());
					response = ResponStatusParser.setCommonAttribute
							(response, json);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				mListener.onRequestCompleteListener(response, mWhichRequest);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				mListener.onRequestFailListener(t, errorNo, strMsg, mWhichRequest);
			}
		});
		
		LogUtils.i(TAG, "EditJobIntent-->" + url + "?" + params.toString());
	}
	
	/**
	 * Work-history edit using the inline status path; deleteWorkHistory uses CommonParser instead,
	 * so the listener may get different result types for the edit and the delete.
	 */
	public void editWorkExp(AjaxParams params){
		FinalHttp fh = new FinalHttp();
		String url = "https://app.jobportal.example/api/WrkHty/edit";
		fh.post(url, params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Response response = null;
				try {
					JSONObject json = new JSONObject(t.toString());
					response = ResponStatusParser.setCommonAttribute
							(response, json);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				mListener.onRequestCompleteListener(response, mWhichRequest);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				mListener.onRequestFailListener(t, errorNo, strMsg, mWhichRequest);
			}
		});
		
		LogUtils.i(TAG, "EditWorkExp-->" + url + "?" + params.toString());
	}
	
	/**
	 * Education edit using the inline status path; deleteEduBg goes through CommonParser instead.
	 */
	public void editEduBgExp(AjaxParams params){
		FinalHttp fh = new FinalHttp();
		String url = "https://app.jobportal.example/api/EduBg/edit";
		fh.post(url, params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Response response = null;
				try {
					JSONObject json = new JSONObject(t.toString());
					response = ResponStatusParser.setCommonAttribute
							(response, json);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				mListener.onRequestCompleteListener(response, mWhichRequest);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				mListener.onRequestFailListener(t, errorNo, strMsg, mWhichRequest);
			}
		});
		
		LogUtils.i(TAG, "EditEduBgExp-->" + url + "?" + params.toString());
	}
	
	/**
	 * Self-introduction edit, same inline status handling as the other edit calls.
	 */
	public void editSelfIntroduce(AjaxParams params){
		FinalHttp fh = new FinalHttp();
		String url = "https://app.jobportal.example/api/User/edit_spec_skill";
		fh.post(url, params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Response response = null;
				try {
					JSONObject json = new JSONObject(t.toString());
					response = ResponStatusParser.setCommonAttribute
							(response, json);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				mListener.onRequestCompleteListener(response, mWhichRequest);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				mListener.onRequestFailListener(t, errorNo, strMsg, mWhichRequest);
			}
		});
		
		LogUtils.i(TAG, "EditSelfIntroduce-->" + url + "?" + params.toString());
	}
	
	/**
	 * Registration; the reply becomes a Response via ResponStatusParser, or null if the body is
	 * not JSON.
	 */
	public void regist(AjaxParams params){
		FinalHttp fh = new FinalHttp();
		String url = "https://app.jobportal.example/api/Public/regist";
		fh.post(url, params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Response response = null;
				try {
					JSONObject json = new JSONObject(t.toString());
					response = ResponStatusParser.setCommonAttribute
							(response, json);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				mListener.onRequestCompleteListener(response, mWhichRequest);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				mListener.onRequestFailListener(t, errorNo, strMsg, mWhichRequest);
			}
		});
		
		LogUtils.i(TAG, "regist-->" + url + "?" + params.toString());
	}
	
	/**
	 * Resume visibility edit with inline status handling.
	 */
	public void editResumePermission(AjaxParams params){
		FinalHttp fh = new FinalHttp();
		String url = "https://app.jobportal.example/api/User/safe_degree";
		fh.post(url, params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Response response = null;
				try {
					JSONObject json = new JSONObject(t.toString());
					response = ResponStatusParser.setCommonAttribute
							(response, json);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				mListener.onRequestCompleteListener(response, mWhichRequest);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				mListener.onRequestFailListener(t, errorNo, strMsg, mWhichRequest);
			}
		});
		
		LogUtils.i(TAG, "editResumePermission-->" + url + "?" + params.toString());
	}
	
	/**
	 * Company job list parsed by WorkListParser; like getPosition, its onFailure notifies the
	 * listener before the base class.
	 */
	public void getCompanyWorkList(AjaxParams params){
		FinalHttp fh = new FinalHttp();
		String url = "https://app.jobportal.example/api/CompanyInvite/index";
		fh.post(url, params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				WorkListParser wlp = new WorkListParser();
				try {
					wlp.parseJson(mContext, mListener, t.toString(), mWhichRequest);
				} catch (JSONException e) {
					e.printStackTrace();
				}catch (BjrcException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				mListener.onRequestFailListener(t, errorNo, strMsg, mWhichRequest);
				super.onFailure(t, errorNo, strMsg);
			}
		});
		
		LogUtils.i(TAG, "getCompanyWorkList() url-->" + url + "?" + params.toString());
	}
	
	/**
	 * Interview invites; the body is logged before parsing, then handed to WorkListParser.
	 */
	public void getInvite(AjaxParams params){
		FinalHttp fh = new FinalHttp();
		String url = "https://app.jobportal.example/api/Interviews/index";
		fh.post(url, params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				LogUtils.i(TAG, "getInvite return->" + t.toString());
				WorkListParser wlp = new WorkListParser();
				try {
					wlp.parseJson(mContext, mListener, t.toString(), mWhichRequest);
				} catch (JSONException e) {
					e.printStackTrace();
				}catch (BjrcException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				mListener.onRequestFailListener(t, errorNo, strMsg, mWhichRequest);
			}
		});
		
		LogUtils.i(TAG, "getInvite url-->" + url + "?" + params.toString());
	}
	
	/**
	 * Deletes an education entry; the reply is logged, then CommonParser reports to the listener.
	 */
	public void deleteEduBg(AjaxParams params){
		FinalHttp fh = new FinalHttp();
		String url = "https://app.jobportal.example/api/EduBg/del";
		fh.post(url, params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				LogUtils.i(TAG, "deleteEduBg->" + t.toString());
				CommonParser cp = new CommonParser();
				try {
					cp.parseJson(mContext, mListener, t.toString(), mWhichRequest);
				} catch (JSONException e) {
					e.printStackTrace();
				}catch (BjrcException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				mListener.onRequestFailListener(t, errorNo, strMsg, mWhichRequest);
			}
		});
		
		LogUtils.i(TAG, "deleteEduBg url-->" + url + "?" + params.toString());
	}
	
	/**
	 * Deletes a work-history entry through the same CommonParser path as deleteEduBg.
	 */
	public void deleteWorkHistory(AjaxParams params){
		FinalHttp fh = new FinalHttp();
		String url = "https://app.jobportal.example/api/WrkHty/del";
		fh.post(url, params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				LogUtils.i(TAG, "deleteWorkHistory->" + t.toString());
				CommonParser cp = new CommonParser();
				try {
					cp.parseJson(mContext, mListener, t.toString(), mWhichRequest);
				} catch (JSONException e) {
					e.printStackTrace();
				}catch (BjrcException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				mListener.onRequestFailListener(t, errorNo, strMsg, mWhichRequest);
			}
		});
		
		LogUtils.i(TAG, "deleteWorkHistory url-->" + url + "?" + params.toString());
	}
	
	/**
	 * News list, parsed by WorkListParser and distinguished by the tag.
	 */
	public void getNews(AjaxParams params){
		FinalHttp fh = new FinalHttp();
		String url = "https://app.jobportal.example/api/News/index";
		fh.post(url, params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				WorkListParser wlp = new WorkListParser();
				try {
					wlp.parseJson(mContext, mListener, t.toString(), mWhichRequest);
				} catch (JSONException e) {
					e.printStackTrace();
				}catch (BjrcException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				mListener.onRequestFailListener(t, errorNo, strMsg, mWhichRequest);
			}
		});
		
		LogUtils.i(TAG, "getNews url-->" + url + "?" + params.toString());
	}
	
	/**
	 * Lecture list, also parsed by WorkListParser.
	 */
	public void getLectureList(AjaxParams params){
		FinalHttp fh = new FinalHttp();
		String url = "https://app.jobportal.example/api/Lecture";
		fh.post(url, params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				WorkListParser wlp = new WorkListParser();
				try {
					wlp.parseJson(mContext, mListener, t.toString(), mWhichRequest);
				} catch (JSONException e) {
					e.printStackTrace();
				}catch (BjrcException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				mListener.onRequestFailListener(t, errorNo, strMsg, mWhichRequest);
			}
		});
		
		LogUtils.i(TAG, "getLectureList url-->" + url + "?" + params.toString());
	}
	
	/**
	 * Lecture sign-up; the body is logged, then CommonParser reports to the listener.
	 */
	public void getLectureApply(AjaxParams params){
		FinalHttp fh = new FinalHttp();
		String url = "https://app.jobportal.example/api/Lecture/apply";
		fh.post(url, params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				LogUtils.i(TAG, "getLectureApply->" + t.toString());
				CommonParser cp = new CommonParser();
				try {
					cp.parseJson(mContext, mListener, t.toString(), mWhichRequest);
				} catch (JSONException e) {
					e.printStackTrace();
				}catch (BjrcException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				mListener.onRequestFailListener(t, errorNo, strMsg, mWhichRequest);
			}
		});
		
		LogUtils.i(TAG, "getLectureApply url-->" + url + "?" + params.toString());
	}
	
	/**
	 * Posts to a different host than the other methods and carries the session in the query string
	 * instead of the params, taking it from the stored login info at call time.
	 */
	public void uploadPhoto(boolean isAdd, AjaxParams params){
		FinalHttp fh = new FinalHttp();
		LoginEntity loginInfo = CommonUtils.getLoginInfo(mContext);
		String sessionId = "";
		// Without stored login info the null check skips the lookup and sessionId stays empty, so
		// the query carries session_id with no value.
		if(loginInfo != null){
			sessionId = loginInfo.getSession_id();
		}
		String url = "";
		// runFlg=add and the session id are appended by plain concatenation, with no URL encoding
		// of the id.
		if(isAdd){
			url = "https://www.jobportal.example/person/savePhotoApp.asp?runFlg=add" +
			"&session_id="+ sessionId;
		}
		fh.post(url, params, new AjaxCallBack<Object>() {

			// The upload reply is logged, then PhotoParser builds the result and calls the
			// listener.
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				LogUtils.i(TAG, "uploadPhoto->" + t.toString());
				PhotoParser pp = new PhotoParser();
				try {
					pp.parseJson(mContext, mListener, t.toString(), mWhichRequest);
				} catch (JSONException e) {
					e.printStackTrace();
				}catch (BjrcException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				mListener.onRequestFailListener(t, errorNo, strMsg, mWhichRequest);
			}
		});
		
		// session id is masked in the log
		LogUtils.i(TAG, "uploadPhoto url-->" + url.replace("session_id=" + sessionId, "session_id=***") + "?" + params.toString());
	}
	/**
	 * Sends a GET with no params: the operation and session travel entirely in the query string,
	 * so it depends on the stored login info at call time.
	 */
	public void deletePhoto(){
		FinalHttp fh = new FinalHttp();
		LoginEntity loginInfo = CommonUtils.getLoginInfo(mContext);
		String sessionId = "";
		if(loginInfo != null){
			sessionId = loginInfo.getSession_id();
		}
		// The log line below replaces "session_id=" plus this id with "session_id=***"; for an id
		// of abc the logged URL ends in session_id=***, and with an empty id the bare
		// "session_id=" matches and is masked the same way.
		String url = "https://www.jobportal.example/person/savePhotoApp.asp?runFlg=del" +
			"&session_id="+sessionId;
		// fh.get is given no AjaxParams, so nothing beyond the URL is sent.
		fh.get(url,new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				// Handled like an upload reply: logged, then parsed by PhotoParser, with parse
				// errors only printed.
				super.onSuccess(t);
				LogUtils.i(TAG, "deletePhoto->" + t.toString());
				PhotoParser pp = new PhotoParser();
				try {
					pp.parseJson(mContext, mListener, t.toString(), mWhichRequest);
				} catch (JSONException e) {
					e.printStackTrace();
				}catch (BjrcException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				mListener.onRequestFailListener(t, errorNo, strMsg, mWhichRequest);
			}
		});
		
		// session id is masked in the log
		LogUtils.i(TAG, "deletePhoto url-->" + url.replace("session_id=" + sessionId, "session_id=***"));
	}
}
