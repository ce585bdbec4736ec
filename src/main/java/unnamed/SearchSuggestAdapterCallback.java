package unnamed;

import cn.brivovia.gamemanager.forum.fragment.ForumSearchBoardFragment;

/** A board named in the suggestions is searched for by its name. */
public final class SearchSuggestAdapterCallback implements BoardSuggestionAdapter.OnBoardClickListener {
    final ForumSearchBoardFragment fragment;

    public SearchSuggestAdapterCallback(ForumSearchBoardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBoardClick(String boardName) {
        ForumSearchBoardFragment.search(fragment, boardName);
    }
}
