package androidx.databinding;

/**
 * Part of the data binding runtime stand-in, in place of the mapper the data binding compiler
 * writes for an app: it starts from the app's own mapper, com.jallevia.launcher.DataBinderMapperImpl,
 * which names the others. The app's mapper is looked up by name, so that this runtime builds
 * whether or not the app's bindings do.
 */
class DataBinderMapperImpl extends MergedDataBinderMapper {

    DataBinderMapperImpl() {
        try {
            // Loaded by reflection, where the generated mapper constructs it directly.
            addMapper((DataBinderMapper) Class.forName("com.jallevia.launcher.DataBinderMapperImpl")
                    .getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("The app's binding mapper is missing", e);
        }
    }
}
