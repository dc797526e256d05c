// Stand-in for the phone's card engine (com.vivo.nuwaengine, not served by any registry): only the members
// this project calls. Builds cards from the layout files of the engine's format; the engine is not
// rebuilt, so it builds none (getResolvedCard answers null) and keeps only what it is given.
package com.vivo.nuwaengine.resolve;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppletViewResolver {
    private static final AppletViewResolver INSTANCE = new AppletViewResolver();

    private final Map<Long, ResolvedCard> cards = new ConcurrentHashMap<>();
    private volatile ResolverOptions options;

    public static AppletViewResolver getInstance() {
        return INSTANCE;
    }

    public void setResolveOptions(ResolverOptions options) {
        this.options = options;
    }

    /** The card built for id from the layout, or null: this stand-in has no layout engine. */
    public ResolvedCard getResolvedCard(long id, String layoutPath, Context context, ViewGroup parent) {
        ResolvedCard card = cards.get(id);
        if (card == null) {
            Log.w("AppletViewResolver", "no card engine to build " + layoutPath);
        }
        return card;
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
