/*
 * Wraps a string-to-string map; getParams returns the same map reference the constructor received.
 */
package ir.vellador.fragment.home.data;

import java.util.Map;

public class StringMapHolder {

    private final Map<String, String> params;

    public StringMapHolder(Map<String, String> params) {
        this.params = params;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
