/*
 * Turns a JSON reply for one of several list-style requests into a Response whose payload type is
 * picked by the request code, hands it to the caller's listener, and then defers to the base
 * parser. The reply's common fields are filled by ResponStatusParser before the "result" object is
 * mapped with the shared Gson instance. The request code passed in is echoed back to the listener
 * so one listener can tell several replies apart.
 */
package com.android.bjrc.parser;

import android.content.Context;
import android.text.TextUtils;

import com.android.bjrc.entity.ApplyedWorkListEntity;
import com.android.bjrc.entity.BaseEntity;
import com.android.bjrc.entity.CollectedWorkListEntity;
import com.android.bjrc.entity.InviteEntity;
import com.android.bjrc.entity.LectureList;
import com.android.bjrc.entity.NewsList;
import com.android.bjrc.entity.PushFocusEntity;
import com.android.bjrc.entity.PushPositionsEntity;
import com.android.bjrc.entity.Response;
import com.android.bjrc.entity.WhoReadEntity;
import com.android.bjrc.entity.WorkListEntity;
import com.android.bjrc.exception.BjrcException;
import com.android.bjrc.listener.RequestCompleteListener;
import com.android.bjrc.utils.CommonUtils;
import com.android.bjrc.utils.GsonUtils;
import com.android.bjrc.utils.ResponStatusParser;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkListParser extends AbstractJsonParser {
    private static final String TAG = "WorkListParser";

    @Override
    public Object parseJson(Context context, RequestCompleteListener<BaseEntity> listener, String jsonContent, int whichRequest) throws JSONException, BjrcException {
        Response result = null;
        // Null or whitespace-only input skips all local parsing and notifies no listener here;
        // control goes straight to the base parser at the end.
        if (jsonContent != null && !TextUtils.isEmpty(jsonContent.trim())) {
            // Text that fails the format check is reported to the listener with a null Response,
            // and null is returned without calling the base parser.
            if (!CommonUtils.isJsonFormat(jsonContent)) {
                if (listener != null) {
                    listener.onRequestCompleteListener(result, whichRequest);
                }
                return null;
            } else {
                JSONObject jReponse = new JSONObject(jsonContent);
                // The Response starts as null, so the object used from here on is whatever
                // setCommonAttribute returns for this reply.
                result = ResponStatusParser.setCommonAttribute(result, jReponse);
                // A reply with no "result" key still reaches the listener, carrying only the
                // common fields.
                if (jReponse.has("result")) {
                    JSONObject rs = jReponse.getJSONObject("result");

                    // The request code alone decides the payload class; for example, code 26 maps
                    // the result object to a WorkListEntity, as codes 3 and 41 do.
                    switch (whichRequest) {
                        case 3:
                        case 26:
                        case 41:
                            WorkListEntity workList = GsonUtils.getInstance().fromJson(rs.toString(), WorkListEntity.class);
                            result.setResult(workList);
                            break;
                        case 12:
                            ApplyedWorkListEntity applyedList = GsonUtils.getInstance().fromJson(rs.toString(), ApplyedWorkListEntity.class);
                            result.setResult(applyedList);
                            break;
                        case 13:
                            CollectedWorkListEntity collectedList = GsonUtils.getInstance().fromJson(rs.toString(), CollectedWorkListEntity.class);
                            result.setResult(collectedList);
                            break;
                        case 28:
                            WhoReadEntity whoRead = GsonUtils.getInstance().fromJson(rs.toString(), WhoReadEntity.class);
                            result.setResult(whoRead);
                            break;
                        case 29:
                            PushPositionsEntity pushPositions = GsonUtils.getInstance().fromJson(rs.toString(), PushPositionsEntity.class);
                            result.setResult(pushPositions);
                            break;
                        case 30:
                            PushFocusEntity pushFocus = GsonUtils.getInstance().fromJson(rs.toString(), PushFocusEntity.class);
                            result.setResult(pushFocus);
                            break;
                        case 42:
                            InviteEntity invites = GsonUtils.getInstance().fromJson(rs.toString(), InviteEntity.class);
                            result.setResult(invites);
                            break;
                        case 45:
                            NewsList newsList = GsonUtils.getInstance().fromJson(rs.toString(), NewsList.class);
                            result.setResult(newsList);
                            break;
                        case 46:
                            LectureList lectureList = GsonUtils.getInstance().fromJson(rs.toString(), LectureList.class);
                            result.setResult(lectureList);
                            break;
                        // Unknown request codes leave the payload unset but still fall through to
                        // the listener call below.
                        default:
                            break;
                    }
                }
                if (listener != null) {
                    listener.onRequestCompleteListener(result, whichRequest);
                }
            }
        }

        // Reached both after local parsing and for empty input, so the base parser's return value
        // is what the caller receives in those cases.
        return super.parseJson(listener, jsonContent, whichRequest);
    }
}
