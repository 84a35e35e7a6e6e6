package io.didomi.sdk.remote;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * This class is a custom interface adapter used by GSON lib to serialize/deserialize
 * classes where at least one field is an interface
 * and hence can not be inferred by runtime reflection
 */
public class GSONInterfaceAdapter<T> implements JsonSerializer<T>, JsonDeserializer<T> {

    /**
     * The concrete class that deserialize builds for the interface.
     */
    private Class targetClass;

    public GSONInterfaceAdapter(Class targetClass) {
        this.targetClass = targetClass;
    }

	/**
	 * Requires a JSON object; getAsJsonObject throws on arrays or primitives.
	 */
	@Override
	public T deserialize(JsonElement jsonElement, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		// The deserialization context knows how to convert the targetClass
		return context.deserialize(jsonElement.getAsJsonObject(), targetClass);
	}

	/**
	 * Always writes an empty object, so no field of the value is serialized.
	 */
	@Override
	public JsonElement serialize(T t, Type typeOfSrc, JsonSerializationContext context) {
		return new JsonObject();
	}
}
