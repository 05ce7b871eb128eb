// Stand-in for the Rabbit converter (org.rabbitconverter.rabbit): converts Myanmar text between the
// Zawgyi font encoding and Unicode, written from the two encodings.
//
// Zawgyi keeps text in visual order (the e vowel and medial ra are typed before their consonant,
// kinzi after it) and gives glyph variants their own code points (stacked consonants, short and
// tall forms, ligatures such as ha with u). Unicode keeps each syllable in logical order: kinzi,
// consonant, stacked consonant, medials ya ra wa ha, e, upper vowels, lower vowels, aa, anusvara,
// dot below, asat, visarga. Both directions split the text into syllables (a base letter and the
// marks that belong to it), map each code point, and write the syllable in the other order.
package org.rabbitconverter.rabbit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Rabbit {

    /** Kinzi (Unicode nga, asat, virama) while a syllable is put together. */
    private static final char KINZI = '\uE000';
    private static final String KINZI_UNI = "\u1004\u103A\u1039";
    private static final char VIRAMA = '\u1039';

    // Zawgyi code point -> Unicode text, for the code points that differ.
    private static final String[] ZG = new String[0xA0];

    // Unicode stacked consonant (after the virama) -> Zawgyi stacked glyph.
    private static final char[] STACK_ZG = new char[0x22];

    static {
        z(0x1033, "\u102F");
        z(0x1034, "\u1030");
        z(0x1039, "\u103A");
        z(0x103A, "\u103B");
        z(0x103B, "\u103C");
        z(0x103C, "\u103D");
        z(0x103D, "\u103E");
        z(0x1064, String.valueOf(KINZI));
        z(0x106A, "\u1009");
        z(0x106B, "\u100A");
        z(0x106E, "\u100D\u1039\u100D");
        z(0x106F, "\u100D\u1039\u100E");
        z(0x107D, "\u103B");
        for (int c = 0x107E; c <= 0x1084; c++) {
            z(c, "\u103C");
        }
        z(0x1086, "\u103F");
        z(0x1087, "\u103E");
        z(0x1088, "\u103E\u102F");
        z(0x1089, "\u103E\u1030");
        z(0x108A, "\u103D\u103E");
        z(0x108B, KINZI + "\u102D");
        z(0x108C, KINZI + "\u102E");
        z(0x108D, KINZI + "\u1036");
        z(0x108E, "\u102D\u1036");
        z(0x108F, "\u1014");
        z(0x1090, "\u101B");
        z(0x1091, "\u100F\u1039\u100D");
        z(0x1092, "\u100B\u1039\u100C");
        z(0x1094, "\u1037");
        z(0x1095, "\u1037");
        z(0x1096, "\u1039\u1010\u103D");
        z(0x1097, "\u100B\u1039\u100B");
        // stacked consonants: Zawgyi glyph, the consonant it stacks
        int[][] stacks = {
                {0x1060, 0x1000}, {0x1061, 0x1001}, {0x1062, 0x1002}, {0x1063, 0x1003},
                {0x1065, 0x1005}, {0x1066, 0x1006}, {0x1067, 0x1006}, {0x1068, 0x1007},
                {0x1069, 0x1008}, {0x106C, 0x100B}, {0x106D, 0x100C}, {0x1070, 0x100F},
                {0x1071, 0x1010}, {0x1072, 0x1010}, {0x1073, 0x1011}, {0x1074, 0x1011},
                {0x1075, 0x1012}, {0x1076, 0x1013}, {0x1077, 0x1014}, {0x1078, 0x1015},
                {0x1079, 0x1016}, {0x107A, 0x1017}, {0x107B, 0x1018}, {0x1093, 0x1018},
                {0x107C, 0x1019}, {0x1085, 0x101C}};
        for (int[] s : stacks) {
            z(s[0], "\u1039" + (char) s[1]);
            if (STACK_ZG[s[1] - 0x1000] == 0) {
                STACK_ZG[s[1] - 0x1000] = (char) s[0];
            }
        }
    }

    private static void z(int zawgyi, String unicode) {
        ZG[zawgyi - 0x1000] = unicode;
    }

    private static boolean isConsonant(char c) {
        return c >= '\u1000' && c <= '\u1021';
    }

    private static boolean isBase(char c) {
        return isConsonant(c) || (c >= '\u1023' && c <= '\u102A') || c == '\u103F'
                || (c >= '\u104C' && c <= '\u104F');
    }

    /** Unicode dependent signs: vowels, anusvara, dot below, visarga, asat and the medials. */
    private static boolean isMark(char c) {
        return (c >= '\u102B' && c <= '\u1038') || (c >= '\u103A' && c <= '\u103E');
    }

    // ---------------------------------------------------------------- Zawgyi to Unicode

    public static String zg2uni(String input) {
        if (input == null) {
            return null;
        }
        StringBuilder mapped = new StringBuilder(input.length() + 8);
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            String u = c >= '\u1000' && c < '\u10A0' ? ZG[c - 0x1000] : null;
            if (u != null) {
                mapped.append(u);
            } else {
                mapped.append(c);
            }
        }
        String s = mapped.toString();

        StringBuilder out = new StringBuilder(s.length() + 8);
        List<String> prefix = new ArrayList<>();
        Syllable syllable = null;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            char next = i + 1 < s.length() ? s.charAt(i + 1) : 0;
            if (c == VIRAMA && isConsonant(next)) {
                if (syllable != null) {
                    syllable.marks.add("" + c + next);
                } else {
                    out.append(c).append(next);
                }
                i++;
                continue;
            }
            // Zawgyi text often has the digits zero and seven for the letters wa and ra.
            if ((c == '\u1040' || c == '\u1047')
                    && (!prefix.isEmpty() || (isMark(next) && next != '\u1031' && next != '\u103C'))) {
                c = c == '\u1040' ? '\u101D' : '\u101B';
            }
            if (isBase(c)) {
                flushUni(syllable, out);
                syllable = new Syllable(c);
                syllable.marks.addAll(prefix);
                prefix.clear();
            } else if (c == '\u1031' || c == '\u103C') {
                // written before the consonant they belong to
                flushUni(syllable, out);
                syllable = null;
                prefix.add(String.valueOf(c));
            } else if ((isMark(c) || c == KINZI) && syllable != null) {
                syllable.marks.add(String.valueOf(c));
            } else {
                flushUni(syllable, out);
                syllable = null;
                for (String p : prefix) {
                    out.append(p);
                }
                prefix.clear();
                out.append(c == KINZI ? KINZI_UNI : String.valueOf(c));
            }
        }
        flushUni(syllable, out);
        for (String p : prefix) {
            out.append(p);
        }
        return out.toString();
    }

    private static int uniRank(String mark) {
        char c = mark.charAt(0);
        if (mark.length() > 1) {
            return 2; // stacked consonant
        }
        switch (c) {
            case '\u103B': return 3;
            case '\u103C': return 4;
            case '\u103D': return 5;
            case '\u103E': return 6;
            case '\u1031': return 7;
            case '\u102D': case '\u102E': case '\u1032': return 8;
            case '\u102F': case '\u1030': return 9;
            case '\u102B': case '\u102C': return 10;
            case '\u1036': return 11;
            case '\u1037': return 12;
            case '\u103A': return 13;
            case '\u1038': return 14;
            default: return 15;
        }
    }

    private static void flushUni(Syllable syllable, StringBuilder out) {
        if (syllable == null) {
            return;
        }
        List<String> marks = syllable.marks;
        boolean kinzi = marks.remove(String.valueOf(KINZI));
        final int[] rank = new int[marks.size()];
        boolean onlyPrefixBefore = true;
        for (int j = 0; j < marks.size(); j++) {
            String m = marks.get(j);
            rank[j] = uniRank(m);
            // An asat right after the consonant and before u or uu is a contraction (as in
            // kyun-nu-pa): it stays before the vowel.
            if (m.equals("\u103A") && onlyPrefixBefore && j + 1 < marks.size()
                    && (marks.get(j + 1).equals("\u102F") || marks.get(j + 1).equals("\u1030"))) {
                rank[j] = 1;
            }
            onlyPrefixBefore &= m.equals("\u1031") || m.equals("\u103C");
        }
        List<Integer> order = new ArrayList<>();
        for (int j = 0; j < marks.size(); j++) {
            order.add(j);
        }
        Collections.sort(order, new Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                return rank[a] - rank[b];
            }
        });
        List<String> sorted = new ArrayList<>();
        for (int j : order) {
            String m = marks.get(j);
            // drop a sign typed twice
            if (m.length() > 1 || sorted.isEmpty() || !sorted.get(sorted.size() - 1).equals(m)) {
                sorted.add(m);
            }
        }
        char base = syllable.base;
        if (base == '\u1025' && sorted.remove("\u102E")) {
            base = '\u1026';
        } else if (base == '\u1025' && !sorted.isEmpty()
                && (sorted.get(0).equals("\u103A") || sorted.get(0).equals("\u102C") || sorted.get(0).length() > 1)) {
            base = '\u1009';
        }
        if (kinzi) {
            out.append(KINZI_UNI);
        }
        out.append(base);
        for (String m : sorted) {
            out.append(m);
        }
    }

    // ---------------------------------------------------------------- Unicode to Zawgyi

    public static String uni2zg(String input) {
        if (input == null) {
            return null;
        }
        StringBuilder out = new StringBuilder(input.length() + 8);
        Syllable syllable = null;
        boolean kinzi = false;
        int n = input.length();
        for (int i = 0; i < n; i++) {
            char c = input.charAt(i);
            if (c == '\u1004' && i + 3 < n && input.charAt(i + 1) == '\u103A' && input.charAt(i + 2) == VIRAMA
                    && isConsonant(input.charAt(i + 3))) {
                flushZg(syllable, out);
                syllable = null;
                kinzi = true;
                i += 2;
            } else if (c == VIRAMA && i + 1 < n && isConsonant(input.charAt(i + 1)) && syllable != null) {
                syllable.marks.add("" + c + input.charAt(i + 1));
                i++;
            } else if (isBase(c)) {
                flushZg(syllable, out);
                syllable = new Syllable(c);
                syllable.kinzi = kinzi;
                kinzi = false;
            } else if (isMark(c) && syllable != null) {
                syllable.marks.add(String.valueOf(c));
            } else {
                flushZg(syllable, out);
                syllable = null;
                out.append(c);
            }
        }
        flushZg(syllable, out);
        return out.toString();
    }

    private static final String WIDE = "\u1000\u1003\u1006\u100F\u1010\u1011\u1018\u101A\u101C\u101E\u101F\u1021";

    private static void flushZg(Syllable syllable, StringBuilder out) {
        if (syllable == null) {
            return;
        }
        List<String> m = new ArrayList<>(syllable.marks);
        char base = syllable.base;
        if (base == '\u1026') {
            base = '\u1025';
            m.add(0, "\u102E");
        }
        // consonant pairs that Zawgyi writes as one glyph
        if (!m.isEmpty() && m.get(0).length() > 1) {
            String pair = "" + base + m.get(0).charAt(1);
            char joined = pair.equals("\u100D\u100D") ? '\u106E' : pair.equals("\u100D\u100E") ? '\u106F'
                    : pair.equals("\u100F\u100D") ? '\u1091' : pair.equals("\u100B\u100C") ? '\u1092'
                    : pair.equals("\u100B\u100B") ? '\u1097' : 0;
            if (joined != 0) {
                base = joined;
                m.remove(0);
            }
        }
        boolean stack = false;
        for (String x : m) {
            stack |= x.length() > 1;
        }
        boolean ya = m.contains("\u103B");
        boolean ra = m.contains("\u103C");
        boolean wa = m.contains("\u103D");
        boolean ha = m.contains("\u103E");
        boolean lower = m.contains("\u102F") || m.contains("\u1030");
        boolean upper = syllable.kinzi || m.contains("\u102D") || m.contains("\u102E") || m.contains("\u1032")
                || m.contains("\u1036");

        if (m.contains("\u1031")) {
            out.append('\u1031');
        }
        if (ra) {
            boolean wide = WIDE.indexOf(base) >= 0;
            out.append(wide ? (upper ? '\u1080' : '\u107E') : (upper ? '\u1081' : '\u103B'));
        }
        if (base == '\u1014' && (lower || wa || ha || stack)) {
            out.append('\u108F');
        } else if (base == '\u101B' && lower) {
            out.append('\u1090');
        } else {
            out.append(base);
        }
        if (syllable.kinzi) {
            if (m.remove("\u102D")) {
                out.append('\u108B');
            } else if (m.remove("\u102E")) {
                out.append('\u108C');
            } else if (m.remove("\u1036")) {
                out.append('\u108D');
            } else {
                out.append('\u1064');
            }
        }
        boolean tallU = ya || ra || stack;
        boolean[] used = new boolean[m.size()];
        for (int j = 0; j < m.size(); j++) {
            String x = m.get(j);
            if (used[j]) {
                continue;
            }
            if (x.length() > 1) {
                char c = x.charAt(1);
                char glyph = STACK_ZG[c - 0x1000];
                if (glyph != 0) {
                    out.append(glyph);
                } else {
                    out.append(VIRAMA).append(c);
                }
                continue;
            }
            switch (x.charAt(0)) {
                case '\u1031':
                case '\u103C':
                    break; // written before the consonant
                case '\u103A':
                    out.append('\u1039');
                    break;
                case '\u103B':
                    out.append(wa || ha ? '\u107D' : '\u103A');
                    break;
                case '\u103D':
                    out.append(ha ? '\u108A' : '\u103C');
                    break;
                case '\u103E':
                    if (wa) {
                        break; // joined with wa above
                    }
                    if (use(m, used, "\u102F")) {
                        out.append('\u1088');
                    } else if (use(m, used, "\u1030")) {
                        out.append('\u1089');
                    } else {
                        out.append('\u103D');
                    }
                    break;
                case '\u102D':
                    if (use(m, used, "\u1036")) {
                        out.append('\u108E');
                    } else {
                        out.append('\u102D');
                    }
                    break;
                case '\u102F':
                    out.append(tallU ? '\u1033' : '\u102F');
                    break;
                case '\u1030':
                    out.append(tallU ? '\u1034' : '\u1030');
                    break;
                case '\u1037':
                    if (syllable.base == '\u101B') {
                        out.append('\u1095');
                    } else if (lower || wa || ha || syllable.base == '\u1014') {
                        out.append('\u1094');
                    } else {
                        out.append('\u1037');
                    }
                    break;
                default:
                    out.append(x);
                    break;
            }
        }
    }

    /** Marks the first unused sign x as written; false when there is none. */
    private static boolean use(List<String> marks, boolean[] used, String x) {
        for (int j = 0; j < marks.size(); j++) {
            if (!used[j] && marks.get(j).equals(x)) {
                used[j] = true;
                return true;
            }
        }
        return false;
    }

    private static class Syllable {
        final char base;
        final List<String> marks = new ArrayList<>();
        boolean kinzi;

        Syllable(char base) {
            this.base = base;
        }
    }
}
