package unnamed;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads a public account message's content: type 1 carries one article, type 2 a cover article
 * with a list of further articles; any other type is shown as plain text.
 */
public final class PublicAccountContentParser {

    /** One article: its title, summary, picture and page. */
    public static class PublicAccountArticle {
        public String title;
        public String summary;
        public String imageUrl;
        public String url;

        static PublicAccountArticle parse(JSONObject json) {
            PublicAccountArticle article = new PublicAccountArticle();
            article.title = json.optString("title");
            article.summary = json.optString("summary");
            article.imageUrl = json.optString("imageUrl", json.optString("img"));
            article.url = json.optString("url");
            return article;
        }
    }

    /** The cover article of a type 2 message and the articles listed under it. */
    public static class MultiArticle extends PublicAccountArticle {
        public ArrayList<PublicAccountArticle> articles;
    }

    /** What a message shows. */
    public static class PublicAccountContent {
        public int type;
        public PublicAccountArticle singleArticle;
        public MultiArticle multiArticle;
        public PublicAccountArticle defaultContent;
    }

    public PublicAccountContent parse(JSONObject json) {
        PublicAccountContent content = new PublicAccountContent();
        content.type = json.optInt("type");
        if (content.type == 1) {
            content.singleArticle = PublicAccountArticle.parse(json.optJSONObject("article") != null ? json.optJSONObject("article") : json);
        } else if (content.type == 2) {
            MultiArticle multi = new MultiArticle();
            PublicAccountArticle cover = PublicAccountArticle.parse(json);
            multi.title = cover.title;
            multi.summary = cover.summary;
            multi.imageUrl = cover.imageUrl;
            multi.url = cover.url;
            multi.articles = new ArrayList<PublicAccountArticle>();
            JSONArray list = json.optJSONArray("articles");
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject item = list.optJSONObject(i);
                if (item != null) {
                    multi.articles.add(PublicAccountArticle.parse(item));
                }
            }
            content.multiArticle = multi;
        } else {
            content.defaultContent = PublicAccountArticle.parse(json);
        }
        return content;
    }
}
