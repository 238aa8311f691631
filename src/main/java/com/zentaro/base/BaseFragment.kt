/*
 * Wraps each subclass's own layout inside a shared base layout that holds a content frame, an
 * optional action-bar frame and a status frame for empty, loading and error screens. onCreateView
 * builds this tree only once and caches it, asking the subclass for layoutId, showActionBar and
 * setActionBar, then calling initView. After the activity is created, getIntentData runs and then
 * initData. The show methods switch visibility between the content frame and the status frame,
 * which is inflated on first use and then cleared and refilled on each later call. A refresh
 * button in the default error screen reaches reload through onClick.
 */
package com.zentaro.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import com.zentaro.R

abstract class BaseFragment : Fragment(), View.OnClickListener {
    protected lateinit var mActivity: BaseActivity
    private var rootView: View? = null
    private var baseView: View? = null //基础布局
    private lateinit var frameContext: FrameLayout
    private var stubError: ViewStub? = null
    private var frameError: FrameLayout? = null
    private var frameActionBar: FrameLayout? = null
    private var stubActionBar: ViewStub? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws a ClassCastException if the host activity is not a BaseActivity.
        // mActivity is used later for toasts, progress dialogs and inflating the status layouts.
        mActivity = activity as BaseActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The cached baseView means later calls return the same tree, so initView runs once per
        // fragment instance rather than once per view creation.
        if(baseView == null){
            baseView = inflater.inflate(R.layout.fragment_base,container,false)
            frameContext = baseView!!.findViewById(R.id.frame_context)
            // With a root given, inflate attaches the subclass layout to frameContext and returns
            // frameContext itself, so rootView holds the frame and not the subclass layout's root.
            rootView = inflater.inflate(layoutId, frameContext)
            if(showActionBar()){
                // A ViewStub can be inflated only once, and stubActionBar being non-null marks
                // that this has already happened.
                if(stubActionBar == null) {
                    stubActionBar = baseView!!.findViewById(R.id.view_stub_actionbar)
                    frameActionBar = stubActionBar!!.inflate() as FrameLayout
                    // A fixed id is needed so the BELOW rules on the content frame and the status
                    // frame can refer to the action bar.
                    frameActionBar!!.id = 999
                }

                (frameContext.layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.BELOW, frameActionBar!!.id)
                inflater.inflate(setActionBar(), frameActionBar)
            }
            // Runs after the content and action bar are attached, so the subclass can look up
            // views from either of them.
            initView()
        }
        return baseView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // getIntentData always runs before initData, so initData can rely on what getIntentData
        // extracted.
        getIntentData(savedInstanceState)
        initData()

    }


    protected abstract fun getIntentData(savedInstanceState: Bundle?)


    protected abstract fun initData()


    override fun onDestroy() {
        super.onDestroy()

    }


    protected fun setCustomActionBar(resId: Int) {
        // Needs frameActionBar, which exists only if showActionBar() returned true; otherwise the
        // !! throws. Any earlier bar content is removed before the new layout is inflated.
        frameActionBar!!.visibility = View.VISIBLE
        frameActionBar!!.removeAllViews()
        LayoutInflater.from(mActivity).inflate(resId, frameActionBar)
    }


    /**
     * 显示数据布局
     */
    fun showDataLayout() {
        frameContext.visibility = View.VISIBLE
        // frameError stays null until a status screen has been shown, so there is nothing to hide
        // before then.
        if (frameError != null)
            if (frameError!!.visibility != View.GONE)
                frameError!!.visibility = View.GONE
    }

    /**
     * 显示空的错误布局
     */
    protected fun showEmptyErrorLayout() {
        frameContext.visibility = View.GONE
        // The first call inflates the stub, which replaces it in the hierarchy. Later calls find
        // stubError non-null and reuse frameError, clearing it so only one status layout is
        // present at a time.
        if (stubError == null) {
            stubError = baseView!!.findViewById(R.id.view_stub_error)
            frameError = stubError!!.inflate() as FrameLayout
        } else {
            frameError!!.visibility = View.VISIBLE
            frameError!!.removeAllViews()
        }
        // Keeps the status screen below the action bar when the action bar exists, matching the
        // content frame.
        if(frameActionBar!=null){
            (frameError!!.layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.BELOW,frameActionBar!!.id)
        }
        LayoutInflater.from(mActivity).inflate(R.layout.base_empty_layout, frameError)
    }

    /**
     * 显示空的错误布局
     */
    protected fun showEmptyErrorLayout(str: String) {
        frameContext.visibility = View.GONE
        if (stubError == null) {
            stubError = baseView!!.findViewById(R.id.view_stub_error)
            frameError = stubError!!.inflate() as FrameLayout
        } else {
            frameError!!.visibility = View.VISIBLE
            frameError!!.removeAllViews()
        }
        if(frameActionBar!=null){
            (frameError!!.layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.BELOW,frameActionBar!!.id)
        }
        LayoutInflater.from(mActivity).inflate(R.layout.base_empty_layout, frameError)
        // base_empty_layout must contain tv_desc; this overload only replaces its text.
        val textView = frameError!!.findViewById<TextView>(R.id.tv_desc)
        textView.text = str
    }

    /**
     * 显示空的错误布局
     */
    protected fun showEmptyErrorLayout(str: String, id: Int) {
        frameContext.visibility = View.GONE
        if (stubError == null) {
            stubError = baseView!!.findViewById(R.id.view_stub_error)
            frameError = stubError!!.inflate() as FrameLayout
        } else {
            frameError!!.visibility = View.VISIBLE
            frameError!!.removeAllViews()
        }
        if(frameActionBar!=null){
            (frameError!!.layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.BELOW,frameActionBar!!.id)
        }
        LayoutInflater.from(mActivity).inflate(R.layout.base_empty_layout, frameError)
        val textView = frameError!!.findViewById<TextView>(R.id.tv_desc)
        // The id is used as a drawable resource for iv_empty, shown together with the message
        // text.
        val imageView = frameError!!.findViewById<ImageView>(R.id.iv_empty)
        imageView.setImageResource(id)
        textView.text = str
    }


    /**
     * 显示加载布局
     */
    protected fun showLoadingLayout() {
        frameContext.visibility = View.GONE
        if (stubError == null) {
            stubError = baseView!!.findViewById(R.id.view_stub_error)
            frameError = stubError!!.inflate() as FrameLayout
        } else {
            frameError!!.visibility = View.VISIBLE
            frameError!!.removeAllViews()
        }
        if(frameActionBar!=null){
            (frameError!!.layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.BELOW,frameActionBar!!.id)
        }
        // Uses the same status frame as the empty and error screens, so calling showDataLayout
        // afterwards is what hides the loading view.
        LayoutInflater.from(mActivity).inflate(R.layout.fragment_base_loading, frameError)
    }


    /**
     * 获取加载布局
     */
    protected fun loadingLayout(): Int = R.layout.fragment_base_loading

    /**
     * 显示错误布局
     */
    fun showErrorLayout() {
        frameContext.visibility = View.GONE
        if (stubError == null) {
            stubError = baseView!!.findViewById(R.id.view_stub_error)
            frameError = stubError!!.inflate() as FrameLayout
        } else {
            frameError!!.visibility = View.VISIBLE
            frameError!!.removeAllViews()
        }
        if(frameActionBar!=null){
            (frameError!!.layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.BELOW,frameActionBar!!.id)
        }
        LayoutInflater.from(mActivity).inflate(R.layout.base_network_error_layout, frameError)
        // The click goes to this fragment's onClick, which maps btn_refresh to reload().
        frameError!!.findViewById<View>(R.id.btn_refresh).setOnClickListener(this)
    }


    /**
     * 显示错误布局
     */
    fun showErrorLayout(layoutId: Int) {
        frameContext.visibility = View.GONE
        if (stubError == null) {
            stubError = baseView!!.findViewById(R.id.view_stub_error)
            frameError = stubError!!.inflate() as FrameLayout
        } else {
            frameError!!.visibility = View.VISIBLE
            frameError!!.removeAllViews()
        }
        if(frameActionBar!=null){
            (frameError!!.layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.BELOW,frameActionBar!!.id)
        }
        // Inflates the caller's layout as is, with no click listeners bound.
        LayoutInflater.from(mActivity).inflate(layoutId, frameError)
    }

    protected fun showErrorLayout(layoutId: Int, listener: View.OnClickListener, vararg ids: Int) {
        frameContext.visibility = View.GONE
        if (stubError == null) {
            stubError = baseView!!.findViewById(R.id.view_stub_error)
            frameError = stubError!!.inflate() as FrameLayout
        } else {
            frameError!!.visibility = View.VISIBLE
            frameError!!.removeAllViews()
        }
        if(frameActionBar!=null){
            (frameError!!.layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.BELOW,frameActionBar!!.id)
        }
        LayoutInflater.from(mActivity).inflate(layoutId, frameError)
        // Each id must exist in the inflated layout, or findViewById returns null and the call
        // throws. With no ids given, nothing is bound.
        for (id in ids) {
            frameError!!.findViewById<View>(id).setOnClickListener(listener)
        }
    }

    fun showToast(text: String) {
        // mActivity is set in onCreate, so calling these helpers before onCreate throws an
        // UninitializedPropertyAccessException.
        this.mActivity.showToast(text)
    }
    fun showProgressDialog(){
        this.mActivity.showProgressDialog()
    }
    fun removeProgressDialog(){
        this.mActivity.removeProgressDialog()
    }



    /**
     * 设置上面的ActionBar
     */
    protected abstract fun setActionBar(): Int

    /**
     * 获取布局id
     */
    protected abstract val layoutId: Int

    /**
     * 初始化布局控件
     */
    protected abstract fun initView()

    /**
     * 显示ActionBar
     */
    protected abstract fun showActionBar(): Boolean

    /**
     * Does nothing by default; subclasses override it to handle the refresh button in the default
     * error screen.
     */
    open fun reload(){

    }

    override fun onClick(v: View) {
        when (v.id) {
            // Only btn_refresh is handled, and other ids are ignored. A subclass overriding
            // onClick must call super to keep refresh working.
            R.id.btn_refresh -> reload()
        }
    }

    fun <T : View> findViewById(@IdRes id: Int): T {
        // Searches the whole base tree, including the action bar and status frame, not only the
        // subclass layout. It fails before onCreateView has run, and a wrong T only throws where
        // the result is used.
        return baseView!!.findViewById(id)
    }


}
