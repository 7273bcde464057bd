/*
 * This is the fragment counterpart of BaseActivity: initParam runs in onCreate and the layout is
 * inflated in onCreateView. The view model, binding and UI observers are set up in onViewCreated.
 * The binding and observeUC follow the view's lifecycle, so a view rebuilt from the back stack
 * wires them again without doubling observers. registerRxBus and removeRxBus pair up once per
 * view.
 */
package com.norrenia.liveshop.core.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

/**
 * A fragment bound to its layout and view model, in the same order as BaseActivity.
 */
public abstract class BaseFragment<V extends ViewDataBinding, VM extends BaseViewModel> extends Fragment {
    protected V binding;
    protected VM viewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParam();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned root itself.
        binding = DataBindingUtil.inflate(inflater, initContentView(inflater, container, savedInstanceState), container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Owned by this fragment, so the model outlives its view and is reused when the view is
        // rebuilt.
        viewModel = BaseActivity.createViewModel(this, getClass(), requireActivity().getApplication());
        binding.setVariable(initVariableId(), viewModel);
        binding.setLifecycleOwner(getViewLifecycleOwner());
        // This uses the fragment's own lifecycle, not the view's.
        getLifecycle().addObserver(viewModel);
        BaseActivity.observeUC(viewModel, getViewLifecycleOwner(), requireActivity());
        initData();
        initViewObservable();
        viewModel.registerRxBus();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (viewModel != null) {
            viewModel.removeRxBus();
        }
    }

    public abstract int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    public abstract int initVariableId();

    public void initParam() {
    }

    public void initData() {
    }

    public void initViewObservable() {
    }
}
