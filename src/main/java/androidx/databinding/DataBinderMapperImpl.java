/*
 * Passes each data binding lookup to a fixed array of module mappers and returns the first
 * non-null answer, or null when none has one. With one mapper listed, each call goes straight to
 * it.
 */
package androidx.databinding;

import android.view.View;

/**
 * The app's mapper, as the binding compiler leaves it: asks each module's mapper in turn.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    private final DataBinderMapper[] mappers = {new com.norrenia.liveshop.DataBinderMapperImpl()};

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        for (DataBinderMapper mapper : mappers) {
            ViewDataBinding binding = mapper.getDataBinder(bindingComponent, view, layoutId);
            if (binding != null) {
                return binding;
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // A null or empty array gives null; otherwise only views[0] reaches the mappers and the
        // other views are ignored.
        return views == null || views.length == 0 ? null : getDataBinder(bindingComponent, views[0], layoutId);
    }

    @Override
    public int getLayoutId(String tag) {
        // Answers 0 for every tag, without asking the mappers.
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        for (DataBinderMapper mapper : mappers) {
            String name = mapper.convertBrIdToString(id);
            if (name != null) {
                return name;
            }
        }
        return null;
    }
}
