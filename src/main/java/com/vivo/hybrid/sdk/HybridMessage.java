/*
 * Message value carrying a code, a data string, a source channel id, an extra JSON object and a
 * size. Instances come only from Builder.build, which replaces null data and sourceChannelId with
 * "" and a null extra with an empty JSONObject before the private constructor runs. The
 * constructor keeps an explicit size or estimates one from data and extra. toJsonString and
 * fromJsonString convert to and from JSON under the KEY_* names, and a missing size on parse leads
 * to a fresh estimate.
 */
package com.vivo.hybrid.sdk;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import vivo.util.VLog;

public class HybridMessage {
   public static String TAG = "HybridMessage";
   public static String KEY_CODE = "code";
   public static String KEY_DATA = "data";
   public static String KEY_SOURCE_CHANNEL_ID = "sourceChannelId";
   public static String KEY_EXTRA = "extra";
   public static String KEY_SIZE = "size";
   public int code;
   public String data;
   public String sourceChannelId;
   public JSONObject extra;
   /**
    * 0 means no size was given; it is also what a parsed message without a size key gets, so the
    * constructor then estimates.
    */
   public long size = 0L;

   private HybridMessage(Builder builder) {
      this.code = builder.code;
      this.data = builder.data;
      this.sourceChannelId = builder.sourceChannelId;
      this.extra = builder.extra;
      // Without an explicit size, use twice the byte length of data and extra
      if (builder.size == 0L) {
         if (!TextUtils.isEmpty(this.data)) {
            // getBytes uses the platform default charset, so data "abc" gives 3 bytes and a size
            // of 6.
            this.size = (long)(this.data.getBytes().length * 2);
         }

         // After build extra is never null, so even an empty extra "{}" adds 4; data "abc" with
         // empty extra gives a size of 10.
         if (this.extra != null) {
            this.size += (long)(this.extra.toString().getBytes().length * 2);
         }
      } else {
         this.size = builder.size;
      }

   }

   public static String getTag() {
      return TAG;
   }

   public static HybridMessage fromJsonString(String json) {
      if (TextUtils.isEmpty(json)) {
         VLog.d(TAG, "fromJsonString error : json is empty.");
         return null;
      } else {
         try {
            JSONObject jsonObject = new JSONObject(json);
            // extra is read back through its string form; if the key is absent optString gives "",
            // new JSONObject("") throws, and the method returns null for the whole message.
            JSONObject extra = new JSONObject(jsonObject.optString(KEY_EXTRA));
            // A missing code becomes 0 and a missing size becomes 0, which triggers the estimate
            // in the constructor.
            HybridMessage message = (new Builder(jsonObject.optInt(KEY_CODE))).setData(jsonObject.optString(KEY_DATA)).setSourceChannelId(jsonObject.optString(KEY_SOURCE_CHANNEL_ID)).setExtra(extra).setSize(jsonObject.optLong(KEY_SIZE)).build();
            return message;
         } catch (Exception e) {
            Log.e(TAG, "Fail from Json to HybridMessage ", e);
            return null;
         }
      }
   }

   public long getSize() {
      return this.size;
   }

   public String toJsonString() {
      JSONObject jsonObject = new JSONObject();

      try {
         jsonObject.put(KEY_CODE, this.code);
         jsonObject.put(KEY_DATA, this.data);
         jsonObject.put(KEY_SOURCE_CHANNEL_ID, this.sourceChannelId);
         // extra is written as a nested object, which fromJsonString reads back with optString and
         // parses again.
         jsonObject.put(KEY_EXTRA, this.extra);
         jsonObject.put(KEY_SIZE, this.size);
      } catch (JSONException e) {
         Log.e(TAG, "HybridMessage toJsonString fail ", e);
      }

      return jsonObject.toString();
   }

   public static class Builder {
      public String data;
      public long size;
      public String sourceChannelId;
      public int code;
      public JSONObject extra;

      public Builder(int code) {
         this.code = code;
      }

      /**
       * Defaults are written into the builder's own fields, so a second build on the same builder
       * sees them.
       */
      public HybridMessage build() {
         if (this.data == null) {
            this.data = "";
         } else {
            VLog.d(HybridMessage.getTag(), "data is not null");
         }

         if (this.sourceChannelId == null) {
            this.sourceChannelId = "";
         } else {
            VLog.d(HybridMessage.getTag(), "sourceChannelId is not null");
         }

         if (this.extra == null) {
            this.extra = new JSONObject();
         } else {
            VLog.d(HybridMessage.getTag(), "extra is not null");
         }

         return new HybridMessage(this);
      }

      public Builder setData(String data) {
         this.data = data;
         return this;
      }

      /**
       * Unlike setData and setSourceChannelId, this already swaps null for an empty object before
       * build runs.
       */
      public Builder setExtra(JSONObject extra) {
         if (extra == null) {
            this.extra = new JSONObject();
         } else {
            this.extra = extra;
         }

         return this;
      }

      public Builder setSize(long size) {
         this.size = size;
         return this;
      }

      public Builder setSourceChannelId(String sourceChannelId) {
         this.sourceChannelId = sourceChannelId;
         return this;
      }
   }
}
