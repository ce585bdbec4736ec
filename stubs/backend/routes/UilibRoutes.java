package backend.routes;

import backend.BackendServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

import org.json.JSONObject;

/**
 * Stands in for the web host of the app's pages (AppInfoHelper.getBaseUrl: the pages that the web
 * page fragments load). Each record of the collection "web_pages" (path, title, body, script; seeded
 * from stubs/backend/seed/uilib.json) is served at its path as an HTML page, built at each request
 * from the record as it is in the store; the script is what the page runs (its JS bridge calls).
 * Each record of "web_images" (path, width, height, color) is served at its path as a PNG of that
 * size and colour, the pictures those pages show.
 */
public final class UilibRoutes {
    private UilibRoutes() {
    }

    public static void register(final BackendServer server) {
        for (JSONObject page : server.store().all("web_pages")) {
            final String path = page.optString("path");
            server.route(path, call -> {
                JSONObject record = server.store().find("web_pages", "path", path);
                return BackendServer.raw("text/html; charset=utf-8", html(record).getBytes(StandardCharsets.UTF_8));
            });
        }
        for (JSONObject image : server.store().all("web_images")) {
            final String path = image.optString("path");
            server.route(path, call -> BackendServer.raw("image/png", png(server.store().find("web_images", "path", path))));
        }
    }

    static byte[] png(JSONObject image) throws IOException {
        BufferedImage picture = new BufferedImage(image.optInt("width"), image.optInt("height"), BufferedImage.TYPE_INT_RGB);
        int color = Integer.parseInt(image.optString("color").substring(1), 16);
        for (int x = 0; x < picture.getWidth(); x++) {
            for (int y = 0; y < picture.getHeight(); y++) {
                picture.setRGB(x, y, color);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", out);
        return out.toByteArray();
    }

    static String html(JSONObject page) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + page.optString("title") + "</title></head>"
                + "<body><h1>" + page.optString("title") + "</h1><p>" + page.optString("body") + "</p>"
                + "<script>" + page.optString("script") + "</script></body></html>";
    }
}
