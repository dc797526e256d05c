/*
 * Tests HomeCardAdapter and EditorUtils directly, without any activity. cards turns short strings
 * into HomeCard lists, viewTypes reads the view type at every position, and bind builds a bare row
 * holding the three ids the adapter looks up and binds a position into it. The tests check the
 * section layout and the name shown for each card type. They check how a tap on the operation icon
 * moves a card between groups, and that an empty hidden group gets no title. They also check
 * EditorUtils' rules for list equality and highlight cards.
 */
package com.vivo.health.main.home.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.health.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The home card editor: shown cards first, then the hidden highlight cards and the hidden normal
 * cards, each hidden group under its own title row; tapping a card's button moves it across.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HomeCardAdapterTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The first character marks the card as shown ('+') or hidden (any other character), and the
     * rest is the type. For example, "-rate" gives type "rate", not shown. An empty string throws
     * from substring.
     */
    private static List<HomeCard> cards(String... typesAndShown) {
        List<HomeCard> list = new ArrayList<>();
        for (String s : typesAndShown) {
            list.add(new HomeCard(s.substring(1), s.charAt(0) == '+'));
        }
        return list;
    }

    private static List<String> types(List<HomeCard> cards) {
        List<String> list = new ArrayList<>();
        for (HomeCard card : cards) {
            list.add(card.getType());
        }
        return list;
    }

    /**
     * Covers every position, title rows included.
     */
    private static List<Integer> viewTypes(HomeCardAdapter adapter) {
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            list.add(adapter.getItemViewType(i));
        }
        return list;
    }

    /** A card row with the views the adapter looks up by id. */
    private ViewHolder bind(HomeCardAdapter adapter, int position) {
        LinearLayout row = new LinearLayout(app);
        View move = new View(app);
        move.setId(R.id.itemMoveIV);
        TextView name = new TextView(app);
        name.setId(R.id.itemNameTV);
        ImageView operation = new ImageView(app);
        operation.setId(R.id.itemOperationIV);
        row.addView(move);
        row.addView(name);
        row.addView(operation);
        ViewHolder holder = new ViewHolder(row);
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    private String nameAt(HomeCardAdapter adapter, int position) {
        return ((TextView) bind(adapter, position).findView(R.id.itemNameTV)).getText().toString();
    }

    @Test
    public void rowsAreLaidOutBySectionAndCardsMoveAcross() {
        HomeCardAdapter adapter = new HomeCardAdapter(app, cards(
                "+distance", "+sleep", "+rate", "-calorie", "-pressure", "-skin", "-saO2"));

        // 1 = shown title, 4 = hidden highlight title, 5 = hidden normal title, 3 = card.
        assertEquals(Arrays.asList(1, 3, 3, 3, 4, 3, 3, 5, 3, 3), viewTypes(adapter));
        // Position 0 is the shown title, so the first shown card sits at 1.
        assertEquals(app.getString(R.string.health_distance), nameAt(adapter, 1));
        assertEquals(app.getString(R.string.consumption_count), nameAt(adapter, 5));  // calorie
        // Hidden cards are split by group while keeping their order. Calorie and skin form the
        // highlight group at 5–6, and pressure and saO2 form the normal group at 8–9.
        assertEquals(app.getString(R.string.skin), nameAt(adapter, 6));
        assertEquals(app.getString(R.string.pressure), nameAt(adapter, 8));
        assertEquals(app.getString(R.string.oxygen_blood), nameAt(adapter, 9));
        // A hidden card has no move handle, but a shown card does.
        assertEquals(View.GONE, bind(adapter, 8).findView(R.id.itemMoveIV).getVisibility());
        assertEquals(View.VISIBLE, bind(adapter, 1).findView(R.id.itemMoveIV).getVisibility());

        // Adding pressure puts it last among the shown cards.
        bind(adapter, 8).findView(R.id.itemOperationIV).performClick();
        assertEquals(Arrays.asList("distance", "sleep", "rate", "pressure"), types(adapter.getSelectedCards()));
        assertEquals(Arrays.asList("calorie", "skin", "saO2"), types(adapter.getUnselectedCards()));
        // With four shown cards, every later row shifts down by one: the highlight title moves to
        // 5 and the normal title to 8.
        assertEquals(Arrays.asList(1, 3, 3, 3, 3, 4, 3, 3, 5, 3), viewTypes(adapter));
        // saO2 stays last, now the only card in the normal group.
        assertEquals(app.getString(R.string.oxygen_blood), nameAt(adapter, 9));

        // Removing distance, a highlight card, puts it last in the highlight group.
        bind(adapter, 1).findView(R.id.itemOperationIV).performClick();
        assertEquals(Arrays.asList("sleep", "rate", "pressure"), types(adapter.getSelectedCards()));
        // The highlight group now holds calorie, skin and distance, which pushes the normal title
        // to 8.
        assertEquals(Arrays.asList(1, 3, 3, 3, 4, 3, 3, 3, 5, 3), viewTypes(adapter));
        assertEquals(app.getString(R.string.health_distance), nameAt(adapter, 7));
        assertEquals(app.getString(R.string.oxygen_blood), nameAt(adapter, 9));
        // The unselected list is calorie, skin, saO2, distance, so index 3 is distance, and its
        // shown flag has been cleared.
        assertFalse(adapter.getUnselectedCards().get(3).isShown());
        // The cards shown on entry are still known for the save decision.
        assertEquals(Arrays.asList("distance", "sleep", "rate"), types(adapter.getInitialSelectedCards()));
    }

    @Test
    public void aHiddenGroupWithNoCardsHasNoTitle() {
        HomeCardAdapter onlyNormal = new HomeCardAdapter(app, cards("+distance", "-sleep", "-rate"));
        // Nothing hidden is a highlight card, so no type 4 row appears.
        assertEquals(Arrays.asList(1, 3, 5, 3, 3), viewTypes(onlyNormal));
        assertEquals(app.getString(R.string.sleep_type_sleep), nameAt(onlyNormal, 3));

        HomeCardAdapter onlyHighlight = new HomeCardAdapter(app, cards("+sleep", "-medium_high"));
        // The only hidden card, medium_high, is a highlight one, so no type 5 row appears.
        assertEquals(Arrays.asList(1, 3, 4, 3), viewTypes(onlyHighlight));
        assertEquals(app.getString(R.string.high_strength_sport), nameAt(onlyHighlight, 3));

        HomeCardAdapter allShown = new HomeCardAdapter(app, cards("+sleep", "+rate"));
        // Only the shown title appears when nothing is hidden.
        assertEquals(Arrays.asList(1, 3, 3), viewTypes(allShown));
        // An unknown type and null both map to -1, which is why the steps card in the next test
        // shows an empty name.
        assertEquals(-1, HomeCardAdapterKt.getCardTitleResId("steps"));
        assertEquals(-1, HomeCardAdapterKt.getCardTitleResId(null));
    }

    @Test
    public void aCardOfAnUnknownTypeShowsNoName() {
        HomeCardAdapter adapter = new HomeCardAdapter(app, cards("+sleep", "+steps"));
        assertEquals(app.getString(R.string.sleep_type_sleep), nameAt(adapter, 1));
        assertEquals("", nameAt(adapter, 2));
    }

    @Test
    public void editsCountOnlyWhenTheTypeOrderChanges() {
        EditorUtils utils = EditorUtils.INSTANCE;
        // Equality compares types in order and ignores the shown flags. Different order, different
        // length, or a single null all make the lists unequal, while two nulls are equal.
        assertTrue(utils.isListTheSame(cards("+sleep", "+rate"), cards("-sleep", "-rate")));
        assertFalse(utils.isListTheSame(cards("+sleep", "+rate"), cards("+rate", "+sleep")));
        assertFalse(utils.isListTheSame(cards("+sleep"), cards("+sleep", "+rate")));
        assertFalse(utils.isListTheSame(cards("+sleep"), null));
        assertTrue(utils.isListTheSame(null, null));

        // Highlight status depends on the type alone, not on the shown flag, and null is not a
        // highlight card.
        assertTrue(utils.isHighlightCard(new HomeCard("medium_high", false)));
        assertTrue(utils.isHighlightCard(new HomeCard("skin", true)));
        assertFalse(utils.isHighlightCard(new HomeCard("sleep", true)));
        assertFalse(utils.isHighlightCard(null));
    }
}
