/*
 * Uploads a set of UploadActions at most three at a time and reports through ProgressCallback.
 * start first completes, without uploading, each action whose key is already in the static
 * uploadedUrls map, then starts up to three of the rest. Each successful finish records its URL
 * under its key, adds the result and starts the next waiting action. The final one triggers
 * onAllUploaded. The first failure sets failed, and every later finish is then ignored.
 */
package unnamed;

import cn.brivovia.library.network.net.widget.UploadResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 这是一个上传队列管理器，上传的时候，最多同时上传3个文件，并且管理已上传成功文件的缓存
 */
public final class UploadQueue implements UploadAction.ActionListener {

    public interface ProgressCallback {
        public void onProgress(boolean success, int count, int total);

        public void onAllUploaded(boolean failed, List<UploadResult> results);
    }

    private boolean failed = false;
    public List<UploadAction> actions = new ArrayList<UploadAction>();
    public ProgressCallback callback;
    private List<UploadResult> results = new ArrayList<UploadResult>();
    private int finishedCount = -1;
    private boolean done = false;
    private int nextIndex;
    private int totalCount;

    // key-url pair
    private static Map<String, String> uploadedUrls = new HashMap<String, String>();

    public final void addAction(UploadAction action) {
        ParamKeyUtil.checkNotNull(action, "Argument action == null");
        actions.add(action);
        // The queue becomes each action's listener, so addAction must be called before start.
        action.listener = this;
    }

    public final void start() {
        // totalCount is fixed before cached actions are removed from the list, so progress totals
        // still include them.
        totalCount = actions.size();
        List<UploadAction> finished = new ArrayList<UploadAction>();
        for (UploadAction action : actions) {
            if (uploadedUrls.containsKey(action.getKey())) {
                finished.add(action);
                UploadResult result = new UploadResult();
                result.url = uploadedUrls.get(action.getKey());
                result.index = action.index;
                results.add(result);
                if (callback != null) {
                    callback.onProgress(true, results.size(), actions.size());
                }
            }
        }
        finishedCount = results.size();

        // If every action was cached, onAllUploaded fires at once and nothing is uploaded.
        if (finishedCount == actions.size()) {
            done = true;
            if (callback != null) {
                callback.onAllUploaded(failed, results);
            }
        } else {
            // After this removal, indexes refer to the remaining list, which startAction and
            // nextIndex use.
            actions.removeAll(finished);

            // With 5 pending actions, indexes 0 to 2 start and nextIndex becomes 2; each success
            // then starts nextIndex + 1, up to index 4.
            int count = actions.size() < 3 ? actions.size() : 3;
            failed = false;
            for (int i = 0; i < count; i++) {
                startAction(i);
            }
            nextIndex = count - 1;
        }
    }

    @Override
    public final void onActionFinished(UploadAction action, boolean success,
                                       UploadResult result) {
        if (!failed) {
            // finishedCount is -1 until start sets it, so finishes are counted only after start.
            if (finishedCount >= 0) {
                finishedCount++;
            }
            if (!success) {
                failed = true;
                if (callback != null) {
                    callback.onProgress(success, results.size(), totalCount);
                }
            } else {
                // Stores the URL under the action's key for reuse by later queues.
                uploadedUrls.put(action.getKey(), result.url);
                results.add(result);
                nextIndex++;
                if (nextIndex >= 0 && nextIndex < actions.size()) {
                    startAction(nextIndex);
                }

                if (callback != null && !failed) {
                    callback.onProgress(success, results.size(), totalCount);
                }

                // Completion is judged by count: cached results plus successful finishes must
                // reach totalCount; with 4 actions and 1 cached, finishedCount starts at 1 and
                // three successes bring it to 4.
                if (finishedCount == totalCount) {
                    done = true;
                    if (callback != null) {
                        callback.onAllUploaded(failed, results);
                    }
                }
            }
        }
    }

    private void startAction(int i) {
        actions.get(i).start();
    }

}
