/*
 * Builds a shared screen frame for each subclass: an optional title bar, a content area and an
 * error area that is inflated only when first needed. During onCreate the subclass reads its
 * inputs in getIntentData. A later call to setContentView builds the frame, puts the subclass
 * layout into the content area, and then runs initView and initData in that order. The title bar
 * and the error area each come from a ViewStub that inflates once and is reused after that. Every
 * error or empty variant hides the content, and showDataLayout shows it again. Back and refresh
 * clicks arrive in onClick, and one loading dialog is created on first use and dismissed in
 * onDestroy.
 */
package com.zentaro.base

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.zentaro.R
import com.zentaro.util.UtilIntent
import com.zentaro.util.UtilStatusBar

abstract class BaseActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Stays null until the first error or empty variant runs. A ViewStub can inflate only once, so
     * a non-null value also means errorLayout already exists.
     */
    private var stubError: ViewStub? = null
    /**
     * Set once the title bar stub has been inflated. The null check in setContentView relies on it
     * so the stub is never inflated twice.
     */
    private var stubActionBar: ViewStub? = null
    protected lateinit var mActivity: BaseActivity
    /**
     * Created by showProgressDialog on first use and kept, so repeated calls reuse one dialog
     * instead of creating new ones.
     */
    private var mProgressDialog: LoadingDialog? = null

    /**
     * ActionBar
     */
    private var tvTitle: TextView? = null
    private var ivRight: ImageView? = null
    private var ivBackBtn: ImageView? = null
    private var rightText: TextView? = null

    /**
     * 所有用到的布局
     */
    private var mTvTitle: TextView? = null
    protected lateinit var baseView: RelativeLayout
    private lateinit var contentLayout: FrameLayout
    private var btnRefresh: Button? = null
    private var errorLayout: FrameLayout? = null
    private var actionBarLayout: FrameLayout? = null
    private lateinit var ivBg: ImageView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mActivity = this

        // Runs inside onCreate, so intent and saved-state values are already read when a subclass
        // later calls setContentView and its initView and initData run.
        getIntentData(savedInstanceState)
    }

    /**
     * Hook that setContentView calls after the base layout is set and before the subclass layout
     * is added. It is empty by default.
     */
    protected open fun setStatusBar() {

    }

    /**
     * Read by setContentView only when the title bar is shown. A null or empty value leaves the
     * title view as it was inflated.
     */
    protected open fun setTitle(): String? {
        return null
    }

    /**
     * When false, neither the title bar nor the background image is shown, and actionBarLayout,
     * tvTitle, ivRight and rightText all stay null.
     */
    protected open fun showActionBar(): Boolean {
        return true
    }

    protected abstract fun getIntentData(bundle: Bundle?)

    /**
     * 初始化View控件
     */
    protected abstract fun initView()

    /**
     * 初始化数据
     */
    protected abstract fun initData()

    /**
     * 重新加载数据
     */
    protected open fun reload() {
        // Default retry behind the refresh button of the network error layout. It runs initData
        // again, so anything initData sets up is set up a second time.
        initData()
    }

    override fun setContentView(layoutResID: Int) {
        // The passed layout is never set directly. activity_base becomes the window content, and
        // the subclass layout is inflated into its frame_layout.
        super.setContentView(R.layout.activity_base)
        setStatusBar()

        baseView = findViewById(R.id.rl_root)
        contentLayout = findViewById(R.id.frame_layout)
        //拿到内容布局
        LayoutInflater.from(this).inflate(layoutResID, contentLayout)

        ivBg = findViewById(R.id.iv_bg)


        if (showActionBar()) {
            //显示背景图
            ivBg.visibility = View.VISIBLE
            // ViewStub.inflate replaces the stub in the hierarchy, so it can succeed only once.
            // This guard keeps later passes on the layout that is already inflated.
            if (stubActionBar == null) {
                stubActionBar = findViewById(R.id.view_stub_actionbar)
                actionBarLayout = stubActionBar!!.inflate() as FrameLayout
                // Gives the inflated root a fixed id so the RelativeLayout.BELOW rules for the
                // content and error areas have an anchor.
                actionBarLayout!!.id = R.id.action_bar_layout_id
            }
            val params = contentLayout.layoutParams as RelativeLayout.LayoutParams
            // Places the content area under the title bar. Without this rule both would start at
            // the top of rl_root and overlap.
            params.addRule(RelativeLayout.BELOW, actionBarLayout!!.id)
            LayoutInflater.from(this).inflate(R.layout.base_actionbar, actionBarLayout)
            //设置状态栏高度
            val actionLp = stubActionBar?.layoutParams
            if (actionLp is RelativeLayout.LayoutParams) {
                // Pushes the bar down by the status bar height. For example, a reported height of
                // 72 px gives a 72 px top margin.
                actionLp.topMargin = UtilStatusBar.getStatusBarHeight(this)
            }
            tvTitle = actionBarLayout!!.findViewById<TextView>(R.id.tv_title)
            ivBackBtn = actionBarLayout!!.findViewById(R.id.iv_actionbar_back)
            // All three title bar views send their clicks to this activity's onClick. That method
            // acts only on the back icon, so clicks on the right image or text do nothing here
            // unless onClick is overridden.
            ivBackBtn!!.setOnClickListener(this)
            ivRight = actionBarLayout!!.findViewById(R.id.iv_actionbar_right)
            ivRight!!.setOnClickListener(this)
            rightText = actionBarLayout!!.findViewById(R.id.tv_actionbar_right)
            rightText!!.setOnClickListener(this)
            if (!TextUtils.isEmpty(setTitle())) {
                tvTitle!!.setText(setTitle())
            }
        }

        // Runs only after both the subclass layout and the title bar views exist, so initView can
        // find its views and initData can fill them.
        initView() //初始化控件
        initData() //初始化数据

    }


    protected fun setCenterTitle(str: String) {
        // Requires showActionBar to have returned true, because the non-null assertion needs the
        // inflated tvTitle.
        tvTitle!!.text = str
    }

    /**
     * 显示右侧 view
     */
    protected fun showRightImage(resId: Int) {
        // The right image and the right text are shown one at a time. The safe calls make this do
        // nothing when no title bar was inflated.
        rightText?.visibility = View.GONE;
        ivRight?.visibility = View.VISIBLE;
        ivRight?.setImageResource(resId)
    }

    /**
     * 显示右侧TextVIew
     */
    protected fun showRightText(str: String) {
        ivRight?.visibility = View.GONE;
        rightText?.visibility = View.VISIBLE;
        rightText?.text = str
    }

    /**
     * 是否显示右侧imagview
     */
    protected fun isShowRightImage(isShow: Boolean) {
        ivRight?.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    protected fun isShowRightTextView(isShow: Boolean) {
        rightText?.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    override fun onClick(view: View) {
        when (view.id) {
            // The back icon closes the screen through finishAnim, as onBackPressed does. A
            // btn_refresh view exists only after the no-argument showErrorLayout has run.
            R.id.iv_actionbar_back -> finishAnim(this)
            R.id.btn_refresh -> reload()
        }
    }

    /**
     * 设置自定义ActionBar
     *
     * @param resId
     */
    protected fun setCustomActionBar(resId: Int) {
        // Needs actionBarLayout to be non-null, meaning showActionBar returned true and
        // setContentView ran. It removes the default bar views and inflates resId in their place,
        // while tvTitle, ivRight and rightText keep their references to the removed views.
        actionBarLayout!!.visibility = View.VISIBLE
        actionBarLayout!!.removeAllViews()
        LayoutInflater.from(this).inflate(resId, actionBarLayout)
    }


    fun intent(classes: Class<*>) {
        UtilIntent.intentDIY(this, classes)
    }

    fun intent(classes: Class<*>, bundle: Bundle) {
        UtilIntent.intentDIY(this, classes, bundle)
    }

    /**
     * Unlike the other two overloads, this one starts the activity directly and applies the given
     * enter and exit animation resources.
     */
    fun intent(classes: Class<*>, enterAnim: Int, exitAnim: Int) {
        startActivity(Intent(this, classes))
        overridePendingTransition(enterAnim, exitAnim)
    }

    fun finishAnim(activity: Activity) {
        UtilIntent.finishDIY(activity)
    }

    /**
     * 展示内容页面,各个布局互斥
     */
    fun showDataLayout() {
        // Undoes every error variant: it shows the content and hides the error area if that area
        // was ever inflated.
        contentLayout.visibility = View.VISIBLE
        if (errorLayout != null && errorLayout!!.visibility != View.GONE) errorLayout!!.visibility =
            View.GONE
    }

    /**
     * 没有数据提示
     */
    fun showEmptyErrorLayout() {
        contentLayout.visibility = View.GONE
        // The first call inflates the stub. Later calls make the existing errorLayout visible and
        // clear what an earlier variant put there, so contents never pile up.
        if (stubError == null) {
            stubError = findViewById<View>(R.id.view_stub_error) as ViewStub
            errorLayout = stubError!!.inflate() as FrameLayout
        } else {
            errorLayout!!.visibility = View.VISIBLE
            errorLayout!!.removeAllViews()
        }
        if (actionBarLayout != null) {
            val params = errorLayout!!.layoutParams as RelativeLayout.LayoutParams
            // Keeps the error area under the title bar, matching the rule on the content area.
            params.addRule(RelativeLayout.BELOW, actionBarLayout!!.id);
        }
        LayoutInflater.from(this).inflate(R.layout.base_empty_layout, errorLayout)
    }


    /**
     * @param tip 自定义提示语
     */
    protected fun showEmptyErrorLayout(tip: String) {
        contentLayout.visibility = View.GONE
        if (stubError == null) {
            stubError = findViewById<View>(R.id.view_stub_error) as ViewStub
            errorLayout = stubError!!.inflate() as FrameLayout
        } else {
            errorLayout!!.visibility = View.VISIBLE
            errorLayout!!.removeAllViews()
        }
        if (actionBarLayout != null) {
            val params = errorLayout!!.layoutParams as RelativeLayout.LayoutParams
            params.addRule(RelativeLayout.BELOW, actionBarLayout!!.id);
        }
        LayoutInflater.from(this).inflate(R.layout.base_empty_layout, errorLayout)
        val tvDesc = errorLayout!!.findViewById<TextView>(R.id.tv_desc)
        // Replaces the default text of base_empty_layout, which must contain a tv_desc view.
        tvDesc.text = tip
    }

    /**
     * @param resId 自定义布局
     */
    protected fun showEmptyErrorLayout(resId: Int) {
        contentLayout.visibility = View.GONE
        if (stubError == null) {
            stubError = findViewById<View>(R.id.view_stub_error) as ViewStub
            errorLayout = stubError!!.inflate() as FrameLayout
        } else {
            errorLayout!!.visibility = View.VISIBLE
            errorLayout!!.removeAllViews()
        }
        if (actionBarLayout != null) {
            val params = errorLayout!!.layoutParams as RelativeLayout.LayoutParams
            params.addRule(RelativeLayout.BELOW, actionBarLayout!!.id);
        }
        // Inflates the caller's layout as is; no listeners are attached to it.
        LayoutInflater.from(this).inflate(resId, errorLayout)
    }

    /**
     * @param tip      自定义提示语
     * @param resImage 自定义图片
     */
    protected fun showEmptyErrorLayout(tip: String, resImage: Int) {
        contentLayout.visibility = View.GONE
        if (stubError == null) {
            stubError = findViewById<View>(R.id.view_stub_error) as ViewStub
            errorLayout = stubError!!.inflate() as FrameLayout
        } else {
            errorLayout!!.visibility = View.VISIBLE
            errorLayout!!.removeAllViews()
        }
        if (actionBarLayout != null) {
            val params = errorLayout!!.layoutParams as RelativeLayout.LayoutParams
            params.addRule(RelativeLayout.BELOW, actionBarLayout!!.id);
        }
        LayoutInflater.from(this).inflate(R.layout.base_empty_layout, errorLayout)
        val tvDesc = errorLayout!!.findViewById<TextView>(R.id.tv_desc)
        tvDesc.text = tip
        val ivEmpty = errorLayout!!.findViewById<ImageView>(R.id.iv_empty)
        // For this variant, base_empty_layout must also contain an iv_empty view.
        ivEmpty.setImageResource(resImage)
    }

    /**
     * 网络错误
     */
    fun showErrorLayout() {
        contentLayout.visibility = View.GONE
        if (stubError == null) {
            stubError = findViewById<View>(R.id.view_stub_error) as ViewStub
            errorLayout = stubError!!.inflate() as FrameLayout
        } else {
            errorLayout!!.visibility = View.VISIBLE
            errorLayout!!.removeAllViews()
        }
        if (actionBarLayout != null) {
            val params = errorLayout!!.layoutParams as RelativeLayout.LayoutParams
            params.addRule(RelativeLayout.BELOW, actionBarLayout!!.id);
        }
        LayoutInflater.from(this).inflate(R.layout.base_network_error_layout, errorLayout)
        //初始化刷新View
        btnRefresh = errorLayout!!.findViewById(R.id.btn_refresh)
        //为刷新按钮添加监听
        btnRefresh!!.setOnClickListener(this)

    }

    /**
     * @param id 自定义错误布局
     */
    protected fun showErrorLayout(id: Int) {
        contentLayout.visibility = View.GONE
        if (stubError == null) {
            stubError = findViewById<View>(R.id.view_stub_error) as ViewStub
            errorLayout = stubError!!.inflate() as FrameLayout
        } else {
            errorLayout!!.visibility = View.VISIBLE
            errorLayout!!.removeAllViews()
        }
        if (actionBarLayout != null) {
            val params = errorLayout!!.layoutParams as RelativeLayout.LayoutParams
            params.addRule(RelativeLayout.BELOW, actionBarLayout!!.id);
        }
        LayoutInflater.from(this).inflate(id, errorLayout)
    }

    /**
     * @param resId       自定义布局及 ID
     * @param listener    统一监听
     * @param clickedViewIds 要监听的ID
     */
    protected fun showErrorLayout(
        resId: Int,
        listener: View.OnClickListener,
        vararg clickedViewIds: Int
    ) {
        contentLayout.visibility = View.GONE
        if (stubError == null) {
            stubError = findViewById(R.id.view_stub_error)
            errorLayout = stubError!!.inflate() as FrameLayout
        } else {
            errorLayout!!.visibility = View.VISIBLE
            errorLayout!!.removeAllViews()
        }
        if (actionBarLayout != null) {
            val params = errorLayout!!.layoutParams as RelativeLayout.LayoutParams
            params.addRule(RelativeLayout.BELOW, actionBarLayout!!.id);
        }
        LayoutInflater.from(this).inflate(resId, errorLayout)
        // Looks ids up on the whole activity, not just errorLayout, so a matching id in the
        // content or title bar also receives the listener.
        for (id in clickedViewIds) {
            findViewById<View>(id).setOnClickListener(listener)
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onDestroy() {
        // Dismisses the dialog, if one was created, before the activity is torn down.
        mProgressDialog?.dismiss()
        super.onDestroy()
    }

    fun showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = LoadingDialog(this)
        }
        if (!mProgressDialog!!.isShowing) {
            // The isShowing check stops repeated calls from showing it twice. A single
            // removeProgressDialog then hides it, however many show calls came before.
            mProgressDialog!!.show()
        }
    }

    fun removeProgressDialog() {
        if (mProgressDialog != null) {
            // Skips dismissal once the activity is destroyed; in that case onDestroy has already
            // dismissed the dialog.
            if (mProgressDialog!!.isShowing && !isDestroyed) {
                mProgressDialog!!.dismiss()
            }
        }
    }

    override fun onBackPressed() {

        // super is not called, so the back key always closes the screen through finishAnim.
        finishAnim(this)
    }

    fun showToast(text: String) {
        // Passes the text to CustomToast with this activity as context and shows the result
        // immediately.
        CustomToast.makeText(this, text).show()
    }
}
