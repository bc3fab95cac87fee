/*
 * A mutable pair of strings, readable directly through its public fields or through the getters
 * and setters.
 */
package app.core.net.service.model;

public class KeyValue {

    public String key;
    public String value;

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
