/*
 * Gson target for a "chapter" array whose items carry an integer id and a name.
 */
package com.zalmerex.app.models;

import java.util.List;

public class Chapters {
    private List<ChapterEntity> chapter;

    public List<ChapterEntity> getChapter() {
        return chapter;
    }

    public static class ChapterEntity {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
