/*
 * Sends client add, delete and update requests to one of two back ends: an Android content
 * provider for data and intent donations, or the MemoryKit library for memory records. execute
 * queues each request on a shared thread pool. On that thread, addData, deleteData or updateData
 * picks a route method by route code. Each route parses the request's JSON params with Gson and
 * checks required fields with the validate methods, which return true when a request is invalid.
 * It then calls the provider or MemoryKit and reports a DataResponse through the request's
 * callback. Provider replies are turned into responses by toDataDonateResponse or
 * toMixDonateResponse, and MemoryKit replies by toMemoryResponse inside MemoryKit's completion
 * callback.
 */
package com.vivo.dcs.sdk.impl.oper.directaccess;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.vivo.dcs.sdk.common.thread.ThreadPoolExecutors;
import com.vivo.dcs.sdk.common.utils.GsonTool;
import com.vivo.dcs.sdk.common.utils.Utils;
import com.vivo.dcs.sdk.inter.oper.ISystemDataClientOperInter;
import com.vivo.dcs.sdk.model.ClientOperRequest;
import com.vivo.dcs.sdk.model.DataResponse;
import com.vivo.memorykit.MemoryKit;
import com.vivo.memorykit.bean.Memory;
import com.vivo.memorykit.bean.MemoryDelete;
import com.vivo.memorykit.bean.MemoryResult;
import com.vivo.memorykit.bean.Moment;
import com.vivo.memorykit.bean.Note;
import com.vivo.memorykit.bean.Person;

import java.util.List;

import vivo.util.VLog;

public class AIESystemDataClientOper implements ISystemDataClientOperInter {

    private static final String TAG = "AIESystemDataClientOper";

    /**
     * Operation name passed as the provider call's arg for data donations. CALL_METHOD2 and
     * CALL_METHOD3 below are the single and list intent operations that routeMixDonate picks for
     * donateMode 1 and 2.
     */
    private static final String CALL_METHOD = "add";

    private static final String CALL_METHOD2 = "donateIntent";

    private static final String CALL_METHOD3 = "donateIntentList";

    /**
     * Sent as the provider call's method for data donations, while CALLER_MIX_DONATE is sent for
     * intent donations; callProvider receives these in its method parameter.
     */
    private static final String CALLER_DATA_DONATE = "DataCenterDonationCaller";

    private static final String CALLER_MIX_DONATE = "donation";

    /**
     * This is a bundle key, not a JSON field: buildIntentBundle stores INTENT_JSON_VERSION under
     * it next to the payload.
     */
    private static final String INTENT_JSON_TYPE = "protocolVersion";

    private static final String INTENT_KEY = "payload";

    /**
     * Key read from the intent provider's reply bundle; toMixDonateResponse treats a value of 0 as
     * intent success.
     */
    private static final String RESULT_CODE = "respCode";

    private static final int INTENT_JSON_VERSION = 2;

    /**
     * Used to reach the content resolver in callProvider and to run Utils.supportNewDonate before
     * each donation.
     */
    public Context context;

    public AIESystemDataClientOper(Context context) {
        this.context = context;
        // Each construction initializes MemoryKit with this context; the memory routes later use
        // MemoryKit.Companion.getInstance().
        MemoryKit.Companion.initialize(context);
    }

    @Override
    public void execute(ClientOperRequest request) {
        // Work is queued on a shared thread pool, so execute returns at once and results reach the
        // caller only through request.getCallback(). Oper values other than 1, 3 and 4 are dropped
        // without any callback.
        int oper = request.getOper();
        // oper: 1 = add, 3 = delete, 4 = update
        switch (oper) {
            case 1:
                ThreadPoolExecutors.getInstance().execute(() -> addData(request));
                break;
            case 3:
                ThreadPoolExecutors.getInstance().execute(() -> deleteData(request));
                break;
            case 4:
                ThreadPoolExecutors.getInstance().execute(() -> updateData(request));
                break;
            default:
                // do nothing
                break;
        }
    }

    public final void addData(ClientOperRequest request) {
        if (request == null) {
            VLog.e(TAG, "addData: request is null");
            return;
        }
        final int routeCode = request.getRouteCode();
        // routeCode: 1000001 = data donate, 1000002 = mix donate, 1000003 = memory
        switch (routeCode) {
            case 1000001:
                routeDataDonate(request);
                break;
            case 1000002:
                routeMixDonate(request);
                break;
            case 1000003:
                routeMemoryDonate(request);
                break;
            default:
                break;
        }
    }

    public final void deleteData(ClientOperRequest request) {
        if (request == null) {
            VLog.e(TAG, "deleteData: request is null");
            return;
        }
        // Delete and update have no branch for the mix donate route 1000002, so such requests end
        // here with no callback.
        final int routeCode = request.getRouteCode();
        switch (routeCode) {
            case 1000001:
                handleDataDelete(request);
                break;
            case 1000003:
                routeMemoryDelete(request);
                break;
            default:
                break;
        }
    }

    public final void updateData(ClientOperRequest request) {
        if (request == null) {
            VLog.e(TAG, "updateData: request is null");
            return;
        }
        final int routeCode = request.getRouteCode();
        switch (routeCode) {
            case 1000001:
                handleDataUpdate(request);
                break;
            case 1000003:
                routeMemoryUpdate(request);
                break;
            default:
                break;
        }
    }

    public final void routeDataDonate(ClientOperRequest request) {
        // When this check fails, nothing is sent to the provider and the callback is never invoked
        // for this request.
        if (Utils.supportNewDonate(context)) {
            // The request params go to the provider unchanged as the payload, unlike
            // routeMixDonate, which first filters them through buildDataDonateProtocol.
            Bundle requestBundle = buildRequestBundle(request, request.getRequestParams());
            Bundle dataDonateResponse = callProvider(request, CALLER_DATA_DONATE, CALL_METHOD, requestBundle);
            request.getCallback().onResponse(toDataDonateResponse(request, dataDonateResponse));
        }
    }

    public final void routeMixDonate(ClientOperRequest request) {
        VLog.d(TAG, "mixDonateRoute: requestParams=" + request.getRequestParams());
        final JsonElement element = JsonParser.parseString(request.getRequestParams());
        // Params that parse to an array, primitive or JSON null end the request here without a
        // callback.
        if (element == null || !element.isJsonObject()) {
            return;
        }
        final JsonObject obj = element.getAsJsonObject();
        // A true result means the request is invalid and gets code 5000. The oper in that reply is
        // fixed at 1 because only addData reaches this route.
        if (validateDonateRequest(request.getRouteCode(), obj)) {
            request.getCallback().onResponse(new DataResponse.Builder()
                .setRouteCode(request.getRouteCode())
                .setCode(5000)
                .setOper(1)
                .setMessage("params invalid")
                .build());
            return;
        }
        // The flag is kept so toMixDonateResponse knows whether a data donation reply is expected
        // at all.
        final boolean supportNewDonate = Utils.supportNewDonate(context);
        Bundle dataResponse = null;
        String dataRequest = null;
        Bundle intentResponse = null;
        String intentRequest = null;
        if (supportNewDonate) {
            // The data donation and the intent donation are built from the same params object. The
            // data side is sent first, and its reply is held until the intent side has finished.
            dataRequest = buildDataDonateProtocol(obj);
            Bundle requestBundle = buildRequestBundle(request, dataRequest);
            dataResponse = callProvider(request, CALLER_DATA_DONATE, CALL_METHOD, requestBundle);
        }
        // donateMode is present here because validation rejects requests without it. A mode other
        // than 1 or 2 passes validation but sends no intent donation, which leaves intentResponse
        // null. toMixDonateResponse reports that as code 2000.
        int donateMode = obj.get("donateMode").getAsInt();
        intentRequest = buildIntentDonateProtocol(donateMode, obj);
        if (donateMode == 1) {
            Bundle requestBundle = buildIntentBundle(request, intentRequest);
            intentResponse = callProvider(request, CALLER_MIX_DONATE, CALL_METHOD2, requestBundle);
        } else if (donateMode == 2) {
            Bundle requestBundle = buildIntentBundle(request, intentRequest);
            intentResponse = callProvider(request, CALLER_MIX_DONATE, CALL_METHOD3, requestBundle);
        }
        // One callback reports the combined outcome of both provider calls.
        request.getCallback().onResponse(toMixDonateResponse(request, donateMode,
            supportNewDonate, dataRequest, intentRequest, dataResponse, intentResponse));
    }

    public final void routeMemoryDonate(ClientOperRequest request) {
        final JsonObject obj = JsonParser.parseString(request.getRequestParams()).getAsJsonObject();
        // Memory add requests need type, source and data. A true result means one of them is
        // missing, and the reply is code 5000.
        if (validateMemoryRequest(obj)) {
            request.getCallback().onResponse(new DataResponse.Builder()
                .setRouteCode(request.getRouteCode())
                .setCode(5000)
                .setOper(request.getOper())
                .setMessage("params invalid")
                .build());
            return;
        }
        try {
            final String type = obj.get("type").getAsString();
            final String source = obj.get("source").getAsString();
            // Type "all" expects data as one JSON object mapped to a Memory; every other type
            // expects data as a JSON array of beans.
            if ("all".equals(type)) {
                final Memory memory = GsonTool.convert(obj.get("data").getAsJsonObject(), Memory.class);
                VLog.d(TAG, "memoryDonateRoute type=" + type + " source=" + source +
                        " requestParams=" + request.getRequestParams() + " memory=" + memory);
                // The response is sent from MemoryKit's completion callback, not from this method.
                MemoryKit.Companion.getInstance().addMemoryAsync(source, memory, memoryResult -> {
                    request.getCallback().onResponse(toMemoryResponse(request, memoryResult));
                });
            } else {
                // If data is not an array, getAsJsonArray throws, and the catch below reports code
                // 2000.
                final JsonArray array = obj.get("data").getAsJsonArray();
                // A type other than moment, person or note falls through every branch, so
                // MemoryKit is not called and no callback is sent.
                if ("moment".equals(type)) {
                    final List<Moment> momentList = GsonTool.convert(array, new TypeToken<List<Moment>>(){});
                    VLog.d(TAG, "memoryDonateRoute type=" + type + " source=" + source +
                            " requestParams=" + request.getRequestParams() + " momentList=" + momentList);
                    MemoryKit.Companion.getInstance().addMomentListAsync(source, momentList, memoryResult -> {
                        request.getCallback().onResponse(toMemoryResponse(request, memoryResult));
                    });
                } else if ("person".equals(type)) {
                    final List<Person> personList = GsonTool.convert(array, new TypeToken<List<Person>>(){});
                    VLog.d(TAG, "memoryDonateRoute type=" + type + " source=" + source +
                            " requestParams=" + request.getRequestParams() + " personList=" + personList);
                    MemoryKit.Companion.getInstance().addPersonListAsync(source, personList, memoryResult -> {
                        request.getCallback().onResponse(toMemoryResponse(request, memoryResult));
                    });
                } else if ("note".equals(type)) {
                    final List<Note> noteList = GsonTool.convert(array, new TypeToken<List<Note>>(){});
                    VLog.d(TAG, "memoryDonateRoute type=" + type + " source=" + source +
                            " requestParams=" + request.getRequestParams() + " noteList=" + noteList);
                    MemoryKit.Companion.getInstance().addNoteListAsync(source, noteList, memoryResult -> {
                        request.getCallback().onResponse(toMemoryResponse(request, memoryResult));
                    });
                }
            }
        } catch (Exception e) {
            // Exceptions from reading fields, converting beans or starting the MemoryKit call
            // become a code 2000 reply. Failures that MemoryKit reports itself come back through
            // toMemoryResponse instead.
            VLog.e(TAG, "memoryDonateRoute error: " + e.getMessage(), e);
            request.getCallback().onResponse(new DataResponse.Builder()
                .setRouteCode(request.getRouteCode())
                .setCode(2000)
                .setOper(request.getOper())
                .setMessage("memoryKit inner error")
                .build());
        }
    }

    public final void routeMemoryDelete(ClientOperRequest request) {
        final JsonObject obj = JsonParser.parseString(request.getRequestParams()).getAsJsonObject();
        // Delete requests need only type and source; data is not required.
        if (validateDeleteRequest(obj)) {
            request.getCallback().onResponse(new DataResponse.Builder()
                .setRouteCode(request.getRouteCode())
                .setCode(5000)
                .setOper(request.getOper())
                .setMessage("params invalid")
                .build());
            return;
        }
        try {
            final String source = obj.get("source").getAsString();
            // The whole params string is deserialized into MemoryDelete, so its fields come
            // straight from the request JSON rather than from obj.
            final MemoryDelete memoryDelete = GsonTool.fromJson(request.getRequestParams(), MemoryDelete.class);
            // A null result ends the request without any callback.
            if (memoryDelete == null) {
                return;
            }
            VLog.d(TAG, "memoryDeleteRoute type=" + memoryDelete.getType() + " source=" + source +
                    " outerIdList=" + memoryDelete.getOuterIdList());
            MemoryKit.Companion.getInstance().deleteAsync(source, memoryDelete, memoryResult -> {
                request.getCallback().onResponse(toMemoryResponse(request, memoryResult));
            });
        } catch (Exception e) {
            VLog.e(TAG, "memoryDeleteRoute error: " + e.getMessage(), e);
            request.getCallback().onResponse(new DataResponse.Builder()
                .setRouteCode(request.getRouteCode())
                .setCode(2000)
                .setOper(request.getOper())
                .setMessage("memoryKit inner error")
                .build());
        }
    }

    public final void routeMemoryUpdate(ClientOperRequest request) {
        final JsonObject obj = JsonParser.parseString(request.getRequestParams()).getAsJsonObject();
        // Update accepts the same shape as add and uses the same validator; only the MemoryKit
        // methods differ (update* instead of add*).
        if (validateMemoryRequest(obj)) {
            request.getCallback().onResponse(new DataResponse.Builder()
                .setRouteCode(request.getRouteCode())
                .setCode(5000)
                .setOper(request.getOper())
                .setMessage("params invalid")
                .build());
            return;
        }
        try {
            final String type = obj.get("type").getAsString();
            final String source = obj.get("source").getAsString();
            if ("all".equals(type)) {
                final Memory memory = GsonTool.convert(obj.get("data").getAsJsonObject(), Memory.class);
                VLog.d(TAG, "memoryUpdateRoute type=" + type + " source=" + source +
                        " requestParams=" + request.getRequestParams() + " memory=" + memory);
                MemoryKit.Companion.getInstance().updateMemoryAsync(source, memory, memoryResult -> {
                    request.getCallback().onResponse(toMemoryResponse(request, memoryResult));
                });
            } else {
                // As in routeMemoryDonate, a data value that is not an array is caught below as
                // code 2000, and an unknown type sends no callback.
                final JsonArray array = obj.get("data").getAsJsonArray();
                if ("moment".equals(type)) {
                    final List<Moment> momentList = GsonTool.convert(array, new TypeToken<List<Moment>>(){});
                    VLog.d(TAG, "memoryUpdateRoute type=" + type + " source=" + source +
                            " requestParams=" + request.getRequestParams() + " momentList=" + momentList);
                    MemoryKit.Companion.getInstance().updateMomentListAsync(source, momentList, memoryResult -> {
                        request.getCallback().onResponse(toMemoryResponse(request, memoryResult));
                    });
                } else if ("person".equals(type)) {
                    final List<Person> personList = GsonTool.convert(array, new TypeToken<List<Person>>(){});
                    VLog.d(TAG, "memoryUpdateRoute type=" + type + " source=" + source +
                            " requestParams=" + request.getRequestParams() + " personList=" + personList);
                    MemoryKit.Companion.getInstance().updatePersonListAsync(source, personList, memoryResult -> {
                        request.getCallback().onResponse(toMemoryResponse(request, memoryResult));
                    });
                } else if ("note".equals(type)) {
                    final List<Note> noteList = GsonTool.convert(array, new TypeToken<List<Note>>(){});
                    VLog.d(TAG, "memoryUpdateRoute type=" + type + " source=" + source +
                            " requestParams=" + request.getRequestParams() + " noteList=" + noteList);
                    MemoryKit.Companion.getInstance().updateNoteListAsync(source, noteList, memoryResult -> {
                        request.getCallback().onResponse(toMemoryResponse(request, memoryResult));
                    });
                }
            }
        } catch (Exception e) {
            VLog.e(TAG, "memoryUpdateRoute error: " + e.getMessage(), e);
            request.getCallback().onResponse(new DataResponse.Builder()
                .setRouteCode(request.getRouteCode())
                .setCode(2000)
                .setOper(request.getOper())
                .setMessage("memoryKit inner error")
                .build());
        }
    }

    /**
     * Puts requestId, oper and routeCode next to the JSON payload, so the data provider receives
     * the request identity along with the data.
     */
    public final Bundle buildRequestBundle(ClientOperRequest request, String json) {
        final Bundle bundle = new Bundle();
        bundle.putString("requestId", request.getRequestId());
        bundle.putInt("oper", request.getOper());
        bundle.putInt("routeCode", request.getRouteCode());
        bundle.putString("payload", json);
        return bundle;
    }

    /** 根据数据捐赠序列化协议构建数据捐赠请求。*/
    public final String buildDataDonateProtocol(JsonObject rootObj) {
        // Copies only protocolVer, donateMode, meta, data and extras into a new object and drops
        // the intent header fields. For example, input holding protocolVer, donateMode, meta,
        // data, id and name becomes protocolVer, donateMode, meta and data.
        final JsonObject newObj = new JsonObject();
        try {
            JsonElement element = rootObj.get("protocolVer");
            newObj.add("protocolVer", element);

            element = rootObj.get("donateMode");
            newObj.add("donateMode", element);

            element = rootObj.get("meta");
            newObj.add("meta", element);

            element = rootObj.get("data");
            newObj.add("data", element);

            // extras is the only optional field and is left out when absent. validateDonateRequest
            // has already required the four fields above.
            element = rootObj.get("extras");
            if (element != null) {
                newObj.add("extras", element);
            }
        } catch (Exception e) {
            // On failure, the fields copied so far are still returned as JSON.
            VLog.e(TAG, "parseAndBuildDataDonateProtocol exception e " + e);
        }
        return newObj.toString();
    }

    /** 根据意图捐赠序列化协议构建意图捐赠请求。*/
    public final String buildIntentDonateProtocol(int donateMode, JsonObject rootObj) {
        // Mode 1 yields one JSON object string, and mode 2 a JSON array string with one item per
        // data element. Any other mode, or an exception, returns null.
        try {
            if (donateMode == 1) {
                final JsonObject dataObj = rootObj.get("data").getAsJsonObject();
                JsonObject newObj = buildDonateItem(rootObj, dataObj);
                return newObj.toString();
            } else if (donateMode == 2) {
                final JsonArray dataArray = rootObj.get("data").getAsJsonArray();
                JsonArray newArr = new JsonArray();
                // Each array item gets its own copy of the root's header fields, so every intent
                // in the list carries id, name, version, type and source.
                for (JsonElement element : dataArray) {
                    JsonObject newObj = buildDonateItem(rootObj, element.getAsJsonObject());
                    newArr.add(newObj);
                }
                return newArr.toString();
            }
        } catch (Exception e) {
            VLog.e(TAG, "parseAndBuildIntentDonateProtocol exception e " + e);
        }
        return null;
    }

    /**
     * Merges the request-level header (id, name, version, type, source) from sourceObj with the
     * action and entity of one data item. Action and entity are added only when present, so an
     * item with only an action yields no entity key.
     */
    public final JsonObject buildDonateItem(JsonObject sourceObj, JsonObject dataObj) {
        final JsonObject newObj = new JsonObject();
        JsonElement element = sourceObj.get("id");
        newObj.add("id", element);

        element = sourceObj.get("name");
        newObj.add("name", element);

        element = sourceObj.get("version");
        newObj.add("version", element);

        element = sourceObj.get("type");
        newObj.add("type", element);

        element = sourceObj.get("source");
        newObj.add("source", element);

        element = dataObj.get("action");
        if (element != null) {
            newObj.add("action", element);
        }

        element = dataObj.get("entity");
        if (element != null) {
            newObj.add("entity", element);
        }
        return newObj;
    }

    /**
     * Stores the intent JSON under "payload" with protocolVersion 2. Unlike buildRequestBundle, it
     * adds no requestId, oper or routeCode.
     */
    public final Bundle buildIntentBundle(ClientOperRequest request, String json) {
        final Bundle bundle = new Bundle();
        bundle.putString(INTENT_KEY, json);
        bundle.putInt(INTENT_JSON_TYPE, INTENT_JSON_VERSION);
        return bundle;
    }

    /** 校验捐赠请求参数是否有效，注意序列化协议中必填字段。*/
    public final boolean validateDonateRequest(int routeCode, JsonObject obj) {
        // Returns true when the request is invalid and false when it passes. Checks run in order
        // and stop at the first missing field, which is logged.
        if (obj.get("protocolVer") == null) {
            VLog.e(TAG, "requestInvalid: protocolVer is null");
            return true;
        }
        JsonElement donateModeElement = obj.get("donateMode");
        if (donateModeElement == null) {
            VLog.e(TAG, "requestInvalid: donateMode is null");
            return true;
        }
        JsonElement metaElement = obj.get("meta");
        if (metaElement == null) {
            VLog.e(TAG, "requestInvalid: meta is null");
            return true;
        }
        JsonElement dataElement = obj.get("data");
        if (dataElement == null) {
            VLog.e(TAG, "requestInvalid: data is null");
            return true;
        }
        // type is read for both routes but required only for the mix route 1000002.
        JsonElement typeElement = obj.get("type");
        // The mix route also needs id, name, version, type and source, which buildDonateItem
        // copies into every intent.
        if (1000002 == routeCode) {
            if (obj.get("id") == null) {
                VLog.e(TAG, "requestInvalid: id is null");
                return true;
            }
            if (obj.get("name") == null) {
                VLog.e(TAG, "requestInvalid: name is null");
                return true;
            }
            if (obj.get("version") == null) {
                VLog.e(TAG, "requestInvalid: version is null");
                return true;
            }
            if (typeElement == null) {
                VLog.e(TAG, "requestInvalid: type is null");
                return true;
            }
            if (obj.get("source") == null) {
                VLog.e(TAG, "requestInvalid: source is null");
                return true;
            }
        }
        // meta must carry bizCode, schema, version and source. schema.properties must describe at
        // least one of entity and action.
        JsonObject meta = metaElement.getAsJsonObject();
        if (meta.get("bizCode") == null) {
            VLog.e(TAG, "requestInvalid: meta bizCode is null");
            return true;
        }
        JsonElement schemaElement = meta.get("schema");
        if (schemaElement == null) {
            VLog.e(TAG, "requestInvalid: meta schema is null");
            return true;
        }
        if (meta.get("version") == null) {
            VLog.e(TAG, "requestInvalid: meta version is null");
            return true;
        }
        if (meta.get("source") == null) {
            VLog.e(TAG, "requestInvalid: meta source is null");
            return true;
        }
        JsonElement propertiesElement = schemaElement.getAsJsonObject().get("properties");
        if (propertiesElement == null) {
            VLog.e(TAG, "requestInvalid: schema properties is null");
            return true;
        }
        JsonObject properties = propertiesElement.getAsJsonObject();
        JsonElement entityElement = properties.get("entity");
        JsonElement actionElement = properties.get("action");
        if (entityElement == null && actionElement == null) {
            VLog.e(TAG, "requestInvalid: schema properties entity and action are both null");
            return true;
        }
        // The shape of data must match donateMode: an object for 1, an array for 2.
        int donateMode = donateModeElement.getAsInt();
        if (donateMode == 1) {
            if (dataElement.isJsonObject()) {
                JsonObject dataObj = dataElement.getAsJsonObject();
                return validateDonateItem(routeCode, donateMode, typeElement, dataObj);
            }
            VLog.e(TAG, "requestInvalid: donateMode=" + donateMode + ", data is not JsonObject");
            return true;
        }
        if (donateMode == 2) {
            if (dataElement.isJsonArray()) {
                JsonArray dataArray = dataElement.getAsJsonArray();
                // Items are checked in order, and the first invalid one ends validation; an empty
                // array passes.
                for (JsonElement element : dataArray) {
                    JsonObject dataObj = element.getAsJsonObject();
                    boolean result = validateDonateItem(routeCode, donateMode, typeElement, dataObj);
                    if (result) {
                        return result;
                    }
                }
            } else {
                VLog.e(TAG, "requestInvalid: donateMode=" + donateMode + ", data is not JsonArray");
                return true;
            }
        }
        // A donateMode other than 1 or 2 also reaches here and counts as valid.
        return false;
    }

    /**
     * Checks one data item, which needs an entity or an action. On the mix route, type 1 forbids
     * an entity and type 2 forbids an action. For example, type 1 with {"action":{...}} passes,
     * but type 1 with {"entity":{"content":"x"}} fails.
     */
    public final boolean validateDonateItem(int routeCode, int donateMode, JsonElement typeElement, JsonObject dataObj) {
        JsonElement entityElement = dataObj.get("entity");
        JsonElement actionElement = dataObj.get("action");
        if (entityElement == null && actionElement == null) {
            VLog.e(TAG, "requestInvalid: donateMode is " + donateMode + ", entity and action are both null");
            return true;
        }
        if (1000002 == routeCode && typeElement != null) {
            int type = typeElement.getAsInt();
            if (type == 1 && entityElement != null) {
                VLog.e(TAG, "requestInvalid: donateMode is " + donateMode + ", type is " + type + ", entity is not null");
                return true;
            }
            if (type == 2 && actionElement != null) {
                VLog.e(TAG, "requestInvalid: donateMode is " + donateMode + ", type is " + type + ", action is not null");
                return true;
            }
        }
        // Any entity present must contain a content field, whatever the route or type.
        if (entityElement != null && entityElement.getAsJsonObject().get("content") == null) {
            VLog.e(TAG, "requestInvalid: donateMode is " + donateMode + ", content is null");
            return true;
        }
        return false;
    }

    /** 校验记忆请求参数是否有效，注意序列化协议中必填字段。*/
    public final boolean validateMemoryRequest(JsonObject obj) {
        // Returns true when type, source or data is missing. The shape of data is checked later,
        // when routeMemoryDonate or routeMemoryUpdate reads it.
        if (obj.get("type") == null) {
            VLog.e(TAG, "requestInvalid: type is null");
            return true;
        }
        if (obj.get("source") == null) {
            VLog.e(TAG, "requestInvalid: source is null");
            return true;
        }
        if (obj.get("data") == null) {
            VLog.e(TAG, "requestInvalid: data is null");
            return true;
        }
        return false;
    }

    /**
     * Same true-means-invalid convention as validateMemoryRequest but without data, because a
     * delete is described by the fields MemoryDelete reads from the params.
     */
    public final boolean validateDeleteRequest(JsonObject obj) {
        if (obj.get("type") == null) {
            VLog.e(TAG, "requestInvalid: type is null");
            return true;
        }
        if (obj.get("source") == null) {
            VLog.e(TAG, "requestInvalid: source is null");
            return true;
        }
        return false;
    }

    public final DataResponse toDataDonateResponse(ClientOperRequest request, Bundle dataResponse) {
        final DataResponse response;
        if (dataResponse != null) {
            // routeCode and oper come from the provider's bundle, not from the request. A key
            // missing from the bundle reads as 0 through Bundle.getInt.
            int routeCode = dataResponse.getInt("routeCode");
            int respCode = dataResponse.getInt("code");
            int subCode = dataResponse.getInt("subCode");
            int oper = dataResponse.getInt("oper");
            String errorMsg = dataResponse.getString("errorMsg");
            response = new DataResponse.Builder()
                .setRouteCode(routeCode)
                .setCode(respCode)
                .setExtraCode(subCode)
                .setOper(oper)
                .setMessage(errorMsg)
                .build();
        } else {
            // A null bundle means callProvider found no client or caught an exception; it is
            // reported as code 2000.
            response = new DataResponse.Builder()
                .setRouteCode(request.getRouteCode())
                .setCode(2000)
                .setOper(request.getOper())
                .setMessage("aie dataResponse is null")
                .build();
        }
        VLog.d(TAG, "dataDonateRoute request: routeCode=" + request.getRouteCode() +
                ", requestId=" + request.getRequestId() +
                ", requestParams=" + request.getRequestParams() +
                ", oper=" + request.getOper() +
                ", response: code=" + response.getCode() +
                ", subCode=" + response.getExtraCode() +
                ", errorMsg=" + response.getMessage());
        return response;
    }

    public final DataResponse toMemoryResponse(ClientOperRequest request, MemoryResult memoryResult) {
        final DataResponse response;
        if (memoryResult != null) {
            // MemoryKit code 10000 maps to code 1000, and any other code maps to 2000. Both keep
            // MemoryKit's code in extraCode and its message; for example, a result with code 10001
            // yields code 2000 with extraCode 10001.
            if (memoryResult.getCode() == 10000) {
                response = new DataResponse.Builder()
                    .setRouteCode(request.getRouteCode())
                    .setCode(1000)
                    .setExtraCode(memoryResult.getCode())
                    .setOper(request.getOper())
                    .setMessage(memoryResult.getMessage())
                    .build();
            } else {
                response = new DataResponse.Builder()
                    .setRouteCode(request.getRouteCode())
                    .setCode(2000)
                    .setExtraCode(memoryResult.getCode())
                    .setOper(request.getOper())
                    .setMessage(memoryResult.getMessage())
                    .build();
            }
        } else {
            // A null result yields code 2000 with no extraCode.
            response = new DataResponse.Builder()
                .setRouteCode(request.getRouteCode())
                .setCode(2000)
                .setOper(request.getOper())
                .setMessage("aie memoryResult is null")
                .build();
        }
        VLog.d(TAG, "toMemoryResponse request: routeCode=" + request.getRouteCode() +
                ", requestId=" + request.getRequestId() +
                ", requestParams=" + request.getRequestParams() +
                ", oper=" + request.getOper() +
                ", memoryResult=" + memoryResult +
                ", response: code=" + response.getCode() +
                ", subCode=" + response.getExtraCode() +
                ", errorMsg=" + response.getMessage());
        return response;
    }

    public final DataResponse toMixDonateResponse(ClientOperRequest request, int donateMode,
                                             boolean supportNewDonate,
                                             String dataRequestString, String intentRequestString,
                                             Bundle dataResponse, Bundle intentResponse) {
        // Without new donate support, only the intent reply counts: respCode 0 gives code 1000,
        // and any other value or a missing reply gives code 2000.
        if (!supportNewDonate) {
            if (intentResponse != null) {
                if (intentResponse.getInt(RESULT_CODE) == 0) {
                    return new DataResponse.Builder()
                        .setRouteCode(request.getRouteCode())
                        .setCode(1000)
                        .setOper(request.getOper())
                        .build();
                }
                return new DataResponse.Builder()
                    .setRouteCode(request.getRouteCode())
                    .setCode(2000)
                    .setOper(request.getOper())
                    .setMessage("aie intentResponse fail")
                    .build();
            }
            return new DataResponse.Builder()
                .setRouteCode(request.getRouteCode())
                .setCode(2000)
                .setOper(request.getOper())
                .setMessage("aie intentResponse fail")
                .build();
        }
        // -1 marks values not read from a reply, so the log line below shows -1 when either bundle
        // was missing.
        int dataRespCode = -1;
        int dataSubCode = -1;
        int intentRespCode = -1;
        String dataErrorMsg = null;
        DataResponse response;
        // With new donate support, both replies must be present, or the result is code 2000.
        if (dataResponse != null && intentResponse != null) {
            dataRespCode = dataResponse.getInt("code");
            dataSubCode = dataResponse.getInt("subCode");
            dataErrorMsg = dataResponse.getString("errorMsg");
            intentRespCode = intentResponse.getInt(RESULT_CODE);
            // When the intent side succeeds, the reply carries the data provider's code, subCode
            // and message. For example, intent respCode 0 with data code 2000 yields 2000, and
            // intent respCode 1 yields 2000 whatever the data side returned.
            if (intentRespCode == 0) {
                response = new DataResponse.Builder()
                    .setRouteCode(request.getRouteCode())
                    .setCode(dataRespCode)
                    .setExtraCode(dataSubCode)
                    .setOper(request.getOper())
                    .setMessage(dataErrorMsg)
                    .build();
            } else {
                response = new DataResponse.Builder()
                    .setRouteCode(request.getRouteCode())
                    .setCode(2000)
                    .setOper(request.getOper())
                    .setMessage("aie intentResponse fail")
                    .build();
            }
        } else {
            response = new DataResponse.Builder()
                .setRouteCode(request.getRouteCode())
                .setCode(2000)
                .setOper(request.getOper())
                .setMessage("aie dataResponse or intentResponse is null")
                .build();
        }
        VLog.d(TAG, "mixDonateRoute request: routeCode=" + request.getRouteCode() +
                ", requestId=" + request.getRequestId() +
                ", donateMode=" + donateMode +
                ", dataRequest=" + dataRequestString +
                ", intentRequest=" + intentRequestString +
                ", oper=" + request.getOper() +
                ", dataResponse: code=" + dataRespCode +
                ", subCode=" + dataSubCode +
                ", errorMsg=" + dataErrorMsg +
                ", intentResponse: respCode=" + intentRespCode +
                ", mixResponse: code=" + response.getCode());
        return response;
    }


    /** 调用Provider的call接口传递数据。*/
    public final Bundle callProvider(ClientOperRequest request, String method, String arg, Bundle bundle) {
        // An unstable client for the request's own URI is acquired on every call and closed by
        // try-with-resources when the call returns.
        try (final ContentProviderClient client = context.getContentResolver()
            .acquireUnstableContentProviderClient(Uri.parse(request.getUri()))) {
            if (client != null) {
                VLog.d(TAG, "call method=" + method + ", arg=" + arg);
                // The caller constant goes in as the provider call's method and the operation name
                // as its arg, which matches how the route methods pass them.
                return client.call(method, arg, bundle);
            }
        } catch (Exception e) {
            VLog.e(TAG, "call exception method=" + method + ", arg=" + arg + ", e=" + e);
        }
        // Null is returned when no provider matches the URI or the call throws; callers turn null
        // into a code 2000 reply.
        return null;
    }

    public final void handleDataDelete(ClientOperRequest request) {
    }

    public final void handleDataUpdate(ClientOperRequest request) {
    }
}
