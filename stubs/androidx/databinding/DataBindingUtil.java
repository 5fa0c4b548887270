package androidx.databinding;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Part of the data binding runtime stand-in: sets an activity's layout and returns the binding
 * that the app's mappers make for it.
 */
public class DataBindingUtil {

    private static final DataBinderMapper sMapper = new DataBinderMapperImpl();

    /**
     * The binding of the layout just set, made from its one root view, or from all of them when
     * the layout's root is a merge tag. Null when no mapper knows the layout.
     */
    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        int count = content.getChildCount();
        if (count == 1) {
            return (T) sMapper.getDataBinder(null, content.getChildAt(0), layoutId);
        }
        View[] roots = new View[count];
        for (int i = 0; i < count; i++) {
            roots[i] = content.getChildAt(i);
        }
        return (T) sMapper.getDataBinder(null, roots, layoutId);
    }
}
