/*
 * Parcelable.Creator that rebuilds an AutoCompleteWord from a Parcel through its Parcel
 * constructor, and allocates typed arrays when lists of them are unparcelled.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.gamesearch.AutoCompleteWord;

public final class AutoCompleteWordCreator implements Parcelable.Creator<AutoCompleteWord> {

	@Override
	public AutoCompleteWord createFromParcel(Parcel source) {
		return new AutoCompleteWord(source);
	}
	
	@Override
	public AutoCompleteWord[] newArray(int size) {
		return new AutoCompleteWord[size];
	}
	
}
