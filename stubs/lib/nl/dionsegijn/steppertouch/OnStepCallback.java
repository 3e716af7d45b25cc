package nl.dionsegijn.steppertouch;

/**
 * Stand-in for StepperTouch's OnStepCallback: told the new value after each step and whether it went up.
 */
public interface OnStepCallback {
    void onStep(int value, boolean positive);
}
