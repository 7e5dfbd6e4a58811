/*
 * Handles user choices on several social screens, selected by the constructor used: child clicks
 * in the dynamic-message list, option picks in the cover, article and mood dialogs, and swipe
 * calls from a swipe layout. Each constructor stores a kind code with two untyped slots, data and
 * host, and each callback casts them back, so a callback works only on an instance built by a
 * matching constructor. In the option dialogs the chosen string is compared with the array passed
 * in, so each index has a fixed meaning on each screen.
 */
package com.galnonex.galnonex33.social.activity

import android.content.Intent
import android.text.style.ImageSpan
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.core.graphics.drawable.toBitmap
import androidx.core.text.HtmlCompat
import com.branodex.cocoadialog.CocoaDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.galnonex.lib.utils.ActivityStack
import com.galnonex.lib.utils.compressToBytes
import com.galnonex.galnonex33.R
import com.galnonex.galnonex33.activity.ScHomeActivity
import com.galnonex.galnonex33.activity.ScTopicDetailActivity
import com.galnonex.galnonex33.social.bean.ScDynamicMsgBean
import com.galnonex.galnonex33.social.util.ScArticleDraft
import com.galnonex.galnonex33.social.util.ScDraft
import com.galnonex.galnonex33.social.util.ScMoodDraft
import com.galnonex.galnonex33.ui.ScEditTextForArticle
import com.tubb.smrv.SeSwipeLayout
import com.tubb.smrv.SwipeMenuLayout
import app.dialog.DialogFactory
import kotlin.jvm.internal.Ref.BooleanRef

class SocialActionHandler : BaseQuickAdapter.OnItemChildClickListener,
    DialogFactory.OptionCallback<String?>, SeSwipeLayout.b {
    /**
     * The kind codes are 0 for the message list, 1 for cover, 2 for swipe, 3 for article and 4 for
     * mood. onOptionSelected treats any value other than 1 or 3 as the mood screen.
     */
    private val kind: Int
    private val data: Any
    private val host: Any

    constructor(adapter: BaseQuickAdapter<*, *>, activity: ScDynamicMsgActivity) {
        kind = 0
        data = adapter
        host = activity
    }

    constructor(strings: Array<String>, activity: ScCoverDetailActivity) {
        kind = 1
        data = strings
        host = activity
    }

    constructor(strings: Array<String>, activity: ScEditArticleActivity) {
        kind = 3
        data = strings
        host = activity
    }

    constructor(strings: Array<String>, activity: ScPostMoodActivity) {
        kind = 4
        data = strings
        host = activity
    }

    constructor(layout: SeSwipeLayout, ref: BooleanRef) {
        kind = 2
        data = layout
        host = ref
    }

    /**
     * Kind is not checked here. data is always cast to the adapter and host to the message
     * activity, so this works only on instances built by the first constructor.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val ret = data as BaseQuickAdapter<*, *>
        val activity = host as ScDynamicMsgActivity
        val item = ret.data[position] as ScDynamicMsgBean
        when (view.id) {
            R.id.imageView_avatar -> {
                val intent = Intent(activity, ScSocialProfileActivity::class.java).putExtra(
                    "intent_key0",
                    item.userId.toString()
                )
                activity.startActivity(intent)
            }

            R.id.delete_button -> {
                ScDynamicMsgActivity.requestDeleteMessage(activity, item, position)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onOptionSelected(dialog: CocoaDialog, option: String?) {
        when (kind) {
            1 -> {
                val options = data as Array<String>
                val activity = host as ScCoverDetailActivity
                // Options are matched by string equality in index order, so if two entries are
                // equal the earlier one wins. A string matching none of the first three does
                // nothing.
                if (option == options[0]) {
                    activity.imagePicker.takePhoto()
                } else if (option == options[1]) {
                    activity.imagePicker.pickImage()
                } else if (option == options[2]) {
                    // The cover list is started for a result with the current cover name, using
                    // the activity's requestCode so that the reply can be matched.
                    activity.startActivityForResult(
                        Intent(
                            activity,
                            ScCoverListActivity::class.java
                        ).putExtra("intent_key0", activity.coverName),
                        activity.requestCode
                    )
                }
            }

            3 -> {
                val options = data as Array<String>
                val activity = host as ScEditArticleActivity

                //KEEP_AND_EXIT
                if (option == options[0]) {
                    // A missing cover drawable stores a null bitmap in the draft instead of
                    // failing.
                    val coverImg =
                        (activity.findCachedViewById(R.id.imageView_cover) as ImageView).drawable?.toBitmap()
                    val titleText =
                        (activity.findCachedViewById(R.id.editText_title) as EditText).text.toString()
                    val spanText =
                        (activity.findCachedViewById(R.id.editText_content) as ScEditTextForArticle).text
                    // Empty content is saved as null; otherwise the span text is converted with
                    // HtmlCompat.toHtml.
                    val contentText =
                        spanText?.run { if (!isEmpty()) HtmlCompat.toHtml(this, 0) else null }
                    val editTextSpan =
                        (activity.findCachedViewById(R.id.editText_content) as ScEditTextForArticle).text
                    // Inline images are sorted by the start offset of their ImageSpan, so the byte
                    // list follows text order. For example, spans at offsets 40 and 5 store the
                    // image at 5 first. Each image is encoded as PNG bytes.
                    val ivs = editTextSpan?.run {
                        if (!isEmpty()) {
                            ArrayList<ByteArray>().also { list ->
                                getSpans(
                                    0,
                                    length,
                                    ImageSpan::class.java
                                ).sortedBy { getSpanStart(it) }.forEach {
                                    list.add(it.drawable.toBitmap().compressToBytes(android.graphics.Bitmap.CompressFormat.PNG))
                                }
                            }
                        } else null
                    }
                    val draft = ScArticleDraft(
                        coverImg,
                        titleText,
                        contentText,
                        ivs,
                        activity.topic,
                        activity.address,
                        activity.location
                    )
                    // The draft is saved under the activity's draftTag, the same tag that
                    // PostSubmitCallback deletes after a successful post.
                    draft.save(activity.draftTag)
                    activity.finish()
                }
                //GIVE UP
                else if (option == options[1]) {
                    ScDraft.delete(activity.draftTag)
                    activity.finish()
                }

            }

            else -> {
                val options = data as Array<String>
                val activity = host as ScPostMoodActivity

                //KEEP_AND_EXIT
                if (option == options[0]) {
                    val text = (activity.findCachedViewById(R.id.editText) as EditText).text.toString()
                    val draft = ScMoodDraft(
                        (activity.findCachedViewById(R.id.editText) as EditText).text.toString(),
                        text,
                        activity.topic,
                        activity.selectedMedia,
                        activity.address,
                        activity.location
                    )
                    // After saving, the back stack unwinds to a topic detail screen if popUntilAny
                    // finds one. When it returns false, the stack unwinds to the home screen
                    // instead.
                    draft.save(activity.draftTag)
                    if (!ActivityStack.popUntilAny(ScTopicDetailActivity::class.java)) {
                        ActivityStack.popUntil(ScHomeActivity::class.java, false)
                    }
                }
                //GIVE UP
                else if (option == options[1]) {
                    // Discarding deletes the draft and then unwinds the stack in the same way as
                    // saving.
                    ScDraft.delete(activity.draftTag)
                    if (!ActivityStack.popUntilAny(ScTopicDetailActivity::class.java)) {
                        ActivityStack.popUntil(ScHomeActivity::class.java, false)
                    }
                }
            }
        }
    }

    /**
     * When the swipe layout calls b, the row's pressed state is cleared and the shared BooleanRef
     * is set to true. Any DynamicLongClickListener holding the same BooleanRef then skips its
     * dialog.
     */
    override fun b(layout: SwipeMenuLayout) {
        val swipeLayout = data as SeSwipeLayout
        val dragging = host as BooleanRef
        swipeLayout.isPressed = false
        dragging.element = true
    }
}
