/*
 * Lists three product states, each pairing a display label with a color resource id, which callers
 * read through getVal and getColorRes.
 */
package ir.vellador.fragment.product;

import ir.noonbar.R;

public enum ProductStatus {
    DRAFT("به زودی",R.color.material_red), PENDING("پیش فروش",R.color.material_blue), PUBLISH("موجود", R.color.material_green);

    String val;
    int colorRes;

    ProductStatus( String val , int colorRes){
        this.val = val;
        this.colorRes = colorRes;
    }

    public int getColorRes() {
        return colorRes;
    }

    public String getVal() {
        return val;
    }
}
