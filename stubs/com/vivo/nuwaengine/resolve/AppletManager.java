// Stand-in for the phone's card engine (com.vivo.nuwaengine, not served by any registry): only the members
// this project calls. Keeps the cards the app shows, by id.
package com.vivo.nuwaengine.resolve;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppletManager {
    private static final AppletManager INSTANCE = new AppletManager();

    private final Map<Long, ResolvedCard> cards = new ConcurrentHashMap<>();

    public static AppletManager getInstance() {
        return INSTANCE;
    }

    public void setResolvedCard(long id, ResolvedCard card) {
        cards.put(id, card);
    }

    public ResolvedCard getResolvedCard(long id) {
        return cards.get(id);
    }

    public void releaseResolvedCard(long id) {
        cards.remove(id);
    }

    public void releaseAllCards() {
        cards.clear();
    }

    public void releaseOtherCardsExcept(long id) {
        for (Iterator<Long> it = cards.keySet().iterator(); it.hasNext(); ) {
            if (it.next() != id) {
                it.remove();
            }
        }
    }
}
