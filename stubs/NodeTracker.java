// Stand-in for the node tracker web site, which these machines can't reach; not the real site.
// Start: java stubs/NodeTracker.java PORT NODES_FILE (port 0 takes a free one). Its first line
// is the base address to give the program as nodetracker.url. The nodes file has one node a
// line: id client host port. Each page has a header row, then PAGE nodes; no query is page 1,
// ?p=N page N, and a page past the end has no nodes.
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

public class NodeTracker {

	static final int PAGE = 3;

	public static void main(String[] args) throws Exception {
		List<String> nodes = Files.readAllLines(Path.of(args[1]));
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
		server.createContext("/nodes", exchange -> {
			String query = exchange.getRequestURI().getQuery();
			int page = query == null ? 1 : Integer.parseInt(query.substring("p=".length()));
			StringBuilder html = new StringBuilder("<html><head><title>Nodes, page " + page + "</title></head><body><table>"
					+ "<tr><th>Node</th><th>Client</th><th>Host</th><th>Port</th></tr>");
			for (int i = (page - 1) * PAGE; i < Math.min(page * PAGE, nodes.size()); i++) {
				html.append("<tr>");
				for (String cell : nodes.get(i).trim().split("\\s+"))
					html.append("<td>").append(cell).append("</td>");
				html.append("</tr>");
			}
			byte[] body = html.append("</table></body></html>").toString().getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		System.out.println("http://localhost:" + server.getAddress().getPort() + "/nodes");
	}
}
