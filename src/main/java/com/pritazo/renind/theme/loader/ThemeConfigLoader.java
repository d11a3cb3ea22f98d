/*
 * Reads theme definitions from the bundled assets into Theme objects the first time it is called
 * and hands the list to ThemeSaveTask; a preference flag makes every later call return at once.
 * Each Theme element starts a new object with a fresh random id, child elements fill its fields,
 * and the closing Theme tag adds it to the list.
 */
package com.pritazo.renind.theme.loader;

import android.graphics.Color;

import com.pritazo.renind.AlarmClockApplication;
import com.pritazo.renind.ErrorLogger;
import com.pritazo.renind.theme.bean.Theme;
import com.pritazo.renind.theme.task.ThemeSaveTask;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Parses the bundled theme/config.xml into Theme objects once per install and passes them to
 * ThemeSaveTask.
 */
public class ThemeConfigLoader {

    public static void loadThemes() {
        if (AlarmClockApplication.getPreferences().getThemeLoadedPreference().get()) {
            return;
        }

        // The flag is stored before parsing, so a call after a failed parse still returns early.
        AlarmClockApplication.getPreferences().getThemeLoadedPreference().put(true);

        InputStream input = null;
        try {
            List<Theme> themes = new ArrayList<>();
            // Placeholder so child tags found before any Theme element have a target; the first
            // Theme start tag replaces it.
            Theme theme = new Theme();
            XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
            pullParserFactory.setNamespaceAware(true);
            XmlPullParser parser = pullParserFactory.newPullParser();
            input = AlarmClockApplication.getContext().getResources().getAssets().open("theme/config.xml");
            parser.setInput(input, "UTF-8");
            for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                switch (type) {
                    case XmlPullParser.START_TAG:
                        if (parser.getName().equals("Theme")) {
                            theme = new Theme();
                            // Ids are random UUIDs, so the same entry gets a different id on each
                            // parse.
                            theme.setId(UUID.randomUUID().toString());
                        } else if (parser.getName().equals("Type")) {
                            // nextText consumes up to the element's end tag, so child end tags
                            // never reach the END_TAG case below.
                            String val = parser.nextText();
                            theme.setType(Integer.valueOf(val));
                        } else if (parser.getName().equals("ContentColor")) {
                            String val = parser.nextText();
                            // Color.parseColor accepts forms such as "#RRGGBB" and throws on
                            // unrecognised text, as Integer.valueOf does on non-numbers; either
                            // one aborts the whole load.
                            theme.setContentColor(Color.parseColor(val));
                        } else if (parser.getName().equals("DateColor")) {
                            String val = parser.nextText();
                            theme.setDateColor(Color.parseColor(val));
                        } else if (parser.getName().equals("More")) {
                            String val = parser.nextText();
                            theme.setMore(val);
                        } else if (parser.getName().equals("ShowListBackground")) {
                            String val = parser.nextText();
                            theme.setShowListBackground(Integer.valueOf(val));
                        } else if (parser.getName().equals("SelectListBackground")) {
                            String val = parser.nextText();
                            theme.setSelectListBackground(val);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (parser.getName().equals("Theme")) {
                            themes.add(theme);
                        }
                    break;
                }
            }

            // Saving happens only after the whole document has parsed, so a single bad entry means
            // no themes are saved.
            new ThemeSaveTask().execute(themes);
        } catch (Exception e) {
            ErrorLogger.log(e);
        } finally {
            try {
                if (input != null) input.close();
            } catch (IOException e) {
                ErrorLogger.log(e);
            }
        }
    }
}
