package cn.brivovia.gamemanager.game.gamedetail.model;

/**
 * An extra entrance on a game's page: its logo, title, summary and page.
 */
public class ExtensibilityEntrance {
    public String logoUrl;
    public String title;
    public String summary;
    public String url;

    public ExtensibilityEntrance() {
    }
}
