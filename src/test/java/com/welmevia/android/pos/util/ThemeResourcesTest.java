/*
 * Scans the main Java sources for R.attr references and resolves each one in every Eng and Myan
 * style and in every theme that ThemeUtil's premium list offers. Each attribute must have a value,
 * strings must be non-blank, and drawables must load. A second test compares the English and
 * Myanmar Starman themes: the Myanmar strings must differ from the English ones and contain
 * Myanmar-block characters. It also checks that the pro theme list changes its labels with the
 * language but keeps the ids.
 */
package com.welmevia.android.pos.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.database.ThemeObj;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeResourcesTest {

    /** Every theme attribute that the sources read, by name. */
    private static Map<String, Integer> attrsTheCodeReads() throws Exception {
        // Captures the attribute name after each R.attr. reference, wherever it appears in a file.
        Pattern p = Pattern.compile("R\\.attr\\.([A-Za-z0-9_]+)");
        // A TreeSet drops repeated names and sorts them, so failures come out in a stable order.
        TreeSet<String> names = new TreeSet<>();
        // The path is relative to the working directory, so the test must run from the module
        // folder; otherwise Files.walk throws.
        try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
            for (Path f : files.filter(x -> x.toString().endsWith(".java")).collect(Collectors.toList())) {
                Matcher m = p.matcher(new String(Files.readAllBytes(f), StandardCharsets.UTF_8));
                while (m.find()) {
                    names.add(m.group(1));
                }
            }
        }
        Map<String, Integer> ids = new TreeMap<>();
        for (String n : names) {
            // The id is read by reflection, so a scanned name that has no R.attr field throws
            // NoSuchFieldException.
            ids.put(n, R.attr.class.getField(n).getInt(null));
        }
        return ids;
    }

    /** The Eng and Myan themes the settings can pick, and those the theme lists offer. */
    private static Map<String, Integer> themes(Context context) throws IllegalAccessException {
        Map<String, Integer> themes = new TreeMap<>();
        for (Field f : R.style.class.getFields()) {
            // Styles are picked by name prefix, so any new Eng or Myan style is covered
            // automatically.
            if (f.getName().startsWith("Theme_Eng_") || f.getName().startsWith("Theme_Myan_")) {
                themes.put(f.getName(), f.getInt(null));
            }
        }
        for (ThemeObj t : ThemeUtil.getPremiumThemeNameList(context)) {
            // The prefixes keep the list's action-bar and no-action-bar variants from replacing
            // each other or a style name.
            themes.put("list:" + t.getThemeNameID(), t.getThemeResourceNoActionBar());
            themes.put("list-bar:" + t.getThemeNameID(), t.getThemeResourceActionBar());
        }
        return themes;
    }

    private static Context themed(int style) {
        // Applies the style to a wrapper around the application, so each theme resolves without an
        // activity.
        return new ContextThemeWrapper(RuntimeEnvironment.getApplication(), style);
    }

    @Test
    public void everyThemeResolvesEveryAttributeTheCodeReads() throws Exception {
        Map<String, Integer> attrs = attrsTheCodeReads();
        // These lower bounds stop the test from passing with no attributes or themes at all.
        assertTrue(attrs.size() > 300);
        // This themed context is used only to build the theme lists.
        Map<String, Integer> themes = themes(themed(R.style.Theme_Eng_Blue));
        assertTrue(themes.size() >= 43);
        for (Map.Entry<String, Integer> theme : themes.entrySet()) {
            Context c = themed(theme.getValue());
            for (Map.Entry<String, Integer> attr : attrs.entrySet()) {
                String where = theme.getKey() + " / " + attr.getKey();
                TypedArray a = c.getTheme().obtainStyledAttributes(new int[]{attr.getValue()});
                TypedValue v = a.peekValue(0);
                // hasValue is false when the theme leaves the attribute undefined.
                assertTrue(where, a.hasValue(0));
                if (v.type == TypedValue.TYPE_STRING) {
                    assertFalse(where, a.getString(0).trim().isEmpty());
                } else if (v.resourceId != 0
                        && "drawable".equals(c.getResources().getResourceTypeName(v.resourceId))) {
                    assertNotNull(where, a.getDrawable(0));
                }
                // recycle releases the TypedArray before the next lookup.
                a.recycle();
            }
        }
    }

    @Test
    public void myanmarThemesGiveMyanmarWords() throws Exception {
        Context eng = themed(R.style.Theme_Eng_Starman_NoActionBar);
        Context myan = themed(R.style.Theme_Myan_Starman_NoActionBar);
        int words = 0;
        for (Map.Entry<String, Integer> attr : attrsTheCodeReads().entrySet()) {
            TypedValue v = new TypedValue();
            // With resolveRefs false, a value pointing to a resource stays a reference, so only
            // strings given inline in the theme are compared.
            eng.getTheme().resolveAttribute(attr.getValue(), v, false);
            if (v.type != TypedValue.TYPE_STRING) {
                continue;
            }
            String english = ThemeUtil.getString(eng, attr.getValue());
            String myanmar = ThemeUtil.getString(myan, attr.getValue());
            assertNotEquals(attr.getKey(), english, myanmar);
            // (?s) lets the dot match line breaks, and U+1000 to U+109F is the Myanmar Unicode
            // block.
            assertTrue(attr.getKey() + ": " + myanmar, myanmar.matches("(?s).*[\\u1000-\\u109F].*"));
            words++;
        }
        // Keeps the loop from passing when the filter skips nearly every attribute.
        assertTrue(words > 250);

        // The theme list labels follow the current theme's language.
        List<ThemeObj> engList = ThemeUtil.getProThemeNameList(eng);
        List<ThemeObj> myanList = ThemeUtil.getProThemeNameList(myan);
        // Index 2 is expected to be labelled "Blue" in English.
        assertEquals("Blue", engList.get(2).getThemeName());
        assertNotEquals(engList.get(2).getThemeName(), myanList.get(2).getThemeName());
        // Only the label changes with the language; the id stays the same.
        assertEquals(engList.get(2).getThemeNameID(), myanList.get(2).getThemeNameID());
    }
}
