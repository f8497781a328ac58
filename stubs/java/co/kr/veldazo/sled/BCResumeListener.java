package co.kr.veldazo.sled;

/**
 * Stand-in for the sled SDK's barcode resume callback (not the vendor code).
 */
public interface BCResumeListener {
    void onCompleted(int result);
}
