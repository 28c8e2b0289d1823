// Stand-in for Chaquopy's Android platform, whose embedded interpreter can't load on the JVM.
package com.chaquo.python.android

import android.content.Context

class AndroidPlatform(val context: Context)
