// Part of the stand-in for the app's HTTP server (see the README, "Stand-ins").
// Static media: /img/<name>.png|jpg answers a small solid-colour picture (colour from the name),
// /video/<id>.mp4 a few bytes (the players are stand-ins), /apk/<name>.apk a small body.
package stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import javax.imageio.ImageIO;

final class Media {

    private static final Map<String, byte[]> IMAGES = new HashMap<>();

    private Media() {
    }

    static StubServer.Raw image(String name) throws IOException {
        String lower = name.toLowerCase();
        boolean jpg = lower.endsWith(".jpg") || lower.endsWith(".jpeg");
        if (!jpg && !lower.endsWith(".png")) {
            return new StubServer.Raw(404, "text/plain; charset=utf-8", ("no image " + name).getBytes(StandardCharsets.UTF_8));
        }
        byte[] body;
        synchronized (IMAGES) {
            body = IMAGES.get(name);
            if (body == null) {
                if (System.getProperty("java.awt.headless") == null) {
                    System.setProperty("java.awt.headless", "true");
                }
                int h = name.hashCode();
                Color c = Color.getHSBColor((h & 0xffff) / 65536f, 0.45f + ((h >>> 16) & 0xff) / 1020f, 0.85f);
                BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = img.createGraphics();
                g.setColor(c);
                g.fillRect(0, 0, 64, 64);
                g.setColor(c.darker());
                g.drawRect(0, 0, 63, 63);
                g.dispose();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(img, jpg ? "jpg" : "png", out);
                body = out.toByteArray();
                IMAGES.put(name, body);
            }
        }
        return new StubServer.Raw(200, jpg ? "image/jpeg" : "image/png", body);
    }

    static StubServer.Raw video(String name) {
        byte[] head = {0, 0, 0, 0x18, 'f', 't', 'y', 'p', 'm', 'p', '4', '2', 0, 0, 0, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '2'};
        byte[] tag = ("stand-in video " + name).getBytes(StandardCharsets.UTF_8);
        byte[] body = new byte[head.length + tag.length];
        System.arraycopy(head, 0, body, 0, head.length);
        System.arraycopy(tag, 0, body, head.length, tag.length);
        return new StubServer.Raw(200, "video/mp4", body);
    }

    static StubServer.Raw apk(String name) {
        byte[] body = new byte[4096];
        byte[] tag = ("PK\u0003\u0004stand-in apk " + name).getBytes(StandardCharsets.ISO_8859_1);
        System.arraycopy(tag, 0, body, 0, tag.length);
        return new StubServer.Raw(200, "application/vnd.android.package-archive", body);
    }
}
