package app.callback;

import android.view.View;

/** The data bindings' click listener: hands a view's click to its binding with the source id. */
public final class ClickCallback implements View.OnClickListener {
    private final ClickCallbackListener listener;
    private final int sourceId;

    public ClickCallback(ClickCallbackListener listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        listener._internalCallbackOnClick(sourceId, view);
    }

    public interface ClickCallbackListener {
        void _internalCallbackOnClick(int sourceId, View view);
    }

    /** The name one of the bindings gives the same listener. */
    public interface ClickListener extends ClickCallbackListener {
    }
}
