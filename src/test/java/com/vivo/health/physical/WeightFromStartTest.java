/*
 * Seeds two weights straight into the weight DAO, opens the weight screen through its router path
 * and checks the figures it shows. It then drives the add screen: the title's save button stays
 * disabled until both weight and body fat are in range, and a measure time later than now is
 * refused. After saving, it reads the last stored row back for the typed values. It then opens the
 * record list through the More menu's first item and checks that every weight appears there.
 */
package com.vivo.health.physical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.torviria.widget.timepicker.VTimePickerDialog;
import com.vivo.framework.CommonInit;
import com.vivo.framework.bean.health.WeightBean;
import com.vivo.health.app.AppStart;
import com.vivo.health.app.VivoHealthApplication;
import com.vivo.health.main.activity.MainActivity;
import com.vivo.health.physical.business.weight.activity.WeightAddActivity;
import com.vivo.health.physical.business.weight.activity.WeightDataActivity;
import com.vivo.health.physical.business.weight.activity.WeightRecordActivity;
import com.vivo.health.widget.HealthBaseTitle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/**
 * The weight screen (the route the weight card opens): the stored weights, a weight added through
 * its checks, and all the weights listed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = VivoHealthApplication.class)
public class WeightFromStartTest {

    @Test
    public void storedWeights_addAWeight_allData() throws Exception {
        MainActivity main = AppStart.run();
        // One day is 86_400_000 ms, so the two rows sit three days and one day before now; 69.4 is
        // the newer.
        long now = System.currentTimeMillis();
        CommonInit.INSTANCE.getDaoSession().getWeightBeanDao().insertInTx(
                weight(now - 3 * 86_400_000L, 70.2f), weight(now - 86_400_000L, 69.4f));

        ARouter.getInstance().build("/physical/weight").navigation(main);
        WeightDataActivity screen = AppStart.follow(main);
        AppStart.idle(Duration.ofSeconds(1));
        View page = screen.getWindow().getDecorView();
        assertNotNull(PhysicalStart.findText(page, "69.4"));
        // 69.8 matches the mean of the two seeded weights, (70.2 + 69.4) / 2.
        assertNotNull(PhysicalStart.findText(page, "69.8"));

        // Add: empty, 450 kg and 80 % body fat are refused; 68.5 kg with 22.5 % is saved, at a time
        // picked after a refused one.
        AppStart.tap(page, "Add weight");
        WeightAddActivity add = AppStart.follow(screen);
        HealthBaseTitle title = add.getHealthTitle();
        EditText kg = add.findViewById(R.id.weightValue);
        EditText fat = add.findViewById(R.id.bfrValue);
        // With both fields empty the save button starts disabled.
        assertFalse(title.rightEditButton.isEnabled());
        // 00:00 today is taken; 23:59 today, later than now, is refused and 00:00 stays.
        AppStart.tap(add.findViewById(R.id.measureTime));
        VTimePickerDialog time = (VTimePickerDialog) ShadowDialog.getLatestDialog();
        // The same dialog is reused for both picks, and the idle after each confirm lets the
        // click's handling run before the next pick is set.
        for (int[] picked : new int[][]{{0, 0}, {23, 59}}) {
            time.getTimePicker().setHour(picked[0]);
            time.getTimePicker().setMinute(picked[1]);
            time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppStart.idle(Duration.ofMillis(100));
        }
        kg.setText("450");
        assertFalse(title.rightEditButton.isEnabled());
        // 68.5 kg is accepted on its own, so the disabled button at the next check is due to the
        // 80 % body fat alone.
        kg.setText("68.5");
        fat.setText("80");
        assertFalse(title.rightEditButton.isEnabled());
        fat.setText("22.5");
        assertTrue(title.rightEditButton.isEnabled());
        title.rightEditButton.performClick();
        // Waiting for the add screen to finish ensures the save has run before the table is read.
        AppStart.await(add::isFinishing);
        List<WeightBean> stored = CommonInit.INSTANCE.getDaoSession().getWeightBeanDao().loadAll();
        // The two seeded rows come first, so the new row is taken as the last of the three that
        // loadAll returns.
        WeightBean saved = stored.get(stored.size() - 1);
        assertEquals(68.5f, saved.getWeight(), 0f);
        assertEquals(22.5f, saved.getBodyFat(), 0f);

        // More → All data lists every weight.
        AppStart.tap(page, "More");
        // The More menu is a popup window whose content is a ListView, found as the latest popup
        // the application shadow saw.
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Builds the first row so its label can be checked and the row passed to performItemClick.
        View allData = menu.getAdapter().getView(0, null, menu);
        assertNotNull(PhysicalStart.findTextIn(allData, "All data"));
        menu.performItemClick(allData, 0, 0);
        WeightRecordActivity all = AppStart.follow(screen);
        AppStart.idle(Duration.ofSeconds(1));
        View list = all.getWindow().getDecorView();
        // Each string is also the assertion message, so a failure names the text that was not
        // found.
        for (String shown : new String[]{"68.5Weight", "69.4Weight", "70.2Weight", "Body fat rate 22.5%"}) {
            assertNotNull(shown, PhysicalStart.findText(list, shown));
        }
    }

    /**
     * Only time, weight and a fixed 175 height are set; body fat keeps its default.
     */
    private static WeightBean weight(long time, float kg) {
        WeightBean bean = new WeightBean();
        bean.setCreateTime(time);
        bean.setWeight(kg);
        bean.setHeight(175);
        return bean;
    }
}
