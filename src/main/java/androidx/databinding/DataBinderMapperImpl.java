package androidx.databinding;

/**
 * DataBindingUtil 이 불러 쓰는 앱 전체의 바인딩 매퍼. 이 앱 모듈의 매퍼(와 그 의존 매퍼)를 모은다.
 */
class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.ixmenex.DataBinderMapperImpl());
    }
}
