// Stand-in for the result service, on loopback: GET /data?userid=ID answers the records of the data file
// with that kankor_id as a JSON array. Run: java stubs/ResultServer.java PORT DATAFILE (port 0: any free)
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class ResultServer {

    public static void main(String[] args) throws Exception {
        start(Integer.parseInt(args[0]), args[1]);
    }

    public static HttpServer start(int port, String dataFile) throws Exception {
        // Listens on loopback only; backlog 0 takes the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/data", exchange -> {
            // With no query this reads "null", so no id is found.
            Matcher query = Pattern.compile("(^|&)userid=([^&]*)").matcher("" + exchange.getRequestURI().getQuery());
            // Quoted, so the id is matched literally and case-sensitively.
            Pattern id = Pattern.compile("\"kankor_id\": *\"" + Pattern.quote(query.find() ? query.group(2) : "") + "\"");
            // A record is any brace span without inner braces; nested objects would split it.
            byte[] body = Pattern.compile("\\{[^}]*}").matcher(Files.readString(Path.of(dataFile))).results()
                    .map(match -> match.group()).filter(record -> id.matcher(record).find())
                    .collect(Collectors.joining(",", "[", "]")).getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            // Length counts UTF-8 bytes, not characters.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }
}
