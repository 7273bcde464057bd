package com.norrenia.liveshop.ui.viewmodel;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;

import com.norrenia.liveshop.core.base.ItemViewModel;
import com.norrenia.liveshop.entity.message.UserChatMessage;

/**
 * A chat row of the room: the sender's nickname and the message.
 */
public class LiveRoomMessageItemViewModel extends ItemViewModel<LiveRoomViewModel> {
    public ObservableField<UserChatMessage> entity = new ObservableField<>();

    public LiveRoomMessageItemViewModel(@NonNull LiveRoomViewModel viewModel, UserChatMessage entity) {
        super(viewModel);
        this.entity.set(entity);
    }
}
