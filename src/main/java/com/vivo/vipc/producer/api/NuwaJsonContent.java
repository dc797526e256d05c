package com.vivo.vipc.producer.api;

/**
 * LiveData payload that fills a card: its JSON text. A producer whose data is this must give its
 * NuwaViewMeta a layout path.
 */
public class NuwaJsonContent {
    private final String json;

    public NuwaJsonContent(String json) {
        this.json = json;
    }

    @Override
    public String toString() {
        return json;
    }
}
