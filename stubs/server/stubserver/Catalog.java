// Part of the stand-in for the app's HTTP server (see the README, "Stand-ins").
// The catalog: categories, videos/albums/apps with their episodes, parenting articles, shop gifts,
// sweet recipes and store, version B's home tabs and tiles, and the current app version, read
// from catalog.json (classpath resource /catalog.json, else stubs/server/catalog.json).
package stubserver;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Catalog {

    static final class Category {
        int id;
        String name;
        String key;
    }

    /** A catalog entry: flag "0" video, "1" album (has episodes), "2" app (episodes = screenshots). */
    static final class Item {
        int id;
        int cid;
        String flag = "0";
        String title = "";
        String pic = "";
        String url = "";
        String info = "";
        String pname = "";
        String added = "";
        /** 0 free, &gt;0 paid (coins), &lt;0 free for now. */
        int cost;
        /** Number of episodes (albums) or screenshots (apps). */
        int episodes;
        transient List<Episode> eps = new ArrayList<>();

        boolean isVideo() {
            return "0".equals(flag);
        }

        boolean isAlbum() {
            return "1".equals(flag);
        }
    }

    /** An album's episode (or an app's screenshot); vid = album id * 100 + num. */
    static final class Episode {
        int vid;
        int num;
        String title;
        String pic;
        String url;
        Item album;
    }

    static final class Article {
        int id;
        int type;
        String title = "";
        String pic = "";
        String info = "";
        long time;
    }

    static final class Gift {
        int id;
        int price;
        String name = "";
        String pic = "";
    }

    /** Sweet-store item: num coins for the listed sweets. */
    static final class StoreItem {
        int id;
        int num;
        int type = 1;
        Map<String, Integer> cost = new LinkedHashMap<>();
    }

    static final class Tab {
        String title = "";
        int tid;
        String no = "";
        String yes = "";
    }

    /** A home tile: type 1 opens a series (cid = album id), type 2 a category (cid = category id). */
    static final class Tile {
        String title = "";
        int type;
        int cid;
        String no = "";
        String yes = "";
        String info = "";
    }

    static final class Guide {
        List<Tile> list = new ArrayList<>();
        List<Tile> contents = new ArrayList<>();
    }

    static final class Home {
        String background = "";
        List<Tab> tabs = new ArrayList<>();
        List<Tile> left = new ArrayList<>();
        List<Tile> free = new ArrayList<>();
        Map<String, Guide> guides = new LinkedHashMap<>();
    }

    static final class Version {
        String ver = "1";
        String pname = "";
        String path = "";
        String size = "";
        String per = "";
    }

    String host = "http://www.kidtv-portal.example";
    List<Category> categories = new ArrayList<>();
    List<Item> items = new ArrayList<>();
    List<Article> articles = new ArrayList<>();
    List<Gift> gifts = new ArrayList<>();
    List<StoreItem> store = new ArrayList<>();
    /** The 8 sweets (info1 order) and the ingredients each takes, one of each. */
    Map<String, List<String>> recipes = new LinkedHashMap<>();
    /** The 20 ingredients (info2 order). */
    List<String> ingredients = new ArrayList<>();
    Home home = new Home();
    Map<String, Version> versions = new LinkedHashMap<>();
    Map<String, List<String>> names = new LinkedHashMap<>();

    private transient Map<Integer, Item> byId;
    private transient Map<Integer, Episode> byVid;

    static Catalog load() throws IOException {
        InputStream in = StubServer.class.getResourceAsStream("/catalog.json");
        if (in == null) {
            Path p = Paths.get("stubs/server/catalog.json");
            if (!Files.exists(p)) {
                p = Paths.get("catalog.json");
            }
            if (!Files.exists(p)) {
                throw new IOException("catalog.json: not on the classpath nor at stubs/server/catalog.json");
            }
            in = Files.newInputStream(p);
        }
        Catalog c;
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            c = StubServer.GSON.fromJson(r, Catalog.class);
        }
        c.index();
        return c;
    }

    private void index() {
        byId = new LinkedHashMap<>();
        byVid = new LinkedHashMap<>();
        for (Item it : items) {
            byId.put(it.id, it);
            it.eps = new ArrayList<>();
            for (int n = 1; n <= it.episodes; n++) {
                Episode e = new Episode();
                e.num = n;
                e.vid = it.id * 100 + n;
                e.album = it;
                e.title = "2".equals(it.flag) ? it.title + " 截图" + n : it.title + " 第" + n + "集";
                e.pic = host + "/img/e" + e.vid + ".png";
                e.url = "2".equals(it.flag) ? it.url : host + "/video/" + e.vid + ".mp4";
                it.eps.add(e);
                byVid.put(e.vid, e);
            }
        }
    }

    Item item(int id) {
        return byId.get(id);
    }

    Episode episode(int vid) {
        return byVid.get(vid);
    }

    List<Item> inCategory(int cid) {
        List<Item> out = new ArrayList<>();
        for (Item it : items) {
            if (it.cid == cid) {
                out.add(it);
            }
        }
        return out;
    }

    /** Ids (as text) of the categories with nothing in them ("EmptyCategry"). */
    List<String> emptyCategories() {
        List<String> out = new ArrayList<>();
        for (Category c : categories) {
            if (inCategory(c.id).isEmpty()) {
                out.add(String.valueOf(c.id));
            }
        }
        return out;
    }

    /** Videos and albums, newest first (by "added", then id). */
    List<Item> newest() {
        List<Item> out = new ArrayList<>();
        for (Item it : items) {
            if (!"2".equals(it.flag)) {
                out.add(it);
            }
        }
        out.sort(Comparator.comparing((Item it) -> it.added).reversed().thenComparing(it -> -it.id));
        return out;
    }

    Article article(int id) {
        for (Article a : articles) {
            if (a.id == id) {
                return a;
            }
        }
        return null;
    }

    Gift gift(int id) {
        for (Gift g : gifts) {
            if (g.id == id) {
                return g;
            }
        }
        return null;
    }

    StoreItem storeItem(int id) {
        for (StoreItem s : store) {
            if (s.id == id) {
                return s;
            }
        }
        return null;
    }

    Version version(String app) {
        Version v = versions.get(app);
        return v != null ? v : versions.values().iterator().next();
    }

    /** What a played id stands for: a video, an album (played as a whole) or an episode. */
    static final class Playable {
        int vid;
        int cid;
        /** album id, 0 for a single video */
        int sid;
        /** the catalog item whose play count this play raises */
        int itemId;
        String title = "";
        String pic = "";
        String url = "";
        Item album;
    }

    Playable resolve(int vid) {
        Playable p = new Playable();
        p.vid = vid;
        Item it = item(vid);
        Episode e = it == null ? episode(vid) : null;
        if (it != null) {
            p.cid = it.cid;
            p.itemId = it.id;
            p.title = it.title;
            p.pic = it.pic;
            p.url = it.url;
            if (it.isAlbum()) {
                p.sid = it.id;
                p.album = it;
            }
        } else if (e != null) {
            p.cid = e.album.cid;
            p.itemId = e.album.id;
            p.sid = e.album.id;
            p.album = e.album;
            p.title = e.title;
            p.pic = e.pic;
            p.url = e.url;
        } else {
            return null;
        }
        return p;
    }
}
