/*
 * Converts a text of at most 16 characters to a 27-digit decimal string and back. code checks the
 * length and the characters, toBigInteger reads the text as base-48 digits through toInt, and the
 * result is left-padded with zeros. decode parses the number, and toString peels off base-48
 * digits and maps each one back with toChar. main sends sample texts through test for round trips.
 */
package de.garvirel.pleasure.accounting.payment.esr.old;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.Collection;

/**
 * Coder fuer ESR Referenz.
 */
public class ESRReferenceCoder {
	/**
	 * Sixteen base-48 digits fit in 27 decimal digits: 48^16 is about 7.96e26, below 10^27.
	 */
	private static final int BLOCK_LENGTH = 16;
	
	private static final char c1 = (char) 32;
	private static final char c2 = (char) 46;
	private static final char c3 = (char) 44;
	private static final char c4 = (char) 58;
	private static final char c5 = (char) 59;
	private static final char c6 = (char) 47;
	private static final char c7 = (char) 45;
	private static final char c8 = (char) 43;
	private static final char c9 = (char) 38;
	private static final char c10 = (char) 34;
	private static final char c11 = (char) 40;
	private static final char c12 = (char) 41;
	/**
	 * Beyond ASCII letters and digits, code accepts only these characters and rejects any other
	 * before converting.
	 */
	private static Collection<Character> extendedCharSet = Arrays.asList(new Character[] { c1, c2, c3, c4, c5, c6, c7, c8, c9, c10, c11, c12 });
	
	/**
	 * Shared constants for the base-48 arithmetic in toBigInteger and toString.
	 */
	private static BigInteger zero = new BigInteger("0");
	private static BigInteger value48 = new BigInteger("48");
	
	/**
	 * Code ein String in ein 27 stelliges numerisches String.
	 * @param s dasd zu codierende String
	 * @return das numerische String
	 */
	public static String code(String s) {
		
		if (s.length() > BLOCK_LENGTH) {
			throw new IllegalArgumentException("string to long: " + s.length() + " [maximum is " + BLOCK_LENGTH + "]");
		}
		
		for (char c : s.toCharArray()) {
			if (Character.isDigit(c)) continue;
			if (c >= 'A' && c <= 'Z') continue;
			if (c >= 'a' && c <= 'z') continue;
			if (extendedCharSet.contains(c)) continue;
			
			throw new IllegalArgumentException("string contains illegal char: " + c);
		}
		
		// Example: "HT" gives H=17 and T=29, so the value is 17*48+29 = 845, padded to 24 zeros
		// followed by 845.
		String b = toBigInteger(s).toString(); 
		
		while (b.length() < 27) {
			b = "0" + b;
		}
		
		return b;
	}
	
	public static String decode(String s) {
		return toString(new BigInteger(s));
	}
	
	private static String toString(BigInteger code) {
		if (code == null) return null;
		// Zero is handled here because the loop below would return an empty string for it.
		if (code.equals(zero)) return "0";
		
		String s = "";
		// Each pass takes the lowest base-48 digit and prepends its character, so the text comes
		// out in input order. For 845: 845 mod 48 = 29 gives 'T', then 816/48 = 17 gives 'H'.
		while (!code.equals(zero)) {
			BigInteger exponent = code.remainder(value48); 
			s = toChar(exponent.intValue()) + s;
			code = code.subtract(exponent);
			code = code.divide(value48);
		}
		
		return s;
	}
	
	private static BigInteger toBigInteger(String s) {
		BigInteger b = zero;
		for (char c : s.toCharArray()) {
			Integer i = toInt(c);
			
			if (i == null) i = 0;
			
			// Horner step: shift the value one base-48 place, then add this character's value.
			b = b.multiply(value48);
			b = b.add(new BigInteger(String.valueOf(i)));
		}
		return b;
	}
	
	private static Character toChar(Integer code) {
		if (code > 47) throw new IllegalArgumentException("integer to big");
		if (code == 36) return ' ';
		if (code == 37) return '.';
		if (code == 38) return ',';
		if (code == 39) return ':';
		if (code == 40) return ';';
		if (code == 41) return '/';
		if (code == 42) return '-';
		if (code == 43) return '+';
		if (code == 44) return '&';
		if (code == 45) return '"';
		if (code == 46) return '(';
		if (code == 47) return ')';
		
		char c;
		// 0 to 9 map to '0' to '9' via 48+code, and 10 to 35 map to 'A' to 'Z' via 55+code; for
		// example 10 gives 65, which is 'A'.
		if (code < 10) c = Character.toUpperCase((char) (48 + code));
		else c = Character.toUpperCase((char) (55 + code));
		
		return c;
	}
	
	private static Integer toInt(Character c) {

		if (c == ' ') return 36;
		if (c == '.') return 37;
		if (c == ',') return 38;
		if (c == ':') return 39;
		if (c == ';') return 40;
		if (c == '/') return 41;
		if (c == '-') return 42;
		if (c == '+') return 43;
		if (c == '&') return 44;
		if (c == '"') return 45;
		if (c == '(') return 46;
		if (c == ')') return 47;

		// Upper-casing first makes 'b' map like 'B': 66-55 = 11. Codes below '0', between '9' and
		// 'A', or above 'Z' yield null.
		int i = Character.toUpperCase(c);
		
		if (i < 48) return null;
		
		if (i < 58) return i - 48;
		
		if (i < 65) return null;
		
		if (i < 91) return i - 55;
		
		return null;
	}
	
	/**
	 * Each guarded call makes code throw: null fails at s.length(), the text of 17 characters
	 * exceeds BLOCK_LENGTH, and the last character is not in the accepted set.
	 */
	public static void main(String[] args) {
		test("HT507.000234");
		test("SONA507.000234/2");
		test("EAHA507.234-2007");
		test(".,:;-+/&\"(bc)\"de");
		// Gross/Kleinschreibung geht beim Codieren verloren
		test("1.2:3;a-b-z");
		test("Jonas Feldmann");
		test("Roy(c) & \"Bunny\"");
		test("))))))))))))))))");
		
		// kann nicht codiert werden
		try {
			test(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// als codierte Zeichenfolge 27 Stellen ok, als Zeichenfolge aber max. 16 Zeichen
		try {
			test("glasdffffffff4567");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// das Sonderzeichen ist gar nicht in der universellen Zeichensatzliste enthalten
		try {
			test("\u00df");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Prints the input, its 27-digit code and the decoded text, then a blank line; exceptions from
	 * code reach the caller.
	 */
	public static void test(String s) {
		
		System.out.println(s);
		
		String c = code(s);
		
		System.out.println(c);
		
		String d = decode(c);
		
		System.out.println(d);
		
		System.out.println("");
	}
}
