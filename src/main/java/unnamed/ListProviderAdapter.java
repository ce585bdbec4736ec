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
		List list = VersionCompat.getAllTargets();
		List<Object> arraylist = new ArrayList<>();
		// the list read here holds the TargetInfo entries to unwrap
		int i = list.size();
		for (int j = 0; j < i; j++) {
			arraylist.add(((TargetInfo) list.get(j)).target);
		}
		return arraylist;
	}

	@Override
	public final Object getDefaultTarget() {
		// Unwrapped like the entries of getTargets; null when VersionCompat has no default.
		TargetInfo info = VersionCompat.getDefaultTarget();
		return info != null ? info.target : null;
	}
}
