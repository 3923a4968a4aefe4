// Stand-in for the material-dialogs library (com.afollestad.materialdialogs): the list callback,
// told which item of a list dialog was tapped.
package com.afollestad.materialdialogs;

public interface q {
    void a(h dialog, int which);
}
