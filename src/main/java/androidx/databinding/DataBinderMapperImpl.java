package androidx.databinding;

/**
 * What the data-binding compiler generates for an app (no compiler runs in this build): the
 * mapper that DataBindingUtil instantiates. It merges the app's hand-kept mapper, which in turn
 * collects the library and base-adapter mappers.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.galnonex.galnonex33.DataBinderMapperImpl());
  }
}
