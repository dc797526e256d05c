/*
 * Describes one field that CardDetailQuery extracts from a card's APDU responses.
 */
package com.vivo.pay.base.secard.bean;

/**
 * @Desc: XML文件内容映射
 */

public class CardParserItem {

    private String name;
    /**
     * Expected as "commandIndex,start,end", for example "1,2,16"; CardDetailQuery extracts a field
     * only when it contains a comma.
     */
    private String location;
    /**
     * When both handlerClass and handlerMethod are non-empty, CardDetailQuery calls that method by
     * reflection after extracting the field.
     */
    private String handlerClass;
    private String handlerMethod;
    private int index;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getHandlerClass() {
        return handlerClass;
    }

    public void setHandlerClass(String handlerClass) {
        this.handlerClass = handlerClass;
    }

    public String getHandlerMethod() {
        return handlerMethod;
    }

    public void setHandlerMethod(String handlerMethod) {
        this.handlerMethod = handlerMethod;
    }
}
