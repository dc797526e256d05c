/*
 * Lazily keeps one PublishSubject per download URL, plus a cached read-only view of each. Every
 * caller asking for the same URL therefore shares one event stream. Both maps are static and shown
 * code never removes their entries.
 */
package com.velridor.self.plugin.downloader.core;

import com.velridor.self.plugin.downloader.entity.DownloadEvent;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.HashMap;
import java.util.Map;

public final class DownLoadListenCache {

    private static Map<String, Subject<DownloadEvent>> subjectMap;

    private static Map<String, Observable<DownloadEvent>> observableMap;

    static {
        subjectMap = new HashMap<>();
        observableMap = new HashMap<>();
    }

    /**
     * Returns the existing subject for the URL or creates and stores one. A PublishSubject
     * delivers only events emitted after a subscriber joins; earlier ones are not replayed.
     */
    public static Subject<DownloadEvent> getEventSubject(String downLoadUrl) {
        Subject<DownloadEvent> subject = subjectMap.get(downLoadUrl);
        if (subject == null) {
            subject = PublishSubject.create();
            subjectMap.put(downLoadUrl, subject);
        }
        return subject;
    }

    /**
     * Caches the view as well, so repeated calls for the same URL return the identical Observable
     * instance.
     */
    public static Observable<DownloadEvent> eventObservable(String downloadUrl) {
        Observable<DownloadEvent> observable = observableMap.get(downloadUrl);
        if (observable == null) {
            // hide() wraps the subject so holders of the Observable cannot cast it back and emit
            // events.
            observable = getEventSubject(downloadUrl).hide();
            observableMap.put(downloadUrl, observable);
        }
        return observable;
    }
}
