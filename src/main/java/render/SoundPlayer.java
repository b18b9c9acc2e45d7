/*
 * Plays a bundled asset file once through MediaPlayer without blocking the caller.
 */
package render;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

public abstract class SoundPlayer {

    public static void playAsset(Context context, String assetFile) {

        // Each call starts its own thread, so sounds can overlap and the synchronous prepare stays
        // off the calling thread.
        new Thread() {

            @Override
            public void run() {

                try {

                    AssetFileDescriptor afd = context.getAssets().openFd(assetFile);

                    MediaPlayer player = new MediaPlayer();
                    player.reset();
                    player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    try {
                        player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                    }
                    finally {
                        // The descriptor is closed once setDataSource has used it, whether or not
                        // that call succeeded.
                        afd.close();
                    }
                    player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            // Frees the player when playback ends; nothing else keeps a reference
                            // to it.
                            mediaPlayer.release();
                        }
                    });

                    player.prepare();
                    player.start();
                }
                catch (Exception e) {

                    // A missing asset or a media error is only printed, and the caller is not
                    // told.
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
