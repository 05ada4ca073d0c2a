/*
 * Receives callbacks from the Baidu push service and acts on them. A successful bind stores the
 * push user and channel ids and, when a login is saved, sends them to the server as request 33. A
 * clicked notification opens MainActivity with extras chosen from the notification's JSON payload,
 * and a tag listing deletes stale version and login-status tags. Bind state is kept through
 * Utils.setBind: set on a successful bind, cleared on a successful unbind. The class is its own
 * request listener, but both listener callbacks are empty, so the outcome of the relate request is
 * not acted on.
 */
package com.android.bjrc.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.afinal.http.AjaxParams;
import com.android.bjrc.activity.MainActivity;
import com.android.bjrc.entity.BaseEntity;
import com.android.bjrc.entity.LoginEntity;
import com.android.bjrc.listener.RequestCompleteListener;
import com.android.bjrc.net.ParamsUtils;
import com.android.bjrc.net.RequestUtils;
import com.android.bjrc.utils.CommonUtils;
import com.android.bjrc.utils.DeviceInfoUtils;
import com.android.bjrc.utils.LogUtils;
import com.android.bjrc.utils.Utils;
import com.baidu.android.pushservice.PushManager;
import com.baidu.frontia.api.FrontiaPushMessageReceiver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageReceiver extends FrontiaPushMessageReceiver implements RequestCompleteListener<BaseEntity> {
    public static final String TAG = PushMessageReceiver.class.getSimpleName();

    @Override
    public void onBind(Context context, int errorCode, String appid,
                       String userId, String channelId, String requestId) {
        String responseString = "onBind errorCode=" + errorCode + " appid="
                + appid + " userId=" + userId + " channelId=" + channelId
                + " requestId=" + requestId;
        // Zero is the success code; any other value is only logged and leaves stored ids and bind
        // state unchanged.
        if (errorCode == 0) {
            Utils.setBind(context, true);
            // 绑定成功
            LogUtils.i(TAG, "onBind lag 绑定成功->" + responseString);
            // The ids must be stored before handleRelateBaidu runs, because that method reads them
            // back through CommonUtils rather than taking them as arguments.
            CommonUtils.storeBaiduUserId(context, userId);
            CommonUtils.storeBaiduChannelId(context, channelId);
            // 关联baidu userid
            handleRelateBaidu(context);
        } else {
            // 绑定失败
            LogUtils.i(TAG, "onBind lag 绑定失败->" + responseString);
        }
    }

    /**
     * Only a user with saved login info is linked; without one nothing is sent, and the ids stay
     * stored locally.
     */
    private void handleRelateBaidu(Context context) {
        LoginEntity loginEntity = CommonUtils.getLoginInfo(context);
        if (loginEntity != null) {
            String session = loginEntity.getSession_id();
            String baiduUserId = CommonUtils.getBaiduUserId(context);
            String baiduChannelId = CommonUtils.getBaiduChannel(context);
            AjaxParams params = ParamsUtils.getRelateBaidu(context, session, baiduUserId, baiduChannelId);
            // Request code 33 identifies this call in the listener callbacks, which this class
            // leaves empty.
            RequestUtils requestUtils = new RequestUtils(context, this, 33);
            requestUtils.relateBaidu(params);
        }
    }

    @Override
    public void onMessage(Context context, String message,
                          String customContentString) {
        String messageString = "透传消息 message=\"" + message
                + "\" customContentString=" + customContentString;
        Log.d(TAG, messageString);
        // 自定义内容的json串
        if (!TextUtils.isEmpty(customContentString)) {
            // Malformed custom content is only printed as a stack trace, so a bad payload never
            // stops message delivery.
            try {
                JSONObject customJson = new JSONObject(customContentString);
                if (!customJson.isNull("mykey")) {
                    customJson.getString("mykey");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNotificationClicked(Context context, String title,
                                      String description, String customContentString) {
        String notifyString = "通知点击 title=\"" + title + "\" description=\""
                + description + "\" customContent=" + customContentString;
        LogUtils.i(TAG, "onNotificationClicked lag->" + notifyString);
        doPushAction(context, title, description, customContentString);
    }

    private void doPushAction(Context context, String title, String description, String customContentString) {
        // Missing or non-JSON custom content still opens the main screen with no extras, via the
        // else branch below.
        if (!CommonUtils.isNull(customContentString) && CommonUtils.isJsonFormat(customContentString)) {
            JSONObject object = null;
            try {
                object = new JSONObject(customContentString);
                String type = null;
                String action = "";
                String news_id = "";
                String positionId = "";
                // Each field keeps its default when absent; tab defaults to 0, and type stays
                // null, which selects the branch that opens nothing.
                int tab = 0;
                String subscribeId = "";
                String subscribeName = "";
                if (object.has("type")) {
                    type = object.getString("type");
                }
                if (object.has("action")) {
                    action = object.getString("action");
                }
                if (object.has("news_id")) {
                    news_id = object.getString("news_id");
                }
                if (object.has("position_id")) {
                    positionId = object.getString("position_id");
                }
                if (object.has("tab")) {
                    tab = object.getInt("tab");
                }
                if (object.has("subscribeId")) {
                    subscribeId = object.getString("subscribeId");
                }
                if (object.has("subscribeName")) {
                    subscribeName = object.getString("subscribeName");
                }
                // Type names match case-insensitively, so "WorkDetail" behaves like "workDetail".
                if (CommonUtils.isNull(type)) {
                    // 不作处理
                } else if ("home".equalsIgnoreCase(type)) {
                    startMain(context, null);
                } else if ("messageCenter".equalsIgnoreCase(type)) {
                    // For example, {"type":"messageCenter","action":"x","tab":2} yields
                    // push_type=messageCenter, push_action=x and tab=2; tab is always put, so a
                    // missing tab arrives as 0.
                    Bundle bundle = new Bundle();
                    if(!CommonUtils.isNull(type)) {
                        bundle.putString("push_type", type);
                    }
                    if(!CommonUtils.isNull(action)) {
                        bundle.putString("push_action", action);
                    }
                    bundle.putInt("tab", tab);
                    startMain(context, bundle);
                } else if ("news".equalsIgnoreCase(type)) {
                    startMain(context, null);
                } else if ("workDetail".equalsIgnoreCase(type)) {
                    Bundle bundle = new Bundle();
                    if(!CommonUtils.isNull(type)) {
                        bundle.putString("push_type", type);
                    }
                    // Without a position id the detail screen has nothing to open, so MainActivity
                    // starts with no extras at all, not even push_type.
                    if(!CommonUtils.isNull(positionId)) {
                        bundle.putString("position_id", positionId);
                        startMain(context, bundle);
                    } else {
                        startMain(context, null);
                    }
                } else if ("version".equalsIgnoreCase(type)) {
                    startMain(context, null);
                } else if ("subscribe".equalsIgnoreCase(type)) {
                    // Subscription extras are added one by one, so a payload with only an id still
                    // starts MainActivity, just without subscribeName.
                    Bundle bundle = new Bundle();
                    if(!CommonUtils.isNull(type)) {
                        bundle.putString("push_type", type);
                    }
                    if(!CommonUtils.isNull(subscribeId)) {
                        bundle.putString("subscribeId", subscribeId);
                    }
                    if(!CommonUtils.isNull(subscribeName)) {
                        bundle.putString("subscribeName", subscribeName);
                    }
                    startMain(context, bundle);
                } else {
                    startMain(context, null);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            startMain(context, null);
        }
    }

    private void startMain(Context context, Bundle bundle) {
        Intent intent = new Intent(context, MainActivity.class);
        // A receiver's Context is not an Activity, and Android refuses to start an activity from
        // such a context unless it runs in a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if(bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    @Override
    public void onSetTags(Context context, int errorCode,
                          List<String> sucessTags, List<String> failTags,
                          String requestId) {
        String responseStr = "onSetTags errorCode=" + errorCode + " sucessTags=" + sucessTags
                + " failTags=" + failTags + " requestId=" + requestId;
        LogUtils.i(TAG, "onSetTags lag->" + responseStr);

    }

    @Override
    public void onDelTags(Context context, int errorCode,
                          List<String> sucessTags, List<String> failTags,
                          String requestId) {
        String responseStr = "onDelTags errorCode=" + errorCode + " sucessTags="
                + sucessTags + " failTags=" + failTags + " requestId="
                + requestId;
        LogUtils.d(TAG, "OnDelTags lag" + responseStr);
    }

    @Override
    public void onListTags(Context context, int errorCode, List<String> tags,
                           String requestId) {
        String responseStr = "onListTags errorCode=" + errorCode + " tags=" + tags;
        LogUtils.i(TAG, "onListTags lag->" + responseStr);
        // 根据不同的版本值删除不同的版本标签
        handleTagsList(context, tags);
    }

    /**
     * Keeps a tag only if its suffix matches the current value; for example, with soft version
     * "2.1", "softVersion_2.0" is deleted and "softVersion_2.1" kept.
     */
    private void handleTagsList(Context context, List<String> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        List<String> uselessList = new ArrayList<String>();
        String softVersion = DeviceInfoUtils.getSoftVersion(context);
        String systemVersion = DeviceInfoUtils.getSystemVersion();
        boolean isLogin = CommonUtils.hasLogin(context);
        // Tags without one of the three prefixes are never collected, so other tags set elsewhere
        // survive this cleanup.
        for (String tag : list) {
            if (tag == null || TextUtils.isEmpty(tag)) {
                continue;
            }
            if (tag.startsWith("softVersion_")) {
                if (!tag.endsWith(softVersion)) {
                    uselessList.add(tag);
                }
            }
            if (tag.startsWith("systemVersion_")) {
                if (!tag.endsWith(systemVersion)) {
                    uselessList.add(tag);
                }
            }
            if (tag.startsWith("loginStatus_")) {
                // Login status is encoded as "1" when logged in and "0" otherwise, so
                // "loginStatus_0" is removed once the user logs in.
                if (!tag.endsWith(isLogin ? "1" : "0")) {
                    uselessList.add(tag);
                }
            }
        }
        // The delete call is skipped when nothing is stale, so a fully current tag set causes no
        // request to the push service.
        if (uselessList != null && uselessList.size() > 0) {
            PushManager.delTags(context, uselessList);
        }

    }

    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        String responseStr = "onUnbind errorCode=" + errorCode + " requestId = " + requestId;
        LogUtils.i(TAG, "onUnbind lag->" + responseStr);
        // Only a successful unbind clears the bind flag; a failed one leaves the device recorded
        // as bound.
        if (errorCode == 0) {
            Utils.setBind(context, false);
        }

    }

    @Override
    public void onRequestCompleteListener(BaseEntity entity, int whichRequest) {

    }

    @Override
    public void onRequestFailListener(Throwable t, int errorNo, String strMsg, int whichRequest) {

    }

}
