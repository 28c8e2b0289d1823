// Stand-in for the maker's ad service, which is not rebuilt here: it shows no ads and runs the
// action after an ad at once.
package com.viterbi.basecore

import android.app.Activity
import android.view.ViewGroup

class AdManager private constructor() {
    fun runAfterAd(activity: Activity?, action: () -> Unit) = action()

    fun showBanner(activity: Activity?, container: ViewGroup?) {}

    fun showResumeAd(activity: Activity?, page: AdPage) {}

    companion object {
        private val instance = AdManager()

        @JvmStatic
        fun getInstance() = instance
    }
}

enum class AdPage {
    CODE_EDITOR
}
