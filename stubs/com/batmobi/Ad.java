// Stand-in for the Batmobi ad SDK (com.batmobi): an ad; the files use it only as a field type.
package com.batmobi;

public class Ad {
}
