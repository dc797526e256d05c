/*
 * Holds one searchable field of an item: its name, a list of string values and an integer weight,
 * which DataUtil writes as [[values...], weight]. Either constructor throws NullPointerException
 * for a null field name. The list constructor copies the given values, so later changes to the
 * caller's list do not reach the element.
 */
package com.vivo.globalsearch.openinterface.data;

import java.util.ArrayList;

public  class Element {

    public ArrayList<String> values = new ArrayList<String>();

    public String field;

    public int weight = 0;

    public Element(String field, String value, int weight) {
        if (field == null) {
            throw new NullPointerException("Element filed is null!");
        }
        this.field = field;
        values.add(value);
        this.weight = weight;

    }

    public Element(String field, ArrayList values, int weight) {
        if (field == null) {
            throw new NullPointerException("Element filed is null!");
        }
        this.field = field;
        if (values != null) {
            this.values.addAll(values);
        }
        this.weight = weight;

    }

    public String getField() {
        return field;
    }

    /**
     * Get this Element's weight
     * 
     * @return weight value
     */
    public int getWeight() {
        return weight;
    }

    /**
     * Get this Element's search value
     * 
     * @return search value
     */
    public ArrayList<String> getValues() {
        return values;
    }

    @Override
    public String toString() {

        StringBuilder builder = new StringBuilder();
        // Example: field "title" with values a and b prints as "title:[a,b,]", with a comma after
        // every value.
        builder.append(field);
        builder.append(":[");
        for (String s : values) {
            builder.append(s);
            builder.append(",");
        }
        builder.append("]");

        return builder.toString();

    }
}
