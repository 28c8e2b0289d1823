package com.tool.newprogramtool1.entitys

import java.io.Serializable

/**
 * One saved piece of code; passed between screens as the extra "data".
 */
class CodeEntity : Serializable {
    var id: Long = 0
    var name: String? = null
    var content: String? = null
    var createTime: Long = 0
    var updateTime: Long = 0
}
