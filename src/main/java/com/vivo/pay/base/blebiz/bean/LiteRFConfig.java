/*
 * Wraps a list of LiteRFItem entries; the list is null until setItems is called.
 */
package com.vivo.pay.base.blebiz.bean;

import java.util.List;

public class LiteRFConfig {
    private List<LiteRFItem> items;

    public List<LiteRFItem> getItems() {
        return items;
    }

    public void setItems(List<LiteRFItem> items) {
        this.items = items;
    }
}
