package com.zentavio.launcher.model;

/**
 * An installed home app offered in the settings' "import from launcher" list.
 */
public final class ImportItem {
    private final String label;

    public ImportItem(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public String toString() {
        return label;
    }
}
