package com.vivo.health.devices.watch.sport.trainaction

interface IActionSyncTask {

    /**
     * TrainActionDataSync invokes these callbacks from IO dispatcher coroutines, not the main
     * thread.
     */
    interface IActionSyncListener{
        /**
         * called when start
         * @param isPullCloudData true: pull cloud action data, false: sync watch
         */
        fun onSyncStarted(isPullCloudData:Boolean)

        /**
         * reason is free text, such as "not login" or a localized network message, not a code.
         */
        fun onSyncFailed(reason:String)

        /**
         * called when finished
         * @param isPullCloudData true: pull cloud action data, false: sync watch
         */
        fun onSyncFinished(isPullCloudData:Boolean)
    }
}
