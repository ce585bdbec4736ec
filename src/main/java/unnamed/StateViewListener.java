/*
 * One click listener serves as the retry action for four different pages. Each constructor sets
 * one target reference and leaves the others null, and onClick picks its branch by checking which
 * target is non-null. It checks the comment page first, then the recharge page, then the special
 * page, and otherwise runs the member search.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.home.usercenter.fragment.UPointReChargePage;
import cn.brivovia.gamemanager.game.gamedetail.comment.CommentListPage;
import cn.brivovia.guild.biz.management.member.MemberSearchFragment;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.adapter.webFragment.SpecialPage;

/** The search page's retry: searches again. A special (web) page's retry: loads it again. */
public final class StateViewListener implements View.OnClickListener {
    /**
     * These two fields are final, so every constructor must assign both; the two fields below are
     * not final and stay null unless their own constructor sets them.
     */
    final MemberSearchFragment fragment;
    final SpecialPage specialPage;
    CommentListPage commentPage;
    UPointReChargePage rechargePage;

    public StateViewListener(MemberSearchFragment fragment) {
        this.fragment = fragment;
        this.specialPage = null;
    }

    public StateViewListener(SpecialPage page) {
        this.fragment = null;
        this.specialPage = page;
    }

    public StateViewListener(UPointReChargePage page) {
        this.fragment = null;
        this.specialPage = null;
        this.rechargePage = page;
    }

    /** The comment list's retry: shows loading and loads the list again. */
    public StateViewListener(CommentListPage page) {
        this.fragment = null;
        this.specialPage = null;
        this.commentPage = page;
    }

    @Override
    public void onClick(View view) {
        if (commentPage != null) {
            CommentListPage.getStateView(commentPage).setState(NGStateView.ContentState.LOADING);
            CommentListPage.reload(commentPage);
            return;
        }
        if (rechargePage != null) {
            // Both flags are cleared before refreshStateView, so the refresh sees neither the
            // earlier error nor a finished load; the prepaid request is then sent again with the
            // page's own params.
            UPointReChargePage.setLoadError(rechargePage, false);
            UPointReChargePage.setLoadFinished(rechargePage, false);
            UPointReChargePage.refreshStateView(rechargePage);
            UPointReChargePage.startPrepaidRequest(rechargePage, UPointReChargePage.getUpointParams(rechargePage));
            return;
        }
        if (specialPage != null) {
            SpecialPage.getStateView(specialPage).setState(NGStateView.ContentState.LOADING);
            SpecialPage.loadDefaultUrl(specialPage);
            return;
        }
        // Reached when none of the other three targets is set, as with the MemberSearchFragment
        // constructor.
        MemberSearchFragment.doSearch(fragment);
    }
}
