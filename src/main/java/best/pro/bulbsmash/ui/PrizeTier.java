/*
 * Eight static prize tiers, one for each pairing of title and currency, each holding its price
 * only as ciphertext. initTiers must run before the fields are read. getPrice decrypts and parses
 * the stored text on every call.
 */
package best.pro.bulbsmash.ui;

import best.pro.bulbsmash.api.Cipher;

public class PrizeTier {

	/**
	 * Until initTiers runs, these fields are null. If one construction throws, the single catch
	 * swallows the exception and the tiers after it stay null as well.
	 */
	public static PrizeTier challengersChips, battlersChips, fightersChips, majesticChips;
	public static PrizeTier challengersCoins, battlersCoins, fightersCoins, majesticCoins;
	private String title;
	private String currency;
	private String encryptedPrice;
	
	
	/**
	 * Creates the prize tiers; their prices are kept encrypted.
	 */
	public static void initTiers() {
		try {
			challengersChips = new PrizeTier("challengers", "chips",  new Cipher().encrypt("100000", "<cipher-key>"));
			battlersChips = new PrizeTier("battlers", "chips",  new Cipher().encrypt("50000", "<cipher-key>"));
			fightersChips = new PrizeTier("fighters", "chips",  new Cipher().encrypt("10000", "<cipher-key>"));
			majesticChips = new PrizeTier("majestic", "chips",  new Cipher().encrypt("1000", "<cipher-key>"));
			challengersCoins = new PrizeTier("challengers", "coins",  new Cipher().encrypt("100", "<cipher-key>"));
			battlersCoins = new PrizeTier("battlers", "coins",  new Cipher().encrypt("50", "<cipher-key>"));
			fightersCoins = new PrizeTier("fighters", "coins",  new Cipher().encrypt("20", "<cipher-key>"));
			majesticCoins = new PrizeTier("majestic", "coins",  new Cipher().encrypt("10", "<cipher-key>"));
		} catch (Exception e) {
		}
	}
	
	
	/**
	 * Private, so tiers come only from initTiers.
	 */
	private PrizeTier(String title, String currency, String encryptedPrice) {
		this.title = title;
		this.currency = currency;
		this.encryptedPrice = encryptedPrice;
	}

	public String getTitle() {
		return title;
	}

	public String getCurrency() {
		return currency;
	}

	/**
	 * Any decrypt or parse failure leaves price at 0, so a result of 0 cannot be told apart from
	 * an error.
	 */
	public int getPrice() {
		int price = 0;
		try {
			price = Integer.parseInt(new Cipher().decrypt(encryptedPrice, "<cipher-key>"));
		} catch (Exception e) {
		}
		
		return price;
	}
	
	
	
	
}
