// Stand-in for the maker's base library, which no registry serves.
package com.viterbi.common.util

import android.widget.Toast
import com.blankj.utilcode.util.Utils

object ToastUtil {
    @JvmStatic
    fun show(message: String) {
        Toast.makeText(Utils.getApp(), message, Toast.LENGTH_SHORT).show()
    }
}
