/*
 * Holds the completing words of one answer: parse turns a JSON array into AutoCompleteWord items,
 * and the Parcel pair writes and reads the same list as a typed list.
 */
package cn.brivovia.gamemanager.game.gamesearch;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

import unnamed.SearchAutoCompleteDataCreator;

/**
 * The words the search box suggests for what is typed.
 */
public class SearchAutoCompleteData implements Parcelable {
    /**
     * Created empty, so parse and the Parcel constructor add straight into it, and an answer with
     * no words still gives a list, not null.
     */
    public List<AutoCompleteWord> words = new ArrayList<AutoCompleteWord>();

    public SearchAutoCompleteData() {
    }

    /** Entries that are no objects are left out. */
    public static SearchAutoCompleteData parse(JSONArray list) {
        // A null array gives empty data; for [{"word":"a"}, 3] only the first entry becomes a
        // word, because optJSONObject gives null for the number.
        SearchAutoCompleteData data = new SearchAutoCompleteData();
        for (int i = 0; list != null && i < list.length(); i++) {
            AutoCompleteWord word = AutoCompleteWord.parse(list.optJSONObject(i));
            if (word != null) {
                data.words.add(word);
            }
        }
        return data;
    }

    public SearchAutoCompleteData(Parcel in) {
        // Reads into the list created with the object, in the order writeTypedList wrote it.
        in.readTypedList(words, AutoCompleteWord.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(words);
    }

    public static final Parcelable.Creator CREATOR = new SearchAutoCompleteDataCreator();
}
