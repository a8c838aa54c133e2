// Stand-in for the app's backend (and the WeChat web API): the course catalogue read from catalog.json.
package com.alronix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The catalogue: courses (video and meditation) with their lessons, home sections, teachers,
 * meditation categories, classroom links and VIP cards. "static/..." addresses become absolute.
 */
class Catalog {

    final JsonObject root;
    final Map<String, JsonObject> courses = new LinkedHashMap<>();
    final Map<String, JsonObject> teachers = new LinkedHashMap<>();
    final Map<String, JsonObject> categories = new LinkedHashMap<>();
    final Map<String, JsonObject> cards = new LinkedHashMap<>();

    Catalog(String file, String base) throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
        root = absolute(JsonParser.parseString(text), base).getAsJsonObject();
        for (JsonElement c : root.getAsJsonArray("courses")) {
            addCourse(c.getAsJsonObject());
        }
        for (JsonElement m : root.getAsJsonArray("relax")) {
            categories.put(id(m), m.getAsJsonObject());
            for (JsonElement c : m.getAsJsonObject().getAsJsonArray("courses")) {
                addCourse(c.getAsJsonObject());
            }
        }
        for (JsonElement t : root.getAsJsonArray("teachers")) {
            teachers.put(id(t), t.getAsJsonObject());
        }
        for (JsonElement v : root.getAsJsonArray("vipCards")) {
            cards.put(id(v), v.getAsJsonObject());
        }
    }

    private void addCourse(JsonObject c) {
        JsonArray lessons = c.getAsJsonArray("lessons");
        for (int i = 0; i < lessons.size(); i++) {
            JsonObject l = lessons.get(i).getAsJsonObject();
            l.add("courseId", c.get("id"));
            l.addProperty("sort", i);
            if (!l.has("coverUrl")) {
                l.add("coverUrl", c.get("coverUrl"));
            }
        }
        c.addProperty("lessonNum", lessons.size());
        courses.put(id(c), c);
    }

    private static String id(JsonElement e) {
        return e.getAsJsonObject().get("id").getAsString();
    }

    private static JsonElement absolute(JsonElement e, String base) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                en.setValue(absolute(en.getValue(), base));
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                a.set(i, absolute(a.get(i), base));
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("static/")) {
            return new JsonPrimitive(base + e.getAsString());
        }
        return e;
    }

    /** A copy of the named members of src (absent ones are left out). */
    static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            if (src.has(k)) {
                o.add(k, src.get(k).deepCopy());
            }
        }
        return o;
    }

    /** Course card of the lists (CourseListBean, YogaTeacherLessonBean, CoureListBean). */
    JsonObject card(String courseId) {
        return pick(courses.get(courseId), "id", "name", "coverUrl", "isQuality", "isVIP");
    }

    JsonArray cards(JsonArray courseIds) {
        JsonArray a = new JsonArray();
        for (JsonElement id : courseIds) {
            a.add(card(id.getAsString()));
        }
        return a;
    }

    JsonObject teacher(String teacherId) {
        return pick(teachers.get(teacherId), "id", "name", "introduction", "label", "fansNumber", "headImg");
    }

    /** homeExercise/v2 and homeShaping/v2: recommended row and sub-classes with their courses. */
    JsonObject section(String name) {
        JsonObject s = root.getAsJsonObject(name);
        JsonArray rec = new JsonArray();
        for (JsonElement id : s.getAsJsonArray("recommendCourse")) {
            rec.add(pick(courses.get(id.getAsString()), "id", "name", "introductionText", "coverUrl", "recommendedBackgroundUrl"));
        }
        JsonArray sub = new JsonArray();
        for (JsonElement e : s.getAsJsonArray("subclassCourse")) {
            JsonObject o = pick(e.getAsJsonObject(), "id", "name");
            o.add("courseList", cards(e.getAsJsonObject().getAsJsonArray("courses")));
            sub.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("recommendCourse", rec);
        d.add("subclassCourse", sub);
        return d;
    }
}
