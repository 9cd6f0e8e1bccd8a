/*
 * Builds one shared Gson whose reflective adapters match JSON names to fields without regard to
 * case and which skips Void values, and wraps it in deserialize and serialize helpers.
 * Deserializing logs and returns null on malformed JSON instead of throwing.
 */
package android.studio.plugins;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.bind.IgnoreCaseLinkedHashMap;
import com.google.gson.internal.bind.ReflectiveTypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * JSON through Gson; JSON names bind to fields regardless of case ("id", "Id" and "ID" fill Id).
 */
public class GsonUtils {
    private static final String TAG = GsonUtils.class.getSimpleName();

    /**
     * Swaps the field map of Gson's reflective adapters for a case-insensitive one.
     */
    private static final TypeAdapterFactory IGNORE_CASE = new TypeAdapterFactory() {
        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            // getDelegateAdapter skips this factory, so this is the adapter Gson would otherwise
            // use; Gson caches the result per type, so the swap runs once per type.
            TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
            if (delegate instanceof ReflectiveTypeAdapterFactory.Adapter) {
                try {
                    // boundFields is the reflective adapter's private name-to-field map; it is
                    // replaced through reflection with a copy that keeps entry order.
                    Field field = ReflectiveTypeAdapterFactory.Adapter.class.getDeclaredField("boundFields");
                    field.setAccessible(true);
                    IgnoreCaseLinkedHashMap fields = new IgnoreCaseLinkedHashMap();
                    for (Map.Entry entry : ((Map<String, Object>) field.get(delegate)).entrySet()) {
                        fields.put(entry.getKey(), entry.getValue());
                    }
                    field.set(delegate, fields);
                } catch (ReflectiveOperationException e) {
                    // Raised when Gson first builds the adapter for a type, that is, on the first
                    // fromJson or toJson that needs it.
                    throw new IllegalStateException(e);
                }
            }
            return delegate;
        }
    };

    /**
     * Void data (JsonResult<Void>) is not read, whatever the server sends there.
     */
    private static final TypeAdapter<Void> SKIP = new TypeAdapter<Void>() {
        @Override
        public void write(JsonWriter out, Void value) throws IOException {
            out.nullValue();
        }

        @Override
        public Void read(JsonReader in) throws IOException {
            // skipValue consumes a whole object or array, so the reader stays aligned on the next
            // token.
            in.skipValue();
            return null;
        }
    };

    private static final Gson GSON = new GsonBuilder().registerTypeAdapterFactory(IGNORE_CASE).registerTypeAdapter(Void.class, SKIP).create();

    /**
     * type is a Class or a TypeToken. Returns null for JSON that doesn't parse into it.
     */
    public static <T> T jsonDeserializer(String json, Object type) {
        try {
            // A Class is itself a Type; any other kind of object fails this cast with an exception
            // that is not caught here.
            return GSON.fromJson(json, type instanceof TypeToken ? ((TypeToken<?>) type).getType() : (Type) type);
        } catch (JsonParseException e) {
            Log.e(TAG, "jsonDeserializer: " + json, e);
            return null;
        }
    }

    public static String jsonSerializer(Object object) {
        return GSON.toJson(object);
    }
}
