// Stand-in for Chaquopy's interpreter, native Android code that can't load on the JVM: a call on a
// module runs it from src/main/python in this machine's python3, the arguments passed whole as JSON.
package com.chaquo.python

import com.chaquo.python.android.AndroidPlatform
import org.json.JSONArray

class Python private constructor() {
    fun getModule(name: String) = PyObject(name, null)

    companion object {
        private var instance: Python? = null

        @JvmStatic
        fun isStarted() = instance != null

        @JvmStatic
        fun start(platform: AndroidPlatform) {
            instance = Python()
        }

        @JvmStatic
        fun getInstance() = instance ?: throw IllegalStateException("Python is not started")
    }
}

/** A module, or the text of the value that a call returned. */
class PyObject(private val module: String, private val value: String?) {

    fun callAttr(name: String, vararg args: Any?): PyObject {
        val call = "import json, sys; sys.path.insert(0, 'src/main/python'); out = sys.stdout; " +
            "r = getattr(__import__(sys.argv[1]), sys.argv[2])(*json.load(sys.stdin)); out.write(str(r))"
        val process = ProcessBuilder("python3", "-c", call, module, name)
            .redirectError(ProcessBuilder.Redirect.INHERIT)
            .apply { environment()["PYTHONIOENCODING"] = "utf-8" }
            .start()
        process.outputStream.use { it.write(JSONArray(args).toString().toByteArray()) }
        val result = String(process.inputStream.readBytes(), Charsets.UTF_8)
        check(process.waitFor() == 0) { "python3 failed calling $module.$name" }
        return PyObject(module, result)
    }

    override fun toString() = value ?: "<module '$module'>"
}
