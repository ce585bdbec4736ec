package unnamed;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

/**
 * One scripted walk through a settings screen that FloatAccessibilityService drives: it sees each
 * accessibility event until it reports that its steps are done.
 */
public interface StepHandler {
    void handleEvent(AccessibilityEvent event, AccessibilityService service);

    boolean isFinished();
}
