package com.vivo.health.lib.router.home;

import com.alibaba.android.arouter.facade.template.IProvider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Data of the health home page for pages outside it ("/main/healthHomePageServiceImpl").
 */
public interface IHealthHomePageService extends IProvider {

    /** Fetches the user's annual report data; the callback gets it as JSON. */
    void fetchAnnualReportData(Function1<String, Unit> callback);
}
