// Stand-in for the maker's base library, which no registry serves.
package com.viterbi.common.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

abstract class BaseFragment<VB : Any, P : BasePresenter> : Fragment() {
    protected lateinit var mContext: Context
    protected lateinit var binding: VB

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mContext = requireActivity()
        val root = inflater.inflate(onSetLayoutId(), container, false)
        binding = createBinding(this, root)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initView()
        bindEvent()
    }

    abstract fun onSetLayoutId(): Int

    abstract fun initView()

    abstract fun bindEvent()

    abstract fun onClickCallback(v: View)
}
