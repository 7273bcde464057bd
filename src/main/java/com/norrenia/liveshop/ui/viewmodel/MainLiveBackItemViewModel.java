/*
 * Row model for a live listing. It keeps the LiveInfoBean, sets a fixed label text for its type,
 * and forwards clicks with the bean to an optional listener.
 */
package com.norrenia.liveshop.ui.viewmodel;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;

import com.norrenia.liveshop.core.base.BaseViewModel;
import com.norrenia.liveshop.core.base.ItemViewModel;
import com.norrenia.liveshop.core.binding.command.BindingAction;
import com.norrenia.liveshop.core.binding.command.BindingCommand;
import com.norrenia.liveshop.entity.LiveInfoBean;

public class MainLiveBackItemViewModel extends ItemViewModel<BaseViewModel> {
    public ObservableField<LiveInfoBean> entity = new ObservableField<>();
    public ObservableField<String> typeText = new ObservableField<>();


    public MainLiveBackItemViewModel(@NonNull BaseViewModel viewModel, LiveInfoBean entity) {
        super(viewModel);
        this.entity.set(entity);
        // entity must be non-null here. Types 1 to 4 each get a label, and any other type leaves
        // typeText null.
        switch (entity.getType()) {
            case 1:
                typeText.set("个人");
                break;
            case 2:
                typeText.set("活动");
                break;
            case 3:
                typeText.set("图文");
                break;
            case 4:
                typeText.set("带货");
                break;
        }
    }

    /**
     * The bean is read at click time, and the click is dropped when no listener has been set yet.
     */
    public BindingCommand itemClick = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            if (onItemClickListener != null) {
                onItemClickListener.onClick(entity.get());
            }
        }
    });

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onClick(LiveInfoBean entity);
    }

    /**
     * Only one listener is kept: a later call replaces it, and null turns clicks off.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
