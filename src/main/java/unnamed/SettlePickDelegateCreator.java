/*
 * Parcelable creator that rebuilds SettlePickDelegate objects through their parcel constructor and
 * allocates typed arrays of them.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.guild.biz.management.settlegame.model.SettlePickDelegate;

public final class SettlePickDelegateCreator implements Parcelable.Creator {
	
	@Override
	public final Object createFromParcel(Parcel parcel){
		return new SettlePickDelegate(parcel, null);
	}
	
	@Override
	public final Object[] newArray(int size) {
		return new SettlePickDelegate[size];		
	}
}
