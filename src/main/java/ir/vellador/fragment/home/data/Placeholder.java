package ir.vellador.fragment.home.data;

/**
 * Declares an empty type with no fields or methods.
 */
public class Placeholder {
}
