package cn.brivovia.genericframework.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import cn.brivovia.genericframework.basic.Environment;
import cn.brivovia.genericframework.basic.FrameworkFacade;

import java.util.ArrayList;
import java.util.List;

/**
 * A host activity of pages: it shows the pages that startFragment leaves for it in a stack, the
 * top one visible; back goes to the top page, and when the last page is popped the activity ends
 * with doFinish.
 */
public class BaseActivity extends FragmentActivity {
    private final List<BaseFragment> pages = new ArrayList<BaseFragment>();
    private FrameLayout container;
    private boolean foreground;

    public Environment getEnvironment() {
        return FrameworkFacade.getInstance().getEnvironment();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getEnvironment().onActivityCreated(this);
        this.container = new FrameLayout(this);
        this.container.setId(android.R.id.tabcontent);
        setContentView(this.container);
    }

    /** The page left for this activity is shown once the activity (and its subclass) is created. */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (savedInstanceState != null && this.pages.isEmpty()) {
            // Rebuilt after the process was killed: the fragment manager brought the pages back.
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof BaseFragment && fragment.getId() == getContainerId()) {
                    this.pages.add((BaseFragment) fragment);
                }
            }
        }
        BaseFragment page = getEnvironment().takePendingPage(getIntent());
        if (page != null) {
            pushFragment(page);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        BaseFragment page = getEnvironment().takePendingPage(intent);
        if (page != null) {
            pushFragment(page);
        }
    }

    /** The fragment manager starts every page again: those under the top one stay stopped. */
    @Override
    protected void onStart() {
        super.onStart();
        for (int i = 0; i < this.pages.size() - 1; i++) {
            this.pages.get(i).onStop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.foreground = true;
        getEnvironment().onActivityResumed(this);
    }

    @Override
    protected void onPause() {
        this.foreground = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        getEnvironment().onActivityDestroyed(this);
        super.onDestroy();
    }

    public boolean isForeground() {
        return this.foreground;
    }

    /** The id of the view that holds the pages. */
    public int getContainerId() {
        return this.container.getId();
    }

    public Fragment getCurrentFragment() {
        return this.pages.isEmpty() ? null : this.pages.get(this.pages.size() - 1);
    }

    /** Shows the page on top of the others, which stay underneath, hidden and stopped. */
    public void pushFragment(BaseFragment fragment) {
        if (fragment.getEnvironment() == null) {
            fragment.setEnvironment(getEnvironment());
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        int[] anims = fragment.getCustomAnimations();
        if (fragment.isUseAnim() && anims != null && !this.pages.isEmpty()) {
            transaction.setCustomAnimations(anims[0], anims[1], anims[2], anims[3]);
        }
        Fragment top = getCurrentFragment();
        if (top != null) {
            transaction.hide(top);
        }
        transaction.add(getContainerId(), fragment, fragment.getName());
        this.pages.add(fragment);
        transaction.commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
        if (top != null) {
            top.onStop();
        }
    }

    /** Removes the top page and shows the one under it; with no page left the activity finishes. */
    public void popCurrentFragment() {
        if (this.pages.isEmpty()) {
            doFinish();
            return;
        }
        BaseFragment top = this.pages.remove(this.pages.size() - 1);
        if (this.pages.isEmpty()) {
            top.deliverResult();
            doFinish();
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.remove(top);
        transaction.show(this.pages.get(this.pages.size() - 1));
        transaction.commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
        this.pages.get(this.pages.size() - 1).onStart();
        top.deliverResult();
    }

    /**
     * Goes back to the page of this class when the activity holds one: the pages above it are
     * removed and the page hears of the new request's bundle (beforePopBackStackTo). False when
     * there is none.
     */
    public boolean popToPage(Class<?> pageClass, Bundle bundle) {
        int index = -1;
        for (int i = this.pages.size() - 1; i >= 0; i--) {
            if (this.pages.get(i).getClass() == pageClass) {
                index = i;
                break;
            }
        }
        if (index < 0) {
            return false;
        }
        if (index < this.pages.size() - 1) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            while (this.pages.size() - 1 > index) {
                transaction.remove(this.pages.remove(this.pages.size() - 1));
            }
            transaction.show(this.pages.get(index));
            transaction.commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
            this.pages.get(index).onStart();
        }
        this.pages.get(index).beforePopBackStackTo(bundle);
        return true;
    }

    /** Shows a dialog page over this activity. */
    public void showDialogFragment(BaseDialogFragment fragment) {
        if (fragment.getEnvironment() == null) {
            fragment.setEnvironment(getEnvironment());
        }
        fragment.show(this);
    }

    @Override
    public void onBackPressed() {
        Fragment top = getCurrentFragment();
        if (top instanceof BaseFragment) {
            ((BaseFragment) top).onBackPressed();
        } else {
            doFinish();
        }
    }

    /** Ends the activity; hosts override it to do something first. */
    public void doFinish() {
        finish();
    }
}
