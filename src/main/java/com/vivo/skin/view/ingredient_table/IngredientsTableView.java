/*
 * Vertical list that builds one horizontal row per ingredient in setIngredients. Each row holds
 * three weighted text cells and a click handler that passes its ingredient to the listener.
 */
package com.vivo.skin.view.ingredient_table;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.skin.model.component.ComponentDetailBean;

import java.util.List;

/**
 * 成分表：每行为成分名、安全风险与是否活性成分；点击一行回调该成分
 */
public class IngredientsTableView extends LinearLayout {

    /**
     * 成分行点击
     */
    public interface OnIngredientClickListener {
        void onIngredientClick(ComponentDetailBean ingredient);
    }

    private OnIngredientClickListener listener;

    public IngredientsTableView(Context context) {
        this(context, null);
    }

    public IngredientsTableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IngredientsTableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    public void setOnIngredientClickListener(OnIngredientClickListener listener) {
        this.listener = listener;
    }

    public void setIngredients(List<ComponentDetailBean> ingredients) {
        // Rows are rebuilt from scratch on every call; null clears the table.
        removeAllViews();
        if (ingredients == null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        for (ComponentDetailBean ingredient : ingredients) {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            int padding = Math.round(12 * density);
            row.setPadding(0, padding, 0, padding);
            row.addView(cell(ingredient.getName(), 2f));
            // A null risk string is shown as "--".
            row.addView(cell(ingredient.getSafetyRiskStr() == null ? "--" : ingredient.getSafetyRiskStr(), 1f));
            // A check mark is shown when getIsActive() returns 0; any other value shows nothing.
            row.addView(cell(ingredient.getIsActive() == 0 ? "\u2713" : "", 1f));
            row.setOnClickListener(v -> {
                // The listener field is read at click time, so a listener set after setIngredients
                // still receives clicks.
                if (listener != null) {
                    listener.onIngredientClick(ingredient);
                }
            });
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private TextView cell(String text, float weight) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextSize(14);
        view.setTextColor(Color.parseColor("#DE000000"));
        // Width 0 with weights 2, 1, 1 splits the row by weight: the name gets half and each of
        // the other two cells a quarter.
        view.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, weight));
        return view;
    }
}
