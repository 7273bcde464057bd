/*
 * Holds one preset chat phrase of the live room's quick-word list. A click passes the word held at
 * that moment to the room view model's setEtQuickWord.
 */
package com.norrenia.liveshop.ui.viewmodel;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;

import com.norrenia.liveshop.core.base.ItemViewModel;
import com.norrenia.liveshop.core.binding.command.BindingCommand;

/**
 * A quick word; a click puts it in the chat input.
 */
public class QuickWordsItemViewModel extends ItemViewModel<LiveRoomViewModel> {
    public ObservableField<String> word = new ObservableField<>();

    public QuickWordsItemViewModel(@NonNull LiveRoomViewModel viewModel, String word) {
        super(viewModel);
        this.word.set(word);
    }

    public BindingCommand itemClick = new BindingCommand(() -> viewModel.setEtQuickWord(word.get()));
}
