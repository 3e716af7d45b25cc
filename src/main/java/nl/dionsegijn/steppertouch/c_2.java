package nl.dionsegijn.steppertouch;

/**
 * Exposes bounds and the current value; a and b each take an a_2 listener.
 */
public interface c_2 {
    void setMin(int min);

    void setMax(int max);

    void a(a_2 listener);

    void b(a_2 listener);

    int getValue();

    void setValue(int value);
}
