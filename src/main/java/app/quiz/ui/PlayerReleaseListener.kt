/*
 * Releases the player held from construction, not the callback's argument, once playback
 * completes.
 */
package app.quiz.ui

import android.media.MediaPlayer

class PlayerReleaseListener(private val player: MediaPlayer): MediaPlayer.OnCompletionListener{


    override fun onCompletion(mediaPlayer: MediaPlayer?) {
        player.release()
    }

}
