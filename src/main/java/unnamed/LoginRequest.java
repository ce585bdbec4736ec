package unnamed;

import cn.brivovia.library.stat.StatInfo;

import java.io.Serializable;

/**
 * What a page asks of the login: the kind of login page (1 the account pages, 2 from a web page),
 * the texts shown on it and where the request came from, for statistics.
 */
public class LoginRequest implements Serializable {
    public int loginType;
    public String tag = "";
    public String title;
    public String message;
    public String tip;
    public String tipText;
    public String hint;
    public String from;
    public String source;
    public String accountName;
    public String displayName;
    public String accountType;
    public String ucid;
    public String presetUsername;
    public String subTitle;
    /** What the pages that ask for a login also set (texts and where the request comes from). */
    public String subMessage;
    public String subText;
    public String welcomeText;
    public String content;
    public String description;
    public String extra;
    public String style;
    public String displayMode;
    public String dataSource;
    public String actionRule;
    public String extension;
    public String type;
    public String account;
    public String channel;
    public String target;
    public transient StatInfo statInfo;

    public LoginRequest(int loginType) {
        this.loginType = loginType;
    }

    public String getTitle() {
        return title;
    }

    public String getStatA1() {
        return statInfo == null ? "" : statInfo.a1;
    }
}
