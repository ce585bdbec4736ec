package unnamed;

/** Reports to the dispatcher that a page made its view. */
public final class PageEventTask implements Runnable {
    private final PageEventDispatcher dispatcher;
    private final Class<?> pageClass;

    public PageEventTask(PageEventDispatcher dispatcher, Class<?> pageClass) {
        this.dispatcher = dispatcher;
        this.pageClass = pageClass;
    }

    @Override
    public void run() {
        this.dispatcher.onPageShown(this.pageClass);
    }
}
