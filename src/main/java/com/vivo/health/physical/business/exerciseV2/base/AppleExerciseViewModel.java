package com.vivo.health.physical.business.exerciseV2.base;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.vivo.framework.utils.LogUtils;

import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import kotlin.Pair;

/**
 * The data of an exercise detail page with day, week, month and year charts (chart types 0 to 3).
 * A request reads the points of the pages ending at a time (one day by the hour, four weeks or three
 * months by the day, two years by the month), one point per column, oldest first, and posts them
 * with their chart type. The page shown is then summed up in a figure.
 */
public abstract class AppleExerciseViewModel<P, S> extends ViewModel {

    private final MutableLiveData<Long> requestEndLiveData = new MutableLiveData<>();
    private final MutableLiveData<Pair<Integer, Long>> alignTimestampLiveData = new MutableLiveData<>();
    private final MutableLiveData<Pair<Integer, List<P>>> exerciseLiveData = new MutableLiveData<>();
    private final MutableLiveData<S> statisticalLiveData = new MutableLiveData<>();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final Map<Integer, Disposable> requests = new HashMap<>();
    private volatile boolean loading;
    private int requestCount;
    private int chartType;

    /** The points between start and end for chartType, one per column. */
    protected abstract List<P> readPoints(long start, long end, int chartType);

    /** The figure of the points shown for chartType. */
    protected abstract S buildStatistical(List<P> shown, int chartType);

    public MutableLiveData<Long> getRequestEndLiveData() {
        return requestEndLiveData;
    }

    public MutableLiveData<Pair<Integer, Long>> getAlignTimestampLiveData() {
        return alignTimestampLiveData;
    }

    protected MutableLiveData<Pair<Integer, List<P>>> getExerciseData() {
        return exerciseLiveData;
    }

    protected MutableLiveData<S> getStatisticalData() {
        return statisticalLiveData;
    }

    public boolean isLoading() {
        return loading;
    }

    /** Starts the page at timestamp (now when not above 0). */
    protected void start(long timestamp) {
        requestEndLiveData.setValue(timestamp > 0 ? timestamp : System.currentTimeMillis());
    }

    /** Reads the pages of chartType ending at the column of timestamp. */
    public void requestData(long timestamp, int chartType) {
        this.chartType = chartType;
        long end = rangeEnd(timestamp, chartType);
        long start = rangeStart(end, chartType);
        loading = true;
        int requestId = ++requestCount;
        Disposable previous = requests.remove(chartType);
        if (previous != null) {
            disposables.remove(previous);
        }
        Disposable request = Observable.fromCallable(() -> readPoints(start, end, chartType))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(points -> {
                    if (requestId == requestCount) {
                        loading = false;
                    }
                    exerciseLiveData.setValue(new Pair<>(chartType, points));
                }, error -> {
                    if (requestId == requestCount) {
                        loading = false;
                    }
                    LogUtils.e("AppleExerciseViewModel", "requestData failed", error);
                    exerciseLiveData.setValue(new Pair<>(chartType, Collections.emptyList()));
                });
        requests.put(chartType, request);
        disposables.add(request);
    }

    /** The page shown now ends at timestamp. */
    public void updateAlignTimestamp(long timestamp) {
        alignTimestampLiveData.setValue(new Pair<>(chartType, timestamp));
    }

    /** Sums up the points shown. */
    public void updateStatisticalData(List<P> shown, int chartType) {
        statisticalLiveData.setValue(buildStatistical(shown == null ? Collections.emptyList() : shown, chartType));
    }

    /** The last instant of the day (types 0 to 2) or of the month (type 3) of timestamp. */
    private static long rangeEnd(long timestamp, int chartType) {
        Calendar calendar = dayStart(timestamp);
        if (chartType == 3) {
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.add(Calendar.MONTH, 1);
        } else {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return calendar.getTimeInMillis() - 1;
    }

    private static long rangeStart(long end, int chartType) {
        Calendar calendar = dayStart(end);
        switch (chartType) {
            case 1:
                calendar.add(Calendar.DAY_OF_MONTH, -27);
                break;
            case 2:
                calendar.add(Calendar.MONTH, -3);
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                break;
            case 3:
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                calendar.add(Calendar.MONTH, -23);
                break;
            default:
                break;
        }
        return calendar.getTimeInMillis();
    }

    private static Calendar dayStart(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        disposables.clear();
    }
}
