/*
 * An EditText that tells an optional listener about cut, copy and paste menu actions before the
 * default handling runs. It also keeps its own list of the text watchers added to it, so
 * clearTextWatchers can remove all of them in one call. The add and remove overrides keep that
 * list in step with the watchers registered on the base class.
 */
package cn.brivovia.account.pages.view;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.ClipboardListener;

public class ContextMenuDetectEditText extends EditText {
	public ContextMenuDetectEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ContextMenuDetectEditText(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public ContextMenuDetectEditText(Context context) {
		super(context);
	}

	/**
	 * Watchers are kept in the order they were added, and duplicates are kept because add does not
	 * check for them.
	 */
	private ArrayList<TextWatcher> textWatchers = new ArrayList<TextWatcher>();
	public ClipboardListener clipboardListener;

	@Override
	public boolean onTextContextMenuItem(int id) {
		// With no listener, or for any other menu id, the action goes straight to the base class
		// without a notification.
		if (clipboardListener != null) {
			switch (id) {
			case android.R.id.cut:
				clipboardListener.onCut();
				break;
			case android.R.id.copy:
				clipboardListener.onCopy();
				break;
			case android.R.id.paste:
				clipboardListener.onPaste();
			}
		}
		return super.onTextContextMenuItem(id);
	}

	@Override
	public void addTextChangedListener(TextWatcher watcher) {
		getTextWatchers().add(watcher);
		super.addTextChangedListener(watcher);
	}

	@Override
	public void removeTextChangedListener(TextWatcher watcher) {
		ArrayList<TextWatcher> textWatchers = this.getTextWatchers();
		// Only the first matching entry is removed, and the base class is asked to remove the
		// watcher even if the list never held it.
		int i = textWatchers.indexOf(watcher);
		if (i >= 0) {
			textWatchers.remove(i);
		}
		super.removeTextChangedListener(watcher);
	}

	public final void clearTextWatchers() {
		ArrayList<TextWatcher> textWatchers = this.getTextWatchers();
		Iterator<TextWatcher> iterator = textWatchers.iterator();
		while (true) {
			if (!iterator.hasNext()) {
				break;
			}

			Object watcher = iterator.next();
			// The base class method is called directly so the overridden remove does not change
			// the list while it is being iterated, which would throw
			// ConcurrentModificationException; the list is cleared in one step afterwards.
			super.removeTextChangedListener(((TextWatcher) watcher));
		}
		textWatchers.clear();
	}

	// Created lazily because the super constructor may add watchers before field initialization
	private ArrayList<TextWatcher> getTextWatchers() {
		if (this.textWatchers == null) {
			this.textWatchers = new ArrayList<TextWatcher>();
		}
		return this.textWatchers;
	}

}
