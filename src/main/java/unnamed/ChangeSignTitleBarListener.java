/*
 * Title bar actions for the change-sign page. Back first asks for confirmation before closing, and
 * the right option records events and then saves.
 */
package unnamed;

import cn.brivovia.sns.user.homepage.pages.ChangeSignFragment;

public final class ChangeSignTitleBarListener extends TitleBarListener
{

    @Override
    public final void onBackClick()
    {
        // When tryConfirmBack returns true the page stays. Otherwise the keyboard is hidden first
        // and then the page pops itself.
        if(!ChangeSignFragment.tryConfirmBack(fragment))
        {
            UiHelper.hideKeyboard(ChangeSignFragment.getSignEdit(fragment));
            fragment.popSelf();
        }
    }

    @Override
    public final void onOptionTextRightClick()
    {
        StatisticsTracker.getInstance().trackEvent("btn_cfmsign", "bjzl_jbzl");
        if(ChangeSignFragment.checkSignChanged(fragment))
            StatisticsTracker.getInstance().trackEvent("btn_cfmsave", "bjzl_all");
        ChangeSignFragment.saveSign(fragment);
    }

    final ChangeSignFragment fragment;

    public ChangeSignTitleBarListener(ChangeSignFragment changesignfragment)
    {
        fragment = changesignfragment;
    }
}
