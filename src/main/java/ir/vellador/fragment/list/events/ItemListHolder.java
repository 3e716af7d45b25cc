/*
 * Carries a list of Product items as one value. The list reference is kept as given.
 */
package ir.vellador.fragment.list.events;

import ir.vellador.product.Product;

import java.util.List;

public class ItemListHolder {

    private final List<Product> items;

    public ItemListHolder(List<Product> items) {
        this.items = items;
    }

    public List<Product> getItems() {
        return items;
    }
}
