// Small replacement for DBFlow written for this project (own code, only what the app uses).
package com.raizlabs.android.dbflow.annotation;

/** What a foreign key does when the referenced row changes. */
public enum ForeignKeyAction {
    NO_ACTION, RESTRICT, SET_NULL, SET_DEFAULT, CASCADE
}
