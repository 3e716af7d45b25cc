/*
 * Enumerates payment states, each pairing a display label with a color resource id that callers
 * read through getVal and getColorRes. PENDING and CANCELLED share the same color, so color alone
 * cannot tell them apart.
 */
package ir.vellador.fragment.pay;

import ir.noonbar.R;

public enum PaymentStatus {

    PENDING("منتظر پرداخت", R.color.material_green),
    PROCESSING("در حال پیگیری", R.color.material_red),
    ON_HOLD("منتظر تایید پرداخت", R.color.material_gray),
    COMPLETED("تکمیل شد", R.color.material_indigo),
    CANCELLED("لغو شد", R.color.material_green),
    REFUNDED("مسترد شد", R.color.material_brown),
    FAILED("پرداخت با خطا مواجه شد", R.color.material_black);

    String val;
    int colorRes;

    PaymentStatus(String val, int colorRes) {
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
