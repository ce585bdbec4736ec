/*
 * Placeholder holder for the detail list: initViews finds the text view in rootView and sets a
 * fixed message, and bindData changes nothing, so every bound item shows the same text.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

public final class EmptyViewHolder extends GameDetailViewHolder {
  TextView emptyText;

  public EmptyViewHolder(View view) {
    super(view);
  }

  @Override
  public final void initViews() {
    this.emptyText = ((TextView)rootView.findViewById(R.id.empty_text));
    this.emptyText.setText("这个是空数据Adapter。");
  }

  @Override
  public final void bindData() {}
}
