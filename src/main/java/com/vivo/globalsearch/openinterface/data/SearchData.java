package com.vivo.globalsearch.openinterface.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * All indexed content for one package. The collections are public and the getters return them
 * live, so changes made through a getter reach the JSON output.
 */
public class SearchData {

    public int type; // for an integer type

    public String packageName; // package name

    public String source;// source

    public ArrayList<SearchItem> items = new ArrayList<SearchItem>(); // for values
                                                            
    public ArrayList<String> tokenList = null;
    
    public HashMap<String, Float> weights = new HashMap<String, Float>();
    
    // 声母
    public HashSet<String> simplePinyin = new HashSet<String>();
    // 全拼
    public HashSet<String> fullPinyin = new HashSet<String>();

    /**
     * create a SearchData for a package. If you want to create a SearchData for
     * a package, the data type will be set as 1000.
     * 
     * @see #SearchData(String, int) for the SearchData which has a specific type
     * @param pkg an string of package name
     */
    public SearchData(String pkg) {
        if (pkg == null) {
            throw new NullPointerException("SearchData: package is null!");
        }
        packageName = pkg;
        // 1000 marks untyped data. The parsers map a missing or negative type back to this
        // constructor.
        type = 1000;
    }

    /**
     * create a SearchData with a specific type for a package. If the data only
     * have one type, you could choose to do this.
     * 
     * @see #SearchData(String) for the SearchData which is not typed
     * @param tp the type of the SearchData
     * @param pkg an string of package name
     */
    public SearchData(String pkg, int tp) {
        // The type is checked before the package, so a negative type with a null package throws
        // RuntimeException rather than NullPointerException.
        if (tp < 0) {
            throw new RuntimeException("Type not right");
        }
        if (pkg == null) {
            throw new NullPointerException("SearchData: package is null!");
        }
        type = tp;
        packageName = pkg;
    }

    public void addItem(SearchItem item) {
        items.add(item);
    }

    public int getType() {
        return type;
    }
    
    /**
     * Get this SearchData's Source
     * 
     * @return source value
     */
    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
    
    
    public String getPackageName() {
        return packageName;
    }

    public ArrayList<SearchItem> getItems() {
        return items;
    }

    /**
     * This is a set, so duplicate keys collapse into one.
     */
    public void addSimplePinyin(String key) {
        simplePinyin.add(key);
    }

    public void addFullPinyin(String key) {
        fullPinyin.add(key);
    }

    /**
     * Putting a key again replaces its earlier weight.
     */
    public void putWeight(String key, float value) {
        weights.put(key, value);
    }

    public HashMap<String,Float> getWeights() {
        return weights;
    }
    
    public HashSet<String> getSimplePinyin() {
        return simplePinyin;
    }

    public HashSet<String> getFullPinyin() {
        return fullPinyin;
    }

    public ArrayList<String> getTokenList() {
        return tokenList;
    }

    /**
     * The list is stored without copying.
     */
    public void setTokenList(ArrayList<String> tokenList) {
        this.tokenList = tokenList;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Package: ");
        builder.append(packageName);
        builder.append(", Type: ");
        builder.append(type);
        builder.append(": \n ");
        for (SearchItem item : items) {
            builder.append(item.toString());
        }

        return builder.toString();

    }

}
