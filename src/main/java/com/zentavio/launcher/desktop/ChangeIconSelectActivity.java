/*
 * Reads the icon list of another installed package and lets the user pick one. onCreate loads
 * every listed drawable into the icons list before the grid's adapter is set, so the adapter and
 * the click handler index that same list by position. A tap renders the chosen drawable into a
 * square bitmap of the dialog icon size, encodes it as PNG and finishes with it as the result. An
 * uninstalled package finishes with no result set, which the caller receives as canceled.
 */
package com.zentavio.launcher.desktop;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import com.zentavio.launcher.R;

/**
 * Shows the icons of a theme (extra package_name, titled with app_name) and returns the one
 * tapped as PNG bytes under EXTRA_ICON. A theme lists its icons in res/xml/drawable.xml as
 * item elements with a drawable attribute, as icon-pack themes do.
 */
public class ChangeIconSelectActivity extends Activity implements AdapterView.OnItemClickListener {
    public static final String EXTRA_PACKAGE_NAME = "package_name";
    public static final String EXTRA_APP_NAME = "app_name";
    public static final String EXTRA_ICON = "icon";

    /**
     * Filled once by loadIcons during onCreate; grid position i always shows icons.get(i), and
     * onItemClick reads the same index.
     */
    private final ArrayList<Drawable> icons = new ArrayList<Drawable>();
    /**
     * Pixel size used both for each grid cell and for the returned bitmap, so the returned icon
     * has the size it was shown at.
     */
    private int iconSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_icon_select);
        String title = getIntent().getStringExtra(EXTRA_APP_NAME);
        if (title != null) {
            setTitle(title);
        }
        iconSize = getResources().getDimensionPixelSize(R.dimen.icon_dialog_icon_size);
        // Loaded before the adapter is attached, so the grid's first layout already sees the full
        // list; a missing extra leaves the list empty and the empty view below shows instead.
        loadIcons(getIntent().getStringExtra(EXTRA_PACKAGE_NAME));
        GridView grid = (GridView) findViewById(R.id.icon_grid);
        grid.setEmptyView(findViewById(R.id.icon_grid_empty));
        grid.setAdapter(new IconAdapter());
        grid.setOnItemClickListener(this);
    }

    private void loadIcons(String packageName) {
        if (packageName == null) {
            return;
        }
        try {
            Resources res = getPackageManager().getResourcesForApplication(packageName);
            // Finds the theme's res/xml/drawable.xml by name; 0 means the theme has no such file,
            // and the grid stays empty.
            int listId = res.getIdentifier("drawable", "xml", packageName);
            if (listId == 0) {
                return;
            }
            XmlPullParser parser = res.getXml(listId);
            for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                // Only start tags named item are read; text, end tags and other elements are
                // passed over.
                if (type != XmlPullParser.START_TAG || !"item".equals(parser.getName())) {
                    continue;
                }
                String name = parser.getAttributeValue(null, "drawable");
                // A missing drawable attribute or a name with no matching drawable resource gives
                // 0 and is skipped, so only resolvable icons reach the grid.
                int id = name == null ? 0 : res.getIdentifier(name, "drawable", packageName);
                if (id != 0) {
                    icons.add(res.getDrawable(id));
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // The package is not installed, so the activity closes without calling setResult.
            finish();
        } catch (Exception e) {
            // A theme whose icon list cannot be read shows the icons read so far.
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The drawable is drawn at iconSize whatever its own size; for example, with an iconSize
        // of 48 a 192 px drawable is scaled into a 48 x 48 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888);
        Drawable icon = icons.get(position);
        icon.setBounds(0, 0, iconSize, iconSize);
        icon.draw(new Canvas(bitmap));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect; the encoded bytes travel in the
        // result intent under EXTRA_ICON.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_ICON, out.toByteArray()));
        finish();
    }

    private final class IconAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return icons.size();
        }

        @Override
        public Object getItem(int position) {
            return icons.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled ImageView when the grid offers one, and sizes every cell to an
            // iconSize square.
            ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(ChangeIconSelectActivity.this);
            view.setLayoutParams(new GridView.LayoutParams(iconSize, iconSize));
            view.setImageDrawable(icons.get(position));
            return view;
        }
    }
}
