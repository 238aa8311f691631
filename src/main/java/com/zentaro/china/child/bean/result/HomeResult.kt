/*
 * Home screen data held in two mutable lists: loop items and activity entries.
 */
package com.zentaro.china.child.bean.result

import com.zentaro.china.child.bean.vo.HomeActivityListVO
import com.zentaro.china.child.bean.vo.LoopVO

data class HomeResult(
    val loop: MutableList<LoopVO>,
    val activityList: MutableList<HomeActivityListVO>
)
