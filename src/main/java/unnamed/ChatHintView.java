/*
 * Lazily inflates a supplementary hint bar from a ViewStub and keeps its text view, close icon,
 * root view and three state flags. Callers must run ensureInflated before touching the view
 * fields, which stay null until then. reset clears the flags and hides everything, and a click on
 * the close icon hides the bar.
 */
package unnamed;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

public final class ChatHintView implements View.OnClickListener {
    public boolean dismissed;
    public boolean hasAction;
    public boolean hasHint;
    public ImageView imageView;
    public TextView textView;
    public View view;
    private final ViewStub stub;

    protected ChatHintView(ViewStub viewStub) {
        this.stub = viewStub;
    }

    /**
     * The null check limits inflation to a single call, which a ViewStub requires because it
     * replaces itself in the layout once inflated.
     */
    public final void ensureInflated() {
        if (this.view == null) {
            this.stub.setLayoutResource(R.layout.layout_supplementary_hint);
            this.stub.setInflatedId(R.id.ll_supplementary_hint);
            this.view = this.stub.inflate();
            this.textView = (TextView) this.view.findViewById(R.id.tv_hint);
            this.imageView = (ImageView) this.view.findViewById(R.id.iv_hint_close);
        }
    }

    /**
     * The flags are cleared in every case, but the views are touched only after inflation, since
     * all three view fields are null before it.
     */
    public final void reset() {
        this.hasHint = false;
        this.hasAction = false;
        this.dismissed = false;
        if (this.view != null) {
            this.imageView.setVisibility(View.GONE);
            this.imageView.setOnClickListener(null);
            this.textView.setVisibility(View.GONE);
            this.textView.setOnClickListener(null);
            this.view.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onClick(View view) {
        // Only the close icon hides the bar; a click on any other view does nothing here.
        if (view == this.imageView) {
            this.view.setVisibility(View.GONE);
        }
    }
}
