/*
 * Rewrites image URLs on known CDN hosts into a processed form that names a quality, an output
 * format and optional extra parameters. The constructor strips any query and fragment and splits
 * the URL into host, path type and prefix. buildUrl then checks the host, asks getSuffix for the
 * source path and assembles the new URL, falling back to the URL as given whenever a piece is
 * missing. getSpecialPath may replace prefix, so it runs before prefix is appended.
 */
package unnamed;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ImageUrlBuilder {

    private static final String[] CDN_HOSTS;

    static {
        CDN_HOSTS =
                new String[]{"cdn1.example", "cdn2.example", "cdn3.example", "cdn4.example",
                        "cdn5.example", "cdn6.example", "cdn7.example", "cdn8.example",
                        "cdn9.example"};
    }

    // http://host/type/prefix/
    private static final Pattern hierarchicalPattern = Pattern.compile("http://([^/]*)/([^/]*)/([^/]*)/*");
    // captures the part after the first ";0," of an /o/ url
    private static final Pattern compressedPathPattern = Pattern.compile("http://[^/]*/o/[^/]*/[^/]*/.*;0,([^;]*);.*");
    // urls already carrying two ";0," segments are not rewritten
    private static final Pattern excludePattern = Pattern.compile("http://[^/]*/o/[^/]*/[^/]*/.*;0,[^;]*;0,[^;]*;.*");

    /**
     * These stay null when the input is empty, matches excludePattern or fails
     * hierarchicalPattern; a null host makes buildUrl return originalUrl.
     */
    String host = null;
    String url = null;
    String originalUrl = null;
    String pathType = null;
    String prefix = null;

    private final int maxSize = 100;
    private final int minSize = 10;

    /**
     * Extra segments that buildUrl appends verbatim after the suffix; reset starts a new buffer.
     */
    public StringBuilder params = new StringBuilder();

    public ImageUrlBuilder(String imageUrl) {
        if (!TextUtils.isEmpty(imageUrl)) {
            originalUrl = imageUrl;
            int idx = imageUrl.indexOf('?');
            // idx > 0 keeps a URL that starts with '?' or '#' whole.
            if (idx > 0)
                imageUrl = imageUrl.substring(0, idx);
            idx = imageUrl.indexOf('#');
            url = idx > 0 ? imageUrl.substring(0, idx) : imageUrl;
            if (!excludePattern.matcher(url).find()) {
                Matcher matcher = hierarchicalPattern.matcher(url);
                if (matcher.find()) {
                    host = matcher.group(1);
                    pathType = matcher.group(2);
                    prefix = matcher.group(3);
                }
            }
        }
    }

    public ImageUrlBuilder reset() {
        params = new StringBuilder();
        return this;
    }

    public ImageUrlBuilder appendVersionFlag() {
        params.append(";12");
        return this;
    }

    public String getSuffix() {
        try {
            if (!TextUtils.isEmpty(pathType)) {
                if (pathType.equals("s"))
                    return url.substring(url.indexOf("/s/") + 3);
                else if (pathType.equals("o")) {
                    Matcher matcher = compressedPathPattern.matcher(url);
                    if (matcher.find())
                        return matcher.group(1);
                } else if (pathType.length() == 1) {
                    return null;
                }
            }
        } catch (Exception e) {
            Logger.error();
        }
        return getSpecialPath();
    }

    // Builds the path for a few known hosts with their own layout
    private String getSpecialPath() {
        try {
            if (!TextUtils.isEmpty(host)) {
                if (host.equals("media-a.example")) {
                    prefix = "portal";
                    return "portal/g" + url.substring(url.indexOf(host) + host.length());
                }
                if (host.equals("media-b.example")) {
                    prefix = "y9d";
                    // Unlike the other two hosts, 12 characters after the host name are skipped
                    // before the rest of the path is kept.
                    return "y9d/g" + url.substring(url.indexOf(host) + host.length() + 12);
                }
                if (host.equals("media-c.example")) {
                    prefix = "gcmall";
                    return "gcmall/g" + url.substring(url.indexOf(host) + host.length());
                }
            }
        } catch (Exception e) {
            Logger.error();
        }
        return null;
    }

    public String buildUrl(String format, String quality) {
        try {
            if (!TextUtils.isEmpty(quality)) {
                int ratio = Integer.parseInt(quality);
                if (ratio < minSize || ratio > maxSize) {
                    quality = "";
                }
            }
            if (format.equalsIgnoreCase("png") || format.equalsIgnoreCase("bmp") || format.equalsIgnoreCase("gif")) {
                quality = "";
            }
        } catch (Exception e) {
            quality = "";
            Logger.error();
        }

        if (!TextUtils.isEmpty(host)) {
            boolean isCdn = false;
            if (!TextUtils.isEmpty(host)) {
                // Three named hosts and any subdomain of cdn1.example count as CDN before
                // CDN_HOSTS is scanned for an exact match.
                if (host.equals("media-a.example") || host.equals("media-b.example") || host.equals(
                        "media-c.example") || host.endsWith(".cdn1.example")) {
                    isCdn = true;
                } else {
                    for (int i = 0; i < CDN_HOSTS.length; i++) {
                        if (host.equals(CDN_HOSTS[i])) {
                            isCdn = true;
                            break;
                        }
                    }
                }
            }
            if (isCdn) {
                String suffix = getSuffix();
                if (suffix == null)
                    return originalUrl;

                StringBuilder urlBuilder = new StringBuilder().append("http://").append(host).append("/o/");
                urlBuilder
                        .append(prefix).append("/1k/;,").append(quality).append(",").append(format).append(";0,")
                        .append(suffix);
                urlBuilder.append(params.toString());
                // http://host/o/prefix/1k/;,quality,format;0,suffix
                return urlBuilder.toString();
            }
        }
        return originalUrl;
    }
}
