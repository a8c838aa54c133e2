package androidx.databinding;

/**
 * Generated-style root mapper that DataBindingUtil loads; it holds the app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    /**
     * Registers the app's own mapper so lookups for the app's binding layouts reach it.
     */
    DataBinderMapperImpl() {
        addMapper(new com.alronix.tv.DataBinderMapperImpl());
    }
}
