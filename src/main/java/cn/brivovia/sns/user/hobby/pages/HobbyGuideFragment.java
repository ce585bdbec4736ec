/*
 * Loads hobby categories from the server, shows each one as a name label above a tappable tag
 * layout, and tracks which tags the user picks. `onTagClick` keeps `selectedTags` in step with the
 * tag views and sets the confirm button's state and text. Confirm, or skip followed by a yes in
 * the tips dialog, sends the picked tags as a JSON list. Skipping with nothing picked, or
 * declining the dialog, closes the page with a null result. The public static helpers give other
 * classes access to the category list, the selection, the attempt counter, reloading and closing.
 */
package cn.brivovia.sns.user.hobby.pages;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.gamemanager.BrivoviaBizFragment;
import cn.brivovia.gamemanager.R;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.sns.user.hobby.model.pojo.UserHobbyTag;
import cn.brivovia.sns.user.homepage.pages.TipsDialogFragment;
import cn.brivovia.sns.user.info.model.pojo.UserHobbyCategory;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CategoryLoadListener;
import unnamed.HobbyCategoryRequest;
import unnamed.HobbyTagLayout;
import unnamed.RequestSender;
import unnamed.HobbyGuideRetryListener;
import unnamed.StatisticsTracker;
import unnamed.SubmitHobbyTagsRequest;
import unnamed.SubmitListener;

public class HobbyGuideFragment extends BrivoviaBizFragment implements View.OnClickListener, HobbyTagLayout.OnTagClickListener {

    private LinearLayout categoryLayout;
    private TextView confirmButton;

    /**
     * Tags in the order they were checked; `onTagClick` adds and removes them, and
     * `buildSubmitJson` reads them.
     */
    private ArrayList<UserHobbyTag> selectedTags = new ArrayList<>();
    private ArrayList<UserHobbyCategory> categories = new ArrayList<>();
    /**
     * Changed only through the static helpers below; this class never reads it itself.
     */
    private int attemptCount = 0;

    /**
     * Replaces the list reference rather than copying into it, and returns the same list that was
     * passed in.
     */
    public static ArrayList setCategories(HobbyGuideFragment fragment, ArrayList categories) {
        fragment.categories = categories;
        return categories;
    }

    public static void reloadCategories(HobbyGuideFragment fragment) {
        fragment.loadCategories();
    }

    public static void finishWithResult(HobbyGuideFragment fragment, Bundle bundle) {
        fragment.deliverResult(bundle);
    }

    /**
     * Appends a label and a `HobbyTagLayout` for each category without clearing `categoryLayout`,
     * so views already added stay in place. It reads `getActivity()` and the fragment's `context`,
     * so it needs the fragment attached.
     */
    public static void renderCategories(HobbyGuideFragment fragment) {
        for (UserHobbyCategory category : fragment.categories) {
            String categoryName = category.categoryName;
            View titleView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.layout_hobby_category_label, null);
            ((TextView) titleView.findViewById(R.id.hobby_category_name)).setText(categoryName);
            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            titleParams.bottomMargin = fragment.context.getResources().getDimensionPixelSize(R.dimen.hobby_category_label_bottom_margin);
            fragment.categoryLayout.addView(titleView, titleParams);

            FragmentActivity activity = fragment.getActivity();
            HobbyTagLayout tagView = new HobbyTagLayout(activity);
            LinearLayout.LayoutParams tagParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The left and right insets both use the left-margin dimension, which gives symmetric
            // padding. The bottom inset separates one category block from the next label.
            tagParams.setMargins(fragment.context.getResources().getDimensionPixelSize(R.dimen.hobby_category_label_left_margin), 0, fragment.context.getResources().getDimensionPixelSize(R.dimen.hobby_category_label_left_margin), fragment.context.getResources().getDimensionPixelSize(R.dimen.hobby_tag_layout_bottom_margin));
            tagView.setTags(category.categoryTags);
            // Routes taps on every category's tags to this fragment's `onTagClick`.
            tagView.listener = fragment;
            fragment.categoryLayout.addView(tagView, tagParams);
        }
    }

    public static int incrementAttemptCount(HobbyGuideFragment fragment) {
        // Post-increment: returns the count before adding one, so at 0 it returns 0 and leaves the
        // field at 1.
        return fragment.attemptCount++;
    }

    public static int getAttemptCount(HobbyGuideFragment fragment) {
        return fragment.attemptCount;
    }

    public static int resetAttemptCount(HobbyGuideFragment fragment) {
        fragment.attemptCount = 0;
        return 0;
    }

    public static ArrayList getSelectedTags(HobbyGuideFragment fragment) {
        return fragment.selectedTags;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only on the first call; later view recreations reuse the stored root before
        // handing off to the base class.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.layout_hobby_guide, container, false);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        stateView = (NGStateView) findView(R.id.state_view);
        stateView.setRetryListener(new HobbyGuideRetryListener(this));
        categoryLayout = (LinearLayout) findView(R.id.tag_layout);
        findView(R.id.hobby_guide_skip).setOnClickListener(this);
        confirmButton = (TextView) findView(R.id.hobby_guide_confirm);
        confirmButton.setOnClickListener(this);
        // Stays disabled until `onTagClick` sees at least one selected tag.
        confirmButton.setEnabled(false);
        // Starts a fresh category load every time the view is created.
        loadCategories();
        super.onViewCreated(view, savedInstanceState);
    }


    private void loadCategories() {
        // Shows the loading state before sending the request; `CategoryLoadListener` receives this
        // fragment so it can act on the result.
        showState(NGStateView.ContentState.LOADING, null, 0);
        RequestSender.getInstance().sendRequest(new HobbyCategoryRequest(0), new CategoryLoadListener(this));
    }

    /**
     * Stores the result bundle, which is null on the skip paths, then removes this fragment.
     */
    private void deliverResult(Bundle bundle) {
        setResultBundle(bundle);
        popSelf();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hobby_guide_confirm:
                submitSelectedTags(true);
                break;
            case R.id.hobby_guide_skip:
                // With tags picked, skipping asks for confirmation first. A dialog result of 1
                // under `bundle_data` submits the tags with `false`; any other value leaves
                // without a result.
                if (hasSelectedTags()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("bundle_data", getResources().getString(R.string.no_created_hobby_feed_backup_tip));
                    getEnvironment().startDialogFragment(TipsDialogFragment.class.getName(), bundle, new IResultListener() {
                        @Override
                        public void onResult(Bundle bundle) {
                            int flag = bundle.getInt("bundle_data");
                            if (flag == 1) {
                                submitSelectedTags(false);
                            } else {
                                HobbyGuideFragment.this.deliverResult(null);
                            }
                        }
                    });
                    // Recorded only when the dialog is shown. The `btn_closeguild` event below is
                    // recorded on both skip paths.
                    StatisticsTracker.getInstance().record("dlg_closeguild", "grzx_all-xqyd", "", "");
                } else {
                    deliverResult(null);
                }
                StatisticsTracker.getInstance().record("btn_closeguild", "grzx_all-xqyd", "", "");
                break;
            default:
                break;
        }
    }

    @Override
    public final void onTagClick(UserHobbyTag tag) {
        // Adds or removes based on the tag's own `isChecked` flag. The statistic is recorded only
        // when a tag is selected.
        if (tag.isChecked) {
            selectedTags.add(tag);
            StatisticsTracker.getInstance().record("btn_recommendinterest", "grzx_all-xqyd", tag.tag, "");
        } else {
            selectedTags.remove(tag);
        }
        String text;
        int color;
        if (hasSelectedTags()) {
            confirmButton.setEnabled(true);
            // The label includes the count, so three selected tags are formatted with 3.
            text = context.getResources().getString(R.string.hobby_confirm_selected, selectedTags.size());
            color = context.getResources().getColor(R.color.colorPrimary);
        } else {
            confirmButton.setEnabled(false);
            text = context.getResources().getString(R.string.hobby_necessary);
            color = context.getResources().getColor(R.color.white);
        }
        confirmButton.setText(text);
        confirmButton.setTextColor(color);
    }

    /**
     * `returnHobbyTags` is passed to `SubmitListener`: `true` from the confirm button, `false`
     * from the skip dialog. Loading is shown only after the request has been sent.
     */
    private void submitSelectedTags(boolean returnHobbyTags) {
        try {
            JSONObject paramObject = buildSubmitJson();
            RequestSender.getInstance().sendRequest(new SubmitHobbyTagsRequest(paramObject), new SubmitListener(this, returnHobbyTags));
            showState(NGStateView.ContentState.LOADING, null, 0);
        } catch (JSONException e) {
            // nothing is sent when the parameters cannot be built
        }
    }

    /**
     * Produces `{"list":[{content:tag,type:type},...]}` using the keys from `UserHobbyTag`. With
     * no selection the result is `{"list":[]}`.
     */
    private JSONObject buildSubmitJson() throws JSONException {
        JSONArray jsonArray = new JSONArray();
        for (UserHobbyTag tag : selectedTags) {
            JSONObject tagJson = new JSONObject();
            tagJson.put(UserHobbyTag.PARAM_KEY_CONTENT, tag.tag);
            tagJson.put(UserHobbyTag.PARAM_KEY_TYPE, tag.type);
            jsonArray.put(tagJson);
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("list", jsonArray);
        return jsonObject;
    }

    private boolean hasSelectedTags() {
        return selectedTags.size() > 0;
    }

    @Override
    public boolean goBack() {
        getActivity().finish();
        return true;
    }
}
