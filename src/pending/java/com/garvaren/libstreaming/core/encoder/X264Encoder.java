/*
 * Software video encoder that drives native encoding functions. start configures resolution, fps,
 * bitrate, a two-second GOP and a preset, then opens the encoder; encodeFrame passes frames on
 * only while the encoder is running. Every native call runs under one lock, so frames, bitrate
 * changes and start/stop never overlap. Frame timestamps are milliseconds since the startTime
 * given to the constructor.
 */
package com.garvaren.libstreaming.core.encoder;

import android.util.Log;

import com.garvaren.libstreaming.rtmp.RtmpConfig;

import media.stream.core.config.StreamConfig;

public class X264Encoder implements Encoder {

    static {
        try {
            System.loadLibrary("yuv");
            System.loadLibrary("media17encoder");
        } catch (UnsatisfiedLinkError e){
            Log.d("17_g", "Couldn't load CallApi " + e.getMessage());
        }
    }

    private StreamConfig config             = null;
    private boolean           started       = false;
    private boolean           running       = false;
    private boolean           flip          = false;
    private long              startTime     = 0;

    /**
     * Guards running and every native call, so encoding and reconfiguration are serialized.
     */
    private Object            lock          = new Object();

    public X264Encoder(StreamConfig sCfg,
                       RtmpConfig      rtmpCfg,
                       long             startTime,
                       boolean          flip) {
        config          = sCfg;
        this.startTime  = startTime;
        this.flip       = flip;
    }

    @Override
    public void setFlip(boolean flip) {
        this.flip = flip;
    }

    @Override
    public void setBitRate(int bitrate) {
        synchronized (lock) {
            adjustEncoderBitRate(bitrate);
        }
    }

    @Override
    public void encodeFrame(byte[] data, int width, int height) {
        synchronized (lock) {
            if (running) {
                // Milliseconds since the construction-time start; for example, startTime 1000 and
                // a current time of 1040 give a pts of 40.
                long timeStamp = (System.currentTimeMillis() - startTime);
                RGBASoftEncode(data, width, height, flip, 180, timeStamp);
            }
        }
    }

    @Override
    public boolean start() {
        synchronized (lock) {
            setEncoderResolution(config.videoWidth, config.videoHeight);
            setEncoderFps(config.videoFps);
            setEncoderBitRate(config.videoBitRate);
            // Keyframe interval in frames: at 30 fps this is 60 frames, one keyframe every two
            // seconds.
            setEncoderGop(config.videoFps * 2);
            setEncoderPreset("superfast");
            // running mirrors the open result, so after a failed start encodeFrame ignores every
            // frame.
            started = openSoftEncoder();
            if (started) {
                running = true;
            } else {
                running = false;
            }
            return started;
        }
    }

    @Override
    public boolean stop() {
        synchronized (lock) {
            closeSoftEncoder();
            // Clearing running makes later encodeFrame calls drop frames until start succeeds
            // again.
            running = false;
            return true;
        }
    }

    private native void setEncoderResolution(int outWidth, int outHeight);
    private native void setEncoderFps(int fps);
    private native void setEncoderBitRate(int bitRate);
    private native void adjustEncoderBitRate(int bitRate);
    private native void setEncoderGop(int gop);
    private native void setEncoderPreset(String preset);
    private native boolean openSoftEncoder();
    private native int RGBASoftEncode(byte[] image, int width, int height, boolean halfSize, int angle, long pts);
    private native void closeSoftEncoder();

}
