package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

/**
 * Part of the data binding runtime stand-in: makes the binding of a layout from its inflated
 * views, or returns null for a layout it doesn't know.
 */
public abstract class DataBinderMapper {

    public abstract ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId);

    public abstract ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId);

    /** The mappers of the libraries this one builds on. */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
