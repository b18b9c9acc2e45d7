package androidx.databinding;

/**
 * The mapper that data binding generates for the app module: DataBindingUtil loads it by this name
 * and it hands lookups on to the app's own mapper (and, through it, to the libraries' mappers).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.privolor.waveradio.DataBinderMapperImpl());
  }
}
