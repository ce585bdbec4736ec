package unnamed;

import cn.brivovia.gamemanager.home.discovery.DiscoveryFragment;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Pull-to-refresh callbacks for the discovery page; refresh start and scroll changes both do
 * nothing.
 */
public final class DiscoveryPtrHandler extends ListUtil
{
    final DiscoveryFragment fragment;
    
    public DiscoveryPtrHandler(DiscoveryFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public final void onRefreshBegin(PtrFrameLayout ptrFrameLayout)
    {
    }
    
    @Override
    public final void onScrollChanged(int i)
    {
    }
}
