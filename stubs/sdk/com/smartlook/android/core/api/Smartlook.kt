// Stand-in for the Smartlook session-recording SDK (com.smartlook.android.core.api), which can't be
// had here: only the members that RecordingsManager calls. Nothing is recorded: it only keeps
// whether it would be, which is once start() is called with a project key set.
package com.smartlook.android.core.api

class Smartlook private constructor() {
    val preferences = Preferences()
    val user = User()

    var isRecording = false
        private set

    fun start() {
        isRecording = preferences.projectKey != null
    }

    fun stop() {
        isRecording = false
    }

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
