/*
 * Stand-in for the ad servers that the SDK names, and for the hosts of material and report URLs
 * (servers that can't be had here), not the real ones: a loopback HTTP server over a folder. A
 * request whose query has adpid gets the file <adpid>.json under the request's path, any other
 * request the file at its path; 404 when it is missing. Each request is logged. Runs point the
 * SDK's hosts at it with http.proxyHost and http.proxyPort.
 */
package com.selnolix.stubs;

import com.selnolix.advert.utils.FileUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdServerStandIn implements HttpHandler {
	private final File folder;
	private final HttpServer server;
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

	public AdServerStandIn(File folder) throws IOException {
		this.folder = folder;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String uri = exchange.getRequestURI().toString();
		String path = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getQuery();
		File file = new File(folder, path);
		if (query != null) {
			for (String pair : query.split("&")) {
				if (pair.startsWith("adpid=")) {
					file = new File(file, pair.substring("adpid=".length()) + ".json");
				}
			}
		}
		byte[] body = null;
		if (file.isFile() && FileUtil.isInsideDir(folder.getPath(), file.getPath())) {
			FileInputStream in = new FileInputStream(file);
			try {
				body = FileUtil.readStream(in);
			} finally {
				in.close();
			}
		}
		int status = body == null ? 404 : 200;
		requests.add(exchange.getRequestMethod() + " " + uri + " -> " + status);
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		}
		exchange.close();
	}
}
