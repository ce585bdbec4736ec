package unnamed;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A link in a text: its URL, whether it is drawn underlined, and the menu a long press shows.
 */
public abstract class BaseUrlSpan extends ClickableSpan {
	protected String url;
	protected boolean underline = true;

	public abstract void showMenu(View view);

	@Override
	public void updateDrawState(TextPaint paint) {
		super.updateDrawState(paint);
		paint.setUnderlineText(underline);
	}
}
