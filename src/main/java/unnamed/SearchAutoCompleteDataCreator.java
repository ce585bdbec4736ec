/*
 * Parcelable.Creator that rebuilds SearchAutoCompleteData from a Parcel through its Parcel
 * constructor, and allocates typed arrays when lists of it are unparcelled.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.gamesearch.SearchAutoCompleteData;

public final class SearchAutoCompleteDataCreator implements Parcelable.Creator<SearchAutoCompleteData> {

	@Override
	public SearchAutoCompleteData createFromParcel(Parcel source) {
		return new SearchAutoCompleteData(source);
	}
	
	@Override
	public SearchAutoCompleteData[] newArray(int size) {
		return new SearchAutoCompleteData[size];
	}
	
}
