package com.example.dahong.Tool.AudioTool;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

/**
 * Plays one sound at a time with one MediaPlayer: a WAV of the audio cache or a URL. init* load
 * the source (prepared in the background); playMusic starts it as soon as it is ready.
 */
public class AudioPlayer {
    public MediaPlayer mediaPlayer = new MediaPlayer();
    private boolean prepared;
    private boolean play;

    public AudioPlayer() {
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (play) {
                    mp.start();
                }
            }
        });
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    /** name is a file of the WAV folder, e.g. "dhls". */
    public void initMediaPlayer(Context context, String name) {
        load(FileUtil.getWavFileAbsolutePath(name));
    }

    public void initHttpMediaPlayer(Context context, String url) {
        load(url);
    }

    public void playMusic() {
        play = true;
        if (prepared) {
            mediaPlayer.start();
        }
    }

    /** Stops and unloads whatever is playing or loading; safe in any state before release. */
    public void stopMusic() {
        play = false;
        prepared = false;
        mediaPlayer.reset();
    }

    private void load(String path) {
        stopMusic();
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            Log.e("AudioPlayer", "cannot play " + path, e);
        }
    }
}
