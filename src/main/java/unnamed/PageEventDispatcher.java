package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Page-view events: each page that makes its view is counted once, through PageEventTask, under the
 * name of its @PageAnnotation (or its simple class name).
 */
public final class PageEventDispatcher {
    private static PageEventDispatcher instance;

    public final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized PageEventDispatcher getInstance() {
        if (instance == null) {
            instance = new PageEventDispatcher();
        }
        return instance;
    }

    /** The name a page is known by: its @PageAnnotation's value, name or pageName, else its simple name. */
    public static String pageName(Class<?> pageClass) {
        PageAnnotation annotation = pageClass.getAnnotation(PageAnnotation.class);
        if (annotation != null) {
            if (annotation.value().length() > 0) {
                return annotation.value();
            }
            if (annotation.name().length() > 0) {
                return annotation.name();
            }
            if (annotation.pageName().length() > 0) {
                return annotation.pageName();
            }
        }
        return pageClass.getSimpleName();
    }

    public void onPageShown(Class<?> pageClass) {
        StatisticsTracker.getInstance().recordPage("page_view", pageName(pageClass));
    }
}
