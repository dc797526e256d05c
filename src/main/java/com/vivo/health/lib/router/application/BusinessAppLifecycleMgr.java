/*
 * Forwards application lifecycle events to module services. The constructor stores the Application
 * in a static field, reads the registered router paths, resolves each one through BusinessManager
 * as an IApplicationLifecycle and sorts the resolved services by descending priority.
 * dispatchOnAppStart and dispatchOnTrimMemory then pass the call to each service in that order
 * through forEachLifecycle, which skips null entries. Paths that resolve to null are dropped, so a
 * missing module does not stop the others from receiving events.
 */
package com.vivo.health.lib.router.application;

import android.app.Application;

import com.vivo.health.lib.router.BusinessManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 业务模块的生命周期方法的转发管理类
 */
public final class BusinessAppLifecycleMgr {

    //  ==============================     全局变量       ==============================

    private static Application application;

    /** 存放每个模块的生命周期回调的路由路径 */
    private List<String> lifecycleNames;

    /** 存放每个模块的生命周期回调实现类。特意设计为了 {@link List}， 因为其中的元素有优先级排序 */
    private List<IApplicationLifecycle> lifecycles;

    // ==============================     init method       ==============================

    public BusinessAppLifecycleMgr(Application application) {
        // Static, so each new manager replaces the Application that getApplication returns.
        BusinessAppLifecycleMgr.application = application;
        this.lifecycleNames = LifecycleRegister.getPaths();

        initLifecycles();
    }

    /** 返回全局的 Application 对象的引用 */
    public static Application getApplication() {
        return BusinessAppLifecycleMgr.application;
    }

    /** 初始化各个模块的声明周期对象 */
    private void initLifecycles() {
        // Capacity is the path count; the list may end up shorter when some services fail to
        // resolve.
        lifecycles = new ArrayList<>(lifecycleNames.size());

        for (String lifecycleName : lifecycleNames) {
            IApplicationLifecycle la = BusinessManager.getService(lifecycleName, IApplicationLifecycle.class);
            if (la == null) continue;

            lifecycles.add(la);
        }

        // Collections.sort is stable, so services of equal priority keep the order of their paths
        // in LifecycleRegister.
        Collections.sort(lifecycles, new LifecyclePriorityComparator());
    }

    //  ==============================     公开方法        ==============================

    public void dispatchOnAppStart() {
        forEachLifecycle(new LifecycleIteratorForAction() {
            @Override
            public void apply(IApplicationLifecycle lifecycle) {
                lifecycle.onAppStart();
            }
        });
    }

    public void dispatchOnTrimMemory(final int level) {
        forEachLifecycle(new LifecycleIteratorForAction() {
            @Override
            public void apply(IApplicationLifecycle lifecycle) {
                lifecycle.onTrimMemory(level);
            }
        });
    }

    /**
     * Runs action on each sorted service, and returns at once when action is null or no service
     * was resolved.
     */
    private void forEachLifecycle(LifecycleIteratorForAction action) {
        if (action == null) return;
        if (lifecycles == null || lifecycles.isEmpty()) return;

        for (IApplicationLifecycle lifecycle : lifecycles) {
            if (lifecycle == null) continue;

            action.apply(lifecycle);
        }
    }

    //  ==============================     内部支持类        ==============================

    interface LifecycleIteratorForAction {

        void apply(IApplicationLifecycle lifecycle);
    }

    /**
     * A {@link Comparator} which sort the
     * {@link com.vivo.health.lib.router.application.IApplicationLifecycle IApplicationLifecycle}
     * by its priority with descending order.
     *
     * @see com.vivo.health.lib.router.application.AppLifecyclePriority AppLifecyclePriority
     */
    class LifecyclePriorityComparator implements Comparator {

        private LifecyclePriorityComparator() {
        }

        @Override
        public int compare(Object o1, Object o2) {
            return comparePriority((IApplicationLifecycle)o1, (IApplicationLifecycle)o2);
        }

        public int comparePriority(IApplicationLifecycle lhs, IApplicationLifecycle rhs) {
            if (lhs == null) return Integer.MIN_VALUE;
            if (rhs == null) return Integer.MAX_VALUE;

            // Descending order: lhs 100 and rhs 50 gives 50 - 100 = -50, so the higher priority
            // comes first; with priorities between -100 and 100 the difference cannot overflow.
            return rhs.getPriority() - lhs.getPriority();
        }
    }
}
