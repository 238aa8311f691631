/*
 * Shows a bottom-anchored, full-width dialog with a three-column grid of six fixed playback
 * speeds. Tapping a speed closes the dialog and passes that entry's type, speed and title to
 * mListener, if one has been set. The close button only dismisses. The views are looked up and
 * wired in onViewCreated, and the window is sized in onStart before the dialog appears.
 */
package com.zentaro.china.child.ui.play.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zentaro.china.child.R
import com.zentaro.china.child.bean.vo.SpeedVO
import com.zentaro.china.child.ui.play.adapter.SpeedAdapter
import com.zentaro.china.child.view.GridSpacingItemDecoration

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(DialogFragment::class)
class SpeedDialog : Hilt_SpeedDialog() {

    private lateinit var recyclerView: RecyclerView

    private lateinit var btnClose: Button
    /**
     * Receives the chosen speed. If it is left null, a selection only dismisses the dialog.
     */
    var mListener: SpeedCallBackListener? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // 加载自定义布局
        return inflater.inflate(R.layout.dialog_speed, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
    }

    private fun initView(view: View) {
        btnClose = view.findViewById(R.id.btn_close)
        btnClose.setOnClickListener {
            dismiss()
        }
        recyclerView = view.findViewById(R.id.recycler_view)

        // Fixed choices: type runs 1 to 6 in order, speed runs from 0.75 to 2 in steps of 0.25,
        // and title is the label shown.
        val list = arrayListOf(
            SpeedVO(1, 0.75f, "X0.75倍速"),
            SpeedVO(2, 1.0f, "X1倍速"),
            SpeedVO(3, 1.25f, "X1.25倍速"),
            SpeedVO(4, 1.5f, "X1.5倍速"),
            SpeedVO(5, 1.75f, "X1.75倍速"),
            SpeedVO(6, 2f, "X2倍速")
        )
        val adapter = SpeedAdapter().apply {
            data = list
            listener = object : SpeedAdapter.SpeedOnClickListener {
                override fun callBack(vo: SpeedVO) {
                    // The dialog is dismissed first, but the callback still fires because
                    // mListener is read from this instance. For the third item it receives (3,
                    // 1.25f, "X1.25倍速").
                    dismiss()
                    mListener?.speed(vo.type, vo.speed, vo.title)
                }
            }
        }
        recyclerView.apply {
            // Three columns, so the six speeds fill two rows.
            layoutManager = GridLayoutManager(context, 3)
            addItemDecoration(
                GridSpacingItemDecoration(
                    3, 30, false
                )
            )
            this.adapter = adapter
        }
    }

    override fun onStart() {
        // Width and bottom gravity are set on the window before super.onStart shows the dialog.
        // When the fragment has no dialog, the safe calls skip both steps.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        dialog?.window?.setGravity(Gravity.BOTTOM)
        super.onStart()
    }

    interface SpeedCallBackListener {
        fun speed(type: Int, speed: Float, title: String)
    }

}
