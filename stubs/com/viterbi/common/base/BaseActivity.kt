// Stand-in for the maker's base library, which no registry serves.
package com.viterbi.common.base

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import java.lang.reflect.ParameterizedType

open class BasePresenter

abstract class BaseActivity<VB : Any, P : BasePresenter> : FragmentActivity() {
    protected lateinit var mContext: Context
    protected lateinit var binding: VB

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = this
    }

    /** Sets the content, binds it, then calls initView() and bindEvent(). */
    protected fun setDataBindingLayout(layoutId: Int) {
        setContentView(layoutId)
        binding = createBinding(this, findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0))
        initView()
        bindEvent()
    }

    abstract fun initView()

    abstract fun bindEvent()

    abstract fun onClickCallback(v: View)
}

/** Builds the binding class that [owner] names as its first type argument on [root]. */
@Suppress("UNCHECKED_CAST")
internal fun <VB> createBinding(owner: Any, root: View): VB {
    val type = (owner.javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
    return (type as Class<*>).getConstructor(View::class.java).newInstance(root) as VB
}
