/*
 * Shows a preference row inflated from its own layout, with a summary text and an arrow image. The
 * summary is kept in the base Preference so each new view reads it, and the last created view is
 * also updated in place when the summary changes.
 */
package com.vivo.framework.widgets;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.health.framework.R;

public class TextTipsPreference extends Preference {
    private Context context;

    private ImageView img;
    private TextView text;

    public TextTipsPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public TextTipsPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        // Inflates through the context saved by the constructor; parent is passed only for layout
        // params, so the view is not attached here.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.preference_text_tips, parent, false);

        img = (ImageView) view.findViewById(R.id.image);
        text = (TextView) view.findViewById(R.id.appellation_summary);
        // Placeholder text shown until a summary is set.
        text.setText(R.string.app_name);
        if (getSummary() != null) {
            text.setText(getSummary());
        }

        img.setBackgroundResource(R.drawable.icon_arrow_setting_right);

        return view;
    }



    /**
     * Stores the summary via super so that a view created later shows it too.
     */
    @Override
    public void setSummary(CharSequence summary) {
        super.setSummary(summary);
        // text stays null until onCreateView first runs, so earlier calls only store the summary.
        if(text  != null) {
            text.setText(summary);
        }
    }
}
