/*
 * Sets the visibility of three menu items in one value, so all three can be updated at once.
 */
package ir.vellador.fragment.main.state;

/**
 * Immutable visibility of the first three options-menu items, fixed at construction.
 */
public class ChangeMenuEvent {
    private final boolean firstVisible;
    private final boolean secondVisible;
    private final boolean thirdVisible;

    /**
     * Arguments go in order to the first, second and third flag, and the getters return them
     * unchanged.
     */
    public ChangeMenuEvent(boolean firstVisible, boolean secondVisible, boolean thirdVisible) {
        this.firstVisible = firstVisible;
        this.secondVisible = secondVisible;
        this.thirdVisible = thirdVisible;
    }

    public boolean isFirstVisible() {
        return firstVisible;
    }

    public boolean isSecondVisible() {
        return secondVisible;
    }

    public boolean isThirdVisible() {
        return thirdVisible;
    }
}
