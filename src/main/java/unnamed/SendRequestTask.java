package unnamed;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

/** Sends one request of GroupDataManager through RequestSender; posted to TaskRunner. */
final class SendRequestTask implements Runnable {
    final GroupDataManager manager;
    final Request request;

    SendRequestTask(GroupDataManager manager, Request request) {
        this.manager = manager;
        this.request = request;
    }

    @Override
    public void run() {
        RequestSender.getInstance().sendRequest(request, null);
    }
}
