/*
 * Draws one vote option row as a horizontal LinearLayout made of a checkbox, an icon, a weighted
 * title and a percent label, all created in code. The display mode chooses which children are
 * visible, and in mode 1 dispatchDraw paints a progress bar under the children. Icons, mode,
 * title, progress, colours and icon visibility are read from styled attributes at construction,
 * and later calls can override them. A tag and a click listener set on the row are shared with the
 * checkbox, so a click on either one reaches the same handler.
 */
package cn.brivovia.gamemanager.forum.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;

import cn.brivovia.gamemanager.R;
import unnamed.AttrStyleables;

/**
 *
 * 简单定制View：投票的View
 * display mode 1 : 进度条 + 图标按钮 + 选项文 + 百分比
 * mode 2: check box + 选项文
 * mode 3: un check box + 选项文
 * mode 4: 选项文
 */
public class VoteWidget extends LinearLayout {

    /**
     * Colours are resolved ARGB values, and the three icon fields are drawable resource ids.
     */
    private int progressColor, backgroundColor, displayMode, // 模式 1~4 默认1
            checkedIcon, uncheckedIcon, defaultIcon, iconVisibility;

    /**
     * Formats the percent with two decimals; for example, 0.4567 × 100 shows as "45.67".
     */
    private DecimalFormat percentFormat;

    private String title;
    private TextView titleText, percentText;

    private ImageView iconView;
    private CheckBox checkBox;
    private Paint paint;

    private float progress;
    /**
     * Holds -1 when the constructor body starts, so the dimension below is always used.
     */
    private int rightMargin = -1;

    /**
     * 构造方法
     * 
     * @param context
     * @param attrs
     */
    public VoteWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Children are added in a fixed order: checkbox, icon, title, percent.
        percentFormat = new DecimalFormat("0.00");
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(HORIZONTAL);

        checkBox = new CheckBox(context);
        LayoutParams imageParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        imageParam.setMargins(12, 12, 12, 12);
        checkBox.setLayoutParams(imageParam);
        checkBox.setGravity(Gravity.CENTER);
        this.addView(checkBox);

        iconView = new ImageView(context);
        LayoutParams imageParam1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        imageParam1.setMargins(12, 12, 12, 12);
        iconView.setLayoutParams(imageParam1);
        this.addView(iconView);

        titleText = new TextView(context);
        titleText.setTextColor(getContext().getResources().getColor(R.color.black1));
        titleText.setTextSize(14);
        titleText.setTextColor(context.getResources().getColor(R.color.black1));
        // Zero width with weight 1 lets the title take all the space left over by the other
        // children.
        LayoutParams titleParam = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        titleParam.weight = 1;
        titleText.setLayoutParams(titleParam);
        this.addView(titleText);

        percentText = new TextView(context);
        if (rightMargin == -1) {
            // 加一个margin方便设置去掉这个设置
            rightMargin = context.getResources().getDimensionPixelSize(R.dimen.forum_toolbar_item_height);
        }
        LayoutParams percentParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        percentParam.setMargins(0, 0, rightMargin, 0);
        percentText.setMinWidth(context.getResources().getDimensionPixelSize(R.dimen.forum_post_inner_side_margin));
        percentText.setTextColor(getContext().getResources().getColor(R.color.vote_percent_text));
        percentText.setTextSize(10);
        percentText.setLayoutParams(percentParam);
        percentText.setGravity(Gravity.RIGHT | Gravity.CENTER);
        this.addView(percentText);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(0);

        // 典型布局
        setPadding(0, 10, 0, 10);
        // Attribute indices 0 to 8 are read in order and each falls back to a default; the array
        // is recycled at the end.
        TypedArray a = context.obtainStyledAttributes(attrs, AttrStyleables.StyleableAttrs.VoteWidget);
        checkedIcon = a.getResourceId(0, R.drawable.icon_vote_selected);
        uncheckedIcon = a.getResourceId(1, R.drawable.icon_vote_normal);
        defaultIcon = a.getResourceId(3, R.drawable.icon_vote_normal_gray);
        iconView.setImageResource(defaultIcon);

        displayMode = a.getInt(2, 1);
        // Runs before the icon-visibility attribute is applied, so refreshIconVisibility later
        // overrides the icon visibility set by the mode.
        applyMode();

        title = a.getString(4);

        if (TextUtils.isEmpty(title)) {
            title = "加载中";
        }
        titleText.setText(title);

        // The attribute value is clamped to [0, 1]; for example, 1.3 becomes 1 and shows as
        // 100.00.
        progress = a.getFloat(5, 0);
        if (progress > 1) {
            progress = 1;
        } else if (progress < 0) {
            progress = 0;
        }
        percentText.setText(String.format(getContext().getString(R.string.forum_percent), percentFormat.format(progress * 100)));

        backgroundColor = a.getColor(6, context.getResources().getColor(R.color.white));
        progressColor = a.getColor(7, context.getResources().getColor(R.color.layout_line_green1));
        iconVisibility = a.getInt(8, View.INVISIBLE);
        refreshIconVisibility();
        a.recycle();
    }

    /**
     * 典型view UI：投票的view
     * 内容如下：图标button + 权重比 + 文字
     * 
     * @param context
     */
    public VoteWidget(Context context) {
        this(context, null);
    }

    /**
     * Mode 2 shows a checkbox with the checked drawable and mode 3 with the unchecked one, both
     * without the icon or percent; mode 4 shows only the title with side margins; any other value
     * behaves like mode 1.
     */
    private void applyMode() {
        switch (displayMode) {
            case 2:
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setButtonDrawable(checkedIcon);
                iconView.setVisibility(View.GONE);
                percentText.setVisibility(View.GONE);
                break;
            case 3:
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setButtonDrawable(uncheckedIcon);
                iconView.setVisibility(View.GONE);
                percentText.setVisibility(View.GONE);
                break;
            case 4:
                iconView.setVisibility(View.GONE);
                percentText.setVisibility(View.VISIBLE);
                percentText.setVisibility(View.GONE);
                checkBox.setVisibility(View.GONE);
                LayoutParams layoutParams = (LayoutParams)titleText.getLayoutParams();
                layoutParams.leftMargin = layoutParams.rightMargin = getContext().getResources()
                        .getDimensionPixelSize(R.dimen.forum_normal_line_padding_width);
                break;
            default:
                iconView.setVisibility(View.VISIBLE);
                percentText.setVisibility(View.VISIBLE);
                checkBox.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Any value other than VISIBLE or GONE makes the icon INVISIBLE, so it keeps its space in the
     * row.
     */
    private void refreshIconVisibility() {
        switch (iconVisibility) {
            case View.VISIBLE:
                iconView.setVisibility(View.VISIBLE);
                break;
            case View.GONE:
                iconView.setVisibility(View.GONE);
                break;
            case View.INVISIBLE:
            default:
                iconView.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The row is painted before super.dispatchDraw, so the children draw on top of the bar and
        // background.
        int width = getWidth();
        int height = getHeight();
        float limit = 0;
        // Only mode 1 draws a bar; for example, a width of 200 with progress 0.25 fills 0 to 50 in
        // the progress colour and 50 to 200 in the background colour. In other modes the limit
        // stays 0 and the background covers the whole row.
        if (displayMode == 1) {
            limit = width * progress;
            paint.setColor(progressColor);
            // 进度条
            canvas.drawRect(0, 0, limit, height, paint);
        }
        paint.setColor(backgroundColor);
        // 背景
        canvas.drawRect(limit, 0, width, height, paint);
        // 子控件
        super.dispatchDraw(canvas);
    }

    /**
     * 设置标题
     * 
     * @param title
     */
    public final void setTitle(String title) {
        this.title = title;
        titleText.setText(this.title);
    }

    /**
     * 设置当前进度
     * 
     * @param progress
     */
    public final void setProgress(float progress) {
        // The value is stored as given, and invalidate redraws the bar; for example, 0.5 shows as
        // "50.00%".
        this.progress = progress;
        percentText.setText(percentFormat.format(this.progress * 100) + "%");
        invalidate();
    }

    /**
     * 图标显示模式
     * 
     * @param visibility
     */
    public final void setIconVisibility(int visibility) {
        // Ignored outside mode 1, so in other modes the icon keeps the visibility set by the mode.
        if (displayMode == 1) {
            iconVisibility = visibility;
            refreshIconVisibility();
        }
    }

    /**
     * 设置text margin
     * 
     * @param left
     * @param right
     */
    public final void setTextMargins(int left, int right) {
        // Changes the title's existing params in place; they take effect on the next layout pass.
        LayoutParams params = (LayoutParams)titleText.getLayoutParams();
        params.leftMargin = left;
        params.rightMargin = right;
    }

    /**
     * 设置显示模式
     * 
     * @param mode 1 百分比 + 进度条 + 图标 2 check + 文字 3 uncheck + 文字 4 文字
     */
    public final void setMode(int mode) {
        // Only visibility and margins are updated here; nothing is invalidated, so the bar drawn
        // by dispatchDraw in mode 1 appears on the next redraw.
        displayMode = mode;
        applyMode();
    }

    /**
     * 设置进度颜色
     * 
     * @param resId
     */
    public final void setProgressColor(int resId) {
        // Takes a colour resource id, not a colour value, and does not redraw by itself.
        progressColor = getContext().getResources().getColor(resId);
    }

    /**
     * 设置点击监听器，发送事件给父控件
     * 
     * @param listener
     */
    public final void setClickListener(View.OnClickListener listener) {
        // The same listener goes on the row and the checkbox, so a tap on either one reaches it.
        setOnClickListener(listener);
        checkBox.setOnClickListener(listener);
    }

    @Override
    public void setTag(Object obj) {
        // Copies the tag to the checkbox so the shared click listener reads the same tag from
        // either view.
        super.setTag(obj);
        checkBox.setTag(obj);
    }

    /**
     * 设置复选状态
     * 
     * @param checked
     */
    public final void setChecked(boolean checked) {
        checkBox.setChecked(checked);
    }
}
