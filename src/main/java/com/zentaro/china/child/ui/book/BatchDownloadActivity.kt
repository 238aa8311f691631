/*
 * Shows the batch download queue in a list and lets the user pause, resume or cancel all of it
 * through DownLoadService. initData observes the view model's download result, and each emission
 * refreshes the adapter and resets the main button's label. onClick reads the adapter's current
 * rows and copies them into DBTempAudioVO objects with their last three arguments set to 0, 0 and
 * 0L. It stores them through the view model and then starts the service with an MSG extra. The
 * download button's text is the only running-or-paused state, so the observer and the click
 * handler both read and write it.
 */
package com.zentaro.china.child.ui.book

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zentaro.base.BaseActivity
import com.zentaro.china.child.R
import com.zentaro.china.child.db.vo.DBTempAudioVO
import com.zentaro.china.child.download.DownLoadService
import com.zentaro.china.child.ui.book.adapter.BatchDownloadAdapter
import com.zentaro.china.child.ui.book.model.BatchDownloadViewModel
import com.zentaro.china.child.view.CustomItemDecoration
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint(BaseActivity::class)
class BatchDownloadActivity : Hilt_BatchDownloadActivity() {
    private val batchDownloadViewModel: BatchDownloadViewModel by viewModels()
    private lateinit var mRecyclerView: RecyclerView

    /**
     * Stays null until the first observed emission; both click branches treat null, like an empty
     * list, as nothing to download.
     */
    private var adapter: BatchDownloadAdapter? = null

    /**
     * Its label doubles as state: onClick compares the text with the pause label to choose which
     * service message to send.
     */
    private lateinit var tvDownload: TextView
    private lateinit var tvCancel: TextView

    override fun getIntentData(bundle: Bundle?) {

    }

    override fun showActionBar(): Boolean {
        return true
    }

    override fun setTitle(): String? {
        return "下载中"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_batch_download)
    }

    override fun initView() {
        mRecyclerView = findViewById(R.id.recycler_view)
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        val itemDecoration = CustomItemDecoration(
            LinearLayoutManager.VERTICAL,
            0
        )
        itemDecoration.setDividerSize(30)
        mRecyclerView.addItemDecoration(itemDecoration)
        tvDownload = findViewById(R.id.tv_download)
        tvCancel = findViewById(R.id.tv_cancel)
        // The activity itself is the listener, so both buttons reach onClick, which tells them
        // apart by view id.
        tvDownload.setOnClickListener(this)
        tvCancel.setOnClickListener(this)
        tvDownload.text = "全部开始"
    }

    override fun initData() {
        batchDownloadViewModel.getDownloadResult().observe(this) {
            // The adapter is built lazily on the first emission; later emissions only swap its
            // data and redraw every row.
            if (adapter == null) {
                adapter = BatchDownloadAdapter(this)
                adapter!!.data = it
                mRecyclerView.adapter = adapter
            } else {
                adapter!!.data = it
                adapter!!.notifyDataSetChanged()
            }
            // The label resets first so that it ends on the start label when no row matches. For
            // example, statuses 4 and 1 end on the pause label, while 4 and 0 keep the start
            // label.
            tvDownload.text = "全部开始"
            // Any item waiting (1) or downloading (2) means downloads are still running
            for (vo in it) {
                if (vo.status == 1 || vo.status == 2) {
                    tvDownload.text = "全部暂停"
                    break
                }
            }
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        val id = v.id
        if (id == R.id.tv_cancel) {
            if (adapter == null || adapter!!.data == null || adapter!!.data
                    .isEmpty()
            ) {
                showToast("没有下载内容")
                return
            }
            // Every row is sent, including status-4 rows, unlike the start branch below.
            val intent = Intent(mActivity, DownLoadService::class.java)
            intent.putExtra("MSG", 4)
            val dbTempAudioVOList = ArrayList<DBTempAudioVO>()
            for (vo in adapter!!.data) {
                dbTempAudioVOList.add(
                    DBTempAudioVO(
                        vo.audioId,
                        vo.audioTitle,
                        vo.audioUrl,
                        vo.bookId,
                        vo.bookTitle,
                        vo.bookImg,
                        vo.size,
                        vo.time,
                        0,
                        0,
                        0L
                    )
                )
            }
            // The service is started inside the coroutine after insertDownloadList, so it only
            // starts once the insert call has returned.
            lifecycleScope.launch {
                batchDownloadViewModel.insertDownloadList(dbTempAudioVOList)
                mActivity.startService(intent)
            }
        } else if (id == R.id.tv_download) {
            if (adapter == null || adapter!!.data == null || adapter!!.data
                    .isEmpty()
            ) {
                showToast("没有下载内容")
                return
            }
            // The label from the last observed emission or the last click decides the branch:
            // pause sends MSG 6 with no list, and start sends MSG 3 after inserting rows.
            if (tvDownload.text.toString() == "全部暂停") {
                tvDownload.text = "全部开始"
                val intent = Intent(mActivity, DownLoadService::class.java)
                intent.putExtra("MSG", 6)
                mActivity.startService(intent)
            } else {
                tvDownload.text = "全部暂停"
                val intent = Intent(mActivity, DownLoadService::class.java)
                intent.putExtra("MSG", 3)
                val dbTempAudioVOList = ArrayList<DBTempAudioVO>()
                // With statuses 4, 2 and 0, only the last two rows are inserted. If every row is
                // 4, an empty list is inserted and the service still starts.
                for (vo in adapter!!.data) {
                    // Finished rows are not downloaded again.
                    if (vo.status == 4) continue
                    dbTempAudioVOList.add(
                        DBTempAudioVO(
                            vo.audioId,
                            vo.audioTitle,
                            vo.audioUrl,
                            vo.bookId,
                            vo.bookTitle,
                            vo.bookImg,
                            vo.size,
                            vo.time,
                            0,
                            0,
                            0L
                        )
                    )
                }
                lifecycleScope.launch {
                    batchDownloadViewModel.insertDownloadList(dbTempAudioVOList)
                    mActivity.startService(intent)
                }
            }
        }
    }
}
