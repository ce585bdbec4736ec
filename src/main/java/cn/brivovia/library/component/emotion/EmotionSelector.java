package cn.brivovia.library.component.emotion;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

/**
 * A grid of emoticons (emoji characters, so no pictures are needed). A tap puts the emoticon into the
 * bound edit text at its cursor, replacing a selection, and then tells the listeners.
 */
public class EmotionSelector extends GridView implements AdapterView.OnItemClickListener {

    /** Told of each emoticon put into the edit text. */
    public interface OnEmotionSelectListener {
        default void onEmotionSelected(String emotion) {
        }
    }

    public static final String[] EMOTIONS = {
            "\uD83D\uDE00", "\uD83D\uDE02", "\uD83D\uDE0A", "\uD83D\uDE0D", "\uD83D\uDE18",
            "\uD83D\uDE0E", "\uD83D\uDE09", "\uD83D\uDE0B", "\uD83D\uDE1C", "\uD83D\uDE44",
            "\uD83D\uDE2D", "\uD83D\uDE21", "\uD83D\uDE31", "\uD83D\uDE34", "\uD83D\uDE37",
            "\uD83D\uDC4D", "\uD83D\uDC4F", "\uD83D\uDE4F", "\uD83D\uDCAA", "\u2764\uFE0F"};

    public OnEmotionSelectListener listener;
    public OnEmotionSelectListener emotionListener;
    public OnEmotionSelectListener onSelectListener;
    /** Where the emoticons go; read at each tap. */
    public EditText inputEditText;

    public EmotionSelector(Context context) {
        this(context, null);
    }

    public EmotionSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(5);
        setGravity(Gravity.CENTER);
        setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, EMOTIONS) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setGravity(Gravity.CENTER);
                return view;
            }
        });
        setOnItemClickListener(this);
    }

    public void bindEditText(EditText editText) {
        this.inputEditText = editText;
    }

    public void attachEditText(EditText editText) {
        this.inputEditText = editText;
    }

    /** Makes the panel as tall as the keyboard whose place it takes. */
    public void setPanelHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.height = height;
            setLayoutParams(params);
        }
    }

    /** Lets go of the edit text and the listeners. */
    public void release() {
        this.inputEditText = null;
        this.listener = null;
        this.emotionListener = null;
        this.onSelectListener = null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String emotion = EMOTIONS[position];
        EditText edit = inputEditText;
        if (edit != null) {
            Editable text = edit.getText();
            int start = Math.max(0, Math.min(edit.getSelectionStart(), edit.getSelectionEnd()));
            int end = Math.max(0, Math.max(edit.getSelectionStart(), edit.getSelectionEnd()));
            text.replace(start, end, emotion);
        }
        OnEmotionSelectListener[] all = {listener, emotionListener, onSelectListener};
        for (OnEmotionSelectListener each : all) {
            if (each != null) {
                each.onEmotionSelected(emotion);
            }
        }
    }
}
