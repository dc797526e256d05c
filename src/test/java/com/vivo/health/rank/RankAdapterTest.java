/*
 * Builds a one-item rank adapter and checks that its row shows the bean's nickname.
 */
package com.vivo.health.rank;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.health.sport.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class RankAdapterTest {

    @Test
    public void rowShowsTheGivenUser() {
        Context context = RuntimeEnvironment.getApplication();
        UserRankBean bean = new UserRankBean();
        bean.setNickname("Ann");
        RankAdapter adapter = new RankAdapter(context, Collections.singletonList(bean));

        // A null convert view forces a new row, and the FrameLayout gives the inflater a parent
        // for layout params.
        View row = adapter.getView(0, null, new FrameLayout(context));

        assertEquals(1, adapter.getCount());
        assertEquals("Ann", ((TextView) row.findViewById(R.id.name_TextView)).getText().toString());
    }
}
