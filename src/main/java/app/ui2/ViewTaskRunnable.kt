/*
 * Performs one of thirteen UI, animation or networking tasks when run, chosen by kind. Each public
 * constructor fixes kind from 0 to 12 by the type of its argument and stores that argument as
 * target, so run() can cast target back to that type; the primary constructor is private, so no
 * other pairing can be built. Most tasks read laid-out view sizes and then resize, pad or animate
 * views, while kind 4 opens and holds a blocking socket connection.
 */
package app.ui2

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.EditText
import android.widget.ScrollView
import androidx.viewpager.widget.ViewPager
import com.galnonex.lib.utils.AppInfo
import com.galnonex.lib.utils.ViewUtils
import com.galnonex.lib.utils.getDimensionPixelSize
import com.galnonex.galnonex33.R
import com.galnonex.galnonex33.activity.insurance.SubmitOrderActivity
import com.galnonex.galnonex33.activity.repair.SocoRepairCallActivity
import com.galnonex.galnonex33.activity.repair.SocoRepairDetailActivity
import com.galnonex.galnonex33.fragment.ScBaseSwipeRecyclerViewFragment
import com.galnonex.galnonex33.network.socket.SocketChannelInitializer
import com.galnonex.galnonex33.social.activity.ScEditArticleActivity
import com.galnonex.galnonex33.social.activity.ScPostMoodActivity
import com.galnonex.galnonex33.social.activity.ScSocialProfileActivity
import com.galnonex.galnonex33.social.activity.ViewHeightListener
import com.galnonex.galnonex33.social.fragment.ScShootFragment
import com.galnonex.galnonex33.ui.ScEditTextForArticle
import com.galnonex.galnonex33.ui.ScPostMoodRecyclerView
import io.netty.bootstrap.Bootstrap
import io.netty.channel.ChannelOption
import io.netty.channel.nio.NioEventLoopGroup
import io.netty.channel.socket.nio.NioSocketChannel
import app.socket.ConnectListener
import app.socket.SocketClient
import app.dialog.CircleEndDelayListener
import app.dialog.CircleStartDelayListener
import app.dialog.CircleStartDelayListener2

/**
 * 根据 [kind] 对 [target] 执行对应的任务
 */
class ViewTaskRunnable private constructor(
    @JvmField val kind: Int,
    @JvmField val target: Any
) : Runnable {

    constructor(view: View) : this(5, view)

    constructor(activity: SubmitOrderActivity) : this(0, activity)

    constructor(activity: SocoRepairCallActivity) : this(1, activity)

    constructor(activity: SocoRepairDetailActivity) : this(2, activity)

    constructor(fragment: ScBaseSwipeRecyclerViewFragment<*>) : this(3, fragment)

    constructor(activity: ScEditArticleActivity) : this(6, activity)

    constructor(activity: ScPostMoodActivity) : this(7, activity)

    constructor(activity: ScSocialProfileActivity) : this(8, activity)

    constructor(fragment: ScShootFragment) : this(9, fragment)

    constructor(client: SocketClient) : this(4, client)

    constructor(listener: CircleStartDelayListener) : this(10, listener)

    constructor(listener: CircleStartDelayListener2) : this(11, listener)

    constructor(listener: CircleEndDelayListener) : this(12, listener)

   override fun run() {
        when(kind){
            0 ->{
                val activity = target as SubmitOrderActivity
                // View positions read here are only nonzero after layout. Example: bottom 500,
                // status bar 60, dp55 resolving to 165 and dp20 to 60 give 500 - 60 - 165 + 60 =
                // 335, used next as top padding.
                activity.scrollThreshold =
                    activity.textView83.bottom - ViewUtils.getStatusBarHeight(activity) - activity.resources.getDimensionPixelSize(
                        R.dimen.dp55
                    ) + activity.resources.getDimensionPixelSize(R.dimen.dp20)
                activity.contentLayout.setPadding(0, activity.scrollThreshold, 0, 0)

            }
            1 ->{
                val activity = target as SocoRepairCallActivity
                // A null or unmeasured first photo view yields 0 and no height changes; otherwise
                // each non-null photo view gets a height equal to that width, e.g. 240 makes each
                // 240 high.
                val width: Int = activity.photoViews[0]?.width ?: 0
                if (width > 0) {
                    for (imageView in activity.photoViews) {
                        imageView?.layoutParams?.height = width
                    }
                }}
            2 ->{
                val activity = target as SocoRepairDetailActivity
                // get(0) throws if photoViews is empty; a zero width leaves all heights untouched.
                val width: Int = activity.photoViews.get(0).getWidth()
                if (width > 0) {
                    for (imageView in activity.photoViews) {
                        imageView.getLayoutParams().height = width
                    }
                }

            }
            3 ->{
                val fragment = target as ScBaseSwipeRecyclerViewFragment<*>
                // The refresh indicator is shown first, then onRefresh is called directly on the
                // current thread.
                fragment.refreshLayout.setRefreshing(true)
                fragment.onRefresh()
            }

            4 ->{
                val client = target as SocketClient
                val group = NioEventLoopGroup()
                try {
                    // 引导程序启动
                    val bootstrap = Bootstrap()

                    // 设置连接服务器的信息
                    bootstrap.group(group)
                        .channel(NioSocketChannel::class.java)
                        .option(ChannelOption.SO_KEEPALIVE, true)
                        .handler(SocketChannelInitializer(client))

                    // Both sync() calls block: first until the connection to client.host on port
                    // 8998 completes, then until the channel closes, so this task holds its thread
                    // for the whole session and cannot run on the Android main thread.
                    val channelFuture =
                        bootstrap.remoteAddress(client.host, 8998).connect().sync()
                    // The connect future is already complete here, so Netty invokes this listener
                    // at once.
                    channelFuture.addListener(ConnectListener(client))
                    client.mChannel =
                        channelFuture.channel()
                    client.authToSdk()
                    channelFuture.channel().closeFuture().sync()
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    // Runs after a normal close or after any caught failure, such as a refused
                    // connection, releasing the event loop threads.
                    group.shutdownGracefully()
                }
            }
            5 ->{
                val view = target as View
                val transitionValue =
                    getDimensionPixelSize(R.dimen.dp35)
                // Animates an integer from the dp35 pixel size down to 0 with a duration argument
                // of 200 and a linear interpolator, handing each value to ViewHeightListener for
                // the target view.
                ViewUtils.animateInt(
                    transitionValue,
                    0,
                    200,
                    LinearInterpolator(),
                    ViewHeightListener(view, 2)
                ).start()
            }

            6 ->{
                val activity = target as ScEditArticleActivity
                val editText: ScEditTextForArticle = activity.findViewById<ScEditTextForArticle>(R.id.editText_content)
                // Minimum height is the scroll view height minus the dp55 size, e.g. 1200 - 165 =
                // 1035; the result is not clamped at zero.
                editText.setMinHeight(
                    activity.findViewById<ScrollView>(R.id.scrollView).getHeight() - getDimensionPixelSize(
                        R.dimen.dp55
                    )
                )
            }
            7 ->{
                val activity = target as ScPostMoodActivity
                val recyclerView =
                    activity.findViewById<ScPostMoodRecyclerView>(R.id.recyclerView)
                // Top padding equals the edit text's bottom edge in its parent, e.g. 180 px, so
                // the list content starts below it.
                recyclerView.setPadding(
                    0,
                    activity.findViewById<EditText>(R.id.editText).bottom,
                    0,
                    0
                )

            }
            8 ->{
                val activity = target as ScSocialProfileActivity
                val viewPager: ViewPager = activity.findViewById<ViewPager>(R.id.viewPager)
                val params: ViewGroup.LayoutParams = viewPager.layoutParams
                // The layout params object is changed in place; height is the scroll view height
                // less the dp45 size and the status bar height, e.g. 1800 - 135 - 60 = 1605.
                params.height =
                    activity.findViewById<View>(R.id.scrollView).height - getDimensionPixelSize(
                        R.dimen.dp45
                    ) - ViewUtils.getStatusBarHeight(AppInfo.application)

            }
            9 ->{
                val fragment = target as ScShootFragment
                // The recording is stopped only while one is active.
                if (fragment.cameraController.isRecording()) {
                    //做停止录制的工作
                    fragment.recording?.stop()
                }
            }
            10 ->{
                val listener = target as CircleStartDelayListener
                // The animator starts only when the view's context is itself an Activity that is
                // not finishing; any other context, such as a wrapper around an Activity, skips
                // it.
                if (listener.view.getContext() is Activity && !(listener.view.getContext() as Activity).isFinishing) {
                    listener.view.middleAnimator.start()
                }
            }

            11 ->{
                val listener = target as CircleStartDelayListener2
                if (listener.view.getContext() is Activity && !(listener.view.getContext() as Activity).isFinishing) {
                    listener.view.innerAnimator.start()
                }

            }

            else ->{
                // Every constructor sets a kind from 0 to 12, so this branch is reached only for
                // kind 12.
                val listener = target as CircleEndDelayListener
                if (listener.view.getContext() is Activity && !(listener.view.getContext() as Activity).isFinishing) {
                    listener.view.outerAnimator.start()
                }
            }

        }

    }
}
