/*
 * Host callbacks the cart screen uses to load the cart and its total, and to check out.
 */
package ir.vellador.fragment.cart;

public interface CartListener {

    void loadFinalPrice();

    void loadCart();

    void checkout();
}
