/*
 * Holds the views of the group chat room screen and its room view model. The constructor maps the
 * layout's views into an eight-slot array and hands them to the superclass. setRoom only stores
 * the model, marking no flag and requesting no rebind, and executeBindings only clears the pending
 * flags, so no view is updated from the model in this class.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.privolor.waveradio.message.chatroom.ChatInputView;
import com.privolor.waveradio.message.groupchat.circle.room.CircleRoomViewModel;
import com.privolor.waveradio.util.customview.WaveButton;

public class GroupChatRoomBindingImpl extends GroupChatRoomBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIdMap;
    private long dirtyFlags = -1L;

    static {
        includedLayouts = null;
        // Maps each view id to its slot in the bindings array; slots 1 to 7 come from here, while
        // slot 0, the root layout, is found by its tag.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(2131363641, 1);
        viewIdMap.put(2131362141, 2);
        viewIdMap.put(2131363051, 3);
        viewIdMap.put(2131362140, 4);
        viewIdMap.put(2131363268, 5);
        viewIdMap.put(2131361930, 6);
        viewIdMap.put(2131361929, 7);
    }

    public GroupChatRoomBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includedLayouts, viewIdMap));
    }

    private GroupChatRoomBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass takes the views in its own order, not by slot: slot 7 comes first and
        // slot 0 is seventh.
        super(bindingComponent, root, 0
                , (WaveButton) bindings[7]
                , (LinearLayout) bindings[6]
                , (ChatInputView) bindings[4]
                , (EpoxyRecyclerView) bindings[2]
                , (WaveButton) bindings[3]
                , (Barrier) bindings[5]
                , (ConstraintLayout) bindings[0]
                , (Toolbar) bindings[1]
        );
        this.containerLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 marks a full rebind; hasPendingBindings stays true until executeBindings
            // clears it.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 18 is the only variable accepted; any other id returns false.
        if (18 == variableId) {
            setRoom((CircleRoomViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setRoom(@Nullable CircleRoomViewModel Room) {
        this.room = Room;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
}
