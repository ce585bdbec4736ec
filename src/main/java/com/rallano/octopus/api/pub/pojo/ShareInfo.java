/*
 * Reads a script project's share.xml into a ShareInfo whose fields hold the text of matching
 * elements. parseShareInfo streams the file with an XmlPullParser, keeps the text of known tags,
 * then builds the object through the private constructor. That constructor turns the icon and
 * image names into absolute paths under the project's resource folder. Any failure is logged and
 * yields null.
 */
package com.rallano.octopus.api.pub.pojo;

import android.text.TextUtils;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import com.rallano.octopus.api.log.OctopusLog;

/**
 * 项目分享的脚本自带的分享信息实体
 */
public class ShareInfo {

    /**
     * Looked up directly inside the project directory passed to parseShareInfo.
     */
    private static final String DEFAULT_NAME = "share.xml";

    /**
     * 分享标题
     */
    public String title;
    /**
     * 分享内容
     */
    public String content;
    /**
     * 分享链接
     */
    public String shareUrl;
    /**
     * 分享图标本地路径
     */
    public String iconPath;
    /**
     * 分享图片本地路径
     */
    public String imgPath;
    /**
     * 来源
     */
    public String from;
    /**
     * 广告简要
     */
    public String adWord;
    /**
     * 广告链接
     */
    public String adUrl;
    /**
     * 其他配置
     */
    public String other;

    /**
     * 从脚本项目中解析分享信息。分享信息存储在脚本项目的share.xml文件中
     * @param path 脚本项目的路径
     * @return 分享信息实体
     */
    public static ShareInfo parseShareInfo(String path) {
        // Callers get null, not an empty ShareInfo, when the file is missing or malformed.
        return parseShareInfo(path, DEFAULT_NAME);
    }

    private static ShareInfo parseShareInfo(String path, String fileName) {
        FileReader input = null;
        String title = null;
        String content = null;
        String shareUrl = null;
        String icon = null;
        String image = null;
        String from = null;
        String adWord = null;
        String adUrl = null;
        String other = null;
        ShareInfo result = null;
        try {
            File shareFile = new File(path, fileName);
            OctopusLog.debug("parseShareInfo:" + shareFile.getAbsolutePath());
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            input = new FileReader(shareFile);
            parser.setInput(input);
            // Tags are matched at any depth, and any unknown tag, including the root element, is
            // skipped. If a tag appears twice the later text wins, and a tag that never appears
            // leaves its value null.
            for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
                switch (eventType) {
                case XmlPullParser.START_TAG: {
                    String tag = parser.getName();
                    if ("title".equals(tag)) {
                        // nextText returns the element's text and moves to its end tag. It throws
                        // if the element holds a child element, which aborts the whole parse.
                        title = parser.nextText();
                    } else if ("content".equals(tag)) {
                        content = parser.nextText();
                    } else if ("shareUrl".equals(tag)) {
                        shareUrl = parser.nextText();
                    } else if ("icon".equals(tag)) {
                        icon = parser.nextText();
                    } else if ("image".equals(tag)) {
                        image = parser.nextText();
                    } else if ("from".equals(tag)) {
                        from = parser.nextText();
                    } else if ("adWord".equals(tag)) {
                        adWord = parser.nextText();
                    } else if ("adUrl".equals(tag)) {
                        adUrl = parser.nextText();
                    } else if ("other".equals(tag)) {
                        other = parser.nextText();
                    }
                    break;
                }
                }
            }
            // Reached only when the loop hits END_DOCUMENT without an exception, so result stays
            // null on any failure.
            result = new ShareInfo(path, title, content, shareUrl, icon, image, from, adWord, adUrl, other);
        } catch (Exception e) {
            // Catches a missing file and malformed XML alike, so such failures reach the caller
            // only as a null return.
            OctopusLog.error(e);
        } finally {
            // The reader is closed on both the success and failure paths; an error while closing
            // is ignored because the result is already decided.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                }
            }
        }
        return result;
    }

    private ShareInfo(String path, String title, String content,
                      String shareUrl, String icon, String image,
                      String from, String adWord, String adUrl, String other) {
        this.title = title;
        this.content = content;
        this.shareUrl = shareUrl;
        this.from = from;
        this.adWord = adWord;
        this.adUrl = adUrl;
        this.other = other;
        // icon and image are relative names in the file and are turned into absolute paths; the
        // other fields are copied unchanged.
        this.iconPath = convertPath(path, icon);
        this.imgPath = convertPath(path, image);
    }

    private String convertPath(String parent, String path) {
        String result = null;
        // Resolves path against parent/resource. For parent "/sdcard/proj" and path "a.png" it
        // checks /sdcard/proj/resource/a.png and returns that absolute path only if it is an
        // existing regular file. An empty or null argument, a missing file or a directory all give
        // null.
        try {
            if (!TextUtils.isEmpty(parent) && !TextUtils.isEmpty(path)) {
                File file = new File(parent, "resource" + File.separator + path);
                if (file.exists() && file.isFile()) {
                    result = file.getAbsolutePath();
                }
            }
        } catch (Exception e) {
            OctopusLog.error(e);
        }
        return result;
    }

    @Override
    public String toString() {
        return new StringBuilder(super.toString())
                .append(" [").append("title=" + title)
                .append(", content=" + content).append(", shareUrl=" + shareUrl)
                .append(", iconPath=" + iconPath).append(", imgPath=" + imgPath)
                .append(", from=" + from).append(", adWord=" + adWord)
                .append(", adUrl=" + adUrl).append(", other=" + other)
                .append("]").toString();
    }

}
