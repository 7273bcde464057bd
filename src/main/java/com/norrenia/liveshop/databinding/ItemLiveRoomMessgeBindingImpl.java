/*
 * Renders one chat message from LiveRoomMessageItemViewModel: the user nickname, followed by a
 * full-width colon, goes into the first TextView and the message body into the second. Setting the
 * view model or changing the watched entity field only marks bits in mDirtyFlags and asks for a
 * rebind. executeBindings later takes and clears those bits and rewrites both texts. The entity
 * ObservableField is watched as local field 0.
 */
package com.norrenia.liveshop.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.norrenia.liveshop.BR;
import com.norrenia.liveshop.entity.message.UserChatMessage;
import com.norrenia.liveshop.ui.viewmodel.LiveRoomMessageItemViewModel;

/**
 * Binds one LiveRoomMessageItemViewModel to a chat row: nickname and message.
 */
public class ItemLiveRoomMessgeBindingImpl extends ItemLiveRoomMessgeBinding {
    @NonNull
    private final View mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;
    // flag 0 (0x1L): viewModel.entity; flag 1 (0x2L): viewModel; flag 2 (0x4L): invalidateAll
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ItemLiveRoomMessgeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }

    private ItemLiveRoomMessgeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot is reserved for the entity field; mapBindings located three views,
        // the root and the two texts.
        super(bindingComponent, root, 1);
        this.mboundView0 = (View) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment rather than OR, since bit 0x4 alone already triggers the only block
            // in executeBindings.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((LiveRoomMessageItemViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable LiveRoomMessageItemViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Whole-value notifications from the entity field set 0x1; any other id or field is
        // ignored and reported as unhandled.
        if (localFieldId == 0 && fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are read and cleared under the lock, so a change that lands during the
            // view update sets fresh bits and gets its own pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LiveRoomMessageItemViewModel viewModel = mViewModel;
        ObservableField<UserChatMessage> viewModelEntity = null;
        UserChatMessage viewModelEntityGet = null;
        String nickname = null;
        String message = null;
        // Any one of entity (0x1), viewModel (0x2) or invalidate-all (0x4) rebinds both texts;
        // there is no finer split.
        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                viewModelEntity = viewModel.entity;
            }
            // With a null view model this passes null, which removes the listener on the previous
            // entity field.
            updateRegistration(0, viewModelEntity);
            if (viewModelEntity != null) {
                viewModelEntityGet = viewModelEntity.get();
            }
            if (viewModelEntityGet != null) {
                // A nickname of "host" yields "host："; the colon is added only when the bean is
                // non-null, so a missing bean leaves the text null instead.
                nickname = viewModelEntityGet.getUserNickname() + "：";
                message = viewModelEntityGet.getMessage();
            }
            // Both texts are set even when null, so a row whose entity is gone has its old texts
            // replaced rather than kept.
            TextViewBindingAdapter.setText(this.mboundView1, nickname);
            TextViewBindingAdapter.setText(this.mboundView2, message);
        }
    }
}
