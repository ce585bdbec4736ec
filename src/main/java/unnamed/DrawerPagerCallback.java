package unnamed;

import cn.brivovia.library.uilib.generic.CustomViewPager;
import cn.brivovia.library.uilib.generic.menudrawer.SlidingDrawer;

/**
 * Pages not implementing this count as scrollable, which blocks pull-to-refresh.
 */
public interface DrawerPagerCallback {

    /**
     * 绑定到到抽屉侧拉控制
     *
     * @param drawer 抽屉侧拉控制器
     * @param parent 容器视图
     */
    void attachViews(SlidingDrawer drawer, CustomViewPager parent);

    /**
     * 子视图是否可滚动；未实现时外部按true处理
     */
    boolean isScrollable();
}
