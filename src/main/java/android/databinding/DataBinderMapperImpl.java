package android.databinding;

// What the data binding toolchain generates: the merged mapper of the app and its libraries.
public class DataBinderMapperImpl extends MergedDataBinderMapper {

    public DataBinderMapperImpl() {
        addMapper(new me.mwave.app.DataBinderMapperImpl());
    }
}
