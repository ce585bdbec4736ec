package unnamed;

/** Whether a page is among the user's favorites (the bookmarks, by FavoriteParameter's id). */
public final class FavoriteHelper {
    private FavoriteHelper() {
    }

    public static boolean isFavorite(String id) {
        return InstanceFactory.getInstance(BookmarkManager.class).isBookmarked(id);
    }
}
