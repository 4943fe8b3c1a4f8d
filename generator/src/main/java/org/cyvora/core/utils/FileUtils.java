/*
 * Reads and writes JSON in UTF-8 through one shared pretty-printing Gson, and clears a path
 * recursively.
 */
package org.cyvora.core.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class FileUtils {

    /**
     * Gson instances are thread-safe, so one instance serves every call.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    public static <T> T readJson(InputStream in, Class<T> type) throws IOException {
        // try-with-resources closes the reader, and with it the stream the caller passed in.
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return GSON.fromJson(reader, type);
        }
    }

    public static void writeToJson(Object obj, File file) throws IOException {
        // newBufferedWriter creates or truncates the file, so earlier content is replaced.
        try (Writer writer = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
            GSON.toJson(obj, writer);
        }
    }

    /**
     * Clears what is at the path: a folder is emptied and kept, a file is deleted, and a missing
     * path is left alone.
     */
    public static void deleteAllAt(File file) throws IOException {
        // listFiles gives null for a plain file or a missing path, and that null selects the
        // single-delete branch.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAllAt(child);
                // The child is deleted after its own contents, because a folder must be empty to
                // be deleted; the top folder is never deleted.
                Files.deleteIfExists(child.toPath());
            }
        } else {
            // deleteIfExists returns quietly when nothing is there.
            Files.deleteIfExists(file.toPath());
        }
    }
}
