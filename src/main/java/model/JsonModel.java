/*
 * Base for models filled from JSON. fromJson passes each key and the string form of its value to
 * the subclass's applyField, so nested objects and arrays arrive as JSON text.
 */
package model;

import java.io.Serializable;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonModel implements Serializable {
    protected abstract void applyField(String name, String value);

    public void fromJson(JSONObject json) throws JSONException {
        Iterator i = json.keys();
        while (i.hasNext()) {
            String name = i.next().toString();
            applyField(name, json.get(name).toString());
        }
    }
}
