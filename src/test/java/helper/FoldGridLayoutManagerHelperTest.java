/*
 * Checks that FoldGridLayoutManagerHelper puts a GridLayoutManager on a RecyclerView and sets its
 * span count from the fold state: one column when folded, two when unfolded.
 */
package helper;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FoldGridLayoutManagerHelperTest {

    @Test
    public void columnsFollowTheFoldState() {
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView list = new RecyclerView(context);
        FoldGridLayoutManagerHelper helper = new FoldGridLayoutManagerHelper(context);

        helper.attachLayoutManager(list, true);
        GridLayoutManager manager = (GridLayoutManager) list.getLayoutManager();
        // Attaching with true, the folded state, gives one span.
        assertEquals(1, manager.getSpanCount());

        // The same manager is changed in place, so the reference cast above sees the new count of
        // 2.
        helper.updateFoldState(false);
        assertEquals(2, manager.getSpanCount());
    }
}
