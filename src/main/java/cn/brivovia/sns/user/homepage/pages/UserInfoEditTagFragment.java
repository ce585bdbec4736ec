/*
 * Edits the tags of the category passed in "bundle_data", starting from the home page info passed
 * in "user_homepage_info". Every existing tag starts checked in the tags list. Tapping a tag flips
 * its check, and the add dialog appends new checked tags; refreshTags then fades the unchecked
 * ones. On save, buildTags joins the other categories' tags with this category's checked ones.
 * SubmitHobbyTagsRequest sends them, the returned categories replace those in the home page info,
 * and that info is set as this fragment's result before it closes.
 */
package cn.brivovia.sns.user.homepage.pages;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.gamemanager.BrivoviaBizFragment;
import cn.brivovia.gamemanager.R;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.sns.user.hobby.model.pojo.UserHobbyTag;
import cn.brivovia.sns.user.homepage.widget.NormalTagLayout;
import cn.brivovia.sns.user.info.model.pojo.UserHobbyCategory;
import cn.brivovia.sns.user.info.model.pojo.UserHomePageInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.RequestSender;
import unnamed.SubmitHobbyTagsRequest;
import unnamed.TitleBarListener;
import unnamed.ToastUtil3;

/**
 * Edits the signed-in user's tags of one hobby category: a tap on a tag takes it out (or back), the
 * add button asks for a new tag (AddTagFragment), and save stores the user's tags at the service
 * and hands the updated home page info back ("user_homepage_info").
 */
public class UserInfoEditTagFragment extends BrivoviaBizFragment implements View.OnClickListener, NormalTagLayout.OnTagClickListener {
    /**
     * Null when no category was passed. The title is then empty and new tags get type 0.
     */
    private UserHobbyCategory category;
    /**
     * Gives the other categories' tags for the submitted list. It is also the object returned,
     * with the saved categories put into it.
     */
    private UserHomePageInfo homePageInfo;
    /**
     * The working list: the category's tags plus the added ones. Unchecked tags stay in it, so a
     * second tap restores them.
     */
    private final ArrayList<UserHobbyTag> tags = new ArrayList<>();
    private NormalTagLayout tagLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are read and views built only once per fragment instance.
        if (rootView == null) {
            Bundle args = getBundleArguments();
            category = args.getParcelable("bundle_data");
            homePageInfo = args.getParcelable("user_homepage_info");
            rootView = inflater.inflate(R.layout.fragment_user_info_edit_tag, container, false);
            SubToolBar toolBar = (SubToolBar) rootView.findViewById(R.id.edit_tag_tool_bar);
            toolBar.setTitle(category != null ? category.categoryName : "");
            toolBar.setOptionText(getString(R.string.edit_tag_save));
            toolBar.setOptionTextVisible(true);
            toolBar.listener = new TitleBarListener() {
                @Override
                public void onBackClick() {
                    onBackPressed();
                }

                @Override
                public void onOptionTextRightClick() {
                    save();
                }
            };
            tagLayout = new NormalTagLayout(getActivity(), category != null ? category.type : 0);
            tagLayout.onTagClickListener = this;
            ((ViewGroup) rootView.findViewById(R.id.edit_tag_container)).addView(tagLayout);
            rootView.findViewById(R.id.edit_tag_add).setOnClickListener(this);
            if (category != null) {
                for (UserHobbyTag tag : category.categoryTags) {
                    // The tag objects from the arguments are marked checked in place.
                    tag.isChecked = true;
                    tags.add(tag);
                }
            }
            // refreshTags casts each child's view tag to UserHobbyTag, so it relies on setTags
            // giving every child its tag object.
            tagLayout.setTags(tags);
            refreshTags();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /** A tag taken out shows faded. */
    private void refreshTags() {
        for (int i = 0; i < tagLayout.getChildCount(); i++) {
            View view = tagLayout.getChildAt(i);
            // Checked tags show fully opaque and unchecked ones at 0.4 alpha.
            view.setAlpha(((UserHobbyTag) view.getTag()).isChecked ? 1f : 0.4f);
        }
    }

    @Override
    public void onTagClick(View view) {
        UserHobbyTag tag = (UserHobbyTag) view.getTag();
        // The tag stays in the list. Only its check flips, and buildTags leaves it out while
        // unchecked.
        tag.isChecked = !tag.isChecked;
        refreshTags();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.edit_tag_add) {
            // The dialog's answer is a string in "bundle_data". A null or empty answer, or one
            // arriving after the fragment was detached, adds nothing.
            getEnvironment().startDialogFragment(AddTagFragment.class.getName(), new Bundle(), new IResultListener() {
                @Override
                public void onResult(Bundle result) {
                    String text = result != null ? result.getString("bundle_data") : null;
                    if (!TextUtils.isEmpty(text) && isAdded()) {
                        UserHobbyTag tag = new UserHobbyTag();
                        // Surrounding spaces are trimmed, and the tag takes this category's type.
                        tag.tag = text.trim();
                        tag.type = category != null ? category.type : 0;
                        tag.isChecked = true;
                        tags.add(tag);
                        // The layout is rebuilt from the whole list, and the fade is applied again
                        // afterwards.
                        tagLayout.setTags(tags);
                        refreshTags();
                    }
                }
            });
        }
    }

    /** All the user's tags: the other categories' as they are, this one's still chosen. */
    private JSONObject buildTags() throws JSONException {
        JSONArray list = new JSONArray();
        if (homePageInfo != null) {
            // userHobbyCategories is read without a null check. Editing type 2 with categories of
            // types 1 and 2 sends type 1's tags unchanged plus the checked tags from the working
            // list.
            for (UserHobbyCategory other : homePageInfo.userHobbyCategories) {
                // With no category, every existing category's tags are sent, plus any added tags
                // of type 0.
                if (category == null || other.type != category.type) {
                    for (UserHobbyTag tag : other.categoryTags) {
                        list.put(new JSONObject().put(UserHobbyTag.PARAM_KEY_CONTENT, tag.tag).put(UserHobbyTag.PARAM_KEY_TYPE, tag.type));
                    }
                }
            }
        }
        for (UserHobbyTag tag : tags) {
            if (tag.isChecked) {
                list.put(new JSONObject().put(UserHobbyTag.PARAM_KEY_CONTENT, tag.tag).put(UserHobbyTag.PARAM_KEY_TYPE, tag.type));
            }
        }
        // The payload is {"list": [...]}, each entry holding the tag text and its type under the
        // UserHobbyTag keys.
        return new JSONObject().put("list", list);
    }

    private void save() {
        JSONObject data;
        try {
            data = buildTags();
        } catch (JSONException e) {
            // If the JSON can't be built, save does nothing and no request is sent.
            return;
        }
        RequestSender.getInstance().sendRequest(new SubmitHobbyTagsRequest(data), new RequestManager.RequestListener() {
            @Override
            public void onRequestFinished(Request request, Bundle resultData) {
                resultData.setClassLoader(UserHobbyCategory.class.getClassLoader());
                ArrayList<UserHobbyCategory> saved = resultData.getParcelableArrayList("hobby_categories");
                // If the answer has no categories, the info goes back with its old categories. A
                // null homePageInfo is returned as null.
                if (homePageInfo != null && saved != null) {
                    homePageInfo.userHobbyCategories = saved;
                }
                Bundle result = new Bundle();
                result.putParcelable("user_homepage_info", homePageInfo);
                // The result is set before popSelf, so the opener's listener receives it; the home
                // page ignores a result without info.
                setResultBundle(result);
                popSelf();
            }

            @Override
            public void onRequestError(Request request, Bundle resultData, int errorCode, int errorType, String message) {
                // On failure the page stays open with the edits kept, so saving can be tried
                // again.
                ToastUtil3.showToast(!TextUtils.isEmpty(message) ? message : getString(R.string.edit_tag_save_failed));
            }
        });
    }
}
