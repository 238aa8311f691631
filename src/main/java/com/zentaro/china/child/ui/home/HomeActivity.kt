/*
 * Home screen. On creation it asks for privacy consent if it has not been given, and it resumes
 * unfinished downloads. initView binds the views and registers observers for the home data, the
 * last played audio and the update check. initData asks the view model for the home data and the
 * play history. The bottom buttons open the like, download and mine screens, and the play-history
 * bar opens the player. An update answer opens the update dialog only when the server's version is
 * newer.
 */
package com.zentaro.china.child.ui.home

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.pm.PackageInfoCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.cyralix.update.dialog.UpdateAppDialog
import com.cyralix.update.entity.AppUpdate
import com.umeng.commonsdk.UMConfigure
import com.zentaro.base.BaseActivity
import com.zentaro.china.child.R
import com.zentaro.china.child.ad.GMAdManagerHolder
import com.zentaro.china.child.api.Status
import com.zentaro.china.child.bean.result.ApkUpdateResult
import com.zentaro.china.child.bean.vo.AudioVO
import com.zentaro.china.child.common.dialog.PrivacyDialog
import com.zentaro.china.child.db.vo.DBTempAudioVO
import com.zentaro.china.child.download.DownLoadService
import com.zentaro.china.child.ui.book.BatchDownloadActivity
import com.zentaro.china.child.ui.home.adapter.HomeActivityAdapter
import com.zentaro.china.child.ui.home.adapter.HomeLoopAdapter
import com.zentaro.china.child.ui.home.model.HomeViewModel
import com.zentaro.china.child.ui.mine.MineActivity
import com.zentaro.china.child.ui.play.PlayerActivity
import com.zentaro.util.UtilGlide
import com.zentaro.util.UtilIntent
import com.zentaro.util.UtilSPutil
import dagger.hilt.android.AndroidEntryPoint
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.coroutines.launch

/**
 * Hilt generates Hilt_HomeActivity on top of BaseActivity, which is how the view model and
 * injection reach this class.
 */
@AndroidEntryPoint(BaseActivity::class)
class HomeActivity : Hilt_HomeActivity() {

    /**
     * Scoped to this activity, so the view model survives a rotation.
     */
    private val homeViewModel: HomeViewModel by viewModels()

    private lateinit var tvLike: TextView
    private lateinit var tvDownload: TextView
    private lateinit var tvMine: TextView
    private lateinit var rvLoop: RecyclerView
    private lateinit var recyclerView: RecyclerView
    private lateinit var flPlayHistory: FrameLayout
    private lateinit var civPlayImg: CircleImageView
    private lateinit var tvPlayBookTitle: TextView
    private lateinit var tvPlayChapterTitle: TextView
    private lateinit var loopAdapter: HomeLoopAdapter
    /**
     * Created on the first successful load and reused afterwards.
     */
    private var adapter: HomeActivityAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        // Agreeing saves "agree", the flag AppApplication checks on later launches.
        if (!UtilSPutil.getInstance(this).getBoolean("agree", false)) {
            showPrivacyDialog()
        }
        // Runs on every onCreate, whether or not consent has been given.
        restartDownload()
    }

    override fun showActionBar(): Boolean {
        return false
    }

    override fun getIntentData(bundle: Bundle?) {
    }

    override fun initView() {
        tvLike = findViewById(R.id.tv_like)
        tvLike.setOnClickListener(this)
        tvDownload = findViewById(R.id.tv_download)
        tvDownload.setOnClickListener(this)
        tvMine = findViewById(R.id.tv_mine)
        tvMine.setOnClickListener(this)

        rvLoop = findViewById(R.id.rv_loop)
        rvLoop.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // Snaps the banner to one item per fling, so it pages like a carousel.
        PagerSnapHelper().attachToRecyclerView(rvLoop)
        loopAdapter = HomeLoopAdapter(mActivity)
        rvLoop.adapter = loopAdapter

        recyclerView = findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this)

        flPlayHistory = findViewById(R.id.fl_play_history)
        flPlayHistory.setOnClickListener(this)
        civPlayImg = findViewById(R.id.civ_play_img)
        tvPlayBookTitle = findViewById(R.id.tv_play_book_title)
        tvPlayChapterTitle = findViewById(R.id.tv_play_chapter_title)

        // Observing with this activity delivers updates only while it is started and removes the
        // observer when it is destroyed.
        homeViewModel.homeResult.observe(this) {
            when (it.status) {
                Status.LOADING -> {
                    // Each branch below removes this dialog again.
                    showProgressDialog()
                }
                Status.SUCCESS -> {
                    removeProgressDialog()
                    val homeResult = it.data
                    if (homeResult == null) {
                        // A success without data shows the empty layout, not the error layout.
                        showEmptyErrorLayout()
                    } else {
                        showDataLayout()
                        loopAdapter.data = homeResult.loop
                        loopAdapter.notifyDataSetChanged()
                        // An empty banner list hides the banner strip entirely.
                        rvLoop.visibility = if (homeResult.loop.isEmpty()) View.GONE else View.VISIBLE
                        // The first success attaches a new adapter; later ones replace its data
                        // and redraw the whole list.
                        if (adapter == null) {
                            adapter = HomeActivityAdapter(mActivity).apply {
                                data = homeResult.activityList
                            }
                            recyclerView.adapter = adapter
                        } else {
                            adapter!!.data = homeResult.activityList
                            adapter!!.notifyDataSetChanged()
                        }
                    }
                }
                Status.FAIL -> {
                    removeProgressDialog()
                    showErrorLayout()
                    // Only FAIL carries a message worth showing. ERROR below shows just the error
                    // layout.
                    it.message?.let { msg -> showToast(msg) }
                }
                Status.ERROR -> {
                    removeProgressDialog()
                    showErrorLayout()
                }
                else -> {}
            }
        }

        // The last played audio; the bar stays hidden while the history is empty.
        homeViewModel.playListResult.observe(this) { vo: AudioVO? ->
            if (vo == null) {
                flPlayHistory.visibility = View.GONE
            } else {
                flPlayHistory.visibility = View.VISIBLE
                UtilGlide.loadImg(vo.bookImg, civPlayImg)
                tvPlayBookTitle.text = vo.bookTitle
                tvPlayChapterTitle.text = vo.audioTitle
            }
        }

        homeViewModel.apkUpdateResult.observe(this) {
            // Loading, failure and empty answers are ignored, and no update dialog appears.
            if (it.status == Status.SUCCESS) {
                it.data?.let { result -> checkUpdate(result) }
            }
        }
    }

    override fun initData() {
        // Both loads are started together and report back through the observers registered in
        // initView.
        homeViewModel.home()
        homeViewModel.playHistory()
    }

    override fun onClick(v: View) {
        // The base class handles the click first, then the id picks the target screen.
        super.onClick(v)
        when (v.id) {
            R.id.tv_like -> {
                intent(LikeAudioActivity::class.java)
            }
            R.id.tv_download -> {
                intent(BatchDownloadActivity::class.java)
            }
            R.id.tv_mine -> {
                intent(MineActivity::class.java)
            }
            R.id.fl_play_history -> {
                // Opens the player with a bottom-to-top transition.
                UtilIntent.intentDIYBottomToTop(mActivity, PlayerActivity::class.java)
            }
        }
    }

    private fun showPrivacyDialog() {
        val dialog = PrivacyDialog()
        dialog.listener = object : PrivacyDialog.PrivacyCallBackListener {
            override fun agree() {
                // AppApplication only starts these when "agree" was already saved at launch.
                UMConfigure.init(
                    applicationContext,
                    "YOUR_UMENG_APP_KEY",
                    "Umeng",
                    UMConfigure.DEVICE_TYPE_PHONE,
                    null
                )
                GMAdManagerHolder.init(applicationContext)
            }

            override fun refuse() {
                // Refusing closes the home screen.
                finish()
            }

            override fun click() {
                Log.d("aaa", "隐私弹窗链接")
            }
        }
        // Both dialogs on this screen use the CustomDialog style.
        dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomDialog)
        dialog.show(supportFragmentManager, "PrivacyDialog")
    }

    /**
     * The server's code is the newest version code; the update is offered only when it is higher
     * than this app's.
     */
    private fun checkUpdate(result: ApkUpdateResult) {
        val versionCode = PackageInfoCompat.getLongVersionCode(packageManager.getPackageInfo(packageName, 0))
        // Example: with app version 12, a server code of 13 shows the dialog, while 12 or lower
        // returns here.
        if (result.code <= versionCode) {
            return
        }
        val bundle = Bundle()
        // result.type goes into forceUpdate, so 1 shows an update that cannot be cancelled. md5,
        // the browser url and the save path keep their null defaults.
        bundle.putParcelable("data", AppUpdate(result.url, result.content, result.type))
        val dialog = UpdateAppDialog()
        dialog.arguments = bundle
        dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomDialog)
        dialog.show(supportFragmentManager, "UpdateAppDialog")
    }

    /**
     * Downloads that were waiting or running when the app last closed are staged again and handed
     * to the download service (MSG 5).
     */
    private fun restartDownload() {
        lifecycleScope.launch {
            // Only rows in status 1 (waiting) or 2 (downloading) are resumed. Paused, done and
            // failed rows stay as they are.
            val list = homeViewModel.getDownloadAudioList().filter { it.status == 1 || it.status == 2 }
            if (list.isNotEmpty()) {
                // The service reads this staged list for MSG 5 and empties the table. Each row
                // keeps its insertDate, and because these rows already exist, saveWaiting keeps
                // their order.
                homeViewModel.insertAllDownloadTempAudio(list.map {
                    DBTempAudioVO(
                        it.audioId,
                        it.audioTitle,
                        it.audioUrl,
                        it.bookId,
                        it.bookTitle,
                        it.bookImg,
                        it.size,
                        it.time,
                        0,
                        0,
                        it.insertDate
                    )
                })
                val intent = Intent(mActivity, DownLoadService::class.java)
                intent.putExtra("MSG", 5)
                startService(intent)
            }
        }
    }
}
