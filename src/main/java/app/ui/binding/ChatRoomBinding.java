/*
 * Holds direct references to the views of a chat room screen, and a bindable chat room view model,
 * on top of the data binding base class. The caller supplies every view already found. The
 * constructor passes the binding component, root view and local field count to ViewDataBinding,
 * then stores each view in a final field. A concrete subclass must implement setViewModel, which
 * is the public way to change the model.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.privolor.waveradio.message.chatroom.ChatInputView;
import com.privolor.waveradio.message.chatroom.ChatRoomViewModel;
import com.privolor.waveradio.util.customview.WaveButton;
import com.privolor.waveradio.util.customview.WaveTextView;

public abstract class ChatRoomBinding extends ViewDataBinding {
    @NonNull
    public final WaveButton sendButton;

    @NonNull
    public final LinearLayout inputLayout;

    @NonNull
    public final ChatInputView chatInput;

    @NonNull
    public final EpoxyRecyclerView messageList;

    @NonNull
    public final WaveTextView titleText;

    @NonNull
    public final WaveButton backButton;

    @NonNull
    public final Barrier barrier;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final Toolbar toolbar;

    @Bindable
    protected ChatRoomViewModel viewModel;

    protected ChatRoomBinding(Object _bindingComponent, View _root, int _localFieldCount,
            @NonNull WaveButton sendButton, @NonNull LinearLayout inputLayout,
            @NonNull ChatInputView chatInput, @NonNull EpoxyRecyclerView messageList,
            @NonNull WaveTextView titleText, @NonNull WaveButton backButton,
            @NonNull Barrier barrier, @NonNull ConstraintLayout rootLayout,
            @NonNull Toolbar toolbar) {
        // Java requires the base class constructor to run first, so the view fields are assigned
        // only after ViewDataBinding has taken the root and field count.
        super(_bindingComponent, _root, _localFieldCount);
        this.sendButton = sendButton;
        this.inputLayout = inputLayout;
        this.chatInput = chatInput;
        this.messageList = messageList;
        this.titleText = titleText;
        this.backButton = backButton;
        this.barrier = barrier;
        this.rootLayout = rootLayout;
        this.toolbar = toolbar;
    }

    /**
     * Left abstract, so the concrete binding decides how the model is stored and what refreshes
     * when it changes. The parameter may be null.
     */
    public abstract void setViewModel(@Nullable ChatRoomViewModel viewModel);
}
