/*
 * Entry activity that runs its incoming intent through parse, filter and launch, then finishes
 * itself right away.
 */
package com.vivo.health.dl

import android.app.Activity
import android.os.Bundle

class DLInterceptorActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dlinterceptor)
        val intent = getIntent()

        intent.parse().filter().launch(this)

        finish()
    }


}
