package unnamed;

/**
 * The paging footer of a list, as the list loaders see it.
 */
public abstract class PageHelper {

    /**
     * The last page failed to load; the footer offers a retry.
     */
    public abstract void showError();
}
