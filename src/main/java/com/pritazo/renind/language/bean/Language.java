/*
 * Pairs a display name with a language code, and can serve as a key in hash collections or be
 * looked up with List.contains by its code.
 */
package com.pritazo.renind.language.bean;

/**
 * One offered app language: the name shown in the list and the language code that is saved and
 * applied. Two languages are equal when their codes are equal; the name is ignored.
 */
public class Language {

    private String name;
    private String shorthand;

    public Language(String name, String shorthand) {
        this.name = name;
        this.shorthand = shorthand;
    }

    public String getName() {
        return name;
    }

    public String getShorthand() {
        return shorthand;
    }

    @Override
    public boolean equals(Object o) {
        // shorthand must be non-null, or this throws. For example, ("English","en") equals
        // ("Anglais","en").
        return o instanceof Language && shorthand.equals(((Language) o).shorthand);
    }

    @Override
    public int hashCode() {
        // Uses only shorthand, matching equals, so that equal languages land in the same hash
        // bucket.
        return shorthand.hashCode();
    }
}
