/*
 * Runs on its own thread to find an https URL for one task. It tries owner.resolveRedirect up to
 * three times, maps the final URL through toHttpsUrl, and posts the updated PendingResource back
 * to the owner's handler. When every attempt fails, nothing is posted.
 */
package unnamed;

import java.net.URL;

/**
 * 重定向解析
 */
final class RedirectResolver extends Thread {

    final URL originalUrl;
    final DownloadManagerThread owner;
    final DownloadManagerThread.PendingResource resource;

    RedirectResolver(DownloadManagerThread owner, URL originalUrl, DownloadManagerThread.PendingResource resource) {
        this.owner = owner;
        this.originalUrl = originalUrl;
        this.resource = resource;
    }

    @Override
    public final void run() {
        URL dest = null;
        URL oldUrl = originalUrl;

        if (oldUrl != null) {
            // 最多重试3次
            int retryCount = 0;
            // Each attempt can make up to five HEAD requests, so a URL that never resolves costs
            // at most fifteen.
            while (retryCount++ < 3) {
                Logger.i("DownloadManager###getRedirectUrl retry count:" + retryCount);
                URL newUrl = owner.resolveRedirect(oldUrl);
                if (newUrl != null) {
                    dest = newUrl;
                    break;
                }
            }

            // 重定向解析成功并发送回执
            if (dest != null) {
                // https url
                resource.url = DownloadManagerThread.toHttpsUrl(dest);
                // resource.url may be null here when the host has no https mapping, and
                // handleHttpsResource then ignores it.
                owner.sendResourceMessage(resource);
            }
        }
    }
}
