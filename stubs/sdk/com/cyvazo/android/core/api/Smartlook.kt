// Stand-in for the Smartlook session-recording SDK (com.cyvazo.android.core.api), which can't be
// had here: only the members that RecordingsManager calls. Nothing is recorded.
package com.cyvazo.android.core.api

class Smartlook private constructor() {
    val preferences = Preferences()
    val user = User()

    fun start() {}

    fun stop() {}

    class Preferences {
        var projectKey: String? = null
    }

    class User {
        var identifier: String? = null
    }

    companion object {
        val instance = Smartlook()
    }
}
