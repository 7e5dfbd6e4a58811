/*
 * Hosts a two-page ViewPager2 in which page 0 is a ScGalleryFragment and page 1 is a
 * ScShootFragment. Two text tabs switch pages when tapped, and they are restyled whenever the
 * selected page changes. The system's permission results go to EasyPermissions, which calls back
 * into this activity. On a storage grant with request code 0, the activity hides the gallery
 * fragment's no-permission layout and starts loading media. The two fragment fields are set as a
 * side effect of the adapter creating the pages.
 */
package com.galnonex.galnonex33.social.activity

import android.Manifest
import android.graphics.Typeface
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.galnonex.galnonex33.activity.ScBaseActivity
import com.galnonex.galnonex33.R
import com.galnonex.galnonex33.social.bean.ScTopicBean
import com.galnonex.galnonex33.social.fragment.ScGalleryFragment
import com.galnonex.galnonex33.social.fragment.ScShootFragment


import pub.devrel.easypermissions.EasyPermissions

class ScGalleryActivity : ScBaseActivity(), EasyPermissions.PermissionCallbacks {

    var topicBean: ScTopicBean? = null
    lateinit var galleryFragment: ScGalleryFragment
    lateinit var shootFragment: ScShootFragment
    /**
     * The adapter is built lazily on first access in initView. createFragment assigns the lateinit
     * fields, so each field is initialized only once the pager has built that page. Restored
     * fragments may skip createFragment, which is why onPermissionsGranted checks isInitialized.
     */
    val adapter by lazy {
        object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int {
                // The count is fixed at 2, so only positions 0 and 1 exist. These match the tab
                // indices used by onPageSelected and the click listeners.
                return 2
            }

            override fun createFragment(position: Int): Fragment {
                if (position == 0) {
                    galleryFragment = ScGalleryFragment()
                    return galleryFragment
                } else {
                    shootFragment = ScShootFragment()
                    return shootFragment
                }
            }
        }
    }

    override fun requiresLogin(): Boolean {
        return true
    }

    override fun isFullScreen(): Boolean {
        return false
    }


    override fun isTransparentBar(): Boolean {
        return true
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // Only request code 0 for storage reading leads here. This needs galleryFragment, taken
        // from the restored fragments when the pager did not create it in this instance.
        if (requestCode == 0 && EasyPermissions.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            if (!::galleryFragment.isInitialized) {
                // If no gallery fragment is attached, the method returns silently and the media
                // load is skipped.
                galleryFragment = supportFragmentManager.fragments.filterIsInstance<ScGalleryFragment>().firstOrNull() ?: return
            }
            galleryFragment.vb.layoutNoPermission.visibility = View.GONE
            galleryFragment.loadMedia()
        }
    }


    override fun initView() {
        // The safe cast yields null when the extra is missing or holds another type.
        topicBean = intent?.getSerializableExtra("intent_key5") as? ScTopicBean

        viewPager.adapter = adapter
        fun setTab(tv: TextView, select: Boolean) {
            tv.setTextColor(ContextCompat.getColor(this, if (select) R.color.black_2f2f38 else R.color.grey_8A91A6))
            tv.setTypeface(Typeface.defaultFromStyle(if (select) Typeface.BOLD else Typeface.NORMAL))
        }

        // Tab styling changes only here, so both swipes and tab taps restyle through this single
        // callback.
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                setTab(textView_gallery, position == 0)
                setTab(textView_shoot, position == 1)
            }
        })
        // Setting currentItem triggers onPageSelected, so the click handlers do no styling of
        // their own.
        textView_gallery.setOnClickListener { viewPager.currentItem = 0 }
        textView_shoot.setOnClickListener { viewPager.currentItem = 1 }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Without this forwarding, EasyPermissions never invokes onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    companion object {
        /**
         * The value 0 is the gallery page's position.
         */
        const val DEFAULT_TAB = 0
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_gallery
    }
}

// Views of activity_gallery.xml, looked up by id.
private val ScGalleryActivity.viewPager: androidx.viewpager2.widget.ViewPager2 get() = findViewById(R.id.viewPager)
private val ScGalleryActivity.textView_gallery: android.widget.TextView get() = findViewById(R.id.textView_gallery)
private val ScGalleryActivity.textView_shoot: android.widget.TextView get() = findViewById(R.id.textView_shoot)
