package com.zentaro.china.child

import android.app.Activity
import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.media.session.MediaSession
import android.os.Bundle
import android.os.Looper
import android.os.Process
import android.support.v4.media.session.MediaSessionCompat
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.media.MediaBrowserServiceCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import com.zentaro.china.child.base.AppApplication
import com.zentaro.china.child.common.AppSetting
import com.zentaro.china.child.db.AppRoomDataBase
import com.zentaro.china.child.player.MusicService
import com.zentaro.china.child.ui.book.BookDetailsActivity
import com.zentaro.util.UtilSPutil
import contentserver.ContentServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.lang.reflect.Proxy
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Runs the real AppApplication under Robolectric against the content-server stand-in. What the
 * phone does on its own is done here: binding the app's MediaBrowserService and delivering
 * started services to their onStartCommand.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RealTimeAudioTrack::class])
abstract class AppTestBase {

    lateinit var server: ContentServer
    val app: AppApplication get() = RuntimeEnvironment.getApplication() as AppApplication
    /**
     * Services created for this test, one per class. All are destroyed in stopServer.
     */
    private val services = HashMap<Class<*>, ServiceController<out Service>>()
    private var database: AppRoomDataBase? = null

    /** Whether the user already agreed to the privacy terms before this test's launch. */
    open val agreed = true

    @Before
    fun startServer() {
        server = ContentServer.start(0)
        // Set before any activity is built, so every request reaches this server.
        AppSetting.BASE_URL = server.baseUrl()
        // Each test is a fresh process: the app's singletons start anew.
        resetSingleton("com.zentaro.china.child.player.MusicServiceConnectHelper", "instance")
        resetSingleton("com.zentaro.china.child.download.HttpDownload", "downloadWork")
        // Stored before any launch, so each test starts with the agreement that agreed gives.
        UtilSPutil.getInstance(app).setBoolean("agree", agreed)
    }

    @After
    fun stopServer() {
        // Services and the database close first, and the server last, because the app may still be
        // calling it.
        services.values.forEach { it.destroy() }
        database?.close()
        server.stop()
    }

    private fun resetSingleton(className: String, fieldName: String) {
        val field = Class.forName(className).getDeclaredField(fieldName)
        field.isAccessible = true
        // The target is null because these fields are static.
        field.set(null, null)
    }

    /** Creates MusicService and lets MediaBrowserCompat bind to it, as the system would. */
    fun bindMusicService(): MusicService {
        val controller = Robolectric.buildService(MusicService::class.java).create()
        services[MusicService::class.java] = controller
        // Routed before onBind, so controllers built from the session token use the proxy.
        routeControllerCalls(ReflectionHelpers.getField<MediaSessionCompat>(controller.get(), "mSessionCompat").mediaSession as MediaSession)
        val binder = controller.get().onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE))
        // bindService for this component hands back the service's binder, as the system would.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, MusicService::class.java), binder)
        return controller.get()
    }

    /**
     * The system's media-session service is a blank here, so a controller's transport calls (play,
     * pause, custom actions...) went nowhere, and so did the session's extras on their way to the
     * controllers: pass both on as the system does.
     */
    private fun routeControllerCalls(session: MediaSession) {
        val blank = ReflectionHelpers.getField<Any>(session.sessionToken, "mBinder")
        val callbacks = ReflectionHelpers.getField<Any>(session, "mCbStub")
        val callbackType = Class.forName("android.media.session.ISessionCallback")
        val controllers = CopyOnWriteArrayList<Any>()
        val type = Class.forName("android.media.session.ISessionController")
        val binder = Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, args ->
            val a = args ?: emptyArray()
            // a[1] is the controller's callback. It is kept so setExtras can reach every
            // controller.
            if (method.name == "registerCallback") controllers += a[1]
            // Maps a controller call to its session callback: play becomes onPlay, sendCommand
            // becomes onCommand, and skipToQueueItem becomes onSkipToTrack.
            val name = "on" + if (method.name == "skipToQueueItem") "SkipToTrack" else method.name.removePrefix("send").replaceFirstChar { it.uppercase() }
            // The callback takes the controller's arguments plus pid and uid, hence a.size + 2.
            val target = callbackType.methods.firstOrNull { it.name == name && it.parameterCount == a.size + 2 }
            // Calls with no matching session callback go to the original binder unchanged.
            if (target == null) method.invoke(blank, *a)
            else target.invoke(callbacks, a[0], Process.myPid(), Process.myUid(), *a.copyOfRange(1, a.size))
        }
        ReflectionHelpers.setField(session.sessionToken, "mBinder", binder)
        val sessionBlank = ReflectionHelpers.getField<Any>(session, "mBinder")
        val sessionType = Class.forName("android.media.session.ISession")
        val controllerCallbackType = Class.forName("android.media.session.ISessionControllerCallback")
        ReflectionHelpers.setField(session, "mBinder", Proxy.newProxyInstance(sessionType.classLoader, arrayOf(sessionType)) { _, method, args ->
            if (method.name == "setExtras") controllers.forEach { controllerCallbackType.getMethod("onExtrasChanged", Bundle::class.java).invoke(it, args[0]) }
            method.invoke(sessionBlank, *(args ?: emptyArray()))
        })
    }

    /** Hands every intent given to startService to its service's onStartCommand. */
    fun deliverStartedServices() {
        while (true) {
            // Drains the queue and returns once no started service is left.
            val intent = shadowOf(app).nextStartedService ?: return
            val cls = Class.forName(intent.component!!.className)
            @Suppress("UNCHECKED_CAST")
            val controller = services.getOrPut(cls) {
                Robolectric.buildService(cls as Class<Service>, intent).create()
            }
            // Every delivery uses flags 0 and startId 1.
            controller.withIntent(intent).startCommand(0, 1)
        }
    }

    /** The started service [cls], as the system runs it. */
    fun <T : Service> service(cls: Class<T>): T = cls.cast(services[cls]!!.get())

    /** Destroys the started service [cls] as the system stops one in the background; the next start creates it anew. */
    fun destroyService(cls: Class<out Service>) {
        services.remove(cls)!!.destroy()
    }

    /** Runs the main looper (and started services) until [condition] holds or [timeoutMs] passes. */
    fun waitFor(timeoutMs: Long = 5000, condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) // time passes, as on the phone (ExoPlayer and the audio output run on it)
            deliverStartedServices()
            if (condition()) return true
            // This is checked after the condition, so the final round still counts.
            if (System.currentTimeMillis() > end) return false
            // Gives the background threads, such as network and images, time between rounds.
            Thread.sleep(20)
        }
    }

    fun <T : Activity> launch(cls: Class<T>, intent: Intent = Intent(app, cls)): ActivityController<T> =
        Robolectric.buildActivity(cls, intent).setup()

    /** The activity that the given one started last, created and shown. */
    fun <T : Activity> next(from: Activity, cls: Class<T>): ActivityController<T> {
        val intent = shadowOf(from).nextStartedActivity
        requireNotNull(intent) { "nothing was started" }
        // A different started activity fails here and names the one it found.
        check(intent.component?.className == cls.name) { "started ${intent.component}" }
        return Robolectric.buildActivity(cls, intent).setup()
    }

    /** Book details of [bookId], with MusicService bound as the system binds it. */
    fun openBook(bookId: Int): BookDetailsActivity {
        bindMusicService()
        return launch(BookDetailsActivity::class.java, Intent(app, BookDetailsActivity::class.java).putExtra("bookId", bookId)).get()
    }

    /** The view of the dialog that [activity] shows under [tag], once it is there. */
    fun dialog(activity: FragmentActivity, tag: String): View {
        assertTrue(waitFor { (activity.supportFragmentManager.findFragmentByTag(tag) as? DialogFragment)?.view != null })
        return (activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).requireView()
    }

    /** Runs [block] on the app's Room database through a second connection to its file (for reads: the app's LiveData does not see writes made here). */
    fun <T> db(block: suspend (AppRoomDataBase) -> T): T {
        // Opened once per test on first use and closed in stopServer.
        val db = database ?: Room.databaseBuilder(app, AppRoomDataBase::class.java, "child_db").build().also { database = it }
        return runBlocking { block(db) }
    }

    /** The item view at [position], the list laid out anew first (the paused looper draws no frames). */
    fun row(list: RecyclerView, position: Int): View {
        // A fixed 1080 x 20000 size lays out the rows of a long list so they can be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Every text that [view] shows from now on, in order, each change once. */
    fun texts(view: TextView): List<String> = mutableListOf<String>().also { shown ->
        view.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Setting the same text again is recorded only once.
                if (shown.lastOrNull() != s.toString()) shown += s.toString()
            }
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {}
        })
    }

    /** The mini players' mode icon for each play mode (1 in order, 2 repeat one, 3 repeat list). */
    val playModeIcons = mapOf(1 to R.mipmap.bottom_play_model_sx, 2 to R.mipmap.bottom_play_model_single, 3 to R.mipmap.bottom_play_model_xh)

    /** The resource that the ImageView [id] shows. */
    fun icon(activity: Activity, id: Int): Int = shadowOf(activity.findViewById<ImageView>(id).drawable).createdFromResId

    fun text(activity: Activity, id: Int): String = activity.findViewById<TextView>(id).text.toString()

    /**
     * False for a missing view as well as for a hidden one.
     */
    fun visible(activity: Activity, id: Int): Boolean = activity.findViewById<View>(id)?.isShown == true

    /** The text of the latest toast, plain or the app's CustomToast. */
    fun lastToast(): String? = ShadowToast.getTextOfLatestToast()?.toString()
        ?: ShadowToast.getLatestToast()?.view?.findViewById<TextView>(com.zentaro.R.id.tv_toast)?.text?.toString()
}
