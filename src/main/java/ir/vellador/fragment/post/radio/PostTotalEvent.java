/*
 * Carries the wallet figures as one value: the credit amount as display text, plus separate flags
 * for availability and sufficiency.
 */
package ir.vellador.fragment.post.radio;

/**
 * Immutable wallet state: the credit text and whether the wallet is available and sufficient.
 */
public class PostTotalEvent {
    private final String creditAmount;
    private final boolean walletAvailable;
    private final boolean creditSufficient;

    /**
     * Nothing relates the two flags, so a wallet can be marked sufficient while unavailable.
     */
    public PostTotalEvent(String creditAmount, boolean walletAvailable, boolean creditSufficient) {
        this.creditAmount = creditAmount;
        this.walletAvailable = walletAvailable;
        this.creditSufficient = creditSufficient;
    }

    public String getCreditAmount() {
        return creditAmount;
    }

    public boolean isWalletAvailable() {
        return walletAvailable;
    }

    public boolean isCreditSufficient() {
        return creditSufficient;
    }
}
