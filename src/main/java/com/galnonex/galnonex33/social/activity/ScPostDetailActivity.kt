/*
 * Shows one post in a fragment declared in the layout. The post comes from the first of three
 * intent sources that applies: a ScPostBean extra, a ScDynamicMsgBean extra whose contentId is
 * fetched, or an "id" query parameter on the intent's data URI. The URI path first passes through
 * getUserInfo, so it needs a known user. loadPostDetail fetches by id behind a loading dialog and
 * closes the screen when no post comes back. The companion's getUserInfo refreshes the token, then
 * fetches the user, and sends the user to login on any failure. It drives an optional refresh
 * spinner throughout.
 */
package com.galnonex.galnonex33.social.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.network.ResponseCallback
import app.network.ApiClient
import com.galnonex.lib.network.RequestCallback
import com.galnonex.lib.network.SocoRequest
import com.galnonex.lib.utils.ViewUtils
import com.galnonex.galnonex33.R
import com.galnonex.galnonex33.activity.ScBaseActivity
import com.galnonex.galnonex33.activity.ScLoginByCodeActivity
import com.galnonex.galnonex33.network.ScBaseResponse
import com.galnonex.galnonex33.network.bean.SeGetBean
import com.galnonex.galnonex33.social.bean.ScDynamicMsgBean
import com.galnonex.galnonex33.social.bean.ScPostBean
import com.galnonex.galnonex33.social.fragment.ScPostDetailFragment
import com.galnonex.galnonex33.util.AppUtils
import com.galnonex.galnonex33.util.SessionCache
import com.galnonex.galnonex33.util.createRequest
import com.galnonex.galnonex33.util.socoApis
import com.galnonex.galnonex33.util.withCallbacks

class ScPostDetailActivity : ScBaseActivity() {
    /**
     * The cast uses `as`, not `as?`, so a missing fragment or one of another type throws on first
     * use.
     */
    private val postDetailFragment: ScPostDetailFragment by lazy {
        supportFragmentManager.findFragmentById(R.id.fragment) as ScPostDetailFragment
    }

    override fun isFullScreen(): Boolean {
        return false

    }

    override fun isTransparentBar(): Boolean {
        return true
    }

    override fun initView() {
        getWindow().setStatusBarColor(Color.WHITE)

        // The same key is tried as two types, and `as?` turns a type mismatch into null so the
        // next branch runs.
        val post = intent.getSerializableExtra("intent_key0") as? ScPostBean
        if (post != null) {
            postDetailFragment.setPost(post)
        } else {
            (intent.getSerializableExtra("intent_key0") as? ScDynamicMsgBean)?.let {
                loadPostDetail(it.contentId)
            } ?: intent.data?.let {
                it.toString()
                // For example, "?id=42" loads post 42 once the user is known. "id=abc" or a blank
                // id does nothing, and no request is sent.
                it.getQueryParameter("id")?.let { contentId ->
                    if (contentId.isNotBlank() && contentId.toLongOrNull() != null) {
                        getUserInfo(this, findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)) {
                            loadPostDetail(contentId.toLong())
                        }
                    }
                }
            }
        }
    }

    private fun loadPostDetail(contentId: Long) {
        val builder = SocoRequest.Builder<ScBaseResponse<ScPostBean>>()
        // The base activity's loadingDialog is reused and set so that a touch outside does not
        // cancel it. It is handed to the request builder to show.
        builder.applyDialog(loadingDialog.apply {
            setCanceledOnTouchOutside(false)
        })
        builder.withObservable(ApiClient.getInstance().getPostById(contentId))
        builder.callback = object : ResponseCallback<ScPostBean>() {
            override fun onSuccess(data: ScPostBean?) {
                // A successful response with null data is treated as a post taken offline: the
                // user gets a toast and the activity finishes.
                if (data == null) {
                    ViewUtils.showToastResource(R.string.post_offline)
                    finish()
                } else {
                    postDetailFragment.setPost(data)
                }
            }
        }
        builder.build().execute()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_post_detail
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are passed on to the fragment explicitly.
        postDetailFragment.onActivityResult(requestCode, resultCode, data)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    companion object {
        fun navigateToLogin(appCompatActivity: Context) {
            ViewUtils.showToastResource(R.string.please_login)
            appCompatActivity.startActivity(Intent(appCompatActivity, ScLoginByCodeActivity::class.java))
        }

        // Runs callBack once the user is known, fetching token and user first; otherwise opens the login page.
        fun getUserInfo(baseActivity: ScBaseActivity, swipeRefreshLayout: SwipeRefreshLayout?, callBack: () -> Unit) {
            // A cached user short-circuits the flow with no network call.
            if (SessionCache.user != null) {
                callBack()
                return
            }
            val token = AppUtils.getToken()
            // Without a stored token, no request is made and login opens at once.
            if (token.isNullOrBlank()) navigateToLogin(baseActivity) else {
                // The spinner stays on across both the token refresh and the user fetch.
                swipeRefreshLayout?.isRefreshing = true
                val builder = SocoRequest.Builder<ScBaseResponse<String>>()
                builder.listener = baseActivity
                builder.withObservable(ApiClient.getInstance().refreshUserToken())
                builder.callback = object : RequestCallback<ScBaseResponse<String>>() {
                    override fun onError(t: Throwable?) {
                        swipeRefreshLayout?.isRefreshing = false
                        navigateToLogin(baseActivity)
                    }

                    override fun onSuccess(response: ScBaseResponse<String>) {
                        // The spinner stops here only when the flow ends at this step. With status
                        // "200" and data present, it keeps spinning until the user request
                        // finishes.
                        if (response?.data == null || "200" != response.status) swipeRefreshLayout?.isRefreshing = false
                        // Null data wins over any status. "403" clears the stored token before
                        // opening login. Any other status with data, for example "500", only stops
                        // the spinner and does not call back.
                        if (response?.data == null) navigateToLogin(baseActivity) else if ("403" == response.status) {
                            AppUtils.clearToken()
                            navigateToLogin(baseActivity)
                        } else if ("200" == response.status) {
                            // The new token is saved before the user request is built.
                            AppUtils.saveToken(response.data)
                            val request: SocoRequest.Builder<ScBaseResponse<SeGetBean>> = baseActivity.createRequest<SeGetBean>()
                            request.withObservable(socoApis().get())
                            request.withCallbacks(onSuccess = {
                                swipeRefreshLayout?.isRefreshing = false
                                if (it != null) {
                                    // Caching the user makes later calls return at the first
                                    // check.
                                    SessionCache.user = it.user
                                    callBack()
                                } else navigateToLogin(baseActivity)
                            }, onError = {
                                swipeRefreshLayout?.isRefreshing = false
                                navigateToLogin(baseActivity)
                            })
                            request.build().execute()
                        }
                    }
                }
                builder.build().execute()
            }
        }
    }
}
