/*
 * Callbacks the host gives AddressFragment to load the address, continue the order and open the
 * map.
 */
package ir.vellador.fragment.address;

public interface AddressListener {

    void loadAddress();

    void continueOrder();

    void openMap();
}
