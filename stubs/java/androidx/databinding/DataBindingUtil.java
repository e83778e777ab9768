// Replacement for the data binding runtime (androidx.databinding:databinding-runtime, an AAR only Google's repository serves): sets an activity's layout and
// returns its binding, found through the app's mapper (com.talvaza.ggmsmultigym.DataBinderMapperImpl) and its dependencies.
package androidx.databinding;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class DataBindingUtil {
    private static final DataBinderMapper MAPPER = new com.talvaza.ggmsmultigym.DataBinderMapperImpl();

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        return (T) bind(MAPPER, content.getChildAt(0), layoutId);
    }

    private static ViewDataBinding bind(DataBinderMapper mapper, View root, int layoutId) {
        ViewDataBinding binding = mapper.getDataBinder(null, root, layoutId);
        for (DataBinderMapper dependency : mapper.collectDependencies()) {
            if (binding == null) binding = bind(dependency, root, layoutId);
        }
        return binding;
    }
}
