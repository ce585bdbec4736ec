package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Exposes VersionCompat targets as a ListProvider; it is available only when
 * VersionCompat.isSupported() is true.
 */
final class ListProviderAdapter
implements TargetProviders.ListProvider {

	final VersionCompat.Api16Impl	parentNode;
	final VersionCompat		owner;


	ListProviderAdapter(VersionCompat.Api16Impl api16impl, VersionCompat version) {
		parentNode = api16impl;
		owner = version;
	}

	@Override
	public final boolean isAvailable() {
		return VersionCompat.isSupported();
	}

	@Override
	public final List<Object> getTargets() {
		VersionCompat.getAllTargets();
		List<Object> arraylist = new ArrayList<>();
		// the list read here is null, so this always throws a NullPointerException
		int i = ((List) null).size();
		for (int j = 0; j < i; j++) {
			arraylist.add(((TargetInfo) ((List) null).get(j)).target);
		}
		return arraylist;
	}

	@Override
	public final Object getDefaultTarget() {
		// This provider always returns null as its default target.
		VersionCompat.getDefaultTarget();
		return null;
	}
}
