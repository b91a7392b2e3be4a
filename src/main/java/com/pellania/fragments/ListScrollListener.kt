package com.pellania.fragments

import androidx.recyclerview.widget.RecyclerView
import app.actions.MainBaseFragment

/**
 * Scroll listener of the list screens: keeps the screen's "list is scrolling" flag, which
 * onBack/applyFilter test before they stop the scroll and retry. kind 1 = choose song,
 * 2 = my audios, 3 = my projects, 4 = recordings.
 */
class ListScrollListener(private val fragment: MainBaseFragment, private val kind: Int) :
    RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        val scrolling = newState != RecyclerView.SCROLL_STATE_IDLE
        when (kind) {
            1 -> (fragment as ChooseSongFragment).scrolling = scrolling
            2 -> (fragment as MyAudiosFragment).scrolling = scrolling
            3 -> (fragment as MyProjectsFragment).scrolling = scrolling
            4 -> (fragment as RecordingsFragment).scrolling = scrolling
        }
    }
}
