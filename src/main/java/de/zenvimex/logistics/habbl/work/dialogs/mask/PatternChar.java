/*
 * One position of an input mask: '#' marks a slot the user fills, and any other pattern char is
 * fixed text. setValue fills an empty slot, and consume takes a pending value back out.
 */
package de.zenvimex.logistics.habbl.work.dialogs.mask;

public final class PatternChar {
    private boolean hasValue;

    private boolean isInputSlot;
    private char pattern;
    private Character value;

    public PatternChar(Character value, char pattern) {
        this.value = value;
        this.pattern = pattern;

         // Example: ('5', '#') is a slot holding '5'; ('#', '#') is an empty slot; ('-', '-') is
         // fixed text whose value '-' is kept but never pending.
         this.isInputSlot = pattern == '#';
         this.hasValue = isInputSlot && value != null && !value.equals(pattern);
    }

    /**
     * Returns true and clears the value only when one was pending.
     */
    public final boolean consume() {
        if (hasValue) {
            this.hasValue = false;
            this.value = null;
            return true;
        }

        return false;
    }

    public final Character getValue() {
        return this.value;
    }

    public final boolean hasPendingValue() {
        return this.hasValue;
    }

    public final char getPattern() {
        return this.pattern;
    }

    public final boolean isInput() {
        return this.isInputSlot;
    }

    /**
     * Fails on fixed positions and on slots that already hold a value.
     */
    public final boolean setValue(char newValue) {
        if (isInputSlot && !this.hasValue) {
            this.value = newValue;
            this.hasValue = true;
            return true;
        }

        return false;
    }
}
