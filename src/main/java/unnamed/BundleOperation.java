package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends every parameter of the request as "data" to the request's path, and hands back the
 * answer's code and msg with each member of its data: numbers, booleans and text as they are,
 * objects and lists as JSON text.
 */
public class BundleOperation extends BaseOperation {

	@Override
	public Bundle execute(Context context, Request request) throws ApiException, DataException {
		JSONObject data = new JSONObject();
		try {
			for (String key : request.keys()) {
				data.put(key, toJson(request.get(key)));
			}
		} catch (JSONException | IllegalAccessException e) {
			throw new DataException(e);
		}
		return executeWithBody(context, request, data);
	}

	@Override
	protected Bundle parseResponse(ApiResponse response) throws ApiException, DataException {
		Bundle bundle = checkResult(response);
		bundle.putLong("code", response.getCode());
		bundle.putString("msg", response.getMessage());
		if (response.data instanceof JSONObject) {
			JSONObject data = (JSONObject) response.data;
			Iterator<String> keys = data.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				Object value = data.opt(key);
				if (value instanceof Boolean) {
					bundle.putBoolean(key, (Boolean) value);
				} else if (value instanceof Integer) {
					bundle.putInt(key, (Integer) value);
				} else if (value instanceof Long) {
					bundle.putLong(key, (Long) value);
				} else if (value instanceof Number) {
					bundle.putDouble(key, ((Number) value).doubleValue());
				} else if (value != null && value != JSONObject.NULL) {
					bundle.putString(key, value.toString());
				}
			}
		} else if (response.data != null) {
			bundle.putString("data", response.data.toString());
		}
		return bundle;
	}

	/** A parameter as JSON: plain values as they are, arrays and lists as arrays, objects by their public fields. */
	private static Object toJson(Object value) throws JSONException, IllegalAccessException {
		if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
			return value == null ? JSONObject.NULL : value;
		}
		if (value instanceof String[]) {
			return new JSONArray(java.util.Arrays.asList((String[]) value));
		}
		if (value.getClass().isArray()) {
			JSONArray array = new JSONArray();
			for (int i = 0; i < java.lang.reflect.Array.getLength(value); i++) {
				array.put(toJson(java.lang.reflect.Array.get(value, i)));
			}
			return array;
		}
		if (value instanceof Collection) {
			JSONArray array = new JSONArray();
			for (Object item : (Collection<?>) value) {
				array.put(toJson(item));
			}
			return array;
		}
		JSONObject object = new JSONObject();
		for (Field field : value.getClass().getFields()) {
			if (!Modifier.isStatic(field.getModifiers())) {
				object.put(field.getName(), toJson(field.get(value)));
			}
		}
		return object;
	}
}
