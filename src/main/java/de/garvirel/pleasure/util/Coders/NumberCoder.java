/*
 * Reversibly scrambles a digit string under a key string. code keeps only the digits, prefixes a
 * digit holding the final block length, and turns each six-digit block into seven digits through
 * repeated modular multiplication with a count derived from the key. decode reverses this for each
 * seven-digit chunk. toLong and toString convert base-35 text, and main round-trips random input
 * until one round trip fails.
 */
package de.garvirel.pleasure.util.Coders;

import org.apache.commons.lang.StringUtils;

public class NumberCoder {


	public static String code(String number, String parameter) {
		number = getPureNumber(number);
		String coded = "";
		long count = getCountMark(parameter);
		
		// Length of the last block of the prefixed string, 1 to 6: eight digits give 3, and
		// "312345678" splits into "312345" and "678". Because it is a nonzero first digit, it also
		// keeps the input's leading zeros from being lost in Long.valueOf.
		int lastBlockLenth = number.length() % 6 + 1;
		number = lastBlockLenth + number;
		
		// A prefixed length divisible by six makes the final pass read an empty part and stop.
		for (int i=0; i<=number.length()/6; i++) {
			String part = StringUtils.mid(number, 6*i, 6);
			if ("".equals(part))
				break;
			long l = Long.valueOf(part);
			String c = String.valueOf(iterate(l, count));
			// A result that is already seven digits long gets no filler; decode keeps all seven
			// only when the first is '1'.
			while (c.length() < 6) 
				c = '0' + c;
			// short blocks get a random leading digit other than '1'
			if (c.length() < 7) {
				char[] rca = {'0','2','3','4','5','6','7','8','9'};
	            char dummy = rca[(int)(9 * Math.random())];
				c = dummy + c;
			}
			coded += c;
		}

		return coded;
	}
	
	public static String decode(String number, String parameter) {
		number = getPureNumber(number);
		String decoded = "";
		long count = getCountMark(parameter);
		int lastBlockLenth = 0;
		for (int i=0; i<number.length()/7; i++) {
			String part = StringUtils.mid(number, 7*i, 7);
			if (!StringUtils.left(part, 1).equals("1"))
				part = StringUtils.right(part, 6);
			String d = String.valueOf(reiterate(Long.valueOf(part), count));
			if (i == 0) {
				lastBlockLenth = Integer.valueOf(StringUtils.left(d, 1));
			}
			
			// For coded input of 7k digits, (length-1)/7 is k-1, so only the last chunk fails this
			// test; it is padded to the stored length instead of six.
			if (i < (number.length()-1)/7) {
				while (d.length() < 6)
					d = '0' + d;
			}
			else {
				while (d.length() < lastBlockLenth)
					d = '0' + d;
			}
			decoded += d;
		}
		return StringUtils.right(decoded, decoded.length()-1);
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
		long factor = toLong("aol");
		long modulo = toLong("zzzn");
		// iterate multiplies modulo-count-1 times and reiterate count times, modulo-1 in all;
		// decode depends on that total restoring each block.
		for (int i=0; i<modulo-count-1; i++) {
			code4 = (factor * code4) % modulo;
		}
		return code4;
	}
	
	private static long reiterate(long code4, long count) {
		long factor = toLong("aol");
		long modulo = toLong("zzzn");
		for (int i=0; i<count; i++) {
			code4 = (factor * code4) % modulo;
		}
		return code4;
	}
	
    /**
     * Base-35 value of at most the last twelve characters (35^12 is about 3.4e18, which fits a
     * long); digits give 0-9, A-N give 10-23, P-Z give 24-34, and O and all other characters give
     * 0.
     */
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
	 * A blank key gives 1. count stays below 9876 and factor is at most 3501, so count²·factor²
	 * stays near 1.2e15, far inside a long.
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
		int i = 0;
		System.out.print(i);
		System.out.print(" ");
		while (test()) {
			System.out.print("*");
			i++;
			if (i % 100 == 0) {
				System.out.println("");
				System.out.print(i);
				System.out.print(" ");
			}
		}
	}

	private static boolean test() {
		String number = "";
		String parameter = "";
		char[] rnca = {'0','1','2','3','4','5','6','7','8','9'};
	    int loops = 1 + (int)(20 * Math.random());
        for (int i = 0; i < loops; i++) {
            char c = rnca[(int)(9 * Math.random())];
            number += c;
        }
	    loops = 1 + (int)(20 * Math.random());
        for (int i = 0; i < loops; i++) {
            char c = rnca[(int)(9 * Math.random())];
            parameter += c;
        }
		return test(number, parameter);
	}



	private static boolean test(String number, String parameter) {
		String coded = code(number, parameter);
		String decoded = decode(coded, parameter);
		return decoded.equals(number);
		
	}

}
