/*
 * Checks under Robolectric that a VFontLimitedTextView, with its collapse layout replaced, shows
 * the latest text after the text is swapped and measured again at one fixed size.
 */
package androidx.appcompat.widget.view;

import static org.junit.Assert.assertEquals;

import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;

import com.torviria.widget.vcoordinatorbase.collapsing.VCollapseTextViewLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VFontLimitedTextViewTest {

    @Test
    public void aCollapseLayoutShowsTheNewTextAtTheSameWidth() {
        // Overriding createCollapseLayout makes the view wrap each layout in a
        // VCollapseTextViewLayout built directly from that layout.
        VFontLimitedTextView view = new VFontLimitedTextView(RuntimeEnvironment.getApplication()) {
            @Override
            public VCollapseTextViewLayout createCollapseLayout(Layout layout) {
                return new VCollapseTextViewLayout(layout);
            }
        };
        view.setLayoutParams(new ViewGroup.LayoutParams(200, 100));
        // Every text has two lines and the bounds stay 200 by 100 each pass, so only the content
        // changes; a layout kept from an earlier pass would still show older text.
        for (String text : new String[] {"Steps\ntoday", "Heart\nrate", "Sleep\nlast night"}) {
            view.setText(text);
            view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 200, 100);
        }

        // Only the last of the three texts may remain in the final layout.
        assertEquals("Sleep\nlast night", view.getLayout().getText().toString());
    }
}
