package de.zenvimex.logistics.habbl.work.helper.notification;

/**
 * Wichtigkeit von Benachrichtigungen
 * <p>
 * Unspecified
 * Keine -> Ohne Ton
 * Sehr gering -> Ohne Ton, nur in Statusleiste sichtbar
 * Gering -> Ohne Ton, ohne Benachrichtigung
 * Normal -> Mit Ton und wird Angezeigt
 * Hoch -> Mit Ton, erscheint als heads-up Benachrichtigung
 */
public enum Importance {
    /**
     * Order runs from unspecified through least to most intrusive, so code relying on ordinal()
     * depends on this sequence.
     */
    UNSPECIFIED, NONE, MIN, LOW, DEFAULT, HIGH
}
