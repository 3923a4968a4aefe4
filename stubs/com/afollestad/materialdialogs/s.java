// Stand-in for the material-dialogs library (com.afollestad.materialdialogs): the single-choice
// callback, told the index tapped; true keeps that choice checked, false keeps the previous one.
package com.afollestad.materialdialogs;

public interface s {
    boolean a(int index);
}
