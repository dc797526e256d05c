/*
 * Builds its text once during construction. Both colon strings are loaded first because
 * getResourceString picks between them, then variable_text is read and, when present, formatted
 * and set. Changing the mode later does not update the shown text unless getResourceString is
 * called again.
 */
package com.vivo.health.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.vivo.framework.utils.VivoHealthFavor;
import com.vivo.health.ui.R;
import com.vivo.health.utils.ResourceUtils;

/**
 * Text comes from the variable_text resource, formatted with one of two colon strings chosen by
 * VivoHealthFavor.isSimpleMode().
 */
public class FormattedTextView extends HealthTextView {
    /**
     * -1 means no variable_text attribute was given, and in that case no text is set.
     */
    public int variableTextResId = -1;
    public String colonText;
    public String colonTextEx;

    public FormattedTextView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public FormattedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        colonText = ResourceUtils.getString(R.string.app_name_colon);
        colonTextEx = ResourceUtils.getString(R.string.app_name_colon_ex);
        // Starts as null so the finally block skips recycle when obtainStyledAttributes throws.
        TypedArray typedArray = null;
        try {
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.FormattedTextView);

            variableTextResId = typedArray.getResourceId(R.styleable.FormattedTextView_variable_text, -1);
            if (variableTextResId != -1) {
                final String string = getResourceString(variableTextResId);
                setText(string);
            }
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
    }

    public final String getResourceString(int resId) {
        return ResourceUtils.getString(resId, VivoHealthFavor.isSimpleMode() ? colonText : colonTextEx);
    }
}
