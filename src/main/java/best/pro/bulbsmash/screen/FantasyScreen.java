package best.pro.bulbsmash.screen;

/** A screen showing the wallet, which PurchaseDialog refreshes after a fantasy entry is paid. */
public interface FantasyScreen {
    void setCashText(String cash);

    void setChipsText(String chips);

    void refreshSettings();
}
