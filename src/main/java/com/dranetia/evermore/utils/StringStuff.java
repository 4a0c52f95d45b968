/*
 * Static helpers for strings and the legacy collections Vector, Hashtable and Enumeration. They
 * split and join on single-character separators, parse key/value text, make null-tolerant checks
 * and comparisons, and substitute tokens. formatStr runs replaceAll once for each entry of the
 * shared substitute table, and getVals calls split twice. The only shared state is that public
 * static table, which the static initializer fills once.
 */
package com.dranetia.evermore.utils;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class StringStuff {

    /**
     * Public and mutable, so any entry put here is applied by every later formatStr call; keys are
     * the colon-prefixed tokens and values are the literal text they become.
     */
    public static Hashtable substitute = new Hashtable();

    /** escape tokens replaced by formatStr */
    static {
        substitute.put(":sqt", "'");
        substitute.put(":til", "~");
        substitute.put(":pipe", "|");
        substitute.put(":comma", ",");
        substitute.put(":amp", "&");
        substitute.put(":pipe", "|");
        substitute.put(":lt", "<");
        substitute.put(":gt", ">");
        substitute.put(":lb", "{");
        substitute.put(":rb", "}");
        substitute.put(":lsq", "[");
        substitute.put(":rsq", "]");
        substitute.put(":eq", "=");
        substitute.put(":scol", ";");
        substitute.put(":nl", "\n");
        substitute.put(":lp", "(");
        substitute.put(":rp", ")");
        substitute.put(":col", ":");
        substitute.put(":hash", "#");
        substitute.put(":slash", "/");
    }

    /**
     * Linear scan that returns the index of the first element equal to tStr, or -1 when nothing
     * matches or the array is empty. Null elements never match, while a null tStr throws
     * NullPointerException on the first element.
     */
    public static int arrayContains(String[] strArray, String tStr) {
        int i = 0;
        while (true) {
            if (i >= strArray.length) {
                return -1;
            }
            if (tStr.equals(strArray[i])) {
                return i;
            }
            i++;
        }
    }

    /**
     * Fills all of daStr from saStr starting at offset, so saStr needs at least offset +
     * daStr.length elements. For example, offset 2 with a daStr of length 3 copies saStr[2], [3]
     * and [4].
     */
    public static void arrayCpy(String[] saStr, String[] daStr, int offset) {
        for (int i = 0; i < daStr.length; i++) {
            daStr[i] = saStr[i + offset];
        }
    }

    /**
     * Order-sensitive equality: the sizes must match, then each position is compared with equals,
     * and two nulls at the same index count as equal. Two empty Vectors are equal.
     */
    public static boolean compareElements(Vector v1, Vector v2) {
        int len;
        if (v1.size() == v2.size()) {
            len = v1.size();
        } else {
            return false;
        }
        for (int i = 0; i < len; i++) {
            Object e1 = v1.elementAt(i);
            if (e1 == null ? v2.elementAt(i) != null : !e1.equals(v2.elementAt(i))) {
                return false;
            }
        }
        return true;
    }


    /**
     * Applies replaceAll once per key in the Hashtable's enumeration order, which Hashtable does
     * not define. Because ':col' yields a colon, input such as ':colnl' becomes a newline only if
     * ':nl' is applied after ':col'.
     */
    public static String formatStr(String inputStr) {
        Enumeration src = substitute.keys();
        while (src.hasMoreElements()) {
            String key = (String) src.nextElement();
            inputStr = replaceAll(inputStr, key, (String) substitute.get(key));
        }
        return inputStr;
    }


    public static Vector fromArray(String[] strings) {
        Vector vect = new Vector();
        for (int i = 0; i < strings.length; i++) {
            vect.addElement(strings[i]);
        }
        return vect;
    }

    public static int getCountOf(String str, char ch) {
        char[] sch = str.toCharArray();
        if (sch.length <= 0) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < sch.length; i++) {
            if (sch[i] == ch) {
                count++;
            }
        }
        return count;
    } //end getCountOf


    public static Vector getElements(Hashtable hashtable) {
        Vector vector = new Vector();
        Enumeration enumeration = hashtable.elements();
        while (enumeration.hasMoreElements()) {
            vector.addElement(enumeration.nextElement());
        }
        return vector;
    }


    /**
     * StoE separates entries and EtoS separates a key from its value: getVals("a=1;b=2", '=', ';')
     * splits into "a=1" and "b=2" and maps a to 1 and b to 2. Entries without EtoS are dropped and
     * parts after the second are ignored. A repeated key keeps its last value, and input of two
     * characters or fewer yields an empty table.
     */
    public static Hashtable getVals(String str, char EtoS, char StoE) {
        Hashtable hashtable = new Hashtable();
        String strArray[] = new String[0];
        if (str.length() > 2) {
            strArray = split(str, StoE);
        }

        for (int i = 0; i < strArray.length; i++) {
            String s2[] = split(strArray[i], EtoS);

            if (s2.length > 1) {
                hashtable.put(s2[0], s2[1]);
            }
        }
        return hashtable;
    }

    /**
     * Upper-cases the first character and lower-cases the rest, so "hELLO" becomes "Hello". Null
     * passes through, but an empty string throws because substring(0, 1) needs one character.
     */
    public static String initCap(String s) {
        if (s != null) {
            s = s.substring(0, 1).toUpperCase() + s.substring(1, s.length()).toLowerCase();
        }
        return s;
    }

    public static boolean isNotIndex(String inputStr) {
        return (!(inputStr.startsWith("^")) && !(inputStr.startsWith("$")));
    }

    /**
     * Whitespace-only text such as "  " counts as empty here, unlike isNotStringEmptyAllowSpace,
     * which rejects only null and "".
     */
    public static boolean isNotStringEmpty(String s) {
        boolean notEmpty = false;
        if (s != null && s.trim().length() > 0) {
            notEmpty = true;
        }
        return notEmpty;
    } // end fun.

    public static boolean isNotStringEmptyAllowSpace(String s) {
        boolean notEmpty = false;
        if (s != null && s.length() > 0) {
            notEmpty = true;
        }
        return notEmpty;
    } // end fun.

    public static boolean isdigit(char c) {
        return ((c <= '9') && (c >= '0'));
    }

    /**
     * True only for strings of at least six characters that are all ASCII digits, so "123456"
     * passes while "+123456" and "12 3456" fail.
     */
    public static boolean isTel(String string) {
        if (string.length() < 6) {
            return false;
        }

        int slen = string.length();

        for (int i = 0; i < slen; i++) {
            char character = string.charAt(i);

            if (!isdigit(character)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isValidEmail(String s) {
        if (s.lastIndexOf('.') > 2 && s.indexOf("@") > 0) {
            return true;
        }
        return false;
    }

    public static String join(Enumeration e, char sep) {
        return join(e, sep, "");
    }

    /**
     * Prefixes every element with sep and then drops the first character. A lone empty element
     * (joinStr ",") or no elements at all returns defaultStr, while a single "x" gives ",x" and
     * returns "x".
     */
    public static String join(Enumeration e, char sep, String defaultStr) {
        String joinStr = "";
        while (e.hasMoreElements()) {
            joinStr = joinStr + sep + e.nextElement();
        }
        return (joinStr.length() > 1) ? joinStr.substring(1) : defaultStr;
    }


    /**
     * Null elements are skipped. An empty Vector, or one holding only nulls, leaves joinStr empty,
     * and substring(1) then throws StringIndexOutOfBoundsException.
     */
    public static String join(Vector v, char sep) {
        String joinStr = "";
        for (int i = 0; i < v.size(); i++) {
            if (v.elementAt(i) != null) {
                joinStr = joinStr + sep + v.elementAt(i);
            }
        }
        return joinStr.substring(1);
    } //end join

    /**
     * Unlike the Vector form, this appends null elements as "null"; an empty array also throws
     * from substring(1).
     */
    public static String join(String[] s, char sep) {
        String joinStr = "";
        for (int i = 0; i < s.length; i++) {
            joinStr += sep + s[i];
        }
        return joinStr.substring(1);
    } //end join

    /**
     * Accepts true or yes in any letter case, and anything else is false. A null s throws
     * NullPointerException.
     */
    public static boolean parseBoolean(String s) {
        return s.toUpperCase().equals("TRUE") || s.toUpperCase().equals("YES");
    }


    public static void printArray(double[] d) {
        for (int i = 0; i < d.length; i++) {
        }
    }
    public static void printArray(int[] iArrray) {
        for (int i = 0; i < iArrray.length; i++) {
        }
    } //end

    public static void printArray(String[] s) {
        for (int i = 0; i < s.length; i++) {
        }
    } //end printArray

    /**
     * Literal, non-regex replacement: each match appends the text before it plus newStr, and src
     * is cut past the match. For example ("a:nlb", ":nl", "-") appends "a-", leaves "b" and
     * returns "a-b". old must be non-empty, since indexOf("") returns 0 and src would never
     * shrink.
     */
    public static String replaceAll(String src, String old, String newStr) {
        String replaced = "";
        int foundIn = src.indexOf(old);
        while (foundIn > -1) {
            replaced += src.substring(0, foundIn) + newStr;
            src = src.substring(foundIn + old.length(), src.length());
            foundIn = src.indexOf(old);
        }
        replaced += src;
        return (replaced);
    } //end

    public static String reverse(String value) {
        StringBuffer sb;
        int len;
        len = value.length();
        sb = new StringBuffer();
        for (int j = len - 1; j > -1; j--) {
            sb.append(value.charAt(j));
        }
        return sb.toString();
    } //end reverse


    /**
     * Splits on every sep and keeps empty pieces: "a,,b" gives ["a", "", "b"], "a," gives ["a",
     * ""], and text without sep, including "", gives a one-element array.
     */
    public static String[] split(String s, char sep) {

        int indexOf, indexFrom = 0;

        Vector vStr = new Vector();
        indexOf = s.indexOf(sep);

        /** if input string contains a break string */
        if (indexOf > -1) {
            /** continue until there is no further break string */
            do {
                /** add the found part to the Vector */
                vStr.addElement(s.substring(indexFrom, indexOf));
                indexFrom = indexOf + 1;
                /** find the next break string */
                indexOf = s.indexOf(sep, indexFrom);
            } while (indexOf != -1);
        }
        // Adds the text after the last separator; when there is none, lastIndexOf returns -1, so
        // the whole string is added.
        vStr.addElement(s.substring(s.lastIndexOf(sep) + 1, s.length()));
        /** initializing the array */
        String strArray[] = new String[vStr.size()];
        /** copy all elements into the array */
        vStr.copyInto(strArray);
        return strArray;
    }

    public static Vector splitToVector(String s, char sep) {

        int indexOf, indexFrom = 0;

        Vector vStr = new Vector();
        indexOf = s.indexOf(sep);

        /** if input string contains a break string */
        if (indexOf > -1) {
            /** continue until there is no further break string */
            do {
                /** add the found part to the Vector */
                vStr.addElement(s.substring(indexFrom, indexOf));
                indexFrom = indexOf + 1;
                /** find the next break string */
                indexOf = s.indexOf(sep, indexFrom);
            } while (indexOf != -1);
        }
        vStr.addElement(s.substring(s.lastIndexOf(sep) + 1, s.length()));

        return vStr;
    }


    /**
     * Two nulls count as a match, and a single null as a mismatch.
     */
    public static boolean startsWith(String s1, String s2) {
        if (s1 == null && s2 == null) {
            return true;
        }
        return s1 != null && s2 != null && s1.startsWith(s2);
    }

    /**
     * Two nulls are equal; a null and a non-null are not, in either order.
     */
    public static boolean strEqual(String string1, String string2) {
        if (string1 == null && string2 == null) {
            return true;
        }
        return string1 != null && string1.equals(string2);
    }


    /**
     * Shortens only when s1 has more than len + 2 characters, so the two-dot suffix never makes
     * the result longer. With len 5, "abcdefgh" (8 > 7) becomes "abcde..", while "abcdefg" (7) is
     * returned unchanged.
     */
    public static String terminate(String s1, int len) {
        if ((s1 != null) && (s1.length() > (len + 2))) {
            return s1.substring(0, len) + "..";
        }
        return s1;
    }



    /**
     * Stricter than parseBoolean: only TRUE in any letter case counts, and null gives false
     * instead of throwing.
     */
    public static boolean toBool(String value) {
        boolean result = false;
        if (value != null) {
            result = (value.toUpperCase().equals("TRUE"));
        }//if
        return result;
    } //end toBool

    public static String[] tokenize(String s) {

        /* check argument string for null value */
        if (s == null) {s = "";}
        Vector vStr = new Vector();
        StringBuffer strBuf = new StringBuffer(s);
        StringBuffer newStrBuf = new StringBuffer();
        if (strBuf.length() <= 0) {
            if (newStrBuf.length() > 0) {
                vStr.addElement(newStrBuf.toString());
            } //end if
            String[] strArray = new String[vStr.size()];
            vStr.copyInto(strArray);
            return strArray;
        } //end if
        char newC = strBuf.charAt(0);
        if ((newC == ' ')
                || (newC == ',')
                || (newC == '\n')
                || (newC == '\t')
                ) {
            vStr.addElement(newStrBuf.append(newC).toString());
            newStrBuf = new StringBuffer();
        } //end if
        return null;
    } //end tokenize

    /**
     * Each element is cast to String, so any other element type throws ClassCastException; null
     * elements stay null.
     */
    public static String[] vectorToArray(Vector strV) {
        String ss[] = new String[strV.size()];
        for (int i = 0; i < ss.length; i++) {
            ss[i] = (String) strV.elementAt(i);
        }
        return (ss);
    } //end fun.


} // end class
