package com.norrira.proto;

/**
 * Registry of extensions known to a parser. The messages of this library declare no extensions,
 * so the registry stays empty.
 */
public final class ExtensionRegistryLite {

    private static final ExtensionRegistryLite EMPTY = new ExtensionRegistryLite();

    private ExtensionRegistryLite() {
    }

    public static ExtensionRegistryLite getEmptyRegistry() {
        return EMPTY;
    }
}
