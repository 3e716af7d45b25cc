/*
 * Immutable value carrying a single expanded flag, fixed at construction.
 */
package ir.vellador.fragment.main.state;

public class Expanded {
    private final boolean expanded;

    public Expanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isExpanded() {
        return expanded;
    }
}
