package com.rallano.octopus.engine;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rallano.octopus.api.IScriptUi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN for the view part of the Octopus script engine, which the engine program lends to the
 * host app to run in the app's process (the real engine can't be had). It builds, as plain views,
 * what a script's folder (see OctopusEngineService) holds: intro.txt, the introduction, as text;
 * config.txt, the config settings, one "key=label=default" a line, a default of true or false
 * giving a check box and any other an input field. Saving writes the values shown into the
 * folder's config.values ("key=value" lines), which later views show instead of the defaults;
 * resetting deletes that file and shows the defaults again.
 */
public class OctopusScriptUi implements IScriptUi {
    public static final String INTRO_FILE = "intro.txt";
    public static final String CONFIG_FILE = "config.txt";
    public static final String VALUES_FILE = "config.values";

    private File dir;
    private View introView;
    private View configView;
    private final List<String[]> items = new ArrayList<>();
    private final List<View> fields = new ArrayList<>();

    @Override
    public boolean prepare(Context context, String scriptDir, int width, int height) {
        File folder = scriptDir == null ? null : new File(scriptDir);
        if (folder == null || !new File(folder, OctopusEngineService.SCRIPT_FILE).isFile()) {
            return false;
        }
        if (folder.equals(dir)) {
            return true;
        }
        dir = folder;
        String intro = read(new File(folder, INTRO_FILE));
        introView = null;
        if (intro != null && intro.trim().length() > 0) {
            TextView text = text(context, intro.trim());
            introView = scroll(context, text);
        }
        items.clear();
        fields.clear();
        configView = null;
        String config = read(new File(folder, CONFIG_FILE));
        if (config == null) {
            return true;
        }
        Map<String, String> saved = values();
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        for (String line : config.split("\n")) {
            String[] item = line.trim().split("=", 3);
            if (item.length < 3) {
                continue;
            }
            String value = saved.containsKey(item[0]) ? saved.get(item[0]) : item[2];
            LinearLayout row = new LinearLayout(context);
            row.addView(text(context, item[1]), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            View field;
            if ("true".equals(item[2]) || "false".equals(item[2])) {
                CheckBox box = new CheckBox(context);
                box.setChecked("true".equals(value));
                field = box;
            } else {
                EditText edit = new EditText(context);
                edit.setSingleLine();
                edit.setText(value);
                field = edit;
            }
            row.addView(field, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            list.addView(row);
            items.add(item);
            fields.add(field);
        }
        if (!items.isEmpty()) {
            configView = scroll(context, list);
        }
        return true;
    }

    @Override
    public boolean hasConfigSettingsView() {
        return configView != null;
    }

    @Override
    public View getConfigSettingsView() {
        return configView;
    }

    @Override
    public View getIntroductionView() {
        return introView;
    }

    @Override
    public boolean saveConfig() {
        if (dir == null || items.isEmpty()) {
            return true;
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            out.append(items.get(i)[0]).append('=').append(value(fields.get(i))).append('\n');
        }
        try (FileOutputStream file = new FileOutputStream(new File(dir, VALUES_FILE))) {
            file.write(out.toString().getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public boolean resetConfig() {
        if (dir == null) {
            return false;
        }
        File values = new File(dir, VALUES_FILE);
        if (values.exists() && !values.delete()) {
            return false;
        }
        for (int i = 0; i < items.size(); i++) {
            View field = fields.get(i);
            if (field instanceof CheckBox) {
                ((CheckBox) field).setChecked("true".equals(items.get(i)[2]));
            } else {
                ((EditText) field).setText(items.get(i)[2]);
            }
        }
        return true;
    }

    private static String value(View field) {
        return field instanceof CheckBox ? String.valueOf(((CheckBox) field).isChecked())
                : ((EditText) field).getText().toString().trim();
    }

    private Map<String, String> values() {
        Map<String, String> map = new LinkedHashMap<>();
        String text = read(new File(dir, VALUES_FILE));
        for (String line : text == null ? new String[0] : text.split("\n")) {
            int eq = line.indexOf('=');
            if (eq > 0) {
                map.put(line.substring(0, eq), line.substring(eq + 1).trim());
            }
        }
        return map;
    }

    private static String read(File file) {
        try {
            return file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
        } catch (IOException e) {
            return null;
        }
    }

    private static TextView text(Context context, String s) {
        TextView text = new TextView(context);
        text.setText(s);
        text.setTextColor(Color.parseColor("#333333"));
        text.setPadding(24, 16, 24, 16);
        return text;
    }

    private static ScrollView scroll(Context context, View content) {
        ScrollView scroll = new ScrollView(context);
        scroll.setBackgroundColor(Color.WHITE);
        scroll.addView(content);
        return scroll;
    }
}
