package androidx.databinding;

/**
 * 바인딩에 넘기는 컴포넌트. 이 앱에는 인스턴스 바인딩 어댑터가 없어 멤버가 없다.
 */
public interface DataBindingComponent {
}
