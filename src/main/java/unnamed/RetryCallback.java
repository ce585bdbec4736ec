package unnamed;

import android.view.View;

/**
 * "Retry" on a topic page whose topic failed to load: loads the topic and its comments again.
 */
public final class RetryCallback implements View.OnClickListener {
    final CommentController controller;

    public RetryCallback(CommentController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        controller.load(null);
    }
}
