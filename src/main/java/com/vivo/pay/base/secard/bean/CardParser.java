/*
 * Holds what is read from a card parser XML description: version, card ID, the field items and a
 * Content of commands. Only items and content can be read back; version and cardId have setters
 * alone.
 */
package com.vivo.pay.base.secard.bean;

import java.util.List;

/**
 * @Desc: 卡解析器XML文件映射
 */

public class CardParser {

    private int version;
    private String cardId;
    private List<CardParserItem> items;
    private Content content;

    public void setVersion(int version) {
        this.version = version;
    }

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public List<CardParserItem> getItems() {
        return items;
    }

    public void setItems(List<CardParserItem> items) {
        this.items = items;
    }
}
