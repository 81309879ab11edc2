// Stand-in for LOC AirForce's online score server, which can't be had. It keeps the scores submitted
// to it in memory and answers the Hall of Fame from them. Run: java stubs/ScoreServer.java PORT
// (listens on 127.0.0.1); the MIDlet attribute Score-Server names it, e.g. http://127.0.0.1:PORT
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreServer {
	static final List<Object[]> entries = new ArrayList<>(); // {name, score}

	public static void main(String[] args) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		// /wapsite/SubmitScore.asp?game=…&name=…&score=…&series=…
		server.createContext("/wapsite/SubmitScore.asp", exchange -> {
			Map<String, String> query = query(exchange);
			synchronized (entries) {
				entries.add(new Object[] {query.get("name"), Integer.parseInt(query.get("score"))});
			}
			answer(exchange, "");
		});
		// /wapsite/ShowScore.asp?game=…&series=…&top=N: "name~?score~?" for each, best first
		server.createContext("/wapsite/ShowScore.asp", exchange -> {
			int top = Integer.parseInt(query(exchange).get("top"));
			StringBuilder list = new StringBuilder();
			synchronized (entries) {
				entries.sort((a, b) -> (Integer) b[1] - (Integer) a[1]);
				for (int i = 0; i < Math.min(top, entries.size()); i++) {
					list.append(entries.get(i)[0]).append("~?").append(entries.get(i)[1]).append("~?");
				}
			}
			answer(exchange, list.toString());
		});
		server.start();
	}

	static Map<String, String> query(HttpExchange exchange) {
		Map<String, String> query = new HashMap<>();
		for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
			String[] parts = pair.split("=", 2);
			query.put(parts[0], URLDecoder.decode(parts.length > 1 ? parts[1] : "", StandardCharsets.UTF_8));
		}
		return query;
	}

	static void answer(HttpExchange exchange, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
