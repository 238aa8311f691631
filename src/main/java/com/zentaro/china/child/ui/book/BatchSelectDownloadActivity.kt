/*
 * Lets the user pick audio chapters of one book and queue them for download. A view model supplies
 * three observed streams: the book's audio list, the rows already stored for download under this
 * book, and a count of items still downloading. The activity feeds the first two into a
 * BatchSelectDownloadAdapter and the count into a badge on the top-right label. The adapter's
 * selection callback and the select-all box both decide whether the download button is enabled.
 * Pressing download turns the selection into DBTempAudioVO rows, passes them to the view model,
 * starts DownLoadService and resets the selection.
 */
package com.zentaro.china.child.ui.book

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zentaro.base.BaseActivity
import com.zentaro.china.child.R
import com.zentaro.china.child.api.Status
import com.zentaro.china.child.common.listener.CallBackListener
import com.zentaro.china.child.db.vo.DBTempAudioVO
import com.zentaro.china.child.download.DownLoadService
import com.zentaro.china.child.ui.book.adapter.BatchSelectDownloadAdapter
import com.zentaro.china.child.ui.book.model.BatchSelectDownloadViewModel
import com.zentaro.china.child.view.CustomItemDecoration
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import q.rorbin.badgeview.QBadgeView

@AndroidEntryPoint(BaseActivity::class)
class BatchSelectDownloadActivity : Hilt_BatchSelectDownloadActivity() {

    private val batchSelectDownloadViewModel: BatchSelectDownloadViewModel by viewModels()
    /**
     * Read from the restored bundle or the launching intent's extras under the key "bookId". It
     * stays 0 when neither holds it and is passed to every view model query.
     */
    private var bookId: Int = 0
    private lateinit var tvTitle: TextView
    private lateinit var ivBackBtn: ImageView
    private lateinit var tvRight: TextView
    private lateinit var ivSort: ImageView
    private lateinit var tvChapterTotal: TextView
    private lateinit var mRecyclerView: RecyclerView
    lateinit var mCheckBox: CheckBox
    lateinit var btnDownload : TextView
    /**
     * Built once, on the first successful list load; later loads only replace its data, and the
     * code after that point reads it with !!.
     */
    var mAdapter: BatchSelectDownloadAdapter? = null

    /**
     * Created on the first count emission and reused for every later one.
     */
    private var mBadgeView: QBadgeView? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_batch_select_download)
        Log.d("aaa", "onCreate====批量下载")
    }

    override fun initView() {
        setCustomActionBar(R.layout.batch_donwload_actionbar)
        tvTitle = findViewById(R.id.tv_title)
        tvTitle.text = "批量下载"
        ivBackBtn = findViewById(R.id.iv_back_btn)
        ivBackBtn.setOnClickListener(this)

        tvRight = findViewById(R.id.tv_right)
        tvRight.text = "下载中"
        tvRight.setOnClickListener(this)

        tvChapterTotal = findViewById(R.id.tv_chapter_total)
        ivSort = findViewById(R.id.iv_sort)
        // The tag carries the sort mode passed to audioList: 1 goes with the ascending icon and 2
        // with the descending one. onClick flips it, so it must be set before the first click.
        ivSort.tag = 1
        ivSort.setOnClickListener(this)
        mRecyclerView=findViewById(R.id.recycler_view)
        mCheckBox = findViewById(R.id.checkBox)
        btnDownload = findViewById(R.id.btn_download)
        btnDownload.setOnClickListener(this)


        //设置RecyclerView的item分割线
        val manager = LinearLayoutManager(this)
        mRecyclerView.layoutManager = manager
        val decoration = CustomItemDecoration(LinearLayoutManager.VERTICAL, 0)
        decoration.setDividerSize(30)
        mRecyclerView.addItemDecoration(decoration)
        //全选事件
        mCheckBox.setOnClickListener (this)


        //初始化下载按钮
        btnDownload.setBackgroundResource(R.drawable.common_btn_disable_bg)
        // The button starts disabled because nothing is selected yet.
        btnDownload.isEnabled = false




        // Every status except SUCCESS only shows or hides the progress dialog. On SUCCESS, a null
        // payload returns early and leaves the current list in place.
        batchSelectDownloadViewModel.getAudioListResult().observe(this){

            when (it.status) {
                Status.LOADING -> {
                    showProgressDialog()
                }
                Status.SUCCESS -> {
                    removeProgressDialog()
                    val audioList = it.data
                    if (audioList == null) return@observe

                    tvChapterTotal.text = "集数：" + audioList.size

                    //判断适配器第一次的就new否则设置数据
                    if (mAdapter === null) {
                        mAdapter = BatchSelectDownloadAdapter()

                        mAdapter!!.listener = object : CallBackListener {
                            override fun callBack() {

                                //判断是否是选择了所有条目
                                mCheckBox.isChecked = (mAdapter!!.downloadMap.size + mAdapter!!.selectData.size) == mAdapter!!.data.size

                                //如果一个都不选择  下载按钮设置不可点击
                                if (mAdapter!!.selectData.isEmpty()) {
                                    btnDownload.setBackgroundResource(R.drawable.common_btn_disable_bg)
                                    btnDownload.isEnabled = false
                                } else {
                                    btnDownload.setBackgroundResource(R.drawable.common_btn_bg)
                                    btnDownload.isEnabled = true
                                }
                            }
                        }

                        mAdapter!!.data = audioList
                        mRecyclerView.adapter = mAdapter
                        //第一次加载完数据后才能初始化下载的数据和渲染图标
                        initDownloadData()
                    } else {
                        mAdapter!!.data = audioList
                        mAdapter!!.notifyDataSetChanged()
                    }

                }
                Status.FAIL -> {
                    removeProgressDialog()
                }
                Status.ERROR -> {
                    removeProgressDialog()
                }
                else -> {}
            }
        }

        //监听下载中的总数量
        batchSelectDownloadViewModel.getDownloadCountResult().observe(this){
            Log.d("aaa", "下载中的数量变化")
            if (mBadgeView == null) {
                mBadgeView = QBadgeView(this)
            }
            // The badge is bound again on each emission and pinned to the top-end corner of the
            // label.
            mBadgeView!!.bindTarget(tvRight).badgeGravity = Gravity.END or Gravity.TOP
            mBadgeView!!.setBadgeNumber(it)
        }
    }

    private fun initDownloadData() {
        // Each emission rebuilds the adapter's downloadMap from scratch. It is cleared, then
        // refilled keyed by audioId as a string, so rows gone from the database drop out of the
        // map. A null or empty list leaves it empty.
        batchSelectDownloadViewModel.getDownloadAudioListByBookId(bookId).observe(this){

            Log.d("aaa", "数据库数据发生了变化====$it")

            if (mAdapter != null) {
                mAdapter!!.downloadMap.clear()
                if (it != null && it.isNotEmpty()) {
                    for (i in it.indices) {
                        mAdapter!!.downloadMap[it[i].audioId.toString()] = it[i]
                    }
                }
                mAdapter!!.notifyDataSetChanged()
            }
        }
    }

    override fun initData() {
        batchSelectDownloadViewModel.audioList(bookId, 1)
    }

    /**
     * A restored bundle takes precedence over the intent extras. onSaveInstanceState writes the
     * same key, so the book id survives recreation.
     */
    override fun getIntentData(bundle: Bundle?) {
        if (bundle != null) {
            bookId = bundle.getInt("bookId")
        } else {
            val extras = this.intent.extras
            if (extras != null) {
                bookId = extras.getInt("bookId")
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("bookId", bookId)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when(v.id){
            R.id.iv_back_btn ->{
                onBackPressed()
            } //返回
            R.id.iv_sort -> {
                // The cast relies on the Int tag set in initView. Each click reloads the list in
                // the other order and swaps the icon to match.
                if (ivSort.tag as Int == 1) {
                    ivSort.tag = 2
                    batchSelectDownloadViewModel.audioList(bookId, 2)
                    ivSort.setImageResource(R.mipmap.book_details_sort_desc)
                } else {
                    ivSort.tag = 1
                    batchSelectDownloadViewModel.audioList(bookId, 1)
                    ivSort.setImageResource(R.mipmap.book_details_sort_asc)
                }
            }
            R.id.tv_right ->{
                intent(BatchDownloadActivity::class.java)
            }
            R.id.btn_download -> {
                if (mAdapter != null) {
                    // The work runs in lifecycleScope, so it is tied to this activity's lifecycle.
                    // The insert call is made before the service is started.
                    lifecycleScope.launch {

                        val downLoadList: MutableList<DBTempAudioVO> = ArrayList()

                        // Each selected item is copied field by field, with the three trailing
                        // fields set to 0.
                        for(audioVO in mAdapter!!.selectData){
                            downLoadList.add(
                                DBTempAudioVO(
                                    audioVO.audioId,
                                    audioVO.audioTitle,
                                    audioVO.audioUrl,
                                    audioVO.bookId,
                                    audioVO.bookTitle,
                                    audioVO.bookImg,
                                    audioVO.size,
                                    audioVO.time,
                                    0,
                                    0,
                                    0
                                )
                            )
                        }

                        //先插入数据库，然后开启下载
                        batchSelectDownloadViewModel.insertDownloadTempAudioList(downLoadList)
                        val intent = Intent(mActivity, DownLoadService::class.java)
                        intent.putExtra("MSG", 5)
                        mActivity.startService(intent)

                        //更新界面
                        mCheckBox.isChecked = false
                        btnDownload.setBackgroundResource(R.drawable.common_btn_disable_bg)
                        btnDownload.isEnabled = false
                        if (mAdapter != null && mAdapter!!.selectData != null) {
                            mAdapter!!.selectData.clear()
                        }
                    }

                }
            }
            // A CheckBox toggles before its click listener runs, so isChecked already holds the
            // new state here. With zero items, nothing happens.
            R.id.checkBox -> {
                if (mAdapter != null) {
                    val count = mAdapter!!.itemCount
                    if (count > 0) {
                        if (mCheckBox.isChecked) {
                            mAdapter!!.allSelect()
                            mAdapter!!.notifyDataSetChanged()
                        } else {
                            mAdapter!!.allUnSelect()
                            mAdapter!!.notifyDataSetChanged()
                        }
                        //如果一个都不选择  下载按钮设置不可点击
                        if (mAdapter!!.selectData.isEmpty()) {
                            btnDownload.setBackgroundResource(R.drawable.common_btn_disable_bg)
                            btnDownload.isEnabled = false
                        } else {
                            btnDownload.setBackgroundResource(R.drawable.common_btn_bg)
                            btnDownload.isEnabled = true
                        }
                    }
                }
            }


        }
    }
}
