/*
 * Mutable data holder pairing an integer type, position and time with a name.
 */
package com.zentaro.china.child.bean.vo

data class TimerVO(
    var type: Int,
    var name: String,
    var position: Int,
    var time: Int
) {
}
