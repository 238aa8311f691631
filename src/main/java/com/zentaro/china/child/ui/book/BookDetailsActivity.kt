/*
 * Shows one book's page: its cover, a blurred header background, the chapter list and a bottom
 * mini player bar. A bookId taken from saved state or the launch extras drives BookAudioViewModel
 * requests for the details, the chapter list and a browse record. LiveData observers registered in
 * initView put those results into the views and the list adapter. onClick handles sorting, batch
 * download, play-mode cycling, the queue dialog and play-all. The player callbacks inherited from
 * PlayerBaseActivity keep the bar's icons and titles current and fade the bar in or out over 1000
 * ms, with isPlayControlShow tracking its target state.
 */
package com.zentaro.china.child.ui.book

import android.animation.Animator
import android.animation.ObjectAnimator
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.appbar.AppBarLayout
import com.zentaro.china.child.R
import com.zentaro.china.child.api.Status
import com.zentaro.china.child.base.PlayerBaseActivity
import com.zentaro.china.child.bean.vo.AudioVO
import com.zentaro.china.child.bean.vo.BookVO
import com.zentaro.china.child.ui.book.adapter.BookAudioAdapter
import com.zentaro.china.child.ui.book.model.BookAudioViewModel
import com.zentaro.china.child.ui.play.PlayerActivity
import com.zentaro.china.child.ui.play.dialog.PlayListDialog
import com.zentaro.china.child.view.BookCoordinatorLayout
import com.zentaro.china.child.view.CustomItemDecoration
import com.zentaro.util.UtilDisplay
import com.zentaro.util.UtilGlide
import com.zentaro.util.UtilIntent
import com.zentaro.util.UtilStatusBar
import dagger.hilt.android.AndroidEntryPoint
import de.hdodenhof.circleimageview.CircleImageView
import jp.wasabeef.glide.transformations.BlurTransformation
import kotlinx.coroutines.launch
import kotlin.math.abs

/**
 * With this annotation form, Hilt_BookDetailsActivity sits between this class and
 * PlayerBaseActivity, so the overrides below (initView, initData, notify*) are that base class's
 * hooks, and the viewModels delegate can receive a Hilt-provided BookAudioViewModel.
 */
@AndroidEntryPoint(PlayerBaseActivity::class)
class BookDetailsActivity : Hilt_BookDetailsActivity() {
    /**
     * Stays 0 until getIntentData reads it; every request, extra and same-book check in this
     * screen uses it, so initData relies on getIntentData having run first.
     */
    private var bookId = 0
    private var vo: BookVO? = null
    private val bookAudioViewModel by viewModels<BookAudioViewModel>()
    private var adapter: BookAudioAdapter? = null
    private lateinit var mView: View
    private lateinit var rlActionBar: RelativeLayout
    private lateinit var ivBack: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var bookImage: ImageView
    private lateinit var ivHeaderImg: ImageView
    private lateinit var flLayout: FrameLayout
    private lateinit var ivBatchDownload: ImageView
    private lateinit var ivSort: ImageView
    private lateinit var recyclerView: RecyclerView
    private lateinit var appBarLayout: AppBarLayout
    private lateinit var tvBookTitle: TextView
    private lateinit var civPlayImg: CircleImageView
    private lateinit var ivPlayMode: ImageView
    private lateinit var ivPlayStatus: ImageView
    private lateinit var ivPlayQueue: ImageView
    private lateinit var flBottomPlayer: FrameLayout
    private lateinit var tvPlayBookTitle: TextView
    private lateinit var tvPlayChapterTitle: TextView
    private lateinit var bookLayout: BookCoordinatorLayout
    /**
     * Collapse distance in px at which the toolbar title appears; computed once in initView.
     */
    private var height = 0
    /**
     * Becomes true when a fade-in starts and false when a fade-out starts, so it holds the bar's
     * target state, which can differ from its visibility for up to one 1000 ms fade.
     */
    private var isPlayControlShow = false
    private lateinit var tvPlayNum: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_book)
    }

    override fun initView() {
        mView = findViewById(R.id.view);
        UtilStatusBar.setSystemStatusView(mActivity, mView);
        rlActionBar = findViewById(R.id.rl_actionbar)
        tvTitle = findViewById(R.id.tv_title)
        ivBack = findViewById(R.id.iv_back)
        ivBack.setOnClickListener {
            onBackPressed()
        }
        ivHeaderImg = findViewById(R.id.iv_header_img)
        bookImage = findViewById(R.id.iv_book_img)
        tvBookTitle = findViewById(R.id.tv_book_title)
        flLayout = findViewById(R.id.fl_layout)
        ivBatchDownload = findViewById(R.id.iv_batch_download)
        ivBatchDownload.setOnClickListener(this)
        ivSort = findViewById(R.id.iv_sort)
        // The tag holds the order code last sent to chapterList; 1 matches initData's first
        // request, and onClick toggles it between 1 and 2.
        ivSort.tag = 1
        ivSort.setOnClickListener(this)

        civPlayImg = findViewById(R.id.civ_play_img)
        ivPlayMode = findViewById(R.id.iv_play_mode)
        ivPlayMode.setOnClickListener(this)
        ivPlayStatus = findViewById(R.id.iv_play_status)
        ivPlayStatus.setOnClickListener(this)
        ivPlayQueue = findViewById(R.id.iv_play_queue)
        ivPlayQueue.setOnClickListener(this)
        flBottomPlayer = findViewById(R.id.fl_bottom_player)
        flBottomPlayer.setOnClickListener(this)
        tvPlayBookTitle = findViewById(R.id.tv_play_book_title)
        tvPlayChapterTitle = findViewById(R.id.tv_play_chapter_title)

        // The header's 120dp minus the status bar, e.g. at density 3 with a 72px status bar: 360 -
        // 72 = 288px.
        height = UtilDisplay.dip2px(mActivity, 120f) - UtilStatusBar.getStatusBarHeight(
            mActivity
        )
        appBarLayout = findViewById(R.id.appbar_layout)
        // verticalOffset is 0 when the bar is fully expanded and grows negative as it collapses;
        // with height 288, offset -200 keeps the title GONE, while -288 or -300 shows it.
        appBarLayout.addOnOffsetChangedListener { appBarLayout, verticalOffset ->
            val actVertical = abs(verticalOffset)
            if (actVertical < height) {
                tvTitle.visibility = View.GONE
            } else {
                tvTitle.visibility = View.VISIBLE
            }
        }
        recyclerView = findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this)
        val decoration = CustomItemDecoration(LinearLayoutManager.VERTICAL, 0)
        decoration.setDividerSize(30)
        recyclerView.addItemDecoration(decoration)
        tvPlayNum = findViewById(R.id.tv_play_num)
        tvPlayNum.setOnClickListener(this)
        bookLayout = findViewById(R.id.book_layout)
        // LOADING shows the dialog and every other known status removes it; a SUCCESS with null
        // data removes the dialog and leaves the list as it was.
        bookAudioViewModel.getChapterListResult().observe(this@BookDetailsActivity) {
            when (it.status) {
                Status.LOADING -> {
                    showProgressDialog()
                }
                Status.SUCCESS -> {
                    removeProgressDialog()
                    it.data?.let { list ->
                        tvPlayNum.text = "全部播放(${list.size})"
                        // The adapter is created and attached on the first success only; later
                        // results, such as a sort toggle, swap its data and redraw every row.
                        if (adapter == null) {
                            adapter = BookAudioAdapter(this@BookDetailsActivity).apply {
                                data = list
                            }
                            recyclerView.adapter = adapter
                        } else {
                            adapter!!.data = list
                            adapter!!.notifyDataSetChanged()
                        }
                    }
                }
                // On failure the previous list and count stay on screen.
                Status.FAIL, Status.ERROR -> {
                    removeProgressDialog()
                }
                else -> {}
            }
        }

        // Both the cover and the toolbar title come from this result; until it arrives the toolbar
        // title is empty even once the header collapses.
        bookAudioViewModel.getBookDetailsResult().observe(this@BookDetailsActivity) {
            when (it.status) {
                Status.LOADING -> {
                    showProgressDialog()
                }
                Status.SUCCESS -> {
                    removeProgressDialog()
                    it.data?.let { detailsResult ->
                        tvBookTitle.text = detailsResult.bookTitle
                        tvTitle.text = detailsResult.bookTitle
                        UtilGlide.loadImg(
                            detailsResult.bookImg,
                            bookImage
                        )
                        // The same cover URL is loaded again with BlurTransformation (radius 25,
                        // sampling 15) as the header background.
                        Glide.with(mActivity)
                            .load(detailsResult.bookImg)
                            .apply(RequestOptions.bitmapTransform(BlurTransformation(25, 15)))
                            .into(ivHeaderImg)
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * The details and the chapter list in ascending order (1) are requested here; their results
     * reach the observers set up in initView.
     */
    override fun initData() {
        bookAudioViewModel.bookDetails(bookId)
        bookAudioViewModel.chapterList(bookId, 1)
        // The browse record's result is only logged; nothing on screen depends on it.
        bookAudioViewModel.bookBrowse(bookId).observe(this@BookDetailsActivity) {
            Log.d("aaa", "浏览书籍请求数据=====$it")
        }
    }

    /**
     * Saved state wins over the launch extras so a recreated activity keeps its book; if neither
     * holds the key, getInt returns 0.
     */
    override fun getIntentData(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            bookId = savedInstanceState.getInt("bookId")
        } else {
            val bundle = intent.extras
            if (bundle != null) {
                bookId = bundle.getInt("bookId")
            }
        }
    }

    /**
     * The saved value is the one getIntentData prefers after recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("bookId", bookId)
    }

    override fun showActionBar(): Boolean {
        return false
    }

    /**
     * A translucent status bar lets the header draw under it, which is why height subtracts the
     * status bar height.
     */
    override fun setStatusBar() {
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    }

    /**
     * super.onClick runs first, then this handles only the ids listed here.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.iv_batch_download -> {
                val bundle = Bundle()
                bundle.putInt("bookId", bookId)
                // The download screen receives only the bookId.
                intent(BatchSelectDownloadActivity::class.java, bundle)
            }
            R.id.iv_sort -> {
                // Reloads the whole list in the other order and swaps the icon; the observer then
                // refreshes the adapter.
                if (ivSort.tag as Int == 1) { //正序
                    ivSort.tag = 2
                    bookAudioViewModel.chapterList(bookId, 2)
                    ivSort.setImageResource(R.mipmap.book_details_sort_desc)
                } else {
                    ivSort.tag = 1
                    bookAudioViewModel.chapterList(bookId, 1)
                    ivSort.setImageResource(R.mipmap.book_details_sort_asc)
                }
            }
            R.id.iv_play_mode -> { //播放模式
                // Cycles 1 → 2 → 3 → 1, sending the new mode to the player and setting the
                // matching icon and tag at once, without waiting for notifyPlayModeUpdate.
                when (ivPlayMode.tag) {
                    1 -> {
                        val bundle = Bundle()
                        bundle.putInt("playMode", 2)
                        sendCustomAction("PLAY_MODE_UPDATE", bundle)
                        ivPlayMode.setImageResource(R.mipmap.bottom_play_model_single)
                        ivPlayMode.tag = 2
                    }
                    2 -> {
                        val bundle = Bundle()
                        bundle.putInt("playMode", 3)
                        sendCustomAction("PLAY_MODE_UPDATE", bundle)
                        ivPlayMode.setImageResource(R.mipmap.bottom_play_model_xh)
                        ivPlayMode.tag = 3
                    }
                    3 -> {
                        val bundle = Bundle()
                        bundle.putInt("playMode", 1)
                        sendCustomAction("PLAY_MODE_UPDATE", bundle)
                        ivPlayMode.setImageResource(R.mipmap.bottom_play_model_sx)
                        ivPlayMode.tag = 1
                    }
                    else -> {
                        // The tag is null until notifyPlayModeUpdate or an earlier click sets it,
                        // so a first click here sends mode 1.
                        val bundle = Bundle()
                        bundle.putInt("playMode", 1)
                        sendCustomAction("PLAY_MODE_UPDATE", bundle)
                        ivPlayMode.setImageResource(R.mipmap.bottom_play_model_sx)
                        ivPlayMode.tag = 1
                    }
                }
            }
            R.id.iv_play_status -> { //播放暂停
                playOrPause()
            }
            R.id.iv_play_queue -> { //播放队列
                // The dialog uses the CustomDialog style and is found by the "PlayListDialog" tag.
                val playListDialog = PlayListDialog()
                playListDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomDialog)
                playListDialog.show(mActivity.supportFragmentManager, "PlayListDialog")
            }
            R.id.fl_bottom_player -> {
                // currentPlayAudioChapterVO is the chapter the base class reports as current; it
                // can be null, for example after playback stops.
                val chapterVO = currentPlayAudioChapterVO
                if (chapterVO != null) {
                    val bundle = Bundle()
                    bundle.putInt("audioId", chapterVO.audioId)
                    // isPlay false is passed to PlayerActivity along with the current audioId.
                    bundle.putBoolean("isPlay", false)
                    UtilIntent.intentDIYBottomToTop(mActivity, PlayerActivity::class.java, bundle)
                } else {
                    showToast("播放异常，请重新播放")
                    // Without a current chapter the bar has nothing to open, so it is faded out.
                    hidePlayControl()
                }
            }
            R.id.tv_play_num -> {
                // A local copy lets the null check smart-cast and keeps the same adapter inside
                // the coroutine below.
                val adapter = adapter
                if (adapter != null && adapter.data.isNotEmpty()) {
                    val chapterVO = currentPlayAudioChapterVO
                    // With nothing playing, or a chapter from another book playing, the shown list
                    // starts through play; only when this same book is already playing is the
                    // queue reordered in place.
                    if (chapterVO == null || chapterVO.bookId != bookId) {
                        play(adapter.data)
                    } else {
                        // The update action is sent only after resetPlayData returns inside the
                        // coroutine, so the player reads the new list rather than the old one.
                        // Increasing insertDates keep the shown order, as in MusicViewModel.play(list).
                        lifecycleScope.launch {
                            adapter.data.forEachIndexed { index, vo -> vo.insertDate = System.currentTimeMillis()/1000+index }
                           bookAudioViewModel.resetPlayData(adapter.data)
                            sendCustomAction("MUSIC_UPDATE_PLAY_LIST", null)
                        }
                    }
                } else {
                    showToast("暂无音频数据")
                }
            }
        }
    }

    /**
     * 显示播放控制器
     */
    private fun showPlayControl() {
        Log.d("aaa", "播放控制器显示")
        // A second call while the bar is showing or fading in returns early, so animations don't
        // stack.
        if (isPlayControlShow) return
        isPlayControlShow = true
        val animator: ObjectAnimator =
            ObjectAnimator.ofFloat(flBottomPlayer, "alpha", 0f, 1f)
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                // The bar becomes VISIBLE when the fade starts, so the alpha change from 0 to 1
                // can be seen.
                flBottomPlayer.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animator) {
                // After the fade-in, the content gets a 60dp bottom margin for the bar; the cast
                // requires bookLayout's parent to be a RelativeLayout.
                val params = bookLayout.layoutParams as RelativeLayout.LayoutParams
                params.bottomMargin = UtilDisplay.dip2px(mActivity, 60f)
                bookLayout.layoutParams = params
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }

        })
        // Both fades last 1000 ms; the flag changes at their start, not at their end.
        animator.duration = 1000
        animator.start()
    }

    /**
     * 隐藏播放控制器
     */
    private fun hidePlayControl() {
        Log.d("aaa", "播放控制器隐藏")
        // Returns early when the bar is already hidden or fading out.
        if (!isPlayControlShow) return
        isPlayControlShow = false
        val animator = ObjectAnimator.ofFloat(flBottomPlayer, "alpha", 1f, 0f)
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                // The bar is set to GONE only after the fade ends, unless it was shown again
                // meanwhile.
                if (isPlayControlShow) return
                flBottomPlayer.visibility = View.GONE
                val params = bookLayout.layoutParams as RelativeLayout.LayoutParams
                params.bottomMargin = 0
                bookLayout.layoutParams = params
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }

        })
        animator.duration = 1000
        animator.start()
    }

    override fun notifyRewinding(chapterVO: AudioVO, bundle: Bundle) {
        super.notifyRewinding(chapterVO, bundle)
        // The dialog stays up until notifyPlay or notifyStop removes it.
        showProgressDialog()

    }

    override fun notifyPlay(chapterVO: AudioVO, duration: Long, bundle: Bundle) {
        super.notifyPlay(chapterVO, duration, bundle)
        removeProgressDialog()
        // Every row is rebound so the list reflects the newly playing chapter.
        adapter?.notifyDataSetChanged()
        UtilGlide.loadImg(chapterVO.bookImg, civPlayImg)
        // The bar is shown when it is hidden or fading out; showPlayControl checks the same flag.
        if (!isPlayControlShow) {
            showPlayControl()
        }
        ivPlayStatus.setImageResource(R.mipmap.book_bottom_control_pause)
        tvPlayBookTitle.text = chapterVO.bookTitle
        tvPlayChapterTitle.text = chapterVO.audioTitle
    }

    override fun notifyPause(vo: AudioVO, duration: Long, bundle: Bundle) {
        super.notifyPause(vo, duration, bundle)
        ivPlayStatus.setImageResource(R.mipmap.book_bottom_control_play)
        adapter?.notifyDataSetChanged()
        UtilGlide.loadImg(vo.bookImg, civPlayImg)
        // This tests the view's visibility, not the flag; during a fade-out the view stays VISIBLE
        // until the fade ends.
        if (flBottomPlayer.visibility == View.GONE) {
            showPlayControl()
        }
        tvPlayBookTitle.text = vo.bookTitle
        tvPlayChapterTitle.text = vo.audioTitle
    }

    /**
     * Keeps the icon and tag in step with the player's reported mode, so the next click in onClick
     * advances from that mode; any unknown value resets the tag to 1.
     */
    override fun notifyPlayModeUpdate(playMode: Int) {
        super.notifyPlayModeUpdate(playMode)
        when (playMode) {
            1 -> {
                ivPlayMode.setImageResource(R.mipmap.bottom_play_model_sx)
                ivPlayMode.tag = 1
            }
            2 -> {
                ivPlayMode.setImageResource(R.mipmap.bottom_play_model_single)
                ivPlayMode.tag = 2
            }
            3 -> {
                ivPlayMode.setImageResource(R.mipmap.bottom_play_model_xh)
                ivPlayMode.tag = 3
            }
            else -> {
                ivPlayMode.setImageResource(R.mipmap.bottom_play_model_sx)
                ivPlayMode.tag = 1
            }
        }
    }

    override fun notifyStop() {
        super.notifyStop()
        removeProgressDialog()
        adapter?.notifyDataSetChanged()
        // hidePlayControl also checks its own flag, so the bar fades only when it is shown or
        // fading in.
        if (flBottomPlayer.visibility == View.VISIBLE) {
            hidePlayControl()
        }
    }

    private fun initDownload() {
    }

}
