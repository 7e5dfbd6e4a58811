/*
 * Lists topics from a paged server query that filters by the search box text, and lets the user
 * pick one or cancel. Typing schedules a delayed search through SearchRunnable on the main
 * handler, and the initial load and load-more also call loadTopics, which sends the request with a
 * TopicLoadCallback. The callback fills topicAdapter, sets currentPage and toggles load-more, so
 * these fields are shared with it. Item clicks and pull-to-refresh are handed to ItemClickListener
 * and RefreshListener.
 */
package com.galnonex.galnonex33.social.activity

import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.network.ApiClient
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galnonex.lib.network.SocoRequest
import com.galnonex.lib.utils.SocoHandlerUtil
import com.galnonex.galnonex33.R
import com.galnonex.galnonex33.activity.ScBaseActivity
import com.galnonex.galnonex33.activity.ItemClickListener
import com.galnonex.galnonex33.activity.RefreshListener
import com.galnonex.galnonex33.network.bean.ScPageBean
import com.galnonex.galnonex33.social.bean.ScTopicBean
import com.galnonex.galnonex33.social.body.ScTopicBody

class ScTopicActivity : ScBaseActivity(), BaseQuickAdapter.RequestLoadMoreListener,TextWatcher {

    /**
     * Public and nullable because TopicLoadCallback replaces or appends its data; it stays null
     * until initView runs.
     */
    var topicAdapter: BaseQuickAdapter<ScTopicBean,BaseViewHolder>?=null
    /**
     * Last page that loaded successfully, set by the callback, so load-more asks for currentPage +
     * 1.
     */
    var currentPage=1
    /**
     * One reused instance, so removeCallbacks can cancel a search that is still pending.
     */
    val searchRunnable=SearchRunnable()

    override fun getLayoutId()= R.layout.activity_topic

    override fun isFullScreen()= false

    override fun isTransparentBar()=true

    override fun initView(){
        setClickListeners(R.id.textView_cancel)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager=LinearLayoutManager(this)
        topicAdapter=object : BaseQuickAdapter<ScTopicBean, BaseViewHolder>(R.layout.item_topic){
            override fun convert(helper: BaseViewHolder, item: ScTopicBean?) {
                item?.run {
                    helper.setText(R.id.textView_name,"#$topicName")
                        .setText(R.id.textView_number,topicNum.toString())
                }
            }

            override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
                val baseViewHolder=super.onCreateDefViewHolder(parent, viewType)
                val textView_name=baseViewHolder.getView<TextView>(R.id.textView_name)
                // Caps the name at two thirds of the screen width, e.g. 480 px on a 720 px screen,
                // leaving room for the count.
                textView_name.maxWidth=resources.displayMetrics.run { widthPixels * 2 / 3 }
                return baseViewHolder
            }
        }
        topicAdapter?.onItemClickListener=ItemClickListener(this)
        // Load-more starts off; the callback turns it on when the page reports a next page.
        topicAdapter?.setEnableLoadMore(false)
        topicAdapter?.setOnLoadMoreListener(this,findViewById(R.id.recyclerView))
        findViewById<RecyclerView>(R.id.recyclerView).adapter=topicAdapter
        findViewById<EditText>(R.id.editText).addTextChangedListener(this)
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener(RefreshListener(this))

        // The first load uses an empty keyword.
        loadTopics("",1)
    }

    /**
     * Page 1 replaces the list and later pages append to it; the callback makes that choice from
     * pageNum.
     */
    fun loadTopics(topicName: String, pageNum:Int){
        val request=SocoRequest.Builder<ScPageBean<ScTopicBean>>()
        val observable=ApiClient.getInstance().getTopicPostPage(
            ScTopicBody(topicName).apply {
                setPageNum(pageNum)
            })
        request.withObservable(observable)
        request.callback = TopicLoadCallback(pageNum,this,topicName)
        request.build().execute()
    }

    // Debounces the search: a query is sent one second after the text stops changing
    override fun afterTextChanged(editable: Editable?){
        // Any pending search is cancelled first, so only the last edit within a second fires.
        SocoHandlerUtil.getMainHandler().removeCallbacks(searchRunnable)
        // A search is rescheduled only when the text differs from the keyword last scheduled.
        if (editable.toString()!=searchRunnable.keyword){
            searchRunnable.keyword=findViewById<EditText>(R.id.editText).text.toString()
            SocoHandlerUtil.getMainHandler().postDelayed(searchRunnable,1000L)
        }
    }

    override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun onBackPressed(){
        setResult(Activity.RESULT_CANCELED)
        super.onBackPressed()
    }

    override fun onClicked(v: View){
        when(v.id){
            R.id.textView_cancel->{
                onBackPressed()
            }
            else->{}
        }
    }

    override fun onLoadMoreRequested(){
        // Uses the text now in the search box and the page after the last one loaded.
        loadTopics(findViewById<EditText>(R.id.editText).text.toString(),currentPage+1)
    }

    /**
     * Inner, so run can call loadTopics on this activity.
     */
    inner class SearchRunnable : Runnable{
        var keyword=""
        /**
         * Each search restarts from page 1.
         */
        override fun run(){
            loadTopics(keyword,1)
        }
    }
}
