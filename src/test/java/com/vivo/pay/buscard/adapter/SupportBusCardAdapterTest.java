/*
 * Feeds SupportBusCardAdapter four cards, a recommended pair and a city pair, each pair with one
 * opened card (cardStatus "1"). It checks the row types and the order that setCardList leaves in
 * that same list.
 */
package com.vivo.pay.buscard.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.vivo.health.devices.watch.WatchLink;
import com.vivo.pay.base.buscard.http.entities.CardTypeList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The card picker lists the cards by section, each under its title row, with the cards already
 * opened at the end of their section.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WatchLink.App.class)
public class SupportBusCardAdapterTest {

    /**
     * Sets only the fields this test varies: isRecommend ("1" or "0") picks the section and
     * cardStatus "1" marks an opened card.
     */
    private static CardTypeList card(String name, String isRecommend, int cardType, String cardStatus) {
        CardTypeList card = new CardTypeList();
        card.cardName = name;
        card.isRecommend = isRecommend;
        card.cardType = cardType;
        card.cardStatus = cardStatus;
        return card;
    }

    @Test
    public void withoutAnMotSectionTheTitlesStayOnTheTitleRows() {
        List<CardTypeList> cards = new ArrayList<>();
        cards.add(card("Recommended opened", "1", 1, "1"));
        cards.add(card("Recommended", "1", 1, null));
        cards.add(card("City opened", "0", 1, "1"));
        cards.add(card("City", "0", 1, null));
        SupportBusCardAdapter adapter = new SupportBusCardAdapter((Application) RuntimeEnvironment.getApplication());

        adapter.setCardList(cards);

        // setCardList adds title rows into the passed list, so cards.size() here counts them too.
        // Rows with no cardName are titles and must have view type 3; cards must have type 1.
        for (int i = 0; i < cards.size(); i++) {
            boolean title = cards.get(i).cardName == null;
            assertEquals("row " + i, title ? 3 : 1, adapter.getItemViewType(i));
        }
        // The four cards plus their title rows make at least six rows. "City opened" at index 5
        // shows the opened city card was moved behind "City", although it was added before it.
        assertEquals("City opened", cards.get(5).cardName);
    }
}
