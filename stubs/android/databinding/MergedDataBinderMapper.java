// Stand-in for the android.databinding runtime (com.android.databinding:library 3.x, not served):
// asks the app's generated mapper (cn.calnevan.asean.DataBinderMapperImpl), then the mappers it
// depends on, for a layout's binding.
package android.databinding;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

class MergedDataBinderMapper extends DataBinderMapper {
    private static final String APP_MAPPER = "cn.calnevan.asean.DataBinderMapperImpl";
    private final List<DataBinderMapper> mappers = new ArrayList<>();

    /**
     * In the library this class starts empty and a generated subclass adds the app's mapper; this
     * stub loads that mapper by name itself and throws IllegalStateException if it cannot be made.
     */
    MergedDataBinderMapper() {
        try {
            add((DataBinderMapper) Class.forName(APP_MAPPER).newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no data binding mapper " + APP_MAPPER, e);
        }
    }

    private void add(DataBinderMapper mapper) {
        for (DataBinderMapper known : mappers) {
            if (known.getClass() == mapper.getClass()) {
                return;
            }
        }
        mappers.add(mapper);
        for (DataBinderMapper dependency : mapper.collectDependencies()) {
            add(dependency);
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        for (DataBinderMapper mapper : mappers) {
            ViewDataBinding binding = mapper.getDataBinder(component, view, layoutId);
            if (binding != null) {
                return binding;
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        for (DataBinderMapper mapper : mappers) {
            ViewDataBinding binding = mapper.getDataBinder(component, views, layoutId);
            if (binding != null) {
                return binding;
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        for (DataBinderMapper mapper : mappers) {
            int layoutId = mapper.getLayoutId(tag);
            if (layoutId != 0) {
                return layoutId;
            }
        }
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
