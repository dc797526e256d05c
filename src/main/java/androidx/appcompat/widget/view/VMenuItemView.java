package androidx.appcompat.widget.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;

import androidx.appcompat.widget.AppCompatTextView;

/** One text item of a VToolbar menu; it shows its menu item's title and enabled state. */
public class VMenuItemView extends AppCompatTextView {

    public final MenuItem item;

    public VMenuItemView(Context context, MenuItem item) {
        super(context);
        this.item = item;
        setGravity(Gravity.CENTER);
        setSingleLine(false);
        setMaxLines(1);
        setEllipsize(TextUtils.TruncateAt.END);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        update();
    }

    public MenuItem getItemData() {
        return item;
    }

    /** Shows the item's current title and enabled state. */
    public void update() {
        setText(item.getTitle());
        setEnabled(item.isEnabled());
        setAlpha(item.isEnabled() ? 1f : 0.3f);
        setVisibility(item.isVisible() ? VISIBLE : GONE);
    }
}
