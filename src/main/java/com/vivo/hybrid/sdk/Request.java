/*
 * Request sent to or received from the platform, identified by id, requestKey and clientPkg, with
 * an optional action, a timeout and a parameter map. toJsonString writes it under "Request_m*"
 * keys and fromJsonString rebuilds it, flattening String[] values into one string joined by
 * "__@@__" and splitting them back on parse. Generated ids come from one static AtomicInteger
 * shared by all instances in the process. equals and hashCode use the same three identifying
 * fields, so requests with equal ids, keys and packages match whatever their params.
 */
package com.vivo.hybrid.sdk;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

import vivo.util.VLog;

public class Request {
   /**
    * incrementAndGet adds before returning, so the first generated id is 2.
    */
   public static AtomicInteger ID_SEQUENCE = new AtomicInteger(1);
   public String action;
   public String clientPkg;
   public int id;
   /**
    * The put methods store Integer, String, Boolean or String[] values; toJsonString also handles
    * HybridMessage values and getHybridMessage reads them.
    */
   public Map<String, Object> params = new HashMap<>();
   public String requestKey;
   public long timeout;

   /**
    * Keeps the given id instead of generating one, which lets fromJsonString restore the sender's
    * id.
    */
   public Request(int id, String requestKey, String clientPkg) {
      this.id = id;
      this.requestKey = requestKey;
      this.clientPkg = clientPkg;
   }

   public Request(String requestKey) {
      this.id = generateId();
      this.requestKey = requestKey;
   }

   public Request(String requestKey, String clientPkg) {
      this.id = generateId();
      this.requestKey = requestKey;
      this.clientPkg = clientPkg;
   }

   public static Request fromJsonString(String jsonString) {
      if (TextUtils.isEmpty(jsonString)) {
         return null;
      } else {
         try {
            JSONObject jsonObject = new JSONObject(jsonString);
            int id = jsonObject.optInt("Request_mId");
            String requestKey = jsonObject.optString("Request_mRequestKey");
            String clientPkg = jsonObject.optString("Request_mClientPkg");
            long timeout = jsonObject.optLong("Request_mTimeout");
            JSONObject params = jsonObject.optJSONObject("Request_mParams");
            String action = jsonObject.optString("Request_mAction");
            // A missing id reads as 0 and passes; only a negative id, an empty key or an empty
            // package rejects the input.
            if (id < 0 || TextUtils.isEmpty(requestKey) || TextUtils.isEmpty(clientPkg)) {
               VLog.e("SDK.HybridRequest", "id, requestKey or clientPkg not satisfying the conditions");
               return null;
            }

            Request request = new Request(id, requestKey, clientPkg);
            if (!TextUtils.isEmpty(action)) {
               request.setAction(action);
            }

            // A missing timeout reads as 0, which getTimeout later reports as 30000.
            request.setTimeout(timeout);
            if (params != null) {
               Iterator<String> it = params.keys();

               while(it.hasNext()) {
                  String key = it.next();
                  // optString turns every stored value into text, so after parsing each param is a
                  // String or String[]; an int put as 5 comes back as "5".
                  String value = params.optString(key);
                  if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                     // String arrays are stored joined by the "__@@__" separator
                     if (value.contains("__@@__")) {
                        // split drops trailing empty strings, so "a__@@__b__@@__" gives ["a","b"]
                        // and a one-element "a__@@__" gives ["a"]; an empty array was written as
                        // "" and is skipped by the check above.
                        request.putStringArray(key, value.split("__@@__"));
                     } else {
                        request.putString(key, value);
                     }
                  }
               }
            }

            return request;
         } catch (JSONException e) {
            VLog.e("SDK.HybridRequest", "fromJsonString exception: ", e);
            return null;
         }
      }
   }

   public static int generateId() {
      return ID_SEQUENCE.incrementAndGet();
   }

   /**
    * Each call builds a new request with a new id and returns only its JSON form.
    */
   public static String getMessageRequest(String sourceChannelId, String clientPkg) {
      Request request = new Request("receiveMessage", clientPkg);
      request.putString("sourceChannelId", sourceChannelId);
      return request.toJsonString();
   }

   public static String getRegisterMessageChannelRequest(String clientPkg) {
      Request request = new Request("registerMessageChannel", clientPkg);
      return request.toJsonString();
   }

   public void putInt(String key, int value) {
      if (!TextUtils.isEmpty(key)) {
         this.params.put(key, value);
      }
   }

   /**
    * Empty values are skipped, whereas putInt and putBoolean check only the key.
    */
   public void putString(String key, String value) {
      if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
         this.params.put(key, value);
      }
   }

   public void putBoolean(String key, boolean value) {
      if (!TextUtils.isEmpty(key)) {
         this.params.put(key, value);
      }
   }

   public void putStringArray(String key, String[] value) {
      if (!TextUtils.isEmpty(key) && value != null) {
         this.params.put(key, value);
      }
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      } else if (!(o instanceof Request)) {
         return false;
      } else {
         Request request = (Request)o;
         return this.id == request.getId() && TextUtils.equals(this.requestKey, request.requestKey) && TextUtils.equals(this.clientPkg, request.clientPkg);
      }
   }

   public HybridMessage getHybridMessage(String key) {
      Object value = this.params.get(key);
      // A null result, whatever ValueConverter's reason, is logged with the key and value and
      // still returned.
      HybridMessage hybridMessage = ValueConverter.toHybridMessage(value);
      if (hybridMessage == null) {
         VLog.e("SDK.HybridRequest", "getHybridMessage, type missed, value = " + value + ", key = " + key);
      }

      return hybridMessage;
   }

   public int getId() {
      return this.id;
   }

   @Override
   public int hashCode() {
      return Arrays.hashCode(new Object[]{this.id, this.requestKey, this.clientPkg});
   }

   public String getRequestKey() {
      return this.requestKey;
   }

   public String getString(String key) {
      Object value = this.params.get(key);
      String stringValue = ValueConverter.toStringValue(value);
      if (stringValue == null) {
         VLog.e("SDK.HybridRequest", "getString, type missed, value = " + value + ", key = " + key);
      }

      return stringValue;
   }

   public long getTimeout() {
      // A timeout of 0 or below reads as 30000; the raw field is what toJsonString writes.
      return this.timeout <= 0L ? 30000L : this.timeout;
   }

   public void setAction(String action) {
      if (!TextUtils.isEmpty(action)) {
         this.action = action;
      }
   }

   public void setClientPkg(String clientPkg) {
      this.clientPkg = clientPkg;
   }

   public void setTimeout(long timeout) {
      this.timeout = timeout;
   }

   public String toJsonString() {
      JSONObject object = new JSONObject();

      try {
         object.put("Request_mId", this.id);
         object.put("Request_mRequestKey", this.requestKey);
         object.put("Request_mClientPkg", this.clientPkg);
         object.put("Request_mTimeout", this.timeout);
         if (!TextUtils.isEmpty(this.action)) {
            object.put("Request_mAction", this.action);
         }

         if (this.params != null && this.params.size() > 0) {
            JSONObject params = new JSONObject();
            Iterator<Map.Entry<String, Object>> iterator = this.params.entrySet().iterator();

            while(iterator.hasNext()) {
               Map.Entry<String, Object> entry = iterator.next();
               String key = entry.getKey();
               Object value = entry.getValue();
               if (!TextUtils.isEmpty(key)) {
                  // Every element is followed by the separator, including the last: {"a","b"}
                  // becomes "a__@@__b__@@__".
                  if (value instanceof String[]) {
                     String[] values = (String[])value;
                     StringBuilder sb = new StringBuilder();

                     for(int i = 0; i < values.length; ++i) {
                        sb.append(values[i]);
                        sb.append("__@@__");
                     }

                     params.put(key, sb.toString());
                  } else if (value instanceof HybridMessage) {
                     // Stored as that message's JSON text, which fromJsonString later returns as a
                     // plain String param.
                     params.put(key, ((HybridMessage)value).toJsonString());
                  } else {
                     params.put(key, value);
                  }
               }
            }

            // The params key is left out when no entry had a non-empty key.
            if (params.length() > 0) {
               object.put("Request_mParams", params);
            }
         }
      } catch (JSONException e) {
         VLog.e("SDK.HybridRequest", "toJsonString JSONException: ", e);
      }

      return object.toString();
   }

   @Override
   public String toString() {
      return "Request{mId = " + this.id + ", mRequestKey = " + this.requestKey + ", mClientPkg = " + this.clientPkg + ", mTimeout = " + this.timeout + "}";
   }
}
