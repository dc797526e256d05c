/*
 * Holds a three-level region tree: top-level entities, each with child entities that in turn hold
 * leaf entities, built from JSON by parserData. getNames and getChildNames flatten one level into
 * a String array, and indexOfName and indexOfChild map a name back to its position in that array,
 * so a picker can show the names and preselect one. Both lookups return 0 for an empty name and
 * for a name that isn't found.
 */
package com.vivo.health.mine.dialog;

import android.text.TextUtils;

import com.vivo.framework.utils.JsonParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Regions {

    List<RegionEntity> entities = new ArrayList<>();

    public void addEntity(RegionEntity entity) {
        entities.add(entity);
    }

    public String[] getNames() {
        List<String> list = new ArrayList<>();
        for (RegionEntity entity : entities) {
            list.add(entity.getName());
        }
        // The array is sized exactly to the list, so toArray fills and returns this same array.
        String[] strs = new String[list.size()];
        list.toArray(strs);
        return strs;
    }

    /**
     * Linear search using equals; when names repeat the first match wins, and a miss can't be told
     * apart from a match at index 0.
     */
    public int indexOfName(String name) {
        if (TextUtils.isEmpty(name)) {
            return 0;  //给定值为空时，默认取第一个
        }
        for (int i = 0; i < entities.size(); i++) {
            if (name.equals(entities.get(i).getName())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Returns the live list, so changes made through it alter this object.
     */
    public List<RegionEntity> getEntities() {
        return entities;
    }

    public static class RegionEntity {

        private String name;

        private List<RegionEntity> children;

        /**
         * children starts as an empty list, so getChildren and getChildNames never see null.
         */
        public RegionEntity(String name) {
            this.name = name;
            this.children = new ArrayList<>();
        }

        public String getName() {
            return name;
        }

        public List<RegionEntity> getChildren() {
            return children;
        }

        public String[] getChildNames() {
            List<String> list = new ArrayList<>();
            for (RegionEntity entity : children) {
                list.add(entity.getName());
            }

            String[] strs = new String[list.size()];
            list.toArray(strs);
            return strs;
        }

        public void addChild(RegionEntity entity) {
            children.add(entity);
        }

        public int indexOfChild(String name) {
            if (TextUtils.isEmpty(name)) {
                return 0;  //给定值为空时，默认取第一个
            }
            for (int i = 0; i < children.size(); i++) {
                if (name.equals(children.get(i).getName())) {
                    return i;
                }
            }
            return 0;
        }
    }


    /**
     * Each key of object becomes a top-level entity. Its value must be a JSON object whose keys
     * become children, and the string list stored under each of those keys becomes that child's
     * leaves, e.g. {"A":{"B":["C","D"]}} yields A → B → C, D. Order follows the JSONObject's key
     * iteration, and getJSONObject throws JSONException when a value is not an object.
     */
    public static Regions parserData(JSONObject object) throws JSONException {
        Regions regions = new Regions();
        Iterator itKey = object.keys();
        while (itKey.hasNext()) {
            String key = (String) itKey.next();
            RegionEntity province = new RegionEntity(key);
            JSONObject jp = object.getJSONObject(key);
            Iterator itCity = jp.keys();
            while (itCity.hasNext()) {
                String name = (String) itCity.next();
                RegionEntity city = new RegionEntity(name);
                // Reads the strings stored under the city key in the province object jp.
                List<String> as = JsonParser.getArrayStr(name, jp);
                for (int i = 0; i < as.size(); i++) {
                    city.addChild(new RegionEntity(as.get(i)));
                }
                province.addChild(city);
            }
            regions.addEntity(province);
        }

        return regions;
    }

}
