/*
 * Holds two per-player maps read from one JSON file with Gson: whether the player is in kick mode
 * and, for each belt serial, the form last used. load empties both maps first, so each call
 * replaces the settings instead of merging them. The readers kickMode(UUID) and lastForm(UUID,
 * String) give false or null for a player the file does not name.
 */
package com.example.generichenshin.config;

import com.example.generichenshin.GenericHenshinMod;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/** Per-player settings from {@code generichenshin.json}; the README shows its form. */
public final class HenshinConfig {

    /** Players in kick mode. ServerPayloadHandlerMixin reads this field by name. */
    public static final Map<UUID, Boolean> kickMode = new ConcurrentHashMap<>();

    /**
     * Maps a player UUID to a map from belt serial to form id.
     */
    private static final Map<UUID, Map<String, String>> LAST_FORM = new ConcurrentHashMap<>();

    /**
     * Gson fills these components from the JSON keys kickMode and lastForm; a key that is absent
     * leaves its component null.
     */
    private record FileContent(Map<UUID, Boolean> kickMode, Map<UUID, Map<String, String>> lastForm) {}

    public static boolean kickMode(UUID player) {
        // A missing or null entry counts as false.
        return Boolean.TRUE.equals(kickMode.get(player));
    }

    public static String lastForm(UUID player, String serial) {
        Map<String, String> forms = LAST_FORM.get(player);
        return forms == null ? null : forms.get(serial);
    }

    /** Replaces the settings with the file's; a missing file leaves them empty. */
    public static void load(Path file) {
        // Clearing first means a reload drops every player who is no longer in the file.
        kickMode.clear();
        LAST_FORM.clear();
        if (!Files.exists(file)) return;
        try (Reader reader = Files.newBufferedReader(file)) {
            FileContent content = new Gson().fromJson(reader, FileContent.class);
            // Gson returns null for an empty file.
            if (content == null) return;
            if (content.kickMode() != null) kickMode.putAll(content.kickMode());
            if (content.lastForm() != null) LAST_FORM.putAll(content.lastForm());
        } catch (IOException e) {
            // Only I/O errors are caught here; malformed JSON raises Gson's unchecked exception to
            // the caller.
            GenericHenshinMod.LOGGER.warn("Could not read {}: {}", file, e.toString());
        }
    }
}
