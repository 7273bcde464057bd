/*
 * The base screen wires a data-binding layout to a view model found from the subclass's generic
 * arguments. onCreate runs initParam before the status bar and content view are set. It then binds
 * the view model, makes it a lifecycle observer and routes its UI events through observeUC. After
 * initData and initViewObservable it calls registerRxBus last, which onDestroy pairs with
 * removeRxBus. createViewModel and observeUC are package statics that BaseFragment uses too.
 */
package com.norrenia.liveshop.core.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import com.norrenia.liveshop.app.LiveShopHelper;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * A screen bound to its layout and view model: the binding comes from initContentView, the view
 * model (the second type argument) is set as the variable initVariableId, then initParam,
 * initData and initViewObservable run in that order.
 */
public abstract class BaseActivity<V extends ViewDataBinding, VM extends BaseViewModel> extends AppCompatActivity {
    protected V binding;
    protected VM viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // binding and viewModel are still null here, so initParam cannot use them.
        initParam();
        if (setStatusBarDarkMode()) {
            QMUIStatusBarHelper.setStatusBarDarkMode(this);
        } else {
            QMUIStatusBarHelper.setStatusBarLightMode(this);
        }
        binding = DataBindingUtil.setContentView(this, initContentView(savedInstanceState));
        // Scoped to this activity's ViewModelStore, so the same instance comes back after a
        // configuration change.
        viewModel = createViewModel(this, getClass(), getApplication());
        binding.setVariable(initVariableId(), viewModel);
        binding.setLifecycleOwner(this);
        getLifecycle().addObserver(viewModel);
        observeUC(viewModel, this, this);
        initData();
        initViewObservable();
        viewModel.registerRxBus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // viewModel is null if onCreate stopped before it was assigned.
        if (viewModel != null) {
            viewModel.removeRxBus();
        }
    }

    public abstract int initContentView(Bundle savedInstanceState);

    public abstract int initVariableId();

    public void initParam() {
    }

    public void initData() {
    }

    public void initViewObservable() {
    }

    protected boolean setStatusBarDarkMode() {
        return false;
    }

    public boolean isLogin() {
        return LiveShopHelper.getInstance().isLogin();
    }

    public void showLoginView() {
        LiveShopHelper.getInstance().showLoginView(this);
    }

    /** The view model of the class named by the type argument that extends BaseViewModel. */
    @SuppressWarnings("unchecked")
    static <VM extends BaseViewModel> VM createViewModel(androidx.lifecycle.ViewModelStoreOwner owner, Class<?> screen, android.app.Application application) {
        // Walks from the screen class up through its superclasses. At the first level whose
        // generic superclass has a Class argument extending BaseViewModel, the last such argument
        // is taken. A type variable is not a Class and is skipped, so the search goes on upward.
        // Example: FooActivity extends BaseActivity<FooBinding, FooViewModel> yields FooViewModel
        // at the first step.
        Class<VM> modelClass = null;
        for (Class<?> c = screen; modelClass == null && c != null; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                for (Type arg : ((ParameterizedType) type).getActualTypeArguments()) {
                    if (arg instanceof Class && BaseViewModel.class.isAssignableFrom((Class<?>) arg)) {
                        modelClass = (Class<VM>) arg;
                    }
                }
            }
        }
        // AndroidViewModelFactory builds the model through its Application constructor, which
        // BaseViewModel subclasses have.
        return new ViewModelProvider(owner, ViewModelProvider.AndroidViewModelFactory.getInstance(application)).get(modelClass);
    }

    /** Carries out what the view model asks of its screen. */
    static void observeUC(BaseViewModel viewModel, LifecycleOwner owner, Activity activity) {
        // A one-slot array lets the lambdas create the loading dialog on first use and reuse it;
        // each observeUC call gets its own dialog.
        QMUITipDialog[] dialog = new QMUITipDialog[1];
        BaseViewModel.UIChangeLiveData uc = viewModel.getUC();
        uc.showDialogEvent.observe(owner, b -> {
            if (dialog[0] == null) {
                dialog[0] = new QMUITipDialog.Builder(activity).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING).create();
            }
            dialog[0].show();
        });
        uc.dismissDialogEvent.observe(owner, b -> {
            if (dialog[0] != null) {
                dialog[0].dismiss();
            }
        });
        // params is the bundle built by startContainerActivity, holding the fragment class name
        // and its arguments.
        uc.startContainerActivityEvent.observe(owner, params -> {
            Intent intent = new Intent(activity, ContainerActivity.class);
            intent.putExtras(params);
            activity.startActivity(intent);
        });
        uc.finishEvent.observe(owner, b -> activity.finish());
        uc.showLoginEvent.observe(owner, b -> LiveShopHelper.getInstance().showLoginView(activity));
    }
}
