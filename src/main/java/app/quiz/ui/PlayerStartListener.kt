/*
 * Starts the held MediaPlayer as soon as its asynchronous preparation finishes.
 */
package app.quiz.ui

import android.media.MediaPlayer

class PlayerStartListener(private val player: MediaPlayer): MediaPlayer.OnPreparedListener {

    override fun onPrepared(mediaPlayer: MediaPlayer?) {
        player.start()
    }
}
