/*
 * Lets the user browse the device's photos and videos from MediaStore in three swipeable
 * three-column grids (all media, videos only, images only), narrow them to one album, and select
 * either up to six images or one video of at most 30000 ms. loadMedia fills the image and video
 * lists and the per-album FilterBucket statistics, and filterByBucket then copies the matching
 * slices into the three adapters. All three adapters share selectedMedia and mediaTypeFilter, so
 * every selection change re-notifies all of them. initView must build the adapters before
 * loadMedia runs, because filterByBucket indexes adapters 0 to 2. The Next button either returns
 * the selection to the calling activity in pick mode or starts ScPostMoodActivity with it.
 */
package com.galnonex.galnonex33.social.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.provider.MediaStore
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galnonex.lib.utils.AppInfo
import com.galnonex.lib.utils.ViewUtils
import com.galnonex.lib.utils.formatDuration
import com.galnonex.lib.utils.getAppContext
import com.galnonex.lib.utils.getColor
import com.galnonex.galnonex33.R
import com.galnonex.galnonex33.databinding.FragmentGalleryBinding
import com.galnonex.galnonex33.fragment.ScBaseFragment
import com.galnonex.galnonex33.social.activity.ScGalleryActivity
import com.galnonex.galnonex33.social.activity.ScPostMoodActivity
import com.galnonex.galnonex33.social.bean.ScMediaBean
import com.galnonex.galnonex33.util.loadImageUriById

import pub.devrel.easypermissions.EasyPermissions

class ScGalleryFragment : ScBaseFragment() {
    /**
     * Set to true when the launching intent carries any "intent_key0" extra. It switches the Next
     * label to "completed" and makes Next return a result instead of opening the post screen.
     */
    private var isPickMode = false
    /**
     * The type of the first selected item, or null when nothing is selected. Items of the other
     * type are dimmed and refuse selection, so a selection never mixes images and videos.
     */
    var mediaTypeFilter: ScMediaBean.Type? = null
    private lateinit var binding: FragmentGalleryBinding

    /** The gallery's views (the gallery activity shows and hides the permission panel). */
    val vb: FragmentGalleryBinding
        get() = binding

    /**
     * One RecyclerView per pager page, in the same order as adapters: index 0 is mixed, 1 is
     * videos, 2 is images.
     */
    private val recyclerViews = ArrayList<RecyclerView>()
    val adapters = ArrayList<GalleryAdapter>()
    /**
     * A third of the screen width in pixels, used as the cell height so that cells in the 3-column
     * grid come out square. For example, a 1080 px wide screen gives 360 px.
     */
    private val itemSize = AppInfo.application.resources.displayMetrics.widthPixels / 3

    /**
     * The shared selection in tap order, and its first element fixes the allowed type. In pick
     * mode it is seeded from the intent, and in either mode it is passed on as a Serializable
     * extra.
     */
    val selectedMedia = ArrayList<ScMediaBean>()

    /** 是否已选满：照片6张，视频1个*/
    fun isSelectionValid(): Boolean {
        // Returns true when the selection is full rather than when it is acceptable. With 5 images
        // it returns false and with 6 it returns true, one video returns true, and an empty list
        // returns false.
        return selectedMedia.run { if (isEmpty()) false else if (this[0].type == ScMediaBean.Type.Image) size >= 6 else size >= 1 }
    }

    /**
     * The unfiltered results of the last loadMedia, kept newest first by DATE_ADDED, so filters
     * can be reapplied without querying again.
     */
    private val imageList = ArrayList<ScMediaBean>()
    private val videoList = ArrayList<ScMediaBean>()

    /**
     * Per-album totals plus the first image and the first video seen in that album, which are used
     * for the filter row's thumbnail and count. The synthetic "all" row reuses this class.
     */
    class FilterBucket(val bucketName: String, var imageCount: Int = 0, var videoCount: Int = 0) {
        var firstImage: ScMediaBean? = null
        var firstVideo: ScMediaBean? = null
    }

    /**
     * Keyed by album display name, with a null name stored under "". LinkedHashMap keeps the
     * insertion order, so albums that have images come first, in order of their newest image, and
     * albums that have only videos follow.
     */
    private val bucketMap = LinkedHashMap<String, FilterBucket>()

    /** 查询所有照片和视频，并按相册分组统计*/
    fun loadMedia() {
        // Cleared on every load so that a reload does not add to the old counts.
        bucketMap.clear()

        imageList.clear()
        val images = ArrayList<ScMediaBean>()
        getAppContext().contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.SIZE
            ), null, null, "${MediaStore.Images.Media.DATE_ADDED} desc"
        )?.use {
            while (it.moveToNext()) {
                val size = it.getInt(it.getColumnIndex(MediaStore.Images.Media.SIZE))
                // Rows reporting a size of zero or less are skipped, so they are neither listed
                // nor counted in any album.
                if (size <= 0) continue
                val id = it.getLong(it.getColumnIndex(MediaStore.Images.Media._ID))
                val timestamp = it.getLong(it.getColumnIndex(MediaStore.Images.Media.DATE_ADDED))
                val bucketName =
                    it.getString(it.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)) ?: ""
                val model = ScMediaBean(
                    ContentUris.withAppendedId(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        id
                    ), timestamp, bucketName, ScMediaBean.Type.Image
                )
                // An existing bucket gets its firstImage only while that is still null, and
                // because rows arrive newest first, it keeps the newest one. Otherwise a new
                // bucket starts with this image and a count of 1. For example, three images in one
                // album give an imageCount of 3 and the first row as firstImage.
                bucketMap[bucketName]?.let { bucket ->
                    bucket.firstImage ?: let { model.also { bucket.firstImage = it } }
                    bucket.imageCount++
                } ?: let { FilterBucket(bucketName).let { it.firstImage = model;it.imageCount++;it } }.run { bucketMap[bucketName] = this }
                images.add(model)
            }
        }
        imageList.addAll(images)

        // The video pass mirrors the image pass, and it updates the same bucketMap, so an album
        // first created by images gains its firstVideo and videoCount here.
        videoList.clear()
        val videos = ArrayList<ScMediaBean>()
        getAppContext().contentResolver.query(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI, arrayOf(
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATE_ADDED,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DURATION
            ), null, null, "${MediaStore.Video.Media.DATE_ADDED} desc"
        )?.use {
            while (it.moveToNext()) {
                val size = it.getLong(it.getColumnIndex(MediaStore.Video.Media.SIZE))
                if (size <= 0) continue
                val id = it.getLong(it.getColumnIndex(MediaStore.Video.Media._ID))
                val timestamp = it.getLong(it.getColumnIndex(MediaStore.Video.Media.DATE_ADDED))
                val bucketName =
                    it.getString(it.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME)) ?: ""
                // The duration in milliseconds, which feeds both the 30000 ms selection limit and
                // the duration label on each cell.
                val duration = it.getLong(it.getColumnIndex(MediaStore.Video.Media.DURATION))
                val model = ScMediaBean(
                    ContentUris.withAppendedId(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id
                    ), timestamp, bucketName, ScMediaBean.Type.Video, duration
                )
                // A bucket created during the image pass has a null firstVideo, so its first video
                // row, which is the newest, is stored here.
                bucketMap[bucketName]?.let { bucket ->
                    bucket.firstVideo ?: let { model.also { bucket.firstVideo = it } }
                    bucket.videoCount++
                } ?: let { FilterBucket(bucketName).let { it.firstVideo = model;it.videoCount++;it } }.run { bucketMap[bucketName] = this }
                videos.add(model)
            }
        }
        videoList.addAll(videos)

        // Each reload resets the grids to show every album.
        filterByBucket(null)
    }

    /** 根据相册名称，为adapter填充数据源*/
    fun filterByBucket(bucketName: String?) {
        // A null or empty name means no filter, and the header then shows the "all" string instead
        // of an album name.
        val isAll = bucketName.isNullOrEmpty()
        binding.textViewBucket.text = if (isAll) getString(R.string.all) else bucketName
        // Tab 0 merges both lists. sort() relies on ScMediaBean's own Comparable ordering to
        // interleave them, and notifyDataSetChanged is required because the list is replaced in
        // place.
        adapters[0].data.apply {
            clear()
            addAll(if (isAll) imageList else imageList.filter { it.bucket == bucketName })
            addAll(if (isAll) videoList else videoList.filter { it.bucket == bucketName })
            sort()
        }.run { adapters[0].notifyDataSetChanged() }
        // Tabs 1 and 2 keep the query order, newest first, without re-sorting.
        adapters[1].data.apply {
            clear()
            addAll(if (isAll) videoList else videoList.filter { it.bucket == bucketName })
        }.run { adapters[1].notifyDataSetChanged() }
        adapters[2].data.apply {
            clear()
            addAll(if (isAll) imageList else imageList.filter { it.bucket == bucketName })
        }.run { adapters[2].notifyDataSetChanged() }
    }

    /**
     * Exposes a plain mutable list so that filterByBucket can swap the contents directly and then
     * notify.
     */
    abstract class GalleryAdapter : RecyclerView.Adapter<BaseViewHolder>() {
        val data = ArrayList<ScMediaBean>()
    }

    override fun initView(view: View) {
        val context = view.context
        // Any extra under "intent_key0" turns on pick mode, but only ScMediaBean elements of an
        // ArrayList are copied into the selection, and anything else is ignored.
        activity?.intent?.getSerializableExtra("intent_key0")?.also { isPickMode = true }
            ?.let { if (it is ArrayList<*>) it.forEach { if (it is ScMediaBean) selectedMedia.add(it) } else null }
        // Restores the type lock from the preselected items so that the first bind already dims
        // the other type.
        mediaTypeFilter = if (selectedMedia.isEmpty()) null else selectedMedia[0].type

        // Each id handled in onViewClicked is listed here.
        bindClicks(
            R.id.imageView_close,
            R.id.linearLayout_filter,
            R.id.textView_next,
            R.id.linearLayout_permission,
            R.id.linearLayout_filter,
            R.id.view_filterMask
        )

        binding.textViewNext.text = getString(if (isPickMode) R.string.completed else R.string.next_step)

        binding.recyclerViewFilter.layoutManager = LinearLayoutManager(view.context)
        // The three adapters are identical, and they differ only in the data that filterByBucket
        // gives each one.
        repeat(3) {
            val adapter = object : GalleryAdapter() {
                override fun getItemCount() = data.size
                // Returning the position as the view type means RecyclerView reuses a holder only
                // for the same position.
                override fun getItemViewType(position: Int) = position
                override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): BaseViewHolder {
                    return BaseViewHolder(
                        LayoutInflater.from(viewGroup.context).inflate(R.layout.item_gallery, viewGroup, false)
                            .apply { layoutParams.height = itemSize })
                }

                // A full bind happens only without payloads, but the dim state and the check icon
                // are recomputed every time, because they depend on the shared selection rather
                // than on the item alone.
                override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: MutableList<Any>) {
                    val item = data[position]
                    if (payloads.isEmpty()) {
                        onBindViewHolder(holder, position)
                    }
                    // 已选满时未选中的项目变暗，类型不符或视频超过30秒的项目也变暗
                    if (!isSelectionValid() || selectedMedia.contains(item)) {
                        if (mediaTypeFilter == null || mediaTypeFilter == item.type)
                            if (item.type != ScMediaBean.Type.Video || item.duration <= 30000)
                                holder.itemView.alpha = 1f
                            else holder.itemView.alpha = 0.3f
                        else holder.itemView.alpha = 0.3f
                    } else holder.itemView.alpha = 0.3f

                    holder.getView<ImageView>(R.id.imageView_selected).setImageResource(
                        if (selectedMedia.contains(data[position])) R.drawable.icon_select_true else R.drawable.icon_select_false
                    )
                }

                override fun onBindViewHolder(helper: BaseViewHolder, position: Int) {
                    val item = data[position]

                    helper.setText(
                        R.id.textView, if (item.type == ScMediaBean.Type.Video) item.duration.formatDuration() else ""
                    ).setVisible(R.id.linearLayout_video, item.type == ScMediaBean.Type.Video)
                        .apply { loadImageUriById(com.example.overseagrapher.R.id.imageView, item.uri) }
                        .itemView.setOnClickListener {
                            // 点击切换选中状态，已选满或不符合条件时不能再选
                            if (selectedMedia.contains(item)) {
                                // Deselecting is always allowed. Removing the last item clears
                                // mediaTypeFilter below.
                                selectedMedia.remove(item)
                            } else if (!isSelectionValid() && (mediaTypeFilter == null || mediaTypeFilter == item.type)
                                && (item.type != ScMediaBean.Type.Video || item.duration <= 30000)
                            ) {
                                selectedMedia.add(item)
                            } else return@setOnClickListener
                            mediaTypeFilter = if (selectedMedia.isEmpty()) null else selectedMedia[0].type
                            // All three adapters are refreshed because the same item can appear in
                            // tab 0 and in tab 1 or 2, and because reaching or leaving the full
                            // state changes the dimming of every cell.
                            adapters.forEach { it.notifyDataSetChanged() }
                        }

                    // The Next button state is only updated as cells bind, which the notify above
                    // triggers. Until some cell binds, the button keeps its layout state.
                    binding.textViewNext.isClickable = selectedMedia.isNotEmpty()
                    binding.textViewNext.alpha = if (selectedMedia.isNotEmpty()) 1f else 0.3f
                }

            }
            // 每个标签页是一个独立的RecyclerView
            recyclerViews.add(RecyclerView(context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                layoutManager = GridLayoutManager(context, 3)
                this.adapter = adapter
            })
            adapters.add(adapter)
        }

        // The pages are the prebuilt RecyclerViews themselves, so isViewFromObject compares
        // identity. destroyItem only detaches a view, so each grid keeps its scroll position when
        // it is shown again.
        binding.viewPager.adapter = object : PagerAdapter() {
            override fun getCount() = recyclerViews.size
            override fun isViewFromObject(view: View, any: Any) = view === any
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                container.addView(recyclerViews[position])
                return recyclerViews[position]
            }

            override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
                container.removeView(recyclerViews[position])
            }
        }
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            // All three tab labels are reset to grey and normal weight, and then only the selected
            // page's label becomes black and bold. Any other position leaves all three grey.
            override fun onPageSelected(position: Int) {
                val idPosition = binding.textViewTab0
                // 重置Tab的颜色
                idPosition.setTextColor(getColor(R.color.grey_8A91A6))
                idPosition.setTypeface(null, Typeface.NORMAL)
                binding.textViewTab1.setTextColor(getColor(R.color.grey_8A91A6))
                binding.textViewTab1.setTypeface(null, Typeface.NORMAL)
                binding.textViewTab2.setTextColor(getColor(R.color.grey_8A91A6))
                binding.textViewTab2.setTypeface(null, Typeface.NORMAL)
                // 滑动到某个标签页后
                when (position) {
                    0 -> binding.textViewTab0
                    1 -> binding.textViewTab1
                    2 -> binding.textViewTab2
                    else -> null
                }?.apply {
                    setTextColor(getColor(R.color.black_2f2f38))
                    setTypeface(null, Typeface.BOLD)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        // Tapping a tab switches to that page, or scrolls its grid to the top if it is already
        // showing.
        binding.textViewTab0.setOnClickListener { smoothScrollToTop(context, 0) }
        binding.textViewTab1.setOnClickListener { smoothScrollToTop(context, 1) }
        binding.textViewTab2.setOnClickListener { smoothScrollToTop(context, 2) }

        // Media loads only when read permission is held. Otherwise the dialog is raised
        // automatically at most once per fragment instance, because permissionRequested starts as
        // true and is cleared before the request.
        if (EasyPermissions.hasPermissions(getAppContext(), "android.permission.READ_EXTERNAL_STORAGE")) {
            binding.linearLayoutPermission.visibility = View.GONE
            loadMedia()
        } else if (permissionRequested) { // 防止拒绝权限后每次都拉起权限申请弹窗
            permissionRequested = false
            EasyPermissions.requestPermissions(
                requireActivity(),
                getString(R.string.read_external_rationale),
                0,
                "android.permission.READ_EXTERNAL_STORAGE"
            )
        }
    }

    /** true:尚未自动拉起过读取权限申请弹窗*/
    private var permissionRequested = true

    companion object {
        const val DEFAULT_FLAG = 0
    }

    override fun onViewClicked(view: View) {
        when (view.id) {
            R.id.imageView_close -> {
                // Sets a cancelled result before leaving, so a caller waiting for a pick sees
                // RESULT_CANCELED.
                activity?.apply { setResult(Activity.RESULT_CANCELED) }?.also { it.onBackPressed() }
            }

            R.id.linearLayout_filter -> {
                // The same control toggles the panel. Opening it builds a fresh adapter from the
                // current bucketMap.
                if (binding.layoutFilterPanel.visibility == View.VISIBLE) hideFilterView() else {
                    // 相册选择列表的数据
                    val filterAdapter = object : BaseQuickAdapter<FilterBucket, BaseViewHolder>(R.layout.item_gallery_bucket) {
                        @SuppressLint("SetTextI18n")
                        override fun convert(holder: BaseViewHolder, item: FilterBucket) {
                            with(item) {
                                // When an album has both kinds, the thumbnail is whichever of its
                                // first image and first video has the larger date. For example,
                                // dates 100 and 200 pick the video. Otherwise it uses whichever
                                // one exists.
                                val date = if (firstImage != null && firstVideo != null) {
                                    if (firstImage!!.date > firstVideo!!.date) firstImage else firstVideo
                                } else firstImage ?: firstVideo
                                date?.apply { holder.loadImageUriById(com.example.overseagrapher.R.id.imageView, uri) }

                                holder.setText(R.id.textView_name, bucketName)
                                    .setText(R.id.textView_count, "(${videoCount + imageCount})")
                            }
                        }
                    }.apply {
                        setOnItemClickListener { _, _, position ->
                            val allBucketName = getString(R.string.all)
                            val name = data[position].bucketName
                            filterByBucket(if (allBucketName == name) null else name)
                            hideFilterView()
                        }
                    }
                    // Works on a copy so that the prepended "all" row never enters bucketMap. Its
                    // thumbnail is the first item of tab 0's current list, so it follows the
                    // active filter, and getOrNull leaves it null when that list is empty.
                    bucketMap.values.toMutableList().apply {
                        add(0, FilterBucket(getString(R.string.all)).apply {
                            firstImage = adapters[0].data.getOrNull(0)
                            imageCount = imageList.size
                            videoCount = videoList.size
                        })
                    }.let { filterAdapter.setNewData(it) }
                    binding.recyclerViewFilter.adapter = filterAdapter
                    ViewUtils.fadeIn(binding.viewFilterMask)
                    ViewUtils.slideInTop(binding.layoutFilterPanel)
                }
            }

            R.id.linearLayout_permission -> {
                // 点击重新授权按钮后弹出权限申请对话框
                EasyPermissions.requestPermissions(
                    requireActivity(),
                    getString(R.string.read_external_rationale),
                    0,
                    "android.permission.READ_EXTERNAL_STORAGE"
                )
            }

            // In pick mode the selection goes back under the same "intent_key0" key it arrived
            // with. Otherwise the post screen receives it, along with "intent_from" only if that
            // is a Class, and the host's topicBean when the host is a ScGalleryActivity.
            R.id.textView_next -> if (isPickMode) {
                activity?.apply {
                    setResult(Activity.RESULT_OK, Intent().putExtra("intent_key0", selectedMedia))
                    finish()
                    overridePendingTransition(R.anim.left_in, R.anim.right_out)
                }
            } else {
                startActivity(Intent(view.context, ScPostMoodActivity::class.java)
                    .putExtra("intent_key0", selectedMedia)
                    .apply {
                        val from = activity?.intent?.getSerializableExtra("intent_from")
                        if (from is Class<*>)
                            putExtra("intent_from", from)
                    }.apply {
                        (activity as? ScGalleryActivity)?.topicBean?.let {
                            putExtra("intent_key5", it)
                        }
                    }
                )
            }

            R.id.view_filterMask -> hideFilterView()
        }
    }

    /** 隐藏相册选择列表*/
    fun hideFilterView() {
        // Reverses the fadeIn and slideInTop used to open the panel.
        ViewUtils.fadeOut(binding.viewFilterMask)
        ViewUtils.slideOutTop(binding.layoutFilterPanel)
    }

    /**
     * The position is the tab index, which is used for both the pager page and recyclerViews.
     */
    fun smoothScrollToTop(context: Context, position: Int) {
        if (binding.viewPager.currentItem != position) binding.viewPager.setCurrentItem(position, true)
        else {
            val scrollY = recyclerViews[position].computeVerticalScrollOffset()
            // The scrollY > 0 guard skips an already-top grid and keeps the divisor non-zero. A
            // speed of 300 / scrollY ms per pixel makes the trip take about 300 ms at any
            // distance: 3000 px gives 0.1 ms per pixel.
            if (scrollY > 0) object : LinearSmoothScroller(context) {
                // 计算平滑滚动至顶部的最大速度，保证不同的高度的手机都有最佳的效果
                override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics) = 300f / scrollY
            }.apply {
                this.targetPosition = 0
            }.run { recyclerViews[position].layoutManager?.startSmoothScroll(this) }
        }
    }

    /**
     * The layout comes from onCreateView below, which inflates fragment_gallery itself.
     */
    override fun getLayoutId() = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The view returned by super is discarded. rootView is set to the binding's root, and that
        // root is the view the fragment returns.
        super.onCreateView(inflater, container, savedInstanceState)
        val view = layoutInflater.inflate(R.layout.fragment_gallery, container, false)
        binding = FragmentGalleryBinding.bind(view)
        rootView = binding.root
        return binding.root
    }

    /**
     * The cached views are released together with the view hierarchy.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun clearViewCache() {
        viewCache.clear()
    }
}
