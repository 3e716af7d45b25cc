/*
 * Holds no fields, and its constructor does nothing.
 */
package ir.vellador.fragment.product.data;

public class ProductPlaceholder{
    public ProductPlaceholder(){
    }
}
