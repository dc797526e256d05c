/*
 * Tests StepQueryManager and StepObserver against FakeStepProvider, which setUp registers under
 * the authority they query. The provider reads the query type from selection and the calling
 * package from selectionArgs[0], and its static retCode lets a test make every row report a
 * refusal. One test maps each query method to its type through the step counts, one checks
 * refusals, and one checks the observer's callbacks on register and on change.
 */
package com.vivo.datashare.sport.query;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StepQueryManagerTest {

    /** The system's step provider: answers by query type, for one known package. */
    public static class FakeStepProvider extends ContentProvider {
        /**
         * Static and shared by every query; setUp resets it to 0 because a test may leave it set.
         */
        static int retCode = 0;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Only the test app's own package and com.example.caller get an answer; any other
            // package gets a null cursor.
            if (!"com.example.caller".equals(selectionArgs[0])
                    && !RuntimeEnvironment.getApplication().getPackageName().equals(selectionArgs[0])) {
                return null;
            }
            // The type arrives as a decimal string in selection.
            int type = Integer.parseInt(selection);
            // Hour rows come as hours 2, 0 and 1 with 300, 100 and 0 steps, so a result of {100,
            // 0, 300} shows the manager placed steps by hour, not by row.
            if (type == QueryType.QUERY_TODAY_HOUR_STEP) {
                MatrixCursor hours = new MatrixCursor(new String[]{Constants.COL_RETCODE, Constants.COL_HOUR, Constants.STEP_COL_NAME});
                hours.addRow(new Object[]{retCode, 2, 300});
                hours.addRow(new Object[]{retCode, 0, 100});
                hours.addRow(new Object[]{retCode, 1, 0});
                return hours;
            }
            MatrixCursor cursor = new MatrixCursor(new String[]{Constants.COL_RETCODE, Constants.STEP_COL_NAME});
            // Steps encode the type: type 0 gives 1000, type 2 gives 3000 and type 3 gives 4000,
            // which is how the first test tells which type each method asked for.
            cursor.addRow(new Object[]{retCode, 1000 * (type + 1)});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        FakeStepProvider.retCode = 0;
        Robolectric.setupContentProvider(FakeStepProvider.class, "com.vivo.assistant.step.provider");
    }

    @Test
    public void eachQueryAsksTheProviderForItsTypeAndPackage() {
        StepQueryManager manager = new StepQueryManager(context);
        assertEquals(1000, manager.queryTodayStep());
        assertEquals(3000, manager.queryNativeTodayStep("com.example.caller"));
        assertEquals(4000, manager.queryNativeFrameWork("com.example.caller"));
        // A package the provider does not know gets a null cursor, which the manager turns into 0.
        assertEquals(0, manager.queryNativeTodayStep("com.example.stranger"));
        // Hours come back in the order of their hours column.
        assertArrayEquals(new int[]{100, 0, 300}, manager.queryTodayHoursStep("com.example.caller"));
    }

    @Test
    public void refusedQueriesGiveNoSteps() {
        FakeStepProvider.retCode = Constants.STATUS_SWITCH_CLOSE;
        StepQueryManager manager = new StepQueryManager(context);
        // Rows whose retCode is STATUS_SWITCH_CLOSE count as refused: the step query gives 0 and
        // the hours query gives null.
        assertEquals(0, manager.queryNativeTodayStep("com.example.caller"));
        assertNull(manager.queryTodayHoursStep("com.example.caller"));
    }

    @Test
    public void observerTellsTodaysStepsOnRegisterAndOnChange() {
        List<Integer> told = new ArrayList<>();
        StepObserver observer = new StepObserver(context, new Handler(Looper.getMainLooper()));
        observer.registerStepChange(told::add);
        // The main looper is idled before each check so callbacks posted to the Handler have run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(1000), told);

        // A change on URL_STEP leads to a fresh query, reported as another 1000.
        context.getContentResolver().notifyChange(Uri.parse(Constants.URL_STEP), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(1000, 1000), told);

        // After unregistering, a change notification adds nothing to told.
        observer.unRegisterStepChange();
        context.getContentResolver().notifyChange(Uri.parse(Constants.URL_STEP), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, told.size());
    }
}
