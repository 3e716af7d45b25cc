/*
 * Declares a bounded integer control: setMin and setMax set the bounds, and getValue and setValue
 * read and write the current value.
 */
package nl.dionsegijn.steppertouch;

/**
 * Exposes bounds and the current value; addStepCallback and removeStepCallback each take an OnStepCallback listener.
 */
public interface Stepper {
    void setMin(int min);

    void setMax(int max);

    void addStepCallback(OnStepCallback listener);

    void removeStepCallback(OnStepCallback listener);

    int getValue();

    void setValue(int value);
}
