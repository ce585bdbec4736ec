package backend;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stand-in server's data: named collections of JSON records. It starts from
 * stubs/backend/seed.json and every stubs/backend/seed/*.json (each file an object whose keys are
 * collection names and whose values are arrays of records; the directory can be moved with the
 * system property backend.seed.dir), and keeps what the handlers add or change while the server
 * runs. Every method is synchronized; the records handed out are the stored ones.
 */
public final class Store {
	private final Map<String, List<JSONObject>> collections = new LinkedHashMap<>();

	void seed() throws IOException, JSONException {
		File dir = new File(System.getProperty("backend.seed.dir", "stubs/backend"));
		List<File> files = new ArrayList<>();
		files.add(new File(dir, "seed.json"));
		File[] more = new File(dir, "seed").listFiles((d, name) -> name.endsWith(".json"));
		if (more != null) {
			Arrays.sort(more);
			files.addAll(Arrays.asList(more));
		}
		for (File file : files) {
			if (file.isFile()) {
				load(new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)));
			}
		}
	}

	/** Adds the records of each collection named in {@code seed}. */
	public synchronized void load(JSONObject seed) throws JSONException {
		Iterator<String> names = seed.keys();
		while (names.hasNext()) {
			String name = names.next();
			JSONArray records = seed.optJSONArray(name);
			if (records == null) {
				continue;
			}
			for (int i = 0; i < records.length(); i++) {
				JSONObject record = records.optJSONObject(i);
				if (record != null) {
					add(name, record);
				}
			}
		}
	}

	/** The records of a collection, in the order they were added (a copy of the list). */
	public synchronized List<JSONObject> all(String collection) {
		return new ArrayList<>(list(collection));
	}

	/** Keeps the record; one without an "id" gets the next free number. Wakes whoever waits on the store. */
	public synchronized JSONObject add(String collection, JSONObject record) {
		List<JSONObject> records = list(collection);
		if (!record.has("id")) {
			long max = 0;
			for (JSONObject r : records) {
				max = Math.max(max, r.optLong("id"));
			}
			try {
				record.put("id", max + 1);
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		}
		records.add(record);
		notifyAll();
		return record;
	}

	/** The first record whose {@code key} has that value (compared as text), or null. */
	public synchronized JSONObject find(String collection, String key, Object value) {
		for (JSONObject record : list(collection)) {
			if (matches(record, key, value)) {
				return record;
			}
		}
		return null;
	}

	public synchronized List<JSONObject> findAll(String collection, String key, Object value) {
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject record : list(collection)) {
			if (matches(record, key, value)) {
				found.add(record);
			}
		}
		return found;
	}

	/** Sets the given members on the first matching record; null when none matches. */
	public synchronized JSONObject update(String collection, String key, Object value, JSONObject changes) {
		JSONObject record = find(collection, key, value);
		if (record != null) {
			Iterator<String> names = changes.keys();
			while (names.hasNext()) {
				String name = names.next();
				try {
					record.put(name, changes.opt(name));
				} catch (JSONException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		return record;
	}

	/** Removes every matching record; returns how many. */
	public synchronized int remove(String collection, String key, Object value) {
		int removed = 0;
		Iterator<JSONObject> it = list(collection).iterator();
		while (it.hasNext()) {
			if (matches(it.next(), key, value)) {
				it.remove();
				removed++;
			}
		}
		return removed;
	}

	private List<JSONObject> list(String collection) {
		List<JSONObject> records = collections.get(collection);
		if (records == null) {
			records = new ArrayList<>();
			collections.put(collection, records);
		}
		return records;
	}

	private static boolean matches(JSONObject record, String key, Object value) {
		return record.has(key) && String.valueOf(record.opt(key)).equals(String.valueOf(value));
	}
}
