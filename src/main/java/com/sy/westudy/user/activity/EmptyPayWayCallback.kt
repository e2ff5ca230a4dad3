/*
 * A do-nothing callback, the default for pay-way request results.
 */
package com.sy.westudy.user.activity

import com.sy.westudy.user.bean.PayWayResponse

internal object EmptyPayWayCallback : (PayWayResponse?) -> Unit {
    override fun invoke(p1: PayWayResponse?) {

    }
}
