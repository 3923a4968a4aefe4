/*
 * Collects a secret, either as taps on nine numbered buttons or as typed text, and checks it
 * against a stored value or records a new one. onCreate picks the mode from the request code and
 * setup flag in the intent, and with it which stored secret is compared. onClick appends taps to
 * the entered buffer and, on OK, hands the buffer or the text field to submit. submit either
 * finishes with RESULT_OK or shows a message and calls clearEntry, which resets the buffer, the
 * text field and the selected dots together. In setup mode firstEntry carries the first entry
 * across the two rounds.
 */
package com.zentavio.launcher.locker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.TextView;

import com.zentavio.launcher.R;
import com.zentavio.launcher.setting.prefs.SettingsPrefs;

/**
 * Sets or confirms the unlock pattern, entered by tapping the dots of a 3 x 3 grid in order (at
 * least 4 different dots). In confirm mode the result is RESULT_OK once the stored pattern is
 * entered (for the guest-mode requests 1105 and 1106, the guest password; 1106 takes it typed);
 * in setup mode the pattern is entered twice, stored, and RESULT_OK returned.
 */
public class UnlockPatternActivity extends Activity implements View.OnClickListener {
    public static final int REQUEST_GUEST_PATTERN = 1105;
    public static final int REQUEST_GUEST_PASSWORD = 1106;

    static final String EXTRA_REQUEST = "extra_request_code";
    static final String EXTRA_SETUP = "extra_setup";
    static final int MIN_DOTS = 4;

    /**
     * Tapped dot indexes in tap order as digits 0 to 8; for example, tapping the first, fifth and
     * ninth buttons gives "048".
     */
    private final StringBuilder entered = new StringBuilder();
    private final Button[] dots = new Button[9];
    private TextView messageView;
    private EditText passwordView;
    private boolean setup;
    /**
     * Set only for REQUEST_GUEST_PASSWORD; the typed text then replaces the dots.
     */
    private boolean passwordMode;
    /**
     * The stored secret that confirm mode compares with, read once in onCreate.
     */
    private String expected;
    /** In setup mode, the first of the two entries. */
    private String firstEntry;

    /**
     * Confirms the stored secret; the result comes back to an Activity context under requestCode.
     * The callers pass no title and no secret of their own.
     */
    public static void start(Context context, int requestCode, String title, String expected) {
        Intent intent = new Intent(context, UnlockPatternActivity.class).putExtra(EXTRA_REQUEST, requestCode);
        // Only an Activity can receive a result; any other context starts the screen in a new task
        // and the outcome does not come back.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /** Sets a new pattern; RESULT_OK once it is stored. */
    public static void startSetup(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, UnlockPatternActivity.class)
                .putExtra(EXTRA_REQUEST, requestCode).putExtra(EXTRA_SETUP, true), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_unlock_pattern_activity);
        Intent intent = getIntent();
        int request = intent.getIntExtra(EXTRA_REQUEST, 0);
        setup = intent.getBooleanExtra(EXTRA_SETUP, false);
        // Both guest requests compare with the guest password: the pattern request by tapping, the
        // password request by typing.
        boolean guest = request == REQUEST_GUEST_PATTERN || request == REQUEST_GUEST_PASSWORD;
        passwordMode = request == REQUEST_GUEST_PASSWORD;
        expected = guest ? SettingsPrefs.getGuestPassword(this) : SettingsPrefs.getUnlockPattern(this);
        messageView = (TextView) findViewById(R.id.settings_pattern_message);
        passwordView = (EditText) findViewById(R.id.settings_pattern_password);
        GridLayout grid = (GridLayout) findViewById(R.id.settings_pattern_grid);
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new Button(this);
            // The tag holds the index 0 to 8 while the label shows 1 to 9; onClick tells dots
            // apart from the clear and OK buttons by this Integer tag.
            dots[i].setTag(Integer.valueOf(i));
            dots[i].setText(String.valueOf(i + 1));
            dots[i].setOnClickListener(this);
            grid.addView(dots[i]);
        }
        grid.setVisibility(passwordMode ? View.GONE : View.VISIBLE);
        passwordView.setVisibility(passwordMode ? View.VISIBLE : View.GONE);
        findViewById(R.id.settings_pattern_clear).setOnClickListener(this);
        findViewById(R.id.settings_pattern_ok).setOnClickListener(this);
        messageView.setText(setup ? R.string.settings_pattern_draw : R.string.settings_unlock_pattern_confirm);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.settings_pattern_clear) {
            clearEntry();
        } else if (id == R.id.settings_pattern_ok) {
            // OK submits the typed text in password mode, otherwise the tapped sequence.
            submit(passwordMode ? passwordView.getText().toString() : entered.toString());
        } else if (view.getTag() instanceof Integer) {
            // Each index is a single digit, so the string search below finds an earlier tap of the
            // same dot, and the entry length equals the number of distinct dots, at most 9.
            String dot = String.valueOf(view.getTag());
            // A dot counts once.
            if (entered.indexOf(dot) < 0) {
                entered.append(dot);
                view.setSelected(true);
            }
        }
    }

    private void submit(String secret) {
        if (!setup) {
            // TextUtils.isEmpty rejects an empty entry before any comparison is made.
            if (!TextUtils.isEmpty(secret) && TextUtils.equals(secret, expected)) {
                setResult(RESULT_OK);
                finish();
            } else {
                messageView.setText(R.string.settings_pattern_wrong);
                clearEntry();
            }
        } else if (secret.length() < MIN_DOTS) {
            messageView.setText(R.string.settings_pattern_too_short);
            clearEntry();
        } else if (firstEntry == null) {
            // The first valid entry is held while the user is asked to repeat it.
            firstEntry = secret;
            messageView.setText(R.string.settings_pattern_repeat);
            clearEntry();
        } else if (firstEntry.equals(secret)) {
            // Only a second entry equal to the first reaches storage.
            SettingsPrefs.setUnlockPattern(this, secret);
            setResult(RESULT_OK);
            finish();
        } else {
            // A mismatch drops the first entry as well, so setup starts over from the first round.
            firstEntry = null;
            messageView.setText(R.string.settings_pattern_mismatch);
            clearEntry();
        }
    }

    private void clearEntry() {
        // Every input is cleared at once, so a retry starts empty in either mode.
        entered.setLength(0);
        passwordView.setText("");
        for (Button dot : dots) {
            dot.setSelected(false);
        }
    }
}
