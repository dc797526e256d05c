/*
 * Holds one record of SearchData: a non-null id, written as "_id" in JSON, and its Elements kept
 * in the order added. toString prints the id, then each element followed by "; ", and ends with a
 * newline so that SearchData.toString can join items line by line.
 */
package com.vivo.globalsearch.openinterface.data;

import java.util.ArrayList;

public class SearchItem {

    public String id = null;// "_id"

    public ArrayList<Element> elements = new ArrayList<Element>(); // for values

    public SearchItem(String id) {
        if (id == null) {
            throw new NullPointerException("SearchItem need a non-null ID !");
        }
        this.id = id;
    }

    public void addElement(Element field) {
        elements.add(field);
    }

    public String getId() {
        return id;
    }

    public ArrayList<Element> getElements() {
        return elements;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("id: ");
        builder.append(id);
        builder.append(" {");
        for (Element element : elements) {
            builder.append(element.toString());
            builder.append("; ");
        }
        builder.append("}\n");

        return builder.toString();

    }

}
