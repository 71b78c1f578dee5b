package com.fennevo.photowrite_free_v1;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * A menu of font files from the assets, each row drawn in its own font. It opens on a tap of the
 * registered view, and on its long press once the view is also registered for a context menu.
 */
public abstract class CustomFontTypeContextMenuActivity extends Activity {

	private String menuTitle;
	private String[] menuItems;

	protected void registerForCustomContextMenu(View view, String title, String[] items) {
		menuTitle = title;
		menuItems = items;
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showCustomContextMenu();
			}
		});
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		showCustomContextMenu();
	}

	private void showCustomContextMenu() {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.font_type_context_menu_item, menuItems) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView row = (TextView) super.getView(position, convertView, parent);
				row.setTypeface(Typeface.createFromAsset(getAssets(), menuItems[position]));
				return row;
			}
		};
		new AlertDialog.Builder(this).setTitle(menuTitle).setAdapter(adapter, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				onCustomContextMenuItemSelected(menuItems, which);
			}
		}).show();
	}

	protected abstract void onCustomContextMenuItemSelected(String[] items, int which);
}
