package unnamed;

import android.content.Context;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 自定义Toast
 */
public final class CustomToast {
    /**
     * 动画样式.
     * <p>
     * Toast 动画有四种样式，默认为 DEFAULT.
     */
    public static final class AnimationStyle {
        /**
         * show falls back to the toast animation for any value outside these four.
         */
        public static final int DEFAULT = 1;//Toast 样式
        public static final int TRANSLUCENT = 2;//Translucent 样式
        public static final int DIALOG = 3;//对话框样式
        public static final int INPUT_METHOD = 4;//输入法样式

        private static final int[] VALUES = {DEFAULT, TRANSLUCENT, DIALOG, INPUT_METHOD};

        protected AnimationStyle() {
        }
    }

    /**
     * setDuration keeps this between 1 and 4000 ms.
     */
    int duration = 2000;// 对话框显示的时间

    private Context context;
    View view;//toast的view
    private int animationType = AnimationStyle.DEFAULT;//对话框动画
    private int gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;//位置
    private int xOffset = 0, yOffset = 0;//显示位置偏移
    LayoutParams layoutParams;
    WindowManager windowManager;

    private LinearLayout container;//整个浮层的布局
    private ImageView iconView;//浮层图标
    private TextView messageView, subMessageView;//浮层文字

    /**
     * Icon and sub text start hidden. yOffset comes from a dimension resource until setGravity
     * clears it.
     */
    public CustomToast(Context context) {
        this.context = context;

        this.yOffset = context.getResources().getDimensionPixelSize(R.dimen.custom_toast_y_offset);

        LayoutInflater inflate = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        view = inflate.inflate(R.layout.custom_toast, null);

        windowManager = (WindowManager) view.getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

        container = (LinearLayout) view.findViewById(R.id.message_toast_ly);
        iconView = (ImageView) view.findViewById(R.id.message_toast_icon);
        iconView.setVisibility(View.GONE);
        messageView = (TextView) view.findViewById(R.id.message_toast_text);
        subMessageView = (TextView) view.findViewById(R.id.message_sub_toast_text);
        subMessageView.setVisibility(View.GONE);
    }

    // 显示浮层
    public void show() {

        // Params are rebuilt on each call, so settings changed after show apply only to the next
        // show.
        layoutParams = new LayoutParams();
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        layoutParams.width = LayoutParams.WRAP_CONTENT;
        // Not focusable or touchable, so touches and key input go to the window beneath.
        layoutParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE
                | LayoutParams.FLAG_NOT_TOUCHABLE
                | LayoutParams.FLAG_KEEP_SCREEN_ON;
        layoutParams.format = PixelFormat.TRANSLUCENT;

        if (animationType == AnimationStyle.TRANSLUCENT)
            layoutParams.windowAnimations = android.R.style.Animation_Translucent;

        else if (animationType == AnimationStyle.DIALOG)
            layoutParams.windowAnimations = android.R.style.Animation_Dialog;

        else if (animationType == AnimationStyle.INPUT_METHOD)
            layoutParams.windowAnimations = android.R.style.Animation_InputMethod;
        else
            layoutParams.windowAnimations = android.R.style.Animation_Toast;
        layoutParams.type = LayoutParams.TYPE_TOAST;

        layoutParams.gravity = gravity;
        layoutParams.x = xOffset;
        layoutParams.y = yOffset;
        layoutParams.format = PixelFormat.RGBA_8888;

        //添加到管理控制器容器中
        ToastManager toastManager = ToastManager.getInstance();
        // Nothing is added to the window here; ToastManager queues the toast and decides when it
        // appears.
        toastManager.toastQueue.add(this);
        toastManager.showNext();
    }

    /**
     * Set the main text of this toast.
     *
     * @param text The text to set
     */
    public void setText(CharSequence text) {
        if (messageView != null)
            messageView.setText(text);
    }

    /**
     * Set the secondary text of this toast.
     *
     * @param text The text to set. If this is null or empty, then it will not be shown.
     */
    public void setSubText(CharSequence text) {
        // Null or empty text leaves the previous sub text and its visibility unchanged rather than
        // hiding it.
        if (subMessageView != null && !TextUtils.isEmpty(text)) {
            subMessageView.setVisibility(View.VISIBLE);
            subMessageView.setText(text);
        }
    }

    /**
     * 显示以自定义位置
     */
    public void setGravity(int gravity){
        // Clears both offsets, including the default yOffset, so the toast sits exactly at the new
        // gravity.
        this.gravity = gravity;
        xOffset = 0;
        yOffset = 0;
    }
    /**
     * Set the icon of this toast.
     *
     * @param resId The icon resource id, if 0 is passed, nothing changes
     */
    public void setIcon(int resId) {
        // Resource 0 is ignored, so a shown icon cannot be hidden through this method.
        if (iconView != null && resId != 0) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(resId);
        }
    }

    /**
     * Set how long to show the view for, in milliseconds.
     *
     * @param duration
     */
    public void setDuration(int duration) {
        // Values over 4000 clamp to 4000, and zero or negative values become 2000. For example,
        // 5000 gives 4000 and -1 gives 2000.
        if (duration > 4000)//如果时间大于4000毫秒则最大定为4000毫秒
            this.duration = 4000;
        else {
            if (duration <= 0)
                this.duration = 2000;//默认为2秒
            else
                this.duration = duration;
        }
    }

    public boolean isShowing() {
        // False until the view is attached to a window and shown.
        return view != null && view.isShown();
    }

    public void cancel() {
        // Removal, whether queued or showing, is left to ToastManager.
        ToastManager.getInstance().remove(this);
    }

    /**
     * Make a toast that just contains a text view.
     *
     * @param context  The context to use.  Usually your {@link Context}
     * @param text     The text to show.  Can be formatted text.
     * @param duration How long to display the message, in milliseconds.
     */
    public static CustomToast makeText(Context context, CharSequence text,
                                       int duration) {
        CustomToast result = new CustomToast(context);

        result.setText(text);
        result.setDuration(duration);

        return result;
    }

    public static CustomToast makeText(Context context, CharSequence text,
                                       CharSequence subText, int duration) {
        CustomToast result = new CustomToast(context);

        result.setText(text);
        result.setSubText(subText);
        result.setDuration(duration);

        return result;
    }
}
