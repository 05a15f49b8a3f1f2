/*
 * Maps short string keys to layout values: ints returned by ResourceUtils.getResourceIdByTypeA,
 * sizes from DeviceUtils, true/false validity flags and a width-height pair. Every method follows
 * the same two steps. A switch on the key's hash code, confirmed with equals, turns the key into a
 * small index, which stays -1 when nothing matches. A second switch or if-chain then maps that
 * index to the result, so several keys can share one outcome. The methods keep no state and can be
 * called in any order. Most of them catch null or empty input first and return a fixed fallback.
 */
package ad.util;

import android.content.Context;
import android.text.TextUtils;

import StringHelper.text.codec.ByteStringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import app.device2.DeviceUtils;

// Keys are matched on their hash code first, then confirmed against the decoded string.
public class LayoutValues {

    /**
     * Returns the result of one ResourceUtils.getResourceIdByTypeA lookup, with the name chosen by
     * the aspect key. Sixteen hash cases give indices 0 to 15, and the second switch maps those
     * indices to one of five decoded names.
     */
    public static int getAspectCode(String layoutAspect) {
        // TextUtils.isEmpty is true for both null and "", so neither reaches hashCode below, which
        // would throw on null. Both get the fallback name decoded with 163.
        if (TextUtils.isEmpty(layoutAspect)) {
            return ResourceUtils.getResourceIdByTypeA(StringDecoder.decode(new byte[]{}, 163));
        }

        // -1 is the no-match marker. It is left in place when the hash has no case or when the
        // hash matches but equals fails, and the second switch sends it to the default branch.
        int index = -1;
        switch (layoutAspect.hashCode()) {
            case -791633793:
                // The equals check is needed because different strings can share a hash code.
                // Without it, any string that collides with this case's hash would be given index
                // 1.
                if (layoutAspect.equals(ByteStringDecoder.decode(new byte[]{}, 133))) {
                    index = 1;
                }
                break;
            case -791633792:
                if (layoutAspect.equals(ByteStringDecoder.decode(new byte[]{}, 178))) {
                    index = 2;
                }
                break;
            case -791633791:
                if (layoutAspect.equals(StringDecoder.decode(new byte[]{}, 40))) {
                    index = 5;
                }
                break;
            case -791633790:
                if (layoutAspect.equals(ByteStringDecoder.decode(new byte[]{}, 237))) {
                    index = 6;
                }
                break;
            case -791633789:
                if (layoutAspect.equals(StringDecoder.decode(new byte[]{}, 26))) {
                    index = 11;
                }
                break;
            case -791633788:
                if (layoutAspect.equals(StringDecoder.decode(new byte[]{}, 28))) {
                    index = 12;
                }
                break;
            case -791633787:
                if (layoutAspect.equals(ByteStringDecoder.decode(new byte[]{}, 168))) {
                    index = 13;
                }
                break;
            case -791633786:
                if (layoutAspect.equals(StringDecoder.decode(new byte[]{}, 153))) {
                    index = 14;
                }
                break;
            // The index numbers are not given in case order. They only say which branch of the
            // second switch a key reaches, so a new key needs both a case here and an index that
            // the switch below handles as intended.
            case 1733928081:
                if (layoutAspect.equals(StringDecoder.decode(new byte[]{}, 124))) {
                    index = 15;
                }
                break;
            case 1733928082:
                if (layoutAspect.equals(ByteStringDecoder.decode(new byte[]{}, 165))) {
                    index = 0;
                }
                break;
            case 1733928083:
                if (layoutAspect.equals(ByteStringDecoder.decode(new byte[]{}, 48))) {
                    index = 3;
                }
                break;
            case 1733928084:
                if (layoutAspect.equals(ByteStringDecoder.decode(new byte[]{}, 91))) {
                    index = 4;
                }
                break;
            case 1733928085:
                if (layoutAspect.equals(StringDecoder.decode(new byte[]{}, 156))) {
                    index = 7;
                }
                break;
            case 1733928086:
                if (layoutAspect.equals(ByteStringDecoder.decode(new byte[]{}, 152))) {
                    index = 8;
                }
                break;
            case 1733928087:
                if (layoutAspect.equals(ByteStringDecoder.decode(new byte[]{}, 188))) {
                    index = 9;
                }
                break;
            case 1733928088:
                if (layoutAspect.equals(ByteStringDecoder.decode(new byte[]{}, 200))) {
                    index = 10;
                }
                break;
            default:
                break;
        }

        String value;
        // Index to name: 0, 1 and 2 each get their own name, and 3 through 14 all share the name
        // decoded with 230. Index 15, given by case 1733928081, has no label here, so that key
        // gets the same default name as an unmatched key. For example, a key confirmed under case
        // -791633786 gets index 14, which gives the shared name.
        switch (index) {
            case 0:
                value = StringDecoder.decode(new byte[]{}, 16);
                break;
            case 1:
                value = ByteStringDecoder.decode(new byte[]{}, 2);
                break;
            case 2:
                value = StringDecoder.decode(new byte[]{}, 222);
                break;
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
                value = StringDecoder.decode(new byte[]{}, 230);
                break;
            default:
                value = StringDecoder.decode(new byte[]{}, 213);
                break;
        }

        // All branches end in one lookup, so only the decoded name differs between keys.
        return ResourceUtils.getResourceIdByTypeA(value);
    }

    /**
     * Resolves a label key to a resource lookup in the same way as getAspectCode, but the indices
     * are grouped in pairs. Null or empty input is sent to its own fallback name, decoded with 38.
     */
    public static int getLabelValue(String label) {
        if (TextUtils.isEmpty(label)) {
            return ResourceUtils.getResourceIdByTypeA(StringDecoder.decode(new byte[]{}, 38));
        }

        // Index stays -1 for unknown labels, and the default branch below then chooses the name
        // decoded with 239.
        int index = -1;
        switch (label.hashCode()) {
            case -791633793:
                if (label.equals(StringDecoder.decode(new byte[]{}, 39))) {
                    index = 10;
                }
                break;
            case -791633792:
                if (label.equals(StringDecoder.decode(new byte[]{}, 235))) {
                    index = 11;
                }
                break;
            case -791633791:
                if (label.equals(ByteStringDecoder.decode(new byte[]{}, 89))) {
                    index = 14;
                }
                break;
            case -791633790:
                if (label.equals(StringDecoder.decode(new byte[]{}, 31))) {
                    index = 15;
                }
                break;
            case -791633789:
                if (label.equals(ByteStringDecoder.decode(new byte[]{}, 75))) {
                    index = 1;
                }
                break;
            case -791633788:
                if (label.equals(StringDecoder.decode(new byte[]{}, 202))) {
                    index = 3;
                }
                break;
            case -791633787:
                if (label.equals(StringDecoder.decode(new byte[]{}, 216))) {
                    index = 5;
                }
                break;
            case -791633786:
                if (label.equals(StringDecoder.decode(new byte[]{}, 239))) {
                    index = 7;
                }
                break;
            case 1733928081:
                if (label.equals(StringDecoder.decode(new byte[]{}, 57))) {
                    index = 8;
                }
                break;
            case 1733928082:
                if (label.equals(StringDecoder.decode(new byte[]{}, 111))) {
                    index = 9;
                }
                break;
            case 1733928083:
                if (label.equals(StringDecoder.decode(new byte[]{}, 123))) {
                    index = 12;
                }
                break;
            case 1733928084:
                if (label.equals(ByteStringDecoder.decode(new byte[]{}, 209))) {
                    index = 13;
                }
                break;
            case 1733928085:
                if (label.equals(StringDecoder.decode(new byte[]{}, 95))) {
                    index = 0;
                }
                break;
            case 1733928086:
                if (label.equals(StringDecoder.decode(new byte[]{}, 147))) {
                    index = 2;
                }
                break;
            case 1733928087:
                // This case decodes the same call as case -791633789 above, yet the two cases give
                // different indices, 4 and 1. Which index a key gets still depends on the hash
                // case it falls into.
                if (label.equals(ByteStringDecoder.decode(new byte[]{}, 75))) {
                    index = 4;
                }
                break;
            case 1733928088:
                if (label.equals(ByteStringDecoder.decode(new byte[]{}, 99))) {
                    index = 6;
                }
                break;
            default:
                break;
        }

        String value;
        // Paired indices share a name: 0 and 1 get one name, 2 and 3 another, 4 and 5 a third, and
        // 6 and 7 a fourth. Indices 8 through 15 are not listed, so they fall to the default, just
        // like unmatched labels. For example, a label confirmed under case 1733928085 gets index 0
        // and the first name.
        switch (index) {
            case 0:
            case 1:
                value = ByteStringDecoder.decode(new byte[]{}, 164);
                break;
            case 2:
            case 3:
                value = ByteStringDecoder.decode(new byte[]{}, 203);
                break;
            case 4:
            case 5:
                value = StringDecoder.decode(new byte[]{}, 74);
                break;
            case 6:
            case 7:
                value = StringDecoder.decode(new byte[]{}, 120);
                break;
            default:
                value = ByteStringDecoder.decode(new byte[]{}, 239);
                break;
        }
        // Every path, including the default, returns one lookup result. No path returns a raw
        // constant.
        return ResourceUtils.getResourceIdByTypeA(value);
    }

    /**
     * Returns a pixel spacing for a key: twice DeviceUtils.dpToPx of one of four dp sizes. It
     * returns 0 when the key is empty or unknown.
     */
    public static int getSpacingValue(Context context, String spacing) {
        // Null and empty keys both return 0 without touching context, so context is only used for
        // recognised keys.
        if (TextUtils.isEmpty(spacing)) {
            return 0;
        }

        int index = -1;
        // Only eight hash cases are checked here, a subset of the sixteen used by getAspectCode
        // and getLabelValue. Any other key ends at index -1.
        switch (spacing.hashCode()) {
            case -791633789:
                if (spacing.equals(ByteStringDecoder.decode(new byte[]{}, 171))) {
                    index = 0;
                }
                break;
            case -791633788:
                if (spacing.equals(ByteStringDecoder.decode(new byte[]{}, 183))) {
                    index = 1;
                }
                break;
            case -791633787:
                if (spacing.equals(ByteStringDecoder.decode(new byte[]{}, 180))) {
                    index = 2;
                }
                break;
            case -791633786:
                if (spacing.equals(StringDecoder.decode(new byte[]{}, 56))) {
                    index = 3;
                }
                break;
            case 1733928085:
                if (spacing.equals(StringDecoder.decode(new byte[]{}, 70))) {
                    index = 4;
                }
                break;
            case 1733928086:
                if (spacing.equals(StringDecoder.decode(new byte[]{}, 222))) {
                    index = 5;
                }
                break;
            case 1733928087:
                if (spacing.equals(StringDecoder.decode(new byte[]{}, 28))) {
                    index = 6;
                }
                break;
            case 1733928088:
                if (spacing.equals(StringDecoder.decode(new byte[]{}, 156))) {
                    index = 7;
                }
                break;
            default:
                break;
        }

        int dp;
        // Indices come in pairs: 0 and 1 give 10 dp, 2 and 3 give 60, 4 and 5 give 177, and 6 and
        // 7 give 270.
        switch (index) {
            case 0:
            case 1:
                dp = 10;
                break;
            case 2:
            case 3:
                dp = 60;
                break;
            case 4:
            case 5:
                dp = 177;
                break;
            case 6:
            case 7:
                dp = 270;
                break;
            // An unmatched key returns 0 straight away instead of setting dp. This skips the
            // conversion, and dp is never read unassigned.
            default:
                return 0;
        }
        // The converted value is doubled after the conversion. For example, if dpToPx returns 20
        // for 10 dp, the result is 40, and a 270 dp key that converts to 540 gives 1080.
        return DeviceUtils.dpToPx(context, dp) * 2;
    }

    /**
     * Works like getSpacingValue, with the same eight hash cases and pairing, but the dp table
     * runs from large to small. Null or empty keys and unknown keys return 0.
     */
    public static int getPaddingForKey(Context context, String key) {
        if (TextUtils.isEmpty(key)) {
            return 0;
        }

        int index = -1;
        switch (key.hashCode()) {
            case -791633789:
                if (key.equals(ByteStringDecoder.decode(new byte[]{}, 83))) {
                    index = 0;
                }
                break;
            case -791633788:
                if (key.equals(StringDecoder.decode(new byte[]{}, 148))) {
                    index = 1;
                }
                break;
            case -791633787:
                if (key.equals(StringDecoder.decode(new byte[]{}, 224))) {
                    index = 2;
                }
                break;
            case -791633786:
                if (key.equals(ByteStringDecoder.decode(new byte[]{}, 45))) {
                    index = 3;
                }
                break;
            case 1733928085:
                if (key.equals(StringDecoder.decode(new byte[]{}, 18))) {
                    index = 4;
                }
                break;
            case 1733928086:
                if (key.equals(ByteStringDecoder.decode(new byte[]{}, 139))) {
                    index = 5;
                }
                break;
            case 1733928087:
                if (key.equals(ByteStringDecoder.decode(new byte[]{}, 106))) {
                    index = 6;
                }
                break;
            case 1733928088:
                if (key.equals(StringDecoder.decode(new byte[]{}, 152))) {
                    index = 7;
                }
                break;
            default:
                break;
        }

        int dp;
        // Pairs map to 295, 190, 60 and 12 dp. This is roughly the reverse order of
        // getSpacingValue, so the key with index 0 gets the largest padding.
        switch (index) {
            case 0:
            case 1:
                dp = 295;
                break;
            case 2:
            case 3:
                dp = 190;
                break;
            case 4:
            case 5:
                dp = 60;
                break;
            case 6:
            case 7:
                dp = 12;
                break;
            // Unknown keys return 0 before any conversion, just as in getSpacingValue.
            default:
                return 0;
        }
        // The result is doubled after dpToPx. For example, a conversion of 120 for 60 dp returns
        // 240.
        return DeviceUtils.dpToPx(context, dp) * 2;
    }

    /**
     * Picks one of the two DeviceUtils screen sizes based on the key. There is no empty check, so
     * a null key throws NullPointerException at hashCode, while "" matches no case and gets the
     * min size.
     */
    public static int getDensityValue(Context context, String key) {
        int index = -1;
        // The eight cases match the hashes used in getScreenValue, but the index order is swapped:
        // the 1733928085 to 1733928088 group gets indices 0 to 3 here.
        switch (key.hashCode()) {
            case -791633789:
                if (key.equals(StringDecoder.decode(new byte[]{}, 157))) {
                    index = 4;
                }
                break;
            case -791633788:
                if (key.equals(StringDecoder.decode(new byte[]{}, 76))) {
                    index = 5;
                }
                break;
            case -791633787:
                if (key.equals(ByteStringDecoder.decode(new byte[]{}, 215))) {
                    index = 6;
                }
                break;
            case -791633786:
                if (key.equals(ByteStringDecoder.decode(new byte[]{}, 175))) {
                    index = 7;
                }
                break;
            case 1733928085:
                if (key.equals(StringDecoder.decode(new byte[]{}, 75))) {
                    index = 0;
                }
                break;
            case 1733928086:
                if (key.equals(StringDecoder.decode(new byte[]{}, 77))) {
                    index = 1;
                }
                break;
            case 1733928087:
                if (key.equals(ByteStringDecoder.decode(new byte[]{}, 199))) {
                    index = 2;
                }
                break;
            case 1733928088:
                if (key.equals(ByteStringDecoder.decode(new byte[]{}, 249))) {
                    index = 3;
                }
                break;
            default:
                break;
        }
        // Indices 0 to 3, which come from the 1733928085 to 1733928088 cases, return
        // getMaxScreenSize. Every other index, including -1, returns getMinScreenSize. This is the
        // reverse of getScreenValue for the same hash groups.
        if (index != 0 && index != 1 && index != 2 && index != 3) {
            return DeviceUtils.getMinScreenSize(context);
        }
        return DeviceUtils.getMaxScreenSize(context);
    }

    /**
     * Maps a mode key to a resource lookup. Five consecutive hash cases, -336959851 to -336959847,
     * give indices 0 to 4, and these are reduced to four names.
     */
    public static int getModeValue(String mode) {
        if (TextUtils.isEmpty(mode)) {
            // Null or empty input gets its own fallback name, decoded with 90, which differs from
            // the default used for unmatched modes.
            return ResourceUtils.getResourceIdByTypeA(StringDecoder.decode(new byte[]{}, 90));
        }

        int index = -1;
        switch (mode.hashCode()) {
            case -336959851:
                if (mode.equals(StringDecoder.decode(new byte[]{}, 219))) {
                    index = 4;
                }
                break;
            case -336959850:
                if (mode.equals(ByteStringDecoder.decode(new byte[]{}, 165))) {
                    index = 0;
                }
                break;
            case -336959849:
                if (mode.equals(StringDecoder.decode(new byte[]{}, 185))) {
                    index = 1;
                }
                break;
            case -336959848:
                if (mode.equals(StringDecoder.decode(new byte[]{}, 174))) {
                    index = 3;
                }
                break;
            case -336959847:
                if (mode.equals(ByteStringDecoder.decode(new byte[]{}, 59))) {
                    index = 2;
                }
                break;
            default:
                break;
        }

        String value;
        // Index 0 gets its own name, 1 and 2 share one, and 3 gets a third. Index 4, from case
        // -336959851, is not listed, so it falls into the default with unmatched modes. For
        // example, a key confirmed under -336959847 gets index 2 and the shared name.
        switch (index) {
            case 0:
                value = ByteStringDecoder.decode(new byte[]{}, 110);
                break;
            case 1:
            case 2:
                value = StringDecoder.decode(new byte[]{}, 243);
                break;
            case 3:
                value = StringDecoder.decode(new byte[]{}, 249);
                break;
            default:
                value = ByteStringDecoder.decode(new byte[]{}, 59);
                break;
        }
        return ResourceUtils.getResourceIdByTypeA(value);
    }

    /**
     * Reduces an orientation key to one of two resource lookups, with a separate name used for
     * null or empty input.
     */
    public static int getOrientationValue(String orientation) {
        if (TextUtils.isEmpty(orientation)) {
            return ResourceUtils.getResourceIdByTypeA(ByteStringDecoder.decode(new byte[]{}, 158));
        }

        int index = -1;
        // Only four of the eight shared hash values are checked. Any other orientation key stays
        // at -1.
        switch (orientation.hashCode()) {
            case -791633791:
                if (orientation.equals(StringDecoder.decode(new byte[]{}, 86))) {
                    index = 0;
                }
                break;
            case -791633790:
                if (orientation.equals(ByteStringDecoder.decode(new byte[]{}, 231))) {
                    index = 1;
                }
                break;
            case 1733928083:
                if (orientation.equals(ByteStringDecoder.decode(new byte[]{}, 137))) {
                    index = 2;
                }
                break;
            case 1733928084:
                if (orientation.equals(StringDecoder.decode(new byte[]{}, 73))) {
                    index = 3;
                }
                break;
            default:
                break;
        }

        String value;
        // Indices 0 and 1, from cases -791633791 and -791633790, pick the name decoded with 2.
        // Indices 2 and 3, along with any unmatched key, all fall to the name decoded with 137.
        switch (index) {
            case 0:
            case 1:
                value = StringDecoder.decode(new byte[]{}, 2);
                break;
            default:
                value = StringDecoder.decode(new byte[]{}, 137);
                break;
        }
        return ResourceUtils.getResourceIdByTypeA(value);
    }

    /**
     * Picks a screen dimension for the key. There is no empty check, so null throws
     * NullPointerException at hashCode, and "" matches nothing and gets getMaxScreenSize.
     */
    public static int getScreenValue(Context context, String screen) {
        int index = -1;
        switch (screen.hashCode()) {
            case -791633789:
                if (screen.equals(ByteStringDecoder.decode(new byte[]{}, 43))) {
                    index = 4;
                }
                break;
            case -791633788:
                if (screen.equals(StringDecoder.decode(new byte[]{}, 158))) {
                    index = 5;
                }
                break;
            case -791633787:
                if (screen.equals(ByteStringDecoder.decode(new byte[]{}, 124))) {
                    index = 6;
                }
                break;
            case -791633786:
                if (screen.equals(StringDecoder.decode(new byte[]{}, 39))) {
                    index = 7;
                }
                break;
            case 1733928085:
                if (screen.equals(StringDecoder.decode(new byte[]{}, 210))) {
                    index = 0;
                }
                break;
            case 1733928086:
                if (screen.equals(ByteStringDecoder.decode(new byte[]{}, 217))) {
                    index = 1;
                }
                break;
            case 1733928087:
                if (screen.equals(ByteStringDecoder.decode(new byte[]{}, 111))) {
                    index = 2;
                }
                break;
            case 1733928088:
                if (screen.equals(StringDecoder.decode(new byte[]{}, 104))) {
                    index = 3;
                }
                break;
            default:
                break;
        }
        // Indices 0 to 3, from the 1733928085 to 1733928088 cases, return the min screen size, and
        // everything else returns the max. getDensityValue does the opposite for the same keys.
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 3:
                return DeviceUtils.getMinScreenSize(context);
            default:
                return DeviceUtils.getMaxScreenSize(context);
        }
    }

    /**
     * Maps a type key to a resource lookup. It uses six hashes in two runs of three, -158236773 to
     * -158236771 and 543108269 to 543108271, which are also used by isInvalidType.
     */
    public static int getTypeValue(String type) {
        if (TextUtils.isEmpty(type)) {
            // Null or empty type uses the name decoded with 7, which is separate from the default
            // branch below.
            return ResourceUtils.getResourceIdByTypeA(StringDecoder.decode(new byte[]{}, 7));
        }

        int index = -1;
        switch (type.hashCode()) {
            case -158236773:
                if (type.equals(ByteStringDecoder.decode(new byte[]{}, 42))) {
                    index = 0;
                }
                break;
            case -158236772:
                if (type.equals(ByteStringDecoder.decode(new byte[]{}, 75))) {
                    index = 1;
                }
                break;
            case -158236771:
                if (type.equals(StringDecoder.decode(new byte[]{}, 192))) {
                    index = 2;
                }
                break;
            case 543108269:
                if (type.equals(ByteStringDecoder.decode(new byte[]{}, 222))) {
                    index = 3;
                }
                break;
            case 543108270:
                if (type.equals(ByteStringDecoder.decode(new byte[]{}, 121))) {
                    index = 4;
                }
                break;
            case 543108271:
                if (type.equals(StringDecoder.decode(new byte[]{}, 238))) {
                    index = 5;
                }
                break;
            default:
                break;
        }

        String value;
        // Indices 0 and 1 share a name, and 2 has its own. Indices 3 to 5 are not listed, so they
        // get the same default name as an unknown type.
        switch (index) {
            case 0:
            case 1:
                value = ByteStringDecoder.decode(new byte[]{}, 9);
                break;
            case 2:
                value = StringDecoder.decode(new byte[]{}, 43);
                break;
            default:
                value = ByteStringDecoder.decode(new byte[]{}, 210);
                break;
        }
        return ResourceUtils.getResourceIdByTypeA(value);
    }

    /**
     * Returns true only for a non-empty key that matches none of the five mode hashes, -336959851
     * to -336959847, after the equals check.
     */
    public static boolean isUnsupportedKey(String key) {
        boolean result = false;
        // Null and empty keys count as supported and return false, even though they match no case.
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        int index = -1;
        switch (key.hashCode()) {
            case -336959851:
                if (key.equals(StringDecoder.decode(new byte[]{}, 61))) {
                    index = 0;
                }
                break;
            case -336959850:
                if (key.equals(ByteStringDecoder.decode(new byte[]{}, 63))) {
                    index = 1;
                }
                break;
            case -336959849:
                if (key.equals(ByteStringDecoder.decode(new byte[]{}, 178))) {
                    index = 2;
                }
                break;
            case -336959848:
                if (key.equals(ByteStringDecoder.decode(new byte[]{}, 215))) {
                    index = 3;
                }
                break;
            case -336959847:
                if (key.equals(StringDecoder.decode(new byte[]{}, 137))) {
                    index = 4;
                }
                break;
            default:
                break;
        }
        // Every matched index, 0 to 4, leaves result false. Only the -1 no-match marker reaches
        // the default and sets it true.
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                break;
            default:
                result = true;
                break;
        }
        return result;
    }

    /**
     * Same pattern as isUnsupportedKey, over the six type hashes. It returns true only when a
     * non-empty type fails all six checks, and false for null or empty.
     */
    public static boolean isInvalidType(String type) {
        boolean result = false;
        if (TextUtils.isEmpty(type)) {
            return false;
        }
        int index = -1;
        switch (type.hashCode()) {
            case -158236773:
                if (type.equals(ByteStringDecoder.decode(new byte[]{}, 30))) {
                    index = 0;
                }
                break;
            case -158236772:
                if (type.equals(ByteStringDecoder.decode(new byte[]{}, 181))) {
                    index = 1;
                }
                break;
            case -158236771:
                if (type.equals(ByteStringDecoder.decode(new byte[]{}, 84))) {
                    index = 2;
                }
                break;
            case 543108269:
                if (type.equals(ByteStringDecoder.decode(new byte[]{}, 13))) {
                    index = 3;
                }
                break;
            case 543108270:
                if (type.equals(StringDecoder.decode(new byte[]{}, 29))) {
                    index = 4;
                }
                break;
            case 543108271:
                if (type.equals(ByteStringDecoder.decode(new byte[]{}, 80))) {
                    index = 5;
                }
                break;
            default:
                break;
        }
        // Indices 0 to 5 cover every case above, so the default is reached only when index is
        // still -1.
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                break;
            default:
                result = true;
                break;
        }
        return result;
    }

    /**
     * Same pattern over all sixteen hash cases, -791633793 to -791633786 and 1733928081 to
     * 1733928088. A non-empty key is "unknown", and returns true, only when none of them confirm.
     */
    public static boolean isUnknownKey(String key) {
        boolean result = false;
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        int index = -1;
        switch (key.hashCode()) {
            case -791633793:
                if (key.equals(ByteStringDecoder.decode(new byte[]{}, 16))) {
                    index = 0;
                }
                break;
            case -791633792:
                if (key.equals(StringDecoder.decode(new byte[]{}, 87))) {
                    index = 1;
                }
                break;
            case -791633791:
                if (key.equals(ByteStringDecoder.decode(new byte[]{}, 77))) {
                    index = 2;
                }
                break;
            case -791633790:
                if (key.equals(StringDecoder.decode(new byte[]{}, 134))) {
                    index = 3;
                }
                break;
            case -791633789:
                if (key.equals(StringDecoder.decode(new byte[]{}, 252))) {
                    index = 4;
                }
                break;
            case -791633788:
                if (key.equals(StringDecoder.decode(new byte[]{}, 83))) {
                    index = 5;
                }
                break;
            case -791633787:
                if (key.equals(ByteStringDecoder.decode(new byte[]{}, 2))) {
                    index = 6;
                }
                break;
            case -791633786:
                if (key.equals(StringDecoder.decode(new byte[]{}, 30))) {
                    index = 7;
                }
                break;
            case 1733928081:
                if (key.equals(StringDecoder.decode(new byte[]{}, 126))) {
                    index = 8;
                }
                break;
            case 1733928082:
                if (key.equals(StringDecoder.decode(new byte[]{}, 245))) {
                    index = 9;
                }
                break;
            case 1733928083:
                if (key.equals(StringDecoder.decode(new byte[]{}, 155))) {
                    index = 10;
                }
                break;
            case 1733928084:
                if (key.equals(ByteStringDecoder.decode(new byte[]{}, 241))) {
                    index = 11;
                }
                break;
            case 1733928085:
                if (key.equals(StringDecoder.decode(new byte[]{}, 213))) {
                    index = 12;
                }
                break;
            case 1733928086:
                if (key.equals(ByteStringDecoder.decode(new byte[]{}, 26))) {
                    index = 13;
                }
                break;
            case 1733928087:
                if (key.equals(ByteStringDecoder.decode(new byte[]{}, 191))) {
                    index = 14;
                }
                break;
            case 1733928088:
                if (key.equals(ByteStringDecoder.decode(new byte[]{}, 29))) {
                    index = 15;
                }
                break;
            default:
                break;
        }
        // All sixteen indices are listed, so result turns true only for index -1. Null or empty
        // keys were already answered false above.
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                break;
            default:
                result = true;
                break;
        }
        return result;
    }

    /**
     * Returns {width, height} with a 16:9 ratio for the key's type. The first four indices are
     * built from width, and the others from height, each with a minimum size. There is no null
     * check, so a null type throws NullPointerException at hashCode.
     */
    public static int[] computeSize(String type, int width, int height) {
        int index = -1;
        // Index 0 to 3 comes from the cases 1733928085, 1733928086, -791633789 and -791633788, and
        // 4 or 5 from 1733928087 and 1733928088. Both -791633787 and 1733928087 compare against
        // the same decoded call, but only one hash can match a given string, so each key still
        // gets one index.
        switch (type.hashCode()) {
            case -791633789:
                if (type.equals(StringDecoder.decode(new byte[]{}, 17))) {
                    index = 2;
                }
                break;
            case -791633788:
                if (type.equals(ByteStringDecoder.decode(new byte[]{}, 148))) {
                    index = 3;
                }
                break;
            case -791633787:
                if (type.equals(ByteStringDecoder.decode(new byte[]{}, 130))) {
                    index = 6;
                }
                break;
            case -791633786:
                if (type.equals(StringDecoder.decode(new byte[]{}, 208))) {
                    index = 7;
                }
                break;
            case 1733928085:
                if (type.equals(StringDecoder.decode(new byte[]{}, 115))) {
                    index = 0;
                }
                break;
            case 1733928086:
                if (type.equals(ByteStringDecoder.decode(new byte[]{}, 78))) {
                    index = 1;
                }
                break;
            case 1733928087:
                if (type.equals(ByteStringDecoder.decode(new byte[]{}, 130))) {
                    index = 4;
                }
                break;
            case 1733928088:
                if (type.equals(StringDecoder.decode(new byte[]{}, 15))) {
                    index = 5;
                }
                break;
            default:
                break;
        }
        // Any index outside 0 to 3, including -1 for an unmatched type, keeps height as the
        // driving dimension.
        if (index != 0 && index != 1 && index != 2 && index != 3) {
            if (index != 4 && index != 5) {
                // Unmatched types and indices 6 and 7 raise height to at least 1000. For example,
                // a height of 800 becomes 1000, and width becomes 1000 * 9 / 16 = 562, with
                // integer division dropping .5.
                if (height < 1000) {
                    height = 1000;
                }
            } else if (height < 650) {
                height = 650;
            }
            // The incoming width is thrown away on this path, and only the clamped height sets the
            // result.
            width = height * 9 / 16;
        } else {
            // For indices 0 to 3, width drives the result and is raised to at least 650, while the
            // incoming height is ignored. A width of 1080 stays as it is and gives a height of
            // 1080 * 9 / 16 = 607.
            if (width < 650) {
                width = 650;
            }
            // The multiplication comes before the integer division so the fraction is truncated
            // only once. For example, 650 * 9 / 16 = 5850 / 16 = 365.
            height = width * 9 / 16;
        }
        // The reassigned parameters are local copies, so the caller sees the new values only
        // through this array: width at index 0 and height at index 1.
        return new int[]{width, height};
    }
}
