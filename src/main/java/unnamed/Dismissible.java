package unnamed;

/**
 * 可销毁的
 */
public interface Dismissible {
    /**
     * 销毁组件
     */
    void dismiss();
}
