/*
 * Activity base that sets its content from a lazily created ViewBinding, then calls initView and
 * attaches click handlers to this class's methods marked with OnClicked.
 */
package com.galnonex.lib.activity

import android.os.Bundle
import android.view.View
import androidx.viewbinding.ViewBinding
import com.galnonex.lib.utils.OnClicked

abstract class SocoBaseVBActivity<VB : ViewBinding> : SocoBaseActivity() {
    val binding: VB by lazy {
        createBinding()
    }

    /**
     * 创建ViewBinding
     */
    abstract fun createBinding(): VB

    final override fun getLayoutId(): Int {
        return 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initView()
        //点击事件处理
        val methodArray = this.javaClass.declaredMethods
        for (method in methodArray) {
            val id_name = method.name
            if (method.isAnnotationPresent(OnClicked::class.java)) {
                method.isAccessible = true
                // Each annotated method's name must match a field declared on the binding class,
                // or getDeclaredField throws and onCreate fails.
                val field = binding.javaClass.getDeclaredField(method.name)
                // A field that is null or not a View is skipped.
                val view = field[binding] as? View? ?: continue
                view.setOnClickListener(ClickHandler(method, this))
            }
        }
    }
}
