/*
 * Handles one topic-page request for ScTopicActivity, writing results into its adapter and
 * currentPage fields. For page 1 it passes 0 to TopicRefreshRunnable when the request starts and 1
 * when it ends, and replaces the list; later pages are appended and the load-more footer is
 * closed.
 */
package com.galnonex.galnonex33.social.activity

import app.network.ResponseCallback
import com.galnonex.galnonex33.network.bean.ScPageBean
import com.galnonex.galnonex33.social.bean.ScTopicBean

class TopicLoadCallback(private val pageNum:Int, private val activity:ScTopicActivity, private val keyword:String ):ResponseCallback<Any?>(){

    override fun onRequestEnd(){
        if (pageNum==1){
            activity.runOnUiThread(TopicRefreshRunnable(activity,1))
        }else{
            // For later pages loadMoreComplete runs here on every request end, and again after a
            // success.
            activity.topicAdapter?.loadMoreComplete()
        }
    }

    override fun onRequestStart(){
        if (pageNum==1){
            activity.runOnUiThread(TopicRefreshRunnable(activity,0))
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onSuccess(data:Any?){
        val page=data as ScPageBean<ScTopicBean>?
        if (page!=null){
            // currentPage moves forward only when a page arrives, so a failed load-more asks for
            // the same page again.
            activity.currentPage=pageNum
            val topicList=ArrayList<ScTopicBean>()
            run topic@{
                // On the first page, offer the typed keyword as a new topic unless it is already the first result
                if (!keyword.isBlank() && pageNum==1){
                    if (page.list.isNullOrEmpty() || page.list[0]?.topicName!=keyword){
                        topicList.add(ScTopicBean(0,0L,keyword,0))
                    }
                }
            }
            topicList.addAll(page.list)

            if (pageNum==1){
                activity.topicAdapter?.setNewData(topicList)
            }else{
                activity.topicAdapter?.addData(topicList)
                activity.topicAdapter?.loadMoreComplete()
            }
            // Turns load-more off when the server reports no next page.
            activity.topicAdapter?.setEnableLoadMore(page.isHasNextPage)
        }
    }
}
