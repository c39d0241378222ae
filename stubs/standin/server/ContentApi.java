// Part of the app server's stand-in: the version check, the home banner, the app grid and the
// articles of the Found tab, from the data files beside it.
package standin.server;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ContentApi {
    private final AppServer server;
    final List<Map<String, Object>> apps = AppServer.data("apps.json", new TypeToken<List<Map<String, Object>>>() {
    });
    final List<Map<String, Object>> articles = AppServer.data("articles.json", new TypeToken<List<Map<String, Object>>>() {
    });
    final List<Map<String, Object>> news = AppServer.data("news.json", new TypeToken<List<Map<String, Object>>>() {
    });

    ContentApi(AppServer server) {
        this.server = server;
    }

    void register() {
        server.route("/app/api/v1/version/check", request -> {
            Map<String, Object> version = new LinkedHashMap<>();
            version.put("version", server.appVersion);
            version.put("content", "新版本：更快、更稳定。\nNew version: faster and steadier.");
            version.put("url", server.url() + "/download/asean-" + server.appVersion + ".apk");
            return version;
        });
        server.route("/app/api/v1/home/banner", request -> {
            List<Map<String, Object>> banners = new ArrayList<>();
            for (int i = 1; i <= 3; i++) {
                Map<String, Object> banner = new LinkedHashMap<>();
                banner.put("url", server.url() + "/images/banner" + i + ".png");
                banners.add(banner);
            }
            return banners;
        });
        server.route("/app/api/v1/home/apps", request -> withImages(apps, "iconimg"));
        server.route("/app/api/v1/find/list", request -> {
            int page = number(request.param("page"), 1);
            int size = number(request.param("size"), 10);
            String tags = request.param("tags");
            List<Map<String, Object>> tagged = new ArrayList<>();
            for (Map<String, Object> article : withImages(articles, "imgurl")) {
                if (tags.isEmpty() || String.valueOf(article.get("tags")).contains(tags)) {
                    tagged.add(article);
                }
            }
            return page(tagged, page, size);
        });
        server.route("/app/api/v1/news/list", request -> {
            List<Map<String, Object>> published = new ArrayList<>();
            for (Map<String, Object> item : news) {
                if (request.param("status").isEmpty() || request.param("status").equals(item.get("status"))) {
                    published.add(item);
                }
            }
            return page(published, number(request.param("page"), 1), number(request.param("size"), 15));
        });
        server.route("/app/api/v1/search", request -> {
            String keyword = request.param("keyword").trim().toLowerCase();
            Map<String, Object> found = new LinkedHashMap<>();
            found.put("moduleList", matching(withImages(apps, "iconimg"), keyword, "name", "enname", "keywords"));
            List<Map<String, Object>> contents = new ArrayList<>();
            for (Map<String, Object> item : matching(news, keyword, "name", "content")) {
                Map<String, Object> title = new LinkedHashMap<>();
                title.put("summary", item.get("name"));
                title.put("url", server.url() + "/h5/news/" + item.get("infoid") + ".html");
                contents.add(title);
            }
            found.put("contentList", contents);
            found.put("contentlinkList", matching(withImages(articles, "imgurl"), keyword, "name"));
            return found;
        });
    }

    /** The items one of whose fields contains the keyword (ignoring case); an empty keyword matches none. */
    static List<Map<String, Object>> matching(List<Map<String, Object>> items, String keyword, String... fields) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> item : items) {
            for (String field : fields) {
                if (!keyword.isEmpty() && String.valueOf(item.get(field)).toLowerCase().contains(keyword)) {
                    found.add(item);
                    break;
                }
            }
        }
        return found;
    }

    static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** Page (from 1) of size items; past the end an empty list. */
    static <T> List<T> page(List<T> items, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= items.size() ? new ArrayList<T>() : new ArrayList<>(items.subList(from, Math.min(items.size(), from + size)));
    }

    /** The items with their image field pointing at an image of this server, and links on it. */
    List<Map<String, Object>> withImages(List<Map<String, Object>> items, String imageField) {
        List<Map<String, Object>> copies = new ArrayList<>();
        for (Map<String, Object> item : items) {
            Map<String, Object> copy = new LinkedHashMap<>(item);
            copy.put(imageField, server.url() + "/images/" + copy.get(imageField));
            Object link = copy.get("link");
            if (link instanceof String && ((String) link).startsWith("/")) {
                copy.put("link", server.url() + link);
            }
            copies.add(copy);
        }
        return copies;
    }
}
