/*
 * Checks a 15- or 18-character identity number and returns a decoded message string that names the
 * first check it fails, or a final string when it passes them all. validateIdCard first turns a
 * 15-character number into the same 17-character body layout an 18-character number has. It then
 * checks the body against the two regex helpers, tests the date fields against the clock and fixed
 * ranges, and looks up the two-character region prefix in the table from buildProvinceCodes. Last,
 * it compares a weighted-sum check character with the 18th character.
 */
package app.idcard;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.regex.Pattern;

public class IdCardValidator {

	/**
	 * Builds a new table on every call, so each validation that reaches the region check pays for
	 * this. Keys and values are decoded strings, and Hashtable.put replaces the earlier value when
	 * a key repeats.
	 */
	public static Hashtable buildProvinceCodes() {
		Hashtable provinceCodes = new Hashtable();
		provinceCodes.put(StringDecoder2.decode(new byte[]{}, 131),
				StringDecoder.decode(new byte[]{}, 41));
		provinceCodes.put(StringDecoder.decode(new byte[]{}, 114),
				StringDecoder2.decode(new byte[]{}, 224));
		provinceCodes.put(StringDecoder.decode(new byte[]{}, 70),
				StringDecoder2.decode(new byte[]{}, 134));
		provinceCodes.put(StringDecoder.decode(new byte[]{}, 153),
				StringDecoder.decode(new byte[]{}, 226));
		provinceCodes.put(StringDecoder.decode(new byte[]{}, 18),
				StringDecoder.decode(new byte[]{}, 105));
		provinceCodes.put(StringDecoder.decode(new byte[]{}, 48),
				StringDecoder2.decode(new byte[]{}, 41));
		provinceCodes.put(StringDecoder2.decode(new byte[]{}, 88),
				StringDecoder.decode(new byte[]{}, 248));
		provinceCodes.put(StringDecoder2.decode(new byte[]{}, 188),
				StringDecoder2.decode(new byte[]{}, 157));
		provinceCodes.put(StringDecoder2.decode(new byte[]{}, 66),
				StringDecoder2.decode(new byte[]{}, 123));
		provinceCodes.put(StringDecoder.decode(new byte[]{}, 125),
				StringDecoder2.decode(new byte[]{}, 176));
		provinceCodes.put(StringDecoder.decode(new byte[]{}, 100),
				StringDecoder2.decode(new byte[]{}, 181));
		provinceCodes.put(StringDecoder2.decode(new byte[]{}, 20),
				StringDecoder.decode(new byte[]{}, 94));
		provinceCodes.put(StringDecoder2.decode(new byte[]{}, 39),
				StringDecoder2.decode(new byte[]{}, 128));
		provinceCodes.put(StringDecoder2.decode(new byte[]{}, 70),
				StringDecoder.decode(new byte[]{}, 244));
		provinceCodes.put(StringDecoder.decode(new byte[]{}, 47),
				StringDecoder2.decode(new byte[]{}, 190));
		provinceCodes.put(StringDecoder.decode(new byte[]{}, 63),
				StringDecoder2.decode(new byte[]{}, 8));
		provinceCodes.put(StringDecoder2.decode(new byte[]{}, 240),
				StringDecoder2.decode(new byte[]{}, 4));
		provinceCodes.put(StringDecoder.decode(new byte[]{}, 200),
				StringDecoder.decode(new byte[]{}, 108));
		provinceCodes.put(StringDecoder.decode(new byte[]{}, 207),
				StringDecoder2.decode(new byte[]{}, 102));
		provinceCodes.put(StringDecoder2.decode(new byte[]{}, 132),
				StringDecoder2.decode(new byte[]{}, 226));
		provinceCodes.put(StringDecoder.decode(new byte[]{}, 114),
				StringDecoder.decode(new byte[]{}, 89));
		provinceCodes.put(StringDecoder2.decode(new byte[]{}, 27),
				StringDecoder2.decode(new byte[]{}, 224));
		provinceCodes.put(StringDecoder2.decode(new byte[]{}, 247),
				StringDecoder2.decode(new byte[]{}, 46));
		provinceCodes.put(StringDecoder.decode(new byte[]{}, 8),
				StringDecoder2.decode(new byte[]{}, 219));
		provinceCodes.put(StringDecoder2.decode(new byte[]{}, 127),
				StringDecoder.decode(new byte[]{}, 255));
		provinceCodes.put(StringDecoder.decode(new byte[]{}, 117),
				StringDecoder.decode(new byte[]{}, 14));
		provinceCodes.put(StringDecoder2.decode(new byte[]{}, 36),
				StringDecoder2.decode(new byte[]{}, 6));
		provinceCodes.put(StringDecoder2.decode(new byte[]{}, 250),
				StringDecoder2.decode(new byte[]{}, 85));
		provinceCodes.put(StringDecoder2.decode(new byte[]{}, 88),
				StringDecoder2.decode(new byte[]{}, 156));
		provinceCodes.put(StringDecoder2.decode(new byte[]{}, 249),
				StringDecoder2.decode(new byte[]{}, 163));
		provinceCodes.put(StringDecoder2.decode(new byte[]{}, 207),
				StringDecoder2.decode(new byte[]{}, 101));
		provinceCodes.put(StringDecoder2.decode(new byte[]{}, 225),
				StringDecoder2.decode(new byte[]{}, 239));
		provinceCodes.put(StringDecoder2.decode(new byte[]{}, 155),
				StringDecoder.decode(new byte[]{}, 131));
		provinceCodes.put(StringDecoder2.decode(new byte[]{}, 5),
				StringDecoder2.decode(new byte[]{}, 245));
		provinceCodes.put(StringDecoder.decode(new byte[]{}, 224),
				StringDecoder.decode(new byte[]{}, 68));
		return provinceCodes;
	}

	/**
	 * Uses matches(), so the whole 17-character body must fit the decoded pattern, not just part
	 * of it.
	 */
	public static boolean isDigitBody(String idCardBody) {
		String digitBodyPattern = StringDecoder.decode(new byte[]{}, 151);
		Pattern pattern = Pattern.compile(digitBodyPattern);
		java.util.regex.Matcher matcher = pattern.matcher(idCardBody);
		if (matcher.matches()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The caller passes year, separator, month, separator and day joined into one string, and
	 * matches() tests the full string.
	 */
	public static boolean isValidDate(String date) {
		String validDatePattern = StringDecoder2.decode(new byte[]{}, 125);
		java.util.regex.Pattern pattern = java.util.regex.Pattern.compile(validDatePattern);
		java.util.regex.Matcher matcher = pattern.matcher(date);
		if (matcher.matches()) {
			return true;
		} else {
			return false;
		}
	}

	public static String validateIdCard(String idCard) {
		String[] validationCodes = {};
		// Weight applied to each of the first 17 characters
		String[] weights = { StringDecoder.decode(new byte[]{}, 155), StringDecoder.decode(new byte[]{}, 49), StringDecoder.decode(new byte[]{}, 3), StringDecoder.decode(new byte[]{}, 251), StringDecoder2.decode(new byte[]{}, 93),
				StringDecoder.decode(new byte[]{}, 70), StringDecoder.decode(new byte[]{}, 222), StringDecoder2.decode(new byte[]{}, 219), StringDecoder2.decode(new byte[]{}, 203), StringDecoder.decode(new byte[]{}, 162), StringDecoder.decode(new byte[]{}, 113), StringDecoder.decode(new byte[]{}, 195),
				StringDecoder2.decode(new byte[]{}, 115), StringDecoder2.decode(new byte[]{}, 98), StringDecoder.decode(new byte[]{}, 143), StringDecoder2.decode(new byte[]{}, 24), StringDecoder2.decode(new byte[]{}, 18) };

		try {
			String newCard = null;
			// Any other length is rejected here, before the substring calls below that would throw
			// on shorter input.
			if ((idCard.length() != 15) && (idCard.length() != 18)) {
				return StringDecoder2.decode(new byte[]{}, 244);
			}
			// Body of the number without the trailing check character
			if (idCard.length() == 18) {
				// An 18-character number keeps its first 17 characters, and the final check
				// character is compared at the end.
				newCard = idCard.substring(0, 17);
			} else if (idCard.length() == 15) {
				// A 15-character number keeps its first six characters, gets the decoded insert,
				// then its last nine characters. The result is sliced at the same offsets as an
				// 18-character body.
				newCard = idCard.substring(0, 6) + StringDecoder.decode(new byte[]{}, 50) + idCard.substring(6, 15);
			} else {
				// Never reached after the length check, but it leaves newCard assigned on every
				// path.
				newCard = "";
			}
			if (!isDigitBody(newCard)) {
				return StringDecoder2.decode(new byte[]{}, 1);
			}
			// Example: if body characters 6 to 13 are "19900715", year is "1990", month is "07"
			// and day is "15".
			String year = newCard.substring(6, 10);
			String month = newCard.substring(10, 12);
			String day = newCard.substring(12, 14);
			if (!isValidDate(year + StringDecoder2.decode(new byte[]{}, 115) + month + StringDecoder2.decode(new byte[]{}, 93) + day)) {
				return StringDecoder2.decode(new byte[]{}, 216);
			}
			java.util.GregorianCalendar gc = new java.util.GregorianCalendar();
			java.text.SimpleDateFormat dateFormat = new java.text.SimpleDateFormat(StringDecoder.decode(new byte[]{}, 74));
			// Rejects a birth year more than 150 years before the current calendar year, for
			// example a gap of 151. It also rejects a parsed date after the current time, where
			// the elapsed milliseconds are negative. A ParseException from parse goes to the catch
			// below.
			if (((gc.get(GregorianCalendar.YEAR) - Integer.parseInt(year)) > 150) || ((gc.getTime().getTime() - dateFormat.parse(year + StringDecoder2.decode(new byte[]{}, 179) + month
											+ StringDecoder2.decode(new byte[]{}, 229) + day).getTime()) < 0)) {
				return StringDecoder.decode(new byte[]{}, 93);
			} else if ((Integer.parseInt(month) > 12) || (Integer.parseInt(month) == 0)) {
				return StringDecoder.decode(new byte[]{}, 222);
			} else if ((Integer.parseInt(day) > 31) || (Integer.parseInt(day) == 0)) {
				return StringDecoder.decode(new byte[]{}, 124);
			} else if (buildProvinceCodes().get(newCard.substring(0, 2)) == null) {
				return StringDecoder2.decode(new byte[]{}, 210);
			} else {
				// Weighted sum of the body digits selects the check character
				int weightedSum = 0;
				// Each body character is parsed as a digit and multiplied by its matching decoded
				// weight. The sum mod 11 gives an index from 0 to 10.
				for (int i = 0; i < 17; i++) {
					int digit = 0;
					digit = Integer.parseInt(String.valueOf(newCard.charAt(i)));
					weightedSum += digit * Integer.parseInt(weights[i]);
				}
				String validationCode = validationCodes[weightedSum % 11];
				// Only 18-character input is compared with body plus check character. A
				// 15-character number carries no check character, so it skips this comparison.
				if (idCard.length() == 18 && !(newCard + validationCode).equals(idCard)) {
					return StringDecoder.decode(new byte[]{}, 20);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This string is returned when no earlier check returned its own message.
		return StringDecoder.decode(new byte[]{}, 15);
	}
}
