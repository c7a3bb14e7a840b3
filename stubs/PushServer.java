// Stand-in for the app's push server, for runs on this machine. It answers the app's POST to
// /pushmsg/push.xml (<pushmsg><listSize/><siteId/><pageNo/></pushmsg>) with that page of the
// site's messages in stubs/pushmsg.txt (one a line: siteId, id, title, content, time, tab-separated),
// and an empty <response/> past the end or for a site it has none for.
// Run from the project's root: java stubs/PushServer.java [port]
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PushServer {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18087;
        List<String[]> messages = Files.readAllLines(Path.of("stubs/pushmsg.txt")).stream()
                .filter(line -> !line.isBlank()).map(line -> line.split("\t")).toList();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/pushmsg/push.xml", exchange -> answer(exchange, messages));
        server.start();
        System.out.println("Push server listening on port " + port);
    }

    static void answer(HttpExchange exchange, List<String[]> messages) throws IOException {
        String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        StringBuilder xml = new StringBuilder("<response>");
        try {
            int size = Integer.parseInt(field(request, "listSize"));
            int page = Integer.parseInt(field(request, "pageNo"));
            String site = field(request, "siteId");
            List<String[]> ofSite = messages.stream().filter(m -> m[0].equals(site)).toList();
            for (int i = Math.max(0, (page - 1) * size); i < Math.min(page * size, ofSite.size()); i++) {
                String[] m = ofSite.get(i);
                xml.append("<pushmsg><id>").append(escape(m[1])).append("</id><title>").append(escape(m[2]))
                        .append("</title><content>").append(escape(m[3])).append("</content><time>")
                        .append(escape(m[4])).append("</time></pushmsg>");
            }
        } catch (NumberFormatException e) {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
            return;
        }
        byte[] body = xml.append("</response>").toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    static String field(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">").matcher(xml);
        return m.find() ? m.group(1) : "";
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
