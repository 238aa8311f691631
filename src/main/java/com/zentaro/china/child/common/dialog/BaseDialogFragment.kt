package com.zentaro.china.child.common.dialog

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.zentaro.china.child.player.MusicServiceConnectHelper

/**
 * Base of the app's plain dialogs. sendCustomAction goes to the music service through the shared
 * connection helper, which the hosting player screen has already connected.
 */
open class BaseDialogFragment : DialogFragment() {

    fun sendCustomAction(action: String, bundle: Bundle?) {
        // The application context keeps the helper from holding the activity. With no
        // transportControls, the action is dropped without an error.
        MusicServiceConnectHelper.getInstance(requireContext().applicationContext)
            .transportControls?.sendCustomAction(action, bundle)
    }
}
