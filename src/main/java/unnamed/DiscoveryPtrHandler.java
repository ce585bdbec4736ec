/*
 * Pull-to-refresh handler for the discovery list: a pull may start only while ListUtil.isAtTop
 * reports the content at its top, and beginning a refresh or a scroll change does nothing here.
 */
package unnamed;

import cn.brivovia.gamemanager.home.discovery.DiscoveryFragment;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public final class DiscoveryPtrHandler implements PtrHandler
{
    final DiscoveryFragment fragment;
    
    public DiscoveryPtrHandler(DiscoveryFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public final boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return ListUtil.isAtTop(content);
    }

    @Override
    public final void onRefreshBegin(PtrFrameLayout ptrFrameLayout)
    {
    }
    
    public final void onScrollChanged(int i)
    {
    }
}
