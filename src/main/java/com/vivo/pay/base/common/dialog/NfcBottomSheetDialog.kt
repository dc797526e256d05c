/*
 * A bottom sheet dialog that passes its Context to VBottomSheetDialog and adds no behavior of its
 * own.
 */
package com.vivo.pay.base.common.dialog

import android.content.Context
import com.torviria.widget.sheet.VBottomSheetDialog

class NfcBottomSheetDialog : VBottomSheetDialog {

    constructor(context: Context) : super(context)

}
