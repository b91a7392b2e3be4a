package com.pellania.musicjoiner

import android.view.ViewTreeObserver

/**
 * Layout listener on MainActivity's banner container. After each layout it reads the visible
 * part of the window into contentRect; when more than a sixth of the screen height is hidden
 * below it, the soft keyboard is taken to be shown (keyboardShown, which addSelectedSongs reads).
 */
class KeyboardLayoutListener(private val activity: MainActivity) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val root = activity.window.decorView
        root.getWindowVisibleDisplayFrame(activity.contentRect)
        val screenHeight = root.rootView.height
        val hidden = screenHeight - activity.contentRect.bottom
        activity.keyboardShown = hidden > screenHeight / 6
    }
}
