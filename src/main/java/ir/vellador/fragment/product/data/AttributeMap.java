/*
 * Wraps a string-to-string map stored without copying, so later changes the caller makes to it
 * show through getAttributes.
 */
package ir.vellador.fragment.product.data;

import java.util.Map;

public class AttributeMap {
    private final Map<String, String> attributes;

    public AttributeMap(Map<String, String> attributes) {
        this.attributes = attributes;
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }
}
