/*
 * Reversibly scrambles text under a key string in the same way as the digit coder. Each group of
 * three characters is packed into one base-255 number, scrambled by repeated modular
 * multiplication with a count derived from the key, and written as eight digits. decode undoes the
 * multiplication for each eight-digit chunk and unpacks up to three characters. main prints the
 * modulus and the round trips of sample strings.
 */
package de.garvirel.pleasure.util.Coders;

import org.apache.commons.lang.StringUtils;

public class StringCoder {


	public static String code(String string, String parameter) {
		String coded = "";
		long count = getCountMark(parameter);
		// A length divisible by three makes the last pass read an empty part and stop.
		for (int i=0; i<=string.length()/3; i++) {
			String part = StringUtils.mid(string, 3*i, 3);
			if ("".equals(part))
				break;
			long l = 0L;
			for (char c : part.toCharArray()) {
				// Codes above 254 do not fit a base-255 digit, so they become a space.
				if (c > 254) {
					System.out.println("illegal char: " + c + "[" + (int)c + "]");
					c = 32;
				}
				// Packs the most significant character first: "ab" gives 97·255+98 = 24833.
				l *= 255L;
				l += c;
			}
			String c = String.valueOf(iterate(l, count));
			// An eight-digit result gets no filler; decode keeps all eight only when the first is
			// '1'.
			while (c.length() < 7) 
				c = '0' + c;
			// short blocks get a random leading digit other than '1'
			if (c.length() < 8) {
				char[] rca = {'0','2','3','4','5','6','7','8','9'};
	            char dummy = rca[(int)(9 * Math.random())];
				c = dummy + c;
			}
			coded += c;
		}

		return coded;
	}
	
	public static String decode(String number, String parameter) {
		System.out.println("");
		number = getPureNumber(number);
		String decoded = "";
		long count = getCountMark(parameter);
		// Trailing digits that do not fill an eight-digit chunk are ignored.
		for (int i=0; i<number.length()/8; i++) {
			String part = StringUtils.mid(number, 8*i, 8);
			if (!StringUtils.left(part, 1).equals("1"))
				part = StringUtils.right(part, 7);
			long l = reiterate(Long.valueOf(part), count);
			String d = "";
			// Unpacks from the low end and skips zero digits, so 24833 yields 98 'b', then 97 'a',
			// then 0, and decodes back to "ab".
			if (l % (255L) != 0)
				d = (char)(l % (255L)) + d;
			l /= (255L);
			if (l % (255L) != 0)
				d = (char)(l % (255L)) + d;
			l /= (255L);
			if (l % (255L) != 0)
				d = (char)(l % (255L)) + d;
			decoded += d;
		}
		return decoded;
	}
	
	private static String getPureNumber(String number) {
		String n = "";
		for (char c : number.toCharArray()) {
			if (Character.isDigit(c))
				n += c;
		}
		return n;
	}

	private static long iterate(long code4, long count) {
		long factor = toLong("B4Q");
		long modulo = toLong("B1QU1");
		// modulo-count-1 multiplications here plus count more in reiterate make modulo-1 in all;
		// decode depends on that total restoring the block, which the round trips in main check.
		for (int i=0; i<modulo-count-1; i++) {
			code4 = (factor * code4) % modulo;
		}
		return code4;
	}
	
	private static long reiterate(long code4, long count) {
		long factor = toLong("B4Q");
		long modulo = toLong("B1QU1");
		for (int i=0; i<count; i++) {
			code4 = (factor * code4) % modulo;
		}
		return code4;
	}
	
    public static Long toLong(String s){
		if (s.length() > 12)
			s = StringUtils.right(s, 12);
		long l = 0;
		for (char c : s.toCharArray())
		{
			Integer i = toInt(c);
			if (i == null) 
				i = 0;
			l = l * 35 + i;
		}
		return l;
	}
    
    public static String toString(Long code){
		if (code == null)
			return null;
		if (code == 0)
			return "0";
		String s = "";
		while (code != 0L) {
			int exponent = (int)(code % 35);
			s = toChar(exponent) + s;
			code -= exponent;
			code /= 35; 
		}
		return s;
	}
    
    private static Character toChar(Integer code){
		if (code > 34)
			return '0';
		char c;
		if (code < 10)
			c = Character.toUpperCase((char)(code + 48));
		else if (code < 24)
			c = Character.toUpperCase((char)(code + 55));
		else
			c = Character.toUpperCase((char)(code + 56));
		return c;
	}

    private static Integer toInt(Character c){
    	int i = Character.toUpperCase(c);
    	if (i == 79)
			return 0;
		if (i < 48)
			return 0;
		if (i < 58)
			return i - 48;
		if (i < 65)
			return 0;
		if (i < 79)
			return i - 55;
		if (i < 91)
			return i - 56;
    	return 0;
	}

	/**
	 * Same key mixing as the digit coder: a blank key gives 1, and the result stays below 9876.
	 */
	private static long getCountMark(String code) {
		long count = 1;
		for (char c : code.trim().toCharArray()) {
			long factor = toInt(c) + 3467;
			count = (count * count * factor * factor) % 9876;
		}
		return count;
	}

	
	public static void main(String[] args) {
		System.out.println("modulo: " + toLong("B1QU1"));
		System.out.println("test(\"a\", \"gh\"): " + test("a", "gh"));
		System.out.println("test(\"abc\", \"ghfs\"): " + test("abc", "ghfs"));
		System.out.println("test(\"abcde\", \"hgf1\"): " + test("abcde", "hgf1"));
		System.out.println("test(\"abcdefghijk\", \"sasa\"): " + test("abcdefghijk", "sasa"));
		System.out.println("test(\"abcdeffsafsdadfsfddfdsffdsghijk\", \"4rt\"): " + test("abcdeffsafsdadfsfddfdsffdsghijk", "4rt"));
	}


	private static boolean test(String string, String parameter) {
		String coded = code(string, parameter);
		String decoded = decode(coded, parameter);
		System.out.println("");
		System.out.println("coded:   " + coded);
		return decoded.equals(string);
		
	}

}
