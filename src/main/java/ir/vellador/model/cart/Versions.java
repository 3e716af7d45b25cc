/*
 * Has no fields, so Gson keeps nothing from the "versions" object.
 */
package ir.vellador.model.cart;

public class Versions {
}
