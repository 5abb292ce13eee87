/*
 * Copies link, title and description out of a JSON object once, at construction. optString turns a
 * missing key into an empty string rather than null.
 */
package mobi.zendanix.integrate.httputil.bean;

import org.json.JSONObject;

/**
 * Facebook分享信息
 */
public class FacebookShareBean {
    private String link;
    private String title;
    private String description;

    public FacebookShareBean(JSONObject data) {
        link = data.optString("link");
        title = data.optString("title");
        description = data.optString("description");
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
