// Stand-in for the material-dialogs library (com.afollestad.materialdialogs): its builder under the
// short name m, the same builder as MaterialDialog.Builder.
package com.afollestad.materialdialogs;

import android.content.Context;

public class m extends MaterialDialog.Builder {
    public m(Context context) {
        super(context);
    }
}
