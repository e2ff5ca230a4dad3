/*
 * Plays a looping white-noise sound from a started Android service that is driven by intents built
 * in the companion helpers. Callers use play, pause, resume and stop, and onStartCommand
 * dispatches on the intent's action. The service keeps one MediaPlayer and a paused flag. For
 * play, a cached file named after the sound in the app's external files directory is played if it
 * exists; otherwise the URL is streamed while a background thread downloads it to that file for
 * later plays.
 */
package com.sy.westudy.learntime

import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.os.Build
import android.os.IBinder
import android.util.Log
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.net.URL

class WhiteNoiseService : Service() {

    /**
     * Holds at most one player, because each play releases the previous one before building a new
     * one.
     */
    private var player: MediaPlayer? = null
    /**
     * Becomes true only when a pause actually stopped a playing player, and resume acts only while
     * it is true.
     */
    private var paused = false
    companion object ServiceController {
        const val ACTION_PLAY = "ACTION_PLAY"
        const val ACTION_PAUSE = "ACTION_PAUSE"
        const val ACTION_RESUME = "ACTION_RESUME"

        /**
         * Lives in the companion, so it is shared across the process and can be read without a
         * service instance. Any start command sets it and onDestroy clears it.
         */
        private var running = false
        fun isRunning() = running

        /**
         * Copies the response body into destFile in 1 KB chunks. On any exception the file is
         * deleted, so a failed download does not leave a partial file to be played as cached. This
         * is blocking network I/O and is called only from downloadInBackground's thread.
         */
        private fun downloadFile(url: String, destFile: File) {
            try {
                val conn = URL(url).openConnection()
                conn.connect()
                val input = BufferedInputStream(conn.getInputStream())
                val output = FileOutputStream(destFile)
                val data = ByteArray(1024)
                var count: Int
                // read returns -1 at end of stream, and count holds the bytes actually read, which
                // can be fewer than 1024 on the last chunk.
                while (input.read(data).also { count = it } != -1) {
                    output.write(data, 0, count)
                }
                output.flush()
                output.close()
                input.close()
                Log.d("WhiteNoiseService", "下载完成：${destFile.absolutePath}")
            } catch (e: Exception) {
                e.printStackTrace()
                destFile.delete()
            }
        }

        fun pause(context: Context) {
            val intent = Intent(context, WhiteNoiseService::class.java).apply {
                action = WhiteNoiseService.ACTION_PAUSE
            }
            sendIntent(context, intent)
        }
        fun resume(context: Context) {
            val intent = Intent(context, WhiteNoiseService::class.java).apply {
                action = WhiteNoiseService.ACTION_RESUME
            }
            sendIntent(context, intent)
        }
        /**
         * A null or empty URL makes the service stop itself. A null name still builds a cache file
         * called "null.mp3".
         */
        fun play(context: Context, name: String?, urlString: String?) {

            val intent = Intent(context, WhiteNoiseService::class.java).apply {
                action = WhiteNoiseService.ACTION_PLAY
                putExtra("sound_url", urlString)// 你的声音URL
                putExtra("sound_name", name)
            }
            sendIntent(context, intent)
        }

        fun sendIntent(context: Context, intent: Intent) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startService(intent)
            } else {
                context.startService(intent)
            }
        }

        fun stop(context: Context) {
            val intent = Intent(context, WhiteNoiseService::class.java)
            context.stopService(intent)
        }
    }

    private fun playLocalFile(file: File) {
        try {
            player?.release()
            player = MediaPlayer().apply {
                setDataSource(file.absolutePath)
                isLooping = true
                prepare()
                start()
            }
            paused = false
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * prepareAsync keeps network buffering off the calling thread, so start and the paused reset
     * happen only in the prepared callback.
     */
    private fun playStreamUrl(url: String) {
        try {
            player?.release()
            player = MediaPlayer().apply {
                setDataSource(url)
                isLooping = true
                setOnPreparedListener {
                    start()
                    paused = false
                }
                prepareAsync()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Runs alongside streaming and fetches the same URL. The next play with the same name then
     * finds the file and plays it locally.
     */
    private fun downloadInBackground(url: String, file: File) {
        Thread {
            downloadFile(url, file)
        }.start()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Set before dispatch, so pause and resume commands also mark the service as running.
        running = true

        when (intent?.action) {
            ACTION_PAUSE -> {
                // A pause sent while a stream is still preparing leaves paused false, so a later
                // resume does nothing.
                if (player?.isPlaying == true) {
                    player?.pause()
                    paused = true
                }
            }
            ACTION_PLAY -> {
                val soundUrl = intent?.getStringExtra("sound_url")
                val soundName = intent?.getStringExtra("sound_name")

                if (soundUrl.isNullOrEmpty()) {
                    stopSelf()
                    return START_NOT_STICKY
                }

                // For example, the name "rain" maps to rain.mp3.
                val localFile = File(getExternalFilesDir(null), soundName+".mp3")
                if (localFile.exists()) {
                    playLocalFile(localFile)
                } else {
                    playStreamUrl(soundUrl)
                    downloadInBackground(soundUrl, localFile)
                }
            }
            ACTION_RESUME -> {
                if (paused) {
                    player?.start()
                    paused = false
                }
            }
        }

        // START_STICKY asks the system to recreate the service after it is killed, and the intent
        // may then be null, which matches no branch.
        return START_STICKY
    }

    override fun onDestroy() {
        stopForeground(true)
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(1)
        // Releases the player and clears both flags, so isRunning reports false once stopService
        // has taken effect.
        player?.stop()
        player?.release()
        player = null
        paused = false
        running = false
        super.onDestroy()
    }
}
