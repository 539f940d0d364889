package app.core

import app.ray.smartdriver.settings.gui.ShowVote

/** A screen that ShowVoteDialog tells of the chosen option. */
interface ShowVoteListener {
    fun onShowVoteChanged(value: ShowVote)
}
