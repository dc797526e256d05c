/*
 * Runs one kind of cloud upload behind shared checks. startSync refuses with a failure message
 * when the user is logged out, the type's switch is off or there is no network; otherwise it calls
 * the subclass's doSync. Subclasses launch their work in coroutineScope, whose SupervisorJob keeps
 * one failing child from cancelling the others. They add exceptionHandler so that uncaught errors
 * reach the log, the error reporter and the listener. cancelAll stops only the Jobs and
 * Disposables that were put into jobs and disposables.
 */
package com.vivo.framework.sync

import com.alibaba.android.arouter.launcher.ARouter
import com.vivo.framework.CommonInit
import com.vivo.framework.analyze.HealthDataErrorReporter
import com.vivo.framework.utils.NetUtils
import com.vivo.health.framework.R
import com.vivo.health.lib.router.account.IAccountService
import com.vivo.health.utils.log.LogUtils
import io.reactivex.disposables.Disposable
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

/**
 *
 * 数据上传任务抽象类
 */
abstract class AbsCloudSyncTask : ICloudSyncTask {

    //获取该类的同步类型
    abstract fun getSyncType():Int

    //获取同步是否需要加开关限制
    abstract fun isSyncEnabled():Boolean
    //上传任务
    abstract fun doSync()

    //上传任务结果监听
   private  var listener:ICloudSyncTask.ICloudSyncListener? = null

    //协程上下文异常捕获，取消
   protected val coroutineScope by lazy { CoroutineScope(SupervisorJob() + Dispatchers.IO) }

   /**
    * Reports with code -100 and getSyncType(). A null message becomes an empty string for the
    * reporter but "unknown" for the listener, so the listener always gets some text.
    */
   protected val exceptionHandler: CoroutineExceptionHandler  by lazy {
        object: AbstractCoroutineContextElement(CoroutineExceptionHandler),
            CoroutineExceptionHandler{
            override fun handleException(
                context: CoroutineContext,
                exception: Throwable
            ) {
                LogUtils.e(this@AbsCloudSyncTask.javaClass.simpleName,"cloud sync error:"+exception.message,exception)
                HealthDataErrorReporter.reportUploadDataError(getSyncType(), -100,exception.message?:"")
                listener?.onSyncFailed(exception.message?:"unknown")
            }
        }
    }

   protected val jobs = CopyOnWriteArrayList<Job>()

   protected val disposables = CopyOnWriteArraySet<Disposable>()

   /**
    * Stops only what was registered. The scope itself stays active, so the task can launch new
    * work afterwards.
    */
   open fun cancelAll(){
        jobs.forEach {
            it.cancel()
        }
       disposables.forEach {
           it.dispose()
       }
    }

   protected fun getListener(): ICloudSyncTask.ICloudSyncListener? {
        return listener
    }


    /**
     * A null argument leaves the current listener in place, so clearListener is the only way to
     * remove it.
     */
    override fun setListener(listener: ICloudSyncTask.ICloudSyncListener?) {
        if (listener != null) {
            this.listener = listener
        }
    }

    override fun clearListener() {
        this.listener = null
    }



   /**
    * If the router returns no service, the login check below compares null with false, which
    * fails, so the sync goes on as if the user were logged in.
    */
   private val  mAccountService by lazy { ARouter.getInstance().navigation(IAccountService::class.java) }


    open fun startSync(){
        //未登录状态
        if(mAccountService?.isLogin() == false){
            listener?.onSyncFailed("not login")
            return
        }
        //该数据同步类型被禁止
        if(!isSyncEnabled()){
            listener?.onSyncFailed("forbid sync")
            return
        }
        //网络不可用
        if(!NetUtils.isNetConnected()){
            LogUtils.d(javaClass.simpleName,"startSync, no internet")
            listener?.onSyncFailed(CommonInit.application.getString(R.string.network_not_connect))
            return
        }
        doSync()
    }


}
