/*
 * Binds AnimatableDrawable to FrameDrawable. The constructor hands an existing FrameDrawable to
 * the superclass, and createDrawable builds a new one from a StreamReader and a render listener.
 */
package app.decoder;

import com.github.penfeizhou.animation.decode.FrameSeqDecoder;

import drawable.AnimatableDrawable;

import frame.FrameDrawable;

import stream.StreamReader;

public class AnimatedImageDecoder extends AnimatableDrawable<FrameDrawable> {

    public AnimatedImageDecoder(FrameDrawable frameDrawable) {
        super(frameDrawable);
    }

    @Override
    protected FrameDrawable createDrawable( StreamReader streamReader, FrameSeqDecoder.RenderListener listener) {
        return new FrameDrawable(streamReader, listener);
    }
}
