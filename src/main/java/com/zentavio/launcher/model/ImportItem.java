package com.zentavio.launcher.model;

/**
 * An installed home app offered in the settings' "import from launcher" list.
 */
public final class ImportItem {
    private final String label;
    private final String packageName;

    public ImportItem(String label, String packageName) {
        this.label = label;
        this.packageName = packageName;
    }

    public String getLabel() {
        return label;
    }

    public String getPackageName() {
        return packageName;
    }

    @Override
    public String toString() {
        return label;
    }
}
