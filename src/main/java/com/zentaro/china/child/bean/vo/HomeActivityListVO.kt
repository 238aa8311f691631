/*
 * Pairs one activity's metadata with the HomeBookVO items listed under it.
 */
package com.zentaro.china.child.bean.vo

data class HomeActivityListVO(
    val activityId: Int,
    val activityTitle: String,
    val activityType: Int,
    val isShowMore: Boolean,
    val list: List<HomeBookVO>,
)
