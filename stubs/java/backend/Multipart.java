/*
 * Part of the backend stand-in (see BackendStandIn): reads a multipart/form-data request body
 * into its named parts.
 */
package backend;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Splits a multipart/form-data body at the boundary given in the content type and keeps, under its
 * name, the raw bytes of each part whose headers hold name=; saveFiles writes every part except
 * one named application/json.
 */
class Multipart {

	private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");

	private final Map<String, byte[]> parts = new LinkedHashMap<String, byte[]>();

	Multipart(String contentType, byte[] body) {
		String boundary = "--" + contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
		String latin = new String(body, StandardCharsets.ISO_8859_1);
		int at = latin.indexOf(boundary);
		while (at >= 0) {
			int headersStart = at + boundary.length() + 2;
			int next = latin.indexOf(boundary, headersStart);
			int headersEnd = latin.indexOf("\r\n\r\n", headersStart);
			if (next < 0 || headersEnd < 0 || headersEnd > next) {
				break;
			}
			Matcher name = NAME.matcher(latin.substring(headersStart, headersEnd));
			if (name.find()) {
				int dataEnd = next - 2;
				byte[] data = new byte[dataEnd - (headersEnd + 4)];
				System.arraycopy(body, headersEnd + 4, data, 0, data.length);
				parts.put(name.group(1), data);
			}
			at = next;
		}
	}

	boolean has(String name) {
		return parts.containsKey(name) && parts.get(name).length > 0;
	}

	String text(String name, String fallback) {
		return parts.containsKey(name) ? new String(parts.get(name), StandardCharsets.UTF_8) : fallback;
	}

	List<String> names() {
		return new ArrayList<String>(parts.keySet());
	}

	/** Saves every part but the JSON into dir; returns each one's size in bytes. */
	JSONObject saveFiles(File dir) throws JSONException, IOException {
		JSONObject sizes = new JSONObject();
		dir.mkdirs();
		for (Map.Entry<String, byte[]> part : parts.entrySet()) {
			if (!part.getKey().equals("application/json")) {
				Files.write(new File(dir, new File(part.getKey()).getName()).toPath(), part.getValue());
				sizes.put(part.getKey(), part.getValue().length);
			}
		}
		return sizes;
	}
}
