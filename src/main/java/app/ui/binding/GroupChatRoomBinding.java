/*
 * Holds fixed references to the views of a group chat room screen together with a bindable room
 * view model. The constructor takes every view once and stores it in a final field, while the base
 * ViewDataBinding receives the binding component, root view and local field count. setRoom is
 * abstract, so storing and applying the view model is left to a subclass.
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
import com.privolor.waveradio.message.groupchat.circle.room.CircleRoomViewModel;
import com.privolor.waveradio.util.customview.WaveButton;

public abstract class GroupChatRoomBinding extends ViewDataBinding {
    @NonNull
    public final WaveButton backButton;
    @NonNull
    public final LinearLayout inputBar;
    @NonNull
    public final ChatInputView chatInput;
    @NonNull
    public final EpoxyRecyclerView messageList;
    @NonNull
    public final WaveButton micButton;
    @NonNull
    public final Barrier inputBarrier;
    @NonNull
    public final ConstraintLayout containerLayout;
    @NonNull
    public final Toolbar toolbar;
    @Bindable
    protected CircleRoomViewModel room;

    protected GroupChatRoomBinding(Object _bindingComponent, View _root, int _localFieldCount,
        WaveButton backButton, LinearLayout inputBar, ChatInputView chatInput,
        EpoxyRecyclerView messageList, WaveButton micButton, Barrier inputBarrier,
        ConstraintLayout containerLayout, Toolbar toolbar) {
        // Java requires the base constructor to run before any field is set; its three arguments
        // pass through unchanged.
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.inputBar = inputBar;
        this.chatInput = chatInput;
        this.messageList = messageList;
        this.micButton = micButton;
        this.inputBarrier = inputBarrier;
        this.containerLayout = containerLayout;
        this.toolbar = toolbar;
    }

    public abstract void setRoom(@Nullable CircleRoomViewModel room);
}
