/*
 * Gson target for a "bookFile" array whose items each hold one file path, read from the
 * "file_path" key.
 */
package com.zalmerex.app.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Pdf {
    private List<BookFileEntity> bookFile;

    public List<BookFileEntity> getBookFile() {
        return bookFile;
    }

    public static class BookFileEntity {
        @SerializedName("file_path")
        private String filePath;

        public String getFilePath() {
            return filePath;
        }
    }
}
