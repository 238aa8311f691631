/*
 * Shows a bottom-anchored sleep-timer dialog that must be hosted by a PlayerBaseActivity, which it
 * uses as context and as the sink for commands. Picking one of six preset durations shows a toast,
 * sends the action MUSIC_TIMER_START with the duration under the key timer, and closes the dialog.
 * The stop button sends MUSIC_TIMER_STOP and closes, and the close button only dismisses. Setup
 * depends on order: onCreate stores the activity, onViewCreated builds the views, and then it
 * attaches the adapter.
 */
package com.zentaro.china.child.ui.play.dialog

import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zentaro.china.child.R
import com.zentaro.china.child.base.PlayerBaseActivity
import com.zentaro.china.child.bean.vo.TimerVO
import com.zentaro.china.child.ui.play.adapter.TimerAdapter
import com.zentaro.china.child.view.GridSpacingItemDecoration

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(DialogFragment::class)
class TimerDialog : Hilt_TimerDialog(), View.OnClickListener {

    private lateinit var recyclerTimeView: RecyclerView
    private lateinit var tvClose: TextView
    private lateinit var tvStopTimer: TextView
    /**
     * Set in onCreate, which runs before onViewCreated, so initView and initData can rely on it.
     */
    private lateinit var mActivity: PlayerBaseActivity
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The host must be a PlayerBaseActivity. Any other host makes this cast throw
        // ClassCastException.
        mActivity = activity as PlayerBaseActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // 加载自定义布局
        return inflater.inflate(R.layout.dialog_timer, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        // Runs after initView because it assigns the adapter to recyclerTimeView, a lateinit that
        // initView sets. Reversing the calls would throw.
        initData()
    }

    private fun initView(view: View) {
        recyclerTimeView = view.findViewById(R.id.recycle_time_view)
        recyclerTimeView.apply {
            // Three columns, so the six presets fill two rows.
            layoutManager = GridLayoutManager(mActivity, 3)
            addItemDecoration(
                GridSpacingItemDecoration(
                    3,
                    30,
                    false
                )
            )
        }
        tvClose = view.findViewById(R.id.tv_close)
        tvClose.setOnClickListener(this)
        tvStopTimer = view.findViewById(R.id.tv_stop_timer)
        tvStopTimer.setOnClickListener(this)
    }

    private fun initData() {
        val adapter = TimerAdapter(mActivity).apply {
            listener = object : TimerAdapter.TimerCallBackListener {
                override fun callBack(vo: TimerVO) {
                    Log.d("aaa", "Timer========" + vo.name)
                    mActivity.showToast("开启定时")

                    // 创建Bundle对象并添加数据
                    val bundle = Bundle().apply {
                        // The preset's time goes in as an Int. The 10分 entry gives 60 * 10 = 600,
                        // and the 2小时 entry gives 60 * 60 * 2 = 7200.
                        putInt("timer", vo.time)
                    }
                    // The qualified this names the dialog, since inside the anonymous listener a
                    // plain this refers to the listener object.
                    this@TimerDialog.mActivity.sendCustomAction(
                        "MUSIC_TIMER_START",
                        bundle
                    )

                    // Dismissal comes last, so the toast and the action are both issued before the
                    // dialog closes.
                    dismiss()


                }

            }
            // Every preset has 2 as its first field and -1 as its third. Only the label and the
            // time differ.
            data = (
                listOf(
                    TimerVO(2, "10分", -1, 60 * 10),
                    TimerVO(2, "20分", -1, 60 * 20),
                    TimerVO(2, "30分", -1, 60 * 30),
                    TimerVO(2, "40分", -1, 60 * 40),
                    TimerVO(2, "1小时", -1, 60 * 60),
                    TimerVO(2, "2小时", -1, 60 * 60 * 2),
                )
            )
        }
        recyclerTimeView.adapter = adapter

    }

    override fun onStart() {
        // The window is made full width and pinned to the bottom before super.onStart shows the
        // dialog. If there is no dialog, the safe calls skip both steps.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        dialog?.window?.setGravity(Gravity.BOTTOM)
        super.onStart()
    }

    override fun onClick(v: View?) {
        // The click is identified by view id, and any id other than the two registered here does
        // nothing. The !! throws if a null view arrives.
        when (v!!.id) {
            R.id.tv_close -> {
                dismiss()
            }

            R.id.tv_stop_timer -> {
                mActivity.showToast("定时关闭")
                // The service acts on the stop action only with extras, so an empty bundle is passed.
                mActivity.sendCustomAction(
                    "MUSIC_TIMER_STOP",
                    Bundle()
                )
                dismiss()
            }
        }
    }
}
