package unnamed;

// 录音手势监听器
public interface RecordGestureListener {

    // 手势按下
    void onStart();

    // 移动（move is out it returns true, other vice versa)
    void onMove(boolean outside);

    // 再松开--发送语音
    void onRelease();

    // 取消录音
    void onCancel();
}
