package unnamed;

/**
 * 页面切换监听接口
 */
public interface PageChangeListener {
    
    /**
     * 页面被选中
     * @param position
     */
    public void onPageSelected(final int position);
    
    /**
     * 页面被取消选中
     * @param position
     */
    public void onPageDismissed(final int position);
    
}
