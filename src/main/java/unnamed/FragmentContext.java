/*
 * Holds a fragment and its application context. The fragment must be attached when this is
 * constructed, because getActivity() is dereferenced.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.Fragment;

public final class FragmentContext {
    public Context context;
    public Fragment fragment;
    public Uri uri;

    public FragmentContext(Fragment f) {
        context = f.getActivity().getApplicationContext();
        fragment = f;
    }
}
