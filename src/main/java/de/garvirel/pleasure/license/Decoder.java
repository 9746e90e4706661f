/*
 * Converts between longs and base-35 text made of digits and the letters other than O, and builds
 * license and password codes on top of it. toString and toLong are the two directions most other
 * methods go through. getCoded16, getScrambled and getPass cut text into four-character blocks and
 * advance each block by repeated multiplication modulo a fixed value, where iterate and reiterate
 * take step counts that add up to modulo - 1. Check strings add up block values and character
 * codes, and two helpers pack dotted IP numbers into a long.
 */
package de.garvirel.pleasure.license;

import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class Decoder {

	public static String toString(Long code, int length) {
		String s = toString(code);
		
		// Longer results keep only their rightmost length characters and shorter ones are
		// left-padded with zeros, so toString(35L, 4) is "0010".
		if (s.length() > length)
			return StringUtils.right(s, length);
		
		while (s.length() < length)
			s = "0" + s;
		
		return s;
	}
	
	public static String toString(final Long code) {
		if (code == null)
			return null;
		
		if (code == 0)
			return "0";

		String s = "";
		// Takes base-35 digits from the low end and prepends them; 35 becomes "10": remainder 0,
		// then remainder 1, then zero ends the loop.
		for (Long reminder = code; reminder != 0; reminder -= (int) (reminder % 35), reminder  = reminder / 35) {
			int remint = (int) (reminder % 35);
			s = toChar(remint) + s;
		}

		return s;
	}

	public static Long toLong(final String code16) {
		// More than 12 digits are refused, and characters without a digit value count as 0;
		// toLong("10") is 35.
		if (code16.length() > 12)
			throw new IllegalArgumentException("Code to long");

		long time_sum = 0;
		for (char c : code16.toCharArray()) {
			
			Integer i = toInt(c);
			if (i == null)
				i = 0;
			
			time_sum *= 35;
			time_sum += i;
		}

		return time_sum;
	}
	
	/**
	 * The three branches map 0-9 to '0'-'9', 10-23 to 'A'-'N' and 24-34 to 'P'-'Z', skipping O.
	 */
	private static Character toChar(Integer code) {
		char c;
		if (code > 34)
			throw new IllegalArgumentException("integer to big");

		// 35 Zeichen: 0 - 9, A - N & P - Z
		if (code < 10)
			c = Character.toUpperCase((char) (48 + code));
		else if (code < 24)
			c = Character.toUpperCase((char) (55 + code));
		else
			c = Character.toUpperCase((char) (56 + code));

		return c;
	} // toChar()

	private static Integer toInt(Character c) {
		int i = Character.toUpperCase(c);
		
		// O reads as 0; letters are upper-cased first, and anything outside 0-9 and A-Z gives
		// null.
		if (i == 'O')
			return 0;
			
		if (i < '0')
			return null;

		// 0 bis 9
		if (i < ':')
			return i - 48;

		if (i < 'A') 
			return null;
		
		if (i < 'O')
			return i - 55;

		if (i < 'Z' + 1)
			return i - 56;

		return null;
	} // toInt()
	
	public static String getClearData(String key) {
		String s = removeSeparators(key); 
		return StringUtils.left(s, 6);
	}

	public static String getCoded16(String key) {
		String coded16 = removeSeparators(key);
		
		// Only the last 16 characters left after removing dashes are decoded, and the four passes
		// must run in this order because each pass uses blocks already changed by the ones before
		// it.
		coded16 = StringUtils.right(coded16, 16);
		coded16 = reiterateCoded16(coded16, 0);
		coded16 = reiterateCoded16(coded16, 1);
		coded16 = reiterateCoded16(coded16, 2);
		coded16 = reiterateCoded16(coded16, 3);
		return coded16;
	}

	private static String reiterateCoded16(String coded16, int counterPosition) {

		if (counterPosition < 0 || counterPosition > 3)
			throw new IllegalArgumentException("wrong counterPosition");
		
		long[] codeArray = getLongArray4(coded16);
		StringBuffer codedBuffer = new StringBuffer();
		
		// The block at counterPosition is copied unchanged and serves as the step count for the
		// other three, each written back as four characters.
		for (int i=0; i<4; i++)
			if (i != counterPosition)
				codedBuffer.append(toString(reiterate(codeArray[i], codeArray[counterPosition]), 4));
			else
				codedBuffer.append(toString(codeArray[counterPosition], 4));
		
		return codedBuffer.toString();
	}

	private static long[] getLongArray4(String coded16) {
		if (coded16.length() != 16)
			throw new IllegalArgumentException("wrong code length");
		
		long[] la = new long[4];

		for (int i = 0; i < 4; i++) {
			String code4 = StringUtils.mid(coded16, i * 4, 4);
			la[i] = toLong(code4);
		}
		
		return la;
	}

	private static long iterate(long code4, long count) {
		long factor = toLong("aol");
		long modulo = toLong("zzzn");

		// iterate makes modulo - count - 1 steps and reiterate makes count steps, so iterate(x, n)
		// followed by reiterate(..., n) makes modulo - 1 multiplications in all; getPass uses this
		// pairing to undo getScrambled. A count of modulo - 1 or more makes no steps here.
		for (int i = 0; i < modulo - count - 1; i++)
			code4 = (factor * code4) % modulo;

		return code4;
	}

	
	private static long reiterate(long code4, long count) {
		long factor = toLong("aol");
		long modulo = toLong("zzzn");

		for (int i = 0; i < count; i++)
			code4 = (factor * code4) % modulo;

		return code4;
	}

	public static Long toIPLong(String ip) {

		long l = 0;
		int number = 0;

		for (char c : ip.toCharArray()) {
			if (Character.isDigit(c))
				number = number*10 + toInt(c);
			else {
				// Each non-digit closes a group, so "1.2.3" becomes (1*256+2)*256+3 = 66051.
				l = l*256+number;
				number = 0;
			}
		}

		l = l*256+number;
		return l;
	}

	public static String toIPString(long ip) {
		// Only the low three bytes are rendered, so 66051 gives back "1.2.3".
		final long c1 = (ip & 0xFF0000L) / 65536L;
		final long c2 = (ip & 0xFF00L) / 256L;
		final long c3 = ip & 0xFFL;

		return "" + c1 + "." + c2 + "." + c3;
	}

	public static int getMonthSince2007(int year, int month) {
		return 12*(year-2007) + month;
	}
	
	public static String getCheckString6(String corp, String serverName, String dbName) {
		
		StringBuffer sb = new StringBuffer();
		// A null corp is appended as the text "null", while null server and database names are
		// left out.
		sb.append(corp);
		if (serverName != null)
			sb.append(serverName);
		if (dbName != null)
			sb.append(dbName);
		
		long max2 = toLong("zn") - 1;

		String s = getCheckString(sb.toString(), 6);
		String s1 = StringUtils.mid(s, 0, 2);
		
		// Each two-character pair above max2 is lowered by a fixed amount, and a zero pair is
		// replaced by a fixed pair.
		long l1 = toLong(s1);
		if (l1 > max2)
			s1 = toString(l1 - 23, 2);
		if (l1 == 0)
			s1 = "ZE";

		String s2 = StringUtils.mid(s, 2, 2);
		long l2 = toLong(s2);
		if (l2 > max2)
			s2 = toString(l2 - 37, 2);
		if (l2 == 0)
			s2 = "ER";
		
		String s3 = StringUtils.mid(s, 4, 2);
		long l3 = toLong(s3);
		if (l3 > max2)
			s3 = toString(l3 - 60, 2);
		if (l3 == 0)
			s3 = "R0";
		
		sb = new StringBuffer();
		sb.append(s1);
		sb.append(s2);
		sb.append(s3);

		return sb.toString();
	}

	public static String getCheckString(Long l, int blockSize) {
		
		String s = toString(l);
		return getCheckString(s, blockSize);
	}

	// Quersumme über Blöcke und Zeichen des Strings
	public static String getCheckString(String s, int blockSize) {
		int length = s.length();

		long l = 0;
		
		// Reads length / blockSize + 1 blocks, the last possibly empty and counting as 0, then
		// adds every character code; a blockSize above 12 makes toLong throw.
		for (int i=0; i<length/blockSize + 1; i++) {
			String s6 = StringUtils.mid(s, i*blockSize, blockSize);
			Long l64 = toLong(s6);
			
			l += l64;
		}
		
		for (char c : s.toCharArray()) 
			l += c;
		
		String answer = toString(l, blockSize);
				
		// Null vermeiden
		if (toLong(answer) == 0) {
			answer = toString(28837L, blockSize);
		}
		
		return answer;
	}

	private static String removeSeparators(String s) {
		return StringUtils.replace(s, "-", "");
	}

	/**
	 * Verschlüsselt einen String so, das er nicht mehr direkt lesbar ist.
	 */
	public static String getScrambled(String pass) {

		// Variablen initialisieren
		String string = null;
		List<Long> longs = new LinkedList<Long>();
		long sum = 0;
		int add = 0;

		// den String in Blöcke (4-er blöcke) umwandeln.
		for (char c : pass.toCharArray()) {

			// Only codes up to 255 are accepted, and each fits in two base-35 digits since 35 * 35
			// = 1225.
			if (c > 255)
				throw new IllegalArgumentException(
						"string contains nonvalid chars");

			if (string == null)
				string = toString((long) c, 2);
			else {
				string += toString((long) c, 2);
				// Two characters form one four-digit block, offset by add as 0, 1, 2 and so on in
				// order; an odd last character is padded with "00".
				longs.add(toLong(string) + add++);
				string = null;
			}
			
			sum += c;
		}
		
		if (string != null) {
			string += "00";
			longs.add(toLong(string) + add);
		}

		// iterieren
		List<Long> longs2 = new LinkedList<Long>();
		for (Long l : longs) {
			long l1 = l;
			// Each block is advanced using the sum of character codes, and the sum is then stored
			// as the last block so getPass can find it.
			l1 = iterate(l1, sum);
			longs2.add(l1);
		}
		
		longs2.add(sum);

		// reduzieren
		Long first = longs2.get(0);

		// The first block is written as it stands and sets the step count for every later block;
		// for an empty pass the only block is the zero sum, so the result is "0000".
		StringBuffer buffer = new StringBuffer(toString(first, 4));

		for (Long l : longs2)
			if (l != first) {
				long l1 = l;
				l1 = iterate(l1, first);
				buffer.append(toString(l1, 4));
			}

		return buffer.toString();
	}

	public static String getPass(String scrambled) {

		List<Long> longs3 = new LinkedList<Long>();

		// Only whole four-character blocks are read; an empty input fails at get(0).
		for (int i = 0; i < scrambled.length() / 4; i++) {

			String bit4 = StringUtils.mid(scrambled, 4 * i, 4);
			longs3.add(toLong(bit4));
		}

		// Blöcke zurückrechnen
		Long first = longs3.get(0);
		List<Long> longs2 = new LinkedList<Long>();
		longs2.add(first);
		for (Long l : longs3) {
			if (l != first) {
				long l1 = l;
				// Undoes the outer step using the first block; the recovered last block is the
				// sum, used next to undo the inner step and remove each block's add offset.
				l1 = reiterate(l1, first);
				longs2.add(l1);
			}
		}

		// Summe dekodieren
		Long last = longs2.get(longs2.size()-1);

		String s = "";
		int add = 0;
		for (Long l : longs2)
			if (l != last) {
				s += toString(reiterate(l, last) - add++);
			}

		// einzelchars retrieven
		StringBuffer buffer = new StringBuffer();
		// The digit string is cut back into two-digit pairs, each read as one character code.
		for (int i=0; i<s.length()/2; i++) {

			String string = StringUtils.mid(s, i*2, 2);
			long l = toLong(string);

			buffer.append((char) l);
		}
		
		return buffer.toString();
	}

	public static void main(String[] args) {
		test("pinecone");
		test("human");
		test("abcdef");
		test("ghijk");
		test("lmnop");
		test("qrstuvw");
		test("xyz");
	}
	
	private static void test(String s) {
		
		System.out.println("pass:             " + s);

		// Prints each sample and its round trip through getScrambled and getPass for comparison.
		String s1 = getPass(getScrambled(s));
		System.out.println("1st re-pass:      " + s1);
	}

}
