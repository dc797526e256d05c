/*
 * Converts the open-interface search types to and from JSON text using org.json.
 * createQueryFromJson and createJsonFromQuery map a CustomQuery to keys such as operator,
 * sort_field and three filter arrays. createJsonString and createSearchData map a SearchData (its
 * items, elements, weights, pinyin sets and token list) to one package object whose data array
 * holds one object per item. The two deprecated methods handle an older layout in which each field
 * holds a single value and a weight instead of a value list. Every method returns null on null
 * input, and on a JSONException it logs the error and returns null.
 */
package com.vivo.globalsearch.openinterface.data;

import android.text.TextUtils;

import com.vivo.globalsearch.model.utils.Logit;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataUtil {

    private static final String TAG = "GlobalSearch.DataUtil";

    /**
     * Builds a CustomQuery from JSON and applies only the keys that are present, so absent keys
     * leave the query's own defaults. The result is null for null input or when any typed read
     * fails. For example, an operator given as "abc" makes getInt throw, and the whole query is
     * dropped rather than returned half filled.
     */
    public static CustomQuery createQueryFromJson(String jsonString) {
        if (jsonString == null) {
            return null;
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonString);

            CustomQuery query = new CustomQuery();

            if (jsonObject.has("operator")) {
                query.setSearchType(jsonObject.getInt("operator"));
            }
            if (jsonObject.has("sort_field")) {
                String filed = jsonObject.optString("sort_field");
                // optBoolean yields false when sort_desc is absent, so a sort field given alone is
                // passed with false.
                boolean isDesc = jsonObject.optBoolean("sort_desc");
                query.setKeywordAndEnabled(filed, isDesc);
            }
            if (jsonObject.has("max_result_size")) {
                query.setMaxCount(jsonObject.getInt("max_result_size"));
            }
            // Paging is set only when both page_index and page_size are present; either key alone
            // is ignored.
            if (jsonObject.has("page_index") && jsonObject.has("page_size")) {
                query.setRange(jsonObject.getInt("page_index"), jsonObject.getInt("page_size"));
            }
            if (jsonObject.has("prefix_field")) {
                // optJSONArray returns null when the key holds something other than an array, so
                // such a value is skipped without failing the parse; the same holds for the two
                // filter keys below.
                JSONArray array = jsonObject.optJSONArray("prefix_field");
                if (array != null) {
                    for (int i = 0; i < array.length(); ++i) {
                        query.addPackageFilter(array.getString(i));
                    }
                }
            }
            if (jsonObject.has("subfix_field")) {
                JSONArray array = jsonObject.optJSONArray("subfix_field");
                if (array != null) {
                    for (int i = 0; i < array.length(); ++i) {
                        query.addTypeFilter(array.getString(i));
                    }
                }
            }
            if (jsonObject.has("wild_field")) {
                JSONArray array = jsonObject.optJSONArray("wild_field");
                if (array != null) {
                    for (int i = 0; i < array.length(); ++i) {
                        query.addTagFilter(array.getString(i));
                    }
                }
            }

            return query;
        } catch (JSONException e) {
            Logit.e(TAG, "createQueryFromJson exception!", e);
        }
        return null;
    }

    /**
     * Serialises a CustomQuery into the keys createQueryFromJson reads. operator is always
     * written, so even a default query yields an object with that key. The other keys are written
     * only when the query has a value for them.
     */
    public static String createJsonFromQuery(CustomQuery query) {
        if (query == null) {
            return null;
        }

        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("operator", query.getSearchType());
            String sortFiled = query.getKeyword();
            if (sortFiled != null) {
                jsonObject.put("sort_field", sortFiled);
                // sort_desc is written only alongside sort_field, because the reader uses it only
                // when sort_field is present.
                jsonObject.put("sort_desc", query.isEnabled());
            }
            // A max count of zero or below counts as unset and is omitted.
            if (query.getMaxCount() > 0) {
                jsonObject.put("max_result_size", query.getMaxCount());
            }

            if (query.getStartPosition() > 0) {
                jsonObject.put("page_size", query.getStartPosition());
            }

            if (query.getEndPosition() >= 0) {
                jsonObject.put("page_index", query.getEndPosition());
            }

            // Each non-empty filter list becomes a JSON array under the key the reader uses for
            // it; an empty list writes no key at all.
            if (query.getPackageFilters().size() > 0) {
                JSONArray array = new JSONArray();
                for (String p : query.getPackageFilters()) {
                    array.put(p);
                }
                jsonObject.put("prefix_field", array);
            }

            if (query.getTypeFilters().size() > 0) {
                JSONArray array = new JSONArray();
                for (String t : query.getTypeFilters()) {
                    array.put(t);
                }
                jsonObject.put("subfix_field", array);
            }

            if (query.getTagFilters().size() > 0) {
                JSONArray array = new JSONArray();
                for (String w : query.getTagFilters()) {
                    array.put(w);
                }
                jsonObject.put("wild_field", array);
            }

            return jsonObject.toString();
        } catch (JSONException e) {
            Logit.e(TAG, "createJsonString exception!", e);
            return null;
        }
    }

    /**
     * Serialises SearchData in the current layout; the result is null when data is null or has no
     * items. The keys _packageName, type and source are always written. The keys weight,
     * simple_pinyin, full_pinyin and tokenList are written only when non-empty. Each item becomes
     * an object holding _id plus one key per element that has values.
     */
    public static String createJsonString(SearchData data) {

        if (data == null || data.getItems().size() == 0) { // data can not empty
            return null;
        }
        /*
         * format: { "_packageName": "org.test", "data": [{ "_id": "id", "field1":
         * [["data1","data1",...], weight], "field2": [["data2","data2",...],
         * weight], ... }, {...}, ...] }
         */

        try {
            JSONObject jsonData = new JSONObject();
            jsonData.put("_packageName", data.getPackageName());
            jsonData.put("type", data.getType());
            jsonData.put("source", data.getSource());
            // Each weight entry becomes a two-element array [key, value], so key "title" with 2.5f
            // gives ["title",2.5]. Entries follow HashMap iteration order, not the order they were
            // put.
            if (data.getWeights().size() > 0) {
                JSONArray weights = new JSONArray();
                for (String id : data.getWeights().keySet()) {
                    JSONArray weight = new JSONArray();
                    weight.put(id);
                    weight.put(data.getWeights().get(id));
                    weights.put(weight);
                }
                jsonData.put("weight", weights);
            }
            // The pinyin collections are HashSets, so array order is unspecified and duplicate
            // strings were already merged when added.
            if (data.getSimplePinyin().size() > 0) {
                JSONArray spinyin = new JSONArray();
                for (String id : data.getSimplePinyin()) {
                    spinyin.put(id);
                }
                jsonData.put("simple_pinyin", spinyin);
            }
            if (data.getFullPinyin().size() > 0) {
                JSONArray fpinyin = new JSONArray();
                for (String id : data.getFullPinyin()) {
                    fpinyin.put(id);
                }
                jsonData.put("full_pinyin", fpinyin);
            }
            JSONArray searchItems = new JSONArray();
            JSONObject searchItem;
            for (SearchItem item : data.getItems()) {
                searchItem = new JSONObject();
                searchItem.put("_id", item.getId());
                if (item.getElements() != null) {
                    for (Element field : item.getElements()) {

                        ArrayList<String> values = field.getValues();

                        // An element with no values is left out of the item, so it does not come
                        // back when createSearchData reads the text.
                        if (values.size() > 0) {

                            JSONArray fieldValues = new JSONArray();
                            for (int i = 0; i < values.size(); i++) {
                                fieldValues.put(i, values.get(i));
                            }
                            // Example: element "title" with values ["a","b"] and weight 3 is
                            // written as "title":[["a","b"],3].
                            JSONArray obj = new JSONArray();
                            obj.put(0, fieldValues);
                            obj.put(1, field.getWeight());

                            // JSONObject.put replaces an existing key, so when two elements share
                            // a field name only the later one remains in the item object.
                            searchItem.put(field.getField(), obj);
                        }
                    }
                }
                searchItems.put(searchItem);
            }
            jsonData.put("data", searchItems);
            if (data.getTokenList() != null && data.getTokenList().size() > 0) {
                JSONArray tokenarrays = new JSONArray();
                for (String str : data.getTokenList()) {
                    tokenarrays.put(str);
                }
                jsonData.put("tokenList", tokenarrays);
            }

            return jsonData.toString();

        } catch (JSONException e) {
            Logit.e(TAG, "createJsonString exception!", e);
        }
        return null;
    }

    /**
     * Parses text in the createJsonString layout back into SearchData. _packageName and data are
     * required, and a missing one returns null; all other keys are optional. Any JSONException
     * aborts the whole parse and returns null, for example a data entry that is not an object or
     * an item key other than _id whose value is not an array.
     */
    public static SearchData createSearchData(String jsonString) {
        if (jsonString == null) {
            return null;
        }
        /*
         * format: { "_packageName": "org.test", "data": [{ "_id": "id", "field1":
         * [["data1","data1",...], weight], "field2": [["data2","data2",...],
         * weight], ... }, {...}, ...] }
         */
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            if (!jsonObject.has("_packageName")) {
                return null;
            }
            String packageName = jsonObject.getString("_packageName");

            if (packageName == null) {
                Logit.d(TAG, "parseData: packageName not equal!");
                return null;
            }

            if (!jsonObject.has("data")) {
                return null;
            }

            // -1 marks a missing type. Any non-negative value goes to the typed constructor,
            // including the 1000 that an untyped SearchData writes, so that value survives a round
            // trip. The guard keeps negative values away from that constructor, which throws for
            // them.
            int type = -1;
            if (jsonObject.has("type")) {
                type = jsonObject.getInt("type");
            }

            SearchData data;
            if (type < 0) {
                data = new SearchData(packageName);
            } else {
                data = new SearchData(packageName, type);
            }

            // optString gives an empty string for a missing source, and the isEmpty check then
            // leaves the SearchData's source unset.
            String source = jsonObject.optString("source");
            if (!TextUtils.isEmpty(source)) {
                data.setSource(source);
            }

            if (jsonObject.has("weight")) {
                JSONArray weights = jsonObject.optJSONArray("weight");

                if (weights != null) {
                    for (int i = 0; i < weights.length(); ++i) {
                        JSONArray weight = weights.getJSONArray(i);
                        // Entries that are not exactly two-element arrays are skipped. The value
                        // is read as a string and converted with Float.valueOf, so both 2.5 and
                        // "2.5" yield 2.5f.
                        if (weight != null && weight.length() == 2) {
                            data.putWeight(weight.getString(0), Float.valueOf(weight.getString(1)));
                        }
                    }
                }
            }

            if (jsonObject.has("simple_pinyin")) {
                JSONArray spinyin = jsonObject.optJSONArray("simple_pinyin");
                if (spinyin != null) {
                    for (int i = 0; i < spinyin.length(); i++) {
                        String weight = spinyin.optString(i);
                        if (weight != null) {
                            data.addSimplePinyin(weight);
                        }
                    }
                }
            }

            if (jsonObject.has("full_pinyin")) {
                JSONArray fpinyin = jsonObject.optJSONArray("full_pinyin");
                if (fpinyin != null) {
                    for (int i = 0; i < fpinyin.length(); i++) {
                        String weight = fpinyin.optString(i);
                        if (weight != null) {
                            data.addFullPinyin(weight);
                        }
                    }
                }
            }
            // getJSONArray throws when data is not an array, which ends the parse with null.
            JSONArray searchJsonitems = jsonObject.getJSONArray("data");

            if (searchJsonitems != null) {
                for (int i = 0; i < searchJsonitems.length(); i++) {
                    JSONObject item = searchJsonitems.getJSONObject(i);
                    // Items without _id are skipped; every other key of an item is taken as a
                    // field name.
                    if (item.has("_id")) {
                        SearchItem sitem = new SearchItem(item.getString("_id"));
                        Iterator<String> iterator = item.keys();
                        while (iterator.hasNext()) {
                            String name = iterator.next();
                            if ("_id".equals(name)) {
                                continue;
                            }
                            JSONArray element = item.getJSONArray(name);
                            // A field array whose length is not 2 is ignored, and a missing or
                            // non-numeric weight becomes 0 through optInt. An empty value list
                            // drops the element, matching how createJsonString omits elements with
                            // no values.
                            if (element != null && element.length() == 2) {
                                JSONArray values = element.optJSONArray(0);
                                int weight = element.optInt(1);
                                if (values != null && values.length() > 0) {
                                    ArrayList<String> valueslist = new ArrayList<String>();
                                    for (int j = 0; j < values.length(); j++) {
                                        String value = values.optString(j);
                                        if (value != null) {
                                            valueslist.add(value);
                                        }
                                    }
                                    sitem.addElement(new Element(name, valueslist, weight));
                                }
                            }
                        }
                        data.addItem(sitem);
                    }
                }

            }
            if (jsonObject.has("tokenList")) {
                // When tokenList is present it must be an array; otherwise getJSONArray throws and
                // the parse returns null.
                JSONArray tokenjsons = jsonObject.getJSONArray("tokenList");
                if (tokenjsons != null) {
                    ArrayList<String> tokenList = new ArrayList<String>();
                    for (int j = 0; j < tokenjsons.length(); j++) {
                        tokenList.add(tokenjsons.getString(j));
                    }
                    data.setTokenList(tokenList);
                }
            }

            return data;
        } catch (JSONException e) {
            Logit.e(TAG, "parseJsonString exception!", e);
        }
        return null;
    }

    /**
     * Older writer: each element is written as [firstValue, weight], keeping only the first value,
     * or "" when the list is empty. Unlike createJsonString, it writes no source, weight or pinyin
     * keys. For example, "title" with ["a","b"] and weight 3 becomes "title":["a",3].
     */
    @Deprecated
    public static String generateJsonString(SearchData data) {

        if (data == null || data.getItems().size() == 0) { // data can not empty
            return null;
        }
        /*
         * format: { "_packageName": "org.test", "data": [{ "_id": "id", "field1":
         * [["data1","data1",...], weight], "field2": [["data2","data2",...],
         * weight], ... }, {...}, ...] }
         */

        try {
            JSONObject jsonData = new JSONObject();
            jsonData.put("_packageName", data.getPackageName());
            jsonData.put("type", data.getType());
            JSONArray searchItems = new JSONArray();
            JSONObject searchItem;
            for (SearchItem item : data.getItems()) {
                searchItem = new JSONObject();
                searchItem.put("_id", item.getId());
                if (item.getElements() != null) {
                    for (Element field : item.getElements()) {

                        JSONArray fieldValues = new JSONArray();
                        fieldValues.put(0,
                                field.getValues().size() > 0 ? field.getValues().get(0) : "");
                        fieldValues.put(1, field.getWeight());

                        searchItem.put(field.getField(), fieldValues);
                    }
                }
                searchItems.put(searchItem);
            }
            jsonData.put("data", searchItems);
            if (data.getTokenList() != null && data.getTokenList().size() > 0) {
                JSONArray tokenarrays = new JSONArray();
                for (String str : data.getTokenList()) {
                    tokenarrays.put(str);
                }
                jsonData.put("tokenList", tokenarrays);
            }

            return jsonData.toString();

        } catch (JSONException e) {
            Logit.e(TAG, "generateJsonString exception!", e);
        }
        return null;
    }

    /**
     * Older reader for the [value, weight] layout; each field becomes an Element holding one
     * value.
     */
    @Deprecated
    public static SearchData parseJsonString(String jsonString) {
        if (jsonString == null) {
            return null;
        }
        /*
         * format: { "_packageName": "org.test", "data": [{ "_id": "id", "field1":
         * [["data1","data1",...], weight], "field2": [["data2","data2",...],
         * weight], ... }, {...}, ...] }
         */
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            if (!jsonObject.has("_packageName")) {
                return null;
            }
            String packageName = jsonObject.getString("_packageName");

            if (packageName == null) {
                Logit.d(TAG, "parseData: packageName not equal!");
                return null;
            }

            if (!jsonObject.has("data")) {
                return null;
            }

            int type = -1;
            if (jsonObject.has("type")) {
                type = jsonObject.getInt("type");
            }

            SearchData data;
            // A type of 1000 or above falls back to the untyped constructor, as does a missing or
            // negative one, and that constructor sets the type to 1000. So a stored 1500 reads
            // back as 1000.
            if (type < 0 || type >= 1000) {
                data = new SearchData(packageName);
            } else {
                data = new SearchData(packageName, type);
            }

            JSONArray searchJsonitems = jsonObject.getJSONArray("data");

            if (searchJsonitems != null) {
                for (int i = 0; i < searchJsonitems.length(); i++) {
                    JSONObject item = searchJsonitems.getJSONObject(i);
                    if (item.has("_id")) {
                        SearchItem sitem = new SearchItem(item.getString("_id"));
                        Iterator<String> iterator = item.keys();
                        while (iterator.hasNext()) {
                            String name = iterator.next();
                            if ("_id".equals(name)) {
                                continue;
                            }
                            JSONArray element = item.getJSONArray(name);
                            // getInt(1) throws on a non-numeric weight, so here, unlike
                            // createSearchData, a bad weight ends the whole parse with null.
                            if (element != null && element.length() == 2) {
                                sitem.addElement(
                                        new Element(name, element.getString(0), element.getInt(1)));
                            }
                        }
                        data.addItem(sitem);
                    }
                }

            }
            if (jsonObject.has("tokenList")) {
                JSONArray tokenjsons = jsonObject.getJSONArray("tokenList");
                if (tokenjsons != null) {
                    ArrayList<String> tokenList = new ArrayList<String>();
                    for (int j = 0; j < tokenjsons.length(); j++) {
                        tokenList.add(tokenjsons.getString(j));
                    }
                    data.setTokenList(tokenList);
                }
            }
            return data;
        } catch (JSONException e) {
            Logit.e(TAG, "parseJsonString exception!", e);
        }
        return null;
    }
}
