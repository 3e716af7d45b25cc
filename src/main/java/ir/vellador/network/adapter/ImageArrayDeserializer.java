/*
 * Deserializes Category JSON so that its image field is always an array: a single non-null value
 * is wrapped in a one-element array before normal Gson parsing.
 */
package ir.vellador.network.adapter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

import ir.vellador.model.category.Category;

public class ImageArrayDeserializer implements JsonDeserializer {

    public Category parseCategory(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // A separate Gson without this adapter is used, so parsing Category here does not recurse
        // back into deserialize.
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").excludeFieldsWithoutExposeAnnotation().create();
        if (json.getAsJsonObject() != null) {
            // Removing and re-adding edits the caller's JSON tree in place: image: x becomes
            // image: [x], while arrays and JSON null are put back unchanged.
            JsonElement image = json.getAsJsonObject().remove("image");
            if (image != null) {
                if (!(image.isJsonArray()) && !image.isJsonNull() && !image.equals(null)) {
                    JsonArray imageArray = new JsonArray();
                    imageArray.add(image);
                    json.getAsJsonObject().add("image", imageArray);
                } else {
                    json.getAsJsonObject().add("image", image);
                }
            }


            return gson.fromJson(json, Category.class);
        }
        return null;
    }


    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        return parseCategory(json, typeOfT, context);
    }
}
