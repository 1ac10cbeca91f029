// Stand-in for the Datecs printer SDK (a device driver, not served): the called members of
// com.datecs.api.card.FinancialCard. It parses one magnetic track in the ISO 7813 layout:
// track 1 "%B<PAN>^<NAME>^<YYMM>...?" or track 2 ";<PAN>=<YYMM>...?" (sentinels optional).
// Track 2 carries no name, so getName() is null for it; unreadable fields stay null or 0.
package com.datecs.api.card;

public class FinancialCard {
	private String number;
	private String name;
	private int expiryMonth;
	private int expiryYear;

	public FinancialCard(String track) {
		String t = track.trim();
		if (t.startsWith("%") || t.startsWith(";")) t = t.substring(1);
		if (t.endsWith("?")) t = t.substring(0, t.length() - 1);

		String validade = null;
		if (t.indexOf('^') >= 0) {
			String[] campos = t.split("\\^", 3);
			number = campos[0].startsWith("B") ? campos[0].substring(1) : campos[0];
			if (campos.length > 1) name = campos[1].trim();
			if (campos.length > 2) validade = campos[2];
		} else if (t.indexOf('=') >= 0) {
			number = t.substring(0, t.indexOf('='));
			validade = t.substring(t.indexOf('=') + 1);
		} else {
			number = t;
		}
		if (validade != null && validade.length() >= 4 && validade.substring(0, 4).matches("\\d{4}")) {
			expiryYear = Integer.parseInt(validade.substring(0, 2));
			expiryMonth = Integer.parseInt(validade.substring(2, 4));
		}
	}

	public String getNumber() {
		return number;
	}

	public String getName() {
		return name;
	}

	public int getExpiryMonth() {
		return expiryMonth;
	}

	public int getExpiryYear() {
		return expiryYear;
	}
}
